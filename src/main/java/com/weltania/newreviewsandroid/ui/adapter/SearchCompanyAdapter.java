/*
 * Shows company search results in a RecyclerView, each row with a name, an info line and a follow
 * toggle with its follower count. Tapping the name opens CompanyDetailActivity for the company's
 * id, then passes the click to the optional listener. Tapping the toggle sends a follow request
 * through FollowOther and, on a result of 0, flips the item's collect flag and stores the returned
 * count. The loading dialog, the name-click listener and isSearch, which hides the count text, are
 * shared by all rows and set through setters. refresh(String, int) lets outside code apply a
 * follow change to the matching row.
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
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.SearchModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchCompanyAdapter extends RecyclerView.Adapter<SearchCompanyAdapter.SearchCompanyVH> {
    public Context context;

    private List<SearchModel.CompanyItem> list;
    private DisplayImageOptions options;
    /**
     * Icons for the followed and not-followed states; setCompoundDrawables uses each drawable's
     * own bounds, so the constructor sets them to the minimum size, or the icons would draw with
     * zero size.
     */
    private Drawable ic_collect;
    private Drawable ic_uncollect;
    private LoadingDialog loadingDialog;
    private View.OnClickListener listener;
    /**
     * When true, each bind and each follow response clear the count text and the icon padding, so
     * only the icon shows; setIsSearch does not redraw, so rows already bound change only on their
     * next bind.
     */
    public boolean isSearch = false;

    public SearchCompanyAdapter(Context context) {
        this.context = context;

        this.list = new ArrayList<>();
        ic_collect = context.getResources().getDrawable(R.drawable.ic_collect);
        ic_collect.setBounds(0, 0, ic_collect.getMinimumWidth(), ic_collect.getMinimumHeight());
        ic_uncollect = context.getResources().getDrawable(R.drawable.ic_uncollect);
        ic_uncollect.setBounds(0, 0, ic_uncollect.getMinimumWidth(), ic_uncollect.getMinimumHeight());
        //头像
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
    }

    @Override
    public SearchCompanyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params but with attachToRoot false, since
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_company, parent, false);
        SearchCompanyVH hotCompanyVH = new SearchCompanyVH(view);
        view.setTag(hotCompanyVH);
        return hotCompanyVH;
    }

    @Override
    public void onBindViewHolder(SearchCompanyVH holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SearchCompanyVH extends RecyclerView.ViewHolder {
        public SearchCompanyVH(View itemView) {
            super(itemView);
            company_name = (TextView) itemView.findViewById(R.id.company_name);
            company_info = (TextView) itemView.findViewById(R.id.company_info);
            collect = (TextView) itemView.findViewById(R.id.collect);
        }

        TextView company_name;
        TextView company_info;
        TextView collect;
        /**
         * The item this holder currently shows; follow's callback compares it with the requested
         * item to tell whether the row was rebound while the request was pending.
         */
        SearchModel.CompanyItem boundItem;

        public void update(final SearchModel.CompanyItem item) {
            boundItem = item;

            company_name.setText(item.getCompanyname());
            company_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the company id under the "company_id" key; the external listener runs
                    // only after the activity start is requested.
                    Intent intent = new Intent(context, CompanyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("company_id", item.getCompanyid());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            // Builds the info line from location, industry and firm scale, putting " | " only
            // between non-empty parts; e.g. location "A", empty industry and scale "B" give "A |
            // B", and all empty gives an empty line.
            String companyInfo = "";
            if (!TextUtils.isEmpty(item.getLocation())) {
                companyInfo = companyInfo + item.getLocation();
            }
            if (!TextUtils.isEmpty(item.getIndustry())) {
                if (!TextUtils.isEmpty(companyInfo)) {
                    companyInfo = companyInfo + " | " + item.getIndustry();
                } else {
                    companyInfo = companyInfo + item.getIndustry();
                }

            }
            if (!TextUtils.isEmpty(item.getFirmscale())) {
                if (!TextUtils.isEmpty(companyInfo)) {
                    companyInfo = companyInfo + " | " + item.getFirmscale();
                } else {
                    companyInfo = companyInfo + item.getFirmscale();
                }
            }
            company_info.setText(companyInfo);

            // A collect value of 0 means not followed; any other value shows the followed icon and
            // color.
            if (item.getCollcet() == 0) {
                collect.setCompoundDrawables(null, ic_uncollect, null, null);
                collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
            } else {
                collect.setCompoundDrawables(null, ic_collect, null, null);
                collect.setTextColor(context.getResources().getColor(R.color.collect_text));
            }

            // Counts above 9999 are shown in units of ten thousand (万) with two decimals, e.g.
            // 12345 becomes "1.23万" and 10000 "1.00万"; 9999 and below show as the plain number.
            if (item.getCount() > 9999) {
                DecimalFormat df = new DecimalFormat("0.00");
                collect.setText(df.format((float) item.getCount() / 10000) + "万");
            } else {
                collect.setText("" + item.getCount());
            }
            collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(item);
                }
            });
            // Runs after the count text is set, so search mode overrides it.
            if(isSearch == true){
                collect.setText("");
                collect.setCompoundDrawablePadding(0);
            }
        }

        private void follow(final SearchModel.CompanyItem item) {
            // Shown before the request; onSuccess and onFail both cancel it.
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            // The request is sent only when stored user info has a non-empty user id.
            if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", userInfoModel.getUserid());
                // The body carries the user id, type "1" and counterpartyid, a JSON array with one
                // object holding the company id, e.g. [{"id":"c1"}].
                map.put("type", "1");
                try {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(new JSONObject().put("id", item.getCompanyid()));
                    map.put("counterpartyid", jsonArray.toString());
                } catch (Exception e) {

                }

                FollowOther.followOther(context, getClass().getSimpleName(), map, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }

                        // Only a FollowModel response is acted on: a result of 0 toggles the
                        // follow state, and any other result shows the server's message.
                        if (data instanceof FollowModel) {
                            FollowModel model = (FollowModel) data;
                            if (model.getResult() == 0) {
                                if (boundItem != item) {
                                    // The row now shows another company; only the data is updated
                                    // and the company's own row is redrawn.
                                    if (item.getCollcet() == 1) {
                                        item.setCollcet(0);
                                    } else if (item.getCollcet() == 0) {
                                        item.setCollcet(1);
                                    }
                                    item.setCount(model.getFollowCount());
                                    int index = list.indexOf(item);
                                    if (index >= 0) {
                                        notifyItemChanged(index);
                                    }
                                    return;
                                }
                                // The row still shows this item, so its views are updated in place
                                // instead of rebinding: the icon and color flip, the flag flips
                                // between 1 and 0, and the count comes from the response.
                                if (item.getCollcet() == 1) {
                                    collect.setCompoundDrawables(null, ic_uncollect, null, null);
                                    collect.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
                                    item.setCollcet(0);
                                } else if (item.getCollcet() == 0) {
                                    collect.setCompoundDrawables(null, ic_collect, null, null);
                                    collect.setTextColor(context.getResources().getColor(R.color.collect_text));
                                    item.setCollcet(1);
                                }
                                item.setCount(model.getFollowCount());
                                // Repeats the bind-time formatting and the search-mode override,
                                // so the row matches what update would draw.
                                if (item.getCount() > 9999) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    collect.setText(df.format((float) item.getCount() / 10000) + "万");
                                } else {
                                    collect.setText("" + item.getCount());
                                }
                                if (isSearch) {
                                    collect.setText("");
                                    collect.setCompoundDrawablePadding(0);
                                }
                            } else {
                                WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (loadingDialog != null) {
                            loadingDialog.cancel();
                        }
                        // On a failed request the dialog closes and the error text is shown; the
                        // item stays unchanged.
                        WeltaniaUtils.showSimpleDialog(context, error);
                    }
                });
            }
        }
    }

    /**
     * Finds the first item with the given id, flips its collect flag and stores the count; an
     * empty id or no match leaves everything untouched.
     */
    public void refresh(String companyid, int count) {
        if (TextUtils.isEmpty(companyid)) {
            return;
        }
        int index = 0;
        for (SearchModel.CompanyItem companyItem : list) {
            if (companyid.equals(companyItem.getCompanyid())) {
                if (companyItem.getCollcet() == 0) {
                    companyItem.setCollcet(1);
                } else {
                    companyItem.setCollcet(0);
                }
                // RecyclerView runs the rebind on its next layout pass, so the count set just
                // after this still reaches the row.
                notifyItemChanged(index);
                companyItem.setCount(count);
                return;
            }
            index++;
        }
    }

    /**
     * A null list is ignored; otherwise the contents are replaced and every row is redrawn.
     */
    public void refresh(List<SearchModel.CompanyItem> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current items, ignoring null, and redraws all rows.
     */
    public void load(List<SearchModel.CompanyItem> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Optional; with null, follow requests run without a dialog.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Called after the detail screen is started, with the tapped name view.
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setIsSearch(boolean b) {
        this.isSearch = b;
    }
}
