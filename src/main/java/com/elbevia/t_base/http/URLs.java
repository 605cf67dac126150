package com.elbevia.t_base.http;

/**
 * 接口地址：服务器地址取自系统属性teacher.server，默认本机
 */
public class URLs {

	public static final String HOST = System.getProperty("teacher.server", "http://127.0.0.1:8080");

	/** 所有接口请求的地址 */
	public static final String NEW_IP = HOST + "/api";

	/** 老师端版本信息 */
	public static final String UPDATE_INFO_DOWNLOAD_TEACHER = HOST + "/version/teacher";

	/** 老师主页分享地址 */
	public static final String SHARE_URL = HOST + "/share/";

	/** 老师二维码图片地址 */
	public static final String TWODIMENSIONALCODE = HOST + "/qrcode/";

	/** 图片等文件的地址前缀，取自系统属性image.host */
	public static final String IMG_HOST = System.getProperty("image.host", HOST + "/files/");

	/** 地址解析（经纬度转地址）服务，取自系统属性geocoder.url */
	public static final String GEOCODER = System.getProperty("geocoder.url", HOST + "/geocoder");
}
