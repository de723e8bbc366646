package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Toast;

/**
 * Stand-in for the Toasty library (not served by any registry): the toasts the app calls,
 * as plain Android toasts tinted by their kind.
 */
public class Toasty {

    public static Toast normal(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, "#D32F2F");
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, "#388E3C");
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, "#FFA000");
    }

    private static Toast tinted(Context context, CharSequence message, int duration, String color) {
        Toast toast = Toast.makeText(context, message, duration);
        if (toast.getView() != null)
            toast.getView().setBackground(new ColorDrawable(Color.parseColor(color)));
        return toast;
    }
}
