package com.weltania.chat.ui.util;

import android.app.Activity;
import android.content.Intent;

import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.newreviewsandroid.WeltaniaChat;

/**
 * The home screen's answers to the chat connection ending: logged in on another device, or the
 * account removed. Both log out and lead to the login screen.
 */
public class MainReceiverUtil {

    /** The same account logged in elsewhere: the screen's conflict dialog. */
    public void showConflictDialog(Activity activity) {
        if (activity instanceof BaseWeltaniaActivity) {
            ((BaseWeltaniaActivity) activity).showConflictDialog();
        }
    }

    /** The account was removed on the server: log out, tell the user, then the login screen. */
    public void showAccountRemovedDialog(final Activity activity) {
        WeltaniaChat.getInstance().logout(null);
        UserInfoSharePreferences.deleteUserInfo(activity);
        PublicDialog dialog = new PublicDialog(activity, R.style.my_dialog);
        dialog.setText(activity.getString(R.string.Logoff_notification), "该帐号已被移除");
        dialog.setLeftBtnGone();
        dialog.setCancelable(false);
        dialog.setListener(new PublicDialog.callBack() {
            public void onRightClick() {
                Intent intent = new Intent(activity, WeltaniaLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

            public void onLeftClick() {
            }
        });
        dialog.show();
    }
}
