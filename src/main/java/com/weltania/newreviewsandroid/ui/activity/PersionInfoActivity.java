/*
 * Shows the signed-in user's profile screen. It reads the cached user from shared preferences and
 * requests fresh profile data over the network. On success it fills the header, counters and the
 * two certification badges, and writes part of the response back to the cache. Row clicks open
 * other screens; edit, person and enterprise certification are started for a result, and
 * onActivityResult redraws parts of the header from the cache. EventBus events re-fetch the
 * profile or show the record dot, and logout clears caches, the database and two services before
 * opening the login screen.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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
import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.chat.ui.dialog.ShareDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.LoginEvent;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.event.AuthEvent;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;
import com.weltania.newreviewsandroid.service.event.UserNewAddRefreshEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.UserModel;
import com.weltania.newreviewsandroid.service.net.route.PersionInfoRote;
import com.weltania.newreviewsandroid.ui.view.CustomScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import netlib.update.UpdateServiceHelper;
import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

/**
 * Description:个人资料
 */
public class PersionInfoActivity extends BaseWeltaniaActivity {
    /**
     * Avatar options: the detail_head placeholder is used while loading, for an empty URI and on
     * failure, with memory and disk caching. A corner radius of 1000 px rounds the corners as far
     * as the image size allows.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Same placeholders and caching as avatarOptions but with no rounded displayer, so images keep
     * square corners.
     */
    private DisplayImageOptions testAvatarOptions;

    private CustomScrollView scroll;
    private ImageView back;
    private ImageView avatarImg;
    private TextView nameText;
    private TextView logoff;
    private ImageView bgImage;
    private RelativeLayout messageLayout;
    private RelativeLayout contact;
    //用于是否有新加好友的通知
    private ImageView hasMessageImg;
    //是否有浏览记录的消息
    private ImageView hasRecprdImg;
    private TextView companyText;
    private TextView postWhat;
    //关注、分享、浏览记录和商家入驻
    private RelativeLayout attentionLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout recordLayout;
    private RelativeLayout enterpriseLayout;

    //关注数量、分享数量、消息数量和浏览记录数量
    private TextView attentionCountText;
    private TextView shareCountText;
    private TextView messageCountText;
    private TextView recordCountText;
    //企业信息认证
    private ImageView mCompanyCerStatus;

    //设置
    private ImageView mSettings;
    //编辑
    private ImageView editImg;

    private ImageView mCertificateStatus;
    private RelativeLayout personLayout;
    /**
     * Holds the last response delivered to onSuccess, stored before its result code is checked, so
     * it also keeps failed responses.
     */
    private UserModel userModel;

    private RelativeLayout mShare;

    private RelativeLayout mFans;
    /**
     * Built once in initData and only shown from the share-friends row; its width is fixed to the
     * screen each time it is shown.
     */
    private ShareDialog mShareDialog;


    //我的粉丝
    private TextView fanscount;
    /**
     * Verified mark beside the name. It starts hidden and becomes visible only when
     * persionAuthState sees personal status 3.
     */
    private ImageView image_v;


    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int EDIT_INFO = 1000;
    private static final int PERSON_CERTIFIED=1001;
    private static final int COMPANY_CERTIFIED=1002;

    @Override
    protected void initData() {
        super.initData();
        // initWidgetActions calls mShareDialog.show(), so this method must run before it or that
        // click fails on a null dialog.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();

        testAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // Cancelable, so a back press or outside tap dismisses it.
        mShareDialog = new ShareDialog(context, R.style.tool_dialog);
        mShareDialog.setCancelable(true);

        // Gravity and animation are set on the dialog's window once, and they apply to every later
        // show.
        Window shareWindow = mShareDialog.getWindow();
        shareWindow.setGravity(Gravity.BOTTOM);
        shareWindow.setWindowAnimations(R.style.share_dialog_style);

    }

