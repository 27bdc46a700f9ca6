/*
 * Shows the start page for users who are not logged in, with one button that opens registration
 * and one that opens login. Views are bound in initViews and their listeners and background image
 * are set in initWidgetActions. The page closes itself when a FinishCurrentEvent reaches onEvent.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.weltania.chat.R;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.newreviewsandroid.service.event.FinishCurrentEvent;

public class StartPageActivity extends BaseWeltaniaActivity {
    private Button registerbt, loginbt;
    private ImageView loding;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_start_page);
        registerbt = (Button) findViewById(R.id.registerbutton);
        loginbt = (Button) findViewById(R.id.loginbutton);
        loding = (ImageView) findViewById(R.id.loding);

    }

    @Override
    protected void initWidgetActions() {
        registerbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //跳到注册页面
                Intent intent = new Intent(StartPageActivity.this, NewRegisterActivity.class);
                StartPageActivity.this.startActivity(intent);
            }

        });
        loginbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(StartPageActivity.this, WeltaniaLoginActivity.class);
                StartPageActivity.this.startActivity(intent);
            }

        });
        // Uses the reduced-memory decode from getBitmap instead of the layout's default image
        // loading.
        loding.setImageDrawable(getBitmap());
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Any other event is left to the base class; only FinishCurrentEvent closes this page.
        if (event instanceof FinishCurrentEvent) {
            finish();
        }
    }

    /**
     * 使启动图铺满全屏，并解码优化内存问题。
     */
    private BitmapDrawable getBitmap() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4. Example: a 1080x1920 image needs about
        // 4.1 MB instead of 8.3 MB. The purgeable flags let older Android versions reclaim the
        // pixel memory when it is needed.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.start_bg, opt);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

}
