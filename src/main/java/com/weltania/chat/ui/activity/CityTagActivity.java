/*
 * Loads a list of cities from the server, shows them grouped by initial letter with some cities
 * ticked in advance, and posts the user's choice on confirm. initData reads the intent extras and
 * creates the helper and adapter, which initWidgetActions then needs when it attaches the adapter
 * and starts the request. The response comes back through updateView tagged with GET_CITY_LIST. A
 * successful result flows through dealWithData, which gives each city a letter header and sorts
 * the list. It then reaches dealData, which marks the cities already chosen before it refreshes
 * the adapter.
 */
package com.weltania.chat.ui.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.easemob.util.HanziToPinyin;
import com.weltania.chat.R;
import com.weltania.chat.service.model.CityItemModel;
import com.weltania.chat.service.model.CityListModel;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.service.net.GetCityHeper;
import com.weltania.chat.ui.adapter.CityLIstAdapter;
import com.weltania.chat.ui.event.CityEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.LeftRightTextView;
import com.weltania.chat.view.XListView;
import com.weltania.chat.widget.CitySideBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.net.DataMode;

@SuppressLint("DefaultLocale")
public class CityTagActivity extends BaseWeltaniaActivity {

	private XListView listview;
	
	private CitySideBar sidebar;
	
	private CityLIstAdapter adapter;
	
	private LeftRightTextView titleView;
	
	private GetCityHeper getCityHeper;
	
	private NewFilterItemModel selectedModel;
	
	/**
	 * Mode tag queued with the city request in getCityNet and matched in updateView to pick out
	 * its response.
	 */
	private int GET_CITY_LIST = 256;
	
	/**
	 * Intent extra key under which the caller passes the previously selected labels.
	 */
	private String CITY_SELECTED = "city_selected";
	
	/**
	 * Read from the "count" extra (0 when absent) and handed unchanged to the adapter constructor.
	 */
	private int count = 0;
	
	
	@Override
	protected void initData() {
		super.initData();
		count = getIntent().getIntExtra("count", 0);
		getCityHeper = new GetCityHeper(this);
		adapter = new CityLIstAdapter(this, count);
		// May be null, which dealData treats as nothing preselected.
		selectedModel = (NewFilterItemModel) getIntent().getExtras().get(CITY_SELECTED);
		Log.e("tag", "selectedModel"+(selectedModel == null ? null : selectedModel.getLabelsitems()));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_tag_city);
		listview = (XListView) findViewById(R.id.list);
		sidebar = (CitySideBar) findViewById(R.id.sidebar);
		titleView = (LeftRightTextView) findViewById(R.id.view_title);
	}

	@Override
	protected void initWidgetActions() {
		listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(false);
		listview.setAdapter(adapter);
		sidebar.setListView(listview);
		titleView.setTitle("城市列表");
		titleView.setLetfRightText("取消", "确定");
		titleView.setLeftClickListener(new com.weltania.chat.ui.view.LeftRightTextView.LeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setRightClickListener(new com.weltania.chat.ui.view.LeftRightTextView.RightClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm posts the adapter's current selection as a CityEvent and closes; cancel
				// closes without posting anything.
				CityEvent event = new CityEvent();
				event.setLabelsitems(adapter.getSelectData());
				EventBus.getDefault().post(event);
				finish();
			}
		});
		getCityNet();
	}
	
	@Override
	protected void updateView(Object object, int mode) {
		super.updateView(object, mode);
		// A null object shows a load error and an ErrorModel shows a network error toast. A city
		// response counts as success only when result is 0; otherwise the server's message is
		// toasted and the list stays as it was.
		if (object == null) {
			Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
		} else if (object instanceof ErrorModel) {
			ErrorModel errorModel = (ErrorModel) object;
			Toast.makeText(this, R.string.tianjia_neterror, Toast.LENGTH_SHORT).show();
		} else if (mode == GET_CITY_LIST) {
			CityListModel cityListModel = (CityListModel) object;
			if(cityListModel.getResult() == 0){
				dealWithData(cityListModel);
			}else{
				Toast.makeText(this, cityListModel.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void getCityNet(){
		// The task runs on the shared dataPool and its result comes back through updateView with
		// mode GET_CITY_LIST.
		asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, getCityHeper, DataMode.LOCAL_SERVER,
	                	true);
	        dataPool.execute(asyncTask, GET_CITY_LIST);
	        showLoadDialog();
	}
	
	@SuppressLint("DefaultLocale")
	private void dealWithData(CityListModel cityListModel){
		List<CityItemModel> list = cityListModel.getList();
		List<CityItemModel> deallist = new ArrayList<CityItemModel>();
		if(list != null){
 		for (int i = 0; i < list.size(); i++) {	
          	// Null or blank names are dropped here, so the substring(0, 1) below always has a
          	// first character to convert.
          	if(list.get(i).getCity() != null && !list.get(i).getCity().trim().equals("")){
          		// Header is the upper-cased first letter of the pinyin for the city's first
          		// character; for example, a first character whose target is "shang" gives header
          		// "S".
          		list.get(i).setHeader(HanziToPinyin.getInstance().get(list.get(i).getCity().trim().substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
          		deallist.add(list.get(i));
          	}
        }
           // Collections.sort is stable, so cities sharing a header keep the order the server
           // returned them in.
           Collections.sort(deallist, new Comparator<CityItemModel>() {
           	// 按照首字母排序
               public int compare(CityItemModel lhs, CityItemModel rhs) {
                  String catalogLHS = lhs.getHeader();
                  String catalogrRS = rhs.getHeader();
                  return catalogLHS.compareTo(catalogrRS);
               }
           });
           // Reached only when the server list is non-null; a null list leaves the adapter
           // untouched.
           dealData(deallist);
		}
	}
	
	/**
	 * Adds no handling of its own and passes every event to the base class.
	 */
	public void onEvent(IEvent event) {
        super.onEvent(event);
    }
	
 public void dealData(List<CityItemModel> deallist){
    	// The map is used only as a set of selected label names; duplicate names collapse into one
    	// key.
    	Map<String, String> map = new HashMap<String, String>();
    	if(selectedModel != null && selectedModel.getLabelsitems() != null){
    		for(int i = 0; i < selectedModel.getLabelsitems().size(); i++){
    			map.put(selectedModel.getLabelsitems().get(i).getLabelname(), "");
    		}
    	}
    	
    	for(int i = 0; i < deallist.size(); i++){
    		CityItemModel l = deallist.get(i);
    		// A city is ticked only when some label name exactly equals getCity(), compared
    		// untrimmed and case-sensitive; every other city is explicitly unticked.
    		if(map.containsKey(l.getCity())){
    			deallist.get(i).setSelected(true);
    			
    		}else{
    			deallist.get(i).setSelected(false);
    		}
    	}
    	adapter.refreshData(deallist);
    }


}
