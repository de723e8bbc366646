/*
 * Static actions behind the app's menu entries: dialogs for reporting a problem, showing app
 * information and resetting, plus a support call and sharing. Each dialog is switched to
 * right-to-left layout before it is shown.
 */
package com.welleto.clinic.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.R;
import com.welleto.clinic.custom.dialog.mDialogReport;
import com.welleto.clinic.mvp.splash.SplashActivity;

public class MenuItems {
    /**
     * The two buttons open mDialogReport with mode 1 or 2 and an empty string; there is no
     * negative button.
     */
    public static void reportProblemDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setPositiveButton("گزارش مشکل و خرابی", (dialogInterface, which) -> new mDialogReport(context, 1, ""))
                .setNeutralButton("ارسال نظر و ایده", (dialogInterface, which) -> new mDialogReport(context, 2, ""))
                .create();
        // getWindow is available once create has run, which is why the builder calls create and
        // not show.
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
    }

    public static void showAboutAppDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(R.layout.about_dialog)
                .setNegativeButton(R.string.title_close, (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
    }

    /**
     * context must be an Activity, because confirming casts it in order to finish the current
     * screen.
     */
    public static void clearCacheAndReset(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.exit_message))
                .setPositiveButton(context.getString(R.string.title_yes), (dialogInterface, which) -> {
                    // Cache is cleared first, so the restarted splash screen begins from the reset
                    // state.
                    Cache.deleteAll();
                    dialogInterface.dismiss();

                    ((Activity) context).finish();
                    // A new SplashActivity is started right after the current activity is
                    // finished.
                    context.startActivity(new Intent(context, SplashActivity.class));
                })
                .setNegativeButton(context.getString(R.string.title_no), (dialogInterface, which) -> dialogInterface.dismiss())
                .create();
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
    }

    public static void supportCall(Context context) {
        Caller.callTo(context, context.getString(R.string.app_support_title), context.getString(R.string.app_support_number));
    }

    public static void shareApplication(Context context) {
        // The share text joins three string resources with newlines, and the chooser lets the user
        // pick the app that receives it.
        String shareBody = context.getString(R.string.app_share_title_part_1) + "\n" + context.getString(R.string.app_share_title_part_2) + "\n" + context.getString(R.string.app_website);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_title));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.app_share_with)));
    }
}
