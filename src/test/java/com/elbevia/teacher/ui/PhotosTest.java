package com.elbevia.teacher.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.http.URLs;
import com.elbevia.teacher.AppTestBase;
import com.elbevia.teacher.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

/** 教学相册和资质认证的图片：相机或图片库取图、裁剪、上传到后台替身、提交，再从IMG_HOST取回 */
public class PhotosTest extends AppTestBase {

	/**
	 * 手机的媒体库：启动相机时系统请它登记file://输出地址（scan_file）；这里答回同一个地址，相机照旧写到那个文件
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Builds the answer from the path in arg alone, as a file Uri under EXTRA_STREAM, so the
		 * camera output stays the plain file the page chose.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Keeps no rows, so queries, inserts, updates and deletes find or change nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void device() {
		// 手机插着SD卡，拍照和裁剪的图片存在上面
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Binds MediaProvider to the MediaStore authority, so resolver calls for that authority
		// reach it; this must happen before a page launches the camera.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** 画一张小PNG图片写到文件里，返回文件的字节 */
	private static byte[] writePicture(File file, int rgb) throws Exception {
		// The 16x12 size is what shown() looks for to tell a test picture from the default image.
		BufferedImage img = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 12; y++) {
			for (int x = 0; x < 16; x++) {
				// Pixels vary with position so each rgb yields a distinct PNG; for rgb 0x102030,
				// pixel x=1, y=2 gets 0x102030 + 8 + 2 = 0x10203A.
				img.setRGB(x, y, rgb + x * 8 + y);
			}
		}
		// The page's output folder may not exist yet, and ImageIO would fail to write into a
		// missing folder.
		file.getParentFile().mkdirs();
		ImageIO.write(img, "png", file);
		// Returns the bytes as stored on disk, since tests compare them byte for byte with the
		// served copy.
		return Files.readAllBytes(file.toPath());
	}

	/** 点图片，在"选择来源"里选一项，返回页面打开的取图Intent */
	private static Intent chooseSource(Activity a, int imageId, int item) {
		click(a, imageId);
		// The latest dialog is the source chooser the click just opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 leads to the camera and item 1 to the gallery, as takePhoto and pickFromGallery
		// assert.
		shadowOf(dialog).clickOnItem(item);
		// Pops the oldest queued intent, so the later call in crop gets the crop intent rather
		// than this one.
		return shadowOf(a).getNextStartedActivity();
	}

	/** 相机：把照片写到页面给的文件，回到页面后裁剪；返回裁剪出的图片字节 */
	private static byte[] takePhoto(Activity a, int imageId, int rgb) throws Exception {
		Intent camera = chooseSource(a, imageId, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes to the path the page put in EXTRA_OUTPUT, so the page can read it
		// back.
		writePicture(new File(out.getPath()), rgb);
		// Null data: the camera result carries no picture, only the file already written.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The crop picture gets a different colour (0x204060 becomes 0x304060) so a match with
		// served bytes proves the crop output, not the source, was uploaded.
		return crop(a, rgb + 0x100000);
	}

	/** 图片库：选中一张图片，回到页面后裁剪；返回裁剪出的图片字节 */
	private static byte[] pickFromGallery(Activity a, int imageId, int rgb) throws Exception {
		Intent pick = chooseSource(a, imageId, 1);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + rgb + ".png");
		writePicture(picture, rgb);
		// A gallery result names the chosen picture as a file Uri in the intent data.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return crop(a, rgb + 0x100000);
	}

	/** 裁剪：把裁好的图片写到页面给的文件，交回页面（页面随即上传） */
	private static byte[] crop(Activity a, int rgb) throws Exception {
		Intent crop = shadowOf(a).getNextStartedActivity();
		// The page must start the crop action next; anything else would fail here before bytes are
		// written.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra("output");
		// Writes the cropped picture where the page's "output" extra asked, keeping its bytes for
		// the comparison.
		byte[] bytes = writePicture(new File(out.getPath()), rgb);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
		return bytes;
	}

	/** 等到此前排队的后台加载都做完并回到主线程（AsyncLoad用AsyncTask的串行执行器，按先后执行） */
	private static void waitLoads() throws Exception {
		// A one-element array so the anonymous task can set the flag the poll below reads.
		final boolean[] done = { false };
		// An empty task queued after earlier loads; on the serial executor its onPostExecute runs
		// only after all of them have finished.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		// Polls until the marker task's onPostExecute has run on the main thread.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** 上传还被挡着时点提交，再放开上传：只出一个提示，页面留着 */
	private static void submitRefused(Activity page, CountDownLatch uploads, String toast) throws Exception {
		int before = ShadowToast.shownToastCount();
		// Submits while the held latch still blocks the upload started by crop.
		click(page, R.id.header_right_btn);
		// Releasing the latch lets the upload finish; waitLoads then ensures any toast from it is
		// counted too.
		uploads.countDown();
		waitLoads();
		// Exactly one new toast: the refusal, and nothing from the released upload.
		assertEquals(before + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}

	/** 应用显示图片时取的地址：IMG_HOST加上存下的文件名 */
	private static byte[] served(String name) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(URLs.IMG_HOST + name).openConnection();
		// Any status other than 200 fails, so a missing file is caught before the byte comparison.
		assertEquals(200, conn.getResponseCode());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads in 4096-byte chunks until read returns -1 at end of stream.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** 图片控件是否显示着一张writePicture画的图（16x12，不是默认头像） */
	private static boolean shown(Activity a, int id) {
		Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
		// A drawable that is not a BitmapDrawable counts as nothing shown.
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		return b != null && b.getWidth() == 16 && b.getHeight() == 12;
	}

	/** 该老师相册里的图片文件名 */
	private static List<String> album(String owner) {
		List<String> names = new ArrayList<String>();
		// Keeps table order, so names.get(0) is the photo added first.
		for (Object o : backend.table("album")) {
			if (owner.equals(((JSONObject) o).getString("teacherId"))) {
				names.add(((JSONObject) o).getString("filePath"));
			}
		}
		return names;
	}

	/** 像首页那样打开资质认证，等认证资料载入后点一行，返回打开的页面 */
	private static Intent fromQualifications(int row) throws Exception {
		final QualificationsauthenticationActivity q = start(QualificationsauthenticationActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// goneLI turning visible is what the test waits for as the loaded state before
				// tapping a row.
				return q.findViewById(R.id.goneLI).getVisibility() == View.VISIBLE;
			}
		});
		click(q, row);
		// Returns the started intent; callers launch the target page with it so it gets the extras
		// set here.
		return waitNextActivity(q);
	}

	/** 从教师简介打开照片展示 */
	private static TeacherPhotoShowActivity openAlbum() throws Exception {
		final TeacherIntroductionActivity intro = start(TeacherIntroductionActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return intro.findViewById(R.id.goneLI).getVisibility() == View.VISIBLE;
			}
		});
		click(intro, R.id.introduction_photo_rl);
		// Starting with the intro's intent passes along whatever extras it set for the photo page.
		return start(TeacherPhotoShowActivity.class, waitNextActivity(intro));
	}

	@Test
	public void addAndDeleteAlbumPhotos() throws Exception {
		String me = loginAs("13900005021").getUserId();
		TeacherPhotoShowActivity photos = openAlbum();
		// Counting toasts first lets waitToast wait for a new one rather than reading an old one.
		int before = ShadowToast.shownToastCount();
		byte[] first = takePhoto(photos, R.id.photo_img1, 0x204060);
		assertEquals("保存成功", waitToast(before));
		before = ShadowToast.shownToastCount();
		byte[] second = pickFromGallery(photos, R.id.photo_img2, 0x604020);
		assertEquals("保存成功", waitToast(before));
		List<String> names = album(me);
		assertEquals(2, names.size());
		// Names are compared in table order, which matches the order the two photos were uploaded.
		assertArrayEquals(first, served(names.get(0)));
		assertArrayEquals(second, served(names.get(1)));

		// 点有图片的格子：图片操作 - 删除
		click(photos, R.id.photo_img1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		before = ShadowToast.shownToastCount();
		// Item 0 of the image-actions dialog deletes the photo.
		shadowOf(dialog).clickOnItem(0);
		assertEquals("删除成功", waitToast(before));
		// Only the second photo's file name remains for this teacher.
		assertEquals(names.subList(1, 2), album(me));

		// 再打开相册：剩下的图片从IMG_HOST取回，显示在第一格
		final TeacherPhotoShowActivity again = openAlbum();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shown(again, R.id.photo_img1);
			}
		});
		// The remaining photo moves to the first slot, leaving the second empty.
		assertFalse(shown(again, R.id.photo_img2));
	}

	@Test
	public void deletePhotoOfSecondSlotInEmptyAlbum() throws Exception {
		String me = loginAs("13900012102").getUserId();
		TeacherPhotoShowActivity photos = openAlbum();
		int before = ShadowToast.shownToastCount();
		// Fills only the second slot while the first is empty; deleting from that slot must still
		// remove the stored row.
		pickFromGallery(photos, R.id.photo_img2, 0x306090);
		assertEquals("保存成功", waitToast(before));
		assertEquals(1, album(me).size());
		click(photos, R.id.photo_img2);
		before = ShadowToast.shownToastCount();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("删除成功", waitToast(before));
		assertEquals(0, album(me).size());
	}

	@Test
	public void uploadAndSubmitIdCard() throws Exception {
		String me = loginAs("13900005022").getUserId();
		IdCardActivity idCard = start(IdCardActivity.class, fromQualifications(R.id.idcard_LI));
		byte[] front = takePhoto(idCard, R.id.idcard_positive, 0x102030);
		byte[] back = pickFromGallery(idCard, R.id.idcard_negative, 0x302010);
		// Both uploads must finish before submitting; the hidden second progress bar confirms the
		// last one ended.
		waitLoads();
		assertEquals(View.GONE, idCard.findViewById(R.id.idcard_progressbar2).getVisibility());
		click(idCard, R.id.header_right_btn);
		waitResult(idCard);
		JSONObject t = teacher(me);
		assertArrayEquals(front, served(t.getString("idImgFront")));
		assertArrayEquals(back, served(t.getString("idImgBack")));
		// Submission sets idVerify to 1, distinct from the 2 used later for an approved check.
		assertEquals(1, t.getIntValue("idVerify"));
	}

	@Test
	public void uploadAndSubmitDiploma() throws Exception {
		String me = loginAs("13900005023").getUserId();
		DiplomaActivity diploma = start(DiplomaActivity.class, fromQualifications(R.id.diploma_LI));
		byte[] picture = takePhoto(diploma, R.id.diploma_diploma, 0x405060);
		waitLoads();
		click(diploma, R.id.header_right_btn);
		waitResult(diploma);
		JSONObject t = teacher(me);
		assertArrayEquals(picture, served(t.getString("diplomaImg")));
		assertEquals(1, t.getIntValue("cdVerify"));
	}

	@Test
	public void uploadAndSubmitTeacherCertificate() throws Exception {
		String me = loginAs("13900005024").getUserId();
		TeacherCertificateActivity certificate = start(TeacherCertificateActivity.class,
				fromQualifications(R.id.teacher_certificate_LI));
		byte[] picture = pickFromGallery(certificate, R.id.techercertificate, 0x506070);
		waitLoads();
		click(certificate, R.id.header_right_btn);
		waitResult(certificate);
		JSONObject t = teacher(me);
		assertArrayEquals(picture, served(t.getString("tcImg")));
		assertEquals(1, t.getIntValue("tcVerify"));
	}

	@Test
	public void submitWhileUploadRunsIsRefused() throws Exception {
		loginAs("13900015501");
		// 新图片还在上传时点提交：不提交，页面留着
		IdCardActivity idCard = start(IdCardActivity.class, fromQualifications(R.id.idcard_LI));
		// Held before the photo is taken, so the upload that crop starts stays blocked.
		CountDownLatch uploads = holdLoads();
		takePhoto(idCard, R.id.idcard_positive, 0x708090);
		// Each page gives its own refusal text while its picture is still uploading.
		submitRefused(idCard, uploads, "图片未上传成功");

		TeacherCertificateActivity certificate = start(TeacherCertificateActivity.class,
				fromQualifications(R.id.teacher_certificate_LI));
		uploads = holdLoads();
		pickFromGallery(certificate, R.id.techercertificate, 0x8090a0);
		submitRefused(certificate, uploads, "请上传教师资格证");
	}

	@Test
	public void qualificationChecksAndCertifiedState() throws Exception {
		String me = loginAs("13900005025").getUserId();
		// 没有新图片不能提交
		IdCardActivity idCard = start(IdCardActivity.class, fromQualifications(R.id.idcard_LI));
		// With no new picture, submitting only shows a toast.
		assertEquals("请添加图片", clickForToast(idCard, R.id.header_right_btn));
		TeacherCertificateActivity certificate = start(TeacherCertificateActivity.class,
				fromQualifications(R.id.teacher_certificate_LI));
		assertEquals("请上传教师资格证", clickForToast(certificate, R.id.header_right_btn));

		// 裁剪出的文件不是图片（读不出图片时像真机那样得到null）
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Intent camera = chooseSource(certificate, R.id.techercertificate, 0);
		// A valid camera picture, so only the crop step below carries bad data.
		writePicture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0);
		shadowOf(certificate).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(certificate).getNextStartedActivity();
		// Overwrites the crop output with text that cannot decode as an image.
		Files.write(new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath(), "not a picture".getBytes());
		int before = ShadowToast.shownToastCount();
		shadowOf(certificate).receiveResult(crop, Activity.RESULT_OK, null);
		assertEquals("图片读取异常", waitToast(before));

		// 审核通过(2)的认证显示徽标，图片不能再换
		teacher(me).put("idVerify", 2);
		final QualificationsauthenticationActivity q = start(QualificationsauthenticationActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return q.findViewById(R.id.goneLI).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, q.findViewById(R.id.idcard_certified).getVisibility());
		// Only the approved ID card shows a badge; the diploma stays without one.
		assertEquals(View.GONE, q.findViewById(R.id.diploma_certified).getVisibility());
		click(q, R.id.idcard_LI);
		idCard = start(IdCardActivity.class, waitNextActivity(q));
		// Remembered so the next assert can show that tapping the locked image opens no new
		// chooser.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		click(idCard, R.id.idcard_positive);
		assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
	}
}
