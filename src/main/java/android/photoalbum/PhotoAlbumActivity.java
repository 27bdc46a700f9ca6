/*
 * Lists photo folders and opens the tapped one in the photo grid. onCreate reads type and size
 * from its Intent and builds an AlblumAsyncTask whose result replaces the folder list and its
 * adapter. The task starts only once the views exist. A tap passes that folder's photos, with the
 * same type and size, to PhotoListActivity. When the grid returns a result, this screen may post a
 * PhotoListEvent, then passes the result up and closes.
 */
package android.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.PhotoListEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹
 *
 */
public class PhotoAlbumActivity extends Activity {
    private ListView listView;
    private PhotoFolderAdapter listAdapter;
    private int type = 0;//0表示多选，1表示单选
    private List<AlbumInfoModel> listImageInfo;
    private AlblumAsyncTask asyncTask;
    private int size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initWidgetActions();
    }

    private void initData() {
        // requestWindowFeature must run before setContentView in initView, or Android throws, so
        // initData has to come first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        type = getIntent().getIntExtra("type", 0);

        // Starts empty so the field is not null before loadAlbum replaces it with the loaded
        // folders.
        listImageInfo = new ArrayList<AlbumInfoModel>();
        // Falls back to 16 picks when the caller sends no size.
        size = getIntent().getIntExtra("size", 16);
        asyncTask = new AlblumAsyncTask(this,
                new AlblumAsyncTask.LoadAlbumAsyncListener() {

                    @Override
                    public void onLoadFinish(List<AlbumInfoModel> listImageInfo) {
                        loadAlbum(listImageInfo);
                    }
                });
    }

    private void initView() {
        setContentView(R.layout.activity_photofolder);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 is the tapped row, which lines up with listImageInfo because loadAlbum
                // gives the adapter that same list.
                List<PhotoInfoModel> list = listImageInfo.get(arg2).getList();
                PhotoSerializable photoSerializable = new PhotoSerializable();
                photoSerializable.setList(list);
                Intent intent = new Intent(PhotoAlbumActivity.this,
                        PhotoListActivity.class);
                intent.putExtra("list", photoSerializable);
                Log.e("tag","type="+type);
                intent.putExtra("type", type);
                intent.putExtra("size", size);
                // Every mode uses PREVIEW_PHOTO as its request code, so the single case in
                // onActivityResult below handles picks, crops and previews alike.
                startActivityForResult(intent, PhotoAlblumUtil.PREVIEW_PHOTO);
            }
        });
    }

    private void initWidgetActions() {
        // Runs here, after initView has set up listView, because loadAlbum needs listView when
        // loading ends.
        asyncTask.execute();
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void loadAlbum(List<AlbumInfoModel> listImageInfo) {
        this.listImageInfo = listImageInfo;
        listAdapter = new PhotoFolderAdapter(this, listImageInfo);
        listView.setAdapter(listAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the "preview" extra is read here. The whole result (a selection list, a cropped
        // path or the preview) is handed on to the screen that asked for photos, and this screen
        // closes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoAlblumUtil.PREVIEW_PHOTO:
                    String path = data.getStringExtra(PhotoListActivity.PREVIEW_PHOTO_PATH);

                    if (path != null) {
                        if(path.startsWith("file://")){
                            path=path.replaceFirst("file:/","");
                        }
                        PhotoListEvent event = new PhotoListEvent();
                        event.setImagePath(path);
                        // PhotoListActivity.onEvent finishes on any PhotoListEvent, so a grid that
                        // is still subscribed closes as well.
                        EventBus.getDefault().post(event);
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
