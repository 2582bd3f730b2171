/*
 * Adds a 10 dp bottom gap below the last item of the list only and leaves the offsets of every
 * other item as the base class sets them.
 */
package com.evvemex.teller.ui.main.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvemex.teller.util.FileUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(Context context) {
        spacing = FileUtils.dpToPx(context, 10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position gets no extra offset.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        // With 5 items, only the view at position 4 passes the check and gets outRect.bottom set
        // to spacing; every other position keeps the base offsets.
        int itemCount = state.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (position == itemCount - 1) {
                outRect.bottom = spacing;
            }
        }
    }
}
