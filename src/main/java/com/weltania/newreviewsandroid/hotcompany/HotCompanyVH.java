/*
 * Binds one hot-company row: the name, a joined info line, a count of verified employees, a follow
 * toggle with its follower count, and a strip of employee avatars. The constructor prepares
 * per-holder resources once: the two follow icons, the avatar display options and the child views.
 * onBindViewHolder fills these for each item and records the item in boundItem. Tapping the follow
 * count calls follow, which posts a follow request. On success it flips the item's collect flag
 * and updates its count, and it redraws the row's views only if the holder is still bound to that
 * same item.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.base.BaseViewHolder;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.HashMap;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCompanyVH extends BaseViewHolder<HotCompany> {

    public Context context;

    TextView company_name, company_info, auth, collect;

    FlexboxLayout person;

    private DisplayImageOptions options;

    private Drawable ic_collect;

    private Drawable ic_uncollect;

    private LoadingDialog loadingDialog;

    /**
     * Most recently bound item; follow's callback compares against it because the holder may be
     * reused for another company before the reply arrives.
     */
    private HotCompany boundItem;

    public HotCompanyVH(View v) {
        super(v);
        context = v.getContext();
        ic_collect = context.getResources().getDrawable(R.drawable.ic_collect);
        ic_collect.setBounds(0, 0, ic_collect.getMinimumWidth(), ic_collect.getMinimumHeight());//必须设置图片大小，否则不显示

        ic_uncollect = context.getResources().getDrawable(R.drawable.ic_uncollect);
        ic_uncollect.setBounds(0, 0, ic_uncollect.getMinimumWidth(), ic_uncollect.getMinimumHeight());

        // One placeholder image covers loading, an empty URI and failure; avatars get rounded
        // corners of 50 dp and are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 50)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        company_name = v.findViewById(R.id.company_name);
        company_info = v.findViewById(R.id.company_info);
        collect = v.findViewById(R.id.collect);
        auth = v.findViewById(R.id.auth);
        person = v.findViewById(R.id.person);
    }

    @Override
    public int getType() {
        // Returns the row layout resource id as this holder's type.
        return R.layout.item_hot_company;
    }

    @Override
    public void onBindViewHolder(View view, final HotCompany item) {
        // Recorded before the listeners are set, so a later follow reply can tell whether this
        // holder still shows this item.
        boundItem = item;
        company_name.setText(item.getCompanyname());
        // The listener captures this item, so it opens CompanyDetailActivity with the company_id
        // of the row as bound when the listener was set.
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

        // Joins industry, location and firm scale with " | " and skips empty parts; e.g. industry
        // "IT", no location and scale "100-499" give "IT | 100-499".
        String companyInfo = "";

        if (!TextUtils.isEmpty(item.getIndustry())) {
            companyInfo = companyInfo + item.getIndustry();
        }

        if (!TextUtils.isEmpty(item.getLocation())) {
            if (!TextUtils.isEmpty(companyInfo)) {
                companyInfo = companyInfo + " | " + item.getLocation();
            } else {
                companyInfo = companyInfo + item.getLocation();
            }
        }

        if (!TextUtils.isEmpty(item.getFirmscale())) {
            if (!TextUtils.isEmpty(companyInfo)) {
                companyInfo = companyInfo + " | " + item.getFirmscale();
            } else {
                companyInfo = companyInfo + item.getFirmscale();
            }
        }
        auth.setText(getSpannable("" + item.getEmployeecount()));

        company_info.setText(companyInfo);

        // Only collect 0 shows the unfollowed icon and colour; any other value is shown as
        // followed.
        if (item.getCollect() == 0) {
            collect.setCompoundDrawables(null, ic_uncollect, null, null);
            collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
        } else {
            collect.setCompoundDrawables(null, ic_collect, null, null);
            collect.setTextColor(context.getResources().getColor(R.color.collect_text));
        }

        // Counts above 9999 are shown in units of ten thousand with two decimals; e.g. 12345
        // becomes "1.23" followed by the unit character.
        if (item.getCollectcount() > 9999) {
            DecimalFormat df = new DecimalFormat("0.00");
            float ftt = item.getCollectcount() / 10000.0f;
            collect.setText(df.format(ftt) + "万");
        } else {
            collect.setText(item.getCollectcount() + "");
        }

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(item);
            }
        });

        // Cleared first because a reused holder still contains the previous company's avatars.
        person.removeAllViews();
        if (item.getEmployeeList() != null) {
            for (int i = 0; i < item.getEmployeeList().size(); i++) {
                final ImageView imageView = new ImageView(context);
                FlexboxLayout.LayoutParams imageParam = new FlexboxLayout.LayoutParams(PhoneUtil.dip2px(context, 25), PhoneUtil.dip2px(context, 25));

                // Each avatar after the first gets a negative 3 dp left margin, so the 25 dp
                // avatars overlap.
                if (i != 0) {
                    imageParam.setMargins(-PhoneUtil.dip2px(context, 3), 0, 0, 0);
                }

                ImageLoader.getInstance().displayImage(item.getEmployeeList().get(i).getUseravatar(), imageView, options);
                imageView.setLayoutParams(imageParam);
                imageView.requestLayout();
                person.addView(imageView, imageParam);
            }
        }

    }

    /**
     * Splits the colour spans at ss.length() with end-exclusive ranges; e.g. for ss "12" the first
     * span covers characters 0 and 1, and the second runs from 2 to the end of the label.
     */
    private SpannableString getSpannable(String ss) {
        String cc = ss + "认证员工";
        SpannableString spannableString = new SpannableString(cc);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#eca967")), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#aaaaaa")), ss.length(), cc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 关注
     */
    private void follow(final HotCompany item) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        final UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
        // Without a stored user that has a non-empty id, no request is sent and the row does not
        // change.
        if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userInfoModel.getUserid());
        params.put("type", "1");

        // counterpartyid carries a JSON array with one object holding the company id; if building
        // it throws, the key is left out and the request is still sent.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", item.getCompanyid());
            jsonArray.put(jsonObject);

            params.put("counterpartyid", jsonArray.toString());
        } catch (Exception e) {
        }
        // The holder's simple class name is passed as the request tag.
        FollowOther.followOther(context, this.getClass().getSimpleName(), params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // A reply that is not a FollowModel is ignored once the dialog is closed.
                if (data instanceof FollowModel) {
                    FollowModel user = (FollowModel) data;
                    if (user.getResult() == 0) {
                        // The flag is toggled from the item's state at tap time, so 1 becomes 0
                        // and 0 becomes 1; other values keep their flag but still take the new
                        // count.
                        if (item.getCollect() == 1) {
                            if (item == boundItem) {
                                collect.setCompoundDrawables(null, ic_uncollect, null, null);
                                collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
                            }
                            item.setCollect(0);
                        } else if (item.getCollect() == 0) {
                            if (item == boundItem) {
                                collect.setCompoundDrawables(null, ic_collect, null, null);
                                collect.setTextColor(context.getResources().getColor(R.color.collect_text));
                            }
                            item.setCollect(1);
                        }

                        // The server's follow count replaces the local one. The item is updated
                        // even when its row now shows another company, so binding it again later
                        // shows the new state.
                        item.setCollectcount(user.getFollowCount());
                        if (item != boundItem) {
                            // The holder now shows another company; its row is left as it is.
                        } else if (item.getCollectcount() > 9999) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            float ftt = item.getCollectcount() / 10000.0f;
                            collect.setText(df.format(ftt) + "万");
                        } else {
                            collect.setText(item.getCollectcount() + "");
                        }
                    } else {
                        // A non-zero result shows the server message in a dialog and leaves the
                        // item unchanged.
                        WeltaniaUtils.showSimpleDialog(context, user.getMsg());
                    }
                }
            }

            @Override
            public void onFail(String error) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Network failures show the error text from FollowOther in a dialog.
                WeltaniaUtils.showSimpleDialog(context, error);
            }
        });

    }

}
