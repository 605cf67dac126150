/*
 * Shows one scheduled course on a two-page DefinedScrollView: page one lists the student, subject,
 * time and check-in/evaluation state, and page two pages through lecture handout images. onCreate
 * reads the "id" and "mark" extras, builds both pages, then starts the course-detail request.
 * AsyncLoad calls getData to fetch and then Update to render, and the two share errorMess to carry
 * a failure between them. The lecture request (action 53) can only run after the details have
 * loaded, because it reads the ebook id from coursedetal. Leaving the screen after a change
 * returns the course start time to the caller.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.DefinedScrollView;
import com.elbevia.t_base.ui.wight.HackyViewPager;
import com.elbevia.t_base.util.CourseDetailModel;
import com.elbevia.t_base.util.CoursePlanNote;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;

import uk.co.senab.photoview.PhotoView;

/**
 * Activity - 课程详情页
 */
public class LessonCourseDetailActivity extends BaseActivity implements
		AsyncLoad.TaskListener {

	// 获取课程详情
	private CourseDetailModel coursedetal;

	ImageView but_header_back;

	TextView head_view_title;

	private String id;

	private String mark;

	/**
	 * Starts at -2 and becomes -1 once the caller should hear about a change, either after a
	 * check-in or after details load with "mark" present. At -1 the back button and back arrow
	 * call setResult(-1, ...) with the start time; -1 equals Activity.RESULT_OK.
	 */
	private int IS_RESULT_OK = -2;

	// 课程详情
	private RelativeLayout lesson_course_detail_re;
	// 学生姓名
	private TextView course_student_name;
	// 电话号
	private TextView course_student_phone;
	// 所在学校
	private TextView course_student_school;
	// 授课科目
	private TextView course_subject;
	// 上课时间
	private TextView course_class_time;
	// 授课方式
	private TextView course_teachering_way;
	// 上课签到
	private ImageView course_start_teachering_img;
	private TextView course_start_teachering_text;
	private ImageView course_start_teachering_down_img;
	// 完课评估
	private ImageView course_end_teachering_img;
	private TextView course_end_teachering_time;
	private ImageView course_end_teachering_down_img;
	// 授课目标
	private TextView course_teachering_target;
	private ImageView course_teachering_target_down_img;
	// 教师评语
	private TextView course_teacher_evaluation;
	private ImageView course_teachering_evaluation_down_img;

	private ImageViewAdapter imagePger;
	/**
	 * Handout page count parsed from the lecture response and returned by
	 * ImageViewAdapter.getCount, so it must be set in getData before Update attaches the adapter.
	 */
	private int totolpage;
	/**
	 * Fixed at 2 in setupView: loop index 0 builds the details page and index 1 builds the handout
	 * page.
	 */
	private int pageCount = 0;
	private LinearLayout.LayoutParams param;
	private LayoutInflater inflater;
	private LinearLayout mLinearLayout;
	private DefinedScrollView scrollView;
	/**
	 * Reset at the start of every getData; when it is non-null, Update shows it as a toast instead
	 * of rendering.
	 */
	private String errorMess;

	// 课程安排下的讲义
	private CoursePlanNote note;
	private TextView tv_currentpage, tv_totalpage;
	private HackyViewPager mViewPager;
	private RelativeLayout lesson_lecture_view_re;
	private LinearLayout lecture_LI, handout_none_LI;
	/**
	 * Gates the lecture request so it runs once when the second page is first reached. It is
	 * cleared on success or when the course has no handout ("0"), and set again when the lecture
	 * request fails so the next visit retries.
	 */
	private Boolean isRefreshSeplannote = true;
	/**
	 * Request code for the evaluation screen, matched in onActivityResult.
	 */
	public static final int DETAIL_GO_TEACHING_OVER = 1;
	/**
	 * Last zoom level computed by the handout zoom buttons.
	 */
	private float scale = 1.0f;
	private ImageButton lecture_zoon_add, lecture_zoon_reduction;
	private RelativeLayout lecture_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_course_detail);
		// The course id that the detail, check-in and evaluation calls all send.
		id = getIntent().getStringExtra("id");
		// Only checked for null: any value makes a successful detail load report a result to the
		// caller.
		mark = getIntent().getStringExtra("mark");
		initHeader();
		// Views must exist before the request starts, because Update writes into them when the
		// response arrives.
		setupView();
		// 获取课程安排详情
		new AsyncLoad(LessonCourseDetailActivity.this, this, AsyncCfg.GETCOURSEDETAILINFO, 0, true)
				.execute(1);
	}

	private void initHeader() {
		but_header_back = (ImageView) findViewById(R.id.but_header_back);
		head_view_title = (TextView) findViewById(R.id.head_view_title);
		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads coursedetal, which is loaded whenever IS_RESULT_OK is -1, since both paths
				// that set it run after a successful detail load.
				if (IS_RESULT_OK == -1) {
					Intent intent = new Intent();
					intent.putExtra("time", StringUtils
							.TimeProcessTODAY(coursedetal.getStartTime()));
					setResult(-1, intent);
				}
				finishs();
			}
		});
	}

	/**
	 * Inflates each page layout into its own LinearLayout added to the scroll view, so child order
	 * gives page index 0 and 1, binds every view field, and attaches the page listener last.
	 */
	private void setupView() {
		imagePger = new ImageViewAdapter();
		lesson_course_detail_re = (RelativeLayout) findViewById(R.id.lesson_course_detail_re);
		scrollView = (DefinedScrollView) findViewById(R.id.definedview);
		pageCount = 2;
		for (int i = 0; i < pageCount; i++) {
			// A fresh MATCH_PARENT LayoutParams per page so each wrapper fills one page of the
			// scroll view.
			param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			inflater = getLayoutInflater();
			if (i == 0) {
				View addview = inflater.inflate(
						R.layout.lesson_course_detail_one, null);
				course_student_name = (TextView) addview
						.findViewById(R.id.course_student_name);
				course_student_phone = (TextView) addview
						.findViewById(R.id.course_student_phone);
				course_student_school = (TextView) addview
						.findViewById(R.id.course_student_school);
				course_subject = (TextView) addview
						.findViewById(R.id.course_subject);
				course_class_time = (TextView) addview
						.findViewById(R.id.course_class_time);
				course_teachering_way = (TextView) addview
						.findViewById(R.id.course_teachering_way);
				course_start_teachering_img = (ImageView) addview
						.findViewById(R.id.course_start_teachering_img);
				course_start_teachering_text = (TextView) addview
						.findViewById(R.id.course_start_teachering_text);
				course_start_teachering_down_img = (ImageView) addview
						.findViewById(R.id.course_start_teachering_down_img);
				course_end_teachering_img = (ImageView) addview
						.findViewById(R.id.course_end_teachering_img);
				course_end_teachering_time = (TextView) addview
						.findViewById(R.id.course_end_teachering_time);
				course_end_teachering_down_img = (ImageView) addview
						.findViewById(R.id.course_end_teachering_down_img);
				course_teachering_target = (TextView) addview
						.findViewById(R.id.course_teachering_target);
				course_teachering_target_down_img = (ImageView) addview
						.findViewById(R.id.course_teachering_target_down_img);
				course_teacher_evaluation = (TextView) addview
						.findViewById(R.id.course_teacher_evaluation);
				course_teachering_evaluation_down_img = (ImageView) addview
						.findViewById(R.id.course_teachering_evaluation_down_img);

				// 上课签到
				course_start_teachering_img
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Check-in request; on success Update sets IS_RESULT_OK and
								// reloads the details to show the new status.
								new AsyncLoad(LessonCourseDetailActivity.this,
										LessonCourseDetailActivity.this, AsyncCfg.COURSEOPERATES, 0,
										true).execute(1);
							}
						});
				// 完课评估
				course_end_teachering_img
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(LessonCourseDetailActivity.this,
										LessonEvaluationActivity.class);
								intent.putExtra("id", id);
								// When the evaluation screen returns RESULT_OK, onActivityResult
								// closes this screen as well.
								startActivityForResult(intent,
										DETAIL_GO_TEACHING_OVER);
								overridePendingTransition(
										R.anim.push_left_in, R.anim.push_left_out);
							}
						});
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);

			} else if (i == 1) {
				View addview = inflater.inflate(
						R.layout.lesson_course_detail_two, null);
				tv_currentpage = (TextView) addview
						.findViewById(R.id.tv_currentpage);
				tv_totalpage = (TextView) addview.findViewById(R.id.tv_totalpage);
				lecture_zoon_add = (ImageButton) addview.findViewById(R.id.lecture_zoon_add);
				lecture_zoon_reduction = (ImageButton) addview.findViewById(R.id.lecture_zoon_reduction);
				lecture_guide = (RelativeLayout) addview.findViewById(R.id.lecture_guide);

				lesson_lecture_view_re = (RelativeLayout) addview.findViewById(R.id.lesson_lecture_view_re);
				mViewPager = (HackyViewPager) addview.findViewById(R.id.image_viewpager);
				
				lecture_LI = (LinearLayout) addview.findViewById(R.id.lecture_LI);
				handout_none_LI = (LinearLayout) addview
						.findViewById(R.id.handout_none_LI);

				lecture_guide.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						lecture_guide.setVisibility(View.GONE);
						
					}
				});
				
				lecture_zoon_add.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Each tap adds 0.5 to the PhotoView's current scale with animation, e.g.
						// 1.0 becomes 1.5.
						PhotoView potos = imagePger.getPrimaryItem(); // 获得当前显示的view
						if (potos != null) {
							scale = (float) (potos.getScale() + 0.5);
							potos.setScale(scale, true);
						}
					}
				});
				lecture_zoon_reduction.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PhotoView potos = imagePger.getPrimaryItem(); // 获得当前显示的view
						if (potos != null) {
							scale = (float) (potos.getScale() - 0.5);
							// Zoom-out is clamped at 1: from 1.2, subtracting 0.5 gives 0.7, so
							// the scale is set to 1.0 instead.
							if(scale < 1f){
								potos.setScale(1f, true);
							}else{
								potos.setScale(scale, true);
							}
						}
					}
				});
				mLinearLayout = new LinearLayout(this);
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {

				// Page index 1 is the handout page. Null details mean no ebook id yet, and
				// clearing the flag before starting keeps repeated page callbacks from launching
				// duplicate requests.
				if (isRefreshSeplannote &&  page == 1 && coursedetal != null) {
					 isRefreshSeplannote = false;
					 new AsyncLoad(LessonCourseDetailActivity.this,
					 LessonCourseDetailActivity.this, 53, 0, false).execute(1);
				}
			}
		});
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared per request so a message left over from an earlier action cannot block this
		// one's Update.
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETCOURSEDETAILINFO:
			// 获取课程详情
			CourseDetailModel coursedetailmed = appContext
					.getCourseDetail(id);
			// On failure coursedetal keeps its previous value, which is null on the first load.
			if (coursedetailmed.isSuccess()) {
				coursedetal = coursedetailmed;
			} else {
				errorMess = coursedetailmed.getDesc();
			}
			
			
			
			break;
		case AsyncCfg.COURSEOPERATES:
			// Sends the operation with fixed arguments; success only leaves errorMess null, and
			// Update does the follow-up work.
			NoDataModel tsnplaymodel = appContext.courseOperates(id, "1", "0",
					"0", "0", "0");
			if (tsnplaymodel.isSuccess()) {
			} else {
				errorMess = tsnplaymodel.getDesc();
			}
			break;

		case 53:
			// Needs coursedetal from action GETCOURSEDETAILINFO to be loaded already, since the ebook id comes from
			// it.
			CoursePlanNote coursePlanNote = appContext.queryLectureByEbookId(coursedetal.getEbookId());
			 if (coursePlanNote.isSuccess()) {
				 note = coursePlanNote;
				 String total = note.getTotalPage();
				 // A null or empty total keeps the previous totolpage, initially 0, which leaves
				 // the pager empty; a non-numeric value makes Integer.valueOf throw
				 // NumberFormatException.
				 if(total != null && !total.equals("")){
					 totolpage = Integer.valueOf(note.getTotalPage());
				 }
			 } else {
				 errorMess = coursePlanNote.getDesc();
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
			case AsyncCfg.GETCOURSEDETAILINFO:
				// Any non-null mark lets the caller receive the start time when this screen
				// closes.
				if (mark != null) {
					IS_RESULT_OK = -1;
				}
				lesson_course_detail_re.setVisibility(View.VISIBLE);
				
				// An ebook id of "0" means the course has no handout, so the lecture request is
				// turned off and the empty-handout layout shown; any other id re-arms the request
				// for the next visit to page one.
				if(coursedetal.getEbookId().equals("0")){
					isRefreshSeplannote = false;
					lecture_LI.setVisibility(View.GONE);
					handout_none_LI.setVisibility(View.VISIBLE);
				}else{
					isRefreshSeplannote = true;
					lecture_LI.setVisibility(View.VISIBLE);
					handout_none_LI.setVisibility(View.GONE);
				}
				
				
				head_view_title.setText(StringUtils
						.CourseDetailDay(coursedetal.getStartTime())
						+ "  " + coursedetal.getSubjectName());
				// The name falls back to the phone only when the name is empty, the phone is
				// non-empty and isMobileNO accepts it. The phone is then masked, keeping
				// characters 0–2 and from index 7 on, so an 11-digit number shows three digits,
				// ****, then four digits. Every other case shows the name, even when it is empty.
				if (coursedetal.getStudentName().equals(""))
					if (!coursedetal.getStudentPhone().equals(""))
						if (StringUtils.isMobileNO(coursedetal
								.getStudentPhone()))
							course_student_name.setText(coursedetal
									.getStudentPhone().substring(0, 3)
									+ "****"
									+ coursedetal.getStudentPhone().substring(7));
						else
							course_student_name.setText(coursedetal
									.getStudentName());
					else
						course_student_name.setText(coursedetal
								.getStudentName());
				else
					course_student_name.setText(coursedetal.getStudentName());
				course_student_phone.setText(coursedetal.getStudentPhone());
				course_student_school.setText(coursedetal.getStudentSchool());
				course_subject.setText(coursedetal.getSubjectName());
				course_class_time.setText(StringUtils.CourseDetailTime(
						coursedetal.getStartTime(), coursedetal.getEndTime()));
				course_teachering_way.setText(coursedetal.getTeachingTypeName());
				// 按课程状态显示上课签到与完课评估
				if (coursedetal.getStatus().equals("1")) {
					course_start_teachering_img.setVisibility(View.VISIBLE);
					course_start_teachering_text.setVisibility(View.GONE);
					course_start_teachering_down_img.setVisibility(View.GONE);
					course_end_teachering_img.setVisibility(View.VISIBLE);
					course_end_teachering_time.setVisibility(View.GONE);
					course_end_teachering_down_img.setVisibility(View.GONE);
				} else if (coursedetal.getStatus().equals("2")) {
					// Status "2": check-in is done, so its confirmed time replaces the button
					// while the evaluation button stays.
					course_start_teachering_img.setVisibility(View.GONE);
					course_start_teachering_text.setVisibility(View.VISIBLE);
					course_start_teachering_text.setText(coursedetal
							.getConfirmStartTime());
					course_start_teachering_down_img.setVisibility(View.VISIBLE);

					course_end_teachering_img.setVisibility(View.VISIBLE);
					course_end_teachering_time.setVisibility(View.GONE);
					course_end_teachering_down_img.setVisibility(View.GONE);
				} else if (coursedetal.getStatus().equals("3")
						|| coursedetal.getStatus().equals("4")) {
					// When the confirmed start equals the scheduled start, a fixed text replaces
					// the time and the arrow is hidden.
					if (coursedetal.getConfirmStartTime().equals(
							coursedetal.getStartTime())) {
						course_start_teachering_img.setVisibility(View.GONE);
						course_start_teachering_text.setVisibility(View.VISIBLE);
						course_start_teachering_text.setText("未确认上课时间");
						course_start_teachering_down_img.setVisibility(View.GONE);
					} else {
						course_start_teachering_img.setVisibility(View.GONE);
						course_start_teachering_text.setVisibility(View.VISIBLE);
						course_start_teachering_text.setText(coursedetal
								.getConfirmStartTime());
						course_start_teachering_down_img
								.setVisibility(View.VISIBLE);
					}

					// Statuses "3" and "4" show the confirmed end time in place of the evaluation
					// button.
					course_end_teachering_img.setVisibility(View.GONE);
					course_end_teachering_time.setVisibility(View.VISIBLE);
					course_end_teachering_time.setText(coursedetal
							.getConfirmEndTime());
					course_end_teachering_down_img.setVisibility(View.VISIBLE);
				} else if (coursedetal.getStatus().equals("5")) {
					// Status "5" shows both confirmed times. Other status values leave the
					// visibilities from the layout or from the previous load.
					course_start_teachering_img.setVisibility(View.GONE);
					course_start_teachering_text.setVisibility(View.VISIBLE);
					course_start_teachering_text.setText(coursedetal
							.getConfirmStartTime());
					course_start_teachering_down_img.setVisibility(View.VISIBLE);

					course_end_teachering_img.setVisibility(View.GONE);
					course_end_teachering_time.setVisibility(View.VISIBLE);
					course_end_teachering_time.setText(coursedetal
							.getConfirmEndTime());
					course_end_teachering_down_img.setVisibility(View.VISIBLE);
				}
				// An empty objective shows a fixed prompt and hides the arrow; otherwise the
				// objective shows with the arrow.
				if (coursedetal.getTeachObjective().equals("")) {
					course_teachering_target.setText("请在上传讲义时填写");
					course_teachering_target_down_img.setVisibility(View.GONE);
				} else {
					course_teachering_target.setText(coursedetal
							.getTeachObjective());
					course_teachering_target_down_img
							.setVisibility(View.VISIBLE);
				}
				if (coursedetal.getTeacherComment().equals("")) {
					course_teacher_evaluation.setText("授课完成时给学生几句建议吧");
					course_teachering_evaluation_down_img
							.setVisibility(View.GONE);
				} else {
					// This one fixed comment text is displayed like a real comment but with the
					// arrow hidden.
					if (coursedetal.getTeacherComment().equals(
							"本次课程，老师未填写评语!")) {
						course_teacher_evaluation.setText(coursedetal
								.getTeacherComment());
						course_teachering_evaluation_down_img
								.setVisibility(View.GONE);
					} else {
						course_teacher_evaluation.setText(coursedetal
								.getTeacherComment());
						course_teachering_evaluation_down_img
								.setVisibility(View.VISIBLE);
					}
				}
				break;
			case AsyncCfg.COURSEOPERATES:
				// After a check-in, mark the result for the caller and reload so the status
				// section updates.
				IS_RESULT_OK = -1;
				// 获取课程安排详情
				new AsyncLoad(LessonCourseDetailActivity.this, this, AsyncCfg.GETCOURSEDETAILINFO, 0, true)
						.execute(1);
				break;

			case 53:
				 
				// Success closes the gate; only a failure (see below) or a new detail load reopens
				// it.
				isRefreshSeplannote = false;
				lecture_LI.setVisibility(View.VISIBLE);
				handout_none_LI.setVisibility(View.GONE);
				// The guide overlay appears only while the stored first-visit value is null;
				// storing "1" right after hides it on later loads.
				if (appContext.getisLectureFrist() != null) {
					lecture_guide.setVisibility(View.GONE);
				} else {
					lecture_guide.setVisibility(View.VISIBLE);
				}
				appContext.setisLectureFrist("1");
				lesson_lecture_view_re.setVisibility(View.VISIBLE);
				// totolpage was parsed in getData, so the count shown here matches the adapter's
				// getCount.
				tv_totalpage.setText(totolpage + "");
				// The listener only updates tv_currentpage on selection, so the first page's
				// number comes from the layout.
				mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				mViewPager.setAdapter(imagePger);
				break;

			default:
				break;
			}

		} else {
			// Only a failed lecture request reopens the gate, so the next arrival on page one
			// retries it.
			if (action == 53) {
				isRefreshSeplannote = true;
			}
			ToastUtils.showToast(this, errorMess);
		}
	}

	/**
	 * Maps "1", "2" and "3" to fixed labels; an empty value or any other number keeps the default
	 * label, and a non-numeric value makes Integer.valueOf throw NumberFormatException.
	 */
	public String getSchoolMode(String skfs) {
		String result = "未选择";
		if (!StringUtils.isEmpty(skfs)) {
			switch (Integer.valueOf(skfs)) {
			case 1:
				result = "教师上门";
				break;
			case 2:
				result = "学生上门";
				break;
			case 3:
				result = "附件公共场所";
				break;
			}
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// A finished evaluation passes the start
			// time back and closes this screen.
			case DETAIL_GO_TEACHING_OVER:
				Intent intent = new Intent();
				intent.putExtra("time", StringUtils
						.TimeProcessTODAY(coursedetal.getStartTime()));
				setResult(RESULT_OK, intent);
				finishs();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same result rule as the header back arrow, so both exits behave alike.
		if (IS_RESULT_OK == -1) {
			Intent intent = new Intent();
			intent.putExtra("time", StringUtils.TimeProcessTODAY(coursedetal.getStartTime()));
			setResult(-1, intent);
		}
		finishs();
	}

	/**
	 * 显示图片适配器
	 */
	private class ImageViewAdapter extends PagerAdapter {
		/**
		 * Set by ViewPager through setPrimaryItem so the zoom buttons act on the page currently
		 * shown.
		 */
		private PhotoView mCurrentView;

		public int getCount() {
			return totolpage;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			mCurrentView = (PhotoView) object;
		}

		public PhotoView getPrimaryItem() {
			return mCurrentView;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// Page URLs are 1-based, e.g. position 0 with suffix "jpg" gives filePath + "1.jpg".
			String filePath = note.getFilePath() + (position + 1) + "."
					+ note.getSuffix();
			// The cache name is the file name of filePath without its last character, plus "_" and
			// the 0-based position.
			String savefilename =FileUtils.getFileName(
					note.getFilePath().substring(0,
							note.getFilePath().length() - 1))
					+ "_" + position;
			PhotoView imageview = new PhotoView(
					LessonCourseDetailActivity.this);
			// A failed download only shows a toast; the PhotoView stays in the pager with no
			// image.
			bmpManager.loadBitmap(filePath, imageview, savefilename,
					new BitmapManager.ImageDownload() {
						public void imageDownloadCallback(Boolean isSuccess) {
							if (!isSuccess) {
								ToastUtils.showToast(
										LessonCourseDetailActivity.this, "下载图片失败");
							}
						}
					});
			// Insertion order does not matter, because isViewFromObject matches by identity:
			// instantiateItem returns the view itself as the key.
			container.addView(imageview, 0);
			return imageview;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The key object is the PhotoView, so it can be removed from the container directly.
			container.removeView((View) object);
		}
	}

	// 选择页面的Listener
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			// Converts the 0-based pager position to the 1-based number shown next to the total.
			tv_currentpage.setText((position + 1) + "");
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

}
