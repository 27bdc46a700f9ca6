/*
 * Robolectric tests of the photo picker: the folder list, the photo grid under a pick limit, and
 * the single-photo preview. Each test starts an activity through AppHost against the stub
 * AppServer, with photos placed by DevicePhotos. Outcomes are read from the shadowed activities'
 * result codes and result intents.
 */
package android.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.DevicePhotos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo album: pick two photos of the device's camera album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumActivityTest {

    private final AppHost host = new AppHost(null, false);

    @Test
    public void twoPhotosOfTheCameraAlbumArePickedAndNoMoreThanAsked() throws Exception {
        AppServer.start();
        DevicePhotos.install();
        DevicePhotos.take("Camera", "IMG_001.png");
        File second = DevicePhotos.take("Camera", "IMG_002.png");
        File third = DevicePhotos.take("Camera", "IMG_003.png");
        // Three camera photos and one screenshot give two folders, so the Camera folder should
        // count 3.
        DevicePhotos.take("Screenshots", "SHOT_001.png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("size", 2);
        Activity album = host.start(intent);
        ListView folders = (ListView) album.findViewById(R.id.listView);
        // Polls for up to 30 rounds of 100 ms until the adapter lists at least two folders.
        for (int i = 0; i < 30 && (folders.getAdapter() == null || folders.getAdapter().getCount() < 2); i++) {
            host.waitFor(null, 100);
        }
        int row = 0;
        // Folder order is not fixed here, so the Camera row is found by its name.
        while (!"Camera".equals(text(folders.getAdapter().getView(row, null, folders), R.id.album_name))) {
            row++;
        }
        View camera = folders.getAdapter().getView(row, null, folders);
        // The count shows only the three camera photos, because the screenshot sits in its own
        // folder.
        assertEquals("3张", text(camera, R.id.album_count));
        folders.performItemClick(camera, row, row);

        Activity photos = host.waitFor(PhotoListActivity.class, 2000);
        assertNotNull(photos);
        GridView grid = (GridView) photos.findViewById(R.id.gridview);
        // Three clicks against a limit of 2. The first two photos are checked, and the third is
        // refused with a toast and stays unchecked.
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        }
        assertTrue("a third pick is refused", ShadowToast.showedToast("最多选择2张图片！"));
        assertEquals(View.VISIBLE, checkMark(grid, 0));
        assertEquals(View.VISIBLE, checkMark(grid, 1));
        assertEquals(View.GONE, checkMark(grid, 2));

        photos.findViewById(R.id.finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        List<PhotoInfoModel> picked = ((PhotoSerializable) shadowOf(photos).getResultIntent()
                .getSerializableExtra(PhotoListActivity.REQUEST_PHOTO_LIST)).getList();
        assertEquals(2, picked.size());
        assertEquals("file://" + third.getPath(), picked.get(0).getPath_file());
        assertEquals("file://" + second.getPath(), picked.get(1).getPath_file());

        // The folder list hands the pick on to the screen that asked for photos.
        host.step();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(2, ((PhotoSerializable) shadowOf(album).getResultIntent()
                .getSerializableExtra(PhotoListActivity.REQUEST_PHOTO_LIST)).getList().size());
    }

    @Test
    public void thePreviewHandsBackItsPictureWhenSelected() throws Exception {
        AppServer.start();
        DevicePhotos.install();
        File photo = DevicePhotos.take("Camera", "IMG_001.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImageActivity.class);
        intent.putExtra("path", "file://" + photo.getPath());
        Activity preview = host.start(intent);
        // Both the cancel and the select button must be found by their text, and only select is
        // tapped.
        AppHost.shown(preview.getWindow().getDecorView(), "取消");
        AppHost.tap(AppHost.shown(preview.getWindow().getDecorView(), "选择"));
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(photo.getPath(), shadowOf(preview).getResultIntent().getStringExtra("path"));
    }

    /**
     * Reads the text of a TextView child of a list or grid row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh view for the position and reads its check mark, so the visibility reflects
     * the adapter's current selection state.
     */
    private static int checkMark(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        return adapter.getView(position, null, grid).findViewById(R.id.photo_check).getVisibility();
    }
}
