/*
 * Backs a list of posts in which each row shows the author's avatar, name, time, title, position,
 * text, like and comment counts, plus the first image for show types 1 and 2. refresh replaces the
 * backing list and addData appends to it, and both call notifyDataSetChanged so the ListView asks
 * getView again. getView reuses convertView and its tagged ViewHolder, and ViewHolder.update binds
 * one row from the shared list. Taps start other activities through mContext: the comment area
 * opens the discussion screen, the name opens a person or company profile, and the image opens a
 * full-screen viewer.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.ShowImageModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ShowListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, build intents and start every activity launched from a row.
     */
    private Context mContext;

    /**
     * Rows shown by the list; only refresh and addData change it, and both copy the caller's
     * elements in rather than keeping the caller's list.
     */
    private List<ShowdDetailItemModel> list;


    /**
     * Avatar options: detail_head is shown while loading, for an empty URI and on failure, and
     * results are cached in memory and on disk. The later displayer call replaces
     * SimpleBitmapDisplayer, so avatars are drawn by RoundedBitmapDisplayer with a corner radius
     * of 1000.
     */
    private DisplayImageOptions roundedImageOptions;

    /**
     * Post image options: the team drawable is the placeholder for loading, empty URI and failure,
     * with plain display and no rounding.
     */
    private DisplayImageOptions detailImageOptions;

    public ShowListAdapter(Context context) {
        mContext = context;

        list = new ArrayList<ShowdDetailItemModel>();

        roundedImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri
                        (R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        detailImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri
                        (R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids change when refresh replaces the rows.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // A layout is inflated and a holder created only when the ListView offers no recycled row;
        // a recycled row keeps its holder, and update overwrites its fields for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_show_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.update(i);

        return convertView;
    }

    public void refresh(List<ShowdDetailItemModel> list) {
        Log.e("tag", "getDetail3");
        // Clearing first makes this a full replacement; a null argument makes addAll throw after
        // the old rows are already gone.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ShowdDetailItemModel> list) {
        Log.e("tag", "getDetail3");
        // Appends after the existing rows without checking for duplicates.
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds the views of one row, looked up once per inflated layout; as an inner class it reads
     * the adapter's list, context and image options.
     */
    public class ViewHolder {

        private ImageView avatarImg;

        private TextView nameText;

        private TextView timeText;

        private TextView contentDetailText;


        private ImageView contentImg;

        private ImageView bofangImg;

        private TextView likeText;

        private TextView commentText;

        private VideoView videoView;

        private ImageView suolueImg;

        private TextView titleText;

        private ImageView likeImg;

        private TextView officeText;

        private LinearLayout discuss_layout;


        private String TYPE_VIDEO = "1";
        private String TYPE_IMAGE = "2";

        public ViewHolder(View view) {

            nameText = (TextView) view.findViewById(R.id.text_name);

            timeText = (TextView) view.findViewById(R.id.text_time);

            avatarImg = (ImageView) view.findViewById(R.id.img_avatar);

            contentDetailText = (TextView) view.findViewById(R.id.text_detail_conetnt);

            contentImg = (ImageView) view.findViewById(R.id.img_content);

            bofangImg = (ImageView) view.findViewById(R.id.img_bofang);

            likeText = (TextView) view.findViewById(R.id.text_like);

            commentText = (TextView) view.findViewById(R.id.text_comment);

            videoView = (VideoView) view.findViewById(R.id.videoView);

            suolueImg = (ImageView) view.findViewById(R.id.img_suolue);

            likeImg = (ImageView) view.findViewById(R.id.img_like);

            titleText = (TextView) view.findViewById(R.id.text_title);

            officeText = (TextView) view.findViewById(R.id.text_office);

            discuss_layout = (LinearLayout) view.findViewById(R.id.layout_comment);
        }

        public void update(final int position) {
            // Counts up to MAX (9999) are shown as received; larger ones are divided by MIN
            // (10000) and given the 万 suffix. For example, "12345" fails the check and becomes
            // 12345 / 10000 = "1.2345万", while "9999" stays "9999". Each count must be an integer
            // string, or parseInt throws NumberFormatException.
            int MAX = 9999;
            int MIN = 10000;


            Log.e("tag", "ShowdDetailItemModel_update");
            // position must lie within the list, as getView guarantees.
            final ShowdDetailItemModel model = list.get(position);

            ImageLoader.getInstance().displayImage(model.getUseravatar(), avatarImg, roundedImageOptions);
            contentDetailText.setText(model.getShowpostfix());
            nameText.setText(model.getNickname());
            timeText.setText(model.getPublishtime());
            if (Integer.parseInt(model.getLikecount()) <= MAX) {
                likeText.setText(model.getLikecount());
            } else {
                likeText.setText(Float.parseFloat(model.getLikecount()) / MIN + "万");
            }

            if (Integer.parseInt(model.getCommitcount()) <= MAX) {
                commentText.setText(model.getCommitcount());
            } else {
                commentText.setText(Float.parseFloat(model.getCommitcount()) / MIN + "万");
            }

            titleText.setText(model.getShowtitle());

            officeText.setText(model.getPosition());

            // Listeners are set again on every update, so a recycled row's taps use the final
            // model captured for its current position.
            discuss_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DiscussActivity.class);
                    intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
                    intent.putExtra("type", "0");
                    mContext.startActivity(intent);
                }
            });

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getType must not be null; types "0" and "1" open a person profile by user
                    // id, "2" opens the company by company id, and any other type makes the tap do
                    // nothing.
                    if (model.getType().equals("1") || model.getType().equals("0")) {
                        Intent intent = new Intent(mContext, FriendsProfileForAcitity.class);
                        intent.putExtra("friendid",model.getUserid());
                        mContext.startActivity(intent);
                    } else if (model.getType().equals("2")) {
                        Intent intent = new Intent(mContext, CompanyDetailActivity.class);
                        intent.putExtra("company_id",model.getCompanyid());
                        mContext.startActivity(intent);
                    }
                }
            });

            // Calling equals on the literal lets a null showtype fall through. For show types
            // other than "1" and "2", the media views keep the visibility and image left by this
            // row's previous binding.
            if ("2".equals(model.getShowtype()) || "1".equals(model.getShowtype())) {

                // The image list must not be null; when it is empty or starts with null,
                // contentImg keeps its previous image and listener but is still made visible
                // below.
                if (model.getShowimagelist().size() > 0&&model.getShowimagelist().get(0)!=null) {
                    ImageLoader.getInstance().displayImage(model.getShowimagelist().get(0).getImage(), contentImg, detailImageOptions);
                    contentImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BigImageAcitivity.class);
                            ArrayList<String> images = new ArrayList<>();
                            // The URL list is built at tap time and skips empty entries.
                            for (ShowImageModel showImageModel : model.getShowimagelist()) {
                                if (!TextUtils.isEmpty(showImageModel.getImage())) {
                                    images.add(showImageModel.getImage());
                                }
                            }
                            intent.putStringArrayListExtra("image",images);
                            // Carries the row's position in this adapter.
                            intent.putExtra("position",position);
                            mContext.startActivity(intent);
                        }
                    });
                }

                // Only the still image is shown; the video view, play icon and thumbnail are
                // hidden.
                videoView.setVisibility(View.GONE);
                bofangImg.setVisibility(View.GONE);
                suolueImg.setVisibility(View.GONE);
                contentImg.setVisibility(View.VISIBLE);

            }


        }
    }

}
