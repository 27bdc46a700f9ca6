/*
 * Crops a picture file and uploads it. initData reads the path, ratio and upload options, sets up
 * the upload callbacks, and decodes the file downsampled. initWidgetActions closes the screen if
 * the picture cannot be read; otherwise it crops the picture once, shows it, and on OK overwrites
 * the source file as JPEG and hands that path to PictureUtil for upload. Both upload callbacks are
 * posted to the UI thread: success turns the reply's "photo" field into the result, and failure
 * only hides the dialog and leaves the screen open for another try.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.ui.util.PictureUtil;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;

import netlib.net.UploadUtil;

/**
 * 裁剪并上传图片: shows the picture at "image-path", crops it to the aspectX:aspectY ratio around
 * its centre (whole picture when no ratio is given), writes it back to the same path and uploads
 * it the way PictureUtil does for "upload_type" / "show_image_type". The caller gets RESULT_OK with
 * "image-path" and the uploaded picture's address as "image_net_url".
 */
public class CropImageViewAndUpload extends BaseWeltaniaActivity {

    /**
     * Longest side of the picture kept in memory and uploaded.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The file is both read from and overwritten with the crop.
     */
    private String imagePath;
    /**
     * A value of 0 or less for either side means no cropping.
     */
    private int aspectX;
    private int aspectY;
    /**
     * Null when the file could not be decoded; after initWidgetActions it holds the cropped
     * picture.
     */
    private Bitmap bitmap;
    private PictureUtil pictureUtil;

    private CommonBackTitleView titleView;
    private ImageView imageView;
    private Button cancelButton;
    private Button okButton;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        pictureUtil = new PictureUtil(this);
        // Both upload options default to 0 when the caller does not pass them.
        pictureUtil.setmUploadType(intent.getIntExtra("upload_type", 0));
        pictureUtil.setmShowImageType(intent.getIntExtra("show_image_type", 0));
        pictureUtil.setListener(new UploadUtil.UploadListener() {
            @Override
            public void Success(final String jsonStr) {
                // uploaded touches dialogs and finishes the activity, so it is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        uploaded(jsonStr);
                    }
                });
            }

            @Override
            public void Fail(String failInfo) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure the screen stays open and OK can be pressed again.
                        hideLoadDialog();
                    }
                });
            }
        });
        // Decoding here lets initWidgetActions close the screen at once when the picture is
        // unreadable.
        bitmap = decode(imagePath);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_crop_image_upload);
        titleView = (CommonBackTitleView) findViewById(R.id.titleView);
        imageView = (ImageView) findViewById(R.id.crop_image);
        cancelButton = (Button) findViewById(R.id.crop_cancel);
        okButton = (Button) findViewById(R.id.crop_ok);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setTitle(getString(R.string.crop_image_title));
        if (bitmap == null) {
            Toast.makeText(this, R.string.crop_image_unreadable, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Cropping happens once before display, so the image shown is exactly the image saved.
        bitmap = crop(bitmap);
        imageView.setImageBitmap(bitmap);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save overwrites the source file, so the original picture at that path is
                // replaced by the crop.
                if (save(bitmap, imagePath)) {
                    cropped(imagePath);
                } else {
                    Toast.makeText(context, R.string.crop_image_unreadable, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The cropped picture is written to its path: upload it; the result comes in uploaded.
     */
    protected void cropped(String path) {
        // The dialog stays up until one of the upload callbacks hides it.
        showLoadDialog();
        pictureUtil.uploadImage(path);
    }

    private void uploaded(String jsonStr) {
        hideLoadDialog();
        String url = "";
        try {
            // The reply must be JSON with a non-empty "photo"; a missing field yields "" and is
            // handled as a failure.
            url = new JSONObject(jsonStr).optString("photo", "");
        } catch (Exception e) {
            // An unreadable reply counts as a failed upload.
        }
        // A failed upload keeps the screen open so OK can retry.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("image-path", imagePath);
        data.putExtra("image_net_url", url);
        setResult(RESULT_OK, data);
        finish();
    }

    private static Bitmap decode(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the dimensions, so the full picture is not loaded just to
        // measure it.
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // The divisor doubles until both sides fit. For example, 4000x3000 tries 1, then 2 (2000
        // is still too wide), then 4, giving about 1000x750.
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Largest centred part of the picture with the requested width:height ratio.
     */
    private Bitmap crop(Bitmap source) {
        if (aspectX <= 0 || aspectY <= 0) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // For example, a 1000x750 picture with a 1:1 ratio first gives cropHeight 1000, which
        // exceeds 750. The code then uses 750x750 at x offset (1000-750)/2 = 125 and y 0; integer
        // division rounds down.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        // An extreme ratio can round a side down to 0, so the whole picture is kept in that case.
        if (cropWidth <= 0 || cropHeight <= 0) {
            return source;
        }
        return Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);
    }

    private static boolean save(Bitmap image, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // The crop is always written as JPEG at quality 90, whatever the source format;
            // compress reports false when it fails.
            return image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // This also covers a path that cannot be opened for writing.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
