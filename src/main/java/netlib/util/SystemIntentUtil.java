package netlib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Hands a phone number or an e-mail address to the system's dialer or mail app.
 */
public class SystemIntentUtil {

    private static final String TAG = "SystemIntentUtil";

    /**
     * Opens the dialer with the number (a bare number or a "tel:" link).
     */
    public static void goTel(Context context, String tel) {
        goTel(context, tel, null);
    }

    /**
     * As goTel(context, tel); with a chooserTitle the user picks the dialer app under that title.
     */
    public static void goTel(Context context, String tel, String chooserTitle) {
        String uri = tel.startsWith("tel:") ? tel : "tel:" + tel;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        start(context, chooserTitle == null ? intent : Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Opens the mail app with the address and subject filled in (either may be empty).
     */
    public static void goEmail(Context context, String address, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app handles " + intent.getData());
        }
    }
}
