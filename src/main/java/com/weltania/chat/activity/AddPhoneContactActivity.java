/*
 * Lists the phone contact matches that the server returns and lets the user act on each row.
 * initData builds the adapter, the helpers and the greeting text, then calls uploadPhoneContacts.
 * Its reply arrives in updateView under UPLOAD_PHONE_CONTACT_MODE and fills the list. A row with
 * status "0" opens an SMS invitation. A row with status "1" sends a friend request with that
 * greeting under mode 2, and the mode 2 reply then adds the user as a local contact.
 */
package com.weltania.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.weltania.chat.WeltaniaChat;
import com.weltania.chat.R;
import com.weltania.chat.adapter.PhoneContactAdapter;
import com.weltania.chat.service.model.AllContactsInfoModel;
import com.weltania.chat.service.model.ChildBaseModel;
import com.weltania.chat.service.model.PhoneContactInfoModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.FriendRequestHelper;
import com.weltania.chat.service.sharedPreferences.HitCallSharedPreferencesName;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BaseHuanXinLoginActivity;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.widget.WeltaniaSidebar;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class AddPhoneContactActivity extends BaseHuanXinLoginActivity implements WeltaniaConstant{
	private BackAndRightTextTitleView title;
	private ListView listView;
	private PhoneContactAdapter adapter;
	private WeltaniaSidebar sidebar;
	private List<PhoneContactInfoModel> contactModelList;
	private String reason;
	private FriendRequestHelper friendhelper;
	private Context context;
	private HitCallSharedPreferencesName hitname;
	private UserInfoModel userInfo;
	private String toAddUserID;

	@Override
	protected void initData() {
		super.initData();
		
		adapter = new PhoneContactAdapter(this, R.layout.phone_row_contact);
		// This is assigned before getUserInfo runs, because getUserInfo reads the stored profile
		// through this field.
		context = this;
		modellist = new ArrayList<>();
		contactModelList = new ArrayList<PhoneContactInfoModel>();
		
		friendhelper = new FriendRequestHelper(this);
		userInfo = getUserInfo();
		hitname = new HitCallSharedPreferencesName(this);
		userInfo = getUserInfo();
		// An empty stored hit name means the greeting is composed instead. For example, nickname
		// A, company B and position C give 我是A(BC)，很高兴认识你。 Company and position are joined with no
		// separator.
		if (hitname.gethitName().length() == 0) {
			reason = "我是"+userInfo.getNickname() +"(" +userInfo.getCompany()
					+userInfo.getJobposition()
					+")，很高兴认识你。";
		} else {
			reason =hitname.gethitName();
		}
		
		// This is called after the adapter and contactModelList are created, because the upload
		// reply is appended to that list and pushed into the adapter.
		uploadPhoneContacts();
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_add_phone_contact);
		
		title = (BackAndRightTextTitleView) findViewById(R.id.titleView);
		title.setTitle(getResources().getString(R.string.add_phone_contacts));
		
		listView = (ListView) findViewById(R.id.phone_contact_list);
		listView.setAdapter(adapter);
		
		sidebar = (WeltaniaSidebar) findViewById(R.id.weltania_sidebar);
		sidebar.setListView(listView);
	}
	
	@Override
	protected void initWidgetActions() {
		adapter.setButClickListener(new PhoneContactAdapter.ButClickListener() {
			
			@Override
			public void click(PhoneContactInfoModel item) {
				// Only status "0" and "1" do anything. Any other status value ignores the tap.
				if("0".equals(item.getStatus())){
					inviteJoin(item.getPhonenumber());
				}else if("1".equals(item.getStatus())){
					friendhelper.update(WeltaniaChat.getuserid(), item.getFriendid(),reason);
					// Mode 2 tags this request so that its reply goes to the mode 2 branch of
					// updateView.
					asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, friendhelper);
					dataPool.execute(asyncTask, 2);
					
					// Kept so the mode 2 reply can add this user as a local contact. A second tap
					// before the reply arrives overwrites it.
					toAddUserID = item.getFriendid();
					showLoadDialog();
				}
			}
		});
	}
	
	private void inviteJoin(String phone) {

		String message = getResources().getString(R.string.weltania_invite_message);
		// ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to the phone number,
		// with the invite text prefilled.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + phone));  
		intent.putExtra("sms_body", message);   

		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);

		// Null and ErrorModel are checked before the mode, so either toast ends the handling
		// whatever the mode.
		if(object == null){
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		}else if(object instanceof ErrorModel){
			ErrorModel errorModel = (ErrorModel) object;
			Toast.makeText(this, errorModel.getErrorCode(), Toast.LENGTH_SHORT).show();
		}else if (mode == UPLOAD_PHONE_CONTACT_MODE) {
			AllContactsInfoModel model = (AllContactsInfoModel)object;
			// Rows are appended only when the result is 0. contactModelList is never cleared, so a
			// repeated upload reply would add the same rows again.
			if(model.getResult()==0){
				for (PhoneContactInfoModel singlecontact: model.getPhonecontactsinfo()) {
					contactModelList.add(singlecontact);
				}
					adapter.refresh(contactModelList);
			}
		}else if(mode == 2){
		ChildBaseModel model = (ChildBaseModel) object;
		Toast.makeText(context, model.getMsg(), Toast.LENGTH_LONG)
				.show();
		try {
			// After the server reply, the user is also added through the EaseMob contact manager
			// with an empty reason. A failure only prints the stack trace.
			EMContactManager.getInstance().addContact(toAddUserID, "");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
	}
	
	private UserInfoModel getUserInfo(){
		UserInfoModel userModel =  UserInfoSharePreferences.getUserInfo(context);
		return userModel;
	}
}
