/*
 * Lists every public chat group reported by the EaseMob server and lets the user open one or
 * filter the list by typing. initData fetches the groups on a background thread, then on the UI
 * thread builds the adapter, the item click handler and the search box handlers. Until that fetch
 * succeeds the list is empty and the search box has no listener. A tap on a row passes the group
 * object to GroupSimpleDetailActivity under the "groupinfo" extra, and the top-right image opens
 * NewGroupPickContactsActivity.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.R;
import com.weltania.chat.activity.GroupSimpleDetailActivity;

import java.io.Serializable;
import java.util.List;

public class PublicGroupActivity extends BaseWeltaniaActivity{
	

	private ListView listView;

	private ImageView back;

	private GroupsAdapter adapter;
	
	private ImageView rightImager;

	@Override
	protected void initData() {
		super.initData();
		// The server call blocks, so it runs off the main thread. Every view change is posted back
		// with runOnUiThread, which relies on listView having already been set by initViews.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// 从服务器获取所有公开的群聊
					final List<EMGroupInfo> groupsList = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
					runOnUiThread(new Runnable() {
						public void run() {
							adapter = new GroupsAdapter(PublicGroupActivity.this, 1, groupsList);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
									startActivity(new Intent(PublicGroupActivity.this, GroupSimpleDetailActivity.class)
									.putExtra("groupinfo", (Serializable) adapter.getItem(position)));
								}
							});
							
							query= (EditText) findViewById(R.id.query);
							clearSearch = (ImageButton) findViewById(R.id.search_clear);
							query.addTextChangedListener(new TextWatcher() {
								@Override
								public void onTextChanged(CharSequence s, int start, int before, int count) {
									// ArrayAdapter's built-in filter matches the typed text
									// against each group's toString() and runs asynchronously. The
									// clear button is shown only while the box holds text.
									adapter.getFilter().filter(s);
									if (s.length() > 0) {
										clearSearch.setVisibility(View.VISIBLE);
									} else {
										clearSearch.setVisibility(View.INVISIBLE);
									}
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start, int count, int after) {

								}

								@Override
								public void afterTextChanged(Editable s) {

								}
							});
							clearSearch.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Clearing the text fires onTextChanged with an empty
									// sequence, which resets the filter and hides this button
									// again.
									query.getText().clear();
								}
							});
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(PublicGroupActivity.this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_public_groups);
		listView = (ListView) findViewById(R.id.list);
		back = (ImageView) findViewById(R.id.btn_groups_back);
		rightImager= (ImageView) findViewById(R.id.groups_rightimage);
	}

	public void back(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Both are looked up only after the group list has loaded, inside the UI runnable in initData.
	 */
	private EditText query;
	private ImageButton clearSearch;
	
	/**
	 * Renders each group as a row_group view that shows only the group name, reusing convertView
	 * when the list offers one.
	 */
	private class GroupsAdapter extends ArrayAdapter<EMGroupInfo> {

		private LayoutInflater inflater;

		public GroupsAdapter(Context context, int res, List<EMGroupInfo> groups) {
			super(context, res, groups);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_group, null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName());
			return convertView;
		}
	}
	
	@Override
	protected void initWidgetActions() {
		rightImager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Log.d("TAG", "sdfsdfsdfsdfsdfsdfsdfsdf");
				Intent intent=new Intent(context, NewGroupPickContactsActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
	}
	
	
}
