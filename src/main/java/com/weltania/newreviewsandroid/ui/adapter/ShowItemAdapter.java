/*
 * Feeds a RecyclerView with a list of posts and draws each one with one of three row layouts,
 * picked from the item's showtype: one large picture, a grid of several pictures, or text only.
 * The adapter keeps its own list, which refresh replaces and add extends, and each holder's
 * updateView reads its item from that list by position. A bind fills in the poster's avatar, name,
 * job, title, collapsible description, time and like and comment counts. It also shows a badge
 * chosen from type and userstatus, and wires clicks that open other activities. Likes and deletes
 * go out through the listener and CallBack set by the owner, and setShowMenu decides whether the
 * logged-in user's own posts show the menu icon.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

/**
 * The three holders are inner, non-static classes, so they share the adapter's context, image
 * options, praise drawables, listeners and item list.
 */
public class ShowItemAdapter extends RecyclerView.Adapter<ShowItemAdapter.BaseViewHolder> {
    private Context mContext;
    /**
     * Avatar loading options: detail_head is shown while loading, for an empty URI and on failure,
     * and the corners are rounded with a 22dp radius converted to pixels; images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Options for the single large picture: img_default_list is the placeholder in all three
     * cases, and the bitmap is drawn without rounding.
     */
    private DisplayImageOptions mSinglePicOption;
    /**
     * Drawn left of the like count: praise when the post's liked value is anything but "0",
     * noPraise when it is "0".
     */
    private Drawable praise;
    private Drawable noPraise;
    /**
     * Supplied by the owner; it receives a tap on a like count with that row's model set as the
     * view's tag.
     */
    private View.OnClickListener likeListener;
    /**
     * The adapter's own list of items; holders index into it by adapter position, and it changes
     * only through refresh and add, which both notify the RecyclerView.
     */
    private List<ShowdDetailItemModel> list;

    /**
     * While false, the menu icon stays hidden even on the logged-in user's own posts.
     */
    private boolean mShowMenu = false;

    /**
     * Receives the showid of a post whose menu icon was tapped; while null, those taps do nothing.
     */
    private CallBack callBack;


    /**
     * Builds the image options and bounded drawables once, so that every bind reuses them.
     */
    public ShowItemAdapter(Context con) {
        mContext = con;
        list = new ArrayList<ShowdDetailItemModel>();

        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(mContext,22)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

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
        // setCompoundDrawables draws each drawable inside its own bounds, so the bounds are set
        // here to the minimum width and height; without them the icons would have zero size.
        praise = mContext.getResources().getDrawable(R.drawable.praise);
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = mContext.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
    }

    /**
     * Replaces every item with the given ones and rebinds all rows. An empty list clears the feed,
     * and a null list makes addAll throw. The list holds the caller's model objects, so an isShow
     * flag changed by a tap is visible to the caller too.
     */
    public void refresh(List<ShowdDetailItemModel> data) {
        list.clear();
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * Appends the given items after the existing ones, for example a further page, then rebinds
     * every row with notifyDataSetChanged rather than an insert notice.
     */
    public void add(List<ShowdDetailItemModel> data) {
        list.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * View type ids returned by getItemViewType and matched by the switch in onCreateViewHolder.
     */
    public static final int SINGLE_PICTURE = 0;
    public static final int MULT_PICTURE = 1;
    public static final int TEXT_ONLY = 2;


    // showtype 1 = several pictures, 2 = one picture, 3 = text only
    @Override
    public int getItemViewType(int position) {
        // Maps showtype to a view type: 1 gives MULT_PICTURE, 2 gives SINGLE_PICTURE and 3 gives
        // TEXT_ONLY. Any other value gives -1, which matches none of the three constants.
        ShowdDetailItemModel model = list.get(position);
        return model.getShowtype() == 1 ? MULT_PICTURE : (model.getShowtype() == 2 ? SINGLE_PICTURE : (model.getShowtype() == 3 ? TEXT_ONLY : -1));
    }

    /**
     * Row with one large picture. A tap on the picture opens all non-empty images of the post,
     * starting from the first.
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
         * Looks up each child view once, so that a bind only sets values and listeners.
         */
        public SinglePicHolder(View view) {
            super(view);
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
            final ShowdDetailItemModel model = list.get(position);
            // max is the largest count shown as plain digits, and min is the divisor for the 万
            // form. So 9999 shows as "9999" and 10000 as "1.0万".
            final int max = 9999;
            final int min = 10000;

            if (model != null) {

                // Hidden first, so that a recycled row does not keep the menu of an earlier post
                // when nobody is logged in.
                moreImg.setVisibility(View.GONE);

                // The logged-in user is read from shared preferences on each bind. The menu
                // appears only when that userid equals the post's userid and mShowMenu is true.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    if (userInfoModel.getUserid().equals(model.getUserid())) {
                        if (mShowMenu) {
                            moreImg.setVisibility(View.VISIBLE);
                            TouchUtil.createTouchDelegate(moreImg,30);
                        } else {
                            moreImg.setVisibility(View.GONE);
                        }
                    } else {
                        moreImg.setVisibility(View.GONE);
                    }
                }

                // Badge rule: type "1", or type "2" with userstatus "0", shows the authentication
                // icon together with job and divider. Any other type "2" post shows v_blue and
                // hides job and divider, and every other type hides the badge.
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
                    mJob.setVisibility(View.VISIBLE);
                    shareDivider.setVisibility(View.VISIBLE);
                }

                // A null or empty avatar URL shows detail_head through showImageForEmptyUri.
                ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);

