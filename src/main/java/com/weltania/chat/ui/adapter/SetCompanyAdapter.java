/*
 * Lists companies by name, one text view per row, with the name parsed as HTML so markup in it is
 * rendered instead of shown as tags. refresh replaces the list whole. Rows are reused when
 * offered, but the text view is looked up again on every bind instead of being cached.
 */
package com.weltania.chat.ui.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SurveyCompanyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司名搜索结果: one row per company found; the name may carry HTML highlighting of the search
 * key.
 */
public class SetCompanyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SurveyCompanyModel> list = new ArrayList<SurveyCompanyModel>();

    public SetCompanyAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<SurveyCompanyModel> companies) {
        list.clear();
        // A null result leaves the list empty, so getCount returns 0 and no rows show.
        if (companies != null) {
            list.addAll(companies);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_set_company, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.company_name);
        String companyName = list.get(position).getCompanyname();
        // Only non-null names reach Html.fromHtml, and a null name gives an empty row; for
        // example, "A<b>B</b>" shows as AB with B in bold.
        name.setText(companyName == null ? "" : Html.fromHtml(companyName));
        return convertView;
    }
}
