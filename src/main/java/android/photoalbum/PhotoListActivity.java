/*
 * Shows one folder's photos in a grid and returns the user's choice in one of three modes set by
 * the "type" extra. Type 0 toggles picks against a countdown of remaining slots and returns all of
 * them from finished(). Type 1 copies the tapped photo to one file and starts cropping, then
 * returns the cropped path. Type 2 opens a preview and returns the previewed path.
 * onActivityResult sets this screen's own result and closes it, and a PhotoListEvent on the event
 * bus also closes it.
 */
package android.photoalbum;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.PhotoListEvent;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.PreviewActivity;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.util.PictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import netlib.util.LibIOUtil;

/**
 * 照片列表界面，
 */
public class PhotoListActivity extends BaseWeltaniaActivity {

    /**
     * Request codes matched in onActivityResult: 0x30 (48) for the crop screen and 49 for the
     * preview screen.
     */
    public final static int REQUEST_CODE_CROP_IMAGE = 0x30; // 裁剪图片
    public static final int SELET_IMAGE = 49;//预览界面返回的值

    /**
     * Result extra keys for a cropped path, a list of picks or a previewed path.
     * PhotoAlbumActivity reads PREVIEW_PHOTO_PATH.
     */
    public final static String REQUEST_PHOTO_PATH = "photopath";
    public final static String REQUEST_PHOTO_LIST = "photolist";
    public final static String PREVIEW_PHOTO_PATH = "preview";
    private int type = 0;//0表示多选，1表示单选
    /**
     * Counts the picks still allowed, not the picks made: it starts at size and drops by one for
     * each pick.
     */
    private int hasSelect;

    private List<PhotoInfoModel> list;
    private GridView gridView;
    private PhotoSerializable photoSerializable;
    private PhotoAdapter adapter;
    private PictureUtil pictureUtil;
    private String currentPath;
    private int size;
    private View bottomLayout;

    @Override
    protected void initData() {
        photoSerializable = (PhotoSerializable) getIntent().getSerializableExtra("list");
        type = getIntent().getIntExtra("type", 0);
        size = getIntent().getIntExtra("size", 16);
        list = new ArrayList<PhotoInfoModel>();
        // The photo references go into a new list held by this screen, and the adapter shares that
        // list, so choose flags set in selectPhoto show in the grid.
        list.addAll(photoSerializable.getList());
        pictureUtil = new PictureUtil(this);
        Log.i("tag", "size  = " + size);

        // The destination is fixed once per screen from LibIOUtil, with the current time in
        // milliseconds as its name argument, so every single-mode tap here copies onto the same
        // file.
        currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), System.currentTimeMillis() + "");
        // hasSelect is 0 before this line, so it ends equal to size. With size 9, nine picks bring
        // it to 0.
        hasSelect += size;

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_photoselect);
        gridView = (GridView) findViewById(R.id.gridview);
        bottomLayout = findViewById(R.id.bottom_view);
        adapter = new PhotoAdapter(this, list);
        adapter.setType(type);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initWidgetActions() {
        // Type 0 keeps the bottom bar. Single and preview modes return through a tap, so they hide
        // it.
        if (type != 0) {
            bottomLayout.setVisibility(View.GONE);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A type other than 0, 1 or 2 makes a tap do nothing.
                if (type == 1)// 单选模式拍照，完成后剪切图片跳转
                    singleClickPhoto(position);
                else if (type == 0)
                    selectPhoto(position);
                else if (type == 2)
                    goPreview(position);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the folder list with the same type and size. Picks made here are
                // dropped, since the next list starts counting from size again. The folder list
                // answers the screen that asked for photos in this screen's place.
                Intent intent = new Intent(PhotoListActivity.this, PhotoAlbumActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("type", type);
                intent.putExtra("size", size);
                startActivity(intent);
                finish();
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses while the grid scrolls and resumes when it stops, so
                // thumbnails load only for rows that settle on screen.
                if (scrollState == SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else {
                    ImageLoader.getInstance().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * PreviewActivity's result comes back under SELET_IMAGE with the chosen file in its "path"
     * extra.
     */
    protected void goPreview(int position) {
        Log.e("tag", "imagePath=" + list.get(position).getPath_file());
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("path",list.get(position).getPath_file());
        startActivityForResult(intent, SELET_IMAGE);
    }

    public void selectPhoto(int position) {
        // Unpicking frees a slot, and picking takes one only while hasSelect is above 0. With size
        // 1 and one photo already picked, tapping another photo shows the toast and changes
        // nothing.
        if (list.get(position).isChoose()) {
            list.get(position).setChoose(false);
            hasSelect++;
        } else {
            if (hasSelect > 0) {
                list.get(position).setChoose(true);
                hasSelect--;
            } else {
                Toast.makeText(this, "最多选择" + size + "张图片！", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void singleClickPhoto(int position) {
        String photoPath = list.get(position).getPath_file();
        try {
            PhotoAlblumUtil.copyStream(photoPath, currentPath);
            // Cropping works on the copy at currentPath, so the file in the album is left as it
            // was.
            pictureUtil.startCropImage(currentPath);
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(this, R.string.crop_image_unreadable, Toast.LENGTH_SHORT).show();
        }
    }

    public List<PhotoInfoModel> getSelectList() {
        List<PhotoInfoModel> selectList = new ArrayList<PhotoInfoModel>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChoose())
                selectList.add(list.get(i));
        }
        return selectList;
    }

    public void finished() {
        // Collects picks in grid order, not in the order they were tapped. With none picked, the
        // result holds an empty list.
        List<PhotoInfoModel> select = getSelectList();
        Intent intent = new Intent();
        PhotoSerializable photoList = new PhotoSerializable();
        photoList.setList(select);
        intent.putExtra(REQUEST_PHOTO_LIST, photoList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel or any other result code leaves this screen open so the user can choose again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CROP_IMAGE:
                    String path = data.getStringExtra("image-path");

                    if (path != null) {
                        Intent intent = new Intent();
                        intent.putExtra(REQUEST_PHOTO_PATH, path);
                        PhotoListActivity.this.setResult(RESULT_OK, intent);
                        super.finish();
                    }
                    break;
                case SELET_IMAGE:
                    String previewPath = data.getStringExtra("path");

                    if (previewPath != null) {
                        Intent intentPreview = new Intent();
                        intentPreview.putExtra(PREVIEW_PHOTO_PATH, previewPath);
                        setResult(RESULT_OK, intentPreview);
                        // When PhotoAlbumActivity opened this screen, it turns this path into a
                        // PhotoListEvent.
                        PhotoListActivity.this.finish();
                    }
            }

        }
    }

    @Override
    public void onEvent(IEvent event) {
        // PhotoAlbumActivity posts this event after a preview returns, which closes the grid. The
        // event still goes to the base class afterwards.
        if(event instanceof PhotoListEvent){
            finish();
        }
        super.onEvent(event);
    }
}
