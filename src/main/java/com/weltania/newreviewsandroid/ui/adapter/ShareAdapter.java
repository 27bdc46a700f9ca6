/*
 * Binds a list of show posts to list rows, picking one of three layouts per item from its
 * showtype: a single image, a grid of several images, or text only. The host screen fills the
 * adapter through refresh or add. It configures behaviour through setTarget, setIsMyShare,
 * setType, setLikeListener and setCallBack, and these values are read when a row is bound or
 * clicked, so later changes apply at the next bind or click. getView chooses the layout and builds
 * the matching holder, whose updateView fills author, badge, title, collapsible text, counters and
 * click handlers from the model at that position. Like taps and delete requests go back to the
 * host through the listener and callback, while profile, image and comment taps start activities
 * directly.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.ShowImageModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.weltania.newreviewsandroid.ui.view.CollapsibleTextView;
import com.weltania.newreviewsandroid.ui.view.ShowMultImageGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class ShareAdapter extends BaseAdapter {

    /**
     * View-type ids returned by getItemViewType. They must stay within 0 to 2 because
     * getViewTypeCount reports 3, and they are not the model's showtype codes: showtype 2 maps to
     * SINGLE_PICTURE, which is 0.
     */
    public static final int SINGLE_PICTURE = 0;
    public static final int MULT_PICTURE = 1;
    public static final int TEXT_ONLY = 2;

    /**
     * Screen-level mode set through setType, separate from the view-type constants. It is read
     * only when a single-picture row's comment count is tapped, where 1 and 2 choose which
     * analytics event is sent and any other value sends none.
     */
    private int type;

    private Context mContext;
    /**
     * Adapter-owned backing list. refresh and add copy element references into it, so the list
     * object the caller passes in is not kept.
     */
    private List<ShowdDetailItemModel> list;
    /**
     * Shared handler for every row's like counter. Before calling it, the row stores its model in
     * the tapped view's tag, so the handler reads getTag() to learn which post was liked.
     */
    private View.OnClickListener likeListener;
    /**
     * Icons for the not-liked and liked states, loaded once in the constructor and shared by all
     * rows.
     */
    private Drawable praise;
    private Drawable noPraise;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions mSinglePicOption;
    /**
     * Receives the show id when a row's more button is tapped; while it is null those taps do
     * nothing.
     */
    private CallBack callBack;
    /**
     * Compared with the logged-in user id, which in turn must equal the post author id; the more
     * button is shown only when all three match.
     */
    private String mTargetID = "";
    /**
     * When true, tapping the author area of any row opens the current user's own profile, whoever
     * wrote the post.
     */
    public boolean isMyShare = false;


    public ShareAdapter(Context context) {
        mContext = context;
        list = new ArrayList<ShowdDetailItemModel>();
        // Avatar options: detail_head is shown while loading, for an empty URI and on failure, and
        // the bitmap is drawn with corners rounded by 22dp converted to pixels; results are cached
        // in memory and on disk.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 22)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Options for the single-image row: img_default_list covers loading, empty URI and
        // failure, the bitmap is drawn without rounding, and it is cached in memory and on disk.
        mSinglePicOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default_list)
                .showImageForEmptyUri(R.drawable.img_default_list)
                .showImageOnFail(R.drawable.img_default_list)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // setCompoundDrawables uses each drawable's current bounds rather than its intrinsic size,
        // so the bounds are set here once; without this step the icons would have empty bounds.
        praise = context.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct non-negative values getItemViewType can return, which
        // are the three constants 0, 1 and 2.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        ShowdDetailItemModel model = list.get(position);
        // Maps showtype 1 to MULT_PICTURE (1), 2 to SINGLE_PICTURE (0) and 3 to TEXT_ONLY (2). Any
        // other value gives -1, which equals AdapterView.ITEM_VIEW_TYPE_IGNORE. For example, a
        // post with showtype 3 is drawn with text_only_layout.
        return model.getShowtype() == 1 ? MULT_PICTURE : (model.getShowtype() == 2 ? SINGLE_PICTURE : (model.getShowtype() == 3 ? TEXT_ONLY : -1));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when refresh changes the
        // contents.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new layout and holder for the type and replaces any convertView
        // passed in, so a row never carries state from an earlier item. For type -1 no case
        // matches, holder stays null and the incoming convertView is returned unchanged.
        int type = getItemViewType(position);
        BaseViewHolder holder = null;
        switch (type) {
            case SINGLE_PICTURE: {//只有单张图片
                // Inflating with a null parent means the root's layout_* attributes are not
                // resolved against the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.single_picture_layout, null);
                holder = new SinglePicHolder(convertView);
                convertView.setTag(holder);
                break;
            }
            case MULT_PICTURE: {//多张图片
                convertView = LayoutInflater.from(mContext).inflate(R.layout.mult_picture_layoyt, null);
                holder = new MultPicHolder(convertView);
                convertView.setTag(holder);
                break;
            }
            case TEXT_ONLY: {//只有文本信息
                convertView = LayoutInflater.from(mContext).inflate(R.layout.text_only_layout, null);
                holder = new TextHolder(convertView);
                convertView.setTag(holder);
                break;
            }
            default:
        }

        // Binding happens after the holder is tagged; the holder reads the model at this position
        // from the shared list.
        if (holder != null)
            holder.updateView(position);
        return convertView;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holder for one-image rows (showtype 2). It finds its child views once in the constructor and
     * keeps them for updateView.
     */
    public class SinglePicHolder extends BaseViewHolder {
        private ImageView mUserAvatar;
        private ImageView mShowImage;
        private TextView mNickName;
        private TextView mJob;
        private TextView mShowTitle;
        private CollapsibleTextView mShowDescription;
        private TextView mShareTime;
        private TextView mLikeCount;
        private TextView mCommentCount;
        private RelativeLayout mUserInfo;
        private ImageView moreImg;
        private TextView shareDivider;
        private ImageView vImg;

        /**
         * Every id must exist in single_picture_layout. findViewById returns null for a missing
         * id, and updateView would then fail when it uses that field.
         */
        public SinglePicHolder(View view) {
            mUserAvatar = (ImageView) view.findViewById(R.id.share_user_avatar);
            mShowImage = (ImageView) view.findViewById(R.id.share_image);
            mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
            mJob = (TextView) view.findViewById(R.id.share_user_job);
            mShowTitle = (TextView) view.findViewById(R.id.share_title);
            mShowDescription = (CollapsibleTextView) view.findViewById(R.id.share_description);
            mShareTime = (TextView) view.findViewById(R.id.share_time);
            mLikeCount = (TextView) view.findViewById(R.id.like_count);
            mCommentCount = (TextView) view.findViewById(R.id.comment_count);
            mUserInfo = (RelativeLayout) view.findViewById(R.id.share_user_info);
            moreImg = (ImageView) view.findViewById(R.id.img_more);
            shareDivider = (TextView) view.findViewById(R.id.share_divider);
            vImg = (ImageView) view.findViewById(R.id.v_blue);
        }

        @Override
        public void updateView(final int position) {
            // A model that is null skips every content binding but the delete listener below.
            final ShowdDetailItemModel model = list.get(position);
            if (model != null) {

                // Hidden first so the button appears only when the ownership check passes; if no
                // user with an id is stored, it stays hidden.
                moreImg.setVisibility(View.GONE);
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid()) && model != null) {
                    // Both conditions are needed. For example, user 42 sees the button on their
                    // own posts only while the adapter's target is also 42, and not on the same
                    // posts listed under another target.
                    if (userInfoModel.getUserid().equals(model.getUserid()) && userInfoModel.getUserid().equals(mTargetID)) {
                        moreImg.setVisibility(View.VISIBLE);
                        TouchUtil.createTouchDelegate(moreImg, 30);
                    } else {
                        moreImg.setVisibility(View.GONE);
                    }
                }

                // Badge rules: type "1", or type "2" with userstatus "0", shows the authentication
                // badge with the job line and divider. Type "2" with any other userstatus shows
                // v_blue and hides the job and divider. Any other type hides only the badge, and
                // the job and divider keep the layout's own visibility.
                if ("1".equals(model.getType()) || ("2".equals(model.getType()) && "0".equals(model.getUserstatus()))) {
                    vImg.setImageResource(R.drawable.authentication);
                    vImg.setVisibility(View.VISIBLE);
                    mJob.setVisibility(View.VISIBLE);
                    shareDivider.setVisibility(View.VISIBLE);
                } else if ("2".equals(model.getType())) {
                    vImg.setImageResource(R.drawable.v_blue);
                    vImg.setVisibility(View.VISIBLE);
                    mJob.setVisibility(View.GONE);
                    shareDivider.setVisibility(View.GONE);
                } else {
                    vImg.setVisibility(View.GONE);
                }

                ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
                // Only the first image is displayed. A null or empty image list leaves the
                // ImageView as inflated and sets no click handler.
                if (model.getShowimagelist() != null && model.getShowimagelist().size() > 0) {
                    // Any exception from loading the image or attaching the handler is caught and
                    // ignored; if displayImage throws, the click handler is not set.
                    try {
                        ImageLoader.getInstance().displayImage(model.getShowimagelist().get(0).getImage(), mShowImage, mSinglePicOption);
                        mShowImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, BigImageAcitivity.class);
                                ArrayList<String> images = new ArrayList<String>();
                                // Gathers every non-empty image URL of the post, in order, for the
                                // full-screen viewer. The list is built at tap time, so it
                                // reflects the model as it is then.
                                for (ShowImageModel imageModel : model.getShowimagelist()) {
                                    if (!TextUtils.isEmpty(imageModel.getImage())) {
                                        images.add(imageModel.getImage());
                                    }
                                }
                                intent.putStringArrayListExtra("image", images);
                                intent.putExtra("position", position);
                                mContext.startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                // Routing order: isMyShare comes first, then a company account (type "2",
                // userstatus "1") opens the company page by companyid, then the stored user
                // decides between the own profile and a friend profile keyed by friendid. If no
                // user id is stored, the tap does nothing.
                mUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (isMyShare) {
                            intent.setClass(mContext, PersionInfoActivity.class);
                            mContext.startActivity(intent);
                        } else if ("2".equals(model.getType()) && "1".equals(model.getUserstatus())) {
                            intent.setClass(mContext, CompanyDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("company_id", model.getCompanyid());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {
                            // The stored user is read again at tap time, so a login change after
                            // the row was bound is taken into account.
                            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                                if (userInfoModel.getUserid().equals(model.getUserid())) {
                                    intent.setClass(mContext, PersionInfoActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    intent.setClass(mContext, FriendsProfileForAcitity.class);
                                    intent.putExtra("friendid", model.getUserid());
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                });
                mNickName.setText(model.getNickname());
                mJob.setText(model.getPosition());
                // A null or empty title hides the title view instead of leaving a blank line.
                if (!TextUtils.isEmpty(model.getShowtitle())) {
                    mShowTitle.setVisibility(View.VISIBLE);
                    mShowTitle.setText(model.getShowtitle());
                } else {
                    mShowTitle.setVisibility(View.GONE);
                }

                // The expanded or collapsed state lives on the model and this listener flips it.
                // When the row is inflated again, setIsShow restores the state the user last
                // chose.
                mShowDescription.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.isShow()) {
                            model.setIsShow(false);
                        } else {
                            model.setIsShow(true);
                        }
                    }
                });
                mShowDescription.setIsShow(model.isShow());
                mShowDescription.setText(model.getShowpostfix(), 3);
                mShareTime.setText(model.getPublishtime());
                // Counts arrive as strings, and Integer.parseInt throws NumberFormatException on
                // null, empty or non-integer text. Up to 9999 the string is shown as is. Above
                // that it is divided by 10000 and rounded up to one decimal with the 万 suffix, so
                // "12345" becomes 1.2345 and then 1.3万, and "20000" becomes 2.0万.
                if (Integer.parseInt(model.getLikecount()) <= 9999)
                    mLikeCount.setText(model.getLikecount());
                else {
                    mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }
                // Any value other than "0", null included, shows the liked icon.
                if ("0".equals(model.getLiked()))//0説明当前用户没有like过，否则like过了
                    mLikeCount.setCompoundDrawables(noPraise, null, null, null);
                else
                    mLikeCount.setCompoundDrawables(praise, null, null, null);
                mLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model travels in the view's tag because that is how the shared
                        // likeListener learns which post was tapped. The row does not change its
                        // own count or icon here.
                        v.setTag(model);
                        if (likeListener != null)
                            likeListener.onClick(v);
                    }
                });
                // Same formatting and parse rule as the like count above.
                if (Integer.parseInt(model.getCommitcount()) <= 9999)
                    mCommentCount.setText(model.getCommitcount());
                else {
                    mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }

                mCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // type here is the adapter field set through setType, not the local view
                        // type in getView. Values 1 and 2 log different analytics events, and any
                        // other value logs nothing.
                        if (type == 1) {
                            MobclickAgent.onEvent(mContext, "show_near_comm");
                        } else if (type == 2) {
                            MobclickAgent.onEvent(mContext, "show_focushow_comm");
                        }
                        Intent intent = new Intent(mContext, DiscussActivity.class);
                        intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                        // DiscussActivity receives the show id and type "0"; all three row layouts
                        // send these same extras.
                        intent.putExtra("type", "0");
                        mContext.startActivity(intent);
                    }
                });
            }

            // Attached outside the null check, so every bind sets it even when the button is
            // hidden. It only reports the show id through callBack, and removing the row is left
            // to the host.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.delete(model.getShowid());
                }
            });
        }
    }

    /**
     * Holder for multi-image rows (showtype 1). Each holder owns its own ShowMultImageAdapter that
     * feeds the row's grid.
     */
    public class MultPicHolder extends BaseViewHolder {
        private ShowMultImageAdapter multPicAdapter;
        private ShowMultImageGridView mSharePicList;
        private ImageView mUserAvatar;
        private TextView mNickName;
        private TextView mJob;
        private TextView mShowTitle;
        private CollapsibleTextView mShowDescription;
        private TextView mShareTime;
        private TextView mLikeCount;
        private TextView mCommentCount;
        private RelativeLayout mUserInfo;
        private ImageView moreImg;
        private TextView shareDivider;
        private ImageView vImg;


        /**
         * The grid's adapter is created first so it can be attached as soon as the grid is found.
         * setFocusable(false) keeps the grid from taking focus from the list row that contains it.
         */
        public MultPicHolder(View view) {
            multPicAdapter = new ShowMultImageAdapter(mContext);
            mSharePicList = (ShowMultImageGridView) view.findViewById(R.id.share_mult_pic);
            mSharePicList.setFocusable(false);
            mSharePicList.setAdapter(multPicAdapter);
            mUserAvatar = (ImageView) view.findViewById(R.id.share_user_avatar);
            mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
            mJob = (TextView) view.findViewById(R.id.share_user_job);
            mShowTitle = (TextView) view.findViewById(R.id.share_title);
            mShowDescription = (CollapsibleTextView) view.findViewById(R.id.share_description);
            mShareTime = (TextView) view.findViewById(R.id.share_time);
            mLikeCount = (TextView) view.findViewById(R.id.like_count);
            mCommentCount = (TextView) view.findViewById(R.id.comment_count);
            mUserInfo = (RelativeLayout) view.findViewById(R.id.share_user_info);
            moreImg = (ImageView) view.findViewById(R.id.img_more);
            vImg = (ImageView) view.findViewById(R.id.v_blue);
            shareDivider = (TextView) view.findViewById(R.id.share_divider);
        }

        @Override
        public void updateView(final int position) {
            final ShowdDetailItemModel model = list.get(position);
            // The image grid and the more button are updated only when the post has an image list.
            // Unlike the other two holders, the button gets no GONE default here, so without a
            // stored user it keeps the layout's own visibility.
            if (model != null && model.getShowimagelist() != null) {
                // Hands this post's images to the grid's adapter.
                multPicAdapter.refresh(model.getShowimagelist());

                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    if (userInfoModel.getUserid().equals(model.getUserid()) && userInfoModel.getUserid().equals(mTargetID)) {
                        moreImg.setVisibility(View.VISIBLE);
                        TouchUtil.createTouchDelegate(moreImg, 30);
                    } else {
                        moreImg.setVisibility(View.GONE);
                    }
                }

            }

            // Same badge rules as the single-image row: the authentication badge with job and
            // divider, v_blue without them, or no badge.
            if ("1".equals(model.getType()) || ("2".equals(model.getType()) && "0".equals(model.getUserstatus()))) {
                vImg.setImageResource(R.drawable.authentication);
                vImg.setVisibility(View.VISIBLE);
                mJob.setVisibility(View.VISIBLE);
                shareDivider.setVisibility(View.VISIBLE);
            } else if ("2".equals(model.getType())) {
                vImg.setImageResource(R.drawable.v_blue);
                vImg.setVisibility(View.VISIBLE);
                mJob.setVisibility(View.GONE);
                shareDivider.setVisibility(View.GONE);
            } else {
                vImg.setVisibility(View.GONE);
            }

            // Same routing as the single-image row: own profile, company page, or the author's
            // profile keyed by friendid.
            mUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (isMyShare) {
                        intent.setClass(mContext, PersionInfoActivity.class);
                        mContext.startActivity(intent);
                    } else if ("2".equals(model.getType()) && "1".equals(model.getUserstatus())) {
                        intent.setClass(mContext, CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                            if (userInfoModel.getUserid().equals(model.getUserid())) {
                                intent.setClass(mContext, PersionInfoActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                intent.setClass(mContext, FriendsProfileForAcitity.class);
                                intent.putExtra("friendid", model.getUserid());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });

            ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
            mNickName.setText(model.getNickname());
            mJob.setText(model.getPosition());
            if (!TextUtils.isEmpty(model.getShowtitle())) {
                mShowTitle.setVisibility(View.VISIBLE);
                mShowTitle.setText(model.getShowtitle());
            } else {
                mShowTitle.setVisibility(View.GONE);
            }

            // The model keeps the expanded state so that the next inflation restores it through
            // setIsShow.
            mShowDescription.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isShow()) {
                        model.setIsShow(false);
                    } else {
                        model.setIsShow(true);
                    }
                }
            });
            mShowDescription.setIsShow(model.isShow());
            mShowDescription.setText(model.getShowpostfix(), 3);
            mShareTime.setText(model.getPublishtime());
            // Up to 9999 the raw string is shown; larger counts become tens of thousands rounded
            // up to one decimal, for example "15001" becomes 1.6万.
            if (Integer.parseInt(model.getLikecount()) <= 9999)
                mLikeCount.setText(model.getLikecount());
            else {
                mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
            }
            if ("0".equals(model.getLiked()))//0説明当前用户没有like过，否则like过了
                mLikeCount.setCompoundDrawables(noPraise, null, null, null);
            else
                mLikeCount.setCompoundDrawables(praise, null, null, null);
            // Puts the model in the tag so the shared likeListener can tell which post was tapped.
            mLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(model);
                    if (likeListener != null)
                        likeListener.onClick(v);
                }
            });
            if (Integer.parseInt(model.getCommitcount()) <= 9999)
                mCommentCount.setText(model.getCommitcount());
            else {
                mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
            }

            // Unlike the single-image row, no analytics event is sent before the comments screen
            // opens.
            mCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussActivity.class);
                    intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                    intent.putExtra("type", "0");
                    mContext.startActivity(intent);
                }
            });

            // Reports the show id to the host's callback; nothing happens if no callback is set.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.delete(model.getShowid());
                }
            });
        }
    }

    /**
     * Holder for text-only rows (showtype 3). It has the same author, badge, text and counter
     * views, with no image view.
     */
    public class TextHolder extends BaseViewHolder {

        private ImageView mUserAvatar;
        private TextView mNickName;
        private TextView mJob;
        private TextView mShowTitle;
        private CollapsibleTextView mShowDescription;
        private TextView mShareTime;
        private TextView mLikeCount;
        private TextView mCommentCount;
        private RelativeLayout mUserInfo;
        private ImageView moreImg;
        private ImageView vImg;
        private TextView shareDivider;

        public TextHolder(View view) {
            mUserAvatar = (ImageView) view.findViewById(R.id.share_user_avatar);
            mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
            mJob = (TextView) view.findViewById(R.id.share_user_job);
            mShowTitle = (TextView) view.findViewById(R.id.share_title);
            mShowDescription = (CollapsibleTextView) view.findViewById(R.id.share_description);
            mShareTime = (TextView) view.findViewById(R.id.share_time);
            mLikeCount = (TextView) view.findViewById(R.id.like_count);
            mCommentCount = (TextView) view.findViewById(R.id.comment_count);
            mUserInfo = (RelativeLayout) view.findViewById(R.id.share_user_info);
            moreImg = (ImageView) view.findViewById(R.id.img_more);
            vImg = (ImageView) view.findViewById(R.id.v_blue);
            shareDivider = (TextView) view.findViewById(R.id.share_divider);
        }
        @Override
        public void updateView(final int position) {
            final ShowdDetailItemModel model = list.get(position);
            // Hidden by default, so it shows only when the ownership check passes.
            moreImg.setVisibility(View.GONE);

            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
            // The button needs the logged-in user to be both the post's author and the adapter's
            // target id.
            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid()) && model != null) {
                if (userInfoModel.getUserid().equals(model.getUserid()) && userInfoModel.getUserid().equals(mTargetID)) {
                    moreImg.setVisibility(View.VISIBLE);
                    TouchUtil.createTouchDelegate(moreImg, 30);
                } else {
                    moreImg.setVisibility(View.GONE);
                }
            }

            // Same badge rules as the other holders; a type other than "1" or "2" hides the badge
            // only.
            if ("1".equals(model.getType()) || ("2".equals(model.getType()) && "0".equals(model.getUserstatus()))) {
                vImg.setImageResource(R.drawable.authentication);
                vImg.setVisibility(View.VISIBLE);
                mJob.setVisibility(View.VISIBLE);
                shareDivider.setVisibility(View.VISIBLE);
            } else if ("2".equals(model.getType())) {
                vImg.setImageResource(R.drawable.v_blue);
                vImg.setVisibility(View.VISIBLE);
                mJob.setVisibility(View.GONE);
                shareDivider.setVisibility(View.GONE);
            } else {
                vImg.setVisibility(View.GONE);
            }

            // Tap routing checks isMyShare, then company accounts, then own profile versus friend
            // profile; with no stored user id it does nothing.
            mUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (isMyShare) {
                        intent.setClass(mContext, PersionInfoActivity.class);
                        mContext.startActivity(intent);
                    } else if ("2".equals(model.getType()) && "1".equals(model.getUserstatus())) {
                        intent.setClass(mContext, CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                            if (userInfoModel.getUserid().equals(model.getUserid())) {
                                intent.setClass(mContext, PersionInfoActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                intent.setClass(mContext, FriendsProfileForAcitity.class);
                                intent.putExtra("friendid", model.getUserid());
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });

            // Text, counters and their tap handlers are bound only for a non-null model.
            if (model != null) {
                ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
                mNickName.setText(model.getNickname());
                mJob.setText(model.getPosition());
                if (!TextUtils.isEmpty(model.getShowtitle())) {
                    mShowTitle.setVisibility(View.VISIBLE);
                    mShowTitle.setText(model.getShowtitle());
                } else {
                    mShowTitle.setVisibility(View.GONE);
                }

                mShowDescription.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.isShow()) {
                            model.setIsShow(false);
                        } else {
                            model.setIsShow(true);
                        }
                    }
                });

                mShowDescription.setIsShow(model.isShow());
                mShowDescription.setText(model.getShowpostfix(), 3);
                mShareTime.setText(model.getPublishtime());
                // Counts above 9999 are shown in units of 10000, rounded up to one decimal with 万;
                // the string must parse as an integer.
                if (Integer.parseInt(model.getLikecount()) <= 9999)
                    mLikeCount.setText(model.getLikecount());
                else {
                    mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }
                if ("0".equals(model.getLiked()))//0説明当前用户没有like过，否则like过了
                    mLikeCount.setCompoundDrawables(noPraise, null, null, null);
                else
                    mLikeCount.setCompoundDrawables(praise, null, null, null);
                if (Integer.parseInt(model.getCommitcount()) <= 9999)
                    mCommentCount.setText(model.getCommitcount());
                else {
                    mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(10000)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }
                // The model goes into the tag so the shared likeListener knows which post to act
                // on.
                mLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(model);
                        if (likeListener != null)
                            likeListener.onClick(v);
                    }
                });
                // Opens the comments with the show id and type "0", with no analytics event.
                mCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DiscussActivity.class);
                        intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                        intent.putExtra("type", "0");
                        mContext.startActivity(intent);
                    }
                });
            }


            // Delete requests only report the show id; the adapter's own list is not changed here.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null)
                        callBack.delete(model.getShowid());
                }
            });
        }
    }

    /**
     * Replaces the contents with the given items and redraws. An empty list empties the adapter,
     * and passing null makes addAll throw NullPointerException after the old items have already
     * been cleared.
     */
    public void refresh(List<ShowdDetailItemModel> list) {
        this.list.clear();

        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends items after the existing ones and redraws, so rows already shown keep their
     * positions.
     */
    public void add(List<ShowdDetailItemModel> list) {

        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next bind, because updateView reads mTargetID when deciding whether to
     * show the more button.
     */
    public void setTarget(String targetID) {
        mTargetID = targetID;
    }

    /**
     * The listener receives the tapped like counter with the row's model in its tag.
     */
    public void setLikeListener(View.OnClickListener listener) {
        likeListener = listener;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to delete a post; delete receives the show id of the row whose more
     * button was tapped.
     */
    public interface CallBack {
        void delete(String showid);

    }

    /**
     * Read at tap time by every row's author-area handler, so changing it affects rows that are
     * already on screen.
     */
    public void setIsMyShare(boolean isMyShare) {
        this.isMyShare = isMyShare;
    }
}
