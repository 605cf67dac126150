/*
 * Lets a teacher pick up to three teaching subjects from a course list fetched from the server,
 * shown in three stage grids, and saves the choice. onCreate copies the subjects in the
 * TeacherExtendInfo extra into listCheck and starts the course-list load. getData calls the server
 * and leaves the outcome in fields; Update then reads those fields, pre-checks courses that match
 * listCheck, sorts them by stage into the adapters' lists and refreshes the grids. Pressing save
 * builds a stage,subject string from the checked courses, checks the count and starts the save
 * action, whose success returns RESULT_OK and closes the screen.
 */
package com.elbevia.teacher.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.HarmoniousGridView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.TeachCourseAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.StageSubject;
import com.elbevia.teacher.util.Subject;
import com.elbevia.teacher.util.TeacherCourseModel;
import com.elbevia.teacher.util.TeacherExtendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教授科目Activity
 */
public class ProfessorSubjectActivity extends BaseActivity implements View.OnClickListener, AsyncLoad.TaskListener {

	/**
	 * Replaced by the server's list once the course load succeeds; Update walks it to fill the
	 * three stage lists.
	 */
	private ArrayList<StageSubject> all_list;
	private TeacherCourseModel teacherCourseModel;
	private HarmoniousGridView gvPrimarySchool, gvJuniorHighSchool, gvHighSchool;
	private TeachCourseAdapter primarySchoolAdapter = null, juniorHighSchoolAdapter = null, highSchoolAdapter = null;
	/**
	 * Shared by reference with the three adapters, so courses added in Update appear after
	 * notifyDataSetChanged, and the save button reads each course's check state from these same
	 * lists.
	 */
	private ArrayList<StageSubject> primarySchool_list, juniorHighSchool_list, highSchool_list;
	/**
	 * errorMess is cleared at the start of each getData and set only on failure, so Update treats
	 * null as success. alreadySelect holds the string built on save and is what the save action
	 * sends.
	 */
	private String errorMess, alreadySelect;
	/**
	 * Increased by getListChecString while the save string is built, and reset to 0 on each save
	 * press.
	 */
	private int selectCount = 0;
	/**
	 * Subjects the teacher already teaches, copied from the intent extra; used only to pre-check
	 * matching courses when the list arrives.
	 */
	private ArrayList<Subject> listCheck = new ArrayList<Subject>();
	private TeacherExtendInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.professorsubject);

		all_list = new ArrayList<StageSubject>();
		primarySchool_list = new ArrayList<StageSubject>();
		juniorHighSchool_list = new ArrayList<StageSubject>();
		highSchool_list = new ArrayList<StageSubject>();

		// Null when the extra is absent; init then leaves listCheck empty and no course starts
		// checked.
		info = (TeacherExtendInfo) getIntent().getSerializableExtra("info");
		initHeader();
		// Must follow reading info, because it copies info's subjects into listCheck, and precede
		// the load, so the adapters exist when Update refreshes them.
		init();
		// Action GETCOURSEALLLIST loads the course list and action ADDTEACHINGSUBJECT saves the selection. getData and Update
		// dispatch on the same codes.
		new AsyncLoad(this, this, AsyncCfg.GETCOURSEALLLIST).execute(1);
	}

	private void initHeader() {
		TextView centerTitle = (TextView) findViewById(R.id.head_view_title);
		centerTitle.setText("教授科目");
		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);
	}

	private void init() {
		gvPrimarySchool = (HarmoniousGridView) findViewById(R.id.gridview_primary_school);
		gvJuniorHighSchool = (HarmoniousGridView) findViewById(R.id.gridview_junior_high_school);
		gvHighSchool = (HarmoniousGridView) findViewById(R.id.gridview_high_school);

		primarySchoolAdapter = new TeachCourseAdapter(this, primarySchool_list);
		gvPrimarySchool.setAdapter(primarySchoolAdapter);
		juniorHighSchoolAdapter = new TeachCourseAdapter(this, juniorHighSchool_list);
		gvJuniorHighSchool.setAdapter(juniorHighSchoolAdapter);
		highSchoolAdapter = new TeachCourseAdapter(this, highSchool_list);
		gvHighSchool.setAdapter(highSchoolAdapter);

		if (info != null) {
			List<Subject> list = info.getTeachingSubjectList();
			for (int i = 0; i < list.size(); i++) {
				listCheck.add(list.get(i));
			}
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		NoDataModel info = null;
		switch (action) {
		// 科目列表
		case AsyncCfg.GETCOURSEALLLIST:
			teacherCourseModel = appContext.getCourseAllList();
			if (teacherCourseModel.isSuccess()) {
				all_list = teacherCourseModel.getList();
			} else {
				errorMess = teacherCourseModel.getDesc();
			}
			break;
		// 添加教授科目
		case AsyncCfg.ADDTEACHINGSUBJECT:
			// alreadySelect was set by onClick just before this action was started.
			info = appContext.addTeachingSubject(alreadySelect);
			if (!info.isSuccess()) {
				errorMess = info.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			// 科目列表
			case AsyncCfg.GETCOURSEALLLIST:
				if (teacherCourseModel != null) {
					// A course is checked when any held subject has the same stage and subject.
					// Stage 1 goes to the primary list, 2 to junior high and 3 to high school; any
					// other stage lands in no grid.
					for (int i = 0; i < all_list.size(); i++) {
						StageSubject course = all_list.get(i);
						int grade = course.getStage();
						for (int k = 0; k < listCheck.size(); k++) {
							Subject subjectCheck = listCheck.get(k);
							if (subjectCheck.getStage() == course.getStage() && subjectCheck.getSubject() == course.getSubject()) {
								course.setIsCheck(true);
							}
						}
						if (grade == 1) {
							primarySchool_list.add(course);
						} else if (grade == 2) {
							juniorHighSchool_list.add(course);
						} else if (grade == 3) {
							highSchool_list.add(course);
						}
					}
					primarySchoolAdapter.setList(primarySchool_list);
					primarySchoolAdapter.notifyDataSetChanged();
					juniorHighSchoolAdapter.setList(juniorHighSchool_list);
					juniorHighSchoolAdapter.notifyDataSetChanged();
					highSchoolAdapter.setList(highSchool_list);
					highSchoolAdapter.notifyDataSetChanged();
				}
				break;
			// 添加教授科目
			case AsyncCfg.ADDTEACHINGSUBJECT:
				setResult(RESULT_OK);
				finishs();
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}
	}

	@Override
	public void onClick(View v) {
		String selected = "";
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			// Reset before the three calls below, each of which adds its checked count.
			selectCount = 0;
			selected = selected + getListChecString(primarySchool_list);
			selected = selected + getListChecString(juniorHighSchool_list);
			selected = selected + getListChecString(highSchool_list);
			if (selectCount == 0) {
				ToastUtils.showToast(this, "请选择所授科目");
			} else if (selectCount > 3) {
				ToastUtils.showToast(this, "所授科目最多选择3个");
			} else {
				// Every entry starts with ';', so dropping the first character removes the leading
				// separator: ';1,2;3,5' becomes '1,2;3,5'. selectCount is at least 1 here, so
				// selected is never empty.
				alreadySelect = selected.substring(1);
				new AsyncLoad(this, this, AsyncCfg.ADDTEACHINGSUBJECT).execute(1);
			}
			break;
		}
	}

	/**
	 * Returns one ';stage,subject' entry per checked course in list order, or an empty string when
	 * none is checked, and adds each hit to selectCount as a side effect.
	 */
	private String getListChecString(ArrayList<StageSubject> list) {
		String result = "";
		for (int i = 0; i < list.size(); i++) {
			StageSubject course = list.get(i);
			if (course.getIsCheck() == true) {
				selectCount++;
				result = result + ";" + course.getStage() + "," + course.getSubject();
			}
		}
		return result;
	}
}
