/*
 * Base fragment whose title bar has a daily sign-in button on the left and a plus button on the
 * right that opens an add-friend or add-group popup. initData creates the sign helper, both popups
 * and the integral preferences. initWidgetActions then wires the listeners to those objects, so it
 * has to run after initData and after a subclass has assigned titleView. A left click while
 * unsigned sends a request tagged mode 23, and updateView handles the reply: on success it stores
 * the new integral and signed flag and posts a DailySignEvent. onEvent turns that event's status
 * into the left icon.
 */
package com.weltania.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SignModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.SignHelper;
import com.weltania.chat.service.sharedPreferences.IntegralSharedPreference;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.AddContactActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.event.DailySignEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.NewFriendOrGroupPopuWindow;
import com.weltania.chat.ui.view.RightImageTitleView;
import com.weltania.chat.ui.view.SignPopuWindow;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

public class BaseFragmentWithPopu extends BaseWeltaniaFragment implements WeltaniaConstant{

    /**
     * 边上的加号点击弹出的popWindow
     */
    protected NewFriendOrGroupPopuWindow popuWindow;


    /**
     * 签到接口
     */
    protected SignHelper signHelper;

    /**
     * 签到popWindow
     */
    protected SignPopuWindow signPopuWindow;

    private IntegralSharedPreference integralSharedPreference;

    public RightImageTitleView titleView;


    @Override
    protected void initData() {
        super.initData();
        signHelper = new SignHelper(context);
        popuWindow = new NewFriendOrGroupPopuWindow(context);
        signPopuWindow = new SignPopuWindow(context);
        integralSharedPreference = new IntegralSharedPreference(context);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds no layout and leaves titleView unset, so a subclass has to supply both before
        // initWidgetActions dereferences titleView.
        return null;
    }

    @Override
    protected void initWidgetActions() {
        titleView.setLeftVisiable(true);
        //默认是未签到的背景
        titleView.setLeftBackGround(R.drawable.un_signed);

        //右边的加号弹出添加好友群组的弹出框
        titleView.setRightClickListener(new RightImageTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                popuWindow.showPopupWindow(titleView);
            }
        });

        popuWindow.setPopuClickListener(new NewFriendOrGroupPopuWindow.PopItemClickListener() {

            @Override
            public void onClick(final int index) {
                // The popup closes before the item is handled, so it is not left showing over a
                // newly started activity.
                popuWindow.dismiss();
                clickPopuWindowItem(index);
            }
        });


        //左边的签到按钮
        titleView.setLeftClickListener(new RightImageTitleView.LeftClickListener() {
            @Override
            public void onClick(View v) {
                //未签到时发起签到请求
                if(!integralSharedPreference.getHasSigned()) {
                    signHelper.update(WeltaniaChat.getuserid());
                    asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, signHelper);
                    dataPool.execute(asyncTask, 23);
                    showLoadDialog();
                } else {
                    // When already signed, no request is made; the sign popup is closed if it
                    // exists and a toast says today's sign-in is done.
                    if(signPopuWindow!=null){
                        signPopuWindow.dismiss();
                    }
                    Toast.makeText(context,"当天已签到，无法再次签到",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Restores the icon from the stored flag, so a user who already signed today sees the
        // signed icon when the view is rebuilt.
        if(integralSharedPreference.getHasSigned()){
            titleView.setLeftBackGround(R.drawable.already_signed);
        }else {
            titleView.setLeftBackGround(R.drawable.un_signed);
        }
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        // Checked in this order: a null reply and an ErrorModel are handled first, so the
        // SignModel cast below only sees other mode 23 replies.
        if(object==null){
            Toast.makeText(context, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        }else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(context, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
        }else if (mode == 23) {
            SignModel model = (SignModel) object;
            // Only the combination result 0 and signstatus 0 counts as success. Any other
            // signstatus shows the server's message, and any other result shows the generic
            // failure text.
            if (model.getResult() == 0) {
                if (model.getSignstatus() == 0) {
                    //更新本地UserInfoModel 的intergral 字段的值
                    UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                    if(userInfoModel!=null){
                        // The cached user profile keeps integral as a string, so an integral of
                        // 120 is stored as "120".
                        userInfoModel.setIntegral(model.getIntegral()+"");
                        UserInfoSharePreferences.saveUserInfo(userInfoModel,context);
                    }
                    integralSharedPreference.setIntegral(model.getIntegral());
                    integralSharedPreference.setNeedPopSign(false);
                    integralSharedPreference.setTimestamp(model.getTimestamp());
                    // With the flag set, the next left click shows the already-signed toast
                    // instead of sending another request.
                    integralSharedPreference.setHassigned(true);

                    //签到成功，通知其他界面更新积分
                    DailySignEvent event = new DailySignEvent();
                    event.setStatus(1);
                    event.setIntegral(model.getIntegral());
                    // Status 1 is the value onEvent maps to the signed icon. The toast then shows
                    // the points added, taken from getAddintegral.
                    EventBus.getDefault().post(event);
                    Toast.makeText(context, getString(R.string.signed_success)+model.getAddintegral(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, R.string.signed_fail, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 点击popuWindon的回调
     * @param index
     */
    private void clickPopuWindowItem(int index) {
        // Only index 0 opens AddContactActivity; every other index does nothing.
        switch (index) {
            case 0://添加好友
                Intent friendIntent = new Intent(context, AddContactActivity.class);
                startActivity(friendIntent);
                break;
            default:

                break;
        }
    }


    /**
     * 重写onEvent函数，接受签到后发送的eventBus，获得当前签到的状态
     * @param event
     */
    @Override
    public void onEvent(IEvent event) {
        // Other event types are ignored. Status 1 shows the signed icon, and any other status
        // shows the unsigned one.
        if(event instanceof DailySignEvent){
            if(((DailySignEvent) event).getStatus()==1){
                titleView.setLeftBackGround(R.drawable.already_signed);
            }else{
                titleView.setLeftBackGround(R.drawable.un_signed);
            }
        }
    }

}
