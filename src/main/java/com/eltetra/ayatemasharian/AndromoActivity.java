/*
 * Subclasses fill this base in by answering the hook methods below. ParentChecker turns the first
 * parent name into a class, so the up arrow's visibility and the up target always come from the
 * same lookup.
 */
package com.eltetra.ayatemasharian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate lays out the screen through setContentView(), sets the
 * layout's toolbar up as the action bar and shows the up arrow when the parent screen is
 * reachable; up then returns to the first class of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findViewById, because the toolbar is looked up in the layout this call
		// installs.
		setContentView();

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// If the layout has no R.id.toolbar view, or the subclass returns false, the action bar is
		// left untouched and no up arrow is shown.
		if (isToolbarEnabled() && toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reachability is checked again at press time, so an Intent is never built with a null
		// class. An unresolved parent lets the home item fall through to the superclass.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			final Intent intent = new Intent(this, ParentChecker.parentClass(this));
			// CLEAR_TOP with SINGLE_TOP reuses a parent instance already in the back stack and
			// finishes the screens above it, instead of stacking a copy. finish() then also closes
			// this screen when no parent was in the stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void setToolbarTitle(int titleId) {
		// setTitle goes through AppCompat to the support action bar, so once onCreate has
		// installed the toolbar the title shows on it.
		setTitle(titleId);
	}

	// Lays out the screen, typically with setContentView(int).
	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	// The short class names of the parent screens, the first one being the up target.
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/** Tells whether a screen's parent, named by getParentClassNamesArray(), can be reached. */
	public static class ParentChecker {

		/**
		 * The style names the look of the navigation ("material": the toolbar's up arrow); the
		 * parent is reachable when its first name is a class of the app's package.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			// The answer depends only on whether parentClass resolves a class; style does not
			// change it.
			return parentClass(activity) != null;
		}

		/**
		 * Package-private and static, so onOptionsItemSelected starts the very class that was
		 * checked. The class is loaded by reflection on every call.
		 */
		static Class<?> parentClass(AndromoActivity activity) {
			final String[] names = activity.getParentClassNamesArray();
			if (names == null || names.length == 0) return null;
			try {
				// Example: package com.eltetra.ayatemasharian with names {"Gallery136955"} gives
				// com.eltetra.ayatemasharian.Gallery136955. Only the first name counts, and a
				// nested class or a class in another package is not found, which gives null.
				return Class.forName(activity.getPackageName() + "." + names[0]);
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
	}
}
