/*
 * Abstract BaseAdapter that holds the row list, an inflater built from the context and a
 * BitmapManager for subclasses. Count and item lookups tolerate a null list and out-of-range
 * positions, and each item id is simply its position.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.elbevia.t_base.common.BitmapManager;

import java.util.List;

/**
 * 列表适配器的基类：持有数据列表、LayoutInflater和图片加载器，子类实现getView
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<? extends Object> list;
	protected BitmapManager bmpManager;

	public MyBaseAdapter(Context context, List<? extends Object> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.bmpManager = new BitmapManager();
	}

	public List<? extends Object> getList() {
		return list;
	}

	/**
	 * 更换数据列表，之后需调用notifyDataSetChanged
	 */
	public void setList(List<? extends Object> list) {
		// The list is kept by reference, so later changes to it reach the adapter without another
		// call to setList.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is outside
		// 0..size-1, e.g. position 3 in a list of 3 items.
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
