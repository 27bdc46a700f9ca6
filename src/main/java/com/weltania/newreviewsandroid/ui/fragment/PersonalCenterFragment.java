/*
 * Builds a personal-center page inside a view pager. It inflates the profile layout and links each
 * row to an analytics event and to another screen, then fills the header from a user-info request.
 * Data goes from UserInfoSharePreferences into the request parameters, and from the server's
 * UserModel back into the views and into the saved preferences. companyAuthState and
 * persionAuthState read those saved preferences to choose the certification badge icons. The
 * profile is fetched when the widgets are set up, on every onResume, and on UserInfoEvent or
 * AuthEvent. Results from the edit and certification screens are redrawn from saved preferences
 * without a request, and logging out clears local session state before opening the login screen.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.weltania.chat.service.NetWorkService;
import com.weltania.chat.service.SyncGroupInfoService;
import com.weltania.chat.service.db.DbOpenHelper;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.chat.ui.dialog.ShareDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.AuthEvent;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.service.event.UserNewAddRefreshEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.UserModel;
import com.weltania.newreviewsandroid.service.net.route.PersionInfoRote;
import com.weltania.newreviewsandroid.ui.activity.AboutUsActivity;
import com.weltania.newreviewsandroid.ui.activity.CertifiedPersonActivity;
import com.weltania.newreviewsandroid.ui.activity.EnterprisClaimActivity;
import com.weltania.newreviewsandroid.ui.activity.FansListActivity;
import com.weltania.newreviewsandroid.ui.activity.MyColletionActivity;
import com.weltania.newreviewsandroid.ui.activity.MyConcernActivity;
import com.weltania.newreviewsandroid.ui.activity.MyMessageActivity;
import com.weltania.newreviewsandroid.ui.activity.MyShareListActivity;
import com.weltania.newreviewsandroid.ui.activity.PersonageEditInfoActivity;
import com.weltania.newreviewsandroid.ui.activity.SettingsActivity;
import com.weltania.newreviewsandroid.ui.view.CustomScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import netlib.update.UpdateServiceHelper;
import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

/**
 * 类描述：个人中心
 */
public class PersonalCenterFragment extends BaseViewPagerFragment{

    // 编辑个人信息
    private static final int EDIT_INFO = 1000;
    // 个人认证
    private static final int PERSON_CERTIFIED = 1001;
    // 企业认证
    private static final int COMPANY_CERTIFIED = 1002;

    /**
     * The count views are filled from string fields of the server's UserModel in getUserInfo;
     * logoff is the text the user taps to log out.
     */
    private TextView nameText,companyText,recordCountText,attentionCountText,shareCountText,messageCountText,logoff;

    private RelativeLayout messageLayout,attentionLayout,shareLayout,recordLayout,enterpriseLayout,contact,personLayout;

    private RelativeLayout mShare;

    private RelativeLayout mFans;

    private ShareDialog mShareDialog;

    /**
     * hasMessageImg is hidden when the message row is opened; hasRecprdImg is shown on
     * UserNewAddRefreshEvent and hidden when the collection row is opened. mCertificateStatus and
     * mCompanyCerStatus hold the personal and company certification badges.
     */
    private ImageView avatarImg,bgImage,editImg,hasMessageImg,hasRecprdImg,back,mCertificateStatus,mCompanyCerStatus,mSettings;

    private TextView postWhat,fanscount;

    /**
     * avatarOptions draws the avatar with rounded corners; testAvatarOptions has the same
     * placeholders and caching but no displayer.
     */
    private DisplayImageOptions avatarOptions,testAvatarOptions;

    private CustomScrollView scroll;

    /**
     * Holds the last UserModel returned by a user-info request, whatever its result code.
     */
    private UserModel userModel;

    /**
     * Hidden by default and made visible only when the personal certification state is 3.
     */
    private ImageView image_v;

