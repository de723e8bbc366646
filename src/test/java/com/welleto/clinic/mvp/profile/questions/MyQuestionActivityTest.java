/*
 * Robolectric tests of the signed-in customer's question list. setUp starts the screen, waits for
 * the swipe layout to stop refreshing and idles the main looper so the first rows exist; row
 * scrolls to a position and idles again before fetching its holder, since a position that has not
 * been laid out has no holder. The tests cover status labels and which rows open a link,
 * publishing a private question, how a reused holder is rebound, and a pull-to-refresh that picks
 * up a question asked elsewhere, followed by one asked through the dialog.
 */
package com.welleto.clinic.mvp.profile.questions;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.Screens;
import com.welleto.clinic.Customer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Customer.signIn();
        // As ProfileActivity starts it.
        activity = Robolectric.buildActivity(MyQuestionActivity.class, new Intent()).setup().get();
        list = activity.findViewById(R.id.recycler_view_questions);
        // The refresh indicator stopping marks the end of the first load; the tests read the
        // adapter count only after this.
        Backend.await(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        layout();
    }

    private void layout() {
        // Advances the paused main looper's clock by 100 ms, running the posted layout passes and
        // any other messages due within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position) {
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theQuestionsShowTheirStatusAndAPostedOneOpensItsUrl() {
        // Three questions to start with: waiting, under review and answered, in adapter order.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("در انتظار پاسخ", text(row(0), R.id.text_view_status));
        assertEquals("در حال بررسی", text(row(1), R.id.text_view_status));
        View posted = row(2);
        assertEquals("پاسخ داده شد", text(posted, R.id.text_view_status));
        // An answered question shows no publish label.
        assertEquals(View.GONE, posted.findViewById(R.id.text_view_privacy).getVisibility());

        posted.findViewById(R.id.card_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8089/questions/q1", view.getDataString());
        // The middle row is not answered, so tapping it must start nothing.
        row(1).findViewById(R.id.card_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPrivateQuestionIsPublishedAndItsRowRecycledDropsThePublishLabel() {
        View row = row(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.text_view_privacy).getVisibility());
        // Tapping the label opens a confirmation dialog; its positive button sends the publish
        // request, and the test waits for the success toast.
        row.findViewById(R.id.text_view_privacy).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "منتشر شد".equals(ShadowToast.getTextOfLatestToast()));

        // Its holder bound again to the now public question (as a recycled row is).
        ((MyQuestionsAdapter) list.getAdapter()).onBindViewHolder((MyQuestionsViewHolder) list.getChildViewHolder(row), 0);
        // After the rebind the label must be hidden with its click listener removed, so the reused
        // holder can't publish the question a second time.
        assertEquals(View.GONE, row.findViewById(R.id.text_view_privacy).getVisibility());
        assertFalse(row.findViewById(R.id.text_view_privacy).hasOnClickListeners());
    }

    @Test
    public void aPostedQuestionsRowRecycledForAnUnpostedOneOpensNothing() {
        // The holder of the answered row is bound to position 1, as RecyclerView does when it
        // reuses a row; tapping it must then open nothing, so the unanswered binding has to drop
        // the link the answered one set.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(2));
        list.getAdapter().bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.card_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The pull's end: Robolectric runs no view animation, at whose end the layout calls its listener. */
    private void pull() throws Exception {
        // Reads SwipeRefreshLayout's private mListener field by reflection to get the listener the
        // activity registered, then calls onRefresh on it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void aPullRefreshesAndAnAskedQuestionAppearsAfterTheRefresh() throws Exception {
        // The question is posted through the API directly rather than through the screen, so only
        // the refresh can bring it in: the count goes from 3 to 4.
        Customer.api().question("u4", "1", "", "سوالی که از جای دیگر پرسیده شد", 3).execute();
        pull();
        Backend.await(() -> list.getAdapter().getItemCount() == 4);

        // Asking through the screen's dialog must add a fifth row without a manual refresh.
        activity.findViewById(R.id.button_question).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.editText(ask.getWindow().getDecorView()).setText("آیا پیش از عقد آزمایش لازم است؟");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> list.getAdapter().getItemCount() == 5);
        // Idles once more so the rows for the new items are laid out before row(0) and row(1) are
        // read.
        layout();
        // The two new ones may share a date (to the minute): either may come first.
        View asked = text(row(0), R.id.text_view_subject).startsWith("آیا") ? row(0) : row(1);
        assertEquals("آیا پیش از عقد آزمایش لازم است؟", text(asked, R.id.text_view_subject));
        assertEquals("در انتظار پاسخ", text(asked, R.id.text_view_status));
    }
}
