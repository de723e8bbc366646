/*
 * Prompts the user to update the app, based on version numbers read from Cache, and opens a store
 * page or a cached download link. checkUpdates decides whether the prompt is forced, updateApp
 * builds the dialog, and download launches the view intent.
 */
package com.welleto.clinic.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welleto.clinic.Constant;

public class Updater {

    /**
     * The minimum-version value is tested first, so when both cached values exceed 10 only the
     * forced dialog appears; with neither above 10 nothing is shown.
     */
    public static void checkUpdates(Context context) {
        if (Cache.getInt(Constant.Cache.LAST_MIN_APP_VERSION) > 10)
            updateApp(true, context);
        else if (Cache.getInt(Constant.Cache.LAST_APP_VERSION) > 10)
            updateApp(false, context);
    }

    /**
     * In forced mode both buttons finish the activity and the dialog cannot be cancelled, so
     * context must be an Activity or the cast throws.
     */
    private static void updateApp(boolean forced, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (forced) {
            builder.setMessage("این نسخه پشتیبانی نمی شود ، لطفا نسخه جدید را دانلود نمایید");
            builder.setPositiveButton("دانلود", (dialog, which) -> {
                download(context);
                ((Activity) context).finish();
            });
            builder.setNegativeButton("خروج از اپلیکیشن", (dialog, which) -> {
                dialog.dismiss();
                ((Activity) context).finish();
            });
            builder.setCancelable(false);
        } else {
            builder.setMessage("نسخه جدید موجود می باشد");
            builder.setPositiveButton("دانلود", (dialog, which) -> download(context));
            builder.setNegativeButton("انصراف", (dialog, which) -> dialog.dismiss());
        }
        // show() returns the created dialog, whose window decor view is then laid out
        // right-to-left.
        builder.show().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * If no app handles the market: URI, the ActivityNotFoundException is caught and the
     * APK_DOWNLOAD_URL string from Cache is opened instead; an exception from that second start is
     * not caught here.
     */
    public static void download(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welleto.clinic")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Cache.getString(Constant.Cache.APK_DOWNLOAD_URL))));
        }

    }

}