    @Override
    protected void initData() {
        super.initData();
        // All three placeholders use the default head drawable, so loading, an empty URI and a
        // failed load look the same. A corner radius of 1000 pixels is at least half the side of
        // any avatar up to 2000 pixels, so such an avatar is drawn as a circle.
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_head) //
                .showImageForEmptyUri(R.drawable.detail_head).showImageOnFail(R.drawable.detail_head)//
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)//
                .displayer(new RoundedBitmapDisplayer(1000))//
                .build();

        testAvatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_head) //
                .showImageForEmptyUri(R.drawable.detail_head).showImageOnFail(R.drawable.detail_head)//
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)//
                .build();

        // The share dialog is built once here and reused, so each tap on the share row only shows
        // it again; it sits at the bottom of the window with the share_dialog_style animations.
        mShareDialog = new ShareDialog(context, R.style.tool_dialog);
        mShareDialog.setCancelable(true);
        Window shareWindow = mShareDialog.getWindow();
        shareWindow.setGravity(Gravity.BOTTOM);
        shareWindow.setWindowAnimations(R.style.share_dialog_style);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in personinfo_data are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.personinfo_data, null);
        logoff = (TextView) view.findViewById(R.id.log_off);
        messageLayout = (RelativeLayout) view.findViewById(R.id.layout_my_message);
        avatarImg = (ImageView) view.findViewById(R.id.head_seem);
        nameText = (TextView) view.findViewById(R.id.call_what);
        companyText = (TextView) view.findViewById(R.id.text_company);
        attentionCountText = (TextView) view.findViewById(R.id.text_attention);
        shareCountText = (TextView) view.findViewById(R.id.text_share_count);
        messageCountText = (TextView) view.findViewById(R.id.text_message_count);
        recordCountText = (TextView) view.findViewById(R.id.text_record);
        bgImage = (ImageView) view.findViewById(R.id.img_bg);
        editImg = (ImageView) view.findViewById(R.id.img_edit);
        attentionLayout = (RelativeLayout) view.findViewById(R.id.layout_attention);
        shareLayout = (RelativeLayout) view.findViewById(R.id.layout_share);
        recordLayout = (RelativeLayout) view.findViewById(R.id.area_layout4);
        enterpriseLayout = (RelativeLayout) view.findViewById(R.id.area_layout5);
        contact = (RelativeLayout) view.findViewById(R.id.contact_layout);
        postWhat = (TextView) view.findViewById(R.id.post_what);
        hasMessageImg = (ImageView) view.findViewById(R.id.img_has_message);
        hasRecprdImg = (ImageView) view.findViewById(R.id.img_has_reocrd);
        scroll = (CustomScrollView) view.findViewById(R.id.scroll);
        back = (ImageView) view.findViewById(R.id.back);
        mCertificateStatus = (ImageView) view.findViewById(R.id.certificate_status);
        mCompanyCerStatus = (ImageView) view.findViewById(R.id.company_certificate_status);
        mSettings = (ImageView) view.findViewById(R.id.settings);
        personLayout = (RelativeLayout) view.findViewById(R.id.person_layout);

        image_v = (ImageView) view.findViewById(R.id.image_v);

        fanscount = (TextView) view.findViewById(R.id.fans_count);
        mShare = (RelativeLayout) view.findViewById(R.id.share_friends_layout);
        mFans = (RelativeLayout) view.findViewById(R.id.fans_layout);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // Both views start hidden; image_v becomes visible again only through persionAuthState.
        image_v.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context, 50));
        TouchUtil.createTouchDelegate(editImg, PhoneUtil.dip2px(context, 50));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).onBackPressed();
            }
        });
        // Uses PERSON_CERTIFIED so that a RESULT_OK return redraws only the personal badge from
        // saved preferences.
        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_personal");
                Intent intent = new Intent(context, CertifiedPersonActivity.class);
                startActivityForResult(intent, PERSON_CERTIFIED);
            }
        });

        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_comm&best");
                Intent intent = new Intent(context, MyMessageActivity.class);
                startActivity(intent);
                // The unread marker is hidden as soon as the message screen is opened.
                hasMessageImg.setVisibility(View.GONE);
            }
        });

        enterpriseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_company");
                // 进入企业认证界面
                Intent intent = new Intent(context, EnterprisClaimActivity.class);
                // isAuth is true for any saved claim state other than 0, so states 1, 2 and 3 all
                // pass true; with no saved user it is false.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                if(userInfoModel != null && userInfoModel.getClaim() != 0){
                    intent.putExtra("isAuth", true);
                }else{
                    intent.putExtra("isAuth", false);
                }
                startActivityForResult(intent, COMPANY_CERTIFIED);
            }
        });

        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_focus");
                Intent intent = new Intent(context, MyConcernActivity.class);
                Bundle bundle = new Bundle();
                // The logged-in user's own id is passed as focuid, so the screen opens for the
                // current user.
                bundle.putString("focuid", UserInfoSharePreferences.getUserInfo(context).getUserid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_myshare");
                Intent intent = new Intent(context, MyShareListActivity.class);
                startActivity(intent);
            }
        });

        logoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logingOut();
            }
        });

        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_collect");
                Intent intent = new Intent(context, MyColletionActivity.class);
                Bundle bundle = new Bundle();
                // The collection screen gets the same focuid bundle as the follow screen.
                bundle.putString("focuid", UserInfoSharePreferences.getUserInfo(context).getUserid());
                intent.putExtras(bundle);
                startActivity(intent);
                hasRecprdImg.setVisibility(View.GONE);
            }
        });

        // Only pull scrolling is handled; ordinary scroll changes are ignored.
        scroll.setCallBack(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPullScroll(int scrollHeight) {
                ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
                // The header background grows by the pull distance on top of its 260dp base. For
                // example, if 260dp converts to 520 pixels and scrollHeight is 40, the image
                // becomes 560 pixels tall.
                lp.height = PhoneUtil.dip2px(context, 260) + scrollHeight;
                bgImage.setLayoutParams(lp);
            }
        });

        mSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SettingsActivity.class);
                startActivity(intent);
            }
        });
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "ucenter_about");
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown first and then its window width is set to the display width
                // in pixels, so it spans the screen.
                mShareDialog.show();
                WindowManager windowManager = getActivity().getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                mShareDialog.getWindow().setAttributes(lp);
            }
        });

        mFans.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                MobclickAgent.onEvent(context, "ucenter_fans");
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                // With no saved user or an empty user id the tap does nothing, and the fans screen
                // is not opened.
                if(userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())){
                    return;
                }
                Intent intent = new Intent(context, FansListActivity.class);
                intent.putExtra("friend_id", userInfoModel.getUserid());
                intent.putExtra("title_name", "我的粉丝");
                startActivity(intent);
            }
        });

        // First profile request, with the loading dialog; later refreshes pass false and show
        // none.
        getUserInfo(true);
    }

    /**
     * Only RESULT_OK is handled, and every case reads saved user info rather than the returned
     * intent. The edit and certification screens must therefore save their changes to
     * UserInfoSharePreferences before finishing, or the header will not change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity context = (Activity)this.context;
        if (resultCode == context.RESULT_OK) {
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            switch (requestCode) {
                case EDIT_INFO:   // 个人信息编辑
                    if(userInfoModel.getPhoto() != null && !userInfoModel.getPhoto().equals("")){
                        ImageLoader.getInstance().displayImage(userInfoModel.getPhoto(), avatarImg,
                                avatarOptions);
                    }
                    else{
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.detail_head, avatarImg,
                                avatarOptions);
                    }
                    // Shows the name followed by a slash separator, with company and position
                    // beside it, the same format getUserInfo uses.
                    nameText.setText(userInfoModel.getNickname()+"  /  ");
                    companyText.setText(userInfoModel.getCompany());
                    postWhat.setText(userInfoModel.getJobposition());
                    // EDIT_INFO redraws both badges, while each certification case redraws only
                    // its own.
                    companyAuthState();
                    persionAuthState(userInfoModel);
                    break;

                case PERSON_CERTIFIED:
                    persionAuthState(userInfoModel);
                    break;

                case COMPANY_CERTIFIED:
                    companyAuthState();
                    break;

            }
        }
    }

    /**
     * Requests the saved user's profile, passing the same id as userid and friendid. On result 0
     * it fills the header, copies six fields into the saved model, saves it and redraws both
     * badges. Any other result shows the server message, and a network failure shows the error
     * text. Each call also sets the edit icon's listener.
     */
    private void getUserInfo(boolean isShowLoading){
        if(isShowLoading){
            showLoadDialog();
        }
        final UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        HashMap<String, String> params = new HashMap<>();
        // Without a saved user the request is sent with an empty parameter map.
        if(userInfoModel != null){
            params.put("userid", userInfoModel.getUserid());
            params.put("friendid", userInfoModel.getUserid());
        }
        PersionInfoRote.getUserinfo(context, ((Activity)context).getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                UserModel model = (UserModel) data;
                userModel = model;
                // Result 0 counts as success; any other value is reported to the user through the
                // model's msg text.
                if(model.getResult() == 0){
                    if (TextUtils.isEmpty(model.getPhoto())) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.detail_head, avatarImg,
                                avatarOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(model.getPhoto(), avatarImg,
                                avatarOptions);
                    }
                    image_v.setVisibility(View.GONE);
                    nameText.setText(model.getNickname()+"  /  ");
                    companyText.setText(model.getCompany());
                    attentionCountText.setText(model.getFocuscount());
                    shareCountText.setText(model.getSharecount());
                    postWhat.setText(model.getJobposition());
                    // The collection count is hidden when it is empty or "0"; a value such as "5"
                    // makes it visible with the text 5.
                    if(TextUtils.isEmpty(model.getCollectcount()) || "0".equals(model.getCollectcount())){
                        recordCountText.setVisibility(View.GONE);
                    }else{
                        recordCountText.setVisibility(View.VISIBLE);
                    }
                    recordCountText.setText(model.getCollectcount());
                    fanscount.setText(model.getFanscount());
                    // Only photo, company, job position, both certification states and company id
                    // are written back; the nickname is shown but not saved.
                    userInfoModel.setPhoto(model.getPhoto());
                    userInfoModel.setCompany(model.getCompany());
                    userInfoModel.setJobposition(model.getJobposition());
                    userInfoModel.setAuthentication(model.getAuthentication());
                    userInfoModel.setCompanyid(model.getCompanyid());
                    userInfoModel.setClaim(model.getClaim());
                    // The model is saved before the badges are redrawn because companyAuthState
                    // reads the claim back from preferences, not from this model.
                    UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                    persionAuthState(userInfoModel);
                    companyAuthState();
                }else{
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
        // The listener is set again on each call; it opens the edit screen with EDIT_INFO, so the
        // result redraws avatar, name, company, position and both badges.
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "ucenter_personal");
                Intent intent = new Intent(context, PersonageEditInfoActivity.class);
                startActivityForResult(intent, EDIT_INFO);
            }
        });
    }

    // 退出当前账号
    private void logingOut() {

        // Local data is cleared only in onSuccess. onError only shows the error and onProgress
        // does nothing, so on a failed logout the session data and screen stay as they are.
        WeltaniaChat.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Clears notifications and their saved records, the cached contact and group
                // lists, the saved user info and the update helper's data before the login screen
                // opens.
                NotifiationUtil.allDimiss(context);
                NotifySharePreferences.removeAll(context);
                WeltaniaChat.getInstance().setContactListNull();
                WeltaniaChat.getInstance().setGroupList(null);
                UserInfoSharePreferences.deleteUserInfo(context);
                UpdateServiceHelper.delete(context);
                ((Activity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        // These three steps run on the UI thread, so LoginEvent(2) is posted from
                        // there after the database is closed and the group sync helper is reset.
                        DbOpenHelper.getInstance(context).closeDB();
                        SyncGroupInfoUtil.getInstance(context).destoryNull();
                        EventBus.getDefault().post(new LoginEvent(2));
                    }
                });

                // Both background services are stopped before the login screen is started.
                Intent intent = new Intent(context, NetWorkService.class);
                ((Activity)context).stopService(intent);
                Intent groupintent = new Intent(context, SyncGroupInfoService.class);
                ((Activity)context).stopService(groupintent);
                Intent loginIntent = new Intent(context, WeltaniaLoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing login activity in the task has the
                // activities above it finished and is brought to the front; otherwise a new one is
                // started.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            // The error message is shown on the UI thread; the error code is not used.
            @Override
            public void onError(int code, final String message) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * UserNewAddRefreshEvent shows the collection marker. UserInfoEvent and AuthEvent both refresh
     * the profile without the loading dialog, and the AuthEvent refresh is queued on the UI
     * thread.
     */
    @Override
    public void onEvent(IEvent args) {
        super.onEvent(args);
        if (args instanceof UserInviteEvent) {
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }else if (args instanceof UserNewAddRefreshEvent) {
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    hasRecprdImg.setVisibility(View.VISIBLE);
                }
            });
        }else if(args instanceof UserInfoEvent){
            getUserInfo(false);
        } else if(args instanceof AuthEvent){
            Log.e("tag","AuthEvent1");
            ((Activity)context).runOnUiThread(new Runnable() {
                public void run() {
                    getUserInfo(false);
                }
            });
        }
    }

    /**
     * 企业认证状态的更改
     */
    private void companyAuthState() {
        // Reads the claim from saved preferences, so callers must save first. Values 0 to 3 select
        // the not certified, in progress, failed and passed icons, as in persionAuthState, and any
        // other value leaves the icon unchanged.
        int claim = UserInfoSharePreferences.getUserInfo(context).getClaim();
        Log.e(TAG, "" + claim);
        switch (claim) {
            case 0:
                mCompanyCerStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.not_certificate));
                break;
            case 1:
                mCompanyCerStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.certificating));
                break;
            case 2:
                mCompanyCerStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.uncertificate));
                break;
            case 3:
                mCompanyCerStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pass_certificate));
                break;

        }
    }

    /**
     * 个人认证状态的更改
     * 0：未认证
     * 1：认证中
     * 2：认证失败
     * 3：认证通过
     */
    private void persionAuthState(UserInfoModel userInfoModel) {
        // image_v is hidden first so it ends visible only for state 3; any other value keeps it
        // hidden, and an unknown value also leaves the previous badge icon.
        image_v.setVisibility(View.GONE);
        int authentication = userInfoModel.getAuthentication();
        switch (authentication) {
            case 0:
                mCertificateStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.not_certificate));
                break;
            case 1:
                mCertificateStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.certificating));
                break;
            case 2:
                mCertificateStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.uncertificate));
                break;
            case 3:
                image_v.setVisibility(View.VISIBLE);
                mCertificateStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.pass_certificate));
                break;

        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Each return to the fragment fetches the profile again without the loading dialog, so
        // counts changed on other screens appear.
        getUserInfo(false);
    }
}
