/*
 * Robolectric tests for the magazine screen and its three-step registration screen. Before each
 * test, setUp signs the customer in and stores a first name in Cache. openRegister starts
 * MagazineRegisterActivity, checks that it first asks StateActivity for a state, and returns a
 * result the way that picker would, so register is usable only after openRegister. type(), error()
 * and next() fill fields, read EditText errors and press the next button with the main looper
 * idled. This lets the tests step through names, address and a choice list, then check the saved
 * membership through Customer.api and on the magazine screen.
 */
package com.welleto.clinic.mvp.magazine;

import static android.os.Looper.getMainLooper;
import static com.welleto.clinic.mvp.checklist.Checklist.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.model.MagazineUserModel;
import com.welleto.clinic.Customer;
import com.welleto.clinic.mvp.magazine.register.MagazineRegisterActivity;
import com.welleto.clinic.mvp.state.StateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MagazineActivityTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Longer than the 15-character minimum that step 2 enforces, unlike the short address that the
     * step test types first.
     */
    private static final String ADDRESS = "تهران، خیابان ولیعصر، کوچه بهار، پلاک 12";
    /**
     * Set by openRegister and read by type(), error() and next().
     */
    private Activity register;

    @Before
    public void setUp() throws Exception {
        Customer.signIn();
        // The register screen pre-fills its first-name field from this cached value.
        Cache.set(Constant.Cache.FIRST_NAME, "نگار");
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private String error(int id) {
        CharSequence error = ((EditText) register.findViewById(id)).getError();
        // getError is null when the field has no error, so null is passed through rather than
        // calling toString on it.
        return error == null ? null : error.toString();
    }

    private void next() {
        register.findViewById(R.id.button_next).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Starts the register screen and answers its state picker as StateActivity does. */
    private void openRegister(Intent intent, int resultCode) {
        register = Robolectric.buildActivity(MagazineRegisterActivity.class, intent).setup().get();
        // On setup the register screen starts StateActivity for a result. The result code decides
        // what happens next: with OK the screen keeps state "1" at position 0, and with CANCELED
        // the screen finishes.
        Intent picker = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(StateActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(register).receiveResult(picker, resultCode,
                new Intent().putExtra("stateId", "1").putExtra("stateTitle", "تهران").putExtra("position", 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsTheIssueAndTheRegisterButtonToANonMember() {
        Activity magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        // A non-member sees the issue card with its release and send dates, while the member and
        // loading layouts stay hidden.
        Backend.await(() -> shown(magazine, R.id.relative_layout_not_member));
        assertTrue(shown(magazine, R.id.card_view_magazine));
        assertEquals("1403/02/01", ((TextView) magazine.findViewById(R.id.text_view_release_date)).getText().toString());
        assertEquals("1403/02/10", ((TextView) magazine.findViewById(R.id.text_view_send_date)).getText().toString());
        assertFalse(shown(magazine, R.id.relative_layout_member));
        assertFalse(shown(magazine, R.id.relative_layout_loading));
    }

    @Test
    public void aFailedLoadClosesTheScreen() {
        // An unknown user id makes the magazine load fail, and the screen finishes.
        Cache.set(Constant.Cache.USER_ID, "nobody");
        Activity magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Backend.await(magazine::isFinishing);
    }

    @Test
    public void registersInThreeStepsThenShowsTheMembership() throws Exception {
        Activity magazine = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Backend.await(() -> shown(magazine, R.id.relative_layout_not_member));
        magazine.findViewById(R.id.button_register).performClick();
        // The intent is kept so the register result can later be delivered back to the magazine
        // screen.
        Intent intent = shadowOf(magazine).getNextStartedActivityForResult().intent;
        openRegister(intent, Activity.RESULT_OK);

        assertTrue(shown(register, R.id.linear_layout_step_1));
        assertEquals("نگار", ((EditText) register.findViewById(R.id.edit_text_first_name)).getText().toString());
        // The first name and mobile come pre-filled, so only the last name is typed before step 1
        // passes.
        assertEquals("09121111111", ((EditText) register.findViewById(R.id.edit_text_mobile)).getText().toString());
        type(R.id.edit_text_last_name, "صالحی");
        next();
        assertTrue(shown(register, R.id.linear_layout_step_2));
        // The state button shows the title returned by the picker.
        assertEquals("تهران", ((TextView) register.findViewById(R.id.button_state)).getText().toString());
        type(R.id.edit_text_address, ADDRESS);
        type(R.id.edit_text_postal_code, "1234567890");
        next();
        assertTrue(shown(register, R.id.linear_layout_step_3));
        // Checklist.row finds the choice row by its text, here the choice for three to six months
        // ahead.
        row(register.findViewById(R.id.recycler_view), "بین ۳ تا ۶ ماه آینده").performClick();
        next();

        Backend.await(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("اطلاعات شما با موفقیت ثبت گردید", ShadowToast.getTextOfLatestToast());
        MagazineUserModel member = Customer.api().getMagazine("u4").execute().body().getUserItem();
        assertEquals("1234567890", member.getPostalCode());
        // Six Persian months on, rolled into the next year past Esfand.
        String[] date = member.getWeddingDate().split("/");
        PersianCalendar today = new PersianCalendar();
        // Both dates are turned into year times 12 plus month. For example, today's year Y and
        // month 9 give Y*12+15, which must equal the stored year Y+1 with month 3, that is
        // (Y+1)*12+3.
        int month = Integer.parseInt(date[1]);
        assertTrue(month >= 1 && month <= 12);
        assertEquals(today.getPersianYear() * 12 + today.getPersianMonth() + 6, Integer.parseInt(date[0]) * 12 + month);

        // Returning OK to the magazine screen makes it load again and switch to the member layout
        // with the saved address.
        shadowOf(magazine).receiveResult(intent, Activity.RESULT_OK, null);
        Backend.await(() -> shown(magazine, R.id.relative_layout_member));
        assertFalse(shown(magazine, R.id.relative_layout_not_member));
        assertEquals("آدرس پستی شما: " + ADDRESS, ((TextView) magazine.findViewById(R.id.text_view_address)).getText().toString());
        magazine.findViewById(R.id.relative_layout_address).performClick();
        // Editing the address starts a screen for a result, passing the current address and state
        // id.
        Intent edit = shadowOf(magazine).getNextStartedActivityForResult().intent;
        assertEquals(ADDRESS, edit.getStringExtra("address"));
        assertEquals("1", edit.getStringExtra("stateId"));
    }

    @Test
    public void eachStepShowsItsErrorsAndBackGoesAStepBack() {
        // The two string arguments are "0" and an empty string and the last four are null, so the
        // fields start empty except for any pre-filled values. Both name fields are cleared to
        // test the checks.
        openRegister(MagazineRegisterActivity.getMagazineRegisterActivityIntent(
                RuntimeEnvironment.getApplication(), "0", "", null, null, null, null), Activity.RESULT_OK);
        type(R.id.edit_text_first_name, "");
        type(R.id.edit_text_last_name, "");
        // Errors appear one field at a time: first name first, then last name once the first name
        // is filled, and step 1 stays in view until both are set.
        next();
        assertEquals("این فیلد را پر کنید", error(R.id.edit_text_first_name));
        type(R.id.edit_text_first_name, "نگار");
        next();
        assertEquals("این فیلد را پر کنید", error(R.id.edit_text_last_name));
        assertTrue(shown(register, R.id.linear_layout_step_1));
        type(R.id.edit_text_last_name, "صالحی");
        next();

        type(R.id.edit_text_address, "تهران، ونک");
        next();
        assertEquals("آدرس باید حداقل ۱۵ حرف باشد", error(R.id.edit_text_address));
        type(R.id.edit_text_address, ADDRESS);
        // Nine digits are refused and ten are accepted.
        type(R.id.edit_text_postal_code, "123456789");
        next();
        assertEquals("این فیلد را پر کنید", error(R.id.edit_text_postal_code));
        type(R.id.edit_text_postal_code, "1234567890");
        // An address missing the domain part is refused, and the screen stays on step 2.
        type(R.id.edit_text_email, "negar@");
        next();
        assertEquals("این فیلد را پر کنید", error(R.id.edit_text_email));
        assertTrue(shown(register, R.id.linear_layout_step_2));
        type(R.id.edit_text_email, "negar@example.com");
        next();

        assertTrue(shown(register, R.id.linear_layout_step_3));
        // Pressing next without choosing shows a toast instead of submitting.
        next();
        assertEquals("یک مورد را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        // Back moves one step: step 3 to 2, then 2 to 1, and back on step 1 finishes the screen.
        register.onBackPressed();
        assertTrue(shown(register, R.id.linear_layout_step_2));
        register.onBackPressed();
        register.onBackPressed();
        assertTrue(register.isFinishing());

        openRegister(MagazineRegisterActivity.getMagazineRegisterActivityIntent(
                RuntimeEnvironment.getApplication(), "0", "", null, null, null, null), Activity.RESULT_CANCELED);
        assertTrue(register.isFinishing());
    }

    @Test
    public void aScreenOpenedWithoutExtrasClosesWhenTheStatePickerIsCancelled() {
        // A bare intent without extras also closes the screen when the picker is cancelled.
        openRegister(new Intent(RuntimeEnvironment.getApplication(), MagazineRegisterActivity.class), Activity.RESULT_CANCELED);
        assertTrue(register.isFinishing());
    }
}
