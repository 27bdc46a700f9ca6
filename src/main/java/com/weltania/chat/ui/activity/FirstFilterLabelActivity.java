/*
 * Edits the labels of one label group, chosen by the type code passed under FILTER_KEY, and saves
 * them to the server and to local preferences. initData copies the user's stored groups into
 * labellist and pulls the chosen group's labels into showlabellist, which drives the FlowLayout. A
 * tap toggles a label's selected flag, a long press deletes it after confirmation, and the add
 * dialog appends new selected labels; each add or delete rebuilds the whole layout. The ok button
 * puts the edited labels back into labellist and posts all groups as JSON with mode 0. On success
 * updateView stores the groups, returns only the selected labels of each group to the caller,
 * marks the first filter as done and finishes.
 */
package com.weltania.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weltania.chat.R;
import com.weltania.chat.service.model.LableModel;
import com.weltania.chat.service.model.LoginModel;
import com.weltania.chat.service.model.NewFilterItemModel;
import com.weltania.chat.service.model.NewFilterListModel;
import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.net.UpdateProductHelper;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.constant.WeltaniaConstant;
import com.weltania.chat.ui.dialog.AddProductDialog;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.chat.ui.widget.FlowLayout;
import com.weltania.newreviewsandroid.WeltaniaChat;

import java.util.ArrayList;
import java.util.List;

import netlib.model.ErrorModel;
import netlib.net.DataJsonAsyncTask;

public class FirstFilterLabelActivity extends BaseWeltaniaActivity implements WeltaniaConstant {

    /**
     * Extra that names the group to edit; its value is compared with NewFilterItemModel.getType().
     */
    public static final String FILTER_KEY = "labeltype";
    /**
     * Result extra that carries the edited group's type code back to the caller.
     */
    public static final String SERCHTYPE = "serchtype";
    /**
     * Group type codes, compared as strings with getType().
     */
    public static final String UPSTREAM_LABLE_TYPE = "1";
    public static final String DOWNSTREAM_LABLE_TYPE = "2";
    public static final String COMPETE_LABLE_TYPE = "3";

    private View framlayoutview;

    private BackAndRightTextTitleView titleView;

    private FlowLayout flowLayout;

    private UserInfoModel userInfo;

    /**
     * Labels of the group being edited; each label view's tag is its index in this list, so the
     * list and the layout must change together.
     */
    private List<LableModel> showlabellist;

    /**
     * All groups in stored order; updateLabelInfo relies on its indexes matching those of
     * userInfo.getLabels().
     */
    private List<NewFilterItemModel> labellist;

    /**
     * Filled on a successful save with copies of each group that keep only the selected labels.
     */
    private List<NewFilterItemModel> filterlist;

    private AddProductDialog addLabelDialog;

    private RelativeLayout addLabel;

    private String labelType;

    private UpdateProductHelper updateLabelHelper;

    private Button ok;

    @Override
    protected void initData() {
        super.initData();

        labelType = getIntent().getStringExtra(FILTER_KEY);

        userInfo = UserInfoSharePreferences.getUserInfo(context);

        showlabellist = new ArrayList<LableModel>();

        labellist = new ArrayList<NewFilterItemModel>();

        filterlist = new ArrayList<NewFilterItemModel>();

        addLabelDialog = new AddProductDialog(context);

        updateLabelHelper = new UpdateProductHelper(context);

        // labellist starts in the same group order as the stored user info, which lets
        // updateLabelInfo replace a group by position.
        labellist.addAll(userInfo.getLabels());

        // Only the first group with a matching type is used; if none matches, the screen starts
        // with an empty list.
        for (NewFilterItemModel model : labellist) {
            if (model.getType().equals(labelType)) {
                showlabellist.addAll(model.getLabelsitems());
                break;
            }
        }

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_first_filter_lable);
        titleView = (BackAndRightTextTitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.profession_label);
        flowLayout = (FlowLayout) findViewById(R.id.first_filter_label_flowlayout);
        addLabel = (RelativeLayout) findViewById(R.id.add_label_layout);
        ok = (Button) findViewById(R.id.first_label_button);

