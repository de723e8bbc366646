/*
 * Shows styled toast messages through the Toasty library using the application context from App,
 * so callers need no Context of their own. Each public method fixes a duration and a style code
 * and passes them to showToast, which picks the matching Toasty style.
 */
package com.welleto.clinic.helper;

import android.widget.Toast;

import com.welleto.clinic.App;

import es.dmoral.toasty.Toasty;

public class Toaster {
    /**
     * Style codes are compared only inside showToast; a value matching none of ERROR, SUCCESS or
     * ALERT falls through to the plain style.
     */
    private static final int ALERT = -2;
    private static final int ERROR = -1;
    private static final int NORMAL = 0;
    private static final int SUCCESS = 1;


    public static void shortNormal(String message) {
        showToast(message, false, NORMAL);
    }

    public static void shortError(String message) {
        showToast(message, false, ERROR);
    }

    public static void shortSuccess(String message) {
        showToast(message, false, SUCCESS);
    }

    public static void shortAlert(String message) {
        showToast(message, false, ALERT);
    }

    public static void longNormal(String message) {
        showToast(message, true, NORMAL);
    }

    public static void longError(String message) {
        showToast(message, true, ERROR);
    }

    public static void longSuccess(String message) {
        showToast(message, true, SUCCESS);
    }

    public static void longAlert(String message) {
        showToast(message, true, ALERT);
    }

    /**
     * isLong selects Toast.LENGTH_LONG over LENGTH_SHORT. The type is tested as ERROR, then
     * SUCCESS, then ALERT, and anything else, including NORMAL, is shown with Toasty.normal, which
     * here takes no trailing boolean argument.
     */
    private static void showToast(String message, boolean isLong, int type) {
        if (type == ERROR) {
            Toasty.error(App.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, false).show();
        } else if (type == SUCCESS) {
            Toasty.success(App.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, false).show();
        } else if (type == ALERT) {
            Toasty.warning(App.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, false).show();
        } else {
            Toasty.normal(App.getContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
