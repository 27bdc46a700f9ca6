/*
 * Lets the user review their label groups in a NewFilterView and submit them. initData must run
 * before initWidgetActions, which fills the view from the label groups stored in
 * UserInfoSharePreferences. Either confirm control calls updateProductData, which posts every
 * group as JSON with request mode UPDATE_TAG. updateView then handles the reply: on success it
 * writes the groups back to preferences, returns the view's selected data to the caller and
 * finishes. While the screen is open, a CityEvent refreshes the city part of the view.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LableModel;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.UpdateProductHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.event.CityEvent;
import com.weltania.chat.ui.event.IEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.view.NewFilterView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class FilterActivity extends BaseWeltaniaActivity {

    /**
     * Request mode passed to dataPool.execute; updateView only acts on a reply that carries it.
     */
    public static final int UPDATE_TAG = 1001;
    /**
     * Intent extra key, read at start for the current label string and reused as the key of the
     * selected data in the result; FirstFilterLabelActivity also stores its result under this key.
     */
    public static final String FILTER_KEY = "search_key";

    private BackAndRightTextTitleView titleView;

    private LayoutInflater inflater;

    private NewFilterView newFilterView;

    private List<LableModel> allList;

    private TextView affirmText;

    private Map<Integer,String> map;

    private String mCurrentLabel = "";

    private UpdateProductHelper updateProductHelper;

    @Override
    protected void initData() {
        super.initData();
        allList = new ArrayList<LableModel>();
        map = new HashMap<Integer,String>();

        // Null when the caller did not pass this extra.
        mCurrentLabel = getIntent().getStringExtra(FILTER_KEY);
        updateProductHelper = new UpdateProductHelper(this);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_filter);

        inflater = LayoutInflater.from(this);

        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.screening);
        titleView.setRightText(R.string.ok);
        newFilterView = (NewFilterView) findViewById(R.id.view_filter);
        affirmText = (TextView) findViewById(R.id.ok_button);

    }

    @Override
    protected void initWidgetActions() {
        // The title's right text and the bottom button submit through the same path,
        // updateProductData.
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                updateProductData();
            }
        });
        affirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateProductData();
            }
        });

        allList.clear();

        UserInfoModel model = UserInfoSharePreferences.getUserInfo(this);
        Log.d("TAG", "model:" + model.toString());

        /** 加载已选的label*/
        initMyProTextView();
    }

    /** 加载已选的label*/
    private void initMyProTextView(){
        // Shows the groups currently stored with the user, so the screen opens with the last saved
        // state.
        newFilterView.setInitData(UserInfoSharePreferences.getUserInfo(this).getLabels());
    }

    private void textViewBg(View childlayout,final int postion) {
        Log.d("TAG","这是第" + postion + "个text：" + allList.get(postion).getLabelname());
        if(allList.get(postion).getSelected() == 0) {
            childlayout.setBackgroundResource(R.drawable.textview_checked);
            ((TextView)childlayout).setTextColor(Color.rgb(103, 103, 103));
            map.remove(postion);
            Log.d("TAG","这是非选中状态");
        } else {
            ((TextView)childlayout).setTextColor(Color.rgb(255,126,41));
            childlayout.setBackgroundResource(R.drawable.shape_lebal_bg);
            map.put(postion,allList.get(postion).getLabelname());
            Log.d("TAG","这是选中状态");
        }
        setEidtText();

    }

    private void setEidtText() {

        mCurrentLabel = "";

        Collection<Integer> c = map.keySet();
        Iterator<Integer> it = c.iterator();
        while (it.hasNext()) {
            Integer i = it.next();
            String Str = map.get(i);
            Log.d("TAG", "map:" + Str);
            mCurrentLabel += Str + "#";
        }

        if (mCurrentLabel.length() > 0) {
            mCurrentLabel = mCurrentLabel.substring(0, mCurrentLabel.length() - 1);
        }

    }


    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);

        // A null reply, a network error and a reply for mode UPDATE_TAG are handled separately; on
        // a non-zero result the server message is shown and the screen stays open.
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel model = (ErrorModel)object;
            Toast.makeText(this, R.string.tianjia_neterror, Toast.LENGTH_SHORT).show();
        } else if (mode == UPDATE_TAG) {
            LoginModel model = (LoginModel)object;
            if (model.getResult() == 0) {
                // Preferences are written before finish, so the stored groups match what the
                // server accepted by the time the screen closes.
                saveTag();

                Intent intent = new Intent();
                Log.d("TAG", "mCurrentLabel======"+mCurrentLabel);
                Bundle bundle = new Bundle();
                // Only the view's selected data goes back to the caller, while saveTag stores all
                // groups; "-1" lies outside FirstFilterLabelActivity's type codes "1" to "3".
                bundle.putSerializable(FILTER_KEY,newFilterView.getSelectedData());
                bundle.putString(FirstFilterLabelActivity.SERCHTYPE, "-1");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 修个标签请求
     */
    private void updateProductData() {
        // Sends every group from the view, not only the selected labels, serialised with Gson
        // under the current user id.
        updateProductHelper.update(WeltaniaChat.getInstance().getuserid(), new Gson().toJson(newFilterView.getAllData().getLabels()));
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateProductHelper);
        // The mode travels with the task and is handed back to updateView, which is how the reply
        // reaches the UPDATE_TAG branch.
        dataPool.execute(asyncTask, UPDATE_TAG);
        showLoadDialog();
    }

    private void saveTag() {
        UserInfoModel loginmodel = UserInfoSharePreferences.getUserInfo(this);
        // Replaces only the stored groups with the view's full data and keeps the rest of the
        // stored user info.
        loginmodel.setLabels(newFilterView.getAllData().getLabels());
        UserInfoSharePreferences.saveUserInfo(loginmodel, this);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);

        // Only CityEvent is handled here; the base class receives every event first.
        if(event instanceof CityEvent) {
            newFilterView.refreshCity(((CityEvent)event).getLabelsitems());
        }
    }
}
