package com.elbevia.t_base.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步加载：在后台线程调用TaskListener.getData，完成后在主线程调用Update
 */
public class AsyncLoad extends AsyncTask<Integer, Void, Void> {

	/**
	 * 页面实现的加载接口：action区分请求，whatRefresh区分首次加载、加载更多、下拉刷新
	 */
	public interface TaskListener {
		void getData(int action, int whatRefresh);

		void Update(int action, int whatRefresh);
	}

	private Context context;
	private TaskListener listener;
	private int action;
	private int whatRefresh;
	private Boolean showDialog;
	private ProgressDialog dialog;

	public AsyncLoad(Context context, TaskListener listener, int action) {
		this(context, listener, action, 0, false);
	}

	public AsyncLoad(Context context, TaskListener listener, int action, int whatRefresh, Boolean showDialog) {
		this.context = context;
		this.listener = listener;
		this.action = action;
		this.whatRefresh = whatRefresh;
		this.showDialog = showDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog != null && showDialog) {
			dialog = ProgressDialog.show(context, null, "加载中...", true, false);
		}
	}

	@Override
	protected Void doInBackground(Integer... params) {
		listener.getData(action, whatRefresh);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		listener.Update(action, whatRefresh);
	}
}
