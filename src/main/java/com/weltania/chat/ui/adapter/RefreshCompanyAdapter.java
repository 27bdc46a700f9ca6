/*
 * Backs a list of companies with a private copy of SurveyCompanyModel items. refresh replaces the
 * copy and addData appends to it, and both then ask the list view to redraw. getView inflates
 * item_refresh_company only when no recycled row is offered. It keeps the row's two text views in
 * a ViewHolder stored as the view's tag, then rebinds that holder to the company at the given
 * position.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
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
 * 有更新信息的公司: one row per company, its name and legal representative.
 */
public class RefreshCompanyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Callers' lists are copied in element by element, so later changes to those lists don't reach
     * the adapter until the next refresh or addData.
     */
    private List<SurveyCompanyModel> list = new ArrayList<SurveyCompanyModel>();

    public RefreshCompanyAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<SurveyCompanyModel> companies) {
        // The list is cleared before the null check, so refresh(null) empties the list instead of
        // keeping the old rows.
        list.clear();
        if (companies != null) {
            list.addAll(companies);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further batch after the current rows; a null batch adds nothing but still triggers
     * a redraw.
     */
    public void addData(List<SurveyCompanyModel> companies) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_refresh_company, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row keeps the holder from its first inflation; update overwrites both texts
        // and the model, so nothing from the previous company remains.
        holder.update(list.get(position));
        return convertView;
    }

    public class ViewHolder {
        private TextView name;
        private TextView legal;
        /**
         * Public, so code holding the row view can reach the bound company through getTag.
         */
        public SurveyCompanyModel model;

        ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.company_name);
            legal = (TextView) view.findViewById(R.id.company_legal);
        }

        void update(SurveyCompanyModel company) {
            model = company;
            name.setText(company.getCompanyname());
            legal.setText(company.getLegal());
        }
    }
}
