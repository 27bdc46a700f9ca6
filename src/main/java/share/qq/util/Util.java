/*
 * Keeps at most one result dialog open at a time through the static mDialog. showResultDialog
 * closes the previous dialog before storing the new one, and dismissDialog closes and forgets it.
 * toastMessage posts its toast through runOnUiThread, so callers on any thread can use it.
 */
package share.qq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

/**
 * Dialog and toast helpers for the QQ login flow.
 */
public class Util {

    /** The last dialog shown by showResultDialog, closed by dismissDialog. */
    private static Dialog mDialog;

    public static void showResultDialog(Activity activity, String msg, String title) {
        dismissDialog();
        mDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void dismissDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // The field is cleared even when the dialog was no longer showing, so the static field
            // drops its reference in both cases.
            mDialog = null;
        }
    }
}
