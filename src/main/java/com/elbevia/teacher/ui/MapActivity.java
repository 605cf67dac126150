/*
 * Shows a Baidu map whose behaviour depends on the integer "type" extra. In LOCATION_POSITION mode
 * a header button returns the current latitude, longitude and address to the caller. In
 * SHOW_POSITION mode the map is centred on coordinates passed in, and live positioning stops
 * moving it. initMapView creates the LocationClient and registers MyLocationListener before
 * InitLocation configures and starts it, so that order in onCreate must hold. The listener writes
 * the shared latitude, longitude and address fields, and the isRefreshLocation flag decides
 * whether a fix may move the map. Tapping a marker fills the teacher card from teach_list_map, and
 * tapping the card opens TeacherInfoActivity for that teacher.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BaiDuMapUtils;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.util.Teacher;
import com.elbevia.t_base.util.TeachingSubject;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图查找
 */
public class MapActivity extends BaseActivity {

    /**
     * Values of the "type" intent extra read in onCreate. When the extra is absent, type stays 0,
     * which matches none of them, so neither the send button nor the SHOW_POSITION branch applies.
     */
    public static final int SEARCHER_NEARBY_TEACHER = 1;// 搜索附近老师
    public static final int LOCATION_POSITION = 2;// 定位当前位置并发送
    public static final int SHOW_POSITION = 3;// 显示传入的位置

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private int type = 0;

    private Animation showAnimation;
    private LinearLayout teacher_map_frame;
    private TextView seach_map_name, seach_map_money, seach_map_seniority,
            seach_map_stars, seach_map_grade;
    private LinearLayout seach_map_stars_LI;
    private ImageView seach_map_image, seach_map_positioning;

