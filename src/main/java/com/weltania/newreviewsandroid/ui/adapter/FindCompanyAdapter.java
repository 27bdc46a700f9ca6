/*
 * Shows a list of FindModel company records in an Android list view, one item_find_company row per
 * record. Callers fill the adapter's own list through refresh or addData, and both redraw. getView
 * reuses or inflates a row, and its FindHolder fills in the name, industry and location and sets
 * the follow icon. Whether the icon shows depends on mTargetID and the logged-in user id, which is
 * read from shared preferences on every bind. Taps on the icon go to the OnFollowListener given to
 * setListener, and do nothing while no listener is set.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.FindModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class FindCompanyAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: refresh and addData copy elements into it instead of keeping the
     * caller's list, and getList returns this same instance.
     */
    private List<FindModel> list = new ArrayList<>();

    private Context context;

    private DisplayImageOptions avatarOptions;

    public FindCompanyAdapter(Context context) {
        this.context = context;
        // Uses the team drawable while loading, for an empty URI and on failure, caches in memory
        // and on disk, and draws with corner radius 0.
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)
                .showImageForEmptyUri(R.drawable.team)
                .showImageOnFail(R.drawable.team)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0));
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
        // The id is just the row index, so it does not stay with an item when refresh or remove
        // shifts the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FindHolder holder;
        // A new row gets a FindHolder stored as its tag and a recycled row gets its holder back;
        // either way update rebinds it to this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_find_company, null);
            holder = new FindHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FindHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }


    /**
     * Compared with the logged-in user's id to decide whether the follow icon shows; when it is
     * empty, any logged-in user sees the icon.
     */
    private String mTargetID;

    public void setTargetID(String targetID) {
        this.mTargetID = targetID;
    }


    /**
     * Replaces all rows with the given items; a null list is ignored and keeps the current rows.
     */
    public void refresh(List<FindModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing items, e.g. 10 rows plus 5 gives 15; null is ignored.
     */
    public void addData(List<FindModel> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 点击删除去掉数据
     */
    public void remove(FindModel findModel) {
        // Removes the first element equal to findModel but asks for no redraw, so the row stays on
        // screen until the adapter is next notified of a change.
        if (list != null && list.contains(findModel)) {
            list.remove(findModel);
        }
    }

    public List<FindModel> getList() {
        return list;
    }

    private OnFollowListener listener;

    public void setListener(OnFollowListener listener) {
        this.listener = listener;
    }


    public interface OnFollowListener {
        public void onFollow(FindModel findModel);
    }


    /**
     * Keeps one row's views so rebinding needs no further findViewById calls; data refers to the
     * item last bound.
     */
    public class FindHolder {
        private FindModel data;
        private View view;

        private ImageView follow;
        private TextView companyName;
        private TextView companyIndustry;
        private TextView companySize;
        private TextView companyPlace;
        private View companySizeDivider;
        private View companyPlaceDivider;

        public FindModel getData() {
            return data;
        }

        public void setData(FindModel data) {
            this.data = data;
        }

        public FindHolder(View view) {
            this.view = view;
            follow = (ImageView) view.findViewById(R.id.follow);
            companyName = (TextView) view.findViewById(R.id.company_name);
            companyIndustry = (TextView) view.findViewById(R.id.company_industry);
            companySize = (TextView) view.findViewById(R.id.company_size);
            companyPlace = (TextView) view.findViewById(R.id.company_place);

            companySizeDivider = view.findViewById(R.id.company_size_divider);
            companyPlaceDivider = view.findViewById(R.id.company_place_divider);
        }

        public void update(final int position) {
            data = list.get(position);

            companyName.setText(data.getCompanyname());
            if (!TextUtils.isEmpty(data.getIndustry())) {
                companyIndustry.setVisibility(View.VISIBLE);
                companyIndustry.setText(data.getIndustry());
            } else {
                companyIndustry.setVisibility(View.GONE);
            }

            // The place divider shows only when both industry and location are non-empty, so it
            // appears only when there are two fields to separate.
            if (!TextUtils.isEmpty(data.getIndustry()) && !TextUtils.isEmpty(data.getLocation())) {
                companyPlaceDivider.setVisibility(View.VISIBLE);
            } else {
                companyPlaceDivider.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getLocation())) {
                companyPlace.setText(data.getLocation());
            } else {
                companyPlace.setText("");
            }

            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);

            // With no logged-in user, visibility is left as the recycled row had it. With a user
            // and no target id the icon shows; with a target id it shows only on a match, e.g.
            // target u1 shows for user u1 and hides for u2.
            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {

                if(!TextUtils.isEmpty(mTargetID)){
                    follow.setVisibility(View.VISIBLE);

                    if (mTargetID.equals(userInfoModel.getUserid())) {
                        follow.setVisibility(View.VISIBLE);
                    } else {
                        follow.setVisibility(View.GONE);
                    }
                }else {
                    follow.setVisibility(View.VISIBLE);
                }

            }
            TouchUtil.createTouchDelegate(follow, PhoneUtil.dip2px(context, 50));

            // Only the exact string "1" counts as followed; null or any other value gives the
            // uncollect icon.
            if ("1".equals(data.getFocused())) {
                follow.setImageResource(R.drawable.ic_collect);
            } else {
                follow.setImageResource(R.drawable.ic_uncollect);
            }


            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is looked up by the captured position at tap time, so it
                        // reflects the list as it is then.
                        listener.onFollow(list.get(position));
                    }
                }
            });


        }

    }
}
