/*
 * Shows FindModel person records in a list view, one item_find_person row per record. Each row
 * shows a nickname, company, position, a badge, an avatar loaded with Universal Image Loader, a
 * rough distance label and a follow button. refresh and addData fill the backing list and redraw,
 * and getView recycles rows through FindHolder. On every bind, update reads the logged-in user
 * from shared preferences. That user's id is compared with mTargetID to decide whether the follow
 * button shows, and with each record's user id to choose which profile screen a row tap opens.
 * Follow taps go to the OnFollowListener. getDistance is a separate great-circle helper that works
 * in kilometres.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class FindPersonAdapter extends BaseAdapter {
    private List<FindModel> list = new ArrayList<>();
    private DisplayImageOptions avatarOptions;

    private Context context;

    /**
     * This is the equatorial Earth radius in kilometres, so getDistance returns kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;

    public FindPersonAdapter(Context context) {
        this.context = context;
        // A displayer radius of 1000 makes avatars of ordinary size look round. detail_head covers
        // loading, an empty URI and failure, and images are cached in memory and on disk.
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                 .showImageForEmptyUri(R.drawable.detail_head)
                 .showImageOnFail(R.drawable.detail_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000));

        avatarOptions = displayImageOptionsBuilder.build();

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FindHolder holder;
        // A new row gets a FindHolder as its tag and a recycled row gets its holder back; update
        // then rebinds it to this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_person, null);
            holder = new FindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FindHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    /**
     * When set, the follow button shows only if this id equals the logged-in user's id. When
     * empty, visibility is left alone and only the icon is chosen.
     */
    private String mTargetID;

    public void setTargetID(String targetID) {
        this.mTargetID = targetID;
    }

    /**
     * Appends after the existing items; the argument must be non-null because addAll is called
     * without a check.
     */
    public void addData(List<FindModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and copies in the new items, so later changes to the caller's list do not
     * reach the adapter; the argument must be non-null.
     */
    public void refresh(List<FindModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 点击删除去掉数据
     */
    public void remove(FindModel findModel) {
        // Removes the first element equal to findModel and asks for no redraw, so the row stays
        // visible until the adapter is next notified.
        if (list != null && list.contains(findModel)) {
            list.remove(findModel);
        }
    }

    private OnFollowListener listener;

    public void setListener(OnFollowListener listener) {
        this.listener = listener;
    }


    public interface OnFollowListener {
        public void onFollow(FindModel findModel);
    }


    public class FindHolder {
        private FindModel data;
        private View view;
        private ImageView headIcon;
        private TextView userName;
        private TextView userCompany;
        private TextView distance;
        private ImageView follow;

        private TextView textOffice;

        private ImageView vImg;

        private RelativeLayout layout;

        private View nameCompany;

        public FindModel getData() {
            return data;
        }

        public void setData(FindModel data) {
            this.data = data;
        }

        public FindHolder(View view) {
            this.view = view;
            headIcon = (ImageView) view.findViewById(R.id.head_icon);
            userName = (TextView) view.findViewById(R.id.username);
            userCompany = (TextView) view.findViewById(R.id.usercompany);
            distance = (TextView) view.findViewById(R.id.distance);
            follow = (ImageView) view.findViewById(R.id.follow);
            textOffice = (TextView) view.findViewById(R.id.text_office);

            vImg = (ImageView) view.findViewById(R.id.img_v);

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            nameCompany = (View) view.findViewById(R.id.name_company);
        }

        public void update(final int position) {
            data = list.get(position);

            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);

            // The nickname must be non-null; it is trimmed first, e.g. " Ann " shows as "Ann".
            userName.setText(data.getNickname().trim());

            // The company text and the name_company view are hidden together when the company name
            // is null or empty.
            if (!TextUtils.isEmpty(data.getCompanyname())) {
                userCompany.setText(data.getCompanyname());
                nameCompany.setVisibility(View.VISIBLE);
                userCompany.setVisibility(View.VISIBLE);
            } else {
                nameCompany.setVisibility(View.GONE);
                userCompany.setVisibility(View.GONE);
            }
            textOffice.setText(data.getPosition());

            if (data.getAuthentication() == 3) {
                vImg.setVisibility(View.VISIBLE);
            } else {
                vImg.setVisibility(View.GONE);
            }

            if (data.getUseravatar() != null && !data.getUseravatar().equals("")) {
                ImageLoader.getInstance().displayImage(data.getUseravatar(), headIcon, avatarOptions);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.detail_head, headIcon, avatarOptions);
            }

            // With a target id and a logged-in user, the button shows only on a match and then
            // takes the followed or unfollowed icon. Without a logged-in user nothing here
            // changes. With no target id, only the icon is set.
            if (!TextUtils.isEmpty(mTargetID)) {
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    if (userInfoModel.getUserid().equals(mTargetID)) {
                        follow.setVisibility(View.VISIBLE);
                        if ("1".equals(data.getFocused())) {
                            follow.setImageResource(R.drawable.follow_cencel);
                        } else {
                            follow.setImageResource(R.drawable.follow);
                        }
                    } else {
                        follow.setVisibility(View.GONE);

                    }
                }
            } else {
                if ("1".equals(data.getFocused())) {
                    follow.setImageResource(R.drawable.follow_cencel);
                } else {
                    follow.setImageResource(R.drawable.follow);
                }

            }
            // The listener reads the holder's data field at tap time, which is the record last
            // bound to this row, together with the user info read during this bind.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goUserInfo(data, userInfoModel);
                }
            });


            TouchUtil.createTouchDelegate(follow, PhoneUtil.dip2px(context, 50));

            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollow(list.get(position));
                    }
                }
            });

            // The distance is parsed as a float and bucketed: up to 20 gives 20米内, up to 50 gives
            // 50米内, and anything larger 100米内. For example, 35 gives 50米内 and 400 gives 100米内.
            // Text that is not a number is caught and printed, and the label keeps its old text.
            try {
                if (TextUtils.isEmpty(data.getDistance())) {
                    distance.setText("");
                } else {
                    float distance_num = Float.parseFloat(data.getDistance());
                    if (distance_num <= 20) {
                        distance.setText("20米内");
                    } else if (distance_num <= 50) {
                        distance.setText("50米内");
                    } else {
                        distance.setText("100米内");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Without a logged-in user no screen starts. The user's own record opens
         * PersionInfoActivity; any other record opens FriendsProfileForAcitity with the record's
         * user id under "friendid".
         */
        private void goUserInfo(FindModel findModel, UserInfoModel userInfoModel) {
            Intent intent = new Intent();
            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                if (userInfoModel.getUserid().equals(findModel.getUserid())) {
                    intent.setClass(context, PersionInfoActivity.class);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, FriendsProfileForAcitity.class);
                    intent.putExtra("friendid", findModel.getUserid());
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Computes the haversine distance between two points given in degrees, in kilometres. For
     * example, from (0,0) to (0,1): b is -0.0174533 rad and s = 2·asin(sin(0.0087266)) =
     * 0.0174533. Times 6378.137 this gives 111.3195.
     */
    public double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double Lat1 = rad(lat1);
        double Lat2 = rad(lat2);
        double a = rad(lat1) - rad(lat2);
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Multiplying by 10000, rounding to a long and dividing back keeps four decimals, e.g.
        // 111.319491 becomes 111.3195.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    /**
     * Converts degrees to radians, e.g. 180 becomes π.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