    /**
     * One-shot gate for MyLocationListener. While it is true, the next fix recentres the map and
     * then clears the flag, so the one-second scan does not pull the map back on every update. The
     * positioning button sets it again.
     */
    private Boolean isRefreshLocation = true;
    private MyLocationListener mMyLocationListener;
    private String my_city;
    private Teacher teacher;
    private String tempcoor = "bd09ll";
    private LocationClient mLocationClient = null;
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_map_view);
        if (getIntent().getExtras() != null)// 获取传入的显示类型
            type = getIntent().getExtras().getInt("type");

        initHeader();
        initMapView();
        InitLocation();

        // Clearing the flag here stops later fixes from moving the map off the passed-in point.
        // The extras are read without further checks, so a caller choosing this type must also
        // supply latitude, longitude and address.
        if (type == SHOW_POSITION) {
            seach_map_positioning.setVisibility(View.GONE);
            isRefreshLocation = false;
            latitude = getIntent().getExtras().getDouble("latitude");
            longitude = getIntent().getExtras().getDouble("longitude");
            address = getIntent().getExtras().getString("address");
            BaiDuMapUtils.setMapLatLng(mBaiduMap, latitude, longitude, 1);
        }
    }

    private void initHeader() {
        Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
        // The send button exists only in LOCATION_POSITION mode. It returns whatever latitude,
        // longitude and address the listener wrote last.
        if (type == LOCATION_POSITION) {
            header_right_btn.setVisibility(View.VISIBLE);
            header_right_btn.setText("发送");
            header_right_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("address", address);
                    MapActivity.this.setResult(RESULT_OK, intent);
                    finishs();

                }
            });
        }

        ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
        TextView titile = (TextView) findViewById(R.id.head_view_title);
        titile.setText("周边老师");
        but_header_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishs();

            }
        });

    }

    /**
     * Needs mLocationClient, which initMapView creates; calling this first would throw a
     * NullPointerException. Address output is requested so getAddrStr has text. The 1000 ms scan
     * span makes fixes repeat every second until the client is stopped.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true); // 需要地址信息
        option.setLocationMode(tempMode); // 定位模式：高精度
        option.setCoorType(tempcoor); // 坐标类型：bd09ll 百度经纬度坐标
        option.setScanSpan(1000); // 定位间隔（毫秒）
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause stops the client, so resuming has to restart it. The isStarted check avoids a
        // second start on the first resume, since InitLocation has already started it.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        mLocationClient.stop();
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: the listener is detached and positioning stopped before the map
        // view is destroyed.
        mLocationClient.unregisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 初始化 地图
     */
    private void initMapView() {
        // Replayed on the teacher card each time a marker with a teacher is tapped.
        showAnimation = AnimationUtils.loadAnimation(MapActivity.this,
                R.anim.course_show);

        teacher_map_frame = (LinearLayout) findViewById(R.id.teacher_map_frame);
        seach_map_stars_LI = (LinearLayout) findViewById(R.id.seach_map_stars_LI);

        seach_map_positioning = (ImageView) findViewById(R.id.seach_map_positioning);// 定位我自己的位置
        seach_map_image = (ImageView) findViewById(R.id.seach_map_image);
        seach_map_name = (TextView) findViewById(R.id.seach_map_name);
        seach_map_money = (TextView) findViewById(R.id.seach_map_money);
        seach_map_seniority = (TextView) findViewById(R.id.seach_map_seniority);
        seach_map_stars = (TextView) findViewById(R.id.seach_map_stars);
        seach_map_grade = (TextView) findViewById(R.id.seach_map_grade);

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // The client is created and the listener registered here, so both are in place before
        // InitLocation calls start().
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        // 注册监听函数
        mLocationClient.registerLocationListener(mMyLocationListener);

        // The button only re-arms the gate. The map moves on the next fix the listener receives,
        // about one scan span later.
        seach_map_positioning.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 定位我自己的位置
                isRefreshLocation = true;
            }
        });

        // Opens the teacher last picked by a marker tap. The card only becomes visible through
        // such a tap.
        teacher_map_frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this,
                        TeacherInfoActivity.class);
                intent.putExtra("teacherId", teacher.getId());
                intent.putExtra("distance", teacher.getDistance());
                startActivitys(intent);
            }
        });

        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            int zindex = -1;

            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean isScroll = true;
                zindex = marker.getZIndex();
                // A marker's zIndex holds its teacher's list position plus one, so zIndex 3
                // selects teach_list_map.get(2). For zIndex 0 no card is shown and the method
                // returns false.
                if (zindex != 0) {
                    teacher = teach_list_map.get(zindex - 1);
                    seach_map_name.setText(teacher.getName());
                    seach_map_money.setText(teacher.getCoursePrise() + "元/课时");
                    seach_map_seniority.setText("教龄：" + teacher.getTeachingAge()
                            + "年");
                    seach_map_stars
                            .setText(teacher.getCommentTotalScore());
                    teachingSubjectView(teacher.getTeachingSubjects(),
                            seach_map_grade);
                    // The avatar is requested at 60 dp square, converted to pixels for this
                    // screen.
                    bmpManager.loadBitmap(URLs.IMG_HOST
                            + teacher.getAvatar(), seach_map_image,
                            FileUtils.dip2px(MapActivity.this, 60), FileUtils
                                    .dip2px(MapActivity.this, 60), true);
                    ViewUtils.StarsView(MapActivity.this,
                            teacher.getCommentTotalScore(),
                            seach_map_stars_LI, 1);

                    // The card is made visible after the show animation starts, so it appears
                    // animated rather than popping in.
                    teacher_map_frame.startAnimation(showAnimation);
                    teacher_map_frame.setVisibility(View.VISIBLE);
                } else {
                    isScroll = false;
                }
                return isScroll;
            }
        });
    }

    /**
     * Joins each subject's stage name and subject name, with three spaces between entries and none
     * after the last. Two subjects A+B and C+D give "AB   CD", and an empty list leaves the view
     * blank.
     */
    private void teachingSubjectView(List<TeachingSubject> subject_list,
            TextView view) {
        String teacherSunject = ("");
        for (int j = 0; j < subject_list.size(); j++) {
            TeachingSubject subjects = subject_list.get(j);
            teacherSunject += subjects.getStageName()
                    + subjects.getSubjectName();
            if (j < subject_list.size() - 1) {
                teacherSunject += ("   ");
            }
        }
        view.setText(teacherSunject);
    }

    /**
     * 定位SDK监听函数
     * 
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isRefreshLocation) {
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    address = location.getAddrStr();
                } else {
                    // When the SDK passes null, fixed fallback coordinates and the address string
                    // beside them are used, and a toast tells the user. The map is recentred in
                    // both branches.
                    longitude = 120.169848;
                    latitude = 30.276734;
                    address = "杭州 武林广场";
                    ToastUtils.showToast(MapActivity.this, "定位失败，系统已自动切换至杭州");

                }
                BaiDuMapUtils.setMapLatLng(mBaiduMap, latitude, longitude, 1);
                isRefreshLocation = false;
            }
        }
    }

    /**
     * Marker zIndex values index into this list, offset by one; onMarkerClick reads it.
     */
    private List<Teacher> teach_list_map = new ArrayList<Teacher>();
    private String errorMess;
    /**
     * Boxed Doubles, written by the listener or, in SHOW_POSITION, from the extras, and read by
     * the send button.
     */
    private Double latitude, longitude;
    private String address;

}
