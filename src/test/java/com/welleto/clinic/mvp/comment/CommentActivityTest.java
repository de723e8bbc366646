/*
 * Robolectric tests for the comments screen. open() starts CommentActivity with an item id and a
 * comment count, waits for the loading overlay to hide and lets layout run, after which row(),
 * text() and replyBar() read the bound views. The tests cover a first page of 20 followed by a
 * later page on scroll, asking again for a page that failed while the Backend was stopped, posting
 * and replying as a signed-in user, resetting recycled own-comment cards, and sending a guest to
 * sign-up. open() assigns the activity and list fields, so it must run before any other helper.
 */
package com.welleto.clinic.mvp.comment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.Customer;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by open() and shared by every helper. A second open() in one test would replace both
     * fields.
     */
    private Activity activity;
    private RecyclerView list;

    /** As provider/details and knowledge/content start it. */
    private void open(String id, int commentsCount) {
        activity = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("id", id).putExtra("commentsCount", commentsCount)).setup().get();
        list = activity.findViewById(R.id.recycler_view);
        // The first page loads asynchronously. The layout pass that follows is needed because view
        // holders exist only after RecyclerView has laid out.
        Backend.await(() -> activity.findViewById(R.id.relative_layout_loading).getVisibility() == View.GONE);
        layout();
    }

    private void layout() {
        // Advancing the main looper clock by 100 ms runs RecyclerView's posted layout and scroll
        // work. Only after this do holders exist for positions just scrolled to.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll and call layout() before using this.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen's reply bar (the rows hold views of the same ids). */
    private View replyBar() {
        // Goes two parents up from the comment field to the screen container and scans only its
        // direct children, because a lookup by id on the activity could find the same id inside a
        // row. The loop ends only when the bar is found.
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.edit_text_comment).getParent().getParent();
        for (int i = 0; ; i++)
            if (root.getChildAt(i).getId() == R.id.constraint_layout_reply)
                return root.getChildAt(i);
    }

    private void send(String message) {
        ((EditText) activity.findViewById(R.id.edit_text_comment)).setText(message);
        activity.findViewById(R.id.floating_action_button_send).performClick();
    }

    /** 22 comments on k1 besides the seeded one: a full first page and 3 on the next. */
    private static void post22() throws Exception {
        // With the one seeded comment this makes 23 on k1, which is 20 on the first page and 3 on
        // the second.
        for (int i = 1; i <= 22; i++)
            Customer.api().putComments("u1", "k1", 0, "نظر شماره " + i).execute();
    }

    @Test
    public void theFirstPageThenTheNextOnScrolling() throws Exception {
        post22();
        open("k1", 23);
        assertEquals("23 نظر", activity.getTitle().toString());
        assertEquals(20, list.getAdapter().getItemCount());
        // Row 0 holds the last comment posted, so the list is ordered newest first.
        assertEquals("نظر شماره 22", text(row(0), R.id.text_view_body));

        // Scrolling to index 19, the last item of the first page, makes the screen ask for the
        // next page. The seeded comment then ends up at index 22.
        list.scrollToPosition(19);
        layout();
        Backend.await(() -> list.getAdapter().getItemCount() == 23);
        layout();
        list.scrollToPosition(22);
        layout();
        assertEquals("مطلب مفیدی بود.", text(row(22), R.id.text_view_body));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        post22();
        open("k1", 23);
        // With the Backend stopped, the next page request fails and the count stays at 20 once the
        // Backend is idle.
        Backend.stop();
        list.scrollToPosition(19);
        layout();
        Backend.await(Backend::idle);
        assertEquals(20, list.getAdapter().getItemCount());

        Backend.start();
        post22();
        // Scrolling away and back to the end of the first page is what makes the screen ask again
        // for the page that failed.
        list.scrollToPosition(0);
        layout();
        list.scrollToPosition(19);
        layout();
        Backend.await(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void aSignedInUserPostsAndRepliesButNotTwoCharacters() throws Exception {
        Customer.signIn();
        open("p1", 2);
        // p1 has two comments. Row 0 is a reply, so it shows its own body and also the body of the
        // comment it answers.
        assertEquals(2, list.getAdapter().getItemCount());
        View reply = row(0);
        assertEquals("ممنون از تجربه‌تان.", text(reply, R.id.text_view_body));
        assertEquals("پذیرایی عالی بود.", text(reply, R.id.text_view_reply_body));

        // A two-character message is not sent: the send progress bar stays hidden and the text
        // stays in the field.
        send("نه");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_send).getVisibility());
        assertEquals("نه", ((EditText) activity.findViewById(R.id.edit_text_comment)).getText().toString());

        // Tapping reply on row 0 shows the reply bar with that comment's author.
        reply.findViewById(R.id.image_button_reply).performClick();
        assertEquals(View.VISIBLE, replyBar().getVisibility());
        assertEquals("دکتر کریمی", text(replyBar(), R.id.text_view_reply_author));
        send("پاسخ من به دکتر");
        // The screen appends the reply as the last row, while the server lists it first. After
        // sending, the reply bar is hidden and the field is cleared.
        Backend.await(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        layout();
        assertEquals("پاسخ من به دکتر", text(row(2), R.id.text_view_body));
        assertEquals("ممنون از تجربه‌تان.", text(row(2), R.id.text_view_reply_body));
        assertEquals(View.GONE, replyBar().getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_text_comment)).getText().toString());

        // The server keeps it as a reply to comment 2.
        assertEquals(2, Customer.api().getComments("", "p1", 0, 20).execute().body().getItems().get(0).getReplyComment().getId());

        // A plain post after the reply is stored without a reply target, which shows that the
        // reply state was cleared after the previous send.
        send("نظر تازه من درباره تالار");
        Backend.await(() -> list.getAdapter().getItemCount() == 4);
        assertNull(Customer.api().getComments("", "p1", 0, 20).execute().body().getItems().get(0).getReplyComment());
    }

    @Test
    public void ownCommentCardsLoseTheirColourWhenRecycledForAnother() throws Exception {
        Customer.signIn();
        open("p1", 2);
        // Row 1 is the signed-in user's own comment, so its card uses the checked background
        // colour and its reply button is hidden.
        int own = ContextCompat.getColor(activity, R.color.backgroundChecked);
        RecyclerView.ViewHolder ownRow = list.findViewHolderForAdapterPosition(1);
        assertEquals(own, ((CardView) ownRow.itemView.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, ownRow.itemView.findViewById(R.id.image_button_reply).getVisibility());

        ((Adapter<?>) list.getAdapter()).onBindViewHolder((ViewHolder) ownRow, 0);
        assertNotEquals(own, ((CardView) ownRow.itemView.findViewById(R.id.card_view)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.VISIBLE, ownRow.itemView.findViewById(R.id.image_button_reply).getVisibility());
    }

    @Test
    public void aGuestIsSentToSignUp() {
        open("p1", 2);
        send("نظر مهمان");
        // Only the sign-up intent is queued, so a guest's send starts nothing else.
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
