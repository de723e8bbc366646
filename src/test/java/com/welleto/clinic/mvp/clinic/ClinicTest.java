/*
 * Robolectric tests drive the clinic list, clinic details and doctor details screens under the
 * Backend rule, checking row counts, bound texts and the intent that each click starts. clinic()
 * and doctor() open the details screens with fixed extras. dialogMessage() and ask() work on
 * whatever dialog was shown last, so a test must open the question dialog before calling ask.
 * Tests that depend on the account call Customer.sync or Customer.signIn before opening a screen,
 * and some assertions read Cache values after the screen has acted.
 */
package com.welleto.clinic.mvp.clinic;

import static com.welleto.clinic.Screens.count;
import static com.welleto.clinic.Screens.editText;
import static com.welleto.clinic.Screens.open;
import static com.welleto.clinic.Screens.row;
import static com.welleto.clinic.Screens.text;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.Constant;
import com.welleto.clinic.Customer;
import com.welleto.clinic.Backend;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.mvp.clinic.details.ClinicDetailsActivity;
import com.welleto.clinic.mvp.clinic.doctors.DoctorDetailsActivity;
import com.welleto.clinic.mvp.clinic.list.ClinicListActivity;
import com.welleto.clinic.mvp.knowledge.content.KnowledgeContentActivity;
import com.welleto.clinic.mvp.sign.up.SignUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClinicTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Opens clinic "1" with the same clinicId and title extras that the list test expects a click
     * on its first row to send, so it shows what that click would open.
     */
    private static ClinicDetailsActivity clinic() {
        return open(ClinicDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClinicDetailsActivity.class)
                .putExtra("clinicId", "1").putExtra("title", "کلینیک مشاوره ازدواج")
                .putExtra("imageUrl", "http://127.0.0.1:8089/images/clinic-1.png"));
    }

    /**
     * Opens doctor "1" of clinic "1". The question tests rely on this doctor having exactly one
     * listed question.
     */
    private static DoctorDetailsActivity doctor() {
        return open(DoctorDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class)
                .putExtra("clinicId", "1").putExtra("title", "دکتر مریم کریمی").putExtra("doctorId", "1")
                .putExtra("imageUrl", "http://127.0.0.1:8089/images/doctor-1.png"));
    }

    /**
     * Reads the standard message view of the most recently shown dialog, which may not be the
     * dialog the test opened if another one replaced it.
     */
    private static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message);
    }

    /** Types the question into the open question dialog and submits it. */
    private static void ask(String question) {
        // The cast assumes the latest dialog is an androidx AlertDialog, so any other dialog type
        // throws ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(question);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, such as a toast or a replacement dialog, so
        // the caller's assertions see its effects.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listShowsTheSyncedClinicsAndOpensOne() throws Exception {
        // The list reads the clinics stored by the sync, so the sync must run before the activity
        // is created.
        Customer.sync("");
        ClinicListActivity activity = open(ClinicListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClinicListActivity.class));

        assertEquals(2, count(activity, R.id.recycler_view_clinics));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        View first = row(activity, R.id.recycler_view_clinics, 0);
        assertEquals("کلینیک مشاوره ازدواج", text(first, R.id.text_view_title));
        first.findViewById(R.id.card_view).performClick();

        // getNextStartedActivity removes and returns the intent queued by the card click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("clinicId"));
        assertEquals("کلینیک مشاوره ازدواج", started.getStringExtra("title"));
    }

    @Test
    public void clinicShowsItsDescriptionAndDoctors() {
        ClinicDetailsActivity activity = clinic();
        // The doctors list fills asynchronously, so the test waits until both rows exist before
        // reading the second one.
        Backend.await(() -> count(activity, R.id.recycler_view_doctors) == 2);

        assertEquals("مشاوره پیش از ازدواج و زندگی مشترک با روانشناسان مجرب.", text(activity.getWindow().getDecorView(), R.id.text_view_description));
        View second = row(activity, R.id.recycler_view_doctors, 1);
        assertEquals("دکتر علی رضایی", text(second, R.id.text_view_title));
        second.performClick(); // the row is the card, whose id DoctorsAdapter sets to the doctor's

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The second row carries doctor id "2", while clinic id "1" is passed on unchanged from
        // the screen's own extra.
        assertEquals("2", started.getStringExtra("doctorId"));
        assertEquals("1", started.getStringExtra("clinicId"));
    }

    @Test
    public void doctorShowsBioQuestionsAndTheLinkToAllQuestions() {
        DoctorDetailsActivity activity = doctor();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> count(activity, R.id.recycler_view_questions) == 1);

        assertTrue(text(root, R.id.text_view_description).startsWith("روانشناس بالینی"));
        // The profile link text is a fixed prefix followed by the title extra given in doctor().
        assertEquals("همه سوالات پزشک دکتر مریم کریمی", text(root, R.id.text_view_profile));
        row(activity, R.id.recycler_view_questions, 0).findViewById(R.id.card_view).performClick();
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowledgeContentActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra("id"));

        // The profile click starts ACTION_VIEW on the doctor's page, and the page path ends in
        // doctor id "1".
        root.findViewById(R.id.text_view_profile).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/doctors/1", link.getDataString());
    }

    @Test
    public void aDoctorIsAskedThroughTheQuestionDialogUntilTheQuotaEnds() throws Exception {
        // Signing in first makes the question button open the dialog instead of the sign-up
        // screen.
        Customer.signIn();
        DoctorDetailsActivity activity = doctor();
        Backend.await(() -> count(activity, R.id.recycler_view_questions) == 1);

        activity.findViewById(R.id.button_question).performClick();
        // The signed-in account has one of three questions left. One accepted question raises the
        // cached count to 3, reaching the limit, so the next click shows the limit-reached dialog.
        assertEquals("1 / 3 سوالات شما باقی مانده", dialogMessage());
        ask("اضطراب پیش از عقد را چگونه مدیریت کنیم؟");
        Backend.await(() -> "سوال شما ثبت شد".equals(dialogMessage()));
        assertEquals(3, Cache.getInt(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE));

        // Keeping a reference to the success dialog lets the test prove that the next click builds
        // a new dialog instead of reusing it.
        Dialog success = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.button_question).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != success);
        assertTrue(dialogMessage().startsWith("برای افزایش محدودیت سوالات"));
    }

    @Test
    public void aShortQuestionIsRefusedAndAGuestGoesToSignUp() throws Exception {
        Customer.signIn();
        ClinicDetailsActivity activity = clinic();
        Backend.await(() -> count(activity, R.id.recycler_view_doctors) == 2);
        activity.findViewById(R.id.button_question).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // This text is exactly 10 characters, and the toast requires more than 10, so a question
        // is refused at 10 and the length check is strictly greater than 10.
        ask("۱۰ حرف است");
        assertEquals("سوال باید بیش از ۱۰ حرف باشد", ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog is shown again as a new instance that still holds the typed
        // text, and the cached count stays at 2, so a refused question uses none of the quota.
        assertTrue(ShadowDialog.getLatestDialog() != first);
        assertEquals("۱۰ حرف است", editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getText().toString());
        assertEquals(2, Cache.getInt(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE));

        // Clearing SIGNED_IN turns the same button into a sign-up launch for a result.
        Cache.set(Constant.Cache.SIGNED_IN, false);
        ClinicListActivity list = open(ClinicListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClinicListActivity.class));
        list.findViewById(R.id.button_question).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
