/*
 * Splash screen that shows its layout for three seconds, then starts ReviewsHomeActivity and
 * finishes itself.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.newreviewsandroid.R;

public class BootAnimationActivity extends BaseWeltaniaActivity {

    private ImageView imageView;

    @Override
    protected void initViews() {
        setContentView(R.layout.boot_animation);
        imageView = (ImageView) findViewById(R.id.boot_animation);

    }

    @Override
    protected void initWidgetActions() {
        // The delay is 3000 ms. handleMessage never reads the message's value, so any message it
        // receives triggers the switch.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(BootAnimationActivity.this, ReviewsHomeActivity.class);
            startActivity(intent);
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        // Pending messages are dropped here so that closing the splash early does not start the
        // home screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
