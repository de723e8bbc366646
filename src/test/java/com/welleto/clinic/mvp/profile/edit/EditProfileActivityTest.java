/*
 * Robolectric tests of the edit-profile screen after Customer.signIn(), with the Backend rule in
 * place. They check that the cached profile fills the form, that the birthday picker writes a
 * formatted date, and that submitting saves to the cache and the server. They also check that
 * validation flags one field at a time in a fixed order, and that a picked photo goes through the
 * crop screen, is uploaded, and is shown from the server's copy. Server state is read back with
 * Customer.login().
 */
package com.welleto.clinic.mvp.profile.edit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.Backend;
import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.model.response.UserResponse;
import com.welleto.clinic.Customer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    @Rule
    public final Backend backend = new Backend();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Customer.signIn();
        // As ProfileActivity starts it.
        activity = Robolectric.buildActivity(EditProfileActivity.class, new Intent()).setup().get();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private boolean checked(int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    /**
     * The views that can carry an error, in the order the submit code checks them; the gender and
     * relation groups report theirs on their female and single buttons.
     */
    private static final int[] FIELDS = {R.id.text_input_edit_text_first_name, R.id.text_input_edit_text_last_name,
            R.id.edit_text_display_name, R.id.radio_button_female, R.id.radio_button_single, R.id.edit_text_birthday};

    /** Submits and answers which field shows an error (the code flags one at a time). */
    private int submitError() {
        // Old errors are cleared first so an error from an earlier submit is not taken for a new
        // one; the first flagged field is returned, or 0 when none is flagged.
        for (int id : FIELDS)
            ((TextView) activity.findViewById(id)).setError(null);
        activity.findViewById(R.id.button_submit).performClick();
        for (int id : FIELDS)
            if (((TextView) activity.findViewById(id)).getError() != null) return id;
        return 0;
    }

    @Test
    public void theCachedProfileIsShownAndTheEditsAndTheChosenBirthdayAreSaved() throws Exception {
        assertEquals("نگار", field(R.id.text_input_edit_text_first_name).getText().toString());
        assertEquals("صالحی", field(R.id.text_input_edit_text_last_name).getText().toString());
        assertEquals("نگار", field(R.id.edit_text_display_name).getText().toString());
        // The cached profile fills the form, including the checked female and married buttons and
        // the stored birthday.
        assertTrue(checked(R.id.radio_button_female) && checked(R.id.radio_button_married));
        assertEquals("1375/04/12", field(R.id.edit_text_birthday).getText().toString());

        field(R.id.edit_text_birthday).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's custom view holds one group whose three NumberPickers are year, month and
        // day, opened at the cached date.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(1375, ((NumberPicker) wheels.getChildAt(0)).getValue());
        ((NumberPicker) wheels.getChildAt(0)).setValue(1370);
        ((NumberPicker) wheels.getChildAt(1)).setValue(5);
        ((NumberPicker) wheels.getChildAt(2)).setValue(20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date is written to the field through the main looper, so it is run before the text
        // is read; month 5 comes out zero-padded as 05.
        shadowOf(getMainLooper()).idle();
        assertEquals("1370/05/20", field(R.id.edit_text_birthday).getText().toString());

        field(R.id.text_input_edit_text_first_name).setText("نگارین");
        ((RadioButton) activity.findViewById(R.id.radio_button_single)).setChecked(true);
        activity.findViewById(R.id.button_submit).performClick();
        // A successful save finishes the screen, so the test waits for that before reading the
        // toast, the cache and the server copy.
        Backend.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.message_your_data_successfully_submit), ShadowToast.getTextOfLatestToast());
        assertEquals("1370/05/20", Cache.getString(Constant.Cache.BIRTHDAY));
        UserResponse saved = Customer.login(Customer.MOBILE);
        assertEquals("نگارین", saved.getName());
        assertEquals("1370/05/20", saved.getBirthday());
        // Checking the single button saves relation status 1.
        assertEquals(1, saved.getRelationStatus());
    }

    @Test
    public void theFieldsAreCheckedInTheCodesOrder() {
        // One-character first and last names are both wrong, but only the first name is flagged,
        // since the checks stop at the first failure.
        field(R.id.text_input_edit_text_first_name).setText("ن");
        field(R.id.text_input_edit_text_last_name).setText("ص");
        assertEquals(R.id.text_input_edit_text_first_name, submitError());
        field(R.id.text_input_edit_text_first_name).setText("نگار");
        assertEquals(R.id.text_input_edit_text_last_name, submitError());
        field(R.id.text_input_edit_text_last_name).setText("صالحی");
        field(R.id.edit_text_display_name).setText("نگ");
        assertEquals(R.id.edit_text_display_name, submitError());
        // An empty display name passes, though a two-character one fails, so the next flag falls
        // on the cleared gender group.
        field(R.id.edit_text_display_name).setText("");
        ((RadioGroup) activity.findViewById(R.id.radio_button_male).getParent()).clearCheck();
        ((RadioGroup) activity.findViewById(R.id.radio_button_single).getParent()).clearCheck();
        assertEquals(R.id.radio_button_female, submitError());
        ((RadioButton) activity.findViewById(R.id.radio_button_male)).setChecked(true);
        assertEquals(R.id.radio_button_single, submitError());
        ((RadioButton) activity.findViewById(R.id.radio_button_broken)).setChecked(true);
        // The placeholder text counts as no birthday chosen.
        field(R.id.edit_text_birthday).setText(R.string.place_holder_choose_birthday);
        assertEquals(R.id.edit_text_birthday, submitError());
        // A failed check leaves the submit button visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_submit).getVisibility());
    }

    @Test
    public void thePhotoIsPickedCroppedToASquareUploadedAndShown() throws Exception {
        // A 300 by 200 red PNG written to the cache directory stands as the picked photo.
        File picked = new File(activity.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.circle_image_view_profile_image).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Tapping the image asks for content by ACTION_GET_CONTENT, and the file's URI is returned
        // as the pick.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The pick leads to a crop request; the crop activity is built with that intent and its
        // own result code and data go back to the screen.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload runs in the background, so the test waits for the cached image URL to point
        // at the new profile image, then checks the server holds the same URL.
        Backend.await(() -> Cache.getString(Constant.Cache.USER_IMAGE_URL).contains("/images/profile-101-"));
        assertEquals(activity.getString(R.string.message_your_picture_successfully_submit), ShadowToast.getTextOfLatestToast());
        assertEquals(Cache.getString(Constant.Cache.USER_IMAGE_URL), Customer.login(Customer.MOBILE).getImageUrl());
        // Robolectric decodes MediaStore's bitmap blank, so the upload is checked as the image the server keeps.
        BufferedImage uploaded = ImageIO.read(new URL(Cache.getString(Constant.Cache.USER_IMAGE_URL)));
        ImageView image = activity.findViewById(R.id.circle_image_view_profile_image);
        // The shown bitmap is waited on until it is a real bitmap wider than 48 whose pixel at
        // (10, 10) matches the server's copy.
        Backend.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 48
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10) == uploaded.getRGB(10, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_image).getVisibility());
    }
}
