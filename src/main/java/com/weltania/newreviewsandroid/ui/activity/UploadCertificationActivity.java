/*
 * Lets the user replace a license image, uploads the new one and returns the server name and local
 * file to the caller. initData reads the current image URL from the launching intent and builds
 * the display options, the upload helper, a timestamped camera file path and a bottom-docked
 * chooser dialog. initWidgetActions wires the buttons and listeners and needs those objects to
 * exist already. The dialog starts either a gallery pick (request 1) or a camera capture into
 * currentPath (request 2). onActivityResult then copies or reuses that file and hands it to
 * PictureUtil, whose listener parses the reply and finishes with the result. currentPath survives
 * recreation through the saved state bundle.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.weight.UploadLicenseDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import netlib.net.UploadUtil;
import netlib.util.LibIOUtil;
import netlib.util.TouchUtil;

public class UploadCertificationActivity extends BaseWeltaniaActivity {

    private ImageView mBack, mUpload;
    /**
     * Intent extra key under which the caller passes the URL of the image currently on file; that
     * image is shown in mCurrentLicence when the value is non-empty.
     */
    public static final String LICENSE_PICTURE = "license_picture";
    /**
     * Image URL read from LICENSE_PICTURE; it stays null when the intent lacks that extra, and
     * then nothing is loaded into the view.
     */
    private String mCurrent;
    private ImageView mCurrentLicence;
    private UploadLicenseDialog mDialog;
    private PictureUtil pictureUtil;
    /**
     * Local file that receives both the camera output and the gallery copy before upload, and that
     * is returned to the caller as imageurl.
     */
    private String currentPath = "";
    private DisplayImageOptions detailImageOptions;

    @Override
    protected void initViews() {
        setContentView(R.layout.license_photo);

        mBack = (ImageView) findViewById(R.id.license_back);
        mUpload = (ImageView) findViewById(R.id.rightimger);
        mCurrentLicence = (ImageView) findViewById(R.id.license_picture);
    }

    @Override
    protected void initWidgetActions() {
        pictureUtil.setType(true);
        // Upload type 1 is one of the two values for which the success callback reads the photo
        // key.
        pictureUtil.setmUploadType(1);
        pictureUtil.setmShowImageType(4);
        TouchUtil.createTouchDelegate(mUpload, 25);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.show();
            }
        });

        pictureUtil.setListener(new UploadUtil.UploadListener() {
            @Override
            public void Success(String data) {
                hideLoadDialog();
                Gson gson = new Gson();
                Map<String, String> dataMap = gson.fromJson(data, new TypeToken<Map<String, String>>() {
                }.getType());
                String imageName = "";
                if (pictureUtil.getmUploadType() == 1) {
                    imageName = dataMap.get("photo");
                } else if (pictureUtil.getmUploadType() == 2) {
                    imageName = dataMap.get("photo");
                }
                if (TextUtils.isEmpty(imageName)) {
                    Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("result", imageName);
                    intent.putExtra("imageurl", currentPath);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }

            @Override
            public void Fail(String msg) {
                hideLoadDialog();
            }
        });

        // 选择上传图片的方式
        mDialog.setUploadActionListener(new UploadLicenseDialog.UploadActionListener() {

            @Override
            public void selectExisted() {
                // Gallery pick uses request code 1; onActivityResult copies the chosen content URI
                // into currentPath before uploading it.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                context.startActivityForResult(photoPickerIntent, 1);
            }

            @Override
            public void takePhoto() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    Uri mImageCaptureUri = null;
                    String state = Environment.getExternalStorageState();
                    // With external storage mounted, the camera writes straight to currentPath,
                    // which is the file request 2 uploads. Otherwise the output goes to a fixed
                    // content URI and currentPath is not written by this call.
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        mImageCaptureUri = Uri.fromFile(new File(currentPath));
                    } else {
                        mImageCaptureUri = Uri.parse("content://eu.janmuller.android.simplecropimage.example/");
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                    intent.putExtra("return-data", true);
                    context.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {
                    Log.d("tag", "cannot take picture", e);
                }
            }
        });
        // Relies on initData having already set mCurrent and detailImageOptions.
        if (!TextUtils.isEmpty(mCurrent)) {
            ImageLoader.getInstance().displayImage(mCurrent, mCurrentLicence, detailImageOptions);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            mCurrent = getIntent().getStringExtra(LICENSE_PICTURE);
        }
        // Uses the same placeholder for loading, an empty URI and failure; images are cached in
        // memory and on disk, and EXIF orientation is applied.
        detailImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team).showImageOnFail(R.drawable.team)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).build();

        pictureUtil = new PictureUtil(this);
        // The millisecond timestamp gives each activity instance its own camera file name.
        currentPath = LibIOUtil.getUploadCameraPath(getApplicationContext(), System.currentTimeMillis() + "");
        mDialog = new UploadLicenseDialog(context, R.style.tool_dialog);
        // Must come after the dialog is constructed, since it configures mDialog's window.
        initUploadDialog();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Assigned after super.onCreate returns, so a saved path replaces any value set during
        // that call. A bundle without a path entry leaves currentPath null.
        if (arg0 != null) {
            currentPath = arg0.getString("path");
        }
    }

    private void initUploadDialog() {
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.share_dialog_style);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        // 获取对话框当前的参数值
        android.view.WindowManager.LayoutParams p = mDialog.getWindow()
                .getAttributes();

        // Stretches the dialog to the full display width in pixels, so together with the bottom
        // gravity it spans the screen edge to edge.
        p.width = d.getWidth();
        mDialog.getWindow().setAttributes(p);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes either
     * stream, which the caller's try-with-resources does. An empty input writes nothing.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    showLoadDialog();
                    try {
                        // The gallery returns a content URI but the upload takes a file path, so
                        // the image is copied into currentPath first. Any exception here is logged,
                        // the loading dialog is hidden and a toast is shown.
                        try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(currentPath)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        pictureUtil.uploadImage(currentPath);
                    } catch (Exception e) {
                        Log.e(TAG, "Error while creating temp file", e);
                        hideLoadDialog();
                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:
                    // A camera result carries no image data of its own, because takePhoto already
                    // pointed the capture at currentPath.
                    showLoadDialog();
                    pictureUtil.uploadImage(currentPath);
                    break;
                // Handles a result that already holds an uploaded image. When the image-path extra
                // is missing it returns without setting a result; otherwise image_net_url and
                // local_path are passed back as result and imageurl.
                case 3: {
                    String path = data.getStringExtra("image-path");
                    if (path == null) {

                        return;
                    }
                    String imageName = data.getStringExtra("image_net_url");
                    String localPath = data.getStringExtra("local_path");

                    Intent intent = new Intent();
                    intent.putExtra("result", imageName);
                    intent.putExtra("imageurl", localPath);
                    Log.e("imageNetUrl", imageName + "\n" + localPath);
                    setResult(RESULT_OK, intent);
                    finish();

                    break;

                }
                default:
                    break;
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target, so a capture result delivered to a recreated activity uploads
        // the same file.
        outState.putString("path", currentPath);
    }
}
