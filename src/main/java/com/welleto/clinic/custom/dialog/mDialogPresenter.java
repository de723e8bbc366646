/*
 * Asks for the mobile number of the person who invited the user and registers it with the server.
 * The constructor shows a one-line phone field through mDialog. Both Submit and Cancel set
 * PRESENTER_DIALOG_SHOWED_ONE_TIME in the cache, and Submit then calls submitReferrer. A number
 * that passes Validator.mobile is sent together with the cached USER_ID. Success shows a toast and
 * sets SHOW_PRESENTER to false, while a failed request or an invalid number reopens the dialog
 * pre-filled with the typed number.
 */
package com.welleto.clinic.custom.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welleto.clinic.Constant;
import com.welleto.clinic.R;
import com.welleto.clinic.helper.Cache;
import com.welleto.clinic.helper.Toaster;
import com.welleto.clinic.helper.Validator;
import com.welleto.clinic.helper.retrofit.ApiClient;
import com.welleto.clinic.helper.retrofit.ApiService;
import com.welleto.clinic.helper.retrofit.mCallback;
import com.welleto.clinic.model.response.UserResponse;

public class mDialogPresenter {

    /**
     * phoneNumber pre-fills the field, so a reopened dialog keeps the user's input. A null value
     * gives an empty field, as TextView.setText treats null as empty text.
     */
    public mDialogPresenter(final Context context, String phoneNumber) {

        final EditText editText = new EditText(context);
        editText.setHint("شماره موبایل معرف");
        editText.setPadding(30, 20, 30, 20);
        editText.setLines(1);
        // The filter caps input at 11 characters and the phone input type brings up a phone
        // keypad; whether the number is valid is still decided only by Validator.mobile.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editText.setText(phoneNumber);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.setBackgroundResource(R.drawable.bg_input);
        editText.setGravity(Gravity.CENTER);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(editText);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 20, 30, 20);
        editText.setLayoutParams(layoutParams);
        try {
            mDialog.show(context, null, "ثبت معرف", "اگر توسط دوستان خود به این اپلیکیشن دعوت شده اید، شماره موبایل ایشان را وارد نمایید", linearLayout,
                    context.getString(R.string.title_submit), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        // The flag is set before the request is sent, so it is already true even
                        // when submission fails and the dialog reopens.
                        Cache.set(Constant.Cache.PRESENTER_DIALOG_SHOWED_ONE_TIME, true);
                        submitReferrer(context, editText.getText().toString());
                    }, null, null
                    , context.getString(R.string.title_cancel), (dialogInterface, i) -> {
                        dialogInterface.dismiss();
                        Cache.set(Constant.Cache.PRESENTER_DIALOG_SHOWED_ONE_TIME, true);
                    });
        } catch (Exception ignore) {
        }
    }

    private void submitReferrer(final Context context, final String phone) {
        if (Validator.mobile(phone)) {

            // The user id is read from the cache at send time and travels with the referrer's
            // phone.
            ApiClient.getClient().create(ApiService.class).submitPresenter(Cache.getString(Constant.Cache.USER_ID), phone).enqueue(new mCallback<UserResponse>(new mCallback.OnResponseListener<UserResponse>() {
                @Override
                public void onSuccess(UserResponse response) {
                    toast("معرف شما ثبت شد");
                    Cache.set(Constant.Cache.SHOW_PRESENTER, false);
                }

                @Override
                public void onFailure(Throwable t) {
                    // Unlike the invalid-number branch, a failed request reopens the dialog
                    // without showing a toast.
                    try {
                        new mDialogPresenter(context, phone);
                    } catch (Exception ignore) {
                    }
                }
            }));

        } else {
            toast("شماره موبایل را صحیح وارد نمایید");
            try {
                new mDialogPresenter(context, phone);
            } catch (Exception ignore) {
            }
        }
    }

    private void toast(String message) {
        Toaster.longNormal(message);
    }
}
