/*
 * Binds CourseMO lessons into rows and turns each lesson's status code into a status label and
 * action buttons. Row views are cached through a ViewHolder in the view tag. Click listeners are
 * replaced on every bind because rows are recycled across positions, and each listener captures
 * that position's lesson. The course-detail area opens LessonCourseDetailActivity. The row buttons
 * go through butClickListener, which either starts an AsyncLoad request or opens
 * LessonEvaluationActivity. When a fragment was passed, it receives both the request callbacks and
 * the evaluation result; otherwise the Activity context does.
 */
package com.elbevia.teacher.ui.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.CourseMO;
import com.elbevia.t_base.ui.adpater.MyBaseAdapter;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.LessonCourseDetailActivity;
import com.elbevia.teacher.ui.LessonEvaluationActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Lesson rows for the teacher. Elements must be CourseMO. The context must be an Activity and the
 * fragment (or, without one, the activity) must implement AsyncLoad.TaskListener, because it is cast when a row is clicked.
 */
public class LessonListAdapter extends MyBaseAdapter {

	/**
	 * Holds the holder of the row currently being bound. The button listeners read button text
	 * from it during that same call.
	 */
	private ViewHolder holder = null;
	/**
	 * May be null; butClickListener then falls back to the Activity context both as task listener
	 * and for starting the evaluation screen.
	 */
	private Fragment fragment;
	/**
	 * Set to the clicked lesson's id just before the start-teaching request is executed. It stays
	 * readable through getLessonId after the request starts.
	 */
	private String lessonId;

	public LessonListAdapter(Context context, List<? extends Object> list, Fragment fragment) {
		super(context, list);
		this.fragment = fragment;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every element must be a CourseMO. The lesson is final because the anonymous and
		// butClickListener listeners capture it.
		final CourseMO lesson = (CourseMO) getList().get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lesson_view, null);
			holder.item_lessons_coursedetail = (LinearLayout) convertView.findViewById(R.id.item_lessons_coursedetail);
			holder.item_lessons_sname = (TextView) convertView.findViewById(R.id.item_lessons_sname);

			holder.item_lessons_order = (TextView) convertView.findViewById(R.id.item_lessons_order);
			holder.item_lessons_stare = (TextView) convertView.findViewById(R.id.item_lessons_stare);

			holder.item_lessons_coursename = (TextView) convertView.findViewById(R.id.item_lessons_coursename);
			holder.item_lessons_schoolmode = (TextView) convertView.findViewById(R.id.item_lessons_schoolmode);
			holder.item_lessons_mouth = (TextView) convertView.findViewById(R.id.item_lessons_mouth);
			holder.item_lessons_starttime = (TextView) convertView.findViewById(R.id.item_lessons_starttime);
			holder.item_lessons_endtime = (TextView) convertView.findViewById(R.id.item_lessons_endtime);
			holder.item_lessons_address = (TextView) convertView.findViewById(R.id.item_lessons_address);
			holder.item_lessons_courseid = (TextView) convertView.findViewById(R.id.item_lessons_courseid);
			holder.item_lessons_lectureing = (TextView) convertView.findViewById(R.id.item_lessons_lectureing);
			holder.item_lesson_button1 = (Button) convertView.findViewById(R.id.item_lesson_button1);
			holder.item_lesson_button2 = (Button) convertView.findViewById(R.id.item_lesson_button2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is set on every bind, so a recycled row always opens the detail of the
		// lesson it shows now. This screen is always started from the Activity with request code
		// 2, even when a fragment is present.
		holder.item_lessons_coursedetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "kechegnxiangqing");
				// 进入课程详情页面
				Intent intent = new Intent(context, LessonCourseDetailActivity.class);
				intent.putExtra("id", lesson.getId());
				((Activity) context).startActivityForResult(intent, 2);
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Names longer than four characters are cut to four and followed by "...", so "ABCDEF"
		// becomes "ABCD...".
		if (lesson.getStudentName() != null && !lesson.getStudentName().equals("")
				&& lesson.getStudentName().length() > 4) {
			// For an empty name and a phone that StringUtils.isMobileNO accepts, the first three
			// and last characters from index 7 onward are kept. "13800001111" becomes
			// "138****1111".
			holder.item_lessons_sname.setText(lesson.getStudentName().substring(0, 4) + "...");
		} else if ("".equals(lesson.getStudentName()) && !lesson.getStudentPhone().equals("")
				&& StringUtils.isMobileNO(lesson.getStudentPhone())) {
			// 没有姓名时显示隐去中间四位的手机号
			holder.item_lessons_sname.setText(lesson.getStudentPhone().substring(0, 3) + "****"
					+ lesson.getStudentPhone().substring(7));
		} else {
			// This covers names of up to four characters, and empty names whose phone is empty or
			// not a mobile number. A null name also reaches this branch, because "".equals(null)
			// is false.
			holder.item_lessons_sname.setText(lesson.getStudentName());
		}

