package com.weltania.newreviewsandroid.hotcompany.irecyclerview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.Data;
import com.weltania.newreviewsandroid.hotcompany.base.BaseEntity;
import com.weltania.newreviewsandroid.hotcompany.base.BaseViewHolder;
import com.weltania.newreviewsandroid.hotcompany.base.TUtil;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.ui.view.PullLoadMoreRecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A self-loading list of T for a screen whose layout holds the pull-to-refresh list R.id.list.
 * It is made with the screen before the screen has views, so it is no view itself: setView names
 * the row holder (whose type argument is T), takes over the screen's list and loads page 1; pulling
 * down loads page 1 again and scrolling to the end loads the next page, each page fetched by a T
 * with the parameters given to setParam.
 */
public class TRecyclerView<T extends BaseEntity.ListBean> implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    private Context context;

    private Map<String, String> param = new HashMap<String, String>();

    private Constructor<? extends BaseViewHolder<T>> holder;

    private int layoutId;

    private T bean;

    private PullLoadMoreRecyclerView list;

    private List<T> items = new ArrayList<T>();

    /**
     * The last page loaded.
     */
    private int page = 1;

    private RecyclerView.Adapter<BaseViewHolder<T>> adapter = new RecyclerView.Adapter<BaseViewHolder<T>>() {
        @Override
        public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
            return newHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder<T> vh, int position) {
            vh.onBindViewHolder(vh.itemView, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public TRecyclerView(Context context) {
        this.context = context;
    }

    public void setParam(String key, String value) {
        param.put(key, value);
    }

    public void setView(Class<? extends BaseViewHolder<T>> cla) {
        try {
            holder = cla.getConstructor(View.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(cla + " has no (View) constructor", e);
        }
        // A holder on an empty view tells the row layout and, by its type argument, the item type.
        BaseViewHolder<T> sample = newHolder(new View(context));
        layoutId = sample.getType();
        bean = TUtil.getT(sample, 0);
        bean.setParam(param);

        list = (PullLoadMoreRecyclerView) ((Activity) context).findViewById(R.id.list);
        list.setLinearLayout();
        list.setAdapter(adapter);
        list.setOnPullLoadMoreListener(this);
        list.setPullRefreshEnable(true);
        list.setPushRefreshEnable(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(page + 1);
    }

    private void load(final int at) {
        bean.getPageAt(at, new NetWorkCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object ob) {
                list.setPullLoadMoreCompleted();
                Data<T> data = (Data<T>) ob;
                if (data.getResult() != 0) {
                    return;
                }
                if (at == 1) {
                    items.clear();
                }
                if (data.dataresult != null) {
                    items.addAll(data.dataresult);
                }
                page = at;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String errorMsg) {
                list.setPullLoadMoreCompleted();
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }, context);
    }

    private BaseViewHolder<T> newHolder(View v) {
        try {
            return holder.newInstance(v);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
