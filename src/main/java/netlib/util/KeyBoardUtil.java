/*
 * Hides, requests or checks the soft keyboard through the InputMethodManager and the activity's
 * window.
 */
package netlib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used, so hiding still targets this
        // activity's window.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Asks for the soft keyboard when the screen shows.
     */
    public static void showSoftKeyboard(Activity activity) {
        // This changes the window's soft input mode rather than opening the keyboard directly.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Whether the soft keyboard is open for this EditText.
     */
    public static boolean openSoftKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result is the input method's isActive answer for this view.
        return imm.isActive(editText);
    }
}
