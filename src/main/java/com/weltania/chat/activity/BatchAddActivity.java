/*
 * Shows a pull-to-refresh list of FriendData rows that can be checked one at a time or all at
 * once, with a button that opens SendMSGActivity. parserData ignores its argument and builds
 * twenty fixed sample rows. Its first call creates the adapter, and later calls append through
 * addDatas. getData posts key/value query parameters and passes the response to parserData.
 * Refresh and load-more only stop the list's loading indicators.
 */
package com.weltania.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.adapter.XListViewAdapter;
import com.weltania.chat.data.FriendData;
import com.weltania.chat.ui.activity.SendMSGActivity;
import com.weltania.chat.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

public class BatchAddActivity extends Activity implements XListView.IXListViewListener {

	private Context mContext;
	private ImageView backImage;//返回按钮
	private TextView titleText;//导航栏名称
	private CheckBox allCheckedBtn;//全选按钮
	private TextView add_friend_button;
	private XListView mListView;//listview
	private XListViewAdapter mAdapter;//适配器
	private ArrayList<FriendData> mList;//数据
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the platform rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_batch_add);
		mContext = BatchAddActivity.this;
		
		initTitleView();
		// initView calls parserData, which creates mAdapter. The select-all listener set in
		// initTitleView uses mAdapter only when tapped, which is after this has run.
		initView();
	}
	
	
	private void initView(){
		mListView = (XListView)findViewById(R.id.brach_add_xlistview);
		// Enables load-more on the list, and this activity is registered as the listener that
		// receives onRefresh and onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
	
		add_friend_button = (TextView) findViewById(R.id.add_friend_button);
		add_friend_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BatchAddActivity.this,SendMSGActivity.class);
				startActivity(intent);
				
			}
		});
		
		parserData("");
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is reduced by one to index the data list. For example, tapping
				// position 3 toggles item 2.
				if(mAdapter.getAllDatas().get(arg2-1).isChecked()){
					mAdapter.getAllDatas().get(arg2-1).setChecked(false);
				}else{
					mAdapter.getAllDatas().get(arg2-1).setChecked(true);
				};
			
				// Redraws the rows so the toggled checkbox state shows.
				mAdapter.notifyDataSetChanged();
				
			}
			
		});

		
	}
	
	
	/**
	 * 请求数据
	 */
	private void getData(String[] key,String[] value){
		RequestParams params = new RequestParams();

		// Keys and values are paired by index, so value must be at least as long as key.
		for (int i = 0; i < key.length; i++) {
			params.addQueryStringParameter(key[i], value[i]);
		}
		HttpUtils httpUtils = new HttpUtils();
		// Sends a POST to the URL in the req_url_reviews string, with each pair added as a
		// query-string parameter.
		httpUtils.send(HttpRequest.HttpMethod.POST, getString(R.string.req_url_reviews), params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The response body goes to parserData, which does not read it and appends twenty
				// more sample rows.
				parserData(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			
		});
	}
	
	private void parserData(String data) {
		mList = new ArrayList<FriendData>();
		// Each call builds a new list of 20 rows with ids "0" to "19", and each name ends in the
		// same index.
		for (int i = 0; i < 20; i++) {
			FriendData friendData = new FriendData();
			friendData.setId("" + i);
			friendData.setName("杨澜" + i);
			friendData.setHeadImageUrl("http");
			friendData.setChatLog("注册制改革的时间表定没？");
			friendData.setProfession("阳光媒体集团主席");
			mList.add(friendData);
		}
		// Only the first call creates the adapter. Later calls append to it, so the same ids
		// appear more than once.
		if (mAdapter == null) {
			mAdapter = new XListViewAdapter(mList, mContext, mListView);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.addDatas(mList);
		}
	}
	

	/**
	 * 初始化标题栏
	 */
	private void initTitleView(){
		backImage = (ImageView) findViewById(R.id.title_leftbtn);
		titleText = (TextView) findViewById(R.id.title_text);
		allCheckedBtn = (CheckBox) findViewById(R.id.title_right_checked);
		
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BatchAddActivity.this.finish();
				
			}
		});
		titleText.setText(R.string.batch_add);
		allCheckedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Every row takes the box's new state. notifyDataSetChanged runs once per row
				// inside the loop.
				ArrayList<FriendData> friends = mAdapter.getAllDatas();
				for (FriendData data : friends) {
					data.setChecked(arg1);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		
	}
	
	/**
	 * Both refresh and load-more call this. It stops both indicators and sets the refresh time
	 * label, and no data is fetched.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}
}