		holder.item_lessons_order.setText("手机：" + lesson.getStudentPhone());

		// Status "1": both buttons are visible, button2 reads "开始授课" and button1 reads "授课完成".
		// Each listener is keyed by the text its button carries right now.
		if (lesson.getStatus().equals("1")) {// 立即上课
			holder.item_lessons_stare.setVisibility(View.GONE);
			holder.item_lesson_button2.setVisibility(View.VISIBLE);
			holder.item_lesson_button2.setText("开始授课");
			holder.item_lessons_lectureing.setVisibility(View.GONE);
			holder.item_lesson_button1.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setText("授课完成");
			// The text is read back from the button right after setText, so butClickListener
			// receives exactly the labels it compares against.
			holder.item_lesson_button1.setOnClickListener(
					new butClickListener(lesson, holder.item_lesson_button1.getText().toString()));
			holder.item_lesson_button2.setOnClickListener(
					new butClickListener(lesson, holder.item_lesson_button2.getText().toString()));
		} else if (lesson.getStatus().equals("2")) {
			// Status "2": only the lecturing label and the "授课完成" button are shown. Button2 still
			// gets a listener, but it is GONE and so cannot be clicked.
			holder.item_lessons_stare.setVisibility(View.GONE);
			holder.item_lesson_button2.setVisibility(View.GONE);
			holder.item_lessons_lectureing.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setText("授课完成");
			holder.item_lesson_button1.setOnClickListener(
					new butClickListener(lesson, holder.item_lesson_button1.getText().toString()));
			holder.item_lesson_button2.setOnClickListener(
					new butClickListener(lesson, holder.item_lesson_button2.getText().toString()));
		} else if (lesson.getStatus().equals("3")) {// 待确认
			// Statuses "3", "4" and "5" and any other value hide both buttons and the lecturing
			// label. They show only a status text in item_lessons_stare.
			holder.item_lessons_stare.setText("等待学生确认");
			holder.item_lessons_stare.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setVisibility(View.GONE);
			holder.item_lesson_button2.setVisibility(View.GONE);
			holder.item_lessons_lectureing.setVisibility(View.GONE);
		} else if (lesson.getStatus().equals("4")) {// 点评
			holder.item_lessons_stare.setText("学生已评");
			holder.item_lessons_stare.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setVisibility(View.GONE);
			holder.item_lesson_button2.setVisibility(View.GONE);
			holder.item_lessons_lectureing.setVisibility(View.GONE);
		} else if (lesson.getStatus().equals("5")) {
			// Within status "5", the complaint flag "1" separates a complained lesson from a
			// cancelled one; every other flag value shows "已取消".
			if (lesson.getComplaint().equals("1")) {// 投诉
				holder.item_lessons_stare.setText("已投诉");
				holder.item_lessons_stare.setVisibility(View.VISIBLE);
				holder.item_lesson_button1.setVisibility(View.GONE);
				holder.item_lesson_button2.setVisibility(View.GONE);
				holder.item_lessons_lectureing.setVisibility(View.GONE);
			} else {// 取消
				holder.item_lessons_stare.setText("已取消");
				holder.item_lessons_stare.setVisibility(View.VISIBLE);
				holder.item_lesson_button1.setVisibility(View.GONE);
				holder.item_lesson_button2.setVisibility(View.GONE);
				holder.item_lessons_lectureing.setVisibility(View.GONE);
			}

		} else {
			// Any status outside "1" through "5" is shown as "其他".
			holder.item_lessons_stare.setText("其他");
			holder.item_lessons_stare.setVisibility(View.VISIBLE);
			holder.item_lesson_button1.setVisibility(View.GONE);
			holder.item_lesson_button2.setVisibility(View.GONE);
			holder.item_lessons_lectureing.setVisibility(View.GONE);
		}
		holder.item_lessons_coursename.setText(lesson.getSubjectName());
		holder.item_lessons_schoolmode.setText(lesson.getTeachingName());
		// The lesson's start time feeds both the month-day field and the start-time field. The end
		// time only fills the end-time field.
		holder.item_lessons_mouth.setText(StringUtils.TimeProcessToMouthAndDay(lesson.getStartTime()));
		holder.item_lessons_starttime.setText(StringUtils.TimeProcessToTime(lesson.getStartTime()));
		holder.item_lessons_endtime.setText(StringUtils.TimeProcessToTime(lesson.getEndTime()));
		holder.item_lessons_address.setText(lesson.getTeachingAddress());
		holder.item_lessons_courseid.setText(lesson.getCourseNumber());
		return convertView;
	}

	static class ViewHolder {
		public TextView item_lessons_mouth;
		public TextView item_lessons_starttime;
		public TextView item_lessons_endtime;
		public TextView item_lessons_schoolmode;
		public TextView item_lessons_address;
		public TextView item_lessons_coursename;
		public TextView item_lessons_courseid;
		public TextView item_lessons_order;
		public TextView item_lessons_stare;
		public TextView item_lessons_sname;
		public Button item_lesson_button1;
		public Button item_lesson_button2;
		public TextView item_lessons_lectureing;
		public LinearLayout item_lessons_coursedetail;
	}

	/**
	 * Maps a teaching-mode code to its label: "1", "2" and "3" map to the three labels. An empty
	 * code, or any other integer, leaves the default "未选择".
	 */
	public String getSchoolMode(String skfs) {
		String result = "未选择";
		if (!StringUtils.isEmpty(skfs)) {
			// Integer.valueOf throws NumberFormatException for a non-empty code that is not an
			// integer, such as "a".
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
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * One instance is created per button and per bind. It captures the lesson and the button's
	 * label text, and chooses its action by comparing that text to the two labels.
	 */
	public class butClickListener implements View.OnClickListener {
		private CourseMO lesson;
		private String butstr;

		public butClickListener(CourseMO lesson, String butstr) {
			super();
			this.lesson = lesson;
			this.butstr = butstr;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// "开始授课" records the lesson id and then starts an AsyncLoad with
			// AsyncCfg.COURSEOPERATES, executed with argument 0. The listener passed is the
			// fragment if there is one, else the context, and it must implement
			// AsyncLoad.TaskListener.
			if (butstr.equals("开始授课")) {
				setLessonId(lesson.getId());
				new AsyncLoad((Activity) context, (AsyncLoad.TaskListener) (fragment != null ? fragment : context), AsyncCfg.COURSEOPERATES, 0, true)
						.execute(0);
			} else if (butstr.equals("授课完成")) {
				// "授课完成" opens the evaluation screen for this lesson's id. Any other label does
				// nothing.
				intent.setClass(context, LessonEvaluationActivity.class);
				intent.putExtra("id", lesson.getId());
				// Started from the fragment when there is one, so the result comes to the fragment's
				// onActivityResult with request code 2; otherwise to the Activity's.
				if (fragment != null) {
					fragment.startActivityForResult(intent, 2);
				} else {
					((Activity) context).startActivityForResult(intent, 2);
				}
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}
}
