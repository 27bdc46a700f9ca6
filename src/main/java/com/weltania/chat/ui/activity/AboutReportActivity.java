/*
 * Lists reports about one company, whose id arrives as the companyid intent extra, in a
 * pull-to-refresh list with paging and a drop-down filter. Every request takes the same path. The
 * helper is updated with company id, filter type and page, then a DataJsonAsyncTask runs in the
 * pool with a mode number. doInBackground builds the model, and postExecute hands it with that
 * mode to updateView. Mode 0 is a full load, mode 1 a pull refresh and mode 2 a next page. type
 * and pageNum are the shared state that later requests read.
 */
package com.weltania.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.AboutReportModel;
import com.weltania.chat.service.net.AboutReportHelper;
import com.weltania.chat.ui.adapter.AboutReportAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.chat.view.XListView;

import netlib.helper.DataServiceHelper;
import netlib.model.ErrorModel;
import netlib.net.DataAsyncTaskPool;
import netlib.net.DataJsonAsyncTask;
import netlib.util.LibIOUtil;
import netlib.util.PhoneUtil;

public class AboutReportActivity extends BaseWeltaniaActivity implements
		XListView.IXListViewListener, WeltaniaConstant {

	private BackAndRightTextTitleView titleView;

	private RelativeLayout topKindLayout;
	private PopupWindowView filterPopup;
	private TextView top_tip_textView, top_right_btn;

	private View friend_load_fail_layout;

	private String companyid;
	private AboutReportHelper helper;
	private AboutReportAdapter adapter;
	private LayoutInflater inflater;

	private XListView xlistview;
	/**
	 * Filter value sent with every request. It is empty for all reports, or "1", "2" or "3" when
	 * one of the popup's other three choices is picked. It persists across refreshes and paging.
	 */
	private String type = "";
	/**
	 * Last page shown. A mode 0 or 1 success resets it to 1, and only a mode 2 success advances
	 * it, so onLoadMore asks for pageNum + 1.
	 */
	private int pageNum = 1;

	@Override
	protected void initData() {
		dataPool = new DataAsyncTaskPool();
		dataServiceHelper = new DataServiceHelper() {
			@Override
			public void preExecute() {
			}

			@Override
			public void postExecute(String TAG, Object result,
									Object... params) {
				int mode = (Integer) params[0];
				updateView(result, mode);
			}

			@Override
			public Object doInBackground(Object... params) {
				Object object = null;
				int mode = (Integer) params[0];
				// Mode 0 builds the model by converting the bundled raw report resource to JSON
				// and handing it to the helper's parser.
				if (mode == 0) {
					object = helper.parseJson(LibIOUtil
							.convertStreamToJson(getResources()
									.openRawResource(R.raw.report)));
				}
				return object;
			}
		};
		companyid = getIntent().getStringExtra("companyid");

		// Built here, before initWidgetActions attaches listeners to its four tabs, so that method
		// depends on initData having run first.
		filterPopup = (new PopupWindowView(context, R.layout.popupwindow_view));
		helper = new AboutReportHelper(context);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_about_report);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle("相关报道");
		top_tip_textView = (TextView) findViewById(R.id.top_tip_textView);
		top_right_btn = (TextView) findViewById(R.id.top_right_btn);
		friend_load_fail_layout = findViewById(R.id.friend_load_fail_layout);
		topKindLayout = (RelativeLayout) findViewById(R.id.top_kind);

		xlistview = (XListView) findViewById(R.id.xlistview);
	}

	@Override
	protected void initWidgetActions() {
		// Load-more stays off until a response shows there are further pages.
		xlistview.setPullLoadEnable(false);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(this);
		adapter = new AboutReportAdapter(context);
		xlistview.setAdapter(adapter);
		top_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (filterPopup != null) {
					if (filterPopup.isShowing()) {
						filterPopup.dismiss();
					} else {
						Log.e("tag", "PhoneUtil.getDisplayWidth(context) = "
								+ PhoneUtil.getDisplayWidth(context));
						Log.e("tag", "arg0.getX() = " + arg0.getX());
						Log.e("tag", "filterPopup.getWidth() = "
								+ filterPopup.getWidth());
						Log.e("tag", "topKindLayout.getHeight() = "
								+ topKindLayout.getHeight());
						Log.e("tag", "top_right_btn.getHeight() = "
								+ top_right_btn.getHeight());

						// showAsDropDown places the popup under the button, with a y offset of
						// half the height difference between the bar and the button. For example,
						// a 60 px bar and a 40 px button give (60 - 40) / 2 = 10 px.
						filterPopup.showAsDropDown(top_right_btn, 0,
								(topKindLayout.getHeight() - top_right_btn
										.getHeight()) / 2);
						filterPopup.update();
					}
				}
			}
		});

		// This choice resets the filter and reloads the list.
		filterPopup.allTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WeltaniaUtils.showSimpleDialog(context, "button1");
				type = "";
				getReportData();
				if (filterPopup.isShowing())
					filterPopup.dismiss();
			}
		});
		// Each filter choice sets type before calling getReportData, so the new filter is sent as
		// a fresh page 1 load in mode 0; the popup then closes.
		filterPopup.positiveTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "1";
				WeltaniaUtils.showSimpleDialog(context, "button2");
				getReportData();
				if (filterPopup.isShowing())
					filterPopup.dismiss();
			}
		});
		filterPopup.neutralTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "2";
				WeltaniaUtils.showSimpleDialog(context, "button3");
				getReportData();
				if (filterPopup.isShowing())
					filterPopup.dismiss();
			}
		});
		filterPopup.negativeTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				type = "3";
				WeltaniaUtils.showSimpleDialog(context, "button4");
				getReportData();
				if (filterPopup.isShowing())
					filterPopup.dismiss();
			}
		});

		getReportData();
	}

	/**
	 * Starts a mode 0 load of page 1 for the current filter and shows the loading dialog. It
	 * serves the first load and every filter change.
	 */
	private void getReportData() {
		helper.update(companyid, type, 1);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		hideFailedView();
		// The refresh or load-more indicator is stopped for each of the three modes, whether the
		// result succeeded or not, so the pull gesture does not keep spinning.
		if (mode == 0 || mode == 1) {
			xlistview.stopRefresh();
		} else if (mode == 2) {
			xlistview.stopLoadMore();
		}

		if (object == null) {
			Toast.makeText(context, R.string.load_data_error,
					Toast.LENGTH_SHORT).show();
			showFailedView(mode);
		} else if (object instanceof ErrorModel) {
			ErrorModel model = (ErrorModel) object;
			showFailedView(mode);
			Toast.makeText(context, R.string.register_login_neterror,
					Toast.LENGTH_SHORT).show();
		} else {
			AboutReportModel model = (AboutReportModel) object;
			if (mode == 0 || mode == 1) {
				if (model.getResult() == 0) {
					pageNum = 1;
					// Pages hold 20 reports, so load-more turns on only when the total exceeds one
					// page: 20 reports gives false, 21 gives true.
					xlistview.setPullLoadEnable(model.getCountreport() > 20);
					String KIND = "全部分类";
					top_tip_textView
					.setText(KIND + "(" + model.getCountreport() + "条)");
					// 刷新界面
					adapter.refresh(model.getReportlist());
				} else {
					showFailedView(mode);
				}
			} else if (mode == 2) {
				if (model.getResult() == 0) {
					pageNum++;
					String KIND = "全部分类";
					top_tip_textView
					.setText(KIND + "(" + model.getCountreport() + "条)");
					// 20 reports per page
					boolean hasNext = false;
					// Ceiling division of the total by 20 gives the page count. With 45 reports,
					// 45 % 20 = 5 > 0, so there are 45 / 20 + 1 = 3 pages; hasNext is true after
					// page 2 and false after page 3.
					if (pageNum < (model.getCountreport() % 20 > 0 ? model
							.getCountreport() / 20 + 1 : model.getCountreport() / 20)) {
						hasNext = true;
					}

					if (hasNext)
						xlistview.setPullLoadEnable(true);
					else
						xlistview.setPullLoadEnable(false);
					// 刷新界面
					if (model.getReportlist() != null)
						adapter.addAllData(model.getReportlist());
				}
			}
		}
	}

	private void hideFailedView() {
		friend_load_fail_layout.setVisibility(View.GONE);
	}

	/**
	 * The failure layout is shown only for full loads and refreshes, so a failed next page leaves
	 * the current list in place.
	 */
	private void showFailedView(int mode) {
		if (mode == 0 || mode == 1) {
			friend_load_fail_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		helper.update(companyid, type, 1);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 1);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one shown, using mode 2 so updateView appends instead
		// of replacing.
		helper.update(companyid, type, pageNum + 1);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 2);
	}

	class PopupWindowView extends PopupWindow {
		public TextView allTab, positiveTab, neutralTab, negativeTab;
		public View defaultView;
		private int resId;
		private LayoutInflater inflater;

		public PopupWindowView(Context context, int resId) {
			super(context);
			this.resId = resId;
			initPopupWindow();
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		private void initPopupWindow() {
			inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			defaultView = inflater.inflate(resId, null);
			setContentView(defaultView);

			allTab = (TextView) defaultView.findViewById(R.id.allReport);
			positiveTab = (TextView) defaultView.findViewById(R.id.right_report);
			neutralTab = (TextView) defaultView.findViewById(R.id.neutralReport);
			negativeTab = (TextView) defaultView.findViewById(R.id.downsideReport);

			// Width is a fixed 130 dp converted to pixels, while height follows the content.
			// Focusable and outside-touchable let the window take focus and respond to touches
			// outside it.
			setWidth(PhoneUtil.dip2px(context, 130.0F));
			setHeight(LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new ColorDrawable(
					android.R.color.transparent));
			setFocusable(true);
			setOutsideTouchable(true);
		}

	}

}
