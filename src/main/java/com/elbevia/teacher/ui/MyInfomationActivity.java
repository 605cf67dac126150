/*
 * Shows the signed-in teacher's profile, lets each field be edited, and reports back to the caller
 * whether anything changed. Profile data arrives through AsyncLoad with USERINFO: getData fetches
 * it into userinfo, and Update copies it into the app-wide user model and the views. The field
 * editors are opened for a result, and a confirmed edit reloads the profile. Changing the avatar
 * runs as a chain: a camera capture or gallery pick, then a square crop written to a file under
 * FILE_SAVEPATH, then an UPLOADFILE load whose success starts an EDITUSERINFO load that saves the
 * returned picture path. IS_RESULT_OK turns from 0 to -1 on any change and is sent as the result
 * by both back routes.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.ImageUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.UserModel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 我的信息
 * 
 */
public class MyInfomationActivity extends BaseActivity implements
		AsyncLoad.TaskListener {
	
	
	/**
	 * Starts at 0, the value of Activity.RESULT_CANCELED, and becomes -1, the value of RESULT_OK,
	 * once the profile or avatar changes.
	 */
	private int IS_RESULT_OK = 0;// 返回值RESULT
	
	/**
	 * Worked out once when the class loads; both camera and crop temp files are created in this
	 * directory.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TeacherCome/avatarFile/";// 保存上传头像的路径
	private Uri origUri;
	/**
	 * Points at the most recent temp file from getCameraTempFile or getUploadTempFile; origUri
	 * keeps the camera shot after cropUri has moved on to the crop file.
	 */
	private Uri cropUri;
	private File protraitFile;
	/**
	 * Path of the newest temp file; onActivityResult checks that it exists to decide whether the
	 * capture or crop produced output.
	 */
	private String protraitPath;
	private final static int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	private final static int REQUEST_CODE_GETIMAGE_BYCROP = 2;
	private final static int REQUEST_CODE_GETIMAGE_BYSDCARD = 3;
	/**
	 * Crop output size on each side, so the crop screen is asked for a 200 by 200 image at a 1:1
	 * ratio.
	 */
	private static final int CROP = 200;
	/**
	 * Set only once the crop file exists; getData uploads this file under UPLOADFILE.
	 */
	private String picturePath;

	private ImageView info_my_photo;//头像
	private LinearLayout info_photo_LI;//头像条目

	private TextView info_name;//姓名
	private LinearLayout info_name_LI;//姓名条目

	private TextView info_tecCode;//老师编号
	private LinearLayout info_tecCode_LI;

	private TextView info_alipay;//支付宝
	private LinearLayout info_alipay_LI;//支付宝条目

	private TextView info_phone;//手机号
	private LinearLayout info_phone_LI;//手机号条目

	private TextView info_sex;//性别
	private LinearLayout info_sex_LI;//性别条目

	private TextView info_ishide;//真实姓名或姓+老师
	private LinearLayout info_ishide_LI;
	
	private LinearLayout info_erweima_LI;//个人二维码名片
	private String errorMess;
	private UserModel userinfo;// 用户信息
	/**
	 * Kept hidden until a profile load succeeds, at which point Update makes it visible.
	 */
	private ScrollView goneLI;// 当没加载到信息的时候先隐藏

	/**
	 * Request code shared by the sex, name, Alipay, name-display and QR card screens; any of them
	 * returning RESULT_OK triggers a profile reload.
	 */
	private static final int MODIFY_MYINFO = 4;// 修改个人资料的请求码
	private String picurl;//图片路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView adds content, which is why
		// it comes before the layout is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfomation);

		initHeader();
		init();
		// Initial profile load, handled under USERINFO in getData and Update.
		new AsyncLoad(this, this, AsyncCfg.USERINFO).execute(1);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 初始化头部导航按钮
	 */
	private void initHeader() {
		((TextView) findViewById(R.id.head_view_title)).setText("账户信息");
		ImageView butHeaderBack = (ImageView) this
				.findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyInfomationActivity.this.setResult(IS_RESULT_OK);
				MyInfomationActivity.this.finishs();// 返回被点击
			}
		});
	}


	/**
	 * 初始化条目布局控件
	 */
	private void init() {
		info_name = (TextView) findViewById(R.id.info_name);//姓名
		info_tecCode = (TextView) findViewById(R.id.info_teachcode);//老师编号
		info_alipay = (TextView) findViewById(R.id.info_alipay);//支付宝
		info_phone = (TextView) findViewById(R.id.info_mobilephone);//手机号
		info_sex = (TextView) findViewById(R.id.info_sex);//性别
		info_ishide = (TextView) findViewById(R.id.info_ishide);//信息是否隐藏
		info_my_photo = (ImageView) findViewById(R.id.info_my_photo);//头像
		
		info_name_LI = (LinearLayout) findViewById(R.id.info_name_LI);		
		info_alipay_LI = (LinearLayout) findViewById(R.id.info_alipay_LI);
		info_tecCode_LI = (LinearLayout) findViewById(R.id.info_teachcode_LI);
		info_phone_LI = (LinearLayout) findViewById(R.id.info_mobilephone_LI);
		info_sex_LI = (LinearLayout) findViewById(R.id.info_sex_LI);
		info_photo_LI = (LinearLayout) findViewById(R.id.info_photo_LI);
		info_ishide_LI = (LinearLayout) findViewById(R.id.info_ishide_LI);
		info_erweima_LI = (LinearLayout) findViewById(R.id.info_erweima_LI);
		
		/**
		 * 二维码名片
		 */
		info_erweima_LI.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyInfomationActivity.this,
						ErWeiMaActivity.class);
				startActivitys(intent);

			}
		});
		
		
		/**
		 * 头像上传
		 */
		info_photo_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "bianjitouxiang"); // 统计点击编辑资料接口
				// 实例化Builder对象
				new AlertDialog.Builder(MyInfomationActivity.this)
						.setTitle("选择来源")
						.setItems(
								new String[] { "相机", "图片库" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Item 0 starts the camera and has it write straight into
										// a new temp file; item 1 opens the gallery picker
										// instead.
										if (which == 0) {// 相机
											Intent intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// 指定调用相机拍照后的照片存储的路径
											intent
													.putExtra(
															MediaStore.EXTRA_OUTPUT,
															getCameraTempFile());
											startActivityForResult(intent,
													REQUEST_CODE_GETIMAGE_BYCAMERA);
										} else if (which == 1) {// 图片库
											startImagePick();
										}
										dialog.dismiss(); // 去掉对话框
									}
								}).show();// 显示该对话框
			}
		});
		
		
		/**
		 * 性别设置
		 */
		info_sex_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "xingbie"); // 统计点击编辑资料接口
				Intent intent = new Intent(MyInfomationActivity.this,
						ModifySexActivity.class);
				startActivityForResult(intent, MODIFY_MYINFO);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		/**
		 * 姓名设置
		 */
		info_name_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "xingming"); // 统计点击编辑资料接口
				Intent intent = new Intent(MyInfomationActivity.this,
						ModifyMyInfoActivity.class);
				// The type extra differs per row (0 here, 4 for the Alipay row), and info carries
				// the field's current value into the editor.
				intent.putExtra("type", 0);
				intent.putExtra("info", userinfo.getName());
				startActivityForResult(intent, MODIFY_MYINFO);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		/**
		 * 支付宝设置
		 */
		info_alipay_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "zhifubao"); // 统计点击编辑资料接口
				Intent intent = new Intent(MyInfomationActivity.this,
						ModifyMyInfoActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("info", userinfo.getPayAccount());
				startActivityForResult(intent, MODIFY_MYINFO);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		
		/**
		 * 是否隐藏
		 */
		info_ishide_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "jiaoshimingcheng"); // 统计点击编辑资料接口
				Intent intent = new Intent().setClass(
						MyInfomationActivity.this, ModifyIsHideActivity.class);
				intent.putExtra("info", userinfo.getCallType());
				startActivityForResult(intent, MODIFY_MYINFO);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		/**
		 * 个人二维码名片
		 */
		info_erweima_LI.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MobclickAgent.onEvent(MyInfomationActivity.this, "erweima"); // 统计点击编辑资料接口
				Intent intent = new Intent(MyInfomationActivity.this,
						ErWeiMaActivity.class);
				intent.putExtra("teachidea", userinfo.getSignature());// 教育理念
				intent.putExtra("ofschoolage", userinfo.getTeachingAge());
				startActivityForResult(intent, MODIFY_MYINFO);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		
		goneLI = (ScrollView) findViewById(R.id.goneLI);
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Reset so that only the result of this action decides which branch Update takes.
		errorMess = null;
		switch (action) {
		case AsyncCfg.USERINFO:
			userinfo = appContext.getUserInfo();//获取用户信息
			if (!userinfo.isSuccess()) {
				errorMess = userinfo.getDesc();
			}
			break;

		case AsyncCfg.UPLOADFILE:
			NoDataModel model = appContext.uploadFile(picturePath);
			if (model.isSuccess()) {
				picurl = model.getDesc();
			} else {
				errorMess = model.getDesc();
			}
			break;

		case AsyncCfg.EDITUSERINFO:
			// Sends the path that the UPLOADFILE step stored in picurl as the new avatar, so this
			// only has meaning after that step succeeded.
			NoDataModel models = appContext.editUserInfo("avatar", picurl);
			if (!models.isSuccess()) {
				errorMess = models.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.USERINFO:// 获取个人信息返回
				goneLI.setVisibility(View.VISIBLE);
				UserModel userModel = appContext.getUserModel();
				// A server openOrder that differs from the stored model's value also counts as a
				// change to report to the caller.
				if (userinfo.getOpenOrder() != null
						&& !userinfo.getOpenOrder().equals(
								userModel.getOpenOrder())) {
					IS_RESULT_OK = -1;
				}
				// The fresh server fields are copied into the app-wide model before display, so
				// appContext holds the same values the screen shows.
				userModel.setAvatar(userinfo.getAvatar());
				userModel.setPayAccount(userinfo.getPayAccount());
				userModel.setName(userinfo.getName());
				userModel.setOpenOrder(userinfo.getOpenOrder());
				userModel.setGender(userinfo.getGender());
				appContext.setUserModel(userModel);
				// An empty account shows a placeholder text instead of a blank field.
				info_alipay.setText(userinfo.getPayAccount().equals("") ? "暂无"
						: userinfo.getPayAccount());// 支付宝
				info_tecCode.setText(userinfo.getCode());// 老师编号
				info_name.setText(userinfo.getName());// 姓名
				info_phone.setText(userinfo.getPhone());// 手机号码
				// Gender code 0 shows the not-chosen text, 1 shows male and any other value shows
				// female; below, callType 0 shows the real-name option and anything else the
				// surname-plus-teacher option.
				info_sex.setText(userinfo.getGender().equals("0") ? "未选择"
						: (userinfo.getGender().equals("1") ? "男"
								: "女"));// 性别
				info_ishide.setText(userinfo.getCallType().equals("0") ? "真实姓名"
						: "姓+老师");// 信息是是否隐藏
				// The avatar URL is IMG_HOST plus the avatar just stored in the model, drawn at
				// 100dp square.
				bmpManager.loadBitmap(URLs.IMG_HOST + appContext.getUserModel().getAvatar(), info_my_photo, FileUtils.dip2px(this,100), FileUtils.dip2px(this,100), true);// 头像
				break;
			case AsyncCfg.UPLOADFILE:
				// The upload succeeded and picurl is set, so this second load saves it as the
				// profile avatar.
				new AsyncLoad(this, this, AsyncCfg.EDITUSERINFO, 0, true)// 加载数据
						.execute(1);
				break;
			case AsyncCfg.EDITUSERINFO:
				// Avatar saved: the caller is told of the change and the model gets the new path;
				// the screen already shows the cropped preview.
				IS_RESULT_OK = -1;
				ToastUtils.showToast(this, "头像修改成功");
				UserModel usermodel = appContext.getUserModel();
				usermodel.setAvatar(picurl);
				appContext.setUserModel(usermodel);
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	// start Android默认的图片选择程序
	private void startImagePick() {
		Intent intent = new Intent("android.intent.action.PICK",
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
	}

	// 启动手机相机拍摄照片作为头像
	private Uri getCameraTempFile() {
		// Without mounted external storage no file can be made, so a toast is shown and null is
		// returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		} else {
			ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}
		// 用当前时间给取得的图片命名，防止重复覆盖掉之前的图片
		String timeStamp = "" + StringUtils.getlongDate();
		String origFileName = "osc_camera_" + timeStamp + ".jpg";
		protraitPath = FILE_SAVEPATH + origFileName;
		protraitFile = new File(protraitPath);
		cropUri = Uri.fromFile(protraitFile);
		// origUri keeps this camera file, because getUploadTempFile will later repoint cropUri and
		// protraitPath at the crop file.
		origUri = this.cropUri;
		return this.cropUri;
	}

	// 用于保存用户裁剪后的头像文件
	private Uri getUploadTempFile(Uri uri) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		} else {
			ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
			return null;
		}

		// 用当前时间给取得的图片命名，防止重复覆盖掉之前的图片
		String timeStamp = "" + StringUtils.getlongDate();
		String cropFileName = "osc_crop_" + timeStamp + ".jpg";
		// From here protraitPath names the crop file, so the crop result check looks for the
		// cropped image rather than the source.
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);

		cropUri = Uri.fromFile(protraitFile);
		return this.cropUri;
	}

	/**
	 * 拷贝图片进行裁剪
	 */
	private void startActionCrop(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 部分手机支持的是com.android.camera.action.CROP
		// 此处指定剪切图片的Uri和type
		// 调用getUploadTempFile(Uri uri)获取到临时文件，将data中的信息存入其中
		intent.setDataAndType(data, "image/*");
		// Calling getUploadTempFile here sets protraitPath before the crop screen opens, and the
		// crop-result case in onActivityResult relies on that.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));

		intent.putExtra("crop", "true"); // 允许裁剪
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP); // 输出图片大小
		intent.putExtra("outputY",CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true); // 黑边
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_GETIMAGE_BYCAMERA:
			// The shot counts as taken when the camera has written to protraitPath; if no file was
			// written, cropping is skipped.
			if (FileUtils.checkFilePathExists(protraitPath)) {
				startActionCrop(origUri);// 拷贝图片进行裁剪
			}
			break;
		case REQUEST_CODE_GETIMAGE_BYCROP:
			// The result code is tested first, so a cancelled pick, which may carry no intent,
			// never reaches data.getData().
			if (resultCode == RESULT_OK && data.getData() != null) {
				startActionCrop(data.getData());// 拷贝图片进行裁剪
			}

			break;
		case REQUEST_CODE_GETIMAGE_BYSDCARD:
			// Here protraitPath names the crop output file that startActionCrop set up.
			if (FileUtils.checkFilePathExists(protraitPath)) {
				picturePath = protraitPath;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				// The cropped image is shown with rounded corners right away, before the upload
				// finishes.
				info_my_photo.setImageBitmap(ImageUtils
						.getRoundedCornerBitmap(bitmap, 100.0F));
				// Upload runs first. On success its desc holds the stored picture path, which
				// Update then saves as the avatar under EDITUSERINFO.
				new AsyncLoad(MyInfomationActivity.this, this, AsyncCfg.UPLOADFILE, 0, true)
						.execute(1);
			}
			break;
		case MODIFY_MYINFO:
			// Only a confirmed edit reloads the profile and marks the change for the caller.
			if (resultCode == RESULT_OK) {
				IS_RESULT_OK = -1;
				new AsyncLoad(this, this, AsyncCfg.USERINFO)// 加载个人信息
						.execute(1);
			}

		}
	}
	/**
	 * 处理返回
	 */
	@Override
	public void onBackPressed() {
		// The hardware back key returns the same change flag as the header back button.
		MyInfomationActivity.this.setResult(IS_RESULT_OK);
		MyInfomationActivity.this.finishs();// 返回被点击
	}

}
