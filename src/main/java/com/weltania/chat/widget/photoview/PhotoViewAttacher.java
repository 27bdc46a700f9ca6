package com.weltania.chat.widget.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports taps on an ImageView, with the tap position as a fraction (0..1) of the view's width
 * and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;
    private float lastX;
    private float lastY;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The touch listener only records where the finger went down; the click does the rest,
        // so a performClick without a touch reports the centre.
        lastX = -1;
        lastY = -1;
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (photoTapListener == null) {
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        float x = 0.5f;
        float y = 0.5f;
        if (lastX >= 0 && width > 0 && height > 0) {
            x = lastX / width;
            y = lastY / height;
        }
        lastX = -1;
        lastY = -1;
        photoTapListener.onPhotoTap(imageView, x, y);
    }
}