    @Override
    protected void initViews() {
        // The layout must be inflated before the lookups below; otherwise each findViewById
        // returns null and listener setup in initWidgetActions fails.
        setContentView(R.layout.personinfo_data);
        logoff = (TextView) findViewById(R.id.log_off);
        messageLayout = (RelativeLayout) findViewById(R.id.layout_my_message);

        avatarImg = (ImageView) findViewById(R.id.head_seem);
        nameText = (TextView) findViewById(R.id.call_what);
        companyText = (TextView) findViewById(R.id.text_company);

        attentionCountText = (TextView) findViewById(R.id.text_attention);
        shareCountText = (TextView) findViewById(R.id.text_share_count);
        messageCountText = (TextView) findViewById(R.id.text_message_count);
        recordCountText = (TextView) findViewById(R.id.text_record);
        bgImage = (ImageView) findViewById(R.id.img_bg);
        editImg = (ImageView) findViewById(R.id.img_edit);
        attentionLayout = (RelativeLayout) findViewById(R.id.layout_attention);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        recordLayout = (RelativeLayout) findViewById(R.id.area_layout4);
        enterpriseLayout = (RelativeLayout) findViewById(R.id.area_layout5);
        contact = (RelativeLayout) findViewById(R.id.contact_layout);
        postWhat = (TextView) findViewById(R.id.post_what);

        hasMessageImg = (ImageView) findViewById(R.id.img_has_message);
        hasRecprdImg = (ImageView) findViewById(R.id.img_has_reocrd);
        scroll = (CustomScrollView) findViewById(R.id.scroll);
        back = (ImageView) findViewById(R.id.back);
        mCertificateStatus = (ImageView) findViewById(R.id.certificate_status);
        mCompanyCerStatus = (ImageView) findViewById(R.id.company_certificate_status);
        mSettings = (ImageView) findViewById(R.id.settings);

        personLayout = (RelativeLayout) findViewById(R.id.person_layout);

        image_v = (ImageView) findViewById(R.id.image_v);

        fanscount = (TextView) findViewById(R.id.fans_count);
        mShare = (RelativeLayout) findViewById(R.id.share_friends_layout);

        mFans = (RelativeLayout) findViewById(R.id.fans_layout);

    }


