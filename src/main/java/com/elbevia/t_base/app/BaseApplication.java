package com.elbevia.t_base.app;

/**
 * 应用程序需提供给基础模块的会话信息
 */
public interface BaseApplication {

	String getAppKey();

	String getUserId_2();

	String getSessionId();

	String getToken();
}
