/*
 * Shows the current teacher-certificate image and lets the user replace and submit it. The
 * TeacherExtendInfo from the "info" extra seeds an IdentificationJson with six image paths, so
 * only the certificate path changes. Tapping the image opens the photo chooser, and
 * onActivityResult crops the result, shows it and starts an UPLOADFILE load. That load's Update
 * stores the returned path in both info and identification. Submit is accepted only after such an
 * upload; it serializes identification and runs EDITIDENTIFICATION, closing with RESULT_OK on
 * success. getData sets errorMess on failure, and Update reads it to choose between the success
 * step and a toast.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * Replaces the teacher-certificate image. A picked or captured photo is cropped and uploaded at
 * once (action UPLOADFILE), and the identification JSON is submitted with action EDITIDENTIFICATION.
 */
public class TeacherCertificateActivity extends PhotoBaseActivity implements AsyncLoad.TaskListener {

    private ImageView techerCertificate;

    /**
     * Server path from the latest successful upload; null until one finishes, and reset whenever a
     * new crop replaces picturePath.
     */
    private String picurl;

    /**
     * Serialized form of identification as a one-element JSON array, rebuilt by
     * ReNewIdentification before each submit.
     */
    private String IdentificationJson = "";

    private IdentificationJson identification = new IdentificationJson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teachercertificate);

        info = (TeacherExtendInfo) getIntent().getSerializableExtra("info");
        initData();
        initHeader();
        init();

    }
    /**
     * Copies all six image paths from info so the submitted record carries the other five images
     * as they were.
     */
    private void initData() {
        identification.setIdImgFront(info.getIdImgFront());
        identification.setIdImgBack(info.getIdImgBack());
        identification.setDiplomaImg(info.getDiplomaImg());
        identification.setStudentImg(info.getStudentIdImg());
        identification.setCdImg(info.getCdImg());
        identification.setTcImg(info.getTcImg());
    }
    private void initHeader() {

        TextView headtext = (TextView) findViewById(R.id.head_view_title);
        headtext.setText("教师资格证");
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
                // Submit needs a photo picked and uploaded during this visit: picurl equals info's
                // certificate path only after Update for UPLOADFILE has stored it, so an image
                // shown from the server alone is refused.
                if (picturePath == null || picurl == null || !picurl.equals(info.getTcImg())) {

                    ToastUtils.showToast(TeacherCertificateActivity.this, "请上传教师资格证");
                } else {
                    ReNewIdentification();
                    AsyncLoad asyncLoad = new AsyncLoad(TeacherCertificateActivity.this, TeacherCertificateActivity.this, AsyncCfg.EDITIDENTIFICATION);
                    asyncLoad.execute(new Integer[]{Integer.valueOf(1)});

                }
            }
        });
    }

    private void init() {
        techerCertificate = (ImageView) findViewById(R.id.techercertificate);
        techerCertificate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the certificate's verify status is 2, tapping the image does nothing.
                if (info.getTcVerify() != 2) {
                    getPhotoChoice();
                }
            }
        });
        // Stored image paths are relative, so URLs.IMG_HOST is put in front before loading.
        if (info != null && info.getTcImg() != null && !info.getTcImg().equals("")) {
            bmpManager.setDefaultBmp(null);
            bmpManager.loadBitmap(URLs.IMG_HOST + info.getTcImg(), techerCertificate, true);
        }
    }

    @Override
    public void getData(int action, int whatRefresh) {
        errorMess = null;
        switch (action) {
            case AsyncCfg.UPLOADFILE:
                NoDataModel model = appContext.uploadFile(picturePath);
                if (model.isSuccess()) {
                    // On success the description carries the uploaded file's path rather than a
                    // message.
                    picurl = model.getDesc();
                } else {
                    errorMess = model.getDesc();
                }

                break;
            case AsyncCfg.EDITIDENTIFICATION:
                NoDataModel editInfo = appContext.EditIdentification(IdentificationJson);
                if (!editInfo.isSuccess()) {
                    errorMess = editInfo.getDesc();
                }
                break;
        }

    }

    @Override
    public void Update(int action, int whatRefresh) {
        if (null == errorMess) {
            switch (action) {
                case AsyncCfg.UPLOADFILE:
                    // Writing the path into info as well is what lets the submit check, picurl
                    // equal to info's certificate path, pass.
                    info.setTcImg(picurl);
                    identification.setTcImg(picurl);
                    ReNewIdentification();
                    break;
                case AsyncCfg.EDITIDENTIFICATION:
                    setResult(-1);
                    finishs();
                    break;
            }
        } else {
            ToastUtils.showToast(this, errorMess);
        }

    }

    /**
     * Wraps identification in a one-element list so the server gets a JSON array, and keeps the
     * text in the IdentificationJson field for getData.
     */
    public void ReNewIdentification() {
        List<IdentificationJson> list = new ArrayList<IdentificationJson>();
        list.add(identification);
        IdentificationJson = JSON.toJSONString(list);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:

                // Crops origUri only if the capture left a file at protraitPath.
                if (FileUtils.checkFilePathExists(protraitPath)) {
                    startActionCrop(origUri);// 拍照后裁剪
                }
                break;
            case 2:
                // A chosen image is cropped only when the picker returned OK together with a URI.
                if (resultCode == RESULT_OK && data.getData() != null) {

                    startActionCrop(data.getData());
                }

                break;
            case 3:
                if (FileUtils.checkFilePathExists(protraitPath)) {
                    picturePath = protraitPath;
                    // The old upload path is dropped so submit stays blocked until this new file
                    // has finished uploading.
                    picurl = null;
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    if (bitmap != null) {
                        techerCertificate.setImageBitmap(bitmap);

                        Boolean is = false;
                        // Points every photo_list entry whose position equals type at the new file
                        // and appends an entry only when none matched, so repeated crops for the
                        // same slot add no extra entries.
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
                            photo_list.add(model);
                        }

                        // The upload starts right after the crop; its outcome comes back through
                        // getData and then Update.
                        AsyncLoad asyncLoad = new AsyncLoad(this, this, AsyncCfg.UPLOADFILE, type, Boolean.valueOf(false));
                        asyncLoad.execute(new Integer[]{Integer.valueOf(1)});

                    } else {
                        ToastUtils.showToast(TeacherCertificateActivity.this, "图片读取异常");
                    }
                }
                break;
        }
    }


}
