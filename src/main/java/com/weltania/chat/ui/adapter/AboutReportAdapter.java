/*
 * Lists reports as rows showing title, source and time from a list it owns, which refresh replaces
 * and addAllData extends.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.ReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关报道: one row per report, its title, source and date.
 */
public class AboutReportAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ReportModel> list = new ArrayList<ReportModel>();

    public AboutReportAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the list even when given null, so null clears the rows.
     */
    public void refresh(List<ReportModel> reports) {
        list.clear();
        if (reports != null) {
            list.addAll(reports);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends, for loading further pages. Unlike refresh, it needs a non-null list, since
     * ArrayList.addAll throws on null.
     */
    public void addAllData(List<ReportModel> reports) {
        list.addAll(reports);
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
            // Recycled rows are reused, and all three texts are set on every bind, so no stale
            // text carries over.
            convertView = inflater.inflate(R.layout.item_about_report, parent, false);
        }
        ReportModel report = list.get(position);
        ((TextView) convertView.findViewById(R.id.report_title)).setText(report.getTitle());
        ((TextView) convertView.findViewById(R.id.report_source)).setText(report.getSource());
        ((TextView) convertView.findViewById(R.id.report_time)).setText(report.getReporttime());
        return convertView;
    }
}
