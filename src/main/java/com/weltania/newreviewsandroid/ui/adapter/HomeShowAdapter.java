/*
 * A RecyclerView adapter for a feed of "show" posts. Each row shows the author's styled name and
 * position, avatar, badge, title, collapsible description, image grid, publish time, like count
 * and comment count. refresh replaces the backing list, onCreateViewHolder inflates a row, and
 * onBindViewHolder hands the item to HomeShowVH.update, which fills the views and sets the click
 * listeners. Tapping the like count sends a request through ShowPraise; its callback writes the
 * new count into the model and touches the row only if the row still shows that model. The image
 * options, icons and optional loading dialog are built or set once on the adapter and shared by
 * every row.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.event.SkipUserEvent;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.weltania.newreviewsandroid.ui.view.CollapsibleTextView;
import com.weltania.newreviewsandroid.ui.view.ShowMultImageGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.util.PhoneUtil;

/**
 * @description 首页Show
 */

public class HomeShowAdapter extends RecyclerView.Adapter<HomeShowAdapter.HomeShowVH> {
    private Context context;
    /**
     * Owned by the adapter: refresh copies items into this same list instance instead of replacing
     * the reference.
     */
    private List<ShowdDetailItemModel> list;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions mSinglePicOption;
    /**
     * These four icons are shared by every row; their bounds are set once in the constructor
     * because setCompoundDrawables draws using the bounds a drawable already has.
     */
    private Drawable v_yellow;
    private Drawable v_blue;
    private Drawable noPraise;
    private Drawable praise;
    /**
     * Stays null until setLoadingDialog is called, so every use checks for null first.
     */
    private LoadingDialog loadingDialog;

