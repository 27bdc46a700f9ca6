/*
 * Edits either a group's name (type 11) or its description (type 12), chosen by the "type" extra,
 * and sends the new text to the server after a confirmation dialog. initData maps the type to the
 * field key sent to the server and to the screen title. initViews fills in and shows the matching
 * edit box, and the save button asks for confirmation before update queues the request. On a
 * successful reply the group data is synced and the screen finishes with RESULT_OK; otherwise a
 * toast or a dialog with the server message appears.
 */
package com.weltania.chat.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.service.model.GetGroupInfoModel;
import com.weltania.chat.service.net.UpdateGroupHelper;
import com.weltania.chat.service.util.SyncGroupInfoUtil;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.utils.WeltaniaUtils;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

/**
 * 主要功能 :修改组信息画面
 */
public class UpdateGroupInfoActivity extends BaseWeltaniaActivity implements WeltaniaConstant {
	/**标题栏**/
	private BackAndRightTextTitleView titleView;
	/**群名称修改框**/
	private EditText name;
	/**群详情介绍修改框**/
	private EditText group_descrition;
	/**群名称修改布局**/
	private RelativeLayout group_nameLayout;
	/**群详情介绍修改布局**/
	private RelativeLayout group_descriptionlayout;
	/**标题显示**/
	private String tipText;
	/**更新群组信息请求操作类**/
	private UpdateGroupHelper helper;
	/**
	 * Name of the group field the server should change, set from type; it stays null for any other
	 * type.
	 */
	private String key;
	/**群组id**/
	private String groupid;
	private int type;
	/**用户id**/
	private String userid;
	/**
	 * Current text from the "data" extra; it must not be null for types 11 and 12, because its
	 * length is used to place the cursor at the end.
	 */
	private  String value;
	@Override
	protected void initData() {
		super.initData();

		type = getIntent().getIntExtra("type", 0);
		value = getIntent().getStringExtra("data");
		groupid = getIntent().getStringExtra("groupid");
		userid = getIntent().getStringExtra("userid");
		helper = new UpdateGroupHelper(context);
		// 11：修改讨论组名称，12：修改详情介绍
		if (type == 11) {
			key = "groupname";
			tipText = "讨论组名称";
		} else if (type == 12) {
			key = "description";
			tipText = "详情介绍";
		}
	}
	@Override
	protected void initViews() {
		setContentView(R.layout.we_name);
		titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		titleView.setTitle(tipText);
		titleView.setRightText(R.string.save);
		group_nameLayout = (RelativeLayout) findViewById(R.id.relativelayout_group_name);
		group_descriptionlayout = (RelativeLayout) findViewById(R.id.relativelayout_group_description);
		group_descrition = (EditText) findViewById(R.id.group_descrition);
		name = (EditText) findViewById(R.id.we_name);
		if (type == 11) {
			name.setText(value);
			name.setSelection(value.length());
			group_nameLayout.setVisibility(View.VISIBLE);
			group_descriptionlayout.setVisibility(View.GONE);
		} else if (type == 12) {
			group_nameLayout.setVisibility(View.GONE);
			group_descriptionlayout.setVisibility(View.VISIBLE);
			group_descrition.setText(value);
			group_descrition.setSelection(value.length());
		}
	}
	@Override
	protected void initWidgetActions() {
		titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("提示").setMessage("是否修改？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Reads whichever box matches the type; for any other type nothing is
						// sent.
						if (type == 11) {
							update(name.getText().toString());
						} else if (type == 12) {
							update(group_descrition.getText().toString());
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).show();
			}
		});
	}
	
	/**
	 * 更新群组信息
	 * @param nameString 需要保存的内容
	 */
	private void update(String nameString) {
		// key decides which group field the text replaces; mode 0 is the only mode updateView acts
		// on.
		helper.update(userid, groupid, key, nameString);
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, helper);
		dataPool.execute(asyncTask, 0);
		showLoadDialog();
	}
	
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		if (object == null) {
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		} else if (object instanceof ErrorModel) {
			ErrorModel model = (ErrorModel) object;
			Toast.makeText(this, R.string.save_neterror, Toast.LENGTH_LONG).show();
		} else {			
			if (mode == 0) {
				GetGroupInfoModel model = (GetGroupInfoModel) object;
				if (model.getResult() == 0) {
					// The returned group info is passed to the sync utility before the screen
					// closes.
					SyncGroupInfoUtil.getInstance(this).sendSyncOneGroup("", model);
					Intent intent = new Intent();					
					// The caller gets the trimmed text of the name box under "back".
					intent.putExtra("back", name.getText().toString().trim());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// A nonzero result keeps the screen open and shows the server's message.
					WeltaniaUtils.showSimpleDialog(context, model.getMsg());
				}
			}
		}

	}

}
