/*
 * Checks whether a newer build of the app exists and tells the user through dialogs.
 * checkAppUpdate first reads the installed versionCode and versionName through the PackageManager.
 * It then fetches the server's version on a background thread and posts it to a Handler created on
 * the calling thread. The Handler compares the two version codes and shows one of three outcomes:
 * the new-version notice, a "latest" message followed by the callback, or a failure message. All
 * state lives in the one shared instance, and each call overwrites mContext, mProDialog and the
 * installed-version fields that the Handler later reads.
 */
package com.elbevia.teacher.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.util.AppVersion;

/**
 * 应用程序更新：取服务器上的最新版本，与已安装的版本比较，用对话框告知结果
 */
public class UpdateManager {

	/**
	 * Created on the first getUpdateManager call and reused afterwards, so its fields always
	 * reflect the most recent check.
	 */
	private static UpdateManager updateManager;

	private Context mContext;
	/** 查询中的进度框 */
	private ProgressDialog mProDialog;
	/** 已安装的版本 */
	private int curVersionCode;
	private String curVersionName;

	/**
	 * 已是最新版本时回调
	 */
	public interface Update {
		public void UpdateOkCallback();
	}

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	/**
	 * 检查版本更新
	 * 
	 * @param isShowMsg
	 *            是否显示查询进度、已是最新版本和查询失败的提示
	 * @param proDialog
	 *            调用方自己的进度框，为null时显示默认的进度框
	 */
	public void checkAppUpdate(Context context, final boolean isShowMsg,
			ProgressDialog proDialog, final Update update) {
		this.mContext = context;
		// Must come after mContext is assigned, because the package lookup goes through that
		// context.
		getCurrentVersion();
		// Cleared so a dialog left over from an earlier check is never reused; with isShowMsg
		// false it stays null and the Handler skips its cancel test.
		mProDialog = null;
		if (isShowMsg) {
			mProDialog = proDialog;
			if (mProDialog == null) {
				mProDialog = ProgressDialog.show(mContext, null, "正在检测，请稍后...", true, true);
			} else {
				mProDialog.show();
			}
		}
		// The no-argument Handler binds to the current thread's Looper, so handleMessage, and with
		// it every dialog, runs on the thread that called checkAppUpdate.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				// 进度框已被取消，不再提示
				if (mProDialog != null && !mProDialog.isShowing()) {
					return;
				}
				if (mProDialog != null) {
					mProDialog.dismiss();
					mProDialog = null;
				}
				AppVersion appVersion = (AppVersion) msg.obj;
				if (appVersion != null && appVersion.isSuccess()) {
					// Only a strictly larger server code counts as new: with 12 installed and 12
					// on the server, the "latest" branch runs.
					if (curVersionCode < appVersion.getVersionCode()) {
						showNoticeDialog(appVersion);
					} else {
						if (isShowMsg) {
							showMessageDialog("您当前已经是最新版本 " + curVersionName);
						}
						// Runs even when isShowMsg is false, with no null check, so callers must
						// always pass a listener.
						update.UpdateOkCallback();
					}
				} else if (isShowMsg) {
					// Reached on a null result or isSuccess false; nothing is shown when isShowMsg
					// is false, and the callback is not called.
					showMessageDialog("无法获取版本更新信息");
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				// The blocking network fetch stays off the Handler's thread; the result, which may
				// be null, travels in msg.obj.
				msg.obj = AppContext.getInstance().getApp_version();
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 已安装的版本号和版本名
	 */
	private void getCurrentVersion() {
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
			curVersionCode = info.versionCode;
			curVersionName = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 有新版本：显示更新说明，立即更新时打开安装包地址
	 */
	private void showNoticeDialog(final AppVersion appVersion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		// A null update log leaves an empty line after the version name.
		builder.setMessage("发现新版本 " + appVersion.getVersionName() + "\n"
				+ (appVersion.getUpdateLog() == null ? "" : appVersion.getUpdateLog()));
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Opens the download address through ACTION_VIEW, which lets the system pick an
				// app to handle it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersion.getDownloadUrl()));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 已是最新版本或查询失败的提示
	 */
	private void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("系统提示");
		builder.setMessage(message);
		// With a null listener the button only closes the dialog.
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}
}
