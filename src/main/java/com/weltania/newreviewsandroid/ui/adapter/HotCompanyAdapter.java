/*
 * Shows a list of companies in a RecyclerView. Each row has the company name, an info line, a
 * count of authenticated employees, a collect count with its toggle, and a strip of overlapping
 * employee avatars. The owner fills the list with refresh or load, and onBindViewHolder passes
 * each item to the holder's update, which sets every view and rebinds both click listeners.
 * Tapping the name opens CompanyDetailActivity with the company id. Tapping the count calls
 * follow, which posts through FollowOther and, on success, flips the item's collect flag and
 * stores the server's count. The drawables, image options and optional loading dialog live in the
 * adapter and are shared by all rows.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.HotCompanyModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCompanyAdapter extends RecyclerView.Adapter<HotCompanyAdapter.HotCompanyVH> {

    /**
     * Used to inflate rows, read resources, start activities and send the follow request, so it
     * must stay valid while rows are bound.
     */
    public Context context;
    /**
     * The adapter owns this list: refresh and load copy the caller's elements into it rather than
     * keeping the caller's list.
     */
    private List<HotCompanyModel.Item> list;
    /**
     * A single instance of each icon is set on every row's collect view, so bounds only need
     * setting once, in the constructor.
     */
    private Drawable ic_collect;
    private Drawable ic_uncollect;
    /**
     * Stays null until setLoadingDialog is called, and every use checks for null first.
     */
    private LoadingDialog loadingDialog;
    private DisplayImageOptions options;

    public HotCompanyAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        ic_collect = context.getResources().getDrawable(R.drawable.ic_collect);
        // setCompoundDrawables draws with the drawable's current bounds, so without these calls
        // the icon would have zero size.
        ic_collect.setBounds(0, 0, ic_collect.getMinimumWidth(), ic_collect.getMinimumHeight());
        ic_uncollect = context.getResources().getDrawable(R.drawable.ic_uncollect);
        ic_uncollect.setBounds(0, 0, ic_uncollect.getMinimumWidth(), ic_uncollect.getMinimumHeight());
        // One placeholder covers loading, an empty URI and failure. Avatars are rounded with a
        // 50dp radius, scaled exactly to the view, and cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 50)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public HotCompanyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_company, parent, false);
        HotCompanyVH hotCompanyVH = new HotCompanyVH(view);
        view.setTag(hotCompanyVH);
        return hotCompanyVH;
    }

    @Override
    public void onBindViewHolder(HotCompanyVH holder, int position) {
        // The holder may have shown another company before, so update rewrites every view and
        // listener instead of relying on what is already there.
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotCompanyVH extends RecyclerView.ViewHolder {

        TextView company_name;
        TextView company_info;
        TextView collect;
        TextView auth;
        FlexboxLayout person;
        /**
         * The item most recently passed to update. The follow callback compares its own item with
         * this to tell whether the row still shows that company.
         */
        HotCompanyModel.Item boundItem;

        public HotCompanyVH(View itemView) {
            super(itemView);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            company_info = (TextView) itemView.findViewById(R.id.company_info);
            collect = (TextView) itemView.findViewById(R.id.collect);
            auth = (TextView) itemView.findViewById(R.id.auth);
            person = (FlexboxLayout) itemView.findViewById(R.id.person);
        }

        public void update(final HotCompanyModel.Item item) {
            // This is set first, so a callback from an earlier click on this recycled row sees
            // that it no longer matches.
            boundItem = item;
            company_name.setText(item.getCompanyname());
            // A new listener is set on each bind so that the click uses the id of the item
            // currently shown, not one from an earlier bind.
            company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CompanyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", item.getCompanyid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            // Joins industry, location and firm scale with " | " and skips empty parts. Industry
            // "IT", no location and scale "500" give "IT | 500"; all empty gives "".
            String info = "";
            if (!TextUtils.isEmpty(item.getIndustry())) {
                info = info + item.getIndustry();
            }

            if (!TextUtils.isEmpty(item.getLocation())) {
                if (!TextUtils.isEmpty(info)) {
                    info = info + " | " + item.getLocation();
                } else {
                    info = info + item.getLocation();
                }
            }

            if (!TextUtils.isEmpty(item.getFirmscale())) {
                if (!TextUtils.isEmpty(info)) {
                    info = info + " | " + item.getFirmscale();
                } else {
                    info = info + item.getFirmscale();
                }
            }

            // The int count becomes text, e.g. 12 gives "12", and is then coloured by
            // getSpannable.
            auth.setText(getSpannable(item.getEmployeecount() + ""));
            company_info.setText(info);
            // A collect value of 0 shows the uncollected icon and colour, and any other value
            // shows the collected ones. Both branches set both, because a recycled row keeps the
            // previous company's state.
            if (item.getCollect() == 0) {
                collect.setCompoundDrawables(null, ic_uncollect, null, null);
                collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
            } else {
                collect.setCompoundDrawables(null, ic_collect, null, null);
                collect.setTextColor(context.getResources().getColor(R.color.collect_text));
            }
            // Counts of 10000 and above are divided by 10000, formatted to two decimals and given
            // the 万 suffix: 25000 shows "2.50万" and 9999 shows "9999".
            if (item.getCollectcount() > 9999) {
                DecimalFormat df = new DecimalFormat("0.00");
                collect.setText(df.format((float) item.getCollectcount() / 10000) + "万");
            } else {
                collect.setText(item.getCollectcount() + "");
            }

            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(item);
                }
            });

            // A recycled row still holds the previous company's avatars, so they are cleared
            // first. A null employee list leaves the strip empty.
            person.removeAllViews();
            if (item.getEmployeeList() != null) {
                for (int i = 0; i < item.getEmployeeList().size(); i++) {
                    ImageView personView = new ImageView(context);
                    // Each avatar is 25dp square. Every avatar after the first gets a -3dp left
                    // margin, so it overlaps the one before.
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(PhoneUtil.dip2px(context, 25), PhoneUtil.dip2px(context, 25));
                    if (i != 0) {
                        lp.setMargins(-PhoneUtil.dip2px(context, 3), 0, 0, 0);
                    }
                    // The image loads asynchronously, and the placeholder shows until it arrives.
                    ImageLoader.getInstance().displayImage(item.getEmployeeList().get(i).getUseravatar(), personView, options);
                    personView.setLayoutParams(lp);
                    personView.requestLayout();
                    person.addView(personView, lp);
                }
            }
        }

        /**
         * Colours the count and the fixed suffix separately. "12" gives "12认证员工", with the first
         * colour on 0..2 and the second on 2..6.
         */
        private SpannableString getSpannable(String info) {
            String autToal = info + "认证员工";
            SpannableString spannableString = new SpannableString(autToal);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#eca967")), 0, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), info.length(), autToal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Sends a follow request for this company. Afterwards, the flag and count stored on the
         * item are what later binds display.
         */
        private void follow(final HotCompanyModel.Item item) {
            // The dialog is shown before the user check.
            if (loadingDialog != null)
                loadingDialog.show();
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            // The request is sent only when a stored user with a non-empty id exists.
            if (userInfoModel != null && userInfoModel.getUserid() != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", userInfoModel.getUserid());
                // This list sends type "1", while the person list sends "0".
                map.put("type", "1");
                try {
                    // The target is sent as a JSON array holding one object, e.g. company id "42"
                    // gives [{"id":"42"}].
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", item.getCompanyid());
                    jsonArray.put(jsonObject);
                    map.put("counterpartyid", jsonArray.toString());
                } catch (Exception e) {
                }

                // getClass() here is HotCompanyVH, so its simple name "HotCompanyVH" is what gets
                // passed.
                FollowOther.followOther(context, getClass().getSimpleName(), map, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog is closed on both success and failure.
                        if (loadingDialog != null)
                            loadingDialog.cancel();
                        // Data of any other type closes the dialog and changes nothing.
                        if (data instanceof FollowModel) {
                            FollowModel followModel = (FollowModel) data;
                            // Only result 0 flips the state. The item flag always changes, and the
                            // icon with it while this row still shows the item, so later binds show
                            // the same state. The count is taken
                            // from the server's followCount, not adjusted locally.
                            if (followModel.getResult() == 0) {
                                boolean shown = boundItem == item;
                                // Collect values other than 0 or 1 match neither branch and stay
                                // as they are, and only the count is then updated.
                                if (item.getCollect() == 1) {
                                    if (shown) {
                                        collect.setCompoundDrawables(null, ic_uncollect, null, null);
                                        collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
                                    }
                                    item.setCollect(0);
                                } else if (item.getCollect() == 0) {
                                    if (shown) {
                                        collect.setCompoundDrawables(null, ic_collect, null, null);
                                        collect.setTextColor(context.getResources().getColor(R.color.collect_text));
                                    }
                                    item.setCollect(1);
                                }
                                item.setCollectcount(followModel.getFollowCount());
                                if (!shown) {
                                    // The row now shows another company; the next bind reads the item.
                                } else if (item.getCollectcount() > 9999) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    collect.setText(df.format((float) item.getCollectcount() / 10000) + "万");
                                } else {
                                    collect.setText(item.getCollectcount() + "");
                                }

                            } else {
                                // A non-zero result shows the server's message, and the item and
                                // row are left unchanged.
                                WeltaniaUtils.showSimpleDialog(context, followModel.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (loadingDialog != null)
                            loadingDialog.cancel();
                        // On a network failure, the error text is shown and the item keeps its
                        // state.
                        WeltaniaUtils.showSimpleDialog(context, error);
                    }
                });
            }
        }
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are replaced and
     * every row is rebound.
     */
    public void refresh(List<HotCompanyModel.Item> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of items. A null list makes ArrayList.addAll throw a NullPointerException.
     */
    public void load(List<HotCompanyModel.Item> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * follow reads this field both when a click happens and when the response arrives, so setting
     * it later still applies to rows already shown.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }
}
