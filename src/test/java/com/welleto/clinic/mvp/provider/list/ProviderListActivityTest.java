/*
 * Robolectric tests of the provider list, opened either as a category with id and stateId extras
 * or as a service with a query only. setUp stores the lists the splash screen keeps; start builds
 * the activity up to resume, waits for outstanding backend requests to drain, then makes it
 * visible. awaitTitles polls until the adapter holds exactly the given titles in order and the
 * backend is idle, and row measures and lays out the list on every call so holders exist. The
 * tests cover city and price filtering, rebinding of reused rows, a provider with no price levels,
 * price requests from a row, picking a new state and a server that is down.
 */
package com.welleto.clinic.mvp.provider.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Constant;
import com.welleto.clinic.Customer;
import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;
import com.welleto.clinic.mvp.state.StateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ProviderListActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private ProviderListActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // The lists the splash screen stores from main/check (states, locations, categories).
        Customer.sync("");
    }

    /** As main/customer/CategoryAdapter opens a category (with the cached state) or a service. */
    private void start(String id, String query, int stateId) {
        Intent intent = new Intent().putExtra("imageUrl", "http://127.0.0.1:8089/images/category-" + query + ".png")
                .putExtra("shortTitle", "استعلام از مشابه").putExtra("title", "تالار پذیرایی").putExtra("query", query);
        // Only a category gets id and stateId; a null id takes the service path, which the second
        // test shows has no city spinner.
        if (id != null) intent.putExtra("id", id).putExtra("stateId", stateId);
        // Built step by step rather than with setup(), which would also make the activity visible
        // straight away.
        ActivityController<ProviderListActivity> controller = Robolectric.buildActivity(ProviderListActivity.class, intent)
                .create().start().postCreate(null).resume();
        // A category's list asks for its first city once laid out (visible): only after the
        // category's own answer, so that the two answers can't cross.
        while (Backend.requests() > 0) Thread.yield();
        // Made visible only after Backend.requests() has dropped to zero.
        activity = controller.visible().get();
        list = activity.findViewById(R.id.recycler_view_doctors);
    }

    private void awaitTitles(String... titles) {
        Backend.await(() -> {
            // Each poll fails early on a missing adapter, a wrong count or pending requests, and
            // only then compares the titles row by row; awaitTitles() with no arguments waits for
            // an empty list.
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != titles.length || !Backend.idle()) return false;
            for (int i = 0; i < titles.length; i++)
                if (!titles[i].equals(text(row(i), R.id.text_view_title))) return false;
            return true;
        });
    }

    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position with no holder gives null, which text passes through, so the title comparison
        // in awaitTitles fails that poll instead of throwing.
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoryListFollowsTheCityAndThePriceFilter() {
        start("1", "1", 1);
        // The first city of the state is selected, so only its provider shows.
        awaitTitles("تالار پردیس");
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals("تهران", ((TextView) activity.findViewById(R.id.text_view_state)).getText().toString());
        // The state has two cities and the first one is selected.
        assertEquals(2, spinner.getCount());
        assertEquals("شمال تهران", spinner.getSelectedItem());

        View filter = activity.findViewById(R.id.card_view_filter);
        assertEquals(View.GONE, filter.getVisibility());
        // Calls the menu handler directly with a fake item, which shows the filter card.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_filter));
        assertEquals(View.VISIBLE, filter.getVisibility());
        ((CheckBox) activity.findViewById(R.id.check_box_price_medium)).setChecked(false);
        // Waits for the first filter change to settle before making the second.
        Backend.await(Backend::idle);
        ((CheckBox) activity.findViewById(R.id.check_box_price_high)).setChecked(false);
        // The selected city's provider offers only medium and high prices (its row shows just
        // those boxes in the next test), so with both unchecked nothing matches and the no-item
        // text shows.
        awaitTitles();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_no_item).getVisibility());

        // The second city's provider offers low and medium; low is still checked, so it passes the
        // filter.
        spinner.setSelection(1);
        awaitTitles("باغ تالار ارغوان");
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_no_item).getVisibility());
        View row = row(0);
        assertEquals("تهران، شهرک غرب، بلوار دادمان", text(row, R.id.text_view_location));
        assertTrue(visible(row, R.id.image_view_offer));
        assertTrue(visible(row, R.id.check_box_price_low) && visible(row, R.id.check_box_price_medium));
        assertFalse(visible(row, R.id.check_box_price_high) || visible(row, R.id.check_box_price_lux));
    }

    @Test
    public void serviceListRowsRebindWithTheirOwnBadgeBoxesAndButton() {
        start(null, "1", 0);
        awaitTitles("تالار پردیس", "باغ تالار ارغوان", "تالار عالی‌قاپو");
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_view_city_title).getVisibility());

        // The holder of the last provider: no offer badge, the lux box shown and the request
        // button disabled.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(2);
        View row = holder.itemView;
        assertFalse(visible(row, R.id.image_view_offer));
        assertTrue(visible(row, R.id.check_box_price_lux));
        assertFalse(row.findViewById(R.id.button_request).isEnabled());

        // The row of the last provider, recycled for the first one.
        list.getAdapter().bindViewHolder(holder, 0);
        // Binding to position 0 must reset each flag the last row set, and the title as well.
        assertEquals("تالار پردیس", text(row, R.id.text_view_title));
        assertTrue(visible(row, R.id.image_view_offer));
        assertTrue(visible(row, R.id.check_box_price_medium) && visible(row, R.id.check_box_price_high));
        assertFalse(visible(row, R.id.check_box_price_low) || visible(row, R.id.check_box_price_lux));
        assertTrue(row.findViewById(R.id.button_request).isEnabled());
    }

    @Test
    public void aProviderWithoutPriceLevelsComesWithAnEmptyFilterAndShowsNoPriceBox() throws Exception {
        // The seed with no price levels for the florist (p7, the only provider of level "1").
        Backend.startWithSeed("\"pricelevels\": \"1\",", "\"pricelevels\": \"\",");
        // Query "4" lists the florist, who is absent at first because every price box starts
        // checked and the provider has no levels.
        start(null, "4", 0);
        awaitTitles();
        for (int id : new int[]{R.id.check_box_price_low, R.id.check_box_price_medium, R.id.check_box_price_high, R.id.check_box_price_lux}) {
            ((CheckBox) activity.findViewById(id)).setChecked(false);
            // Each uncheck is left to settle before the next; once all four are off, the empty
            // filter matches the provider with no levels.
            Backend.await(Backend::idle);
        }
        awaitTitles("گل‌سرای بهار");
        View row = row(0);
        assertFalse(visible(row, R.id.check_box_price_low) || visible(row, R.id.check_box_price_medium)
                || visible(row, R.id.check_box_price_high) || visible(row, R.id.check_box_price_lux));
    }

    @Test
    public void priceRequestFromARow() {
        start(null, "1", 0);
        awaitTitles("تالار پردیس", "باغ تالار ارغوان", "تالار عالی‌قاپو");
        // As a guest, the row's request button opens sign-up.
        row(0).findViewById(R.id.button_request).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Cache.set(Constant.Cache.USER_ID, "u4");
        Cache.set(Constant.Cache.SIGNED_IN, true);
        View button = row(0).findViewById(R.id.button_request);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's checkbox shows the shortTitle extra that start passed in.
        assertEquals("استعلام از مشابه", ((CheckBox) dialog.findViewById(R.id.checkbox)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The button is disabled as soon as the dialog is confirmed, before the server answers.
        assertFalse(button.isEnabled());
        Backend.await(Backend::idle);
        // After the answer the first row stays disabled when laid out again, while the second
        // row's provider keeps its own enabled button.
        assertFalse(row(0).findViewById(R.id.button_request).isEnabled());
        assertTrue(row(1).findViewById(R.id.button_request).isEnabled());

        // Refused by the server: the message shows and the button comes back.
        Cache.set(Constant.Cache.USER_ID, "nobody");
        // The user id is replaced while the signed-in flag stays true, so the server refuses this
        // request.
        row(1).findViewById(R.id.button_request).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "برای استعلام قیمت وارد حساب کاربری شوید".equals(ShadowToast.getTextOfLatestToast()) && Backend.idle());
        // After the refusal the second row's button is enabled again.
        assertTrue(row(1).findViewById(R.id.button_request).isEnabled());
    }

    @Test
    public void aNewStateFromThePickerReloadsItsCitiesAndProviders() {
        start("2", "2", 1);
        awaitTitles("آتلیه نور");
        // Tapping the state name opens the state picker, whose result drives the reload below.
        activity.findViewById(R.id.text_view_state).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(StateActivity.class.getName(), picker.getComponent().getClassName());

        // Fars has no city of this category: the spinner hides and the whole state is listed.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("stateId", "3").putExtra("stateTitle", "فارس").putExtra("position", 2));
        // The new state's providers replace the old list, and the state label follows the picker's
        // stateTitle extra.
        awaitTitles("آتلیه پارسه");
        assertEquals("فارس", ((TextView) activity.findViewById(R.id.text_view_state)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
    }

    @Test
    public void noServerClosesTheList() {
        // With the backend stopped, the category request gets no response, so the list closes and
        // shows the no-response message.
        Backend.stop();
        start("1", "1", 1);
        Backend.await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.message_error_request_without_response), ShadowToast.getTextOfLatestToast());
    }
}
