package com.elbevia.t_base.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图工具
 */
public class BaiDuMapUtils {

	/** 最大缩放级别（街道） */
	private static final int MAX_ZOOM = 19;

	/**
	 * 地图中心移到给定位置
	 * 
	 * @param level
	 *            缩小的级数，缩放级别为 19 - level（1：街道，4：区域）
	 */
	public static void setMapLatLng(BaiduMap baiduMap, double latitude,
			double longitude, int level) {
		LatLng point = new LatLng(latitude, longitude);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point,
				MAX_ZOOM - level));
	}
}
