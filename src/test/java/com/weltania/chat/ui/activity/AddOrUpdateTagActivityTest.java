/*
 * Drives the label editor as a logged-in user against the stub server. The test adds a label to
 * the first group through the add dialog and moves another label to the second group by long
 * press. It then saves from the title bar and checks the labels both in the server's user record
 * and in the shared preferences.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;

/** The earlier version's label editor: a label is added to a group and one moved to another group. */
@RunWith(RobolectricTestRunner.class)
public class AddOrUpdateTagActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void anAddedAndAMovedLabelAreSavedOnTheServerAndTheDevice() {
        AppUser.logIn(host);
        Activity tags = host.start(new Intent(host.front(), AddOrUpdateTagActivity.class));
        ViewGroup groups = (ViewGroup) tags.findViewById(R.id.contentView);
        // The first child of the content view holds the type 1 group. Its flow layout lists the
        // labels, with the add button as its last child.
        ViewGroup upstream = (ViewGroup) groups.getChildAt(0).findViewById(R.id.layout_label);
        assertEquals("芯片", tagText(upstream, 0));

        upstream.getChildAt(upstream.getChildCount() - 1).findViewById(R.id.layout_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editText)).setText("传感器");
        add.findViewById(R.id.ok).performClick();
        // Read again after the add; the new label is now shown first.
        upstream = (ViewGroup) groups.getChildAt(0).findViewById(R.id.layout_label);
        assertEquals("传感器", tagText(upstream, 0));

        // After the add, index 1 holds the former first label, which is moved to the other group.
        upstream.getChildAt(1).performLongClick();
        Dialog move = ShadowDialog.getLatestDialog();
        TextView toDownstream = (TextView) move.findViewById(R.id.text_move1);
        assertEquals("移至下游", toDownstream.getText().toString());
        toDownstream.performClick();

        // The title bar's right text saves. The two-second wait lets the server update finish
        // before the checks.
        tags.findViewById(R.id.title_view_right_text).performClick();
        host.waitFor(null, 2000);
        // Group type 1 now holds the new label and the one that stayed, while type 2 holds the
        // moved label ahead of its own.
        assertEquals(names("传感器", "服务器"), serverLabels("1"));
        assertEquals(names("芯片", "智能家居"), serverLabels("2"));
        List<NewFilterItemModel> stored = UserInfoSharePreferences.getUserInfo(tags).getLabels();
        // The stored user info keeps the groups in the same order, so index 1 is the second group,
        // with the moved label at its head.
        assertEquals("芯片", stored.get(1).getLabelsitems().get(0).getLabelname());
    }

    private static String tagText(ViewGroup flow, int index) {
        return ((TextView) flow.getChildAt(index).findViewById(R.id.framlayout_text)).getText().toString();
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<String>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /**
     * Collects, in stored order, the label names of the given type for the test user from the live
     * users array. The list is empty if the user or the type is absent.
     */
    private List<String> serverLabels(String type) {
        List<String> found = new ArrayList<String>();
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (AppUser.USERID.equals(user.getAsJsonObject().get("userid").getAsString())) {
                for (JsonElement group : user.getAsJsonObject().getAsJsonArray("labels")) {
                    if (type.equals(group.getAsJsonObject().get("type").getAsString())) {
                        JsonArray items = group.getAsJsonObject().getAsJsonArray("labelsitems");
                        for (JsonElement item : items) {
                            found.add(((JsonObject) item).get("labelname").getAsString());
                        }
                    }
                }
            }
        }
        return found;
    }
}
