/*
 * Exposes a class's public static methods to page JavaScript. MyWebView registers a JsCallJava
 * object under injectedName plus "_bridge". When loading progress first exceeds 25,
 * onProgressChanged runs generated script that defines window.injectedName with one function per
 * callable method, followed by the extra js. Each generated function passes its name and a JSON
 * array of its arguments to JsCallJava.call, which finds a method by name and argument count, puts
 * the WebView first and invokes it.
 */
package com.elbevia.t_base.util.webview;

import android.webkit.JavascriptInterface;

import com.elbevia.t_base.utils.Log;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 把一个类的公共静态方法提供给网页调用：网页中以 injectedName.方法名(参数...) 调用，
 * 对应的Java方法第一个参数为WebView，其余参数为String。页面加载过程中注入桥接JS和额外的js。
 */
public class InjectedChromeClient extends WebChromeClient {

	private static final String TAG = "InjectedChromeClient";
	/** 进度超过此值时注入 */
	private static final int INJECT_PROGRESS = 25;

	private String injectedName;
	private Class injectedCls;
	private String js;
	/** 本页是否已注入 */
	private boolean isInjected;

	public InjectedChromeClient(String injectedName, Class injectedCls, String js) {
		this.injectedName = injectedName;
		this.injectedCls = injectedCls;
		this.js = js == null ? "" : js;
	}

	/**
	 * 注册到网页的Java对象名
	 */
	String getBridgeName() {
		return injectedName + "_bridge";
	}

	/**
	 * 注册到网页的Java对象，调用转给injectedCls的静态方法
	 */
	Object getBridge(WebView webView) {
		return new JsCallJava(webView);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress at or below 25 re-arms injection for a new load; the script is then sent once,
		// for example at 30, and skipped at later values such as 60 or 100.
		if (newProgress <= INJECT_PROGRESS) {
			isInjected = false;
		} else if (!isInjected) {
			view.loadUrl("javascript:" + buildBridgeJs() + js);
			isInjected = true;
			Log.d(TAG, injectedName + " injected");
		}
		super.onProgressChanged(view, newProgress);
	}

	/**
	 * 网页端的对象：每个静态方法一个同名函数，参数转成JSON数组交给桥接对象
	 */
	private String buildBridgeJs() {
		StringBuilder sb = new StringBuilder();
		sb.append("window.").append(injectedName).append("={");
		boolean first = true;
		for (Method method : injectedCls.getMethods()) {
			if (!isCallable(method)) {
				continue;
			}
			if (!first) {
				sb.append(",");
			}
			first = false;
			// With injectedName app and a method toast, this appends toast:function(){return
			// app_bridge.call('toast',JSON.stringify(...));}, where the slice turns arguments into
			// a real array.
			sb.append(method.getName())
					.append(":function(){return ")
					.append(getBridgeName())
					.append(".call('")
					.append(method.getName())
					.append("',JSON.stringify(Array.prototype.slice.call(arguments)));}");
		}
		sb.append("};");
		return sb.toString();
	}

	/**
	 * 公共静态、第一个参数为WebView、其余参数为String的方法
	 */
	private static boolean isCallable(Method method) {
		if (!Modifier.isStatic(method.getModifiers())) {
			return false;
		}
		Class<?>[] types = method.getParameterTypes();
		// isAssignableFrom admits WebView or any supertype of it as the first parameter.
		if (types.length == 0 || !types[0].isAssignableFrom(WebView.class)) {
			return false;
		}
		for (int i = 1; i < types.length; i++) {
			if (types[i] != String.class) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 网页调用的入口
	 */
	public class JsCallJava {

		private WebView webView;

		JsCallJava(WebView webView) {
			this.webView = webView;
		}

		/**
		 * @param name
		 *            方法名
		 * @param args
		 *            参数的JSON数组
		 * @return 方法的返回值（toString），无返回值时为""
		 */
		@JavascriptInterface
		public String call(String name, String args) {
			try {
				JSONArray array = new JSONArray(args == null ? "[]" : args);
				for (Method method : injectedCls.getMethods()) {
					if (!method.getName().equals(name) || !isCallable(method)
							|| method.getParameterTypes().length != array.length() + 1) {
						continue;
					}
					Object[] values = new Object[array.length() + 1];
					values[0] = webView;
					for (int i = 0; i < array.length(); i++) {
						// getString returns numbers and booleans as their string form, while JSON
						// null stays null.
						values[i + 1] = array.isNull(i) ? null : array.getString(i);
					}
					Object result = method.invoke(null, values);
					return result == null ? "" : result.toString();
				}
				Log.w(TAG, "no method " + name + " for " + args);
			} catch (JSONException e) {
				Log.w(TAG, "bad arguments " + args);
			} catch (Exception e) {
				Log.w(TAG, "call " + name + " failed: " + e);
			}
			// Both no match and every caught failure return an empty string to the page.
			return "";
		}
	}
}
