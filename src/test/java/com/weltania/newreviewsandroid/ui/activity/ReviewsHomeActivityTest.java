/*
 * Logs in and clicks the home screen's five bottom buttons. After each click, it checks the pager
 * position and every button's label colour and icon. It then inspects four tabs: the reviews
 * list's type-3 rows, the industry page's loaded URL, the single conversation on the messages tab,
 * and the company shown on the personal centre. Before that login, a text message is sent through
 * the chat service under another account, so the logged-in user has exactly one conversation. A
 * second test logs in a user with no conversations and follows the empty-messages hint to the
 * add-phone-contact screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.ui.activity.AddPhoneContactActivity;
import com.weltania.chat.ui.fragment.ChatAllHistoryFragment;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.HomeBuinessItemModel;
import com.weltania.newreviewsandroid.ui.fragment.CommentFragment;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragment;
import com.weltania.newreviewsandroid.ui.fragment.SociallyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its five bottom buttons switch the tab, the button's colour and icon; each tab loads. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsHomeActivityTest {

    /**
     * The five arrays are parallel: index i names the same tab's button, label, icon and drawables
     * in each. The loop below checks that index i is also pager position i.
     */
    private static final int[] BUTTONS = {R.id.linear_buiness_xiu, R.id.linear_buiness_reviews,
            R.id.linear_buiness_shejiao, R.id.linear_buiness_updown, R.id.linear__buiness_xinyong};
    private static final int[] LABELS = {R.id.btn_buiness_xiu, R.id.btn_buiness_reviews,
            R.id.btn_buiness_shejiao, R.id.btn_buiness_updown, R.id.btn_buiness_xinyong};
    private static final int[] ICONS = {R.id.img_show, R.id.img_buiness, R.id.img_shejiao, R.id.img_up_down,
            R.id.img_xinyong};
    private static final int[] SELECTED = {R.drawable.home_bottom_tab_select, R.drawable.company_bottom_tab_select,
            R.drawable.industry_bottom_tab_select, R.drawable.message_bottom_tab_select,
            R.drawable.person_bottom_tab_select};
    private static final int[] UNSELECTED = {R.drawable.home_bottom_tab_select_no,
            R.drawable.company_bottom_tab_select_no, R.drawable.industry_bottom_tab_select_no,
            R.drawable.message_bottom_tab_select_no, R.drawable.person_bottom_tab_select_no};

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void bottomButtonsSwitchTheTabAndItsColourAndIconAndEachTabLoads() {
        // A message from 李娜 waits in the chat service for 1001's login.
        EMChatManager chat = EMChatManager.getInstance();
        chat.login("1002", "hx1002", null);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("明天见"));
        message.setReceipt("1001");
        chat.sendMessage(message, null);
        chat.logout(null);

        ReviewsHomeActivity home = AppUser.logIn(host);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Tab 0 is visited last, so every tab is checked after being clicked into from another
        // tab.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            home.findViewById(BUTTONS[tab]).performClick();
            host.waitFor(null, 500);
            assertEquals(tab, pager.getCurrentItem());
            for (int i = 0; i < BUTTONS.length; i++) {
                int colour = ((TextView) home.findViewById(LABELS[i])).getCurrentTextColor();
                // The assertion compares booleans: a label's colour must differ from R.color.sign
                // exactly when it is the clicked tab. For example, after clicking tab 2, label 2
                // must differ and labels 0, 1, 3 and 4 must all equal sign.
                assertEquals(i == tab, colour != home.getResources().getColor(R.color.sign));
                // getDrawable returns a new Drawable object each time, so the icons are compared
                // by ConstantState, which drawables from the same resource share.
                assertEquals(home.getDrawable(i == tab ? SELECTED[i] : UNSELECTED[i]).getConstantState(),
                        ((ImageView) home.findViewById(ICONS[i])).getDrawable().getConstantState());
            }
        }

        // Reviews: the most liked of the server's reviews, then the newest of companies in 1001's city.
        ListAdapter reviews = ((ListView) page(home, CommentFragment.class).findViewById(R.id.list)).getAdapter();
        // Only HomeBuinessItemModel rows of type 3 are collected; the other rows in the adapter
        // are skipped.
        List<String> near = new ArrayList<String>();
        for (int i = 0; i < reviews.getCount(); i++) {
            Object row = reviews.getItem(i);
            if (row instanceof HomeBuinessItemModel && ((HomeBuinessItemModel) row).getType() == 3) {
                near.add(((HomeBuinessItemModel) row).getCompanytname());
            }
        }
        assertEquals(Arrays.asList("杭州嘉和酒店管理有限公司", "杭州绿源食品有限公司", "杭州云帆科技有限公司"), near);
        // Industry social: the page the server serves.
        WebView web = (WebView) page(home, SociallyFragment.class).findViewById(R.id.webview);
        // Only the URL prefix is checked: the socially_html_url string followed by the page path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(home.getString(R.string.socially_html_url)
                + "/api_juxin/html/bigData/entBigDataForJuXin.html"));
        // Messages: the conversation from the chat service.
        ListView conversations = (ListView) page(home, ChatAllHistoryFragment.class).findViewById(R.id.list);
        // Exactly one conversation is expected: the one from the message sent before login.
        assertEquals(1, conversations.getAdapter().getCount());
        assertEquals("明天见", ((TextView) conversations.getChildAt(0).findViewById(R.id.message)).getText().toString());
        // Me: the user's profile from the server.
        assertEquals("杭州云帆科技有限公司",
                ((TextView) page(home, PersonalCenterFragment.class).findViewById(R.id.text_company)).getText().toString());
    }

    @Test
    public void theMessagesTabOfAUserWithoutConversationsOffersToAddPhoneContacts() {
        // 刘洋 (1004): no one has written to him.
        ReviewsHomeActivity home = AppUser.logIn(host, "13800131004", "ly123456");
        home.findViewById(R.id.linear_buiness_updown).performClick();
        // page throws if the messages fragment is not attached yet; its hint view is then polled.
        android.view.View messages = page(home, ChatAllHistoryFragment.class);
        android.view.View hint = messages.findViewById(R.id.no_chatAllhistory);
        // The hint becomes visible only after the conversation load finds nothing, so the test
        // polls up to 50 × 100 ms.
        for (int i = 0; i < 50 && hint.getVisibility() != android.view.View.VISIBLE; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(android.view.View.VISIBLE, hint.getVisibility());
        hint.findViewById(R.id.add_phone_contact).performClick();
        assertNotNull(host.waitFor(AddPhoneContactActivity.class, 3000));
    }

    /**
     * Searches the top-level fragments and each one's child fragments, one level deep. It returns
     * the first match's view, which may be null if that view is not yet created. If nothing
     * matches, it throws an AssertionError naming the fragment type.
     */
    private static android.view.View page(ReviewsHomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return child.getView();
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
