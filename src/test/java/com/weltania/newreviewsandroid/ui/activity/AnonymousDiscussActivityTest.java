/*
 * Opens the show feed as the second user, switches to the anonymous shows, and opens the
 * discussion of the first item. A comment sent there must appear under the anonymous nickname and
 * raise that show's commitcount on the server to 1. A reply to that comment and a plain comment
 * are then sent through send, and the parentId the server received tells them apart: not "0" for
 * the reply, "0" for the top-level comment. An @After step writes the seeded data back so other
 * tests see the server as it was.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The discussion under an anonymous show of the show feed: a comment appears without its writer's name. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousDiscussActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * A deep copy taken when the test object is built, so later changes to server.data do not
     * reach it.
     */
    private final JsonObject seed = server.data.deepCopy();

    @After
    public void restoreServer() {
        // Each top-level key of the copy replaces the live value, undoing changes inside arrays
        // such as the shows' comment counts; keys added during the test are left in place.
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key));
        }
    }

    @Test
    public void aCommentAppearsUnderTheWritersAnonymousNickname() {
        // 李娜 goes by 路过的猫 among the anonymous shows; the newest is 403.
        ShowActivity show = ShowActivityTest.open(host, AppUser.OTHER_PHONE, AppUser.OTHER_PASSWORD);
        show.findViewById(R.id.btn_anonymous).performClick();
        ListView feed = ShowActivityTest.list(host, show, 3);
        // Header views come first among the ListView's children, so index getHeaderViewsCount is
        // the first show of the feed.
        feed.getChildAt(feed.getHeaderViewsCount()).findViewById(R.id.comment_count).performClick();
        Activity thread = host.waitFor(AnonymousDiscussActivity.class, 3000);

        ((EditText) thread.findViewById(R.id.edit_content)).setText("真的假的？");
        thread.findViewById(R.id.text_send).performClick();
        ListView list = (ListView) thread.findViewById(R.id.listview);
        View row = null;
        // Polls up to 50 times in 100 ms steps until the list has a child beyond its headers and
        // footers; if none appears, row stays null and the next line fails.
        for (int i = 0; i < 50 && row == null; i++) {
            host.waitFor(null, 100);
            if (list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                row = list.getChildAt(list.getHeaderViewsCount());
            }
        }
        assertEquals("真的假的？", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        assertEquals("路过的猫", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        // Only the entry whose showid is 403 is checked; every other show in the array is skipped.
        for (JsonElement e : server.data.getAsJsonArray("anonymousshows")) {
            if ("403".equals(e.getAsJsonObject().get("showid").getAsString())) {
                assertEquals(1, e.getAsJsonObject().get("commitcount").getAsInt());
            }
        }

        // A reply to that comment, then a comment of her own: only the reply has a parent.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        // Any parentId other than "0" passes, so the reply is only required to have some parent.
        assertFalse("0".equals(send(thread, "同问")));
        assertEquals("0", send(thread, "有人知道吗？"));
    }

    /** Sends a comment once the box is empty again, and returns the parentId that the server got. */
    private String send(Activity thread, String text) {
        EditText box = (EditText) thread.findViewById(R.id.edit_content);
        box.setText(text);
        thread.findViewById(R.id.text_send).performClick();
        // An emptied box is the sign that the send finished; after 50 tries, about 5 s, the method
        // goes on anyway, and the form check shows whether the comment was sent.
        for (int i = 0; i < 50 && box.getText().length() > 0; i++) {
            host.waitFor(null, 100);
        }
        Map<String, String> form = server.lastForm("/api/JuAnonymousShow/AddComment");
        // Matching the text shows this form belongs to this send, not an earlier one.
        assertEquals(text, form.get("comment"));
        return form.get("parentId");
    }
}
