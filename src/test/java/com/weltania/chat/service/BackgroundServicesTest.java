/*
 * Robolectric tests of the app's background parts: the repeating alarm, the services it starts,
 * friend-request notifications and group sync. Each test runs against the stub AppServer. The
 * friends, groups and users arrays are deep-copied when the test object is built, then put back
 * after every test, with friend requests emptied. servicesTheAlarmStarts is the shared path: it
 * fires the alarm, runs AlarmService and returns the intents for the group sync and network
 * services, which the tests then create themselves.
 */
package com.weltania.chat.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.net.FriendRequestHelper;
import com.weltania.chat.service.util.AlarmService;
import com.weltania.chat.service.util.Alarmreceiver;
import com.weltania.chat.ui.activity.BuseinessYsActivity;
import com.weltania.chat.ui.activity.NewFriendsMsgActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.WeltaniaChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;

import netlib.net.HttpClientUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's background parts, driven the way Android drives them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {

    /**
     * JUnit builds a new instance for each test method, so every test starts the server and takes
     * its own snapshots below.
     */
    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication started = shadowOf(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * The copies are deep, so changes a test makes to the live arrays never reach the snapshot
     * that restoreServer puts back.
     */
    private final JsonArray friends = server.data.getAsJsonArray("friends").deepCopy();
    private final JsonArray groups = server.data.getAsJsonArray("groups").deepCopy();
    private final JsonArray users = server.data.getAsJsonArray("users").deepCopy();

    @After
    public void restoreServer() {
        // The snapshots become the live arrays again, and friend requests are reset to empty
        // whatever the test added.
        server.data.add("friends", friends);
        server.data.add("groups", groups);
        server.data.add("users", users);
        server.data.add("friendrequests", new JsonArray());
    }

    @Test
    public void afterLoginTheAlarmStartsTheServices() {
        AppUser.logIn(host);

        // AlarmService starts the group sync service first and the network service second. The
        // other tests rely on this order when they index the returned array.
        Intent[] services = servicesTheAlarmStarts();
        assertEquals(SyncGroupInfoService.class.getName(), services[0].getComponent().getClassName());
        assertEquals(NetWorkService.class.getName(), services[1].getComponent().getClassName());
    }

    @Test
    public void aFriendRequestFromAnotherAccountIsPickedUpListedAndNotified_tappingItOpensTheRequests_withoutVerificationItIsAccepted() {
        // Drops the friendship between the two accounts in either direction, so the incoming
        // request is a new one.
        unfriend(AppUser.USERID, AppUser.OTHER_USERID);
        AppUser.logIn(host);
        // Only onCreate runs here; the invite broadcasts below are expected to reach the service
        // created from the alarm's intent.
        Robolectric.buildService(NetWorkService.class, servicesTheAlarmStarts()[1]).create();

        // 李娜 (1002) asks 张明 (1001) to be friends: her request is on the server, and the chat
        // service tells 张明's device of the invitation, as the chat SDK's contact listener does.
        JsonObject request = new JsonObject();
        request.addProperty("userid", AppUser.OTHER_USERID);
        request.addProperty("friendid", AppUser.USERID);
        request.addProperty("reason", "我是上海东方物流的李娜");
        request.addProperty("sendtime", "2026/12/17 09:30:00");
        request.addProperty("processstate", "0");
        server.data.getAsJsonArray("friendrequests").add(request);
        InviteMessage invite = new InviteMessage();
        // The broadcast carries only the sender id. The name and reason shown later must therefore
        // come from the request placed on the server.
        invite.setFrom("1002");
        app.sendBroadcast(new Intent(app.getPackageName() + NetWorkService.INVITE_MESSAGE_INTENT)
                .putExtra(NetWorkService.MESSAGE_TYPE_KEY, NetWorkService.REQ_NET_TYPE)
                .putExtra(NetWorkService.MESSAGE, invite));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 50 times at 100 ms, because the notification appears only once the service
        // has handled the invite.
        for (int i = 0; i < 50 && shadowOf(nm).size() == 0; i++) {
            host.waitFor(null, 100);
        }
        assertEquals("one notification of the request", 1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("李娜请求添加你为好友", shadowOf(notification).getContentTitle().toString());

        try {
            // Sends the notification's PendingIntent as a tap would. Any failure is rethrown as an
            // AssertionError so the test fails with its cause.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        NewFriendsMsgActivity requests = (NewFriendsMsgActivity) host.waitFor(NewFriendsMsgActivity.class, 3000);
        assertNotNull("tapping the notification opens the friend requests", requests);
        assertEquals("新朋友", ((TextView) requests.findViewById(R.id.title_view_title)).getText().toString());
        ListView list = (ListView) requests.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李娜", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("我是上海东方物流的李娜", ((TextView) row.findViewById(R.id.message)).getText().toString());
        // 张明 verifies who adds him (the seed's isfriend 1): the request waits for his answer.
        assertEquals(app.getString(R.string.agree), ((TextView) row.findViewById(R.id.user_state)).getText().toString());
        assertTrue(row.findViewById(R.id.user_state).isEnabled());
        requests.finish();

        // With the verification turned off on the privacy screen, 陈静's request from her phone
        // is accepted at once, as the request list shows it.
        host.start(new Intent(app, BuseinessYsActivity.class)).findViewById(R.id.yz_addfriend_switch).performClick();
        host.waitFor(null, 1000);
        FriendRequestHelper ask = new FriendRequestHelper(app);
        ask.update("1005", AppUser.USERID, "我是陈静");
        // The request from account 1005 is posted to the server with the app's own request helper,
        // as the other phone would send it.
        HttpClientUtil.doPostRequest(ask.createReqUrl(), ask.createReqParams(), app);
        invite.setFrom("1005");
        app.sendBroadcast(new Intent(app.getPackageName() + NetWorkService.INVITE_MESSAGE_INTENT)
                .putExtra(NetWorkService.MESSAGE_TYPE_KEY, NetWorkService.REQ_NET_TYPE)
                .putExtra(NetWorkService.MESSAGE, invite));
        // Waits for a second notification, the sign that the service has handled this invite too.
        for (int i = 0; i < 50 && shadowOf(nm).size() < 2; i++) {
            host.waitFor(null, 100);
        }
        list = (ListView) host.start(new Intent(app, NewFriendsMsgActivity.class)).findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Row order is not assumed. Each row's expected state follows from its name: accepted for
        // the 1005 request, still awaiting an answer for the first one.
        for (int i = 0; i < 2; i++) {
            row = list.getAdapter().getView(i, null, list);
            assertEquals(((TextView) row.findViewById(R.id.name)).getText().toString().equals("陈静")
                    ? app.getString(R.string.Has_agreed_to) : app.getString(R.string.agree),
                    ((TextView) row.findViewById(R.id.user_state)).getText().toString());
        }
        // Checks the raw JSON text for a pair with userid 1001 and friendid 1005, in that key
        // order.
        assertTrue("the server made them friends", server.data.getAsJsonArray("friends").toString()
                .contains("{\"userid\":\"1001\",\"friendid\":\"1005\""));
    }

    @Test
    public void aGroupChangedOnTheServerIsSyncedWhenItsChangeIsBroadcast() {
        AppUser.logIn(host);
        // Only the group sync service is created, from the first intent the alarm starts.
        Robolectric.buildService(SyncGroupInfoService.class, servicesTheAlarmStarts()[0]).create();

        // 李娜 adds 张明 to her group; the group's screen tells the app it changed.
        JsonObject group = new JsonObject();
        group.addProperty("groupid", "3901");
        group.addProperty("huanxingroupid", "hx3901");
        group.addProperty("groupname", "物流新群");
        group.addProperty("owner", AppUser.OTHER_USERID);
        JsonArray members = new JsonArray();
        members.add(AppUser.OTHER_USERID);
        members.add(AppUser.USERID);
        group.add("members", members);
        server.data.getAsJsonArray("groups").add(group);
        assertNull(WeltaniaChat.getInstance().getGroupList().get("hx3901"));
        // The broadcast names the server group id 3901, while the device's group list is keyed by
        // the chat-side id hx3901. The poll below therefore looks up hx3901.
        app.sendBroadcast(new Intent(app.getPackageName() + "GroupInfoChanged")
                .putExtra("SyncMode", 6).putExtra("GroupID", "3901"));

        for (int i = 0; i < 50 && WeltaniaChat.getInstance().getGroupList().get("hx3901") == null; i++) {
            host.waitFor(null, 100);
        }
        assertEquals("物流新群", WeltaniaChat.getInstance().getGroupList().get("hx3901").getGroupname());
        // Both members were also stored in the local group table under the server id.
        assertEquals(2, new GroupDao(app).getGroupMembers("3901").size());
    }

    @Test
    public void aBootReArmsTheRepeatingAlarm() {
        // A fresh test has no alarm set, so any alarm found afterwards comes from the boot
        // broadcast.
        assertNull(alarms.peekNextScheduledAlarm());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receiver and anything it posts.
        shadowOf(Looper.getMainLooper()).idle();

        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("the boot broadcast sets the alarm again", alarm);
        // The alarm repeats every five minutes: 5 × 60 × 1000 = 300000 ms.
        assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
        // The alarm's PendingIntent broadcasts arui.alarm.action explicitly to Alarmreceiver.
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("arui.alarm.action", fires.getAction());
        assertEquals(Alarmreceiver.class.getName(), fires.getComponent().getClassName());
    }

    /**
     * Fires the app's repeating alarm as Android would, runs the service its broadcast starts
     * (AlarmService) and returns the services that one starts (those started before are passed over).
     */
    private Intent[] servicesTheAlarmStarts() {
        // The loop body is empty because each call itself takes one started intent off the queue.
        // Draining ends when it returns null.
        while (started.getNextStartedService() != null) {
        }
        ScheduledAlarm repeating = null;
        // If several alarms carry the action, the last one listed is used.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("arui.alarm.action".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                repeating = alarm;
            }
        }
        assertNotNull("the repeating alarm is set", repeating);
        // Firing only queues the broadcast. Idling the main looper runs the receiver, which starts
        // AlarmService.
        alarms.fireAlarm(repeating);
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarmService = started.getNextStartedService();
        assertNotNull("the alarm's broadcast starts a service", alarmService);
        assertEquals(AlarmService.class.getName(), alarmService.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1 to onStartCommand, where AlarmService starts
        // the two services read next, in start order.
        Robolectric.buildService(AlarmService.class, alarmService).create().startCommand(0, 1);
        return new Intent[]{started.getNextStartedService(), started.getNextStartedService()};
    }

    /**
     * Rebuilds the friends array from the snapshot without any pair of a and b in either
     * direction, then makes it live. Deep copies keep the snapshot untouched for restoring.
     */
    private void unfriend(String a, String b) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : friends) {
            String u = e.getAsJsonObject().get("userid").getAsString();
            String f = e.getAsJsonObject().get("friendid").getAsString();
            if (!(u.equals(a) && f.equals(b)) && !(u.equals(b) && f.equals(a))) {
                kept.add(e.deepCopy());
            }
        }
        server.data.add("friends", kept);
    }
}
