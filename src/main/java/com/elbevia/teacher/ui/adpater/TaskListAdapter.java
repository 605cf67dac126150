/*
 * Shows the user's tasks with name, reward and a state label, and sends taps on the state area to
 * a matching screen. getView picks the label from getOneTime, getFinished and the task id.
 * ButClickListener later chooses where to go only from that label text and the id, so the labels
 * set here must match the strings compared in onClick exactly. Finished one-time tasks show "已完成",
 * which onClick matches in neither branch, so tapping them does nothing.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.ui.MyInfomationActivity;
import com.elbevia.teacher.ui.QualificationsauthenticationActivity;
import com.elbevia.teacher.ui.SettingFeedbackActivity;
import com.elbevia.teacher.ui.TaskExplainActivity;
import com.elbevia.teacher.ui.TeacherIntroductionActivity;
import com.elbevia.teacher.ui.TeacheringInfoActivity;
import com.elbevia.teacher.util.Task;

import java.util.List;

/**
 * 任务适配器
 */
public class TaskListAdapter extends MyBaseAdapter {

	static class ViewHolder {
		public TextView item_task_title;
		public TextView item_task_info;
		public TextView item_task_state;
		public LinearLayout item_task_state_li;
		public ImageView item_task_state_image;
	}

	private ViewHolder holder = null;

	public TaskListAdapter(Context context, List<? extends Object> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Task task = (Task) getList().get(position);
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.main_task_list_item, null);
			view.setTag(holder);

			holder.item_task_title = (TextView) view
					.findViewById(R.id.item_task_title);
			holder.item_task_info = (TextView) view
					.findViewById(R.id.item_task_info);
			holder.item_task_state = (TextView) view
					.findViewById(R.id.item_task_state);
			holder.item_task_state_li = (LinearLayout) view
					.findViewById(R.id.item_task_state_li);
			holder.item_task_state_image = (ImageView) view
					.findViewById(R.id.item_task_state_image);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.item_task_title.setText(task.getTaskName());
		// A score of 10 is shown as "+10教誉".
		holder.item_task_info.setText("+" + task.getTaskScore() + "教誉");
		// 一次性任务
		if (task.getOneTime().equals("1")) {
			// Text colors are set in every branch because a recycled view may carry the colors of
			// a row in another state.
			if (task.getFinished().equals("1")) {
				// 任务已经做完
				holder.item_task_state.setText("已完成");
				holder.item_task_state.setTextColor(context.getResources()
						.getColor(R.color.true_dimgray2));
				holder.item_task_info.setTextColor(context.getResources()
						.getColor(R.color.task_txt));
				// 可点击按钮右边的小图标
				holder.item_task_state_image.setVisibility(View.GONE);
				// View.OnClickListener图片响应监听事件
				ButClickListener but = new ButClickListener(task,
						holder.item_task_state.getText().toString());
				// A listener is attached even here, but its "已完成" label reaches no branch in
				// onClick.
				holder.item_task_state_li.setOnClickListener(but);

			} else {// 未完成
				// Unfinished one-time tasks with ids "2" to "6" get a direct-link label; any other
				// id gets the explain label.
				if (task.getId().equals("2") || task.getId().equals("3")
						 || task.getId().equals("4") || task.getId().equals("5")
						|| task.getId().equals("6") ) {
					holder.item_task_state.setText("立即前往");
					holder.item_task_state.setTextColor(context.getResources()
							.getColor(R.color.true_blue));
					holder.item_task_info.setTextColor(context.getResources()
							.getColor(R.color.true_dimgray2));
					holder.item_task_state_image.setVisibility(View.VISIBLE);
					// 按钮响应监听事件
					ButClickListener but = new ButClickListener(task,
							holder.item_task_state.getText().toString());
					holder.item_task_state_li.setOnClickListener(but);
				} else {
					holder.item_task_state.setText("查看说明");
					holder.item_task_state.setTextColor(context.getResources()
							.getColor(R.color.true_blue));
					holder.item_task_info.setTextColor(context.getResources()
							.getColor(R.color.true_dimgray2));
					holder.item_task_state_image.setVisibility(View.VISIBLE);
					ButClickListener but = new ButClickListener(task,
							holder.item_task_state.getText().toString());
					holder.item_task_state_li.setOnClickListener(but);
				}
			}
		} else if (task.getOneTime().equals("0")) {
			// 重复性任务
			if (task.getId().equals("17")) {
				// 意见反馈
				// 立即前往
				holder.item_task_state.setText("立即前往");
				holder.item_task_state.setTextColor(context.getResources()
						.getColor(R.color.true_blue));
				holder.item_task_info.setTextColor(context.getResources()
						.getColor(R.color.true_dimgray2));
				holder.item_task_state_image.setVisibility(View.VISIBLE);
				// 按钮响应监听事件
				ButClickListener but = new ButClickListener(task,
						holder.item_task_state.getText().toString());
				holder.item_task_state_li.setOnClickListener(but);
			} else {
				// 常规重复性任务
				// 查看说明
				holder.item_task_state.setText("查看说明");
				holder.item_task_state.setTextColor(context.getResources()
						.getColor(R.color.true_blue));
				holder.item_task_info.setTextColor(context.getResources()
						.getColor(R.color.true_dimgray2));
				// 小图标
				holder.item_task_state_image.setVisibility(View.VISIBLE);
				// View.OnClickListener响应监听事件
				ButClickListener but = new ButClickListener(task,
						holder.item_task_state.getText().toString());
				holder.item_task_state_li.setOnClickListener(but);
			}
		}
		return view;
	}

	/**
	 * Captures the task and the label text shown at bind time; on click the label, not the task's
	 * current state, selects the action.
	 */
	public class ButClickListener implements View.OnClickListener {
		private Task task;
		private String butstr;

		public ButClickListener(Task task, String butstr) {
			this.task = task;
			this.butstr = butstr;

		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Ids "2" and "3" both lead to MyInfomationActivity; each id maps to exactly one
			// screen.
			if (butstr.equals("立即前往")) {
				if (task.getId().equals("2")) {
					// 基本资料填写,基本任务设置
					intent.setClass(context,
							MyInfomationActivity.class);
				} else if (task.getId().equals("3")) {
					// 基本资料填写页面
					intent.setClass(context,
							MyInfomationActivity.class);
				} else if (task.getId().equals("4")) {
					// 任课科目——授课信息
					intent.setClass(context,
							TeacheringInfoActivity.class);
				} else if (task.getId().equals("5")) {
					// 教师简介——授课理念
					intent.setClass(context,
							TeacherIntroductionActivity.class);
				} else if (task.getId().equals("6")) {
					// 资格认证
					intent.setClass(context,
							QualificationsauthenticationActivity.class);
				} else if (task.getId().equals("17")) {
					intent.setClass(context,
							SettingFeedbackActivity.class);
				}
				// The context must be an Activity for the cast, and the slide transition is
				// applied right after startActivity so it affects that launch.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else if (butstr.equals("查看说明")) {
				// Opens the explanation screen without passing which task was tapped, so every
				// task leads to the same page.
				intent.setClass(context,
						TaskExplainActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

		}

	}

}
