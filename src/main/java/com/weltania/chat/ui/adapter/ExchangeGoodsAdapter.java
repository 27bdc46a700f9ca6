/*
 * Lists goods that can be exchanged for points, showing title, price, remaining count and picture.
 * Callers fill it with refreshData or addData and register a doExChangeListener, which receives
 * the item's points, gift id and type when its exchange button is pressed. A press does nothing
 * until a listener is set.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.GoodsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExchangeGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsModel> list = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions avatarOptions;

    public ExchangeGoodsAdapter(Context context){

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // gift_default stands in while loading, for an empty address and on failure, with memory
        // and disk caching.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gift_default)
                .showImageForEmptyUri(R.drawable.gift_default)
                .showImageOnFail(R.drawable.gift_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder ;
        if (view == null){
            view = inflater.inflate(R.layout.goods_item_layoyt, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // The holder looks the item up by position in the adapter's own list.
        holder.update(i);
        return view;
    }

    public class ViewHolder{

        private TextView goodsname;
        private TextView goodsvalue;
        private TextView goodscount;
        private TextView goodsexchange;
        private ImageView goodsavatar;

        public ViewHolder(View convertView){

            goodsname = (TextView) convertView.findViewById(R.id.goods_name);
            goodsvalue = (TextView) convertView.findViewById(R.id.goods_value);
            goodscount = (TextView) convertView.findViewById(R.id.goods_left);
            goodsexchange = (TextView) convertView.findViewById(R.id.do_exchange);
            goodsavatar = (ImageView) convertView.findViewById(R.id.goods_avatar);
        }

        public void update(int position){

            final GoodsModel model = list.get(position);

            goodsname.setText(model.getTitle());

            String value  = model.getIntegral() + " 积分";
            SpannableString gv = new SpannableString(value);
            // The last two characters, the unit, are drawn at 12dp and everything before them at
            // 18dp, in dip because of the true flag. For points "500" the text "500 积分" has length
            // 6, so "500 " gets 18dp and the unit 12dp.
            gv.setSpan(new AbsoluteSizeSpan(18, true), 0, value.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            gv.setSpan(new AbsoluteSizeSpan(12, true), value.length() - 2, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goodsvalue.setText(gv);

            String count = "剩余:  " + model.getSurplus() + "份";
            goodscount.setText(count);

            imageLoader.displayImage(model.getImage(), goodsavatar, avatarOptions);

            // A new listener per bind captures this row's model; it reads the adapter's listener
            // field at click time, so a listener set later still takes effect.
            goodsexchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null){

                        listener.exchange(model.getIntegral(), model.getGiftid(), model.getGifttype());
                    }
                }
            });

        }
    }

    /**
     * Null until setExchangeListener is called; the click handler checks for null first.
     */
    private doExChangeListener listener;

    public void setExchangeListener(doExChangeListener exChangeListener) {
        this.listener = exChangeListener;
    }

    public interface doExChangeListener{

        /**
         * costvalue is the item's points value as a String, passed on unchanged from the model.
         */
        void exchange(String costvalue, int giftId, int type);
    }

    public void refreshData(List<GoodsModel> list){

        // Copies into the adapter's own list; addData below appends instead of clearing.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<GoodsModel> mapList) {
        this.list.addAll(mapList);
        notifyDataSetChanged();
    }
}
