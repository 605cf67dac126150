/*
 * Lets the user edit a teaching address by typing or by panning a Baidu map, then saves it with
 * its coordinates. onCreate reads the TeacherExtendInfo extra and builds the header, the edit box
 * and then the map. The map starts at the stored coordinates when both are non-empty and at fixed
 * fallback coordinates otherwise. Every finished pan records the map centre and starts a
 * reverse-geocoding AsyncLoad, while the save button starts an upload of address, latitude and
 * longitude. As an AsyncLoad.TaskListener, getData performs the request named by the action and
 * leaves errorMess null on success. Update then fills the edit box, finishes with RESULT_OK, or
 * shows errorMess.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.elbevia.t_base.common.BaiDuMapUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.MyIcon;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.BaiduAddressModel;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherExtendInfo;

/**
 * 修改 授课地址
 */
public class ModifyAddressActivity extends BaseActivity implements AsyncLoad.TaskListener {

	@Override()
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_address_view);
		teacherExtendInfo = (TeacherExtendInfo) getIntent().getSerializableExtra(
				"info");
		// info stays null when the extra is missing; setText(null) in initView then shows an empty
		// box.
		if (teacherExtendInfo != null)
			info = teacherExtendInfo.getAddress();
		// MyIcon is added as a second content view filling the window, layered over the inflated
		// layout.
		final MyIcon mi = new MyIcon(this);
		getWindow().addContentView(mi,
				new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		
		// initView must run before any geocoding result reaches Update, because Update writes into
		// miditfy_edit. The map listener is registered last, in initMapView.
		initHeader();
		initView();
		initMapView();
	}
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private void initMapView(){
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// Both strings must be non-empty to use the stored point. The fallback branch only moves
		// the map, and latitude and longitude keep 0.0 until a pan finishes.
		if (teacherExtendInfo != null
				&& !StringUtils.isEmpty(teacherExtendInfo.getLatitude())
				&& !StringUtils.isEmpty(teacherExtendInfo.getLongitude())) {
			address = info;
			latitude = Double
					.valueOf(teacherExtendInfo.getLatitude());
			longitude = Double
					.valueOf(teacherExtendInfo.getLongitude());
			BaiDuMapUtils.setMapLatLng(mBaiduMap, latitude, longitude, 4);
		} else {
			BaiDuMapUtils.setMapLatLng(mBaiduMap, 30.276734, 120.169848, 4);
		}
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// Map overlays are cleared when a pan starts.
				mBaiduMap.clear();
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// The map center after a pan becomes the chosen point. Action GETBAIDUGEOCODINGADDRESS reverse-geocodes
				// it, and Update then replaces the edit text with the result, overwriting any
				// typed address.
				latitude = arg0.target.latitude;
				longitude = arg0.target.longitude;
				new AsyncLoad(ModifyAddressActivity.this, ModifyAddressActivity.this, AsyncCfg.GETBAIDUGEOCODINGADDRESS, 0, false).execute(1);
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}
	
	private EditText miditfy_edit;
	private ImageView editCancel;
	
	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		TextView titile = (TextView) findViewById(R.id.head_view_title);
		titile.setText("地址");

		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save sends the box text as it stands, whether typed or filled by geocoding. It
				// goes with the coordinates of the last finished pan, or the stored ones if there
				// was no pan.
				address = miditfy_edit.getText().toString();
				if (address.equals("") || address == null) {
					ToastUtils.showToast(ModifyAddressActivity.this,
							"请填写授课地址");
					return;
				} else {
					new AsyncLoad(
							ModifyAddressActivity.this,
							ModifyAddressActivity.this, AsyncCfg.EDITTEACHERADDRESS, 0,
							true).execute(1);
				}

			}

		});
	}

	private void initView() {
		editCancel = (ImageView) findViewById(R.id.edit_cancel);
		miditfy_edit = (EditText) findViewById(R.id.miditfy_edit);
		miditfy_edit.addTextChangedListener(new TextWatcher() {
			// Holds the text as it was before the latest change, captured in beforeTextChanged.
			String se= "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String ss=new String(s.toString());
				// The limit counts String length in chars, so pasting 61 characters restores the
				// previous text from se. That setText re-enters this watcher with text of at most
				// 60 chars, so it does not loop.
				if(ss.length()>60){
					miditfy_edit.setText(se); 
					ToastUtils.showToast(ModifyAddressActivity.this,"最多只能输入30个中文,60个字符");
				}

				// The cancel icon shows only while the box has text.
				if (miditfy_edit.getText().toString().equals(""))
					editCancel.setVisibility(View.GONE);
				else
					editCancel.setVisibility(View.VISIBLE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				se = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		miditfy_edit.setHint("请输入您的真实地址");
		// Set after the watcher is attached, so the cancel icon also reflects the initial address.
		miditfy_edit.setText(info);

		editCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				miditfy_edit.setText("");

			}
		});
	}
	private String info;
	private String errorMess;
	private TeacherExtendInfo teacherExtendInfo;

	@Override
	public void getData(int action, int whatRefresh) {
		// Reset first, so an error from an earlier task does not block this one's result in
		// Update.
		errorMess = null;
		switch (action) {
		

		case AsyncCfg.GETBAIDUGEOCODINGADDRESS:
			// Coordinates are sent as strings via String.valueOf, for example "30.276734".
			BaiduAddressModel molel = appContext.getGeocodingAddress(String.valueOf(latitude),String.valueOf(longitude));
			if(molel.isSuccess()){
				geocodeAddress = molel.getFormatted_address();
			}else{
				errorMess = molel.getDesc();
			}
			break;
			
		case AsyncCfg.EDITTEACHERADDRESS:
			NoDataModel sexInfo = appContext.editTeacherAddress(address, String.valueOf(latitude), String.valueOf(longitude));
			if (!sexInfo.isSuccess()) {
				errorMess = sexInfo.getDesc();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			

			case AsyncCfg.GETBAIDUGEOCODINGADDRESS:
				// Replaces whatever the user typed with the geocoded address.
				miditfy_edit.setText(geocodeAddress);
				break;
				
			case AsyncCfg.EDITTEACHERADDRESS:
				setResult(RESULT_OK);
				finishs();

				break;
			default:
				break;
			}
		} else {

			ToastUtils.showToast(this, errorMess);
		}
	}
	private String address;
	private String geocodeAddress;
	private double latitude,longitude;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	
}
