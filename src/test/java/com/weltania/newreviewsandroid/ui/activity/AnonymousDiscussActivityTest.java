package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;

/**
 * The discussion under an anonymous show, opened as the anonymous feed's rows open it: a comment
 * appears without its writer's name.
 */
@RunWith(RobolectricTestRunner.class)
public class AnonymousDiscussActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private final JsonObject seed = server.data.deepCopy();

    @After
    public void restoreServer() {
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key));
        }
    }

    @Test
    public void aCommentAppearsUnderTheAnonymousName() {
        Activity home = AppUser.logIn(host);
        Intent intent = new Intent(home, AnonymousDiscussActivity.class);
        intent.putExtra(AnonymousDiscussActivity.SHOWID, "401");
        intent.putExtra("type", "0");
        Activity thread = host.start(intent);

        ((EditText) thread.findViewById(R.id.edit_content)).setText("真的假的？");
        thread.findViewById(R.id.text_send).performClick();
        ListView list = (ListView) thread.findViewById(R.id.listview);
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) {
            host.waitFor(null, 100);
            if (list.getChildCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()) {
                row = list.getChildAt(list.getHeaderViewsCount());
            }
        }
        assertEquals("真的假的？", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        assertEquals("匿名用户", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals(1, server.data.getAsJsonArray("anonymousshows").get(0).getAsJsonObject().get("commitcount").getAsInt());
    }
}
