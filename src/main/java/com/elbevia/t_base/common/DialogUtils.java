package com.elbevia.t_base.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 对话框工具：确认框、自定义按钮的提示框、红包对话框
 */
public class DialogUtils {

	/**
	 * 按钮回调，参数为 DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE
	 */
	public interface DialogCallback {
		public void PositiveButton(int which);
	}

	/**
	 * 红包对话框回调
	 * 
	 * @param isOpen
	 *            true：拆红包，false：不拆
	 * @param alertDialog
	 *            对话框本身，由调用方在处理完后关闭
	 */
	public interface RedCallbackListener {
		public void redState(boolean isOpen, AlertDialog alertDialog);
	}

	/**
	 * 确认框：确定（BUTTON_POSITIVE）/取消（BUTTON_NEGATIVE）
	 */
	public static AlertDialog showDialog(Activity activity, String message,
			final DialogCallback callback) {
		return customDialog(activity, "", "确定", "取消", message, callback,
				false, true);
	}

	/**
	 * 自定义按钮的提示框
	 * 
	 * @param title
	 *            标题，showTitle为true时显示
	 * @param positive
	 *            BUTTON_POSITIVE 的文字，为空时不显示该按钮
	 * @param negative
	 *            BUTTON_NEGATIVE 的文字，为空时不显示该按钮
	 * @param message
	 *            内容
	 * @param showTitle
	 *            是否显示标题
	 * @param cancelable
	 *            返回键能否关闭
	 */
	public static AlertDialog customDialog(Activity activity, String title,
			String positive, String negative, String message,
			final DialogCallback callback, boolean showTitle,
			boolean cancelable) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callback != null) {
					callback.PositiveButton(which);
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (showTitle) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		if (!StringUtils.isEmpty(positive)) {
			builder.setPositiveButton(positive, listener);
		}
		if (!StringUtils.isEmpty(negative)) {
			builder.setNegativeButton(negative, listener);
		}
		builder.setCancelable(cancelable);
		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}

	/**
	 * 飞单信息不全的提示，只有一个按钮，必须点击
	 */
	public static AlertDialog showDialogFlyOrder(Activity activity,
			String title, String message, final DialogCallback callback) {
		return customDialog(activity, title, "去完善", "", message, callback,
				!StringUtils.isEmpty(title), false);
	}

	/**
	 * 评价红包对话框：拆红包 / 不拆
	 * 
	 * @param state
	 *            红包状态，调用处传 "0"（未拆）
	 */
	public static AlertDialog showRedDialog(Activity activity, String state,
			final RedCallbackListener listener) {
		final AlertDialog[] holder = new AlertDialog[1];
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.redState(which == DialogInterface.BUTTON_POSITIVE,
							holder[0]);
				}
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("评价红包")
				.setMessage("恭喜您收到一个评价红包！")
				.setPositiveButton("拆红包", click)
				.setNegativeButton("不拆了", click)
				.setCancelable(false).create();
		holder[0] = dialog;
		dialog.show();
		return dialog;
	}
}
