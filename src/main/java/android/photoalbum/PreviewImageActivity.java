package android.photoalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class PreviewImageActivity extends Activity {
    private TextView esc;
    private TextView select;
    private ImageView image;
    private String path;
    private DisplayImageOptions avatarOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       initData();
        initView();
        initWidgetAction();
    }

    private void initData() {
        path= getIntent().getStringExtra("path");
        // Images are cached in memory and on disk, turned by their EXIF orientation and decoded as
        // RGB_565, which takes two bytes per pixel instead of four.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    private void initView() {
        setContentView(R.layout.activity_previewimage);
        image = (ImageView)findViewById(R.id.image);
        esc = (TextView)findViewById(R.id.esc);
        select = (TextView)findViewById(R.id.select);
    }

    private void initWidgetAction() {
        esc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no path there is nothing to return, so the screen closes without setting a
                // result and the caller sees RESULT_CANCELED.
                if (path == null) {
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", path.replace("file://",""));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        if (path!=null){
            ImageLoader.getInstance().displayImage(path, image, avatarOptions);
        }
    }
}
