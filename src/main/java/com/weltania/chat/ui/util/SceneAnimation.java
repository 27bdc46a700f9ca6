package com.weltania.chat.ui.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Plays the loading frames of an image view: its image, when that is a frame animation, restarted
 * on each start. frameTime is the display time of one frame in milliseconds.
 */
public class SceneAnimation {

    private final ImageView imageView;
    private final int frameTime;

    public SceneAnimation(ImageView imageView, int frameTime) {
        this.imageView = imageView;
        this.frameTime = frameTime;
    }

    public void start() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stop() {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
