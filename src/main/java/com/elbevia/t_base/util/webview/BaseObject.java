package com.elbevia.t_base.util.webview;

/**
 * 提供给网页JS调用的对象的基类（子类的方法加 @JavascriptInterface）
 */
public class BaseObject {
}
