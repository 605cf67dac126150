/*
 * Base activity with shared fields and helpers for getting a picture from the camera or the
 * gallery and cropping it. getPhotoChoice offers both sources. The camera writes to a new
 * timestamped file under FILE_SAVEPATH, and startActionCrop sends an image to the crop action with
 * its output going to another new file. Each helper records its target in protraitPath,
 * protraitFile and cropUri, so every call replaces the previous target. Results come back through
 * onActivityResult under the REQUEST_CODE constants, which this class does not override.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.util.PhotoModel;
import com.elbevia.teacher.util.TeacherExtendInfo;

import java.io.File;
import java.util.ArrayList;

public class PhotoBaseActivity extends BaseActivity {

	/**
	 * Built once, when the class loads, from the external storage root.
	 */
	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/TeacherCome/avatarFile/";
	public String picturePath;
	public File protraitFile;
	public String resourceurl = "";
	public static final int MODIFY_MYINFO = 4;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 3;
	public int IS_RESULT_OK = 0;

	public static final int CROP = 150;
	public ArrayList<PhotoModel> photo_list = new ArrayList<PhotoModel>();

	/** 拍摄照片的保存位置 */
	public Uri origUri;

	/** 裁剪照片的保存位置 */
	public Uri cropUri;

	public int type = 0;
	public TeacherExtendInfo info;
	/** 数据错误信息 */
	public String errorMess;
	public String dataMess;
	/** 保存图片的地址 */
	public String protraitPath;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 选择图片来源
	 */
	public void getPhotoChoice() {
		new AlertDialog.Builder(PhotoBaseActivity.this)
				.setTitle("选择来源")
				.setItems(new String[] { "相机", "图片库" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index into the item array: 0 is the camera, 1 is
								// the gallery.
								if (which == 0) {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);

									// EXTRA_OUTPUT makes the camera write the full image to the
									// prepared file rather than return a thumbnail.
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											getCameraTempFile());

									startActivityForResult(intent,
											REQUEST_CODE_GETIMAGE_BYCAMERA);
								} else if (which == 1) {
									startImagePick();
								}
								dialog.dismiss();
							}
						}).show();
	}

	/** 图片操作对话框 */
	public void delPhotoChoice() {
		new AlertDialog.Builder(PhotoBaseActivity.this)
				.setTitle("图片操作")
				.setItems(new String[] { "删除" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).show();
	}

	/***
	 * 开启单图选择
	 */
	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The picked image's content URI comes back as the result intent's data, under
		// REQUEST_CODE_GETIMAGE_BYCROP.
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
	}

	/**
	 * 用当前时间给取得的图片命名<br>
	 * Camera图片路径：FILE_SAVEPATH<br>
	 */
	private Uri getCameraTempFile() {
		Uri result = null;
		// When storage is not mounted no file is prepared, a toast explains why, and null is
		// returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);

			// mkdirs also creates any missing parent folders of the path.
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
			String timeStamp = StringUtils.getlongDate() + "";
			// The name is "osc_camera_" plus the value of StringUtils.getlongDate(), so two calls
			// that get the same value share one file name.
			String cropFileName = "osc_camera_" + timeStamp + ".jpg";

			// 拍照图片的绝对路径
			protraitPath = FILE_SAVEPATH + cropFileName;
			protraitFile = new File(protraitPath);
			cropUri = Uri.fromFile(protraitFile);
			// On the camera path, origUri and cropUri name the same file.
			origUri = cropUri;

			result = cropUri;
		} else {
			ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
		}

		return result;
	}
	/**
	 * 裁剪后图像保存到本地文件
	 * @param uri
	 * @return
	 */
	private Uri getUploadTempFile(Uri uri)
	{
		// Follows getCameraTempFile with an "osc_crop_" prefix, but leaves origUri on the camera
		// file; the uri argument is not read.
		Uri result = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
		File savedir = new File(FILE_SAVEPATH);
		if (!savedir.exists()) {
			savedir.mkdirs();
		}

		String timeStamp=StringUtils.getlongDate()+"";
		String cropFileName = "osc_crop_" + timeStamp + ".jpg";

		//裁剪头像的绝对路径
		protraitPath = FILE_SAVEPATH + cropFileName;
		protraitFile = new File(protraitPath);
		
		cropUri = Uri.fromFile(protraitFile);
		result = cropUri;
		}else{
			ToastUtils.showToast(this, "无法保存上传的头像，请检查SD卡是否挂载");
		}
		return result;
	}

	/***
	 * 裁剪图片方法实现
	 * 
	 * @param data
	 */
	public void startActionCrop(Uri data) {
			// The extras are read by whatever activity answers this action, and "output" sends the
			// cropped image to the new crop file.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(data, "image/*");
			intent.putExtra("output", getUploadTempFile(data));//保存路径
			intent.putExtra("crop", "false");
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);// 需要时放大
			startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
		
	}
}
