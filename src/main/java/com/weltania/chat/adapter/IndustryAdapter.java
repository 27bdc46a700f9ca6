/*
 * Shows a list of strings in a GridView and evens out the heights of neighbouring cells. Each
 * newly inflated cell gets a global-layout listener through its ViewHolder. After layout, a cell
 * at an odd position compares its height with the cell just before it, and the shorter of the two
 * is raised to match. The cell's position and root view reach that listener through view tags,
 * which getView refreshes on every bind so recycled cells report their current position.
 */
package com.weltania.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;

import java.util.ArrayList;

public class IndustryAdapter extends BaseAdapter {

    private ArrayList<String> mArrayList;
    private Context mContent;
    private LayoutInflater inflater;
    /**
     * Grid this adapter fills; the layout listener looks up the left neighbour among its visible
     * children.
     */
    private GridView mGridView;

    public IndustryAdapter(ArrayList<String> mArrayList, Context mContent, GridView gridView) {
        this.mArrayList = mArrayList;
        this.mContent = mContent;
        this.inflater = LayoutInflater.from(mContent);
        this.mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            Log.d("TAG", "convertView为空-:");
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_view_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.gridview_textview);
            holder.imageView = (ImageView) convertView.findViewById(R.id.close_image);
            convertView.setTag(holder);
            // The listener is added only when a cell is first inflated; it stays attached to that
            // view and keeps firing after the view is recycled for other positions.
            holder.update();
        } else {
            Log.d("TAG", "convertView不为空-:");
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(mArrayList.get(position));
        // The text view's tag holds the cell root and the image's tag holds the current position;
        // the listener reads both, so they are reset on every bind.
        holder.textView.setTag(convertView);
        holder.imageView.setTag(Integer.valueOf(position));
        return convertView;
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;

        public ViewHolder() {

        }

        public void update() {
            textView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            int position = (Integer) imageView.getTag();
                            Log.d("TAG", "position-:" + position);
                            // Only odd, positive positions act, each treated as the right-hand
                            // cell whose left neighbour is position - 1; even positions and
                            // position 0 do nothing.
                            if (position > 0 && position % 2 == 1) {
                                Log.d("TAG", "position=:" + position);
                                // v is the cell root stored in the text view's tag, and its height
                                // is compared with the left neighbour's.
                                View v = (View) textView.getTag();

                                int height = v.getHeight();

                                // getChildAt takes an index among visible children, hence the
                                // offset: position 5 with first visible position 2 gives child 2.
                                // A neighbour that is not on screen yields null and the pass
                                // stops.
                                View view = mGridView.getChildAt(position - 1 - mGridView.getFirstVisiblePosition());// 取出同一行左侧的单元格
                                if (view == null) {
                                    return;
                                }
                                int lastheight = view.getHeight();
                                // Equal heights leave both cells untouched; the replacement params
                                // keep full width and set only the height.
                                if (height > lastheight) {
                                    view.setLayoutParams(new AbsListView.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, height));// 拉高左侧单元格，让它和右侧单元格同高
                                } else if (height < lastheight) {
                                    v.setLayoutParams(new AbsListView.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, lastheight));// 拉高右侧单元格，让它和左侧单元格同高
                                }
                            }
                        }
                    });
        }
    }

}