        // Renders the starting labels, so showlabellist must already be filled by initData.
        updateLabelView();

    }

    @Override
    protected void initWidgetActions() {
        addLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addLabelDialog.show();
            }
        });
        // Each text confirmed in the add dialog goes through addNewLabel, which rejects
        // duplicates.
        addLabelDialog.setOnClickListener(new AddProductDialog.OnClickListener() {

            @Override
            public void back(String text, int position) {
                addNewLabel(text, position);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                updateLabelInfo();
            }
        });
    }

    private void setFirstFilter() {
        // commit writes synchronously, so the flag is stored before updateView calls finish.
        SharedPreferences perferences = getSharedPreferences("first_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perferences.edit();
        editor.putBoolean("isFirstFilter", false);
        editor.commit();
    }

    private void updateLabelInfo() {

        // Example: stored groups with types "1", "2", "3" and labelType "2" give i = 1, so
        // labellist[1] is replaced by a copy that keeps the icon and name but carries the edited
        // showlabellist.
        for (int i = 0; i < userInfo.getLabels().size(); i++) {
            NewFilterItemModel model = userInfo.getLabels().get(i);
            if (labelType.equals(model.getType())) {
                NewFilterItemModel newmodel = new NewFilterItemModel();
                newmodel.setType(labelType);
                newmodel.setSorticon(model.getSorticon());
                newmodel.setSortname(model.getSortname());
                newmodel.setLabelsitems(showlabellist);
                labellist.remove(i);
                labellist.add(i, newmodel);
                break;
            }
        }

        // The full set of groups is sent, not only the edited one; mode 0 is the value updateView
        // checks.
        updateLabelHelper.update(WeltaniaChat.getInstance().getuserid(), new Gson().toJson(labellist));
        asyncTask = new DataJsonAsyncTask(TAG, dataServiceHelper, updateLabelHelper);
        dataPool.execute(asyncTask, 0);
        showLoadDialog();

    }

    private void addNewLabel(String text, int postion) {
        // Newlines are stripped before the check, so "a\nb" and "ab" count as the same label; the
        // comparison is exact and case-sensitive.
        String addText = text.replace("\n", "");
        for (LableModel model : showlabellist) {
            if (model.getLabelname().equals(addText)) {
                Toast.makeText(this, "已添加，不可重复添加", Toast.LENGTH_LONG).show();
                return;
            }
        }
        LableModel model = new LableModel();
        model.setLabelname(addText);
        // New labels start selected, so they reach the result unless the user toggles them off.
        model.setSelected(1);
        showlabellist.add(model);
        updateLabelView();

    }

    private void updateLabelView() {
        // Every view is recreated from showlabellist, so tags stay equal to list indexes after
        // adds and removals.
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        for (int i = 0; i < showlabellist.size(); i++) {
            LableModel model = showlabellist.get(i);
            View framlayoutview = LayoutInflater.from(context).inflate(R.layout.item_new_tag, null);
            final TextView flowText = (TextView) framlayoutview.findViewById(R.id.framlayout_text);
            // Click and long-press handlers find their label through this index tag.
            framlayoutview.setTag(i);
            flowText.setText(model.getLabelname());
            textViewBg(flowText, i);
            initAction(framlayoutview, flowText);
            flowLayout.addView(framlayoutview);

        }
    }

    private void initAction(View layoutview, final TextView flowText) {
        layoutview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Toggles between 0 and 1, and any other non-zero value becomes 0; indexes don't
                // change, so only this label's colour is updated.
                int index = (Integer) arg0.getTag();
                showlabellist.get(index).setSelected(showlabellist.get(index).getSelected() == 0 ? 1 : 0);
                textViewBg(flowText, index);
            }
        });

        layoutview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View arg0) {
                final PublicDialog dialog = new PublicDialog(context, R.style.my_dialog);

                dialog.setText("提示", "删除该标签");
                dialog.setListener(new PublicDialog.callBack() {

                    @Override
                    public void onRightClick() {

                        // Declared int so that List.remove(int) removes by position rather than
                        // searching for an Integer object; the rebuild that follows renumbers the
                        // tags.
                        int postion = (Integer) arg0.getTag();
                        showlabellist.remove(postion);
                        updateLabelView();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                });

                dialog.show();
                // Returning true consumes the long press, so the click listener does not also
                // toggle the label.
                return true;
            }
        });
    }

    private void textViewBg(TextView flowText, int position) {
        // 0 means unselected; any other value gets the selected colour.
        if (showlabellist.get(position).getSelected() == 0) {
            flowText.setTextColor(context.getResources().getColor(R.color.new_tag_normal));
        } else {
            flowText.setTextColor(context.getResources().getColor(R.color.new_tag_selcter));
        }
    }

    private void saveLableAndFilterBack() {
        NewFilterListModel backmodel = new NewFilterListModel();
        // Re-reads the stored user info and replaces only its groups with labellist before saving.
        UserInfoModel loginmodel = UserInfoSharePreferences.getUserInfo(this);
        loginmodel.setLabels(labellist);
        UserInfoSharePreferences.saveUserInfo(loginmodel, context);

        for (NewFilterItemModel model : loginmodel.getLabels()) {
            NewFilterItemModel newmodel = new NewFilterItemModel();
            List<LableModel> list = new ArrayList<LableModel>();
            newmodel.setSorticon(model.getSorticon());
            newmodel.setSortname(model.getSortname());
            newmodel.setType(model.getType());
            for (LableModel label : model.getLabelsitems()) {
                // Only labels whose flag is exactly 1 go into the result.
                if (label.getSelected() == 1) {
                    list.add(label);
                }
            }
            newmodel.setLabelsitems(list);
            filterlist.add(newmodel);
        }
        backmodel.setLabels(filterlist);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FilterActivity.FILTER_KEY, backmodel);
        bundle.putString(SERCHTYPE, labelType);
        intent.putExtras(bundle);
        // The caller gets a NewFilterListModel under FilterActivity.FILTER_KEY and the edited type
        // under SERCHTYPE; finishing is left to updateView.
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void updateView(Object object, int mode) {
        super.updateView(object, mode);
        if (object == null) {
            Toast.makeText(this, R.string.load_data_error, Toast.LENGTH_SHORT).show();
        } else if (object instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) object;
            Toast.makeText(this, errorModel.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (mode == 0) {
            LoginModel model = (LoginModel) object;
            // On success the order is message, save and result, first-filter flag, then finish; on
            // a non-zero result nothing is shown and the screen stays open.
            if (model.getResult() == 0) {
                Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                saveLableAndFilterBack();
                setFirstFilter();
                finish();
            }
        }

    }

}
