// Stand-in for MuPDF's outline list adapter: one row per outline entry, indented by its level, with its page.
package com.miverel.mupdf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class OutlineAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final OutlineItem[] items;

	/** items may be null: the document has no outline. */
	public OutlineAdapter(LayoutInflater inflater, OutlineItem[] items) {
		this.inflater = inflater;
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.length;
	}

	public Object getItem(int position) {
		return items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		OutlineItem item = items[position];
		StringBuilder indent = new StringBuilder();
		for (int i = 0; i < item.level; i++) {
			indent.append("    ");
		}
		((TextView) v.findViewById(android.R.id.text1)).setText(indent + item.title);
		((TextView) v.findViewById(android.R.id.text2)).setText(String.valueOf(item.page + 1));
		return v;
	}
}
