/*
 * Shows the signed-in user's profile header: the avatar or a one-letter fallback, the name,
 * company and job position, plus a profile-completion percentage. It also routes taps on its rows
 * to the profile, tag, settings and evaluation screens, or to a share dialog. Every value is read
 * from UserInfoSharePreferences rather than passed in. initData builds the avatar options and the
 * bottom share dialog, and initViews binds the views and the image loader. initWidgetActions needs
 * those views to fill the header and progress once. Later, onEvent refreshes single fields when a
 * UserInfoEvent arrives.
 */
package com.weltania.chat.ui.fragment;

import android.content.Context;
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

import com.weltania.chat.R;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.AddOrUpdateTagActivity;
import com.weltania.chat.ui.activity.ForOurEvaluationLogoActivit;
import com.weltania.chat.ui.activity.ParametersSetUpActivity;
import com.weltania.chat.ui.activity.PersonageDataActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.ShareDialog;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MySelfFragment extends BaseWeltaniaFragment implements WeltaniaConstant {

    private ImageView headPortraitImage;
    private TextView myselftext;
    private RelativeLayout profession;
    private RelativeLayout shareFriends;
    private RelativeLayout settings;
    private TextView userName;
    private Context mContext;
    private TextView userProfession;
    private TextView userZhiwei;
    /**
     * Text showing the completion percentage written by getUserWanshanDu.
     */
    private TextView completeInfoProgress;
    /**
     * Last profile snapshot read from shared preferences; each refresh path replaces it instead of
     * editing it.
     */
    private UserInfoModel userInfo;
    private ImageLoader imageLoader;
    private ShareDialog shareDialog;

    /**
     * Built once in initData and shared by every avatar load, here and in onEvent, so both use the
     * same placeholder and caching.
     */
    private DisplayImageOptions avatarOptions;

    /**
     * Extra key sent with FORM_SETTING when the profession row opens AddOrUpdateTagActivity.
     */
    public static final String ACTIVITY_INTENT = "activity_intent";
    public static final int FORM_SETTING = 17;

    private RelativeLayout givemeAssessLayout;


    @Override
    protected void initData() {
        super.initData();
        // Kept for the AvatarUtil calls that pick the fallback avatar background.
        mContext = context;
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)      // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.team)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.team)        // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                        // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(1000))// 是否设置为圆角
                .build();
        // 设置自定义布局
        shareDialog = new ShareDialog(context, R.style.tool_dialog);
        // The dialog slides in at the bottom with its own animation, and showShareDialog sets its
        // width each time it opens.
        shareDialog.setCancelable(true);

        // 设置Dialog为底部弹出
        Window shareWindow = shareDialog.getWindow();
        shareWindow.setGravity(Gravity.BOTTOM);
        shareWindow.setWindowAnimations(R.style.share_dialog_style);


    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is handed back to the fragment rather
        // than added to the container here.
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        headPortraitImage = (ImageView) view.findViewById(R.id.head_portrait_image);
        myselftext = (TextView) view.findViewById(R.id.myself_text);
        profession = (RelativeLayout) view.findViewById(R.id.myself_Profession);
        givemeAssessLayout = (RelativeLayout) view.findViewById(R.id.myself_giveme_assess_layout);
        shareFriends = (RelativeLayout) view.findViewById(R.id.myself_share_friends);
        settings = (RelativeLayout) view.findViewById(R.id.myself_settings_layout);
        userName = (TextView) view.findViewById(R.id.myself_person_name);
        userProfession = (TextView) view.findViewById(R.id.myself_person_profession);
        userZhiwei = (TextView) view.findViewById(R.id.myself_zhiwei);
        completeInfoProgress = (TextView) view.findViewById(R.id.myself_wanshan);
        // Fetched here, so initWidgetActions and onEvent depend on initViews having already run.
        imageLoader = ImageLoader.getInstance();

        return view;
    }

    @Override
    protected void initWidgetActions() {
        // The avatar image and the letter text share one target, and only one of them is visible
        // at a time.
        headPortraitImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MySelfFragment.this.context, PersonageDataActivity.class);

                startActivity(intent);
            }
        });
        myselftext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MySelfFragment.this.context, PersonageDataActivity.class);
                startActivity(intent);
            }
        });
        profession.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MySelfFragment.this.context, AddOrUpdateTagActivity.class);
                // Tells AddOrUpdateTagActivity that it was opened from this screen, with the value
                // 17.
                intent.putExtra(ACTIVITY_INTENT, FORM_SETTING);
                startActivity(intent);
            }
        });
        shareFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showShareDialog();
            }
        });
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MySelfFragment.this.context, ParametersSetUpActivity.class);
                startActivity(intent);

            }
        });
        givemeAssessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySelfFragment.this.context, ForOurEvaluationLogoActivit.class);
                startActivity(intent);
            }
        });
        // Fills the header once from stored data; if nothing is stored, the layout keeps its
        // default text and visibility.
        userInfo = getUserInfo();
        Log.d("TAG", "用户信息：" + userInfo);
        if (userInfo != null) {
            userName.setText(userInfo.getNickname());
            userProfession.setText(userInfo.getCompany());
            userZhiwei.setText(userInfo.getJobposition());

            String avatarStr = userInfo.getPhoto();
            // With no photo URL, the letter view takes the avatar's place, with a background
            // chosen from the user id by backAvatarYuan.
            if (TextUtils.isEmpty(avatarStr)) {
                myselftext.setVisibility(View.VISIBLE);
                headPortraitImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    // Shows the nickname's last character, for example "Alice" gives "e"; an empty
                    // nickname leaves the previous text.
                    myselftext.setText(userInfo.getNickname().substring(userInfo.getNickname().length() - 1));
                }
                myselftext.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarYuan(
                        userInfo.getUserid()));
            } else {
                myselftext.setVisibility(View.GONE);
                headPortraitImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(avatarStr, headPortraitImage, avatarOptions);
            }
        }
        // Runs even when userInfo is null, because getUserWanshanDu does its own null check and
        // then returns.
        getUserWanshanDu();

    }
    private UserInfoModel getUserInfo(){
        UserInfoModel userModel= UserInfoSharePreferences.getUserInfo(context);
        return userModel;
    }
    /**
     * 个人数据更新
     */
    @Override
    public void onEvent(IEvent event){
        if (event instanceof UserInfoEvent) {
            // The tag picks the field to refresh: 1 avatar, 2 name, 3 company, 4 job position.
            // Each branch re-reads the stored profile first.
            if (((UserInfoEvent) event).getTag()==1){
                userInfo=UserInfoSharePreferences.getUserInfo(context);
                String avatarStr = userInfo.getPhoto();
				if (TextUtils.isEmpty(avatarStr)) {
					myselftext.setVisibility(View.VISIBLE);
					headPortraitImage.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(userInfo.getNickname())) {
						myselftext.setText(userInfo.getNickname().substring(userInfo.getNickname().length() - 1));
					}
					// This path takes the letter background from backAvatarId, not from the
					// backAvatarYuan used at first load.
					myselftext.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(
							userInfo.getUserid()));
				} else {
					myselftext.setVisibility(View.GONE);
					headPortraitImage.setVisibility(View.VISIBLE);
					imageLoader.displayImage(avatarStr, headPortraitImage, avatarOptions);
				}
            }else if(((UserInfoEvent) event).getTag()==2){
                userInfo=UserInfoSharePreferences.getUserInfo(context);
                // Name, company and job are trimmed here but set untrimmed in initWidgetActions.
                userName.setText(userInfo.getNickname().trim());
            }
            else if(((UserInfoEvent) event).getTag()==3){
                userInfo=UserInfoSharePreferences.getUserInfo(context);
                userProfession.setText(userInfo.getCompany().trim());
            }
            else if(((UserInfoEvent) event).getTag()==4){
                userInfo=UserInfoSharePreferences.getUserInfo(context);
                userZhiwei.setText(userInfo.getJobposition().trim());
            }
            // Checked apart from the tag, so one event can both update a field and recompute the
            // completion percentage.
            if(((UserInfoEvent) event).getUserWanShan()==5){
                getUserWanshanDu();
                Log.d("TAG", "完善度发生变化");
            }

        }
    }

    /**
     * 完善度引导
     */
    private void getUserWanshanDu(){
        // Re-reads the stored profile so the percentage always matches the latest saved data, not
        // a stale field.
        userInfo=UserInfoSharePreferences.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        // Counts eight profile items: nickname, company, job, labels, province, sex, photo and
        // industry. Each one is worth 12.5 percent.
        int wanshan = 0;
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getCompany())) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getJobposition())) {
            wanshan++;
        }
        if (! userInfo.getLabels().isEmpty() && userInfo.getLabels().size()>0) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getProvincename())) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getSex())) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getPhoto())) {
            wanshan++;
        }
        if (!TextUtils.isEmpty(userInfo.getOneindustryname())) {
            wanshan++;
        }
        // For example, 5 filled items give 62.5 and show "62.5%", and 4 give 50.0 and show
        // "50.0%".
        float wanshandu=(float) ((wanshan*12.5));
        // Only a full 8 of 8 is cast to int, so it shows "100%" rather than "100.0%".
        if(wanshandu==100){
            completeInfoProgress.setText("资料完善度：" + (int)wanshandu + "%");
        }
        else {
            completeInfoProgress.setText("资料完善度：" + wanshandu + "%");
        }
    }

    public void showShareDialog(){
        shareDialog.show();
        // After the dialog is shown, its width is set to the display's width in pixels so the
        // bottom sheet spans the screen.
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = (int)(display.getWidth()); //设置宽度
        shareDialog.getWindow().setAttributes(lp);
    }
}
