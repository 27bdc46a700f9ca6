/*
 * Exercises one-to-one and group chat through the app's screens on a single emulated device,
 * switching accounts by logging out and back in. Incoming traffic comes from fromPhoneOf, which
 * hands a message to the chat library's server-side send on behalf of the peer. Helpers locate
 * views: page finds a fragment's view among the home screen's fragments and their children, and
 * conversations opens the messages tab. rows, rowViews and conversationRows flatten list children
 * into comparable strings. The tests cover texts and cards, unread counts and notifications, group
 * titles and members, friend remarks, and the sign-in toast.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.SyncGroupInfoService;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.net.CreateGroupHelper;
import com.weltania.chat.ui.fragment.ChatAllHistoryFragment;
import com.weltania.chat.ui.fragment.ContactlistFragment;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.activity.SearchLocalContactActivity;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragment;
import com.weltania.newreviewsandroid.ui.fragment.UpDownFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import netlib.net.HttpClientUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chatting with a friend or a group: the chat screen and the conversations of the messages tab.
 * Several accounts use one phone here; a peer's own phone is played by the chat service's
 * server-side send.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The seeded user 1004 (刘洋), a friend of 1001 only. */
    private static final String LIU_PHONE = "13800131004";
    /**
     * Password of the seeded user above; logOutAndIn uses it to switch to that account.
     */
    private static final String LIU_PASSWORD = "ly123456";

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void friendsSendTextAndCardReadAnswerAndDelete() {
        // Sent before anyone logs in, this group message is waiting when user 1004 logs in later
        // and becomes that user's second conversation.
        fromPhoneOf("1002", "hx3004", "周末去爬山吗？", true);
        // 张明 opens his chat with 王强 from the contact search and, from its details, recommends
        // 王强 to 刘洋: the card goes to 刘洋 and the chat with 刘洋 opens. Blank text is not sent.
        ReviewsHomeActivity home = AppUser.logIn(host);
        ChatActivity chat = openChatFromSearch(home, "王强");
        // The title's right text opens the chat's details screen, from which the partner's card is
        // recommended.
        chat.findViewById(R.id.title_view_right_text).performClick();
        host.waitFor(RecommendToFriendActivity.class, 3000).findViewById(R.id.recommend_layout).performClick();
        // Choosing the recipient by nickname sends the card and moves to the chat with that user,
        // 1004.
        tapContact((ListView) host.waitFor(SendBussinessCardActivity.class, 3000).findViewById(R.id.list), "刘洋");
        chat = (ChatActivity) host.waitFor(ChatActivity.class, 5000);
        assertEquals("1004", chat.getToChatUsername());
        // Whitespace-only text must not be sent, which is why the row list below has exactly two
        // entries.
        send(chat, "   ");
        send(chat, "这是王强的名片");
        // rows renders a card row as name|company and a text row as its text.
        assertEquals(Arrays.asList("王强|北京华信电子科技有限公司", "这是王强的名片"), rows(chat));
        View sent = rowViews(chat).get(1);
        // Hidden progress and status views mean the send finished, rather than being pending or
        // failed.
        assertEquals(View.GONE, sent.findViewById(R.id.pb_sending).getVisibility());
        assertEquals(View.GONE, sent.findViewById(R.id.msg_status).getVisibility());

        // 刘洋 on the same phone: 张明's conversation first, with the digest and two unread.
        ListView list = conversations(logOutAndIn(LIU_PHONE, LIU_PASSWORD));
        // Each entry is name|digest|unread: user 1001's conversation comes first with two unread
        // (the card and the text), and the group conversation second with one.
        assertEquals(Arrays.asList("张明|这是王强的名片|2", "互联网创业交流|周末去爬山吗？|1"), conversationRows(list));
        // Clicking the first visible child only works once the list is laid out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        assertEquals(Arrays.asList("王强|北京华信电子科技有限公司", "这是王强的名片"), rows(chat));
        send(chat, "收到，谢谢");
        chat.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 2000);
        // The unread field is empty because the last message was this user's own and the earlier
        // ones were read on opening.
        assertEquals("张明|收到，谢谢|", conversationRows(list).get(0));

        // 张明 again: 刘洋's answer, then the conversation deleted from the list.
        list = conversations(logOutAndIn(AppUser.PHONE, AppUser.PASSWORD));
        // Back as 1001, the reply from 1004 is the single unread message.
        assertEquals("刘洋|收到，谢谢|1", conversationRows(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        // Index 2 follows the card and the earlier text, so the history survived both account
        // switches.
        assertEquals("收到，谢谢", rows(chat).get(2));
        chat.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 2000);
        list.getChildAt(0).performLongClick();
        // The long press opens an AlertDialog, and its first menu item deletes the conversation.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        host.waitFor(null, 500);
        assertFalse(conversationRows(list).toString().contains("刘洋"));
        // The deletion must reach the chat library's own conversation store as well as the visible
        // list.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("1004"));
    }

    @Test
    public void unreadCountsUntilReadAndANotificationOpensTheChatWhileAway() {
        // The list is open before the messages arrive, so the check below also shows that it
        // refreshes on incoming messages.
        ListView list = conversations(AppUser.logIn(host));
        fromPhoneOf("1003", "1001", "在吗？", false);
        fromPhoneOf("1003", "1001", "下午三点开会", false);
        host.waitFor(null, 500);
        // Two messages from 1003 give one row with the latest text as its digest and a count of 2.
        assertEquals("王强|下午三点开会|2", conversationRows(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        // What comes while the chat is open is read at once.
        fromPhoneOf("1003", "1001", "带上电脑", false);
        host.waitFor(null, 500);
        assertEquals(Arrays.asList("在吗？", "下午三点开会", "带上电脑"), rows(chat));
        chat.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 2000);
        assertEquals("王强|带上电脑|", conversationRows(list).get(0));
        // A total of zero across all conversations shows that opening the chat marked both the
        // earlier and the live messages as read.
        assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());

        // Away from the app, a message comes as a notification that opens its chat.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // Marking the app's only listed process as cached makes the app appear to be in the
        // background, and the next message is then expected to post exactly one notification.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(away));
        fromPhoneOf("1003", "1001", "到了吗？", false);
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The ticker is the sender's name, a colon and the text.
        assertEquals("王强: 到了吗？", String.valueOf(shown.get(0).tickerText));
        // The notification's pending intent is unwrapped through its shadow and started directly,
        // as a tap on it would.
        host.start(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        assertEquals("1003", chat.getToChatUsername());
        // Index 3: the three earlier messages stay above the one that came by notification.
        assertEquals("到了吗？", rows(chat).get(3));
    }

    @Test
    public void groupChatIsTitledWithTheGroupAndShowsWhoSaidWhat() {
        ListView list = conversations(AppUser.logIn(host));
        // A message from 1002 to this group creates its conversation with one unread.
        fromPhoneOf("1002", "hx3002", "本周五发货", true);
        host.waitFor(null, 500);
        assertEquals("物流合作群|本周五发货|1", conversationRows(list).get(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ChatActivity chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        // The group title carries the member count in parentheses.
        assertEquals("物流合作群(3)", ((TextView) chat.findViewById(R.id.title_view_title)).getText().toString());
        View said = rowViews(chat).get(0);
        // In a group chat, each received row shows its sender's nickname.
        assertEquals("李娜", ((TextView) said.findViewById(R.id.nickName)).getText().toString());
        send(chat, "好的");
        assertEquals(Arrays.asList("本周五发货", "好的"), rows(chat));
        chat.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 2000);
        assertEquals("物流合作群|好的|", conversationRows(list).get(0));

        // A group that 李娜's phone makes with 张明 comes with its first message; tapped, it is
        // fetched by its chat id: its chat is titled, and with the group service running (as the
        // alarm keeps it on a device) it is listed by name and its members are stored.
        Robolectric.buildService(SyncGroupInfoService.class).create();
        CreateGroupHelper create = new CreateGroupHelper(RuntimeEnvironment.getApplication());
        // The group is made on behalf of the other test account, with 1001 as the only invited
        // member, so it has two members; the member list is passed as a JSON array string.
        create.update(AppUser.OTHER_USERID, "仓储项目群", "[\"" + AppUser.USERID + "\"]", "", false, true);
        // The request goes straight through the HTTP helper, using the helper's own URL and
        // parameters, without any screen.
        String made = HttpClientUtil.doPostRequest(create.createReqUrl(), create.createReqParams(), RuntimeEnvironment.getApplication());
        // The chat id of the first group in the parsed response is the address the next message is
        // sent to.
        String groupId = ((GetGroupInfoModel) create.parseJson(made)).getGroupsinfo().get(0).getHuanxingroupid();
        fromPhoneOf(AppUser.OTHER_USERID, groupId, "新仓库下周验收", true);
        host.waitFor(null, 500);
        // The new group's conversation is now at the top of the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        chat = (ChatActivity) host.waitFor(ChatActivity.class, 3000);
        assertEquals("仓储项目群(2)", ((TextView) chat.findViewById(R.id.title_view_title)).getText().toString());
        chat.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 2000);
        host.waitFor(null, 500);
        assertEquals("仓储项目群|新仓库下周验收|", conversationRows(list).get(0));
        GroupDao groups = new GroupDao(RuntimeEnvironment.getApplication());
        // Members are found through the stored group's local id, itself looked up by chat id; the
        // count of two is the creator plus 1001.
        assertEquals(2, groups.getGroupMembers(groups.getGroup(groupId).getGroup_id()).size());
    }

    @Test
    public void aFriendsRemarkIsSetFromTheChatsSettings() {
        ChatActivity chat = openChatFromSearch(AppUser.logIn(host), "王强");
        chat.findViewById(R.id.title_view_right_text).performClick();
        Activity settings = host.waitFor(RecommendToFriendActivity.class, 3000);
        settings.findViewById(R.id.remark_layout).performClick();
        Activity remark = host.waitFor(SetFriendRemarkActivity.class, 3000);
        ((EditText) remark.findViewById(R.id.remark_text)).setText("  ");
        // A blank remark is refused with a toast, and the screen stays open.
        remark.findViewById(R.id.title_view_right_text).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) remark.findViewById(R.id.remark_text)).setText("老王");
        remark.findViewById(R.id.title_view_right_text).performClick();
        // Saving returns to the same settings instance, which shows the new remark without being
        // reopened.
        assertSame(settings, host.waitFor(RecommendToFriendActivity.class, 3000));
        assertEquals("老王", ((TextView) settings.findViewById(R.id.current_remark)).getText().toString());
        // The remark is stored on the server's friend link from 1001 to 1003.
        assertEquals("老王", friendLink("1001", "1003").get("remark").getAsString());
    }

    @Test
    public void theDailySignInOfTheMessagesTitleTellsThePointsItAdded() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        conversations(home);
        // On the messages page, the back view acts as the daily sign-in button.
        page(home, ChatAllHistoryFragment.class).findViewById(R.id.back).performClick();
        host.waitFor(null, 1000);
        // The expected points come from the server's signpoints value rather than a fixed number.
        assertEquals("签到成功，积分+" + server.data.get("signpoints").getAsInt(), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear search of the server's friends array for the link from userid to friendid; returns
     * null when there is none.
     */
    private JsonObject friendLink(String userid, String friendid) {
        for (JsonElement e : server.data.getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("userid").getAsString().equals(userid) && link.get("friendid").getAsString().equals(friendid)) {
                return link;
            }
        }
        return null;
    }

    /** The server outlives a test of this class: 王强 keeps his name for the others. */
    @After
    public void clearRemark() {
        // Clears the remark that aFriendsRemarkIsSetFromTheChatsSettings sets; it runs after every
        // test of the class.
        friendLink("1001", "1003").addProperty("remark", "");
    }

    /** What the peer's own phone sends: a text from account from to a user or a group. */
    private static void fromPhoneOf(String from, String to, String text, boolean group) {
        // Built as a send message so the chat library treats from as its author; setReceipt names
        // the user or group id it goes to.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        // The static server-side send delivers the message as account from, so the logged-in
        // client receives it as incoming.
        EMChatManager.serverSendMessage(from, message);
    }

    private ChatActivity openChatFromSearch(ReviewsHomeActivity home, String name) {
        conversations(home);
        // The company tab holds the contact-list fragment, whose search box opens the search
        // screen.
        page(home, UpDownFragment.class).findViewById(R.id.company).performClick();
        host.waitFor(null, 300);
        page(home, ContactlistFragment.class).findViewById(R.id.search_contact_edittext).performClick();
        SearchLocalContactActivity search = (SearchLocalContactActivity) host.waitFor(SearchLocalContactActivity.class, 3000);
        ((EditText) search.findViewById(R.id.search_key)).setText(name);
        tapContact((ListView) search.findViewById(R.id.search_contact_result), name);
        return (ChatActivity) host.waitFor(ChatActivity.class, 3000);
    }

    /** Back to the home screen, the logout of the "me" tab, and the login of another user. */
    private ReviewsHomeActivity logOutAndIn(String phone, String password) {
        // Backs out one screen at a time, pausing after each, until the home screen is in front.
        while (!(host.front() instanceof ReviewsHomeActivity)) {
            host.front().onBackPressed();
            host.waitFor(null, 200);
        }
        ReviewsHomeActivity home = (ReviewsHomeActivity) host.front();
        // This tab button leads to the personal-centre page that holds the logout button.
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        host.waitFor(null, 300);
        page(home, PersonalCenterFragment.class).findViewById(R.id.log_off).performClick();
        // Logs in on the same host after the logout and returns the new home screen.
        return AppUser.logInHere(host, phone, password);
    }

    /** The messages tab's conversation list. */
    private ListView conversations(ReviewsHomeActivity home) {
        // This tab button shows the messages page; the pause gives its list time to fill.
        home.findViewById(R.id.linear_buiness_updown).performClick();
        host.waitFor(null, 500);
        return (ListView) page(home, ChatAllHistoryFragment.class).findViewById(R.id.list);
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        host.waitFor(null, 300);
    }

    /** Each conversation: name|digest|unread count (empty when none is shown). */
    private static List<String> conversationRows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are read, so rows scrolled out of view are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView unread = (TextView) row.findViewById(R.id.unread_msg_number);
            // A hidden unread badge contributes an empty string, which leaves a trailing bar, as
            // in name|digest|.
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.message)).getText() + "|"
                    + (unread.getVisibility() == View.VISIBLE ? unread.getText() : ""));
        }
        return rows;
    }

    /** Each message row: its text, or a card's name|company. */
    private static List<String> rows(ChatActivity chat) {
        List<String> rows = new ArrayList<String>();
        for (View row : rowViews(chat)) {
            // A row that has a card_name view is a card; any other row is read from its text
            // content view.
            TextView card = (TextView) row.findViewById(R.id.card_name);
            rows.add(card != null ? card.getText() + "|" + ((TextView) row.findViewById(R.id.card_company)).getText()
                    : ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        }
        return rows;
    }

    private static List<View> rowViews(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Matches on the adapter item's User nickname rather than on the row view, clicks with a null
     * view, and throws if no item matches.
     */
    private static void tapContact(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof User && name.equals(((User) item).getNick())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /**
     * Searches the home screen's fragments, and one level of their child fragments, for the first
     * fragment of the given type and returns its root view; throws if none is found.
     */
    private static View page(ReviewsHomeActivity home, Class<? extends Fragment> type) {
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
