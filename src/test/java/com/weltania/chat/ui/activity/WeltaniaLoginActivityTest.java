package com.weltania.chat.ui.activity;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 2: log in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WeltaniaLoginActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void phoneAndPasswordLeadHomeWithTheUserStoredAndLoggedInToChat() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        assertNotNull(home);
        assertEquals(AppUser.USERID, UserInfoSharePreferences.getUserInfo(RuntimeEnvironment.getApplication()).getUserid());
        assertEquals("wt1001", EMChatManager.getInstance().getCurrentUser());
        assertTrue("the friends were synced", WeltaniaChat.getInstance().getContactList().containsKey(AppUser.OTHER_USERID));
    }
}
