/*
 * Lets the user edit one text value and send it back to the caller, or pick a company from a
 * server search. initData reads the extras and builds the empty adapter, initViews finds the
 * views, and initWidgetActions configures them from type and text. That order matters, since
 * initWidgetActions reads all of that state. mCompanies and mCompanyAdapter are filled and cleared
 * together, so a tapped row's position also indexes its company model.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.weltania.chat.ui.activity.BaseWeltaniaActivity;
import com.weltania.chat.ui.view.BackAndRightTextTitleView;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.SearchCompanyItemModel;
import com.weltania.newreviewsandroid.service.net.data.SearchCompanyListModel;
import com.weltania.newreviewsandroid.service.net.route.SearchCompanyByName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits one field of the company claim form and hands it back with setResult(RESULT_OK) as the
 * "result" extra. Extras: "type" (1 company, 2 licence number, 3 contact person, 4 contact phone)
 * and "text" (the current value).
 * <p>
 * The company can't be typed freely, because the claim needs its id: the right button searches
 * companies by the typed name and tapping a found company returns its name as "result" and its id
 * as "companyid". For the other types the right button returns the typed text.
 */
public class UpDateCompanyNameActivity extends BaseWeltaniaActivity {

    public static final String TYPE = "type";
    public static final String TEXT = "text";
    public static final String RESULT = "result";
    public static final String COMPANYID = "companyid";

    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_BUSINESS = 2;
    public static final int TYPE_CONTACTS = 3;
    public static final int TYPE_PHONE = 4;

    /**
     * Sent as pagesize with pageindex fixed at 1; only this first page is ever requested.
     */
    private static final int PAGE_SIZE = 20;

    private BackAndRightTextTitleView mTitle;
    private EditText mEdit;
    private ListView mCompanyList;
    private ArrayAdapter<String> mCompanyAdapter;
    /**
     * Parallel to mCompanyAdapter: row i of the list shows the name of mCompanies.get(i).
     */
    private List<SearchCompanyItemModel> mCompanies = new ArrayList<SearchCompanyItemModel>();
    private int type;
    private String text;

    @Override
    protected void initData() {
        super.initData();
        // A missing extra falls back to the company search mode.
        type = getIntent().getIntExtra(TYPE, TYPE_COMPANY);
        text = getIntent().getStringExtra(TEXT);
        // Created before the views exist and attached to the list in initWidgetActions.
        mCompanyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_update_company_name);
        mTitle = (BackAndRightTextTitleView) findViewById(R.id.update_title);
        mEdit = (EditText) findViewById(R.id.update_text);
        mCompanyList = (ListView) findViewById(R.id.update_company_list);
    }

    @Override
    protected void initWidgetActions() {
        // An unknown type such as 7 takes the company title here, but every other check compares
        // with TYPE_COMPANY exactly, so it gets the save button, a hidden list, and returns typed
        // text.
        switch (type) {
            case TYPE_BUSINESS:
                mTitle.setTitle(R.string.update_business_title);
                break;
            case TYPE_CONTACTS:
                mTitle.setTitle(R.string.update_contacts_title);
                break;
            case TYPE_PHONE:
                mTitle.setTitle(R.string.update_phone_title);
                // Only the phone mode switches the keyboard to a phone pad.
                mEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            default:
                mTitle.setTitle(R.string.update_company_title);
                break;
        }
        mTitle.setRightText(type == TYPE_COMPANY ? R.string.update_search : R.string.update_save);
        if (!TextUtils.isEmpty(text)) {
            mEdit.setText(text);
            // Puts the cursor after the prefilled text, e.g. "Acme" puts it at 4.
            mEdit.setSelection(text.length());
        }
        mCompanyList.setAdapter(mCompanyAdapter);
        mCompanyList.setVisibility(type == TYPE_COMPANY ? View.VISIBLE : View.GONE);

        mTitle.setLeftClickListener(new BackAndRightTextTitleView.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setRightClickListener(new BackAndRightTextTitleView.RightClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an input of only spaces count as empty, which shows the hint
                // toast.
                String value = mEdit.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(context, R.string.update_empty_hint, Toast.LENGTH_SHORT).show();
                } else if (type == TYPE_COMPANY) {
                    // Searching does not close the screen; a result is returned only when a row is
                    // tapped.
                    searchCompany(value);
                } else {
                    Intent data = new Intent();
                    data.putExtra(RESULT, value);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mCompanyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because the adapter and mCompanies are filled in the same order in
                // searchCompany.
                SearchCompanyItemModel item = mCompanies.get(position);
                Intent data = new Intent();
                data.putExtra(RESULT, item.getCompanyname());
                // The id is sent as a String, so callers must read it with getStringExtra.
                data.putExtra(COMPANYID, String.valueOf(item.getCompanyid()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Shows the first page of companies whose name matches; nothing found shows a toast.
     */
    private void searchCompany(String name) {
        showLoadDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("searchkey", name);
        map.put("pagesize", "" + PAGE_SIZE);
        map.put("pageindex", "1");
        SearchCompanyByName.searchCompany(context, getLocalClassName(), map, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadDialog();
                // Any other payload is ignored, and the previous results stay on screen.
                if (!(data instanceof SearchCompanyListModel)) {
                    return;
                }
                SearchCompanyListModel model = (SearchCompanyListModel) data;
                // A nonzero result shows the server message and keeps the previous results.
                if (model.getResult() != 0) {
                    Toast.makeText(context, model.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both lists are cleared together so positions stay aligned; a null dataresult
                // leaves them empty and leads to the "none" toast below.
                mCompanies.clear();
                mCompanyAdapter.clear();
                if (model.getDataresult() != null) {
                    for (SearchCompanyItemModel item : model.getDataresult()) {
                        mCompanies.add(item);
                        mCompanyAdapter.add(item.getCompanyname());
                    }
                }
                if (mCompanies.isEmpty()) {
                    Toast.makeText(context, R.string.update_company_none, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String error) {
                hideLoadDialog();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
