/*
 * Shows a list of FansItemModel users. Each row has a rounded avatar, a styled line with name and
 * job, the company name and a follow button. refresh() replaces the adapter's own list, addData()
 * appends to it, and refreshItem() changes one user's follow state in place. Each of them calls
 * notifyDataSetChanged(), so getView() rebinds the rows through ViewHolder.update(). Taps on a
 * row's info area or follow button go to the FansListener given to setFansListener().
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.FansItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;

public class FansAdapter extends BaseAdapter {
    private Context mContext;
    private List<FansItemModel> mData;

    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;
    /**
     * Optional receiver for row taps; while it is null, taps are ignored.
     */
    private FansListener fansListener;

    private Drawable yello_v;

    public FansAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<FansItemModel>();
        imageLoader = ImageLoader.getInstance();
        // Avatars show detail_head while loading, for an empty URI and on failure. They are cached
        // in memory and on disk and drawn with corners rounded by 50dp converted to pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head).showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 50.0F)))
                .build();

        yello_v = context.getResources().getDrawable(R.drawable.authentication);
        // setCompoundDrawables() needs bounds already set on the drawable, so the badge is sized
        // to its minimum dimensions once here.
        yello_v.setBounds(0, 0, yello_v.getMinimumWidth(), yello_v.getMinimumHeight());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans_layoout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder as tag, so the views are not looked up
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    /**
     * Clears, then copies the new rows; a null argument makes addAll throw after the old rows were
     * already cleared.
     */
    public void refresh(List<FansItemModel> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the current rows and appends the new ones after them.
     */
    public void addData(List<FansItemModel> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Updates only the first model whose user id matches, then stops. id must not be null, since
     * equals is called on it. The list is notified even when no row matched.
     */
    public void refreshItem(String id, int focus) {
        for (FansItemModel model : mData) {
            if (id.equals(model.getUserid())) {
                model.setFocused(focus);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views and is rebound as the row is recycled; data keeps the model that was
     * bound last.
     */
    public class ViewHolder {
        private ImageView mAvatar;
        private ImageView mCertify;
        private ImageView mFocus;
        private TextView mName;
        private TextView mPosition;
        private TextView mCompany;
        private RelativeLayout mInfo;
        private FansItemModel data;

        public ViewHolder(View view) {
            mAvatar = (ImageView) view.findViewById(R.id.avatar);
            mCertify = (ImageView) view.findViewById(R.id.certify);
            mFocus = (ImageView) view.findViewById(R.id.focus_status);
            mName = (TextView) view.findViewById(R.id.name);
            mPosition = (TextView) view.findViewById(R.id.job_position);
            mCompany = (TextView) view.findViewById(R.id.company_name);

            mInfo = (RelativeLayout) view.findViewById(R.id.fans_info_layout);
        }

        public FansItemModel getData() {
            return data;
        }

        public void setData(FansItemModel data) {
            this.data = data;
        }

        /**
         * Looks up the model in the adapter's list by position instead of receiving it; a null
         * entry skips every step, so the views keep whatever they showed before.
         */
        public void update(final int position) {
            final FansItemModel model = mData.get(position);
            if (model != null) {
                data = model;

                //是否认证
                if (model.getCertified() == 3) {
                    // A certified value of 3 puts the authentication badge to the right of the
                    // name; any other value clears it, which also removes a badge left by a
                    // recycled row.
                    mName.setCompoundDrawables(null, null, yello_v, null);
                } else {
                    mName.setCompoundDrawables(null, null, null, null);
                }
                // Null nickname or position is turned into an empty string first, so
                // getSpannable() never gets null and can use nickName.length() safely.
                mName.setText(getSpannable(model.getNickname() == null ? "" : model.getNickname(),
                        model.getPosition() == null ? "" : model.getPosition()));
                mCompany.setText(model.getCompanyname());
                imageLoader.displayImage(model.getUseravatar(), mAvatar, avatarOptions);

                // The signed-in user is read from shared preferences on every bind.
                UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);

                // The follow button is hidden when no user id is stored or when the row is the
                // signed-in user. Otherwise it shows follow_cencel for a focused value of 1 and
                // follow for any other value.
                if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                    if (userInfoModel.getUserid().equals(model.getUserid())) {
                        mFocus.setVisibility(View.INVISIBLE);
                    } else {
                        mFocus.setVisibility(View.VISIBLE);
                        mFocus.setImageResource(model.getFocused() == 1 ? R.drawable.follow_cencel : R.drawable.follow);
                    }
                } else {
                    mFocus.setVisibility(View.INVISIBLE);
                }
                mInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fansListener != null) {
                            fansListener.onFansInfo(model.getUserid());
                        }
                    }
                });
                // Sends the user id and the focused value the model holds at tap time, and only
                // while the button is visible.
                mFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fansListener != null && mFocus.getVisibility() == View.VISIBLE) {
                            fansListener.onFansFocus(model.getUserid(), model.getFocused());
                        }
                    }
                });
            }
        }

        /**
         * Joins the two parts with " | " only when both are non-empty. "Ann" and "Dev" give "Ann |
         * Dev": chars 0 to 3 get 15sp and name_color, and chars 3 to 9, separator included, get
         * 13sp and info_color. With an empty part the text is just the other part, and one pair of
         * spans covers an empty range.
         */
        private SpannableString getSpannable(String nickName, String position) {
            String temp = "";
            if(!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(position)){
                temp = nickName + " | " + position;
            }else {
                temp = nickName + position;
            }
            SpannableString ss = new SpannableString(temp);

            ss.setSpan(new AbsoluteSizeSpan(15, true), 0, nickName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(
                            R.color.name_color)), 0, nickName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(13, true), nickName.length(),
                    temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                    R.color.info_color)), nickName.length(),
                    temp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    public void setFansListener(FansListener fansListener) {
        this.fansListener = fansListener;
    }

    /**
     * Callbacks for row taps; onFansFocus receives the tapped user's id and the current focused
     * value, and onFansInfo receives the user id of the tapped info area.
     */
    public interface FansListener {
        void onFansFocus(String concernid, int focus);

        void onFansInfo(String userId);
    }
}
