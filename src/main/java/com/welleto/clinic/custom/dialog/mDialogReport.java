/*
 * Shows a dialog that collects a free-text problem report or suggestion, chosen by type, and sends
 * it to the server. The constructor builds the text box and passes each submit press to
 * submitReport. submitReport checks the length, posts through ApiService and sends a local
 * "refresh_list" broadcast with an isSuccess extra. A too-short text or failed request reopens the
 * dialog through the same constructor.
 */
package com.welleto.clinic.custom.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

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
 * No fields are kept; constructing the object shows the dialog.
 */
public class mDialogReport {


    /**
     * Show dialog to get message from user
     */
    public mDialogReport(final Context context, final int type, String content) {
        String title;
        String hint;
        // Type 1 is a problem report and any other value gets the suggestion wording. The type
        // goes to the server unchanged.
        if (type == 1) {
            title = "با ارسال گزارش از ایرادات نرم‌افزار، ما را در رفع مشکلات نرم‌افزار یاری نمایید";
            hint = "ایراد نرم‌افزار را وارد نمایید...";
        } else {
            title = "با ارسال ایده‌ها و پیشنهادات خود، ما را در ارائه هرچه بهتر خدمات یاری نمایید";
            hint = "پیشنهاد خود را وارد نمایید...";
        }

        final EditText editText = new EditText(context);
        editText.setHint(hint);
        editText.setPadding(30, 20, 30, 20);
        editText.setLines(10);
        // On a retry this holds the text from the rejected or failed submit.
        editText.setText(content);
        editText.setBackgroundResource(R.drawable.bg_input);
        editText.setGravity(Gravity.TOP);

        // The layout has a single child, so its default orientation makes no difference; the
        // params below give the box full width and 30/20 margins.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(editText);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        params.setMargins(30, 20, 30, 20);
        editText.setLayoutParams(params);
        try {
            // The prompt goes in the position the question dialog uses for its remaining-count
            // message, with the icon and heading positions null.
            mDialog.show(
                    context,
                    null,
                    null,
                    title,
                    linearLayout,
                    context.getString(R.string.title_submit),
                    (dialog, which) -> {
                        // The dialog is dismissed before sending, and any retry builds a new one.
                        dialog.dismiss();
                        submitReport(context, type, editText.getText().toString());
                    },
                    null,
                    null,
                    context.getString(R.string.title_cancel),
                    (dialog, which) -> dialog.dismiss()
            );
        } catch (Exception ignored) {

        }
    }


    /**
     * Submit report
     */
    private void submitReport(final Context context, final int type, final String text) {

        // The text needs more than 5 characters, e.g. "abcde" is rejected and reopened while
        // "abcdef" is sent.
        if (text.length() > 5) {
            // This uses the PROFILE_ID cache entry as the first argument, unlike the USER_ID entry
            // used for questions.
            ApiClient.getClient().create(ApiService.class)
                    .submitProblem(Cache.getString(Constant.Cache.PROFILE_ID), type, text)
                    .enqueue(new mCallback<>(new mCallback.OnResponseListener<UserResponse>() {
                        // Success only toasts and broadcasts isSuccess true; unlike questions
                        // there is no confirmation dialog and no cache update.
                        @Override
                        public void onSuccess(UserResponse response) {
                            toast(context.getString(R.string.your_problem_submit_successful));
                            LocalBroadcastManager.getInstance(context)
                                    .sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", true));
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // The false broadcast goes out before the toast and retry, so a
                            // "refresh_list" receiver learns the outcome.
                            sendFalseBroadCast(context);
                            toast(context.getString(R.string.error_in_submit));
                            /*
                            replicate
                             */
                            try {
                                // The reopened dialog keeps the type and typed text so the user
                                // can resend without retyping.
                                new mDialogReport(context, type, text);
                            } catch (Exception ignored) {

                            }
                        }
                    }));
        } else {
            // The short text is kept in the reopened dialog so the user can add to it.
            toast(context.getString(R.string.minimum_range_of_problem));
            /*
            replicate
             */
            try {
                new mDialogReport(context, type, text);
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * send false broadcast
     */
    private void sendFalseBroadCast(final Context context) {
        // Uses the same action and extra as the success broadcast and as the question dialog, so
        // one "refresh_list" receiver handles all of them.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", false));
    }

    /**
     * Show a toast
     */
    private void toast(String message) {
        Toaster.longNormal(message);
    }

}
