package com.weltania.chat.ui.util.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the tiles of a group avatar into one square picture and saves pictures to files.
 */
public class BitmapUtil {

    /**
     * Side of the combined picture, in the units of the slot layout (R.raw.data).
     */
    private static final int SIDE = 100;

    /**
     * Draws bitmap i at the place of slot i on a light grey square; slots without a bitmap stay
     * empty.
     */
    public Bitmap getCombineBitmaps(List<GroupAvatarUtil.MyBitmapEntity> entities, ArrayList<Bitmap> bitmaps) {
        Bitmap combined = Bitmap.createBitmap(SIDE, SIDE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
        for (int i = 0; i < entities.size() && i < bitmaps.size(); i++) {
            Bitmap tile = bitmaps.get(i);
            if (tile != null && !tile.isRecycled()) {
                canvas.drawBitmap(tile, entities.get(i).x, entities.get(i).y, null);
            }
        }
        return combined;
    }

    /**
     * Writes the picture as a PNG to path, making its folder first.
     */
    public static void saveBitmapToSD(Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.d("saveBitmapToSD " + path + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
