/*
 * Shows a paged, pull-to-refresh list of companies matching the keyword from the "companyname"
 * extra, and opens a detail screen for a tapped row. Every request follows the same steps: the
 * helper is updated with the keyword and a page, a DataJsonAsyncTask wraps it, and dataPool runs
 * it with a mode number (0 for the first load, 1 for refresh, 2 for load more). updateView gets
 * the reply with that mode and stops the matching list animation. It then either replaces the rows
 * and resets pageNum to 1, or appends rows and moves pageNum forward. A failure or an empty first
 * page brings up the not-found layout, which showFailedView reveals only for modes 0 and 1.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SurveyCompanyListModel;
import com.weltania.chat.service.model.SurveyCompanyModel;
import com.weltania.chat.service.net.SurveyCompanyListHelper;
import com.weltania.chat.ui.adapter.SurveyCompanyListAdapter;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.view.XListView;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

/**
 * 主要功能 :对企业列表进行展示
 */
public class SurveyCompanyListactivty extends BaseWeltaniaActivity implements XListView.IXListViewListener, WeltaniaConstant {
	/**标题栏**/
	private BackAndRightTextTitleView titleView;
	/**分页的列表控件**/
	private XListView mListView;
	/**画面显示错误时候的画面**/
	private RelativeLayout failed_view;
	/**该画面用对企业的分页列表请求控件**/
	private SurveyCompanyListHelper helper;
	/**企业列表的适配器**/
	private SurveyCompanyListAdapter adapter;
	/**显示错误信息时候的文言**/
	private TextView empt_textview;
	/**关键字用户查找该企业或与企业相关的内容**/
	private String mCompanyName;
	/**
	 * Last page already shown, counted from 1; onLoadMore asks for the page after it.
	 */
	private int pageNum=1;
	protected void initData() {
		super.initData();
		helper=new SurveyCompanyListHelper(context);
		// Null when the extra is absent; it is then passed to the helper as is and appears as
		// "null" in the tip text.
		mCompanyName=getIntent().getStringExtra("companyname");
	}

