/*
 * Robolectric tests of the provider details screen. start opens it with the extras a provider list
 * passes and waits until the image preview list has an adapter or the activity is finishing, which
 * covers both a known provider and an unknown id. The tests check the shown fields and gallery, a
 * guest like that goes through sign-up, the call dialog with its two logged events, the price
 * request for an accepting and a refusing provider, and a provider with no video or cell number.
 * signIn writes the same two cache entries the other screens' tests use.
 */
package com.welleto.clinic.mvp.provider.details;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.mvp.comment.CommentActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProviderDetailsActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private ProviderDetailsActivity activity;

    /** As provider/list/ProvidersAdapter opens a provider. */
    private void start(String id) {
        activity = Robolectric.buildActivity(ProviderDetailsActivity.class, new Intent()
                .putExtra("id", id).putExtra("imageUrl", "http://127.0.0.1:8089/images/" + id + ".png")
                .putExtra("title", "تالار پردیس").putExtra("shortTitle", "استعلام از تالارهای مشابه")).setup().get();
        // Either condition ends the wait: a found provider gets its thumbnail adapter, while an
        // unknown one closes the screen without one.
        Backend.await(() -> activity.isFinishing() || ((RecyclerView) activity.findViewById(R.id.recycler_view_image_preview)).getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void signIn() {
        Cache.set(Constant.Cache.USER_ID, "u4");
        Cache.set(Constant.Cache.SIGNED_IN, true);
    }

    @Test
    public void showsTheProviderWithItsGallery() {
        start("p1");
        assertEquals(View.GONE, activity.findViewById(R.id.relative_layout_loading).getVisibility());
        assertEquals("تالار پردیس", text(R.id.text_view_title));
        assertEquals("ظرفیت ۴۰۰ نفر، پارکینگ اختصاصی و منوی متنوع.", text(R.id.text_view_body).trim());
        assertEquals("آقای محمدی", text(R.id.text_view_manager));
        assertEquals("تهران، نیاوران، خیابان باهنر", text(R.id.text_view_address));
        assertEquals("341", text(R.id.text_view_visits));
        assertEquals("12", text(R.id.text_view_favorite));
        assertEquals("2", text(R.id.text_view_comments));
        // p1 has a video, so the video view shows; p2 in the last test has none and it is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view).getVisibility());

        // The body image first, then the two gallery images, in the thumbnails and the pager.
        RecyclerView thumbnails = activity.findViewById(R.id.recycler_view_image_preview);
        ViewPager pager = activity.findViewById(R.id.view_pager_images);
        assertEquals(3, thumbnails.getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getCount());
        // Measuring and laying out the thumbnails creates their holders, without which position 2
        // has no view to click.
        thumbnails.measure(0, 0);
        thumbnails.layout(0, 0, 1000, 100);
        // Tapping the third thumbnail (position 2) must move the pager to page 2, so thumbnail and
        // page positions map one to one.
        thumbnails.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_view).performClick();
        assertEquals(2, pager.getCurrentItem());

        activity.findViewById(R.id.text_view_comments).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("p1", comments.getStringExtra("id"));
        // The comment count shown on screen, 2, travels to the comments screen as an int extra.
        assertEquals(2, comments.getIntExtra("commentsCount", 0));
    }

    @Test
    public void aGuestLikesAfterSignUpThenUnlikes() {
        start("p1");
        // As a guest, tapping the favourite count opens sign-up instead of sending a like.
        activity.findViewById(R.id.text_view_favorite).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());

        signIn();
        // With the cache now signed in, returning RESULT_OK from sign-up makes the screen carry
        // out the pending like: the count goes from 12 to 13, and a second tap unlikes it back to
        // 12.
        shadowOf(activity).receiveResult(signUp, Activity.RESULT_OK, new Intent());
        Backend.await(() -> text(R.id.text_view_favorite).equals("13"));
        activity.findViewById(R.id.text_view_favorite).performClick();
        Backend.await(() -> text(R.id.text_view_favorite).equals("12"));
    }

    @Test
    public void callShowsTheNumbersAndOpensTheDialer() throws Exception {
        start("p1");
        activity.findViewById(R.id.floating_action_button_call).performClick();
        // The second call log goes out once the first is in, so the two keep their order.
        Backend.await(Backend::idle);
        // The dialog lists three entries, and tapping the middle one dials the cell number checked
        // below.
        ListView numbers = dialog().getListView();
        assertEquals(3, numbers.getAdapter().getCount());
        assertEquals("02122000001", numbers.getAdapter().getItem(0).toString());
        assertEquals("02122000002", numbers.getAdapter().getItem(2).toString());

        shadowOf(numbers).performItemClick(1);
        // Idles the main looper so the work posted by the item click runs before the started
        // activity is read.
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The dial intent is wrapped in a chooser and sits in its EXTRA_INTENT extra.
        Intent dial = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09121000001", dial.getDataString());

        // Both call logs reached provider/LogCalls, and no error report followed them.
        List<String> logs = Backend.logs();
        // Exactly two log entries: one labelled "show" when the dialog opened, and one labelled
        // "before" carrying the chosen number when dialling.
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).contains("\"kind\":\"call\"") && logs.get(0).contains("\"label\":\"show\""));
        assertTrue(logs.get(1).contains("\"call\":\"09121000001\"") && logs.get(1).contains("\"label\":\"before\""));
    }

    @Test
    public void priceRequestGuestSentAndRefused() {
        start("p1");
        View button = activity.findViewById(R.id.button_request);
        // As a guest, the request button opens sign-up first.
        button.performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn();
        button.performClick();
        // The confirmation dialog's message is the provider's title taken from the intent extras.
        assertEquals("تالار پردیس", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "درخواست شما ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful request the button is hidden.
        assertEquals(View.GONE, button.getVisibility());

        // A provider that takes no price request: the refusal shows and the button comes back.
        start("p3");
        // start replaced the activity, so the button is looked up again on the new screen.
        button = activity.findViewById(R.id.button_request);
        button.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "این مجموعه استعلام قیمت نمی‌پذیرد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_request).getVisibility());
    }

    @Test
    public void aProviderWithoutVideoOrCellPhoneAndAnUnknownOne() {
        start("p2");
        assertEquals(View.GONE, activity.findViewById(R.id.video_view).getVisibility());
        activity.findViewById(R.id.floating_action_button_call).performClick();
        // p2 offers one number in the call dialog, against three for p1.
        assertEquals(1, dialog().getListView().getAdapter().getCount());

        // For an unknown id, start's wait ends because the screen is finishing, and the not-found
        // toast is shown.
        start("nothing");
        assertTrue(activity.isFinishing());
        assertEquals("مجموعه پیدا نشد", ShadowToast.getTextOfLatestToast());
    }
}
