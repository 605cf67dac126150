/*
 * Binds ChoiceMO items to a grid of checkboxes in which at most one is checked. Each checkbox id
 * is mark plus its position, and temp holds the id of the checked one. Checking a cell stores its
 * id and item and redraws the grid so the others uncheck. Unchecking the stored cell clears both
 * values. setTemp and setChoiceMO let the page preset a selection; only temp decides what is drawn
 * as checked, so the two should agree.
 */
package com.elbevia.t_base.ui.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.elbevia.t_base.util.ChoiceMO;
import com.elbevia.teacher.R;

import java.util.List;

/**
 * 单选列表（网格）：每格一个CheckBox，其id为 mark + position，勾选一格时取消其它格。
 * 由页面的点击事件切换CheckBox，当前选中的项由getChoiceMO取得。列表元素须为ChoiceMO
 */
public class SingleChoiceAdapter extends MyBaseAdapter {

	private ViewHolder holder = null;
	/** CheckBox id 的起始值 */
	private int mark;
	/** 选中格的CheckBox id，-1为未选 */
	private int temp = -1;
	/** 选中的项，null为未选 */
	private ChoiceMO choiceMO;

	public SingleChoiceAdapter(Context context, List<? extends Object> list, int mark) {
		super(context, list);
		this.mark = mark;
	}

	public ChoiceMO getChoiceMO() {
		return choiceMO;
	}

	public void setChoiceMO(ChoiceMO choiceMO) {
		this.choiceMO = choiceMO;
	}

	/**
	 * 设置选中格的CheckBox id（mark + position）
	 */
	public void setTemp(int temp) {
		// Does not change choiceMO and does not redraw; pair it with setChoiceMO and
		// notifyDataSetChanged.
		this.temp = temp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChoiceMO choice = (ChoiceMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.single_choice_item, null);
			convertView.setTag(holder);
			holder.single_choice_chbox = (CheckBox) convertView.findViewById(R.id.single_choice_chbox);
			// 点击交给所在的格子
			holder.single_choice_chbox.setFocusable(false);
			holder.single_choice_chbox.setClickable(false);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With mark 100, position 3 gets id 103, and calling setTemp(103) preselects that cell.
		final int id = mark + position;
		holder.single_choice_chbox.setId(id);
		holder.single_choice_chbox.setText(choice.getValue());
		// 先去掉监听，复用的格子设置勾选状态时不触发
		holder.single_choice_chbox.setOnCheckedChangeListener(null);
		// Only the cell whose id equals temp is checked.
		holder.single_choice_chbox.setChecked(id == temp);
		holder.single_choice_chbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					temp = id;
					// The item is stored together with the id, so getChoiceMO needs no lookup in
					// the list.
					choiceMO = choice;
					// 刷新以取消其它格的勾选
					notifyDataSetChanged();
				} else if (temp == id) {
					// Unchecking a cell other than the stored one leaves the selection intact.
					temp = -1;
					choiceMO = null;
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public CheckBox single_choice_chbox;
	}
}
