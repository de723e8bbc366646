/*
 * Shows a dialog for writing a question to a clinic or doctor, gated by a quota kept in Cache as a
 * used count and a maximum. The public constructor opens an empty form with status 0. The private
 * constructor builds either the form or, when nothing remains, a right-to-left notice. Submit
 * passes the text and chosen status to submitQuestion, which checks the length, posts through
 * ApiService and sends a local "refresh_list" broadcast whose isSuccess extra reports the outcome.
 * A short text or a failed request reopens the dialog with the text and status kept, so the quota
 * is read again each time.
 */
package com.welleto.clinic.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.UserResponse;

/**
 * The instance holds no state; constructing it shows the dialog and nothing needs to be kept.
 */
public class mDialogQuestion {
    /**
     * Show dialog to sending question
     */
    public mDialogQuestion(final Context context, final String clinicId, final String doctorId, final String title, final Drawable drawable) {
        // Status 0 matches neither case in the status switch below, so a new question starts with
        // an empty text box and the personal option checked.
        this(context, clinicId, doctorId, "", 0, title, drawable);
    }


    /**
     * Private constructor
     */
    private mDialogQuestion(final Context context, final String clinicId, final String doctorId, final String content, final int status, final String title, final Drawable drawable) {
        /*
        questions already used
         */
        final int usedQuestions = Cache.getInt(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE);

        // With USER_ACCOUNT_CURRENT_VALUE as the used count, remaining is what is left, e.g.
        // 10 - 3 = 7, shown as "7 / 10". A zero or negative result shows the limit-reached dialog.
        final int maxQuestions = Cache.getInt(Constant.Cache.USER_ACCOUNT_MAX_VALUE);

        int remaining = maxQuestions - usedQuestions;

        if (remaining > 0) {
            final EditText editText = new EditText(context);
            editText.setHint(R.string.question_content);
            editText.setPadding(30, 20, 30, 20);
            editText.setLines(10);
            // On a retry this restores the text typed before the failed or rejected submit.
            editText.setText(content);
            editText.setBackgroundResource(R.drawable.bg_input);
            editText.setGravity(Gravity.TOP);


            final RadioButton personal = new RadioButton(context);
            final RadioButton normal = new RadioButton(context);
            personal.setText("سوال محرمانه");
            normal.setText("سوال عمومی");
            personal.setTextColor(ContextCompat.getColor(context, R.color.text));
            normal.setTextColor(ContextCompat.getColor(context, R.color.text));
            // Only 3 selects the normal option; 1, the 0 from the public constructor and any other
            // value select personal.
            switch (status) {
                case 3: // normal
                    normal.setChecked(true);
                    break;
                case 1: // personal
                default:
                    personal.setChecked(true);
                    break;
            }

            // Each listener clears the other button when its own becomes checked, and one button
            // starts checked from the switch above, so submit reads a single choice.
            personal.setOnCheckedChangeListener((p, checked) -> {
                if (checked) {
                    normal.setChecked(false);
                }

            });

            normal.setOnCheckedChangeListener((p, checked) -> {
                if (checked) {
                    personal.setChecked(false);
                }

            });

            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setOrientation(LinearLayout.VERTICAL);
            radioGroup.setGravity(Gravity.RIGHT); // right
            radioGroup.addView(personal);
            radioGroup.addView(normal);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(editText);
            linearLayout.addView(radioGroup);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // The text box and the group share this params object, so both get full width and the
            // same 30/20 margins.
            params.setMargins(30, 20, 30, 20);
            editText.setLayoutParams(params);
            radioGroup.setLayoutParams(params);

            try {
                // The message shows remaining against the maximum, e.g. 3 used of 10 gives "7 /
                // 10" before the trailing text.
                mDialog.show(
                        context,
                        drawable,
                        "سوال از " + title,
                        remaining + " / " + maxQuestions + " سوالات شما باقی مانده",
                        linearLayout,
                        context.getString(R.string.title_submit),
                        (dialog, which) -> {
                            // The form closes before the request starts; a rejected or failed
                            // submit builds a fresh dialog instead of reusing this one.
                            dialog.dismiss();
                            // usedQuestions is the count read when this dialog opened, not a fresh
                            // Cache read; submitQuestion adds one to it after a personal question
                            // succeeds.
                            submitQuestion(
                                    context,
                                    clinicId,
                                    doctorId,
                                    editText.getText().toString(),
                                    normal.isChecked() ? 3 : 1, //one: personal , three: normal
                                    usedQuestions,
                                    title,
                                    drawable
                            );

                        },
                        null,
                        null,
                        context.getString(R.string.title_cancel),
                        (dialog, which) -> dialog.dismiss()
                );
            } catch (Exception ignored) {

            }

        } else {
            /*
            no questions left
             */
            try {
                ((Activity) context).runOnUiThread(() -> {
                    // The notice is built inside runOnUiThread on the Activity cast from context,
                    // so it is created on the main thread even when this constructor is reached
                    // from a callback.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("شما از تمام سوالات رایگان خود استفاده نموده‌اید")
                            .setMessage("برای افزایش محدودیت سوالات: \n"
                                    + "\n" +
                                    "۱- با مراجعه به بخش سوالات من، با عمومی کردن هر سوال پرسیده شده خود یک سوال رایگان دیگر دریافت نمایید"
                                    + "\n" +
                                    "\n" +
                                    "۲- با معرفی اپلیکیشن به دوستان خود و ثبت شماره ی شما به عنوان معرف از طرف ایشان، سوال رایگان دریافت نمایید"
                                    + "\n" +
                                    "\n" +
                                    "۳- با مراجعه به بخش افزایش اعتبار سوالات بیشتری بگیرید.")

                            .setNegativeButton("باشه", (dialogInterface, which) -> dialogInterface.dismiss())
                            .create();
                    // create() comes first so the window exists, and its decor view is set
                    // right-to-left before show() so the layout follows the right-to-left text.
                    dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                    dialog.show();
                });


            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Submit question
     */
    private void submitQuestion(final Context context, final String clinicId, final String doctorId, final String text, final int status,
                                int usedQuestions, final String title, final Drawable drawable) {

        // The text must be longer than 10 characters; exactly 10 falls to the else branch, which
        // reopens the form with the text kept.
        if (text.length() > 10) {


            // The request sends the cached USER_ID with the clinic, doctor, text and status; the
            // callbacks below choose between the confirmation and a retry.
            ApiClient.getClient().create(ApiService.class)
                    .question(Cache.getString(Constant.Cache.USER_ID), clinicId, doctorId, text, status)
                    .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
                        // Success first broadcasts isSuccess true, then updates the quota and
                        // shows the confirmation.
                        @Override
                        public void onSuccess(UserResponse response) {

                            /*
                            send broadcast
                             */
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", true));


                            // Only a personal question (status 1) spends quota: with usedQuestions
                            // 3 the cache becomes 4, so the next dialog shows "6 / 10"; a normal
                            // question (status 3) leaves the count unchanged.
                            if (status == 1) {
                                //add used question count
                                Cache.set(Constant.Cache.USER_ACCOUNT_CURRENT_VALUE, usedQuestions + 1);
                            }

                            try {
                                mDialog.show(
                                        context,
                                        null,
                                        "ثبت موفق",
                                        "سوال شما ثبت شد",
                                        null,
                                        null,
                                        null,
                                        "باشه",
                                        (dialog, which) -> dialog.dismiss(),
                                        null,
                                        null
                                );
                            } catch (Exception ignored) {

                            }

                        }

                        // Any failure broadcasts isSuccess false, shows an error toast and reopens
                        // the form with the same text and status; the reopened dialog reads the
                        // quota from Cache again and may show the limit notice instead.
                        @Override
                        public void onFailure(Throwable throwable) {
                            sendFalseBroadCast(context);

                            toast(context.getString(R.string.error_in_submit));
                            /*
                            replicate
                             */
                            try {
                                new mDialogQuestion(context, clinicId, doctorId, text, status, title, drawable);
                            } catch (Exception ignored) {

                            }
                        }
                    }));
        } else {
            // A too-short text is never sent; after the toast the form reopens with what was typed
            // so the user can extend it.
            toast(context.getString(R.string.minimum_range_of_question));
            /*
            replicate
             */
            try {
                new mDialogQuestion(context, clinicId, doctorId, text, status, title, drawable);
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Show a toast
     */
    private void toast(String message) {
        Toaster.longNormal(message);
    }


    /**
     * send false broadcast
     */
    private void sendFalseBroadCast(final Context context) {
        // Uses the same "refresh_list" action as the success path, so one receiver sees both
        // outcomes and tells them apart by the isSuccess extra.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", false));
    }

}
