/*
 * Fetches the user's auto-grouped labels over the network and shows each one as a tappable chip in
 * a flow layout, under a header with the total count. initData builds the request helper and
 * initViews binds the views. initWidgetActions then sets the title and starts the request. The
 * response comes back through updateView as mode 2, and a successful model is handed to
 * initLayout. Each chip keeps its list position, so a tap passes that label's item model,
 * serialized in a Bundle, to LabelGroupFriendsActivity. rootLayout is set visible only after a
 * non-null label list has been rendered.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LabelAutoItemModel;
import com.weltania.chat.service.model.LabelAutoListModel;
import com.weltania.chat.service.net.GetLabelAutoHelper;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.util.TestUtil;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.widget.FlowLayout;

import java.io.Serializable;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class LabelAutoGroupActivity extends BaseWeltaniaActivity implements WeltaniaConstant{
    private FlowLayout labelLayout;
    private BackAndRightTextTitleView topBar;
    private TextView countText;
    private GetLabelAutoHelper labelAutoHelper;
    private LinearLayout rootLayout;
    /**
     * Label type codes compared with getLabelType(). Type "0" gets an orange name and a white
     * count, and type "1" gets grey backgrounds with black text. Any other value keeps the colours
     * from the view_label_auto layout.
     */
    private String TYPE_NORMAL="0";
    private String TYPE_OTHER="1";
    /**
     * Bundle key for the chosen label. LabelGroupFriendsActivity reads the same string, so the two
     * must stay equal.
     */
    private String LABEL_AUTO_ITEM_MDOEL="LabelAutoItemModel";

    @Override
    protected void initData() {
        super.initData();
        initDialog();
        // getLabelNet passes this helper to DataJsonAsyncTask, so it must exist before
        // initWidgetActions starts the request.
        labelAutoHelper = new GetLabelAutoHelper(this);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_label_auto);
        labelLayout= (FlowLayout) findViewById(R.id.layout_label);
        topBar= (BackAndRightTextTitleView) findViewById(R.id.top_bar);
        countText = (TextView) findViewById(R.id.text_count_all);
        rootLayout= (LinearLayout) findViewById(R.id.layout);
    }

    @Override
    protected void initWidgetActions() {
        // Uses topBar, so initViews must already have bound it.
        topBar.setTitle(getString(R.string.title_group_label));
        // The label request starts as soon as the widgets are set up, and the loading dialog stays
        // open until updateView runs.
        getLabelNet();
    }

    /**
     * Builds the same layout from a JSON file in raw resources, parsed with Gson into
     * LabelAutoListModel instead of coming from the network.
     */
    private void TestData() {
        LabelAutoListModel labelAutoListModel=new Gson().fromJson(TestUtil.readTextFileFromRawResourceId(this,R.raw.labels),LabelAutoListModel.class);
        initLayout(labelAutoListModel);

    }

    private void initLayout(LabelAutoListModel model) {
        // A null model or null list renders nothing and leaves rootLayout's visibility as it was.
        // Chips are appended with addView, so a second call adds a second set.
        if(model!=null&&model.getLabelList()!=null) {
            final List<LabelAutoItemModel> labelList=model.getLabelList();
            countText.setText(getString(R.string.title_group_label_all) + "  (" + model.getTotalCount() + ")");
            for(int i=0;i<labelList.size();i++) {
                // The anonymous listener cannot capture the loop variable i, so it captures this
                // final copy of its value.
                final int position=i;
                View labelView = LayoutInflater.from(this).inflate(R.layout.view_label_auto,null);
                // Tags are "labelView" plus the index, e.g. "labelView0", "labelView1".
                labelView.setTag("labelView" + i);
                TextView labelName = (TextView) labelView.findViewById(R.id.text_name);
                labelName.setText(labelList.get(i).getLabelname());
                // Every item needs a non-null label type here, because equals is called on it.
                if (labelList.get(i).getLabelType().equals(TYPE_NORMAL)) {
                    labelName.setTextColor(Color.rgb(255,126,41));

                } else if (labelList.get(i).getLabelType().equals(TYPE_OTHER)) {
                    labelName.setBackgroundResource(R.drawable.label_auto_back_left_hui);
                    labelName.setTextColor(getResources().getColor(R.color.black));

                }

                TextView labelCount = (TextView) labelView.findViewById(R.id.text_count);
                labelCount.setText(labelList.get(i).getCount());
                if (labelList.get(i).getLabelType().equals(TYPE_NORMAL)) {
                    labelCount.setTextColor(getResources().getColor(R.color.white));
                } else if (labelList.get(i).getLabelType().equals(TYPE_OTHER)) {
                    labelCount.setBackgroundResource(R.drawable.label_auto_back_right_hui);
                    labelCount.setTextColor(getResources().getColor(R.color.black));
                }
                // The click target is the inner FrameLayout with id layout_label, not the inflated
                // root view.
                FrameLayout layout= (FrameLayout) labelView.findViewById(R.id.layout_label);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(LabelAutoGroupActivity.this,LabelGroupFriendsActivity.class);
                        Bundle bundle=new Bundle();
                        // Each LabelAutoItemModel must be Serializable, or this cast throws
                        // ClassCastException. The listener reads labelList at the captured
                        // position.
                        bundle.putSerializable(LABEL_AUTO_ITEM_MDOEL,(Serializable) labelList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                labelLayout.addView(labelView);
            }
            rootLayout.setVisibility(View.VISIBLE);
        }

    }

    private void getLabelNet() {
        showLoadDialog();
        // The final argument to execute, mode 2, is the value updateView switches on to reach
        // initLayout.
        asyncTask = new DataJsonAsyncTask(TAG,
                dataServiceHelper, labelAutoHelper);
        dataPool.execute(asyncTask, 2);

    }

    @Override
    protected void updateView(Object object, int mode) {
        // The loading dialog is hidden before any branch, so it closes on null, error and success
        // alike.
        hideLoadDialog();
        super.updateView(object, mode);
        // A null result shows nothing further.
        if (object == null) {
        } else if (object instanceof ErrorModel) {
            Toast.makeText(context, R.string.register_login_neterror, Toast.LENGTH_SHORT).show();
        } else {
            switch (mode) {

                case 2:
                    LabelAutoListModel model = (LabelAutoListModel) object;
                    // Result 0 means success. Any other result shows the server's message and
                    // builds no chips.
                    if (model.getResult() == 0) {
                        initLayout(model);
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
