/*
 * Binds three notification checkboxes to the shared HXSDKModel. initData fetches the model,
 * initViews finds the views, and initWidgetActions seeds each box from the model before attaching
 * its listener. Every later toggle writes straight to the model, and the main switch also shows or
 * hides the sound and vibrate rows.
 */
package com.weltania.chat.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weltania.applib.controller.HXSDKHelper;
import com.weltania.applib.model.HXSDKModel;
import com.weltania.chat.R;
import com.weltania.newreviewsandroid.ui.view.CommonBackTitleView;

/**
 * 新消息通知设置: whether new chat messages notify at all, and whether they play a sound or
 * vibrate. The switches are stored in the chat helper's settings model, which the notifier reads.
 */
public class ChatWoActivity extends BaseWeltaniaActivity {

    private CommonBackTitleView titleView;
    private CheckBox notifySwitch;
    private CheckBox soundSwitch;
    private CheckBox vibrateSwitch;
    private View soundLayout;
    private View vibrateLayout;
    private HXSDKModel model;

    @Override
    protected void initData() {
        super.initData();
        // The model comes from the helper singleton, so changes made here are seen wherever that
        // model is read.
        model = HXSDKHelper.getInstance().getModel();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_chat_wo);
        titleView = (CommonBackTitleView) findViewById(R.id.titleView);
        notifySwitch = (CheckBox) findViewById(R.id.switch_notification);
        soundSwitch = (CheckBox) findViewById(R.id.switch_sound);
        vibrateSwitch = (CheckBox) findViewById(R.id.switch_vibrate);
        soundLayout = findViewById(R.id.rl_switch_sound);
        vibrateLayout = findViewById(R.id.rl_switch_vibrate);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setTitle(getString(R.string.new_message_notify));
        // The boxes are checked before the listeners are attached, so the initial values are not
        // written back to the model.
        notifySwitch.setChecked(model.getSettingMsgNotification());
        soundSwitch.setChecked(model.getSettingMsgSound());
        vibrateSwitch.setChecked(model.getSettingMsgVibrate());
        // The detail rows match the stored setting as soon as the screen opens.
        showDetailRows(notifySwitch.isChecked());

        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning notifications off leaves the stored sound and vibrate values untouched;
                // their rows are only hidden.
                model.setSettingMsgNotification(isChecked);
                showDetailRows(isChecked);
            }
        });
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each switch saves its own value the moment it changes; there is no separate save
                // step.
                model.setSettingMsgSound(isChecked);
            }
        });
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setSettingMsgVibrate(isChecked);
            }
        });
    }

    /**
     * Sound and vibration only matter while notifications are on, so their rows hide otherwise.
     */
    private void showDetailRows(boolean notifyOn) {
        int visibility = notifyOn ? View.VISIBLE : View.GONE;
        soundLayout.setVisibility(visibility);
        vibrateLayout.setVisibility(visibility);
    }
}
