/*
 * Base activity for the app's screens. onCreate hides the title bar, applies the horizontal_slide
 * theme, then sets up the resource helper and the log tag before the view hook. onEvent receives
 * event-bus events, closing the screen on a login event and on a notifier event, except for the
 * reviews home screen. Subclasses supply initData, initViews and initWidgetActions; the onCreate
 * shown here calls none of them.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;

import com.weltania.chat.R;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.event.NotifierEvent;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import netlib.util.ResourceUtil;

/**
 * 类描述：FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    protected String TAG;

    /**
     * 资源文件的访问助手
     */
    protected ResourceUtil resourceUtil;



    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, because a window feature must be requested before
        // any content is added and the theme must be in place when the window is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.horizontal_slide);
        super.onCreate(savedInstanceState);

        context = this;
        initBaseData(savedInstanceState);
        initBaseViews();

    }

    protected void initBaseData(Bundle savedInstanceState) {
        resourceUtil = ResourceUtil.getInstance(getApplicationContext());
        // With the default Object.toString, the tag is the class name plus an identity hash, so
        // each instance gets its own tag.
        TAG = toString();
    }

    protected void initBaseViews() {

    }

    /****************************
     * 事件总线
     *************************/
    public void onEvent(IEvent event) {
        if (event instanceof LoginEvent) {
            finish();
        }
        if(event instanceof NotifierEvent) {
            Log.e("tag", "NotifierEvent1=" + getClass().getName());
            Log.e("tag", "NotifierEvent2=" + ReviewsHomeActivity.class.getName());
            // A NotifierEvent closes everything except ReviewsHomeActivity. Matching is on the exact
            // class name, so a subclass of ReviewsHomeActivity also closes.
            if(!getClass().getName().equals(ReviewsHomeActivity.class.getName())) {
                finish();
            }
        }
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void initWidgetActions();

}
