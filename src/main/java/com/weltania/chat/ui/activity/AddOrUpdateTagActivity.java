/*
 * Edits the signed-in user's profession labels. NewFilterView is filled from the labels stored in
 * shared preferences, and the label type OTHER_LABEL is hidden. Either the title's right button or
 * the confirm text sends all selected labels to the server as Gson JSON, under mode UPDATE_TAG. On
 * a zero result the labels are written back to shared preferences, a UserInfoEvent with tag 2 is
 * posted on the default EventBus, and the screen closes. CityEvents received while the screen is
 * open refresh the city labels in the filter view.
 */
package com.weltania.chat.ui.activity;

import android.util.Log;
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
import com.weltania.chat.ui.event.UserInfoEvent;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.view.NewFilterView;
import com.weltania.newreviewsandroid.WeltaniaChat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 修改标签页面
 */
public class AddOrUpdateTagActivity extends BaseWeltaniaActivity {
    /**
     * Public key that nothing in this class reads.
     */
    public static final String FILTER_KEY = "search_key";


    private final String OTHER_LABEL = "5";
    private List<LableModel> allList;
    private BackAndRightTextTitleView titleView;
    private NewFilterView newFilterView;
    private TextView affirmText;
    private UpdateProductHelper updateProductHelper;
    /**
     * Mode number passed with the update task and matched in updateView's switch.
     */
    public final static int UPDATE_TAG = 1001;

    @Override
    protected void initData() {
        super.initData();
        allList = new ArrayList<>();
        updateProductHelper = new UpdateProductHelper(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_or_update_tag);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.profession_label);
        titleView.setRightText(R.string.ok);

        newFilterView = (NewFilterView) findViewById(R.id.view_filter);

        affirmText = (TextView) findViewById(R.id.ok_button);
    }

    @Override
    protected void initWidgetActions() {
        titleView.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                updateProductData();
            }
        });

        affirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateProductData();
            }
        });

        // The list is cleared here but never filled or read afterwards.
        allList.clear();
        UserInfoModel model = UserInfoSharePreferences.getUserInfo(this);
        Log.d("TAG", "model:" + model.toString());
        initMyProTextView();


    }

    private void initMyProTextView() {
        // Shows the labels as currently stored locally, not as fetched from the server.
        newFilterView.setInitData(UserInfoSharePreferences.getUserInfo(this).getLabels());
        newFilterView.setLableTypeVisible(OTHER_LABEL, false);
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
            return;
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(context, errorModel.getErrorCode()), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (mode) {
            case UPDATE_TAG:
                // The reply is cast to LoginModel without a type check, so any other non-error
                // reply type for this mode would throw.
                LoginModel model = (LoginModel) object;
                // Only a zero result saves and closes; otherwise the server message is shown and
                // the screen stays open.
                if (model.getResult() == 0) {
                    saveTag();
                    Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    AddOrUpdateTagActivity.this.finish();
                } else {
                    Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    private void updateProductData() {

        // The whole label set from the filter view is serialized with Gson and sent as a single
        // string with the user id.
        updateProductHelper.update(WeltaniaChat.getuserid(), new Gson().toJson(newFilterView.getAllData().getLabels()));
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateProductHelper);
        dataPool.execute(asyncTask, UPDATE_TAG);
        showLoadDialog();
    }

    private void saveTag() {
        UserInfoModel loginmodel = UserInfoSharePreferences.getUserInfo(this);
        // The labels are read from the view again rather than from the sent request. Saving runs
        // only after a successful reply, so the local copy matches what the server accepted.
        loginmodel.setLabels(newFilterView.getAllData().getLabels());
        UserInfoSharePreferences.saveUserInfo(loginmodel, this);

        UserInfoEvent event = new UserInfoEvent();
        // Tag 2 marks the event as a label change for whichever EventBus subscribers handle
        // UserInfoEvent.
        event.setTag(2);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Only CityEvent is handled here; other events go just to the base class.
        if (event instanceof CityEvent) {
            newFilterView.refreshCity(((CityEvent) event).getLabelsitems());
        }
    }
}
