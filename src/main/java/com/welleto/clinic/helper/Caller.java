/*
 * Opens the phone dialer, through a chooser titled with the given text, prefilled with a number.
 */
package com.welleto.clinic.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Caller {

    /**
     * Opens the dialer with the number.
     */
    public static void callTo(Context context, String title, String number) {
        try {
            // If no activity can take the intent, the number is shown in a short error toast
            // instead.
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)), title));
        } catch (ActivityNotFoundException e) {
            Toaster.shortError(number);
        }
    }
}
