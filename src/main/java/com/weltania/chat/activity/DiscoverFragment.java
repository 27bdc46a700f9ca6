/*
 * Shows the discover page as a grid of seven entries, each pairing a text label with an icon
 * selector, rendered by DiscoverAdapter. The view is inflated in onCreateView and filled in
 * onActivityCreated, once the host activity is available for the adapter.
 */
package com.weltania.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.weltania.chat.R;
import com.weltania.chat.adapter.DiscoverAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverFragment extends Fragment {
    private View view;

    private GridView mGridView;
    private List<Map<String, Object>> mList;
    private DiscoverAdapter mAdapter;
    /**
     * Parallel to mDiscoverItemImage and matched by index; the loop in initView runs over this
     * array, so the icon array must be at least as long.
     */
    private String[] mItemExplainText = {"商业合作", "企业征信", "附近企业", "拜访签到",
            "贷款", "理财", "融资"};//item文字

    private int[] mDiscoverItemImage = {R.drawable.selector_discover_item1,
            R.drawable.selector_discover_item2, R.drawable.selector_discover_item3,
            R.drawable.selector_discover_item4, R.drawable.selector_discover_item5,
            R.drawable.selector_discover_item6, R.drawable.selector_discover_item7};//item图标

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化fragment的视图
        view =inflater.inflate(R.layout.fragment_discover, null, false);
        return view;
    }
    //视图创建后回调
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreateView because the adapter needs getActivity() and the
        // inflated view.
        initView();
    }

    private void initView() {
        mGridView = (GridView) view.findViewById(R.id.discover_gridview);
        mList = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < mItemExplainText.length; i++) {
            // Each entry carries "title" and "image" keys for the adapter to read.
            Map<String, Object> map = new HashMap<>();
            map.put("title", mItemExplainText[i]);
            map.put("image", mDiscoverItemImage[i]);
            mList.add(map);
        }
        mAdapter = new DiscoverAdapter(getActivity(), mList);
        mGridView.setAdapter(mAdapter);
    }

}
