/*
 * Feeds a ListView with company search results, one row per SearchCreditItemModel showing only the
 * company name. getView inflates or recycles a row, and the FindHolder stored in the row's tag
 * rebinds it to the item at the given position by reading the adapter's shared list. refresh
 * replaces the list contents and tells the view to redraw.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.SearchCreditItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CerSearchCompanyAdapter extends BaseAdapter {
    private List<SearchCreditItemModel> list;

    private Context context;

    private OnFollowListener listener;

    private DisplayImageOptions avatarOptions;


    public interface OnFollowListener {
        void onFollow(SearchCreditItemModel data);
    }

    /**
     * The list starts with ten entries that are all the same model object, so getCount is 10 and
     * every row shows the same name until refresh replaces them.
     */
    public CerSearchCompanyAdapter(Context context) {
        list = new ArrayList<SearchCreditItemModel>();
        this.context = context;

        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team)		//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.team)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.team)	//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)				//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)					//设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)			//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(0))	//是否设置为圆角，弧度为多少
                .build();							//创建配置过得DisplayImageOption对象

        SearchCreditItemModel model = new SearchCreditItemModel();
        model.setCompanyname("示例公司1");
        model.setCompanyid("1234");
        model.setLocation("北京");
        model.setUrl("http://www.baidu.com");
        model.setIndustry("计算机");
        for (int i = 0; i < 10; i++) {
            list.add(model);
        }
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
        // Positions double as ids, so an id names a slot rather than an item and changes meaning
        // after refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindHolder holder;
        // A null convertView means there is no row to recycle; the new holder is kept in the tag
        // so later calls skip the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.companylist_item, null);
            convertView.setTag((holder = new FindHolder(convertView)));
        } else {
            holder = (FindHolder) convertView.getTag();
        }
        holder.update(position);
        return convertView;
    }

    /**
     * Clears before adding, so the passed list fully replaces the old rows; notifyDataSetChanged
     * makes the ListView call getView again.
     */
    public void refresh(List<SearchCreditItemModel> datas) {
        list.clear();
        list.addAll(datas);

        notifyDataSetChanged();
    }

    public void setListener(OnFollowListener listener) {
        this.listener = listener;
    }

    public class FindHolder {
        private View view;

        private TextView companyName;

        private SearchCreditItemModel data;

        public FindHolder(View view) {
            this.view = view;

            companyName = (TextView) view.findViewById(R.id.companyName);

        }

        /**
         * Reads from the outer adapter's list, so position must be below getCount; the item is
         * kept in data so getData returns what the row currently shows.
         */
        public void update(int position) {
            SearchCreditItemModel modle = list.get(position);
            this.data = modle;
            companyName.setText(modle.getCompanyname());
        }

        public SearchCreditItemModel getData() {
            return data;
        }

        public void setData(SearchCreditItemModel data) {
            this.data = data;
        }
    }
}