	protected void initViews() {
		setContentView(R.layout.activity_survey_company);
		titleView=(BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle("背景调查");
		mListView=(XListView) findViewById(R.id.xlistview);
		failed_view = (RelativeLayout) findViewById(R.id.fail_net_tiplayout);
		empt_textview = (TextView) failed_view.findViewById(R.id.empt_textview);
	}

	protected void initWidgetActions() {
		// Load-more stays off until a first reply shows that more pages exist.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		adapter=new SurveyCompanyListAdapter(context);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows tagged with the adapter's ViewHolder open details, and the holder's
				// model supplies the company id for the detail screen.
				if (view.getTag() != null && view.getTag() instanceof SurveyCompanyListAdapter.ViewHolder) {
					SurveyCompanyListAdapter.ViewHolder holder = (SurveyCompanyListAdapter.ViewHolder) view.getTag();
					SurveyCompanyModel company = holder.model;
					Intent intent = new Intent(context, SurveyCompanyDetailActivity.class);
					intent.putExtra("companyid", company.getCompanyid());
					startActivity(intent);
				}
			}
		});
		// Built once here, so mCompanyName must already be set by initData; the part from index 3
		// to the end is coloured blue.
		String tiptext = "未找到“" + mCompanyName + "”";
		setClickTextViewNum(empt_textview, tiptext, 3, tiptext.length());
		getCompanyList();
	}

	private void getCompanyList() {
		helper.update(mCompanyName,pageNum);
		asyncTask=new DataJsonAsyncTask(TAG,dataServiceHelper,helper);
		// Mode 0 marks the first load; updateView treats it the same as a refresh.
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}

	/**
	 * 将提示文言中 start 到 end 之间的部分标为蓝色，其余为灰色
	 */
	private void setClickTextViewNum(TextView textview, String tipText, int start, int end) {

		SpannableString ss = new SpannableString(tipText);
		// Three spans cover the whole text: gray before start, blue from start to end, gray from
		// end onward; when end equals the length, as in the only call, the last span is empty.
		ss.setSpan(new ForegroundColorSpan(0xff999999), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xff0000ff), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(0xff999999), end, tipText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (textview != null) {
			textview.setText(ss);
		}
	}
	
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		Log.d("TAG", "到这了么");
		// Every reply hides the failed layout first, and only the cases below show it again.
		hideFailedView();
		if (mode == 0 || mode == 1) {
			mListView.stopRefresh();
		} else if (mode == 2) {
			mListView.stopLoadMore();
		}
		if (object == null) {
			showFailedView(mode);
		} else {
			if (object instanceof ErrorModel) {
				ErrorModel model = (ErrorModel) object;
				showFailedView(mode);
				Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
			} else {
				SurveyCompanyListModel model = (SurveyCompanyListModel) object;
				boolean hasNextPage;
				if (mode == 0 || mode == 1) {
					// A first page has arrived, so the counter restarts whatever was loaded
					// before.
					pageNum = 1;
					if (model.getResult() == 0) {
						// Page count is totalcount / 20 rounded up: 45 gives 2 remainder 5, so 3
						// pages, and 1 < 3 turns load-more on; 40 gives exactly 2 pages.
						if (pageNum < (model.getTotalcount() % 20 > 0 ? model.getTotalcount() / 20 + 1
								: model.getTotalcount() / 20)) {
							hasNextPage = true;
						} else {
							hasNextPage = false;
						}
						if (hasNextPage) {
							mListView.setPullLoadEnable(true);
						} else {
							mListView.setPullLoadEnable(false);
						}
						// The adapter takes the page rows, and an empty page shows the not-found message.
						if (model.getCompanylist() != null) {
							Log.d("TAG", "model.getCompanylist():===" + model.getCompanylist());
							adapter.refresh(model.getCompanylist());
						}
						if (model.getCompanylist() == null || model.getCompanylist().size() == 0) {
							showFailedView(mode);
						}
					} else {
						// A nonzero result code is shown the same way as a failed request.
						showFailedView(mode);
					}
				} else if (mode == 2 && model.getResult() == 0) {
					// Only a successful load-more moves the counter, so after a failed one the
					// next pull asks for the same page again; a nonzero result leaves the rows and
					// the load-more state untouched.
					pageNum ++;
					if(pageNum < (model.getTotalcount() % 20 > 0 ? model.getTotalcount() / 20 + 1
							: model.getTotalcount() / 20)){
						hasNextPage = true;
					}else{
						hasNextPage = false;
					}
					if (hasNextPage) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
					// Rows are appended only if some arrived; an empty later page adds nothing and
					// shows no message.
					if (model.getCompanylist() != null && model.getCompanylist().size() > 0) {
						Log.d("TAG", "model.getCompanylist():===" + model.getCompanylist());
                          adapter.addAllData(model.getCompanylist());
					}
				}
			}
		}
	}
	
	/**
	 * 隐藏错误信息
	 */
	private void hideFailedView() {
		failed_view.setVisibility(View.GONE);
	}

	/**
	 * 显示错误信息，用于网络连接失败
	 */
	private void showFailedView(int mode) {
		if (mode == 0 || mode == 1) {
			failed_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRefresh() {
		// Always asks for page 1; pageNum is reset only when the reply comes back.
		helper.update(mCompanyName,1);
		asyncTask=new DataJsonAsyncTask(TAG,dataServiceHelper,helper);
		dataPool.execute(asyncTask,1);
		showLoadDialog();
	}

	@Override
	public void onLoadMore() {
		// Requests the next page without touching pageNum, which advances in updateView only on
		// success.
		helper.update(mCompanyName,pageNum+1);
		asyncTask=new DataJsonAsyncTask(TAG,dataServiceHelper,helper);
		dataPool.execute(asyncTask,2);
		showLoadDialog();
	}
}
