/*
 * Exposes two methods to page scripts through @JavascriptInterface: one opens the phone dialer for
 * a number, the other shows its two string arguments as a short toast, both using the Context
 * passed to the constructor.
 */
package com.elbevia.teacher.util.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.elbevia.t_base.util.webview.BaseObject;

public class DoSomething extends BaseObject{

	private Context mContext;
	public DoSomething(Context context){
		mContext=context;
	}
	 /**
     * 向JS提供
     */
	@JavascriptInterface
    public void startPhone(String phone){
		// Exactly "1" is skipped; any other value, including null, reaches the dialer. ACTION_DIAL
		// only fills in the number and does not place the call.
		if(!"1".equals(phone)){
			Intent intent = new Intent(); 
			intent.setAction(Intent.ACTION_DIAL); 
			intent.setData(Uri.fromParts("tel", phone, null)); 
			mContext.startActivity(intent); 
		}
    }
	
	@JavascriptInterface
    public void return2(String a, String b){
		// Joins a and b with no separator, and a null argument appears as the text "null".
		Toast.makeText(mContext, "" + a + b, Toast.LENGTH_SHORT).show();
    }
	
	
	
    
    
}
