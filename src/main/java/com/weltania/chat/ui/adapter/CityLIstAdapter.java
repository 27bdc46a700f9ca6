/*
 * Lists CityItemModel rows grouped under header letters, lets the user tick cities up to a shared
 * limit, and returns the ticked ones as LableModel labels. getSections builds the fast-scroll
 * section index into two sparse maps that the other SectionIndexer methods read. The selection
 * lives on each model, so it survives row recycling and is what getSelectData collects.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.weltania.chat.Constant;
import com.weltania.chat.R;
import com.weltania.chat.service.model.CityItemModel;
import com.weltania.chat.service.model.LableModel;

import java.util.ArrayList;
import java.util.List;

public class CityLIstAdapter extends BaseAdapter implements SectionIndexer {

	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private List<String> list;
	private List<CityItemModel> citylist;
	private Context mContext;
	/**
	 * Number of labels already chosen, seeded by the caller and shared by all rows; clicks raise
	 * or lower it, and ticking stops once it reaches Constant.MAX_LABEL_COUNT.
	 */
	private int currentTagCount = 0;


	public CityLIstAdapter(Context context,int currentTagCount) {

		mContext = context;
		citylist = new ArrayList<>();
		this.currentTagCount =  currentTagCount;
	}

	@Override
	public int getCount() {
		return citylist.size();
	}

	@Override
	public Object getItem(int position) {
		return citylist.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_tag, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.updata(citylist.get(position), position);
		return convertView;
	}

	public void refreshData(List<CityItemModel> list){
		this.citylist.clear();
		// Copies the entries into the adapter's own list, so later changes to the caller's list do
		// not affect the rows.
		this.citylist.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getPositionForSection(int section) {
		// Reads the map filled by getSections, which must run first because the map is created
		// there; a section not in the map yields 0.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Object[] getSections() {
		// Section 0 is always the search header at position 0; from position 1 on, a new section
		// starts whenever the header differs from the last section title. For headers [x, A, A, B]
		// this gives sections [search, A, B], with A starting at 1 and B at 3, and positions 1, 2,
		// 3 mapped to sections 1, 1, 2.
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		list = new ArrayList<String>();
		list.add(mContext.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = ((CityItemModel) getItem(i)).getHeader();
			int section = list.size() - 1;
			if (list.get(section) != null && !list.get(section).equals(letter)) {
				list.add(letter);
				section = section + 1;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	public List<LableModel> getSelectData(){
		List<LableModel> selectedList = new ArrayList<>();
		for (int i = 0; i < citylist.size(); i++){
			if (citylist.get(i).isSelected()){
				LableModel lable = new LableModel();
				// Only the city name is carried over, and every returned label is marked selected
				// with 1.
				lable.setLabelname(citylist.get(i).getCity());
				lable.setSelected(1);
				selectedList.add(lable);
			}
		}
		return selectedList;
	}
	
	public class ViewHolder{
		
		private TextView headerText;
		private TextView cityText;
		private ImageView selectedImg;
		private RelativeLayout clickLayout;
		
		public ViewHolder(View view) {
			headerText = (TextView) view.findViewById(R.id.text_header);
			cityText = (TextView) view.findViewById(R.id.text_city_name);
			selectedImg = (ImageView) view.findViewById(R.id.img_selected);
			clickLayout = (RelativeLayout) view.findViewById(R.id.layout_click);
		}


		public void updata(final CityItemModel model, int position){
			String header = model.getHeader();
			// show the header only on the first item of each group
			if (position == 0
					|| (header != null && !header.equals(((CityItemModel) getItem(position - 1)).getHeader()))) {
				if ("".equals(header)) {
					headerText.setVisibility(View.GONE);
				} else {
					headerText.setVisibility(View.VISIBLE);
					headerText.setText(header);
				}
			} else {
				headerText.setVisibility(View.GONE);
			}
			cityText.setText(model.getCity());
			headerText.setText(model.getHeader());
			if (model.isSelected()){
				selectedImg.setImageResource(R.drawable.img_city_selected_check);
			}else {
				selectedImg.setImageResource(R.drawable.img_city_selected_normal);
			}
			// The listener is set on every bind so it acts on the model now shown, not on the one
			// this recycled row held before.
			clickLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (model.isSelected()){
						// Unticking frees a slot; ticking succeeds only while the count is below
						// the limit, otherwise a toast is shown and nothing changes. The icon is
						// updated directly, without redrawing the list.
						currentTagCount--;
						model.setSelected(false);
						selectedImg.setImageResource(R.drawable.img_city_selected_normal);
					}else{
						if (currentTagCount < Constant.MAX_LABEL_COUNT) {
							currentTagCount++;
							model.setSelected(true);
							selectedImg.setImageResource(R.drawable.img_city_selected_check);
						} else {
							Toast.makeText(mContext, "已到最大标签数量，不可再次添加", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	
	
}