                // Only the first image is drawn here. With a null or empty image list, this bind
                // sets neither an image nor a click listener on the picture.
                if (model.getShowimagelist() != null && model.getShowimagelist().size() > 0) {
                    try {
                        ImageLoader.getInstance().displayImage(model.getShowimagelist().get(0).getImage(), mShowImage, mSinglePicOption);

                        mShowImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL list is built when the tap happens, from the model's
                                // current images, skipping empty URLs. It goes out as the "image"
                                // extra, with "position" set to 0.
                                Intent intent = new Intent(mContext, BigImageAcitivity.class);
                                ArrayList<String> images = new ArrayList<String>();
                                for (ShowImageModel imageModel : model.getShowimagelist()) {
                                    if (!TextUtils.isEmpty(imageModel.getImage())) {
                                        images.add(imageModel.getImage());
                                    }
                                }
                                intent.putStringArrayListExtra("image", images);
                                intent.putExtra("position", 0);
                                mContext.startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                    }
                }


                // Header tap: userstatus "1" opens company detail with company_id. Otherwise, with
                // a user logged in, the user's own post opens PersionInfoActivity and anyone
                // else's opens FriendsProfileForAcitity with friendid. With nobody logged in, the
                // tap does nothing.
                mUserInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if ("1".equals(model.getUserstatus())) {
                            intent.setClass(mContext,
                                    CompanyDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("company_id", model.getCompanyid());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else {

                            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);

                            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                                if (userInfoModel.getUserid().equals(model.getUserid())) {
                                    intent.setClass(mContext,
                                            PersionInfoActivity.class);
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
                mShowTitle.setText(model.getShowtitle());


                // The listener flips the model's isShow flag, so the expanded or collapsed state
                // is kept in the model rather than the recycled view. setIsShow is called before
                // setText so the next bind restores that state.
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

                // Counts must be decimal integer strings within int range, or Integer.parseInt
                // throws. Above 9999 the count is divided by 10000 and rounded up to one decimal:
                // "12345" gives 1.2345 and then "1.3万". "10001" gives "1.1万", because ROUND_UP
                // moves any remainder away from zero.
                if (Integer.parseInt(model.getLikecount()) <= max) {
                    mLikeCount.setText(model.getLikecount());
                } else {
                    mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(min)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }
                // "0".equals is null-safe, so a null liked value also shows the filled praise
                // icon.
                if ("0".equals(model.getLiked())) {
                    mLikeCount.setCompoundDrawables(noPraise, null, null, null);
                } else {
                    mLikeCount.setCompoundDrawables(praise, null, null, null);
                }
                mLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model travels on the view's tag so that likeListener can tell which
                        // post was tapped. likeListener is read at tap time, so a listener set
                        // after binding still receives taps.
                        v.setTag(model);
                        if (likeListener != null) {
                            likeListener.onClick(v);
                        }
                    }
                });

                // Same rule as for likes: "25000" gives 2.5 and shows "2.5万", while "800" shows as
                // is.
                if (Integer.parseInt(model.getCommitcount()) <= max) {
                    mCommentCount.setText(model.getCommitcount());
                } else {
                    mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(min)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }

                mCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the comment screen for this post's showid, with the "type" extra
                        // set to "0".
                        Intent intent = new Intent(mContext, DiscussActivity.class);
                        intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                        intent.putExtra("type", "0");
                        mContext.startActivity(intent);

                    }
                });
            }
            // The callback only reports the showid; the owner has to remove the item itself and
            // call refresh.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.delete(model.getShowid());
                    }
                }
            });

        }
    }

    /**
     * Row that shows the post's images in a grid. Each holder owns its own ShowMultImageAdapter,
     * which is given the new images on every bind.
     */
    public class MultPicHolder extends BaseViewHolder {
        private ShowMultImageGridView mSharePicList;
        /**
         * Created as a field initializer of each holder. mContext is already set at that point,
         * because holders are only made by an adapter that has been constructed.
         */
        private ShowMultImageAdapter multPicAdapter = new ShowMultImageAdapter(mContext);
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

        public MultPicHolder(View view) {
            super(view);
            mSharePicList = (ShowMultImageGridView) view.findViewById(R.id.share_mult_pic);
            // Keeps the grid from taking focus.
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

        public void updateView(int position) {
            final ShowdDetailItemModel model = list.get(position);
            // Same thresholds as in SinglePicHolder under other names: up to 9999 the count is
            // shown plainly, and above that it is divided by 10000.
            final int xianzhi = 9999;
            final int zuixiao = 10000;
            // The grid contents and the menu icon are updated only when the model has a non-null
            // image list. refresh replaces whatever images the recycled grid held before.
            if (model != null && model.getShowimagelist() != null) {
                multPicAdapter.refresh(model.getShowimagelist());

                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {


                    if (userInfoModel.getUserid().equals(model.getUserid())) {

                        if (mShowMenu) {
                            moreImg.setVisibility(View.VISIBLE);
                            TouchUtil.createTouchDelegate(moreImg,30);
                        } else {
                            moreImg.setVisibility(View.GONE);
                        }
                    } else {
                        moreImg.setVisibility(View.GONE);
                    }
                }

            }

            // Same badge rule as the single-picture row: type "1", or type "2" with userstatus
            // "0", shows authentication; other type "2" shows v_blue and hides the job.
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
                mJob.setVisibility(View.VISIBLE);
                shareDivider.setVisibility(View.VISIBLE);
            }

            // Same header navigation as the single-picture row: company detail for userstatus "1",
            // otherwise the user's own profile or a friend profile, and nothing when nobody is
            // logged in.
            mUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if ("1".equals(model.getUserstatus())) {
                        intent.setClass(mContext,
                                CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {

                        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);

                        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {

                            if (userInfoModel.getUserid().equals(model.getUserid())) {
                                intent.setClass(mContext,
                                        PersionInfoActivity.class);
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

            // The avatar uses the rounded avatarOptions shared by all three rows.
            ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
            mNickName.setText(model.getNickname());
            mJob.setText(model.getPosition());
            mShowTitle.setText(model.getShowtitle());


            // Keeps the description's expanded state in the model so it survives recycling.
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

            // "12345" gives "1.3万" here too, because the quotient 1.2345 is rounded up to one
            // decimal.
            if (Integer.parseInt(model.getLikecount()) <= xianzhi) {
                mLikeCount.setText(model.getLikecount());
            } else {
                mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(zuixiao)).setScale(1, BigDecimal.ROUND_UP) + "万");
            }
            if ("0".equals(model.getLiked())) {
                mLikeCount.setCompoundDrawables(noPraise, null, null, null);
            } else {
                mLikeCount.setCompoundDrawables(praise, null, null, null);
            }
            // The model is put on the tag before likeListener runs, so the listener can read it
            // with getTag.
            mLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(model);
                    if (likeListener != null) {
                        likeListener.onClick(v);
                    }
                }
            });

            if (Integer.parseInt(model.getCommitcount()) <= xianzhi) {
                mCommentCount.setText(model.getCommitcount());
            } else {
                mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(zuixiao)).setScale(1, BigDecimal.ROUND_UP) + "万");
            }

            // Opens the comment screen for this post with the "type" extra set to "0".
            mCommentCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussActivity.class);
                    intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                    intent.putExtra("type", "0");
                    mContext.startActivity(intent);
                }
            });

            // Reports this post's showid to callBack; nothing is removed from the list here.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.delete(model.getShowid());
                    }
                }
            });
        }
    }

    /**
     * Row with no picture; the header, counts and description are bound in the same way as in the
     * other two rows.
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
            super(view);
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

        public void updateView(int position) {
            // changliang is the largest count shown as plain digits, and bianliang is the divisor
            // for the 万 form.
            final int changliang = 9999;
            final int bianliang = 10000;
            final ShowdDetailItemModel model = list.get(position);


            // Hidden first, then shown only for the logged-in user's own post while mShowMenu is
            // true.
            moreImg.setVisibility(View.GONE);
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid()) && model != null) {


                if (userInfoModel.getUserid().equals(model.getUserid())) {
                    if (mShowMenu) {
                        moreImg.setVisibility(View.VISIBLE);
                        TouchUtil.createTouchDelegate(moreImg,30);
                    } else {
                        moreImg.setVisibility(View.GONE);
                    }
                } else {
                    moreImg.setVisibility(View.GONE);
                }
            }

            // Same badge rule as the other rows, applied from type and userstatus.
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
                mJob.setVisibility(View.VISIBLE);
                shareDivider.setVisibility(View.VISIBLE);
            }

            // Header tap opens company detail, the user's own profile or a friend profile, chosen
            // in the same way as in the picture rows.
            mUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if ("1".equals(model.getUserstatus())) {
                        intent.setClass(mContext,
                                CompanyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("company_id", model.getCompanyid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {

                        UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);

                        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                            if (userInfoModel.getUserid().equals(model.getUserid())) {
                                intent.setClass(mContext,
                                        PersionInfoActivity.class);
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
            if (model != null) {


                ImageLoader.getInstance().displayImage(model.getUseravatar(), mUserAvatar, avatarOptions);
                mNickName.setText(model.getNickname());
                mJob.setText(model.getPosition());
                mShowTitle.setText(model.getShowtitle());

                // A tap flips isShow on the model, and the next bind restores it with setIsShow.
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

                // Worked example: "9999" shows unchanged, while "10000" shows "1.0万", since 10000
                // / 10000 = 1 is scaled to one decimal.
                if (Integer.parseInt(model.getLikecount()) <= changliang) {
                    mLikeCount.setText(model.getLikecount());
                } else {
                    mLikeCount.setText(new BigDecimal(model.getLikecount()).divide(BigDecimal.valueOf(bianliang)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }
                if ("0".equals(model.getLiked())) {
                    mLikeCount.setCompoundDrawables(noPraise, null, null, null);
                } else {
                    mLikeCount.setCompoundDrawables(praise, null, null, null);
                }
                // The model goes on the tag so likeListener can tell which post's like was tapped.
                mLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(model);
                        if (likeListener != null) {
                            likeListener.onClick(v);
                        }
                    }
                });

                if (Integer.parseInt(model.getCommitcount()) <= changliang) {
                    mCommentCount.setText(model.getCommitcount());
                } else {
                    mCommentCount.setText(new BigDecimal(model.getCommitcount()).divide(BigDecimal.valueOf(bianliang)).setScale(1, BigDecimal.ROUND_UP) + "万");
                }

                // Opens the comment screen for this post's showid.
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
            // A tap on the menu icon passes this post's showid to callBack, when one is set.
            moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.delete(model.getShowid());
                    }
                }
            });

        }
    }

    /**
     * Hands the position to the holder, which reads list.get(position) itself, so the position
     * must be valid for the current list.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        holder.updateView(position);
    }

    /**
     * Inflates the layout for the view type without a parent and stores the holder as the root
     * view's tag. A view type outside the three constants leaves holder null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case SINGLE_PICTURE:
                View view0 = LayoutInflater.from(mContext).inflate(R.layout.single_picture_layout, null);
                holder = new SinglePicHolder(view0);
                view0.setTag(holder);
                break;
            case MULT_PICTURE:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.mult_picture_layoyt, null);
                holder = new MultPicHolder(view1);
                view1.setTag(holder);
                break;
            case TEXT_ONLY:
                View view = LayoutInflater.from(mContext).inflate(R.layout.text_only_layout, null);
                holder = new TextHolder(view);
                view.setTag(holder);
                break;

        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Counts the adapter's own list, so the count changes only through refresh and add.
        return list.size();
    }

    /**
     * Common base that lets onBindViewHolder call updateView without knowing which of the three
     * rows it holds.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void updateView(int position);
    }

    /**
     * Only stores the flag. Rows already on screen pick it up on their next bind, for example
     * after refresh.
     */
    public void setShowMenu(boolean showMenu) {
        mShowMenu = showMenu;
    }

    /**
     * Passing null makes like taps do nothing.
     */
    public void setLikeListener(View.OnClickListener likeListener) {
        this.likeListener = likeListener;
    }

    /**
     * Implemented by the owner, which receives the showid of the post whose menu icon was tapped.
     */
    public interface CallBack {
        void delete(String showId);
    }

    /**
     * Passing null makes menu taps do nothing.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
