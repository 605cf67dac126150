/*
 * Shows up to four album photo slots for the teacher and lets each slot be filled from the camera
 * or gallery, or deleted. Work runs through AsyncLoad actions: getData makes the remote call for
 * an action and leaves its outcome in fields, and Update reads that outcome and changes the slot's
 * image, spinner and occupied flag. A slot is filled in a fixed order: the crop result in
 * onActivityResult, then UPLOADFILE, then ADDALBUMIMG, each started from the step before with the
 * slot index as whatRefresh. The inherited type field carries the tapped slot into the picker, the
 * delete dialog and the crop result. photo_list holds the pending photos by slot position, and
 * resoure_list holds the saved resources by slot index.
 */
package com.elbevia.teacher.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.PhotoModel;
import com.elbevia.teacher.util.TeacherResource;
import com.elbevia.teacher.util.TeacherResourceModel;

import java.util.ArrayList;

public class TeacherPhotoShowActivity extends PhotoBaseActivity implements AsyncLoad.TaskListener {
	private ImageView photoImg1, photoImg2, photoImg3, photoImg4;	
	/**
	 * Occupied flags, one per slot. A flag is set when the album query or a save puts a photo in
	 * its slot and cleared after a delete. A tap on an occupied slot offers deletion instead of
	 * picking a photo.
	 */
	boolean isInFile1 = false, isInFile2 = false, isInFile3 = false,
			isInFile4 = false;	
	private PhotoModel pmodel;
	private ProgressBar photo_progressbar1, photo_progressbar2,
			photo_progressbar3, photo_progressbar4;
	private TeacherResourceModel resourceModel;
	/**
	 * Saved album resources indexed by slot: entry i feeds slot i. DELALBUM looks up the id to
	 * delete by slot index, so entries are kept in place rather than removed.
	 */
	private ArrayList<TeacherResource> resoure_list = new ArrayList<TeacherResource>();
	/**
	 * Outcome of UPLOADFILE and ADDALBUMIMG for each slot, indexed 0 to 3 by whatRefresh; null
	 * means success.
	 */
	private String[] slotErrors = new String[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_show);
		initHeader();
		init();
		// Action QUERYALBUMBYTEACHERID loads the album. Update then fills the slots.
		new AsyncLoad(this, this, AsyncCfg.QUERYALBUMBYTEACHERID)
				.execute(1);
	}

	// 加载头部控制
	private void initHeader() {
		TextView headViewTitle = (TextView) findViewById(R.id.head_view_title);
		headViewTitle.setText("照片展示");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishs();
			}
		});

	}

	private void init() {
		photoImg1 = (ImageView) findViewById(R.id.photo_img1);
		photoImg2 = (ImageView) findViewById(R.id.photo_img2);
		photoImg3 = (ImageView) findViewById(R.id.photo_img3);
		photoImg4 = (ImageView) findViewById(R.id.photo_img4);
		photo_progressbar1 = (ProgressBar) findViewById(R.id.photo_progressbar1);
		photo_progressbar2 = (ProgressBar) findViewById(R.id.photo_progressbar2);
		photo_progressbar3 = (ProgressBar) findViewById(R.id.photo_progressbar3);
		photo_progressbar4 = (ProgressBar) findViewById(R.id.photo_progressbar4);
		// Each listener stores its slot index in type before opening a dialog, because the delete
		// handler and the crop result read type later to know which slot to act on.
		photoImg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 0;
				if (isInFile1) {
					delPhotoChoice();
				} else {
					getPhotoChoice();
				}
			}
		});
		photoImg2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 1;
				if (isInFile2) {
					delPhotoChoice();
				} else {
					getPhotoChoice();
				}
			}
		});
		photoImg3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 2;
				if (isInFile3) {
					delPhotoChoice();
				} else {
					getPhotoChoice();
				}
			}
		});
		photoImg4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type = 3;
				if (isInFile4) {
					delPhotoChoice();
				} else {
					getPhotoChoice();
				}
			}
		});
	}

	@Override
	public void delPhotoChoice() {
		new AlertDialog.Builder(this)
				.setTitle("图片操作")
				.setItems(new String[] { "删除" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 0 is the only item, "删除". Action DELALBUM runs with the slot
								// passed as whatRefresh.
								switch (which) {
								case 0:
									new AsyncLoad(TeacherPhotoShowActivity.this,
											TeacherPhotoShowActivity.this,
											AsyncCfg.DELALBUM,
											type, Boolean.valueOf(false))
											.execute(1);
									break;
								}
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so an error from an earlier action does not carry over into this action's
		// Update.
		errorMess = null;
		switch (action) {
		case AsyncCfg.QUERYALBUMBYTEACHERID:
			resourceModel = appContext.queryAlbumByTeacherId();
			if (resourceModel.isSuccess()) {
				// The fetched list replaces resoure_list wholesale. Update then maps its entries
				// to slots by index.
				resoure_list = resourceModel.getList();
			} else {
				errorMess = resourceModel.getDesc();
			}
			break;
		case AsyncCfg.UPLOADFILE:
			String photopath = null;
			PhotoModel pmodel = null;
			// Finds the pending photo for the slot in whatRefresh. pmodel keeps that entry for
			// the upload result.
			for (int i = 0; i < photo_list.size(); i++) {
				pmodel = photo_list.get(i);
				if (pmodel.getPos() == whatRefresh) {
					photopath = pmodel.getPhotopath();
					break;
				}
			}
			// The crop step adds or updates an entry for this slot before starting UPLOADFILE, so
			// a match is expected here. On success the returned desc becomes the photo's url,
			// which ADDALBUMIMG then passes to addAlbumImg.
			NoDataModel model = appContext.uploadFile(photopath);
			if (model.isSuccess()) {
				dataMess = model.getDesc();
				pmodel.setPhotourl(model.getDesc());
			} else {
				errorMess = model.getDesc();
			}
			// Written after both branches, so a success stores null and clears any earlier failure
			// recorded for the slot.
			slotErrors[whatRefresh] = errorMess;
			break;

		case AsyncCfg.ADDALBUMIMG:
			// Uses the pending photo of the slot in whatRefresh, as left by the preceding action UPLOADFILE.
			pmodel = null;
			for (int i = 0; i < photo_list.size(); i++) {
				if (photo_list.get(i).getPos() == whatRefresh) {
					pmodel = photo_list.get(i);
					break;
				}
			}
			NoDataModel addModel = appContext.addAlbumImg(pmodel.getPhotopath(),
					pmodel.getPhotourl());
			if (addModel.isSuccess()) {
				dataMess = addModel.getDesc();
				// The desc returned by the save replaces the url. Update for ADDALBUMIMG then
				// records it as the slot's resource id, which DELALBUM later deletes by.
				pmodel.setPhotourl(addModel.getDesc());
			} else {
				errorMess = addModel.getDesc();
			}
			slotErrors[whatRefresh] = errorMess;
			break;
		case AsyncCfg.DELALBUM:
			// Deletes by the id held at the slot's index in resoure_list.
			NoDataModel delModel = appContext.delAlbum(resoure_list
					.get(whatRefresh).getId());
			if (!delModel.isSuccess()) {
				errorMess = delModel.getDesc();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// An upload or save reads its own slot's outcome, as the shared fields may belong to
		// another slot's task by now.
		String error = action == AsyncCfg.UPLOADFILE || action == AsyncCfg.ADDALBUMIMG ? slotErrors[whatRefresh] : errorMess;
		if (error == null) {
			switch (action) {
			case AsyncCfg.UPLOADFILE:
				// A successful upload only hides the spinner. The photo counts as saved after
				// action ADDALBUMIMG chains on it.
				if (whatRefresh == 0) {
					photo_progressbar1.setVisibility(View.GONE);
				} else if (whatRefresh == 1) {
					photo_progressbar2.setVisibility(View.GONE);
				} else if (whatRefresh == 2) {
					photo_progressbar3.setVisibility(View.GONE);
				} else if (whatRefresh == 3) {
					photo_progressbar4.setVisibility(View.GONE);
				}
				// Started only after a successful upload, so the save finds the url that
				// UPLOADFILE just stored on the slot's entry.
				new AsyncLoad(this, this, AsyncCfg.ADDALBUMIMG,whatRefresh, Boolean.valueOf(false)).execute(1);
				break;
			// Action code 55 hides the slot's spinner and does nothing else.
			case 55:
				if (whatRefresh == 0) {
					photo_progressbar1.setVisibility(View.GONE);
				} else if (whatRefresh == 1) {
					photo_progressbar2.setVisibility(View.GONE);
				} else if (whatRefresh == 2) {
					photo_progressbar3.setVisibility(View.GONE);
				} else if (whatRefresh == 3) {
					photo_progressbar4.setVisibility(View.GONE);
				}
				break;

			case AsyncCfg.QUERYALBUMBYTEACHERID:
				// All four images are cleared first. The first four resources are then drawn into
				// slots 0 to 3, each file path appended to URLs.IMG_HOST, and entries past index 3
				// are not shown.
				photoImg1.setImageBitmap(null);
				photoImg2.setImageBitmap(null);
				photoImg3.setImageBitmap(null);
				photoImg4.setImageBitmap(null);
				for (int i = 0; i < resoure_list.size(); i++) {
					if (i == 0) {
						isInFile1 = true;
						bmpManager.loadBitmap(
								URLs.IMG_HOST
										+ resoure_list.get(i).getFilePath(),
								photoImg1);
					} else if (i == 1) {
						isInFile2 = true;
						bmpManager.loadBitmap(
								URLs.IMG_HOST
										+ resoure_list.get(i).getFilePath(),
								photoImg2);
					} else if (i == 2) {
						isInFile3 = true;
						bmpManager.loadBitmap(
								URLs.IMG_HOST
										+ resoure_list.get(i).getFilePath(),
								photoImg3);
					} else if (i == 3) {
						isInFile4 = true;
						bmpManager.loadBitmap(
								URLs.IMG_HOST
										+ resoure_list.get(i).getFilePath(),
								photoImg4);
					}
				}
				break;
			case AsyncCfg.ADDALBUMIMG:
				if (whatRefresh == 0) {
					isInFile1 = true;
					photo_progressbar1.setVisibility(View.GONE);
				} else if (whatRefresh == 1) {
					isInFile2 = true;
					photo_progressbar2.setVisibility(View.GONE);
				} else if (whatRefresh == 2) {
					isInFile3 = true;
					photo_progressbar3.setVisibility(View.GONE);
				} else if (whatRefresh == 3) {
					isInFile4 = true;
					photo_progressbar4.setVisibility(View.GONE);
				}
				// The loop has no break, so the last entry for the slot wins. The crop step reuses
				// an existing entry for a slot, which keeps one entry per position.
				String resourceId = null;
				for (int i = 0; i < photo_list.size(); i++) {
					if (photo_list.get(i).getPos() == whatRefresh) {
						resourceId = photo_list.get(i).getPhotourl();
					}
				}
				// A slot beyond the current list gets a new resource at the slot's index, empty
				// entries filling the slots before it. Otherwise the existing entry takes the new id.
				if (whatRefresh >= resoure_list.size()) {
					while (resoure_list.size() < whatRefresh) {
						resoure_list.add(new TeacherResource());
					}
					TeacherResource teacherResource=new TeacherResource();
					teacherResource.setId(resourceId);
					resoure_list.add(teacherResource);
				} else {
					TeacherResource teacherResource = resoure_list.get(whatRefresh);
					teacherResource.setId(resourceId);
				}	
				ToastUtils.showToast(this, "保存成功");
				break;
			case AsyncCfg.DELALBUM:
				if (whatRefresh == 0) {
					isInFile1 = false;
					photoImg1.setImageBitmap(null);
					photo_progressbar1.setVisibility(View.GONE);
				} else if (whatRefresh == 1) {
					isInFile2 = false;
					photoImg2.setImageBitmap(null);
					photo_progressbar2.setVisibility(View.GONE);
				} else if (whatRefresh == 2) {
					isInFile3 = false;
					photoImg3.setImageBitmap(null);
					photo_progressbar3.setVisibility(View.GONE);
				} else if (whatRefresh == 3) {
					isInFile4 = false;
					photoImg4.setImageBitmap(null);
					photo_progressbar4.setVisibility(View.GONE);
				}
				// The entry stays in the list with id "0" so that later slots keep their indexes
				// in resoure_list.
				resoure_list.get(whatRefresh).setId("0");
				ToastUtils.showToast(this, "删除成功");
				break;
			default:
				break;
			}

		} else {
			// Every failure shows its error as a toast. A failed upload also removes the preview
			// and spinner from its slot.
			ToastUtils.showToast(TeacherPhotoShowActivity.this, error);
			if (action == AsyncCfg.UPLOADFILE) {
				if (whatRefresh == 0) {
					photoImg1.setImageBitmap(null);
					photo_progressbar1.setVisibility(View.GONE);
				} else if (whatRefresh == 1) {
					photoImg2.setImageBitmap(null);
					photo_progressbar2.setVisibility(View.GONE);
				} else if (whatRefresh == 2) {
					photoImg3.setImageBitmap(null);
					photo_progressbar3.setVisibility(View.GONE);
				} else if (whatRefresh == 3) {
					photoImg4.setImageBitmap(null);
					photo_progressbar4.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 both lead to a crop. Request 3 handles the cropped file at
		// protraitPath.
		switch (requestCode) {
		case 1:// 拍照
			// The camera result is judged by whether the file at protraitPath exists, not by
			// resultCode.
			if (FileUtils.checkFilePathExists(protraitPath)) {
				// 设置图片剪切
				startActionCrop(origUri);
			}
			break;

		case 2:// 选择相册

			if (resultCode == RESULT_OK && data.getData() != null) {
				startActionCrop(data.getData());
			}
			break;

		case 3:// 裁剪图片
			if (FileUtils.checkFilePathExists(protraitPath)) {
				// picturePath keeps the cropped file's path for the slot's PhotoModel below.
				picturePath = protraitPath;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				// 把图片显示在ImageView控件上
				if (type == 0) {
					photoImg1.setImageBitmap(bitmap);
					// Each spinner stays visible until the upload or save result for its slot
					// hides it.
					photo_progressbar1.setVisibility(View.VISIBLE);
				} else if (type == 1) {
					photoImg2.setImageBitmap(bitmap);
					photo_progressbar2.setVisibility(View.VISIBLE);
				} else if (type == 2) {
					photoImg3.setImageBitmap(bitmap);
					photo_progressbar3.setVisibility(View.VISIBLE);
				} else if (type == 3) {
					photoImg4.setImageBitmap(bitmap);
					photo_progressbar4.setVisibility(View.VISIBLE);
				}
				// Reuses the slot's pending entry when there is one, so a retake for the same slot
				// replaces the path instead of adding an entry.
				Boolean is = false;
				for (int i = 0; i < photo_list.size(); i++) {
					PhotoModel models = photo_list.get(i);
					if (models.getPos() == type) {
						models.setPhotopath(picturePath);
						is = true;
					}
				}
				if (!is) {
					PhotoModel model = new PhotoModel();
					model.setPhotopath(picturePath);
					model.setPos(type);
					// The condition holds only when type is at least the list size, that is, when
					// no saved resource exists at that index. Example: with two resources, type 3
					// gets photoid "0", while type 1 takes resoure_list.get(1).getId().
					if (resoure_list.size() - 1 <= type && resoure_list.size() - 1 != type) {
						model.setPhotoid("0");
					} else {
						model.setPhotoid(resoure_list.get(type).getId());
					}
					photo_list.add(model);
				}
				
				// Starts the upload for this slot. On success it chains to action ADDALBUMIMG.
				new AsyncLoad(this, this, AsyncCfg.UPLOADFILE, type, Boolean.valueOf(false)).execute(1);
			}
			break;

		}

	}
	

}
