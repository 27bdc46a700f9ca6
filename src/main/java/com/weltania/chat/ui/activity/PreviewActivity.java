package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.weltania.chat.R;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.widget.photoview.PhotoView;
import com.weltania.chat.widget.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PreviewActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView titleView;
    private PhotoView previewImg;
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;
    private String imgPath;

    @Override
    protected void initData() {
        imgPath = getIntent().getStringExtra("path");
        // A missing extra becomes an empty string, so startsWith and replace below never see null.
        if(imgPath == null)
            imgPath = "";
        imageLoader = ImageLoader.getInstance();

        // The same drawable stands in while loading, for an empty URI and on failure; the bitmap
        // is cached in memory and on disk, and EXIF data is used to adjust it.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)  //加载图片的过程中显示
                .showImageForEmptyUri(R.drawable.team)//图片为空显示
                .showImageOnFail(R.drawable.team) //加载失败显示
                .cacheInMemory(true)      //内存缓存
                .cacheOnDisk(true)        //磁盘缓存
                .considerExifParams(true) //EXIF图片信息调整
                .build();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_preview);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle("图片预览");
        titleView.setRightText("发送");
        previewImg = (PhotoView) findViewById(R.id.img_preview);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", imgPath.replace("file://",""));
                PreviewActivity.this.setResult(RESULT_OK, intent);
                Log.e("tag","imgPath2="+imgPath);
                PreviewActivity.this.finish();
            }
        });
        previewImg.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // Finishing without setResult leaves the platform default RESULT_CANCELED for the
                // caller.
                PreviewActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(imgPath.startsWith("file://")){
            imageLoader.displayImage(imgPath, previewImg, avatarOptions);
        }else{
            imageLoader.displayImage("file:///"+imgPath, previewImg, avatarOptions);
        }
    }

}
