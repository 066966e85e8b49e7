/*
 * Converts the dp spacing to pixels once and gives every item the same offset on all four sides.
 */
package com.eltetra.ayatemasharian;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves the given spacing, in dp, between neighbouring items: half of it on each side. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public ItemSpacingDecoration(Context context, float spacingDp) {
		final float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics());
		// Example: 4 dp at density 2.0 is 8 px, so 4 px per side. Neighbours end up 8 px apart,
		// while items at the grid's edges get only 4 px.
		halfSpacing = Math.round(spacing / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The item's position is never consulted, so first, last and middle items are treated
		// alike.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
