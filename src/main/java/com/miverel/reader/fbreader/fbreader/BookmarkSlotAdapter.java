package com.miverel.reader.fbreader.fbreader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The five bookmark slots of the bookmark screens: each row shows the slot's "title" and "info"
 * from the screen's rows (maps with title, info and index).
 */
abstract class BookmarkSlotAdapter extends BaseAdapter {
	private final LayoutInflater inflater;

	BookmarkSlotAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	abstract List<?> getItems();

	public int getCount() {
		return getItems().size();
	}

	public Object getItem(int position) {
		return getItems().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		Map<?, ?> item = (Map<?, ?>) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(item.get("title")));
		((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(item.get("info")));
		return row;
	}
}
