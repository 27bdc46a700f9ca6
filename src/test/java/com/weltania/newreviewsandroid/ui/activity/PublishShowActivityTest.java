/*
 * Opens the show feed as the test user and publishes two shows. The first has text and a generated
 * gallery photo, and must appear first in feed list 1 with that photo. The second is anonymous: it
 * is refused while empty, then appears first in list 3 under the nickname the server assigned. The
 * four server collections that publishing touches are deep-copied when the test instance is built
 * and restored after each test. All waiting is done by polling host.waitFor in 100 ms steps for a
 * bounded number of tries.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Publishing a show from the show feed, with a photo from the gallery, or anonymously. */
@RunWith(RobolectricTestRunner.class)
public class PublishShowActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private final JsonArray shows = server.data.getAsJsonArray("shows").deepCopy();
    private final JsonArray anonymousShows = server.data.getAsJsonArray("anonymousshows").deepCopy();
    private final JsonObject anonymousNames = server.data.getAsJsonObject("anonymousnames").deepCopy();
    /**
     * Like the three copies above, this is taken per test instance, before anything is published.
     */
    private final JsonArray showImages = server.data.getAsJsonArray("showimages").deepCopy();

    @After
    public void restoreServer() {
        server.data.add("shows", shows);
        server.data.add("anonymousshows", anonymousShows);
        server.data.add("anonymousnames", anonymousNames);
        server.data.add("showimages", showImages);
    }

    @Test
    public void aShowWithTextAndAPhotoFromTheGalleryComesFirstInTheFeedWithThePhoto() throws IOException {
        ShowActivity show = ShowActivityTest.open(host, AppUser.PHONE, AppUser.PASSWORD);
        show.findViewById(R.id.rightView).performClick();
        Activity publish = host.waitFor(PublishShowActivity.class, 3000);
        assertEquals("发布秀", ((TextView) publish.findViewById(R.id.titleview)).getText().toString());

        File photo = photo();
        host.setGalleryPicture(photo);
        GridView photos = (GridView) publish.findViewById(R.id.gridview);
        // While no photo is chosen, cell 0 is the add cell. Clicking it opens a dialog, and its
        // right button leads to the gallery, which the host answers with the photo set just above.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        host.waitFor(null, 200);
        ShadowDialog.getLatestDialog().findViewById(com.weltania.chat.R.id.public_dialog_right).performClick();
        // After the photo is added, the grid holds the photo cell and the add cell.
        for (int i = 0; i < 50 && photos.getAdapter().getCount() < 2; i++) {
            host.waitFor(null, 100);
        }
        assertEquals("the photo and the add cell", 2, photos.getAdapter().getCount());
        ((EditText) publish.findViewById(R.id.edit_content)).setText("新产品发布会顺利结束！");
        publish.findViewById(R.id.text_submit).performClick();

        // assertSame checks that publishing returns to the same ShowActivity instance, not a new
        // one.
        assertSame(show, host.waitFor(ShowActivity.class, 3000));
        ListView nearby = ShowActivityTest.list(host, show, 1);
        // The feed refreshes asynchronously, so the loop waits until the first row carries the
        // publisher's nickname.
        for (int i = 0; i < 50 && !"张明".equals(ShowActivityTest.names(nearby).get(0)); i++) {
            host.waitFor(null, 100);
        }
        // The extra wait lets the row views finish binding before they are read.
        host.waitFor(null, 100);
        // Skipping the header views reaches the first data row.
        View first = nearby.getChildAt(nearby.getHeaderViewsCount());
        assertEquals("张明", ((TextView) first.findViewById(R.id.share_user_nickname)).getText().toString());
        assertEquals("新产品发布会顺利结束！", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // The row shows the photo as the server stand-in serves it back (the placeholder is 24 wide).
        ImageView picture = (ImageView) first.findViewById(R.id.share_image);
        // The generated photo is 64 pixels wide, so a width of 64 shows the photo itself has
        // replaced the placeholder. width returns -1 until a BitmapDrawable is set.
        for (int i = 0; i < 50 && width(picture) != 64; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(64, width(picture));
    }

    @Test
    public void anAnonymousShowGoesOutUnderTheNicknameTheServerGave_anEmptyOneIsRefused() {
        ShowActivity show = ShowActivityTest.open(host, AppUser.PHONE, AppUser.PASSWORD);
        // Switching the feed to anonymous mode first makes the publisher open with the anonymous
        // nickname field.
        show.findViewById(R.id.btn_anonymous).performClick();
        show.findViewById(R.id.rightView).performClick();
        Activity publish = host.waitFor(PublishShowActivity.class, 3000);
        TextView nickname = (TextView) publish.findViewById(R.id.anonymous);
        // The nickname arrives from the server asynchronously. Once the "花名:" prefix appears, it
        // has loaded.
        for (int i = 0; i < 50 && !nickname.getText().toString().startsWith("花名:"); i++) {
            host.waitFor(null, 100);
        }
        // The first of the server's nicknames that no one has yet.
        assertEquals("花名:安静的松鼠", nickname.getText().toString());

        // The last form posted to the anonymous endpoint is captured before the empty submit.
        // assertSame on the same reference afterwards proves no new form was sent.
        Map<String, String> lastPublished = server.lastForm("/api/JuAnonymousShow/AddShow");
        publish.findViewById(R.id.text_submit).performClick();
        host.waitFor(null, 300);
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        assertSame(publish, host.front());
        assertSame("nothing was sent", lastPublished, server.lastForm("/api/JuAnonymousShow/AddShow"));

        ((EditText) publish.findViewById(R.id.edit_anonymous)).setText("食堂今天的红烧肉太咸了");
        publish.findViewById(R.id.text_submit).performClick();
        assertSame(show, host.waitFor(ShowActivity.class, 3000));
        ListView anonymous = ShowActivityTest.list(host, show, 3);
        for (int i = 0; i < 50 && !"安静的松鼠".equals(ShowActivityTest.names(anonymous).get(0)); i++) {
            host.waitFor(null, 100);
        }
        host.waitFor(null, 100);
        // The new show comes first, followed by the shows that were already in the anonymous list.
        assertEquals(Arrays.asList("安静的松鼠", "快乐的鲸鱼", "深夜的咖啡", "路过的猫"), ShowActivityTest.names(anonymous));
        View first = anonymous.getChildAt(anonymous.getHeaderViewsCount());
        assertEquals("食堂今天的红烧肉太咸了", ((TextView) first.findViewById(R.id.share_title)).getText().toString());
    }

    /** A small JPEG, as a photo in the gallery. */
    private static File photo() throws IOException {
        // Builds a 64×48 orange RGB image and writes it as a JPEG temp file. deleteOnExit removes
        // the file when the JVM exits.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 64, 48);
        g.dispose();
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        ImageIO.write(image, "jpg", photo);
        return photo;
    }

    private static int width(ImageView view) {
        // Returns the bitmap width, or -1 when the drawable is missing or not a bitmap.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }
}
