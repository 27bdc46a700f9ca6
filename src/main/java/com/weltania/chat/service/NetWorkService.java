/*
 * Works through pending friend requests kept in InviteMessageSharePreferences, one at a time.
 * START_NET loads the stored map. NEXT_NET takes one entry, queries the server for it on a worker
 * thread and passes the parsed reply to updateView. updateView broadcasts the request back to this
 * service's own receiver, where receiveBackNet stores it, posts an event and shows a notification.
 * A REQ_NET_TYPE broadcast adds a new request to the preferences and restarts the loop when no
 * request is in flight, which is what a non-null currentMap marks.
 */
package com.weltania.chat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.weltania.chat.R;
import com.weltania.chat.domain.InviteMessage;
import com.weltania.chat.service.db.InviteMessgeDao;
import com.weltania.chat.service.model.InviteMessageListModel;
import com.weltania.chat.service.model.InviteMessageModel;
import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.GetInviteMessageHelper;
import com.weltania.chat.service.sharedPreferences.InviteMessageSharePreferences;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.service.event.UserInviteEvent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;
import netlib.net.HttpClientUtil;

public class NetWorkService extends Service {
	
	
	/**
	 * This is the in-memory queue for one pass, loaded on START_NET; doNextNet removes entries
	 * from it as it sends them.
	 */
	private Map<String, String> map;
	public static final int START_NET = 0;
	public static final int NEXT_NET = 1;
	public static final int BACK_REFRESH_TYPE = 2;
	private static int LOAD_MODE = 16;
	private static final String ID = "id";
	private static final String VALUE = "value";
	private Context context;
	private UserInfoModel userInfo;
	 /**
	  * The full action is the package name plus this suffix; the receiver filter and the outgoing
	  * intent both build it, so the service gets its own broadcasts.
	  */
	 public  static final	String INVITE_MESSAGE_INTENT = "InviteMessage";
	public static final String MESSAGE_TYPE_KEY = "message_type";
	public static final String MESSAGE = "message";
	  public static final int REQ_NET_TYPE = 1;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_NET:
				map = InviteMessageSharePreferences.getAll(context);
				// An empty or null store ends the loop here, with nothing scheduled; only
				// recevieAddNet sends START_NET again.
				if(map!=null && !map.isEmpty()){
					handler.sendEmptyMessage(NEXT_NET);
				}
				break;
			case NEXT_NET:
				doNextNet();
			default:
				break;
			}
		}
	};
	private GetInviteMessageHelper helper;
	private Map<String, String> currentMap;

	private BroadcastReceiver InviteMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			  // A missing extra gives -1, which matches neither branch, so the broadcast is
			  // ignored.
			  int type = intent.getIntExtra(MESSAGE_TYPE_KEY, -1);	   
			  if(REQ_NET_TYPE == type){
				  InviteMessage message = (InviteMessage) intent.getSerializableExtra(MESSAGE);
		     recevieAddNet(message);   
			  }else if(BACK_REFRESH_TYPE == type){
				  InviteMessage message = (InviteMessage) intent.getSerializableExtra(MESSAGE);
				  receiveBackNet(message);
			  }
		}
	};
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The message is handled only after onCreate returns, so context and helper are already
		// set by then.
		handler.sendEmptyMessage(START_NET);
		context = this;
		helper = new GetInviteMessageHelper(NetWorkService.this);
		IntentFilter intentInviteFilter = new IntentFilter(getPackageName() +  INVITE_MESSAGE_INTENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(InviteMessageReceiver, intentInviteFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(InviteMessageReceiver, intentInviteFilter);
		}
	}

	/**
	 * Takes the first entry in the map's iteration order and copies its key and value into
	 * currentMap. A null or empty map waits 5*60*1000 = 300000 ms and then reloads from
	 * preferences. If the contact list is not loaded yet, the entry stays in the map and the same
	 * step is retried after 60000 ms.
	 */
	private void doNextNet(){
		if( map == null){
			handler.sendEmptyMessageDelayed(START_NET, 5*60*1000);
			return;
		}if(map.isEmpty()){
		
			handler.sendEmptyMessageDelayed(START_NET, 5*60*1000);
			return;
		}else{
			Set<Map.Entry<String, String>> set = map.entrySet();
			Iterator<Map.Entry<String, String>>  iterator = set.iterator();
			// The map is known to be non-empty here, so next() has an element.
			Map.Entry<String, String> mapEntry = iterator.next();
			currentMap =   new HashMap<String, String>();
			String id = mapEntry.getKey();
			currentMap.put(ID, id);
			currentMap.put(VALUE, mapEntry.getValue());
			if(WeltaniaChat.getInstance().getContactList() != null){
				// The entry is removed before the request, so the next NEXT_NET picks the
				// following one.
				map.remove(id);
				doRealyNet();
			}else{
				handler.sendEmptyMessageDelayed(NEXT_NET, 1000*60);
			}
			
		}
	}
	
	private void doRealyNet() {
		
		// The request and its parsing run off the main thread; updateView runs on this worker
		// thread and hands control back through the handler and a broadcast.
		new Thread(new Runnable() {

			public void run() {
				Log.e("tag", "NetWorkService  doRealyNet  ----- get firend id = " + currentMap.get(ID));
				helper.update(WeltaniaChat.getuserid(),currentMap.get(ID));
				String serverStr = HttpClientUtil.doPostRequest(helper.createReqUrl(), helper.createReqParams(), context);
				updateView(helper.parseJson(serverStr), LOAD_MODE);			
			}
		}).start();
	
		
	}
	
    /**
	 * 处理解析后的好友请求结果，并继续处理下一条
	 * 
	 * @param object
	 */
	protected void updateView(Object object, int mode) {
		// Only an InviteMessageListModel with result 0 is acted on. A null reply, another type or
		// a nonzero result skips straight to clearing currentMap and moving on. In that case the
		// entry stays in preferences and comes back on a later START_NET pass.
		if(object != null && object instanceof InviteMessageListModel){
			 InviteMessageListModel modelList = (InviteMessageListModel) object;
			 int ret = modelList.getResult();
			if( ret== 0){
				
					List<InviteMessageModel> invertList = modelList.getFriendrequestinfo();
					// With a null list the stored entry is kept and the next step waits 60000 ms
					// instead of running at once.
					if(invertList == null){
						currentMap = null;
						handler.sendEmptyMessageDelayed(NEXT_NET, 1000*60);
						return;
					}
					// Only the first returned request is turned into a message.
					if(invertList.size() > 0){
						InviteMessage msg = new InviteMessage();
						
						InviteMessageModel modelT = invertList.get(0);
						msg.setFrom(modelT.getUserid());
						msg.setReason(modelT.getReason());
						msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
						userInfo =UserInfoSharePreferences.getUserInfo(this);
						if(userInfo != null){
							// When the user info has isfriend 0, the status becomes AGREED instead
							// of BEAPPLYED.
							if(userInfo.getIsfriend() ==0  ){
								//直接添加好友
								msg.setStatus(InviteMessage.InviteMesageStatus.AGREED);
							}
						}
						
						
						msg.setAvatar(modelT.getPhoto());
						msg.setNickname(modelT.getNickname());
						msg.setCompany(modelT.getCompany());
						msg.setJob(modelT.getJobposition());
						Date date = null;
						try {
							  // A send time that fails this pattern is logged, and the message
							  // falls back to the current time.
							  DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
							  date = format.parse(modelT.getSendtime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						msg.setTime(date != null ? date.getTime() : System.currentTimeMillis());
						// The message is sent to this service's own receiver as BACK_REFRESH_TYPE,
						// so receiveBackNet runs on the main thread rather than on this worker
						// thread.
						Intent intent = new Intent(getPackageName() + INVITE_MESSAGE_INTENT);
						intent.setPackage(getPackageName());
						intent.putExtra(MESSAGE_TYPE_KEY, BACK_REFRESH_TYPE);
						intent.putExtra(MESSAGE, msg);
						sendBroadcast(intent);
					}		
								
				// The entry is dropped from preferences only after a result-0 reply with a
				// non-null list, even an empty one.
				if(currentMap != null && currentMap.get(ID) != null){
					 InviteMessageSharePreferences.removeOne(currentMap.get(ID), context);
				}
				
				
			}
		}

		
		// In every case except the null-list branch, the next entry is requested at once.
		currentMap = null;
		handler.sendEmptyMessage(NEXT_NET);
	}


	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime); 
		return dateString;
	}


	/**
	 * Ignores messages with an empty sender. When the DAO already has info for that sender,
	 * nothing is stored. Otherwise the request is saved to preferences. If no request is in
	 * flight, any delayed START_NET is cancelled and a new pass starts immediately; removing the
	 * delayed message keeps a second, later pass from also being queued.
	 */
	private void recevieAddNet(InviteMessage message){
		
			if(TextUtils.isEmpty(message.getFrom())){
				return;
			}
		
		 
		InviteMessgeDao dao = new InviteMessgeDao(context);
		if(dao.ObtainedInfo(message.getFrom())){
			
		}else{
			InviteMessageModel inviteModel = new InviteMessageModel();
			inviteModel.setReason(message.getReason());
			inviteModel.setUserid(message.getFrom());
			 InviteMessageSharePreferences.saveOne(inviteModel, context);
			 if(currentMap == null){
			 	handler.removeMessages(START_NET);
			 	handler.sendEmptyMessage(START_NET);
			 }
		}
	
		
	}

	/**
	 * A request fetched by doRealyNet: kept in the request list and shown as a notification that
	 * opens the friend requests.
	 */
	private void receiveBackNet(InviteMessage message){
		// UserInviteEvent tells listeners on the EventBus that the stored request list has
		// changed.
		new InviteMessgeDao(context).saveMessage(message);
		EventBus.getDefault().post(new UserInviteEvent());
		NotificationModel model = new NotificationModel();
		model.setJxpustype("7");
		model.setTitle(message.getNickname() + getString(R.string.Request_to_add_you_as_a_friend));
		model.setClick(message.getReason());
		NotifiationUtil.showNotification(context, model);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the queued and delayed loop steps, so the polling stops with the service.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(InviteMessageReceiver);
	}
	
	
}
