/*
 * Lets the user pick one of two certification images, uploads it and returns its server name to
 * the caller. Tapping either image view creates a fresh timestamped file path, opens the upload
 * helper's chooser for it and records authenticateType as 0 or 1. onActivityResult either copies a
 * gallery image into that path (request 1) or uploads the camera file already there (request 2).
 * The upload listener then turns a non-empty photo name into the activity result. Request 3 passes
 * back an image that was already uploaded.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadUtil;
import netlib.util.LibIOUtil;

public class UploadCertifiedActivity extends BaseWeltaniaActivity {

    private BackAndRightTextTitleView titleView;
    private ImageView imageOne;
    private ImageView imageTwo;
    private PictureUtil pictureUtil;
    /**
     * Target file of the latest tap; it is replaced on every tap, so only the most recent
     * selection is uploaded and returned.
     */
    private String currentPath = "";
    private ArrayList<HashMap<String, String>> imageList = new ArrayList<>();
    private DisplayImageOptions imageOptions;
    private int index = -1;
    /**
     * Set to 0 by the first image view and 1 by the second; it stays null until one of them is
     * tapped, and it is returned as the authenticatetype extra.
     */
    private String authenticateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path the camera was told to write to, so a result that arrives after the
        // activity is recreated uploads the same file.
        if (savedInstanceState != null) {
            currentPath = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_upload_certified);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.title);
        imageOne = (ImageView) findViewById(R.id.image_one);
        imageTwo = (ImageView) findViewById(R.id.image_two);
    }

    @Override
    protected void initData() {
        super.initData();
        pictureUtil = new PictureUtil(this);
        // Upload type 1 is one of the two values for which the success callback reads the photo
        // key.
        pictureUtil.setmUploadType(1);
        pictureUtil.setmShowImageType(3);
        pictureUtil.setType(true);
    }

    @Override
    protected void initWidgetActions() {
        new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_list)
                .showImageForEmptyUri(R.drawable.img_default_list)
                .showImageOnFail(R.drawable.img_default_list)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).build();

        titleView.setTitle("上传认证资料");

        pictureUtil.setListener(new UploadUtil.UploadListener() {
            @Override
            public void Success(String data) {
                hideLoadDialog();
                Gson gson = new Gson();
                Map<String, String> dataMap = gson.fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                String localPath = currentPath;
                String imageName = "";
                if (pictureUtil.getmUploadType() == 1) {
                    imageName = dataMap.get("photo");
                } else if (pictureUtil.getmUploadType() == 2) {
                    imageName = dataMap.get("photo");
                }
                if (TextUtils.isEmpty(imageName)) {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    Uri mSaveUri = Uri.parse(currentPath);
                    // The path string also becomes the intent's action. The receiver reads the
                    // "path", "imagename" and "authenticatetype" extras.
                    Intent intent1 = new Intent(mSaveUri.toString());
                    intent1.putExtra("path", "file://" + currentPath);
                    intent1.putExtra("imagename", imageName);
                    intent1.putExtra("authenticatetype", authenticateType);
                    setResult(RESULT_OK, intent1);
                    onBackPressed();
                }
            }

            @Override
            public void Fail(String msg) {
                hideLoadDialog();
            }
        });

        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 1;
                // A new path per tap keeps a second pick from overwriting the previous file.
                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), System.currentTimeMillis() + "");
                pictureUtil.showImageClickDailog(currentPath);
                authenticateType = "0";
            }
        });

        imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = 2;
                currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), System.currentTimeMillis() + "");
                pictureUtil.showImageClickDailog(currentPath);
                authenticateType = "1";
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showLoadDialog();
                    try {
                        // Picked content is copied into currentPath because the upload takes a
                        // file path. Exceptions are logged and end the loading state.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        pictureUtil.uploadImage(currentPath);
                        Log.e(TAG, "REQUEST_CODE_GALLERY");
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                        hideLoadDialog();
                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:
                    // The camera was told to write to currentPath, so that file is uploaded
                    // directly.
                    Log.e(TAG, "REQUEST_CODE_TAKE_PICTURE");
                    showLoadDialog();
                    pictureUtil.uploadImage(currentPath);
                    break;
                // Reuses the incoming intent as the result and adds the same extras a fresh upload
                // would. A missing image-path returns at once, and an empty image_net_url leaves
                // the activity open with no result set.
                case 3: {
                    String path = data.getStringExtra("image-path");
                    if (path == null) {

                        return;
                    }
                    String imageName = data.getStringExtra("image_net_url");
                    String localPath = data.getStringExtra("local_path");

                    if (!TextUtils.isEmpty(imageName)) {
                        data.putExtra("path", "file://" + currentPath);
                        data.putExtra("imagename", imageName);
                        data.putExtra("authenticatetype", authenticateType);
                        setResult(RESULT_OK, data);
                        onBackPressed();
                    }
                    break;

                }
                default:
                    break;
            }

        }
    }

    /**
     * Chunked copy that stops when read returns -1; the caller's try-with-resources closes both
     * streams.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so a camera result after recreation still finds its
        // file.
        outState.putString("path", currentPath);
    }
}
