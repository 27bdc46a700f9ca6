package com.weltania.host;

import android.app.Activity;
import android.widget.EditText;

import com.weltania.chat.R;
import com.weltania.chat.ui.activity.GuideActivity;
import com.weltania.chat.ui.activity.StartPageActivity;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

/**
 * A user of the server stand-in's seed (stubs/server/account.json) who logs in through the app's
 * own screens, as tests of the jobs after login need.
 */
public class AppUser {

    /** The seeded user 1001 (张明, 杭州云帆科技有限公司). */
    public static final String PHONE = "13800138001";
    public static final String PASSWORD = "wt123456";
    public static final String USERID = "1001";

    /** The seeded user 1002 (李娜), a friend of 1001. */
    public static final String OTHER_PHONE = "13800138002";
    public static final String OTHER_PASSWORD = "li654321";
    public static final String OTHER_USERID = "1002";

    /** Logs in the user 1001; see {@link #logIn(AppHost, String, String)}. */
    public static ReviewsHomeActivity logIn(AppHost host) {
        return logIn(host, PHONE, PASSWORD);
    }

    /**
     * From the launcher on a device with no user stored: the guide (first start) or the start
     * page, its login button, the login screen with the phone and password typed in and its login
     * button tapped; returns the home screen once it is in front.
     */
    public static ReviewsHomeActivity logIn(AppHost host, String phone, String password) {
        startPage(host).findViewById(R.id.loginbutton).performClick();
        return logInHere(host, phone, password);
    }

    /**
     * From the home screen: the log-off of the "me" tab, which leads to the login screen, where
     * another user logs in; returns that user's home screen.
     */
    public static ReviewsHomeActivity switchUser(AppHost host, ReviewsHomeActivity home, String phone, String password) {
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        host.waitFor(null, 300);
        home.findViewById(R.id.log_off).performClick();
        return logInHere(host, phone, password);
    }

    /**
     * On the login screen, which is in front or coming (as after a logout): the phone and password
     * typed in and its login button tapped; returns the home screen once it is in front.
     */
    public static ReviewsHomeActivity logInHere(AppHost host, String phone, String password) {
        Activity login = at(host.waitFor(WeltaniaLoginActivity.class, 3000), WeltaniaLoginActivity.class);
        ((EditText) login.findViewById(R.id.phonenumber)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return at(host.waitFor(ReviewsHomeActivity.class, 10000), ReviewsHomeActivity.class);
    }

    /**
     * From the launcher on a device with no user stored to the start page (its register and login
     * buttons), through the guide on a first start.
     */
    public static StartPageActivity startPage(AppHost host) {
        host.launch();
        long end = System.currentTimeMillis() + 8000;
        while (!(host.front() instanceof StartPageActivity) && System.currentTimeMillis() < end) {
            if (host.front() instanceof GuideActivity) {
                host.front().findViewById(R.id.guide_start).performClick();
            }
            host.waitFor(StartPageActivity.class, 200);
        }
        return at(host.front(), StartPageActivity.class);
    }

    private static <T extends Activity> T at(Activity front, Class<T> type) {
        if (!type.isInstance(front)) {
            throw new AssertionError("expected " + type.getSimpleName() + " in front, was " + front);
        }
        return type.cast(front);
    }
}
