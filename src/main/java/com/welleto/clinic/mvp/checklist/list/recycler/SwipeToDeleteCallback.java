/*
 * Adds swipe-to-delete to the checklist Adapter and paints a red strip with a delete icon behind a
 * row while it is swiped. onSwiped reads the swiped row's type from the adapter's live list and
 * hands item rows to Adapter.remove(int), which does the removal and tells the presenter. Header
 * rows (type 1) and "add" rows (type -1) are not deleted. onChildDraw also skips them, so they
 * never visually move. The icon comes from the adapter's Context, so this callback is created
 * after the adapter has built a view holder.
 */
package com.welleto.clinic.mvp.checklist.list.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.helper.LogEvent;

public class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private Adapter mAdapter;
    private Drawable icon;
    private ColorDrawable background;

    public SwipeToDeleteCallback(Adapter adapter) {
        // SimpleCallback takes drag directions first and swipe directions second, so this allows
        // dragging right and swiping left.
        super(ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT);
        mAdapter = adapter;
        try {
            // The Context stays null until the adapter has inflated a row, so the icon can only
            // load after that.
            icon = ContextCompat.getDrawable(mAdapter.getContext(), R.drawable.ic_delete_forever);
        } catch (Exception ex) {
        }
        background = new ColorDrawable(Color.RED);
    }

    /**
     * Returning false means a drag never reorders rows.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        try {
            // Adapter.remove(int) checks the type again. The catch handles a stale position that
            // no longer indexes the list.
            if (mAdapter.getList().get(position).getType() != -1 && mAdapter.getList().get(position).getType() != 1) {
                mAdapter.remove(position);
                LogEvent.put(LogEvent.LogName.DELETE.toString(), "ListSwipe");
            }
        } catch (IndexOutOfBoundsException ex) {
        }
    }

    /**
     * Rows that fail the checks below return before super, so they get no translation and no
     * background.
     */
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int position = viewHolder.getAdapterPosition();
        // Position 0 and positions outside the list are skipped, as well as headers and "add"
        // rows.
        if (position > 0 && position < mAdapter.getList().size()) {
            if (mAdapter.getList().get(position).getType() == -1 || mAdapter.getList().get(position).getType() == 1) {
                return;
            }
        } else {
            return;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        int backgroundCornerOffset = 20;
        // Centres the icon vertically and uses the same gap from the side edge. For a 120-pixel
        // row and a 48-pixel icon, the margin is 36, so the icon spans top+36 to top+84.
        int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
        int iconBottom = iconTop + icon.getIntrinsicHeight();

        if (dX > 0) { // Swiping to the right
            int iconLeft = itemView.getLeft() + iconMargin;
            int iconRight = itemView.getLeft() + iconMargin + icon.getIntrinsicWidth();
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // The strip runs from the left edge to 20 pixels past the swipe distance.
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + ((int) dX) + backgroundCornerOffset, itemView.getBottom());
        } else if (dX < 0) { // Swiping to the left
            int iconLeft = itemView.getRight() - iconMargin - icon.getIntrinsicWidth();
            int iconRight = itemView.getRight() - iconMargin;
            icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            // For right edge 1080 and dX -150, the strip starts at 1080 - 150 - 20 = 910, and the
            // icon starts at 1080 - 36 - 48 = 996.
            background.setBounds(itemView.getRight() + ((int) dX) - backgroundCornerOffset, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        } else { // view is unSwiped
            // With no offset the strip collapses to nothing, while the icon keeps whatever bounds
            // it had last.
            background.setBounds(0, 0, 0, 0);
        }
        try {
            background.draw(c);
            icon.draw(c);
        } catch (IllegalArgumentException ex) {
        }
    }
}
