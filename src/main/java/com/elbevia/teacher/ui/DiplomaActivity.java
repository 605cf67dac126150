/*
 * Lets a teacher replace up to three education images, each kept in photo_list as a PhotoModel
 * whose pos is the slot number held in type when it was picked. A pick goes through request codes
 * 1 or 2 into cropping. Code 3 then decodes the crop, shows it with a progress bar, records the
 * local path and starts an upload task. That task's getData call does the upload, and its Update
 * call copies the returned URL into both info and identification. The submit button sends
 * identification only once every picked slot has a URL, and a successful edit returns RESULT_OK.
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
 * Edits three education images: slot 1 the student ID image, slot 2 the diploma, slot 3 the Cd
 * image. Each picked image is cropped, then uploaded with action UPLOADFILE, and its URL is stored. Submit
 * sends all images with action EDITIDENTIFICATION.
 */
public class DiplomaActivity extends PhotoBaseActivity implements AsyncLoad.TaskListener{
	private ImageView diplomaStudentCard,diplomaDiploma,diplomaDegreecertificate;
	private ProgressBar student_progressbar1,student_progressbar2,student_progressbar3;
	private ArrayList<PhotoModel> photo_list = new ArrayList<PhotoModel>();
	/**
	 * JSON array text built at submit time and read by getData for EDITIDENTIFICATION; it has the
	 * same name as the IdentificationJson type.
	 */
	private String IdentificationJson = "";
	/**
	 * Request body being edited: it starts from info in initData, then each successful upload
	 * overwrites one of its image fields.
	 */
	private IdentificationJson identification = new IdentificationJson();
	/**
	 * Per-slot upload error text indexed by slot number 1 to 3, with index 0 unused; null means
	 * the slot's last upload has not failed.
	 */
	private String[] uploadErrors = new String[4];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diploma);
		// initData must run before the submit button is used so that identification starts from
		// the images already on the profile.
		info = (TeacherExtendInfo) getIntent().getSerializableExtra("info");
		initData();
		initHeader();
		init();
	}
	private void initData(){
		// All six image fields are copied, including the ID front/back and Tc images this screen
		// never changes, so the submitted object keeps them as they are.
		identification.setIdImgFront(info.getIdImgFront());
		identification.setIdImgBack(info.getIdImgBack());
		identification.setDiplomaImg(info.getDiplomaImg());
		identification.setStudentImg(info.getStudentIdImg());
		identification.setCdImg(info.getCdImg());
		identification.setTcImg(info.getTcImg());
	}
	private void initHeader(){
		((TextView) findViewById(R.id.head_view_title)).setText("学历认证");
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
				// An empty photo_list means nothing was picked on this screen, so submit is
				// refused even when images already exist on the server.
				if(photo_list.size() == 0){
					ToastUtils.showToast(DiplomaActivity.this, "请添加图片");
				}else if(!allUploaded()){
					ToastUtils.showToast(DiplomaActivity.this, "图片未上传成功");
				}else{
					List<IdentificationJson> list = new ArrayList<IdentificationJson>();
					list.add(identification);
					// The edit call takes a JSON array, so the single object is wrapped in a list
					// and the text starts with "[{".
					IdentificationJson = JSON.toJSONString(list);
					new AsyncLoad(DiplomaActivity.this, DiplomaActivity.this, AsyncCfg.EDITIDENTIFICATION, 0, true).execute(1);
				}
			}
		});
	}
	/**
	 * True when every picked slot has an uploaded URL. Picking a slot again clears its URL, so a
	 * pending re-upload blocks submit until it succeeds.
	 */
	private boolean allUploaded(){
		for(int i=0; i<photo_list.size(); i++){
			if(photo_list.get(i).getPhotourl() == null){
				return false;
			}
		}
		return true;
	}
	private void init(){
		diplomaStudentCard = (ImageView)findViewById(R.id.diploma_student_card);
		diplomaDiploma = (ImageView)findViewById(R.id.diploma_diploma);
		diplomaDegreecertificate = (ImageView)findViewById(R.id.diploma_degreecertificate);
		student_progressbar1 = (ProgressBar)findViewById(R.id.student_progressbar1);
		student_progressbar2 = (ProgressBar)findViewById(R.id.student_progressbar2);
		student_progressbar3 = (ProgressBar)findViewById(R.id.student_progressbar3);
		diplomaStudentCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type records which slot the next crop result belongs to and is set even when
				// picking is blocked; picking is offered only when getCdVerify() is not 2.
				type = 1;
				if(info.getCdVerify() !=2){
				getPhotoChoice();
				}
			}
		});
		diplomaDiploma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				if(info.getCdVerify() !=2){
				getPhotoChoice();
				}
			}
		});
		diplomaDegreecertificate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 3;
				if(info.getCdVerify() !=2){
				getPhotoChoice();
				}
			}
		});
		// Existing server images are shown by prefixing URLs.IMG_HOST to the stored path; a null
		// or empty path leaves the view as laid out.
		if(info != null && info.getStudentIdImg() != null && !info.getStudentIdImg().equals("")){
			bmpManager.setDefaultBmp(null);
			bmpManager.loadBitmap(URLs.IMG_HOST+info.getStudentIdImg(), diplomaStudentCard, true);
		}
		if(info != null && info.getDiplomaImg() != null && !info.getDiplomaImg().equals("")){
			bmpManager.setDefaultBmp(null);
			bmpManager.loadBitmap(URLs.IMG_HOST+info.getDiplomaImg(), diplomaDiploma, true);
		}
		if(info != null && info.getCdImg() != null && !info.getCdImg().equals("")){
			bmpManager.setDefaultBmp(null);
			bmpManager.loadBitmap(URLs.IMG_HOST+info.getCdImg(), diplomaDegreecertificate, true);
		}
	}
	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
			case AsyncCfg.UPLOADFILE:
				String photopath = null;
				PhotoModel pmodel = null;
				// Finds the PhotoModel whose pos matches the slot; there is at most one, because
				// onActivityResult reuses an existing entry for the same slot.
				for(int i=0; i<photo_list.size(); i++){
					pmodel = photo_list.get(i);
					if(pmodel.getPos() == whatRefresh){
						photopath = pmodel.getPhotopath();
						break;
					}
				}
				NoDataModel model = appContext.uploadFile(photopath);
				if(model.isSuccess()){
					// On success the returned desc is the uploaded file's URL, which allUploaded
					// and Update then rely on.
					pmodel.setPhotourl(model.getDesc());
					uploadErrors[whatRefresh] = null;
				}else{
					errorMess = model.getDesc();
					// The error is also kept per slot, because errorMess is one field shared by
					// every task.
					uploadErrors[whatRefresh] = model.getDesc();
				}
				break;
			case AsyncCfg.EDITIDENTIFICATION:
				NoDataModel editInfo = appContext.EditIdentification(IdentificationJson);
				if(!editInfo.isSuccess()){
					errorMess = editInfo.getDesc();
				}
				break;
			default:
				break;
		}
	}
	@Override
	public void Update(int action, int whatRefresh) {
		// A failed upload only shows its toast: the progress bar stays visible and the slot's URL
		// stays null, so submit stays blocked until a new pick uploads.
		if(action == AsyncCfg.UPLOADFILE && uploadErrors[whatRefresh] != null){
			ToastUtils.showToast(this, uploadErrors[whatRefresh]);
			return;
		}
		// An upload's outcome is read from uploadErrors above, as errorMess may belong to another task.
		if(errorMess == null || action == AsyncCfg.UPLOADFILE){
			switch (action) {
				case AsyncCfg.UPLOADFILE:
					PhotoModel pmodel = null;
					for(int i=0; i<photo_list.size(); i++){
						pmodel = photo_list.get(i);
						if(pmodel.getPos() == whatRefresh){
							break;
						}
					}
					// Example: slot 2 hides progress bar 2 and writes the URL into the diploma
					// field of both info and identification.
					if(whatRefresh == 1){
						student_progressbar1.setVisibility(View.GONE);
						info.setStudentIdImg(pmodel.getPhotourl());
						identification.setStudentImg(pmodel.getPhotourl());
					}else if(whatRefresh == 2){
						student_progressbar2.setVisibility(View.GONE);
						info.setDiplomaImg(pmodel.getPhotourl());
						identification.setDiplomaImg(pmodel.getPhotourl());
					}else if(whatRefresh == 3){
						student_progressbar3.setVisibility(View.GONE);
						info.setCdImg(pmodel.getPhotourl());
						identification.setCdImg(pmodel.getPhotourl());
					}
					break;
				case AsyncCfg.EDITIDENTIFICATION:
					// RESULT_OK tells the calling screen that the images were saved.
					setResult(RESULT_OK);
					finishs();
					break;
				default:
					break;
			}
		}else{
			ToastUtils.showToast(this, errorMess);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:// 第二步：裁剪操作
				// The crop starts only if a file exists at protraitPath.
				if (FileUtils.checkFilePathExists(protraitPath)) {
					startActionCrop(origUri);// 裁剪图片
				}
				break;
			case 2:// 选择图片后，获取图片的路径
				if (resultCode == RESULT_OK) {
					if (data.getData() != null){
						startActionCrop(data.getData());// 裁剪图片
					}
				}
				break;
			case 3:
				if (FileUtils.checkFilePathExists(protraitPath)) {
					// Request code 3 is the crop result, read back from protraitPath; a null
					// decode shows the read-error toast and starts no upload.
					picturePath = protraitPath;
					Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
					if (bitmap != null) {
						if(type == 1){
							student_progressbar1.setVisibility(View.VISIBLE);
							diplomaStudentCard.setImageBitmap(bitmap); 
						}else if(type == 2){
							student_progressbar2.setVisibility(View.VISIBLE);
							diplomaDiploma.setImageBitmap(bitmap); 
						}else if(type == 3){
							student_progressbar3.setVisibility(View.VISIBLE);
							diplomaDegreecertificate.setImageBitmap(bitmap); 
						}
						Boolean is = false;
						// Picking a slot again replaces its path and clears its URL so allUploaded
						// waits for the new upload; otherwise a new entry keyed by type is added.
						for(int i=0; i<photo_list.size(); i++){
							PhotoModel models = photo_list.get(i);
							if(models.getPos() == type){
								models.setPhotopath(picturePath);
								models.setPhotourl(null);
								is = true;
							}
						}
						if(!is){
							PhotoModel model = new PhotoModel();
							model.setPhotopath(picturePath);
							model.setPos(type);
							photo_list.add(model);
						}
						// The slot number is passed as whatRefresh so getData and Update know
						// which entry and views to use.
						new AsyncLoad(this, this, AsyncCfg.UPLOADFILE, type, false).execute(1);
					} else {
						ToastUtils.showToast(this, "图片读取异常");
					}
				}
				break;
			default:
				break;
		}
	}
}
