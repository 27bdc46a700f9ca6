/*
 * Shows one tab of "show" posts as a paged pull-to-refresh list, with the tab kind taken from the
 * "type" argument. refreshData asks ShowPersenter for page 1 at once when LngLatConstans holds a
 * location, and otherwise starts LocationUtil, whose success callback makes the same request. The
 * presenter answers through the ShowContract.View callbacks here. refreshSuccess replaces the
 * adapter rows, moreSuccess appends to them, and both turn pull-to-load-more on only while fewer
 * rows are shown than the server's total. Like taps on a row go through getPraise, which updates
 * that row's model and its TextView in place.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.LocationUtil;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.fragment.BaseViewPagerFragment;
import com.weltania.chat.view.XListView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.contract.ShowContract;
import com.weltania.newreviewsandroid.service.event.DiscussEvent;
import com.weltania.newreviewsandroid.service.event.RefreshShowEvent;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.PraiseModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailListModel;
import com.weltania.newreviewsandroid.service.net.route.ShowPraise;
import com.weltania.newreviewsandroid.service.persenter.ShowPersenter;
import com.weltania.newreviewsandroid.ui.adapter.ShareAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * One instance is both the list's pull listener and the presenter's view, so it starts every list
 * request and also receives its result.
 */
public class ShowItemFragment extends BaseViewPagerFragment implements XListView.IXListViewListener, ShowContract.View {


    private XListView listView;
    private ShareAdapter adapter;

    private ShowPersenter showPersenter;
    /**
     * Next page to request. A successful refresh sets it to 2 and a successful load-more adds one,
     * so after page 1 arrives, load-more asks for page 2.
     */
    private int pageindex = 1;
    /**
     * Page size sent with every refresh and load-more request.
     */
    private static final int PAGESIZE = 10;
    private TextView noData;
    /**
     * Tab kind read from the arguments; only 1 and 2 get the total-count checks, so any other
     * value never turns on load-more, which starts disabled.
     */
    private int type;
    private LocationUtil locationUtil;
    /**
     * Like and unlike icons for the like TextView; they get their bounds in initData because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable praise;
    private Drawable noPraise;

    /**
     * The position is stored under "type", which initData reads back, so an instance built without
     * this method has no arguments and fails in initData.
     */
    public static ShowItemFragment getInstance(int position) {
        ShowItemFragment sif = new ShowItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        sif.setArguments(bundle);
        return sif;
    }

