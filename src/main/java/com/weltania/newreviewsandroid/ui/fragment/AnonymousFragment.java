/*
 * Shows one page of a paged feed of anonymous posts, with pull-to-refresh, load-more and a like
 * toggle on each row. The feed category comes from the "type" argument. Requests go through
 * ShowPersenter, which reports back through the ShowContract.View callbacks refreshSuccess,
 * moreSuccess and the two failure methods. pageindex is shared between those callbacks and
 * onLoadMore to pick the next page. The shared LngLatConstans coordinates decide whether
 * refreshData must first run a location lookup, whose success callback then makes the first-page
 * request.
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
import com.weltania.newreviewsandroid.ui.adapter.AnonymousAdapter;
import com.weltania.newreviewsandroid.ui.util.LngLatConstans;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnonymousFragment extends BaseViewPagerFragment implements XListView.IXListViewListener,
		ShowContract.View {

	private XListView listView;
	private int type ;
	private AnonymousAdapter adapter;
	private ShowPersenter showPersenter;
	private int pageindex = 1;
	private static final int PAGESIZE = 10;

	private Drawable praise;
	private Drawable noPraise;
	private TextView noData;

	private LocationUtil locationUtil;

	/**
	 * Stores position under "type"; initData reads it back as the category sent with every
	 * presenter request.
	 */
	public static AnonymousFragment getInstance(int position) {
		AnonymousFragment fragment = new AnonymousFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		super.initData();
		type = getArguments().getInt("type");
		adapter = new AnonymousAdapter(context);
		showPersenter = new ShowPersenter(context,this);
		locationUtil = new LocationUtil(context);

		// Bounds are set because setCompoundDrawables, used in getPraise, draws with the
		// drawable's own bounds; without them the icon would have zero size.
		praise = context.getResources().getDrawable(R.drawable.praise);
		praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());
		noPraise = context.getResources().getDrawable(R.drawable.praise_no);
		noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_item_show_layout, container, false);
		listView = (XListView) view.findViewById(R.id.listview);
		noData = (TextView) view.findViewById(R.id.no_data);
		return view;
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		listView.setXListViewListener(this);
		// Load-more stays off until refreshSuccess finds fewer rows shown than the server's
		// anonymous count.
		listView.setPullLoadEnable(false);
		listView.setAdapter(adapter);
		noData.setVisibility(View.GONE);

		adapter.setLikeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "show_bagua_best");
				// The clicked view is cast to TextView, so the adapter's like listener must sit on
				// a TextView whose tag carries the item model.
				getPraise((TextView) v);
			}
		});

		locationUtil.setMyLocationListener(new LocationUtil.MyLocationListener() {
			@Override
			public void locationSucc(double lon, double lat, String addStr, String city, String province, String area) {
				// Reached after refreshData found no stored coordinates; the new coordinates are
				// then kept for later refreshes.
				showPersenter.refreshNet(type,1,PAGESIZE,true);
				LngLatConstans.latitude = lat;
				LngLatConstans.longitude = lon;
			}

			@Override
			public void locationFail() {
				// Zero marks the position as unknown, so the next refreshData tries the location
				// lookup again instead of requesting the feed.
				LngLatConstans.latitude = 0;
				LngLatConstans.longitude = 0;
				Toast.makeText(context,"定位失败",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 matches the first-page request; refreshSuccess then moves it to 2.
		pageindex = 1;
		noData.setVisibility(View.GONE);
		showPersenter.refreshNet(type,1,PAGESIZE,true);
	}

	@Override
	public void onLoadMore() {
		// The load-more footer is stopped right away rather than in moreSuccess, and pageindex
		// already names the next unread page, e.g. 2 right after a refresh.
		listView.stopLoadMore();
		showPersenter.moreNet(type,pageindex,PAGESIZE);
	}

	@Override
	public void show(boolean isShowLoading) {
		// Passing false skips the dialog, while hide always dismisses it.
		if(isShowLoading){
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
		// Only the page the user is looking at reacts. A RefreshShowEvent passes false as the last
		// argument, where the other refresh calls pass true.
		if(event instanceof RefreshShowEvent && getUserVisibleHint()){
			showPersenter.refreshNet(type,1,PAGESIZE,false);
		}

		if(event instanceof DiscussEvent && getUserVisibleHint()){
			refreshData();
		}
	}

	@Override
	public void refreshSuccess(ShowdDetailListModel model) {
		listView.stopRefresh();
		hideLoadDialog();
		// A result of 0 means success; any other value shows the server message and leaves the
		// list as it was. A null list with result 0 changes nothing.
		if(model.getResult() == 0){
			if(model.getDataResult() != null){
				adapter.refresh(model.getDataResult());
				// Page 1 is now loaded, so the next load-more asks for page 2.
				pageindex = 2;

				// The empty message depends on the server's anonymous count, not on the number of
				// rows received.
				if(model.getAnonymouscount() == 0){
					noData.setVisibility(View.VISIBLE);
					noData.setText("暂无匿名动态");
				}else {
					noData.setVisibility(View.GONE);
				}


				// Example: 10 rows shown with an anonymous count of 25 turns load-more on; with a
				// count of 10 it stays off.
				if(adapter.getCount() < model.getAnonymouscount()){
					listView.setPullLoadEnable(true);
				}
				else {
					listView.setPullLoadEnable(false);
				}
			}
		}else {
			Toast.makeText(context,model.getMsg(),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void moreSuccess(ShowdDetailListModel model) {
		listView.stopRefresh();
		hideLoadDialog();
		if(model.getResult() == 0){
			if(model.getDataResult() != null){
				adapter.add(model.getDataResult());
				// Example with a count of 25: after refresh pageindex is 2; page 2 brings the list
				// to 20 rows and pageindex to 3, so load-more stays on; page 3 brings 25 rows and
				// turns it off.
				pageindex++;
				if(adapter.getCount() < model.getAnonymouscount()){
					listView.setPullLoadEnable(true);
				}
				else {
					listView.setPullLoadEnable(false);
				}
			}
		}else {
			Toast.makeText(context,model.getMsg(),Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefreshNetFail() {
		listView.stopRefresh();
		hideLoadDialog();
	}

	@Override
	public void onMoreNetFail() {
		listView.stopLoadMore();
		hideLoadDialog();
	}

	private void getPraise(final TextView textView) {
		showLoadDialog();
		// The row's item model travels in the view tag and is updated below so its data matches
		// the new count and state.
		final ShowdDetailItemModel model = (ShowdDetailItemModel) textView.getTag();
		HashMap<String, String> params = new HashMap();
		// userid is sent only for a logged-in user with a non-empty id; showid is always sent.
		if (UserInfoSharePreferences.getUserInfo(context) != null && !TextUtils.isEmpty(UserInfoSharePreferences.getUserInfo(context).getUserid())) {
			params.put("userid", UserInfoSharePreferences.getUserInfo(context).getUserid());
		}
		params.put("showid",model.getShowid());
		ShowPraise.anonymousPraise(context, TAG, params, new NetWorkCallBack() {
			@Override
			public void onSuccess(Object data) {
				hideLoadDialog();
				PraiseModel praiseModel = (PraiseModel) data;
				if (praiseModel.getResult() == 0) {
					model.setLikecount(""+praiseModel.getCount());
					model.setLiked(praiseModel.getLiked());
					textView.setText(model.getLikecount());
					Log.e("like",model.getLiked());
					// A liked value of "0" means not liked and gets the hollow icon; any other
					// value gets the filled one.
					if("0".equals(model.getLiked())){
						textView.setCompoundDrawables(noPraise,null,null,null);
					}else{
						textView.setCompoundDrawables(praise,null,null,null);
					}

				}else{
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
	protected void refreshData() {
		// A zero latitude or longitude counts as no fix, so the location lookup runs and its
		// success callback does the refresh.
		if(LngLatConstans.latitude == 0 || LngLatConstans.longitude == 0){
			locationUtil.startLocation();
		}else {
			showPersenter.refreshNet(type,1,PAGESIZE,true);
		}
	}
}
