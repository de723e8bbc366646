/*
 * Builds and shows an AlertDialog from optional parts on the activity's UI thread, adding only the
 * title, icon, message, view and buttons that are supplied, and forces right-to-left layout on the
 * result.
 */
package com.welleto.clinic.custom.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class mDialog {


    /**
     * The context must be an Activity because it is cast to one to reach runOnUiThread. A button
     * is added only when its title is non-empty and its listener is non-null, so a title passed
     * with a null listener drops that button.
     */
    public static void show(final Context context, final Drawable icon, final String title, final String message, final View view, final String positiveButtonTitle, final DialogInterface.OnClickListener positiveClickListener, final String neutralButtonTitle, final DialogInterface.OnClickListener neutralClickListener, final String negativeButtonTitle, final DialogInterface.OnClickListener negativeClickListener) {
        // When called on the UI thread, runOnUiThread runs the lambda at once, so a
        // BadTokenException from show() reaches this catch. From another thread the lambda runs
        // later, and this catch does not cover it.
        try {
            ((Activity) context).runOnUiThread(() -> {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                if (title != null && !title.isEmpty())
                    builder.setTitle(title);

                if (icon != null)
                    builder.setIcon(icon);

                if (message != null && !message.isEmpty())
                    builder.setMessage(message);

                if (view != null)
                    builder.setView(view);

                if (positiveButtonTitle != null && !positiveButtonTitle.isEmpty() && positiveClickListener != null)
                    builder.setPositiveButton(positiveButtonTitle, positiveClickListener);

                if (neutralButtonTitle != null && !neutralButtonTitle.isEmpty() && neutralClickListener != null)
                    builder.setNeutralButton(neutralButtonTitle, neutralClickListener);

                if (negativeButtonTitle != null && !negativeButtonTitle.isEmpty() && negativeClickListener != null)
                    builder.setNegativeButton(negativeButtonTitle, negativeClickListener);

                final AlertDialog alertDialog = builder.create();
                // Right-to-left layout is set on the window's decor view before show(), so the
                // dialog first appears already mirrored.
                alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                alertDialog.show();
            });
        } catch (WindowManager.BadTokenException e) {
        }
    }
}
