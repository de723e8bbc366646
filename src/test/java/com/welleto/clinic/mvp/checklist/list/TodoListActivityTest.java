package com.welleto.clinic.mvp.checklist.list;

import static android.os.Looper.getMainLooper;
import static com.welleto.clinic.mvp.checklist.Checklist.items;
import static com.welleto.clinic.mvp.checklist.Checklist.row;
import static com.welleto.clinic.mvp.checklist.Checklist.rows;
import static com.welleto.clinic.mvp.checklist.Checklist.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Database;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.model.response.CheckListResponse;
import com.welleto.clinic.Customer;
import com.welleto.clinic.mvp.checklist.details.TodoDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TodoListActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() throws Exception {
        // Signs in and syncs before each test, so the cached user id and settings exist when the
        // list screen opens.
        Customer.signIn();
    }

    private void open(int type) {
        // Nothing is idled here; every caller waits afterwards with awaitRows, awaitDialog or
        // Backend.await.
        activity = Robolectric.buildActivity(TodoListActivity.class,
                TodoListActivity.getIntent(RuntimeEnvironment.getApplication(), "title" + type, type)).setup().get();
        recyclerView = activity.findViewById(R.id.recycler_view);
    }

    private static AlertDialog awaitDialog() {
        // Both conditions are needed: the latest dialog must be an AlertDialog and still showing,
        // so a dismissed earlier dialog does not count.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void awaitRows(String... expected) {
        // The whole row list must match in order, so polling continues through empty or partly
        // updated layouts.
        Backend.await(() -> recyclerView.getAdapter() != null && rows(recyclerView).equals(Arrays.asList(expected)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands the screen's presenter a list answer worded as given, as the server may word it. */
    private void answer(String json) throws Exception {
        // The presenter field is private, so reflection makes it accessible before listResult is
        // called with the parsed CheckListResponse.
        Field presenter = TodoListActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((Contract.Presenter) presenter.get(activity)).listResult(new Gson().fromJson(json, CheckListResponse.class));
    }

    private static void confirm() {
        // Waits for the dialog before pressing, because the dialogs in these tests appear after
        // asynchronous loads.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aFirstOpenAsksTheBudgetThenShowsTheDefaultListWithTheBudgetCard() {
        open(2);
        AlertDialog budgets = awaitDialog();
        // The first open of type 2 asks for a budget. Picking the option at index 1 and confirming
        // leads to the default list, a card showing 250,000,000, and the same value in
        // USER_PLANING_BUDGET.
        budgets.getListView().performItemClick(null, 1, 1);
        budgets.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitRows("مراسم", "تالار", "آتلیه", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view_info).getVisibility());
        assertEquals("250,000,000", text(R.id.edit_text_amount));
        // "4" matches the four items in the default list (two per group).
        assertEquals("4 مورد", text(R.id.check_box_items));
        assertEquals(250000000L, Cache.getLong(Constant.Cache.USER_PLANING_BUDGET));
    }

    @Test
    public void aFirstOpenOfTheDateListAsksTheDateThenShowsTheEmptyListWithTheDateCard() {
        open(3);
        // Type 3 shows two dialogs in turn: the first is confirmed, then the neutral button of the
        // next one is pressed. After that, the date card and USER_WEDDING_TIME both hold today's
        // Persian date, and the groups are shown with no items.
        confirm();
        awaitDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        Backend.await(() -> activity.findViewById(R.id.linear_layout_date).getVisibility() == View.VISIBLE);
        awaitRows("سه ماه مانده", "افزودن به سه ماه مانده", "یک ماه مانده", "افزودن به یک ماه مانده");
        PersianCalendar today = new PersianCalendar();
        String date = String.format("%d/%02d/%02d", today.getPersianYear(), today.getPersianMonth(), today.getPersianDay());
        assertEquals(date, text(R.id.text_view_date));
        assertEquals(date, Cache.getString(Constant.Cache.USER_WEDDING_TIME));
    }

    @Test
    public void theFiltersShowPaidOrUnpaidItemsAndASwipeThenRemovesTheSwipedRow() throws Exception {
        Customer.api().createCheckList("u4", 4, "", true, 150000000L, "").execute();
        CheckModel fridge = items(4).get(0);
        // putItem rewrites the first item so that the card counts one paid item with 1,000 paid.
        Customer.api().putItem("u4", fridge.getId(), fridge.getTitle(), 2, 0, 1000, 0, 41, "", 0, "", 4).execute();
        open(4);
        awaitRows("آشپزخانه", "یخچال", "اجاق گاز", "افزودن به آشپزخانه", "اتاق خواب", "سرویس خواب", "افزودن به اتاق خواب");
        assertEquals("1,000", text(R.id.edit_text_amount_paid));
        assertEquals("1 مورد", text(R.id.check_box_item_paid));

        // More opens the panel holding the filter check boxes. The first paid click shows only the
        // paid fridge. Clicking unpaid as well shows everything. Clearing paid again leaves only
        // unpaid rows.
        activity.findViewById(R.id.text_view_more).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_layout_info_more).getVisibility());
        CheckBox paid = activity.findViewById(R.id.check_box_item_paid);
        CheckBox unpaid = activity.findViewById(R.id.check_box_items);
        paid.performClick();
        awaitRows("آشپزخانه", "یخچال", "افزودن به آشپزخانه", "اتاق خواب", "افزودن به اتاق خواب");
        unpaid.performClick();
        awaitRows("آشپزخانه", "یخچال", "اجاق گاز", "افزودن به آشپزخانه", "اتاق خواب", "سرویس خواب", "افزودن به اتاق خواب");
        paid.performClick();
        awaitRows("آشپزخانه", "اجاق گاز", "افزودن به آشپزخانه", "اتاق خواب", "سرویس خواب", "افزودن به اتاق خواب");

        // The swipe helper comes 500 ms after the filtered adapter.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The swiped stove row leaves the list at once. After 4 s of idling the delete toast
        // appears, and the server keeps the fridge and the bedroom set in that order.
        swipe(recyclerView, row(recyclerView, "اجاق گاز"));
        awaitRows("آشپزخانه", "افزودن به آشپزخانه", "اتاق خواب", "سرویس خواب", "افزودن به اتاق خواب");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Backend.await(() -> "با موفقیت حذف شد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("یخچال", "سرویس خواب"), Arrays.asList(items(4).get(0).getTitle(), items(4).get(1).getTitle()));
    }

    @Test
    public void theAddButtonTheAddToRowAndAnItemOpenTheItemScreen() throws Exception {
        Customer.api().createCheckList("u4", 4, "", true, 150000000L, "").execute();
        open(4);
        awaitRows("آشپزخانه", "یخچال", "اجاق گاز", "افزودن به آشپزخانه", "اتاق خواب", "سرویس خواب", "افزودن به اتاق خواب");

        // The add button opens the details screen with a new item whose id is "0", plus the list's
        // type and title.
        activity.findViewById(R.id.floating_action_button_add).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoDetailsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("0", ((CheckModel) add.getParcelableExtra("item")).getId());
        assertEquals(4, add.getIntExtra("type", 0));
        assertEquals("title4", add.getStringExtra("title"));

        // The "add to" row of the second group passes a new item carrying group id 42.
        row(recyclerView, "افزودن به اتاق خواب").performClick();
        assertEquals(42, ((CheckModel) shadowOf(activity).getNextStartedActivity().getParcelableExtra("item")).getGroupId());

        // Tapping an item passes the server's item itself, which is matched here by id and title.
        row(recyclerView, "اجاق گاز").performClick();
        CheckModel opened = shadowOf(activity).getNextStartedActivity().getParcelableExtra("item");
        assertEquals(items(4).get(1).getId(), opened.getId());
        assertEquals("اجاق گاز", opened.getTitle());
    }

    @Test
    public void aDeleteCanBeUndoneAndALaterDeleteRemovesItsOwnRowOnTheServer() throws Exception {
        Customer.api().createCheckList("u4", 2, "", true, 100000000L, "").execute();
        open(2);
        awaitRows("مراسم", "تالار", "آتلیه", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");

        // The delete button asks for confirmation and drops the row, and the snackbar action
        // brings it back. A later long-press delete removes a different row.
        row(recyclerView, "تالار").findViewById(R.id.image_button_delete).performClick();
        confirm();
        awaitRows("مراسم", "آتلیه", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        awaitRows("مراسم", "تالار", "آتلیه", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");

        row(recyclerView, "آتلیه").performLongClick();
        confirm();
        awaitRows("مراسم", "تالار", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");
        // The server keeps the undone item and loses only the long-pressed one, so the undone
        // delete was never sent.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        Backend.await(() -> "با موفقیت حذف شد".equals(ShadowToast.getTextOfLatestToast()));
        List<String> left = Arrays.asList(items(2).get(0).getTitle(), items(2).get(1).getTitle(), items(2).get(2).getTitle());
        assertEquals(Arrays.asList("تالار", "لباس عروس", "آرایشگاه"), left);
    }

    @Test
    public void renewFromTheMenuClearsTheListAndClosesTheScreen() throws Exception {
        Customer.api().createCheckList("u4", 2, "", true, 100000000L, "").execute();
        // The cached budget is set beforehand, so resetting it to 0 on renew can be observed.
        Cache.set(Constant.Cache.USER_PLANING_BUDGET, 100000000L);
        open(2);
        awaitRows("مراسم", "تالار", "آتلیه", "افزودن به مراسم", "پوشاک و آرایش", "لباس عروس", "آرایشگاه", "افزودن به پوشاک و آرایش");

        shadowOf(activity).clickMenuItem(R.id.menu_renew);
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("لیست شما حذف شد", ShadowToast.getTextOfLatestToast());
        assertTrue(items(2).isEmpty());
        assertEquals(0L, Cache.getLong(Constant.Cache.USER_PLANING_BUDGET));
    }

    @Test
    public void aListThatFailsToLoadClosesTheScreen() {
        // With a user id other than the seeded one, the list request fails and the screen is
        // expected to finish.
        Cache.set(Constant.Cache.USER_ID, "nobody");
        open(1);
        Backend.await(activity::isFinishing);
    }

    @Test
    public void aNewListAnsweredWithNoItemsShowsItsGroups() throws Exception {
        open(1);
        // Type 1 shows its two groups with no items. An answer whose items are null must leave the
        // same rows in place.
        awaitRows("ژست‌های دونفره", "افزودن به ژست‌های دونفره", "ژست‌های خانوادگی", "افزودن به ژست‌های خانوادگی");
        answer("{\"status\":1,\"items\":null}");
        awaitRows("ژست‌های دونفره", "افزودن به ژست‌های دونفره", "ژست‌های خانوادگی", "افزودن به ژست‌های خانوادگی");
    }

    @Test
    public void aBudgetWithSeparatorsShowsAnEmptyBar() throws Exception {
        open(4);
        // Waits for the backend to go idle, so the real load has answered before the injected one
        // is checked.
        Backend.await(Backend::idle);
        // A budget given as a string with separators still shows the card, but the seek bar's
        // maximum is expected to be 0.
        answer("{\"status\":1,\"items\":[],\"budget\":\"1,000,000\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_view_info).getVisibility());
        assertEquals(0, ((SeekBar) activity.findViewById(R.id.seek_bar)).getMax());
    }

    @Test
    public void theFiltersKeepTheScreenOfATypeWithNoStoredSetting() throws Exception {
        // As a sync whose answer carried no settings leaves the table.
        Database.saveTodoSettingList(new ArrayList<>(), true);
        Customer.api().createCheckList("u4", 4, "", true, 150000000L, "").execute();
        open(4);
        Backend.await(() -> activity.findViewById(R.id.card_view_info).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.check_box_item_paid).performClick();
        activity.findViewById(R.id.check_box_items).performClick();
        assertNull(recyclerView.getAdapter());
    }
}
