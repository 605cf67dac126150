/*
 * Opens the map screen in each of its three modes and checks where the map centres and which
 * controls are shown. The current position comes from system properties that the test sets and
 * that are cleared after each test. The helpers build the Intent for a mode, read the centre from
 * the Baidu MapView and wait until it reaches the given coordinates.
 */
package com.elbevia.teacher.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** 地图页的三种方式：周边老师、定位并发送、显示给定位置；位置由定位替身的设置给出 */
public class MapTest extends AppTestBase {

	@After
	public void clearLocation() {
		// System properties are global to the JVM, so leaving them set would feed this location
		// into later tests.
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		System.clearProperty("location.address");
	}

	/**
	 * The type extra picks the mode, using MapActivity's constants such as
	 * SEARCHER_NEARBY_TEACHER.
	 */
	private static MapActivity open(int type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
		intent.putExtra("type", type);
		return start(MapActivity.class, intent);
	}

	private static LatLng centre(MapActivity map) {
		return ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
	}

	/** 等地图中心到(lat, lng) */
	private static void waitCentre(final MapActivity map, final double lat, final double lng) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Uses exact double equality, so the centre must equal the given values with no
				// rounding, for example 30.2901 as set in the property.
				return centre(map).latitude == lat && centre(map).longitude == lng;
			}
		});
	}

	@Test
	public void mapOpensInItsThreeModes() throws Exception {
		loginAs("13900004031");
		System.setProperty("location.latitude", "30.2901");
		System.setProperty("location.longitude", "120.1502");
		System.setProperty("location.address", "杭州市拱墅区莫干山路1号");

		// 周边老师：定位到当前位置，没有发送按钮
		MapActivity nearby = open(MapActivity.SEARCHER_NEARBY_TEACHER);
		waitCentre(nearby, 30.2901, 120.1502);
		// Nearby mode has no send button, so header_right_btn is GONE.
		assertEquals(View.GONE, nearby.findViewById(R.id.header_right_btn).getVisibility());

		// 定位并发送：把当前位置交回
		MapActivity send = open(MapActivity.LOCATION_POSITION);
		waitCentre(send, 30.2901, 120.1502);
		click(send, R.id.header_right_btn);
		// The result Intent hands back the same latitude, longitude and address that the
		// properties supplied.
		Intent result = waitResult(send);
		assertEquals(30.2901, result.getDoubleExtra("latitude", 0), 0);
		assertEquals(120.1502, result.getDoubleExtra("longitude", 0), 0);
		assertEquals("杭州市拱墅区莫干山路1号", result.getStringExtra("address"));

		// 显示给定位置：定位不把地图移走
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
		intent.putExtra("type", MapActivity.SHOW_POSITION);
		intent.putExtra("latitude", 30.25);
		intent.putExtra("longitude", 120.17);
		intent.putExtra("address", "杭州市上城区解放路1号");
		MapActivity show = start(MapActivity.class, intent);
		// In show mode the map centres on the Intent's coordinates instead of the property
		// location, and both the positioning button and the teacher frame are hidden.
		waitCentre(show, 30.25, 120.17);
		assertEquals(View.GONE, show.findViewById(R.id.seach_map_positioning).getVisibility());
		assertEquals(View.GONE, show.findViewById(R.id.teacher_map_frame).getVisibility());
	}
}