    @Override
    protected void initData() {
        super.initData();


        // Must run before the adapter and presenter are built, since both get this value in their
        // later calls.
        type = getArguments().getInt("type");
        adapter = new ShareAdapter(context);
        adapter.setType(type);
        showPersenter = new ShowPersenter(context, this);
        locationUtil = new LocationUtil(context);
        praise = context.getResources().getDrawable(R.drawable.praise);
        // Bounds match the drawable's minimum size, which lets the same objects be passed to
        // setCompoundDrawables in getPraise.
        praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
        noPraise = context.getResources().getDrawable(R.drawable.praise_no);
        noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View includeView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_item_show_layout, container, false);
        listView = (XListView) includeView.findViewById(R.id.listview);
        noData = (TextView) includeView.findViewById(R.id.no_data);
        return includeView;
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setXListViewListener(this);
        // Load-more stays off until a successful response shows that more rows exist than the
        // adapter holds.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        noData.setVisibility(View.GONE);
        // One listener is shared by every row. The clicked view must be a TextView whose tag is
        // its row's ShowdDetailItemModel, because getPraise reads both.
        adapter.setLikeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type == 1) {
                    MobclickAgent.onEvent(context, "show_near_best");
                } else if (type == 2) {
                    MobclickAgent.onEvent(context, "show_focushow_best");
                }
                getPraise((TextView) v);

            }
        });


        // On success the first page is requested with the dialog, and the coordinates are cached
        // so later refreshData calls skip locating. On failure both are set to 0, which makes the
        // next refreshData try to locate again.
        locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
            @Override
            public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
                showPersenter.refreshNet(type, 1, PAGESIZE, true);
                LngLatConstans.latitude = lat;
                LngLatConstans.longitude = lon;
            }

            @Override
            public void locationFail() {
                LngLatConstans.latitude = 0;
                LngLatConstans.longitude = 0;
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Sends showid, plus userid when a stored user has a non-empty id. A result of 0 copies the
     * returned count and liked flag into the row model and updates the text and icon; any other
     * result shows the server's msg. Both the success and the failure path close the dialog.
     */
    private void getPraise(final TextView textView) {
        showLoadDialog();

        final ShowdDetailItemModel model = (ShowdDetailItemModel) textView.getTag();
        HashMap<String, String> params = new HashMap<>();
        if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
            params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
        }
        params.put("showid", model.getShowid());
        ShowPraise.showPraise(context, TAG, params, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                PraiseModel praiseModel = (PraiseModel) data;
                if (praiseModel.getResult() == 0) {
                    // The integer count is stored as a string through concatenation; for example,
                    // 7 becomes "7", which setText then shows.
                    model.setLikecount(praiseModel.getCount() + "");
                    model.setLiked(praiseModel.getLiked());
                    textView.setText(model.getLikecount());
                    Log.e("like", model.getLiked());
                    // A liked value of "0" means not liked and gets the empty icon. Any other
                    // value, including null, gets the filled one.
                    if ("0".equals(model.getLiked())) {
                        textView.setCompoundDrawables(noPraise, null, null, null);
                    } else {
                        textView.setCompoundDrawables(praise, null, null, null);
                    }

                } else {
                    Toast.makeText(context, praiseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void refreshSuccess(ShowdDetailListModel showdDetailListModel) {
        // Example: if focuscount is 25 and each page brings 10 rows, the adapter holds 10 after
        // this refresh, and 10 < 25 turns load-more on. Load-mores then bring it to 20 and 25, and
        // 25 is not less than 25, so load-more turns off.
        listView.stopRefresh();
        hideLoadDialog();
        // A non-zero result only shows the message. A null dataResult leaves the rows and
        // pageindex as they were.
        if (showdDetailListModel.getResult() == 0) {
            if (showdDetailListModel.getDataResult() != null) {
                adapter.refresh(showdDetailListModel.getDataResult());
                // Page 1 is now shown, so the next load-more asks for page 2.
                pageindex = 2;
                if (type == 2) {
                    Log.e("tag", "refreshSuccess1");
                    // A total of 0 shows the empty-state text for this tab; any other total hides
                    // it.
                    if (showdDetailListModel.getFocuscount() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("暂无关注动态");
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    if (adapter.getCount() < showdDetailListModel.getFocuscount()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);

                    }

                } else {
                    if (type == 1) {
                        Log.e("tag", "refreshSuccess2");
                        if (showdDetailListModel.getNearbycount() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            noData.setText("附近无动态");
                        } else {
                            noData.setVisibility(View.GONE);
                        }
                        if (adapter.getCount() < showdDetailListModel.getNearbycount()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);

                        }
                    }

                }
            }
        } else {
            Toast.makeText(context, showdDetailListModel.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void moreSuccess(ShowdDetailListModel showdDetailListModel) {
        // Appends the page rather than replacing it, then runs the same count-against-total check
        // as refreshSuccess. The empty-state text is left as it is.
        listView.stopRefresh();
        hideLoadDialog();
        if (showdDetailListModel.getResult() == 0) {
            if (showdDetailListModel.getDataResult() != null) {
                adapter.add(showdDetailListModel.getDataResult());
                // Advanced only after rows arrive, so a failed or empty load-more asks for the
                // same page again.
                pageindex++;
                if (type == 2) {
                    if (adapter.getCount() < showdDetailListModel.getFocuscount()) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);

                    }
                } else {
                    if (type == 1) {
                        if (adapter.getCount() < showdDetailListModel.getNearbycount()) {
                            listView.setPullLoadEnable(true);
                        } else {
                            listView.setPullLoadEnable(false);

                        }
                    }

                }
            }
        } else {
            Toast.makeText(context, showdDetailListModel.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshNetFail() {
        // Only stops the header and closes the dialog; the rows and pageindex stay as they were.
        listView.stopRefresh();
        hideLoadDialog();
    }

    @Override
    public void onMoreNetFail() {
        listView.stopLoadMore();
        hideLoadDialog();
    }

    @Override
    public void onRefresh() {
        // Reset here, but it becomes 2 only when the refresh returns data.
        pageindex = 1;

        noData.setVisibility(View.GONE);
        showPersenter.refreshNet(type, 1, PAGESIZE, true);

    }

    @Override
    public void onLoadMore() {
        // The footer is stopped before the request is sent rather than when the response arrives.
        listView.stopLoadMore();
        showPersenter.moreNet(type, pageindex, PAGESIZE);
    }


    @Override
    protected void refreshData() {
        // A 0 in either coordinate is treated as no known location, which is also the value that
        // locationFail writes.
        if (LngLatConstans.latitude != 0 && LngLatConstans.longitude != 0) {
            showPersenter.refreshNet(type, 1, PAGESIZE, true);
        } else {
            locationUtil.startLocation();
        }

    }

    @Override
    public void show(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadDialog();
        }

    }

    @Override
    public void hide() {
        hideLoadDialog();
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        if (event instanceof RefreshShowEvent) {

            // Reloads page 1 without the dialog, whether or not this tab is visible.
            showPersenter.refreshNet(type, 1, PAGESIZE, false);

        }
        if (event instanceof DiscussEvent) {
            // Only the visible tab reacts, so a DiscussEvent triggers at most the one refresh or
            // location request of that tab.
            if (getUserVisibleHint()) {
                refreshData();
            }

        }

    }
}
