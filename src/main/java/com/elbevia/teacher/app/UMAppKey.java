package com.elbevia.teacher.app;

/**
 * 分享平台（友盟、微信、QQ）的应用标识，发布时换成申请到的值
 */
public class UMAppKey {

	/** 友盟appKey */
	public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
	/** 微信AppID */
	public static final String APP_WX_ID = "YOUR_WX_APP_ID";
	/** QQ互联AppID */
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** QQ互联AppKey */
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
