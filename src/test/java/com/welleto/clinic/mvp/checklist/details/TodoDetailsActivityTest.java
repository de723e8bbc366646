package com.welleto.clinic.mvp.checklist.details;

import static android.os.Looper.getMainLooper;
import static com.welleto.clinic.mvp.checklist.Checklist.items;
import static com.welleto.clinic.mvp.checklist.Checklist.row;
import static com.welleto.clinic.mvp.checklist.Checklist.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.model.CheckModel;
import com.welleto.clinic.Customer;
import com.welleto.clinic.mvp.checklist.list.TodoListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

@RunWith(RobolectricTestRunner.class)
public class TodoDetailsActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Signing in caches the user id and runs the sync, so the data a screen reads from the
        // cache is in place before any screen opens.
        Customer.signIn();
    }

    private void open(CheckModel item, int type) {
        activity = Robolectric.buildActivity(TodoDetailsActivity.class, TodoDetailsActivity.getIntent(
                RuntimeEnvironment.getApplication(), "title" + type, item, type, false)).setup().get();
        // Idling after setup lets work posted during creation run before the test reads the views.
        shadowOf(getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Presses the positive button of whatever dialog came last (a remove confirmation or the date
     * picker), then idles so its handler runs.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Waits for the screen to close and opens the list it starts, as the app does. */
    private RecyclerView reopenedList(String toast) {
        // Robolectric records started intents without launching them. The test therefore waits for
        // this screen to finish, checks the toast and the CLEAR_TOP flag, and builds the list
        // screen from the recorded intent itself.
        Backend.await(activity::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodoListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return Robolectric.buildActivity(TodoListActivity.class, list).setup().get().findViewById(R.id.recycler_view);
    }

    @Test
    public void eachTypeShowsTheFieldsItsSettingEnables() throws Exception {
        // A new item of type 2 shows every money and date field. The type 1 item opened below
        // hides them, so the same screen is checked in both shapes.
        open(new CheckModel(), 2);
        for (int id : new int[]{R.id.price_text_view_budget, R.id.edit_text_real_cost, R.id.edit_text_prepayment, R.id.edit_text_date, R.id.text_view_date})
            assertEquals(View.VISIBLE, view(id).getVisibility());
        assertEquals("تاریخ پرداخت", text(R.id.text_view_date));
        assertEquals("پرداخت شد", text(R.id.check_box_ok));
        assertEquals(View.GONE, view(R.id.relative_layout_loading).getVisibility());

        // Creating the type 1 list gives the server's default items, and the first one is opened
        // to check its title and hint.
        Customer.api().createCheckList("u4", 1, "", true, 0L, "").execute();
        open(items(1).get(0), 1);
        for (int id : new int[]{R.id.price_text_view_budget, R.id.edit_text_real_cost, R.id.edit_text_prepayment, R.id.edit_text_date})
            assertEquals(View.GONE, view(id).getVisibility());
        assertEquals("گرفته شد", text(R.id.check_box_ok));
        assertEquals("عکس دونفره در باغ", text(R.id.edit_text_title));
        assertEquals("نور عصر بهترین زمان است", text(R.id.text_view_hint));
        assertEquals(View.VISIBLE, view(R.id.text_view_hint).getVisibility());
    }

    @Test
    public void aTitleOfTwoCharactersShowsTheErrorAndSendsNothing() throws Exception {
        open(new CheckModel(), 4);
        ((EditText) view(R.id.edit_text_title)).setText("یخ");
        view(R.id.button_submit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("عنوان باید بیش از ۲ حرف باشد", ((EditText) view(R.id.edit_text_title)).getError().toString());
        assertFalse(activity.isFinishing());
        assertTrue(items(4).isEmpty());
    }

    @Test
    public void aNewItemIsAddedToTheChosenGroupAndTheListShowsIt() throws Exception {
        open(new CheckModel(), 4);
        ((EditText) view(R.id.edit_text_title)).setText("ماشین لباسشویی");
        ((Spinner) view(R.id.spinner_type)).setSelection(1);
        ((EditText) view(R.id.edit_text_real_cost)).setText("2500000");
        ((CheckBox) view(R.id.check_box_ok)).setChecked(true);
        // Idles so any posted spinner or check-box callbacks run before submit reads the fields.
        shadowOf(getMainLooper()).idle();
        view(R.id.button_submit).performClick();

        RecyclerView list = reopenedList("با موفقیت ثبت شد");
        Backend.await(() -> list.getAdapter() != null);
        // Selection 1 is the second group, so the new item sits between that group's header and
        // its "add to" row. The cost 2500000 is shown grouped as "2,500,000".
        assertEquals(List.of("آشپزخانه", "افزودن به آشپزخانه", "اتاق خواب", "ماشین لباسشویی", "افزودن به اتاق خواب"), rows(list));
        View row = row(list, "ماشین لباسشویی");
        assertEquals("2,500,000", ((TextView) row.findViewById(R.id.text_view_real_cost)).getText().toString());
        assertEquals("خریده شد", ((TextView) row.findViewById(R.id.text_view_status)).getText().toString());
    }

    @Test
    public void anOldItemIsChangedWithAPickedDateAndTheListShowsTheChange() throws Exception {
        // The list is created with a budget of 100000000, and its first item is expected to show a
        // budget of 40,000,000.
        Customer.api().createCheckList("u4", 2, "", true, 100000000L, "").execute();
        open(items(2).get(0), 2);
        assertEquals("تالار", text(R.id.edit_text_title));
        assertEquals("40,000,000", text(R.id.price_text_view_budget));
        ((EditText) view(R.id.edit_text_title)).setText("تالار پذیرایی");
        // Confirming the date picker without moving it takes today's Persian date. Both the field
        // and the server's dueDate must equal that date, formatted with a zero-padded month and
        // day.
        view(R.id.edit_text_date).performClick();
        confirm();
        PersianCalendar today = new PersianCalendar();
        String date = String.format("%d/%02d/%02d", today.getPersianYear(), today.getPersianMonth(), today.getPersianDay());
        assertEquals(date, text(R.id.edit_text_date));
        view(R.id.button_submit).performClick();

        RecyclerView list = reopenedList("با موفقیت ثبت شد");
        // Polls until the renamed title appears in the reopened list before reading its row.
        Backend.await(() -> list.getAdapter() != null && rows(list).contains("تالار پذیرایی"));
        assertEquals(date, ((TextView) row(list, "تالار پذیرایی").findViewById(R.id.edit_text_date)).getText().toString());
        assertEquals(date, items(2).get(0).getDueDate());
    }

    @Test
    public void removeFromTheMenuDeletesAnOldItemAndOnlyClosesForANewOne() throws Exception {
        // Removing a new item only closes the screen: no confirmation and no list is started. An
        // item from the server asks for confirmation, is deleted, and reopens the list.
        open(new CheckModel(), 4);
        shadowOf(activity).clickMenuItem(R.id.menu_remove);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Customer.api().createCheckList("u4", 4, "", true, 0L, "").execute();
        CheckModel fridge = items(4).get(0);
        open(fridge, 4);
        shadowOf(activity).clickMenuItem(R.id.menu_remove);
        confirm();
        RecyclerView list = reopenedList("با موفقیت حذف شد");
        Backend.await(() -> list.getAdapter() != null && !rows(list).contains("یخچال"));
        // The deleted item is checked by id, so another item with the same title would not hide a
        // failed delete.
        assertFalse(items(4).stream().anyMatch(item -> item.getId().equals(fridge.getId())));
    }
}
