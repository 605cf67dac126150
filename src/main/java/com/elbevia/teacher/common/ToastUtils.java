/*
 * Shows a short toast. When the text equals one of two fixed messages, it also clears the stored
 * user id, finishes every activity and opens LoginRegistActivity with "relogin" set to true.
 */
package com.elbevia.teacher.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elbevia.t_base.app.AppManager;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.ui.BaseActivity;
import com.elbevia.teacher.ui.login.LoginRegistActivity;

public class ToastUtils {
	public static void showToast(Activity activity, String message) {
	    Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
	    // message must be non-null, and for these two texts the activity must be a BaseActivity,
	    // or the cast below throws.
	    if(message.equals("由于您长时间未操作，出于安全考虑，请重新登录。") ||
	    		message.equals("移动端正在维护中，请在电脑上完成操作。")){
	    	AppContext.getInstance().setUserId("");
			AppManager.getAppManager().finishAllActivity();
			Intent intent = new Intent(activity,LoginRegistActivity.class);
			intent.putExtra("relogin", true);
			((BaseActivity)activity).startActivitys(intent);
	    }
	}
}