    @Override
    protected void initWidgetActions() {

        // Hidden until a personal status of 3 arrives through persionAuthState.
        image_v.setVisibility(View.GONE);

        back.setVisibility(View.VISIBLE);

        // Both small icons get a touch delegate built from 50 dp converted to pixels for this
        // screen's density.
        TouchUtil.createTouchDelegate(back, PhoneUtil.dip2px(context, 50));
        TouchUtil.createTouchDelegate(editImg, PhoneUtil.dip2px(context, 50));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersionInfoActivity.this.finish();
            }
        });

        //认证跳转
        personLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertifiedPersonActivity.class);
                // Started for a result so that RESULT_OK triggers a redraw of only the personal
                // badge in onActivityResult.
                startActivityForResult(intent,PERSON_CERTIFIED);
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
                Intent intent = new Intent(context, MyMessageActivity.class);
                startActivity(intent);
                hasMessageImg.setVisibility(View.GONE);
            }
        });

        enterpriseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商家入驻
                Intent intent=new Intent(context,EnterprisClaimActivity.class);
                // isAuth is true for any cached claim other than 0, so a claim of 1, 2 or 3 all
                // send true. A missing cache sends false.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                if (userInfoModel != null && userInfoModel.getClaim() != 0) {
                    intent.putExtra("isAuth",true);
                }else {
                    intent.putExtra("isAuth", false);
                }
                // On RESULT_OK this request code redraws only the company badge.
                startActivityForResult(intent, COMPANY_CERTIFIED);
            }
        });

        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注
                Intent intent = new Intent(context, MyConcernActivity.class);
                Bundle bundle = new Bundle();
                // Passes the cached user id under the key focuid. The cache must hold a user,
                // because the getter is called without a null check.
                bundle.putString("focuid", UserInfoSharePreferences.getUserInfo(context).getUserid());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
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
                //浏览记录
                Intent intent = new Intent(context, MyColletionActivity.class);
                Bundle bundle = new Bundle();
                // Same focuid extra as the attention row. The record dot is hidden right after the
                // screen is launched.
                bundle.putString("focuid", UserInfoSharePreferences.getUserInfo(context).getUserid());
                intent.putExtras(bundle);
                startActivity(intent);
                hasRecprdImg.setVisibility(View.GONE);
            }
        });


        scroll.setCallBack(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {

            }

            // Stretches the header background while the scroll view is pulled down. For example,
            // at a density of 2, 260 dp is about 520 px, so a pull of 40 px gives a height of
            // about 560 px.
            @Override
            public void onPullScroll(int topDistance) {
                ViewGroup.LayoutParams lp = bgImage.getLayoutParams();
                lp.height = PhoneUtil.dip2px(context, 260) + topDistance;
                bgImage.setLayoutParams(lp);
            }
        });

        mSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SettingsActivity.class);
                startActivity(intent);
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,AboutUsActivity.class);
                startActivity(intent);
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                mShareDialog.show();
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes(); //获取对话框当前的参数值
                p.width = d.getWidth(); //宽度设置为屏幕
                mShareDialog.getWindow().setAttributes(p); //设置生效
            }
        });

        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fans list only when the cache holds a user with a non-empty id.
                // Otherwise the click does nothing.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    Intent intent = new Intent(context, FansListActivity.class);
                    intent.putExtra("friend_id", userInfoModel.getUserid());
                    intent.putExtra("title_name", "我的粉丝");
                    startActivity(intent);
                }
            }
        });

        // First profile fetch, with the loading dialog. It runs after every listener above is
        // attached.
        getUserInfo(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled child screen leaves the header as it was, and
        // unknown request codes fall through the switch.
        if(resultCode==Activity.RESULT_OK){
            // The header is refreshed from the shared-preference cache here, not from the network.
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            switch (requestCode){
                case EDIT_INFO:
                    //编辑资料后刷新
                    if(userInfoModel.getPhoto()!=null && !userInfoModel.getPhoto().equals("")){
                        ImageLoader.getInstance().displayImage(userInfoModel.getPhoto(),avatarImg,avatarOptions);
                    }else{
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.detail_head,avatarImg,avatarOptions);
                    }
                    // Same "  /  " suffix as the network path, so both refresh paths render the
                    // name the same way.
                    nameText.setText(userInfoModel.getNickname()+"  /  ");
                    companyText.setText(userInfoModel.getCompany());
                    postWhat.setText(userInfoModel.getJobposition());
                    // After editing, both badges are redrawn; companyAuthState reads the claim
                    // from the cache by itself.
                    companyAuthState();
                    persionAuthState(userInfoModel);
                    break;
                case PERSON_CERTIFIED:
                    //个人认证成功后刷新
                    persionAuthState(userInfoModel);
                    break;
                case COMPANY_CERTIFIED:
                    //企业认证成功后刷新
                    companyAuthState();
                    break;
            }
        }

    }

    private void getUserInfo(final boolean isShowLoading) {
        // initWidgetActions passes true, and event-driven refreshes pass false. Both callbacks
        // call hideLoadDialog either way.
        if (isShowLoading) {
            showLoadDialog();
        }
        final UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        HashMap<String, String> params = new HashMap<String, String>();
        // userid and friendid are both the user's own id, so the request asks for the user's own
        // profile. With no cached user the params stay empty.
        if (null != userInfoModel) {
            params.put("userid", userInfoModel.getUserid());
            params.put("friendid", userInfoModel.getUserid());
        }
        PersionInfoRote.getUserinfo(context, context.getLocalClassName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                UserModel model = (UserModel) data;
                userModel = model;
                // A result of 0 means success. Any other value shows the server message in a
                // toast, leaves the views untouched and still leaves userModel set.
                if (model.getResult() == 0) {
                    if (TextUtils.isEmpty(model.getPhoto())) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.detail_head, avatarImg, avatarOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(model.getPhoto(), avatarImg, avatarOptions);
                    }

                    image_v.setVisibility(View.GONE);

                    nameText.setText(model.getNickname() + "  /  ");
                    companyText.setText(model.getCompany());
                    attentionCountText.setText(model.getFocuscount());
                    shareCountText.setText(model.getSharecount());
                    postWhat.setText(model.getJobposition());
                    recordCountText.setText(model.getCollectcount());
                    fanscount.setText(model.getFanscount());

                    // Only these six fields are copied into the cached model. The nickname and the
                    // counters are shown but not written back.
                    userInfoModel.setPhoto(model.getPhoto());
                    userInfoModel.setCompany(model.getCompany());
                    userInfoModel.setJobposition(model.getJobposition());
                    userInfoModel.setAuthentication(model.getAuthentication());
                    userInfoModel.setCompanyid(model.getCompanyid());
                    userInfoModel.setClaim(model.getClaim());

                    // Saving must come before companyAuthState, because that method re-reads the
                    // claim from the cache. persionAuthState uses the model passed in.
                    UserInfoSharePreferences.saveUserInfo(userInfoModel, context);
                    persionAuthState(userInfoModel);
                    companyAuthState();

                } else {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });

        //编辑个人信息
        editImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonageEditInfoActivity.class);
                startActivityForResult(intent,EDIT_INFO);
            }
        });
    }

    /**
     * 进行退出登录事件
     */
    private void logingOut() {
        // Cleanup runs only after the chat logout reports success. Progress is ignored, and a
        // failed logout shows the error and leaves this screen as it is.
        WeltaniaChat.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Clears notifications, notification preferences, the in-memory contact and group
                // lists, the cached user and the update helper's data before the UI-thread
                // teardown.
                NotifiationUtil.allDimiss(context);
                NotifySharePreferences.removeAll(context);
                WeltaniaChat.getInstance().setContactListNull();
                WeltaniaChat.getInstance().setGroupList(null);
                UserInfoSharePreferences.deleteUserInfo(context);
                UpdateServiceHelper.delete(context);
                // The database close, the group-sync teardown and the LoginEvent(2) post are
                // handed to the UI thread, as the callback may arrive on another thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DbOpenHelper.getInstance(context).closeDB();
                        SyncGroupInfoUtil.getInstance(PersionInfoActivity.this.context).destoryNull();
                        EventBus.getDefault().post(new LoginEvent(2));
                    }
                });

                // Both background services are stopped so that nothing keeps running with the old
                // session.
                Intent intent = new Intent(context, NetWorkService.class);
                context.stopService(intent);

                Intent groupintent = new Intent(context, SyncGroupInfoService.class);
                context.stopService(groupintent);

                Intent loginIntent = new Intent(context, WeltaniaLoginActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if a login activity is already in the task, the
                // activities above it are finished instead of a new copy stacking on top.
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, final String s) {
                // The toast is posted to the UI thread because Toast needs a looper thread and
                // this callback may not be on one.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onEvent(IEvent event) {
        // The base class handles the event first. The checks below then pick one branch by the
        // event's type.
        super.onEvent(event);
        if (event instanceof UserInviteEvent) {
            //群组邀请事件

            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //群组邀请，未处理
                }
            });

        } else if (event instanceof UserNewAddRefreshEvent) {
            // A UserNewAddRefreshEvent shows the browsing-record dot, which the record row hides
            // again on click.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hasRecprdImg.setVisibility(View.VISIBLE);
                }
            });
        } else if (event instanceof UserInfoEvent) {
            //用户信息变更事件
            getUserInfo(false);
        } else if (event instanceof AuthEvent) {
            //认证事件
            Log.e("tag","AuthEvent1");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getUserInfo(false);
                }
            });
        }
    }

    private void companyAuthState() {
        // Reads the claim from the cache, so the cache must hold a user. It uses the same 0 to 3
        // states as the personal badge, and any other value leaves the icon unchanged.
        int claim = UserInfoSharePreferences.getUserInfo(context).getClaim();
        Log.e(TAG, "" + claim);
        switch (claim) {
            case 0:
                mCompanyCerStatus.setImageDrawable(getResources().getDrawable(R.drawable.not_certificate));
                break;
            case 1:
                mCompanyCerStatus.setImageDrawable(getResources().getDrawable(R.drawable.certificating));
                break;
            case 2:

                mCompanyCerStatus.setImageDrawable(getResources().getDrawable(R.drawable.uncertificate));
                break;
            case 3:
                mCompanyCerStatus.setImageDrawable(getResources().getDrawable(R.drawable.pass_certificate));
                break;
        }
    }

    //0:未认证,1:认证中 2:认证失败,3:认证成功
    private void persionAuthState(UserInfoModel userInfoModel) {
        // The mark is hidden first so that a status other than 3 clears an earlier verified mark.
        // For example, a refresh that moves from 3 to 1 hides it again.
        image_v.setVisibility(View.GONE);
        // A value outside 0 to 3 keeps whichever badge icon was shown before.
        int authentication = userInfoModel.getAuthentication();

        switch (authentication) {
            case 0:
                mCertificateStatus.setImageDrawable(getResources().getDrawable(R.drawable.not_certificate));
                break;
            case 1:
                mCertificateStatus.setImageDrawable(getResources().getDrawable(R.drawable.certificating));
                break;
            case 2:
                mCertificateStatus.setImageDrawable(getResources().getDrawable(R.drawable.uncertificate));
                break;
            case 3:
                image_v.setVisibility(View.VISIBLE);
                mCertificateStatus.setImageDrawable(getResources().getDrawable(R.drawable.pass_certificate));
                break;
        }
    }
}
