package com.welleto.clinic.mvp.checklist;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.R;
import com.welleto.clinic.Customer;
import com.welleto.clinic.model.CheckModel;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The seeded customer's checklists, on the server and as the list screen shows them. */
public class Checklist {
    /** The items of the customer's checklist of this type, as the server holds them. */
    public static List<CheckModel> items(int type) throws IOException {
        return Customer.api().getCheckList("u4", type, "").execute().body().getItems();
    }

    /** Lays the list out whole and gives each row's text: group, item or "add to" row. */
    public static List<String> rows(RecyclerView recyclerView) {
        shadowOf(getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = recyclerView.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.text_view_title);
            rows.add((title != null ? title : (TextView) row.findViewById(R.id.text_view)).getText().toString());
        }
        return rows;
    }

    /** The row that shows this text, after rows() laid the list out. */
    public static View row(RecyclerView recyclerView, String text) {
        return recyclerView.findViewHolderForAdapterPosition(rows(recyclerView).indexOf(text)).itemView;
    }

    /** Swipes the row to the left across the list, as a finger does, and lets it fly out. */
    public static void swipe(RecyclerView recyclerView, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, action, 900 - step * 80, y, 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
