/*
 * Lets the teacher pick, crop, upload and submit the front and back ID card photos.
 * onActivityResult handles the camera (1), gallery (2) and crop (3) results. When a crop finishes,
 * the image path is recorded in photo_list under pos = type (1 front, 2 back), and an UPLOADFILE
 * load starts with whatRefresh set to that side. getData uploads the file and stores the returned
 * URL on the matching PhotoModel. Update copies that URL into info and identification. Submit runs
 * action 55 with identification as JSON, then finishes with RESULT_OK.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.IdentificationJson;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.PhotoModel;
import com.elbevia.teacher.util.TeacherExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the teacher pick, upload and submit the front and back ID card photos. Each side uploads
 * (action UPLOADFILE) as soon as its crop finishes, and submit (action 55) sends the collected URLs.
 */
public class IdCardActivity extends PhotoBaseActivity implements AsyncLoad.TaskListener {
	private ImageView idcardPositive, idcardNegative;
	/**
	 * Holds the JSON text built at submit; getData sends it for action 55. It shares its name with
	 * the IdentificationJson type.
	 */
	private String IdentificationJson = "";
	/**
	 * Seeded from info in initData, so images the teacher does not replace keep their existing
	 * values in the submitted JSON.
	 */
	private IdentificationJson identification = new IdentificationJson();
	private ProgressBar idcard_progressbar1, idcard_progressbar2;
	/**
	 * Per-side upload error, indexed by pos 1 or 2 (index 0 is unused). An upload of one side
	 * cannot overwrite the other side's result, and a later success on a side clears its entry.
	 */
	private String[] uploadErrors = new String[3];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idcard);
		// initData reads info right away with no null check.
		info = (TeacherExtendInfo) this.getIntent().getSerializableExtra("info");
		initData();
		initHeader();
		init();
	}

	private void initData() {
		identification.setIdImgFront(info.getIdImgFront());
		identification.setIdImgBack(info.getIdImgBack());
		identification.setDiplomaImg(info.getDiplomaImg());
		identification.setStudentImg(info.getStudentIdImg());
		identification.setCdImg(info.getCdImg());
		identification.setTcImg(info.getTcImg());
	}
	private void initHeader() {
		TextView header_title_txt = (TextView) findViewById(R.id.head_view_title);
		header_title_txt.setText("身份证");

		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("提交");
		header_right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submit needs at least one picked photo, and every photo must have an uploaded
				// URL. A re-crop resets that URL to null until its new upload succeeds.
				if (photo_list.size()==0) {
					ToastUtils.showToast(IdCardActivity.this, "请添加图片");
				}else{
					for (PhotoModel pm : photo_list) {
						if (pm.getPhotourl() == null) {
							ToastUtils.showToast(IdCardActivity.this, "图片未上传成功");
							return;
						}
					}
					List<IdentificationJson> list = new ArrayList<IdentificationJson>();
					list.add(identification);
					// identification is wrapped in a list, so the JSON sent is an array holding
					// one object.
					IdentificationJson = JSON.toJSONString(list);
					new AsyncLoad(IdCardActivity.this,IdCardActivity.this,55,0,true).execute(1);
				}
			}
		});
	}
	private void init() {
		idcardPositive = (ImageView) findViewById(R.id.idcard_positive);
		idcardNegative = (ImageView) findViewById(R.id.idcard_negative);
		idcard_progressbar1 = (ProgressBar) findViewById(R.id.idcard_progressbar1);
		idcard_progressbar2 = (ProgressBar) findViewById(R.id.idcard_progressbar2);

		idcardPositive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				// type is set even when picking is skipped; picking is blocked when getIdVerify()
				// returns 2.
				if (info.getIdVerify() != 2) {
					getPhotoChoice();
				}
			}
		});
		idcardNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				if (info.getIdVerify() != 2) {
					getPhotoChoice();
				}
			}
		});

		if (info != null && info.getIdImgFront() != null && !info.getIdImgFront().equals("")) {
			bmpManager.setDefaultBmp(null);
			bmpManager.loadBitmap(URLs.IMG_HOST + info.getIdImgFront(), idcardPositive,true);
		}
		if (info != null && info.getIdImgBack() != null && !info.getIdImgBack().equals("")) {
			bmpManager.setDefaultBmp(null);
			bmpManager.loadBitmap(URLs.IMG_HOST + info.getIdImgBack(), idcardNegative,true);
		}
	}
	@Override
	public void getData(int action,int whatRefresh) {
		// errorMess is shared by every task and reset at the start of each one.
		errorMess = null;
		switch (action) {
		case 55:
			NoDataModel editInfo = appContext.EditIdentification(IdentificationJson);
			if (!editInfo.isSuccess())
				errorMess = editInfo.getDesc();
			break;
			case AsyncCfg.UPLOADFILE:
			String photopath = null;
			PhotoModel pmodel = null;
			// whatRefresh carries the side (1 or 2) that was set from type when the upload
			// started; this finds that side's photo.
			for (int i = 0; i < photo_list.size(); i++) {
				pmodel = photo_list.get(i);
				if (pmodel.getPos()==whatRefresh) {
					photopath = pmodel.getPhotopath();
					break;
				}
			}
			NoDataModel model = appContext.uploadFile(photopath);
			if (model.isSuccess()) {
				// On success, the upload model's desc carries the stored image URL.
				pmodel.setPhotourl(model.getDesc());
				uploadErrors[whatRefresh] = null;
			} else {
				errorMess = model.getDesc();
				uploadErrors[whatRefresh] = model.getDesc();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void Update(int action,int whatRefresh) {
		// An upload failure is reported from that side's own slot and ends here, before any view
		// or model change.
		if (action == AsyncCfg.UPLOADFILE && uploadErrors[whatRefresh] != null) {
			ToastUtils.showToast(IdCardActivity.this, uploadErrors[whatRefresh]);
			return;
		}
		// An upload's outcome is read from uploadErrors above, as errorMess may belong to another task.
		if (errorMess == null || action == AsyncCfg.UPLOADFILE) {
			switch (action) {
			case 55:
				setResult(RESULT_OK);
				finishs();
				break;
				case AsyncCfg.UPLOADFILE:
				PhotoModel pmodel = null;
				for (int i = 0; i < photo_list.size(); i++) {
					pmodel = photo_list.get(i);
					if (pmodel.getPos()==whatRefresh) {
						break;
					}
				}
				// Both info and identification are updated, so the next submit sends the new URL
				// for that side.
				if (whatRefresh == 1) {
					idcard_progressbar1.setVisibility(View.GONE);
					info.setIdImgFront(pmodel.getPhotourl());
					identification.setIdImgFront(pmodel.getPhotourl());
				} else if (whatRefresh == 2) {
					idcard_progressbar2.setVisibility(View.GONE);
					info.setIdImgBack(pmodel.getPhotourl());
					identification.setIdImgBack(pmodel.getPhotourl());
				}
				break;
			default:
				break;
			}
		} else{
			ToastUtils.showToast(IdCardActivity.this, errorMess);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (FileUtils.checkFilePathExists(protraitPath)) {
				// Crops origUri only if the capture wrote a file at protraitPath.
				startActionCrop(origUri);// 拍照后裁剪
			}
			break;
		case 2:
			// Gallery picks are cropped only when the result is OK and carries a data URI.
			if (resultCode == RESULT_OK && data.getData() != null) {
				startActionCrop(data.getData());
			}
			break;
		case 3:// 裁剪结果
			// The crop result is read from protraitPath and decoded; an unreadable bitmap shows a
			// toast and starts no upload.
			if (FileUtils.checkFilePathExists(protraitPath)) {
				picturePath = protraitPath;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				if (bitmap != null) {
					if (type == 1) {
						idcardPositive.setImageBitmap(bitmap);
						idcard_progressbar1.setVisibility(View.VISIBLE);
					} else if (type == 2) {
						idcardNegative.setImageBitmap(bitmap);
						idcard_progressbar2.setVisibility(View.VISIBLE);
					}
					Boolean is = false;
					// An existing entry for the same side gets the new path and a null URL, so
					// submit waits for the new upload. Only a side with no entry yet is appended.
					for (int i = 0; i < photo_list.size(); i++) {
						PhotoModel models = photo_list.get(i);
						if (models.getPos() == type) {
							models.setPhotopath(picturePath);
							models.setPhotourl(null);
							is = true;
						}
					}
					if (!is) {
						PhotoModel model = new PhotoModel();
						model.setPhotopath(picturePath);
						model.setPos(type);
						photo_list.add(model);
					}
					// Passes the side as whatRefresh, so getData and Update work on the right
					// photo and progress bar.
					new AsyncLoad(this,this,AsyncCfg.UPLOADFILE,type,false).execute(1);
				} else {
					ToastUtils.showToast(this, "图片读取异常");
				}
			}
			break;
		}
	}
}
