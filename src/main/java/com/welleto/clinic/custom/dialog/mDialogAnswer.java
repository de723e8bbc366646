/*
 * Lets the user type or edit an answer to a question and sends it to the server. The constructor
 * shows a multi-line EditText through mDialog. Submit closes the dialog and calls submitAnswer,
 * which posts the text only when it is longer than five characters. On success a toast appears and
 * a local refresh_list broadcast carries isSuccess true. On failure a false broadcast is sent and,
 * as with a too-short answer, a new dialog opens pre-filled with the typed text.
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

public class mDialogAnswer {

    /**
     * The answer argument pre-fills the text box, which is how a reopened dialog keeps what the
     * user typed; only the dialog matters, not the instance created.
     */
    public mDialogAnswer(final Context context, final String questionId, final String answer) {
        final EditText editText = new EditText(context);
        editText.setHint(R.string.answer_content);
        editText.setPadding(30, 20, 30, 20);
        editText.setLines(10);
        editText.setText(answer);
        editText.setBackgroundResource(R.drawable.bg_input);
        editText.setGravity(Gravity.TOP);
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(editText);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 20, 30, 20);
        // These params are set after addView, so they replace the default params the LinearLayout
        // gave the EditText, adding full width and margins.
        editText.setLayoutParams(layoutParams);
        mDialog.show(context, null, "ثبت پاسخ", context.getString(R.string.enter_your_answer), linearLayout,
                context.getString(R.string.title_submit), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    submitAnswer(context, questionId, editText.getText().toString());
                }, null, null 
                , context.getString(R.string.title_cancel), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    Cache.set(Constant.Cache.PRESENTER_DIALOG_SHOWED_ONE_TIME, true);
                });
    }

    private void submitAnswer(final Context context, final String questionId, final String answer) {
        // Raw length is checked without trimming, so a five-character answer such as "hello" is
        // rejected and reopened, while six characters, spaces included, are sent.
        if (answer.length() > 5) {
            ApiClient.getClient().create(ApiService.class).submitAnswer(questionId, answer).enqueue(new mCallback<UserResponse>(new mCallback.OnResponseListener<UserResponse>() {
                @Override
                public void onSuccess(UserResponse response) {
                    toast(context.getString(R.string.your_answer_submit_successful));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", true));
                }

                @Override
                public void onFailure(Throwable t) {
                    sendFalseBroadCast(context);
                    toast(context.getString(R.string.error_in_submit));
                    // Any exception from reopening is swallowed, so if the dialog cannot be shown
                    // the user sees only the toast and listeners receive the false broadcast.
                    try {
                        new mDialogAnswer(context, questionId, answer);
                    } catch (Exception e) {
                    }
                }
            }));
        } else {
            toast(context.getString(R.string.minimum_range_of_answer));
            try {
                new mDialogAnswer(context, questionId, answer);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Listeners on refresh_list receive isSuccess false through this helper. The success path
     * builds the same intent inline with true.
     */
    private void sendFalseBroadCast(final Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_list").putExtra("isSuccess", false));
    }

    private void toast(String message) {
        Toaster.longNormal(message);
    }
}
