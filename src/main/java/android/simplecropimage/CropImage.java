package android.simplecropimage;

import android.content.Intent;

import com.weltania.chat.ui.activity.CropImageViewAndUpload;

/**
 * Crop screen without upload: crops the picture at "image-path" as CropImageViewAndUpload does,
 * writes it back to that path and returns it as "image-path" with RESULT_OK.
 */
public class CropImage extends CropImageViewAndUpload {

    @Override
    protected void cropped(String path) {
        Intent data = new Intent();
        data.putExtra("image-path", path);
        setResult(RESULT_OK, data);
        finish();
    }
}