    /**
     * Builds two display options: avatars are drawn rounded with a 22dp radius, and post pictures
     * are drawn plainly. Both show a placeholder while loading, for an empty URI, or on failure,
     * and both cache in memory and on disk.
     */
    public HomeShowAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // 用户头像
        avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head).showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 22))).imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
        //图片
        mSinglePicOption = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_list)
                .showImageForEmptyUri(R.drawable.img_default_list).showImageOnFail(R.drawable.img_default_list)
                .displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();

        // Without setBounds these drawables would have empty bounds and would not show when passed
        // to setCompoundDrawables.
        praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());

        v_blue = context.getResources().getDrawable(R.drawable.v_blue);
        v_blue.setBounds(0, 0, v_blue.getMinimumWidth(), v_blue.getMinimumHeight());
        v_yellow = context.getResources().getDrawable(R.drawable.authentication);
        v_yellow.setBounds(0, 0, v_yellow.getMinimumWidth(), v_yellow.getMinimumHeight());
    }

    @Override
    public HomeShowVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent's layout params
        // still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_show, parent, false);
        HomeShowVH vh = new HomeShowVH(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(HomeShowVH holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class so it can read the adapter's context, options, shared icons and
     * loadingDialog.
     */
    class HomeShowVH extends RecyclerView.ViewHolder {

        private ShowMultImageAdapter multPicAdapter;
        private TextView name;
        private ImageView mUserAvatar;
        private LinearLayout mUserInfo;
        private TextView mShareTime;
        private TextView mLikeCount;
        private TextView mCommentCount;
        private CollapsibleTextView description;
        private TextView title;
        private ShowMultImageGridView photos;
        /**
         * The model this holder shows right now, so an async like reply can tell whether the row
         * was recycled for another item.
         */
        private ShowdDetailItemModel boundModel;

        public HomeShowVH(View itemView) {
            super(itemView);
            photos = (ShowMultImageGridView) itemView.findViewById(R.id.photos);
            name = (TextView) itemView.findViewById(R.id.name);
            title = (TextView) itemView.findViewById(R.id.share_title);
            description = (CollapsibleTextView) itemView.findViewById(R.id.share_description);
            mUserAvatar = (ImageView) itemView.findViewById(R.id.share_user_avatar);
            mUserInfo = (LinearLayout) itemView.findViewById(R.id.share_user_info);
            mShareTime = (TextView) itemView.findViewById(R.id.share_time);
            mLikeCount = (TextView) itemView.findViewById(R.id.like_count);
            mCommentCount = (TextView) itemView.findViewById(R.id.comment_count);
        }

        public void update(final ShowdDetailItemModel model) {
            // Set before anything else so that a like request started for the previous model sees
            // a mismatch when it returns.
            boundModel = model;
            // A null nickname or position becomes "", because getSpannable measures name.length().
            name.setText(getSpannable(model.getNickname() == null ? "" : model.getNickname(),
                    model.getPosition() == null ? "" : model.getPosition()));
            ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
            // A fresh image adapter on every bind; it only gets data when there are 1 to 9 images.
            // With more than nine, the grid stays visible with this empty adapter.
            multPicAdapter = new ShowMultImageAdapter(context);
            photos.setAdapter(multPicAdapter);

            if (!TextUtils.isEmpty(model.getShowtitle())) {
                title.setVisibility(View.VISIBLE);
                title.setText(model.getShowtitle());
            } else {
                title.setVisibility(View.GONE);
            }
            // Toggling isShow on the model keeps the expanded or collapsed state across recycling;
            // the following setIsShow restores it on the next bind.
            description.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isShow()) {
                        model.setIsShow(false);
                    } else {
                        model.setIsShow(true);
                    }
                }
            });
            description.setIsShow(model.isShow());
            description.setText(model.getShowpostfix(), 3);
            mShareTime.setText(model.getPublishtime());
            //type为1或2且userstatus=0为黄v,type=2且userstatus=1为蓝v

            if (("1".equals(model.getType()) || "2".equals(model.getType())) && "0".equals(model.getUserstatus())) {
                name.setCompoundDrawables(null, null, v_yellow, null);
            } else if (("2".equals(model.getType())) && "1".equals(model.getUserstatus())) {
                name.setCompoundDrawables(null, null, v_blue, null);
            } else {
                name.setCompoundDrawables(null, null, null, null);
            }

            // Only the exact value "0" shows the empty icon; any other value, including null,
            // shows the filled one.
            if ("0".equals(model.getLiked())) {
                mLikeCount.setCompoundDrawables(noPraise, null, null, null);
            } else {
                mLikeCount.setCompoundDrawables(praise, null, null, null);
            }

            // The listener is replaced on every bind so it captures the model currently shown.
            mLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "home_show_best");
                    getPraise(model);
                }
            });

            mLikeCount.setText(model.getLikecount());

            // Userstatus "1" opens the company page with company_id. Otherwise, tapping your own
            // post posts SkipUserEvent instead of opening a profile. If no user is stored or the
            // stored id is empty, the tap does nothing.
            mUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if ("1".equals(model.getUserstatus())) {
                        intent.setClass(context, CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    } else {
                        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                            if (userInfoModel.getUserid().equals(model.getUserid())) {
                                EventBus.getDefault().post(new SkipUserEvent());
                            } else {
                                intent.setClass(context, FriendsProfileForAcitity.class);
                                intent.putExtra("friendid", model.getUserid());
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            });

            // 复用的item可能之前被隐藏
            photos.setVisibility(View.VISIBLE);
            // The grid is made visible first and then hidden for a null or empty list, since a
            // recycled row may have been hidden before. With 1 to 9 images it uses three columns.
            if(model.getShowimagelist() == null || model.getShowimagelist().size() == 0) {
                photos.setVisibility(View.GONE);
            } else if(model.getShowimagelist().size() <= 9){
                photos.setNumColumns(3);
                multPicAdapter.refresh(model.getShowimagelist());
            }

            // commitcount must be a decimal integer string within int range, or parseInt throws.
            // Above 9999 it is shown in units of 万 rounded up to one decimal: "12345" becomes
            // 1.2345, then 1.3, giving "1.3万"; "10000" gives "1.0万". The division by 10000 always
            // terminates, so divide needs no MathContext.
            if (Integer.parseInt(model.getCommitcount()) <= 9999) {
                mCommentCount.setText(model.getCommitcount());
            } else {
                mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
            }
            // Opens the discussion screen for this show id with type "0".
            mCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "home_show_comm");
                    Intent intent = new Intent(context, DiscussActivity.class);
                    intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                    intent.putExtra("type", "0");
                    context.startActivity(intent);
                }
            });
        }

        /**
         * 获取名字与职位两种样式的SpannableString
         *
         * @param name     名字
         * @param position 职位
         * @return
         */
        private SpannableString getSpannable(String name, String position) {
            // The separator is added only when both parts are non-empty. For "Li" and "Manager"
            // the text is "Li | Manager": characters 0–2 get 15dp in name_color, and the rest,
            // including " | ", get 13dp in info_color.
            String tip = " | ";
            String tempString = "";
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(position)) {
                tempString = name + tip + position;
            } else {
                tempString = name + position;
            }
            SpannableString string = new SpannableString(tempString);
            // The true flag makes the size in dip rather than pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
            string.setSpan(sizeSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.name_color));
            string.setSpan(colorSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            sizeSpan = new AbsoluteSizeSpan(13, true);
            string.setSpan(sizeSpan, name.length(), tempString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            colorSpan = new ForegroundColorSpan(context.getResources().getColor(
                    R.color.info_color));
            string.setSpan(colorSpan, name.length(), tempString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return string;
        }


        /**
         * Shows the dialog if one is set, then sends showid always and userid only when a stored
         * user has a non-empty id. The holder's simple class name goes as the second argument of
         * showPraise.
         */
        private void getPraise(final ShowdDetailItemModel model) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }

            HashMap<String, String> params = new HashMap<>();
            if (UserInfoSharePreferences.getUserInfo(context) != null
                    && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
                params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
            }
            params.put("showid", model.getShowid());
            ShowPraise.showPraise(context, getClass().getSimpleName(), params, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    PraiseModel praiseModel = (PraiseModel) data;
                    // A result of 0 counts as success. The model is updated before the recycle
                    // check, so the list data carries the new count and liked state even if the
                    // row now shows another post.
                    if (praiseModel.getResult() == 0) {
                        model.setLikecount("" + praiseModel.getCount());
                        model.setLiked(praiseModel.getLiked());
                        Log.e("like", model.getLiked());
                        // The holder was rebound to another item while the request ran, so its
                        // views must not be overwritten.
                        if (boundModel != model) {
                            return;
                        }
                        // Repeats the icon rule from update so the row shows the server's liked
                        // state.
                        mLikeCount.setText(model.getLikecount());
                        if ("0".equals(model.getLiked())) {
                            mLikeCount.setCompoundDrawables(noPraise, null, null, null);
                        } else {
                            mLikeCount.setCompoundDrawables(praise, null, null, null);
                        }
                    } else {
                        // A non-zero result shows the server's message instead of changing
                        // anything.
                        Toast.makeText(context, praiseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(String error) {
                    // On failure the dialog is closed and the error text is shown; the model and
                    // views keep their old values.
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //    替换列表数据并刷新
    public void refresh(List<ShowdDetailItemModel> data) {
        // Clears before adding so the list holds only the new data; notifyDataSetChanged then
        // rebinds every visible row.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Optional: without a dialog, like requests run with no progress indicator.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
}
