/*
 * Splits service names into two grids, one for services already chosen and one for services still
 * offered. At startup the comma-separated "info" extra fills the chosen list. A
 * GETSYSTEMPERSONALSERVICELIST load then replaces the offered list and filters out anything
 * already chosen. Tapping an item in either grid moves it to the other grid, and the add button
 * puts typed text into the chosen list. Saving runs EDITTEACHINGPERSONALSERVICE. For each load,
 * getData fills model fields and errorMess, which Update then reads to refresh the grids or to
 * finish with RESULT_OK.
 */
package com.elbevia.teacher.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.ui.wight.HarmoniousGridView;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.ui.adpater.ServiceAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherServiceListModel;
import com.elbevia.teacher.util.TeacherServiceModel;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets a teacher move services between an unselected grid and a selected grid, add custom names,
 * and save the selected set as JSON through action EDITTEACHINGPERSONALSERVICE.
 */
public class TeacherServicesActivity extends BaseActivity implements
		View.OnClickListener, AsyncLoad.TaskListener {

	/**
	 * Serves two roles: it is the starting content of the offered list, and isCoustomer checks
	 * names against it to pick JSON type "0" or "1".
	 */
	String[] listServices = { "作业辅导", "课后答疑", "考试技巧辅导", "心理辅导", "免费接送" };
	/**
	 * 默认显示的服务
	 */
	String[] listServicesDefult = { "作业辅导", "课后答疑", "考试技巧辅导", "心理辅导",
			"免费接送" };
	/**
	 * 公立学校老师端默认显示服务
	 */
	String[] listServicesPublic = { "作业辅导", "课后答疑", "考试技巧辅导", "心理辅导",
			"免费接送" };

	/**
	 * 民办学校教师端默认显示的服务
	 */
	String[] listServicesTec = { "作业辅导", "课后答疑", "考试技巧辅导", "心理辅导",
			"免费接送", "自带水杯", "自带鞋套" };

	/**
	 * 民办学校学生端默认显示服务
	 */
	String[] listServicesStu = { "作业辅导", "课后答疑", "考试技巧辅导", "心理辅导",
			"免费接送", "纸笔文具", "水果点心", "医疗药箱" };
	/**
	 * Starts as a copy of listServices. Action GETSYSTEMPERSONALSERVICELIST replaces it with the server list, or with
	 * listServicesDefult when no model came back.
	 */
	ArrayList<String> listNoSelect = new ArrayList<String>(
			Arrays.asList(listServices));
	/**
	 * Grid order and JSON order both follow this list, because items are appended at the end as
	 * they are chosen.
	 */
	ArrayList<String> listSelect = new ArrayList<String>();
	ArrayList<String> listSelectCoustomer = new ArrayList<String>();

	HarmoniousGridView gv;
	HarmoniousGridView gvSelect;
	private ServiceAdapter noserviceAdp = null;
	private ServiceAdapter serviceAdp = null;

	TextView selectAlert;
	TextView noSelectAlert;
	EditText customeServiceEdt;
	Button customeAddBtn;
	String info;// 原始数据
	String schoolMode; // 学校模式
	TeacherServiceListModel teacherServiceListModel; // 个人服务列表
	String errorMess;
	/**
	 * Set by changeSchoolMode only when the "schoolmode" extra is non-empty, so it stays 0 when
	 * that extra is missing or empty.
	 */
	int SchoolMode; // 学校模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_service);
		// Required extra: geiInfo calls equals on this value, so the caller must pass a string,
		// using "" for no services.
		info = getIntent().getStringExtra("info");
		schoolMode = getIntent().getStringExtra("schoolmode");
		if (schoolMode != null && !schoolMode.equals("")) {
			SchoolMode = changeSchoolMode(schoolMode);
		}

		// The GETSYSTEMPERSONALSERVICELIST result is handled in Update, which uses noserviceAdp, so it relies on
		// init() having run by then.
		new AsyncLoad(this, this, AsyncCfg.GETSYSTEMPERSONALSERVICELIST).execute(1);
		// Runs before init, so the adapters are created over lists that are already split.
		geiInfo(info);
		initHeader();
		init();
	}

	/**
	 * 获取服务学校模式
	 */
	private int changeSchoolMode(String schoolMode) {
		// Only whether each digit appears is checked, not order or repeats. For example "31" and
		// "13" both give 6, "11" gives 1, and a string with none of 1, 2, 3 stays 0.
		int SchoolMode = 0;
		boolean mode_1 = schoolMode.indexOf("1") >= 0 ? true : false;
		boolean mode_2 = schoolMode.indexOf("2") >= 0 ? true : false;
		boolean mode_3 = schoolMode.indexOf("3") >= 0 ? true : false;
		if (mode_1 && !mode_2 && !mode_3) {
			SchoolMode = 1;
		}
		if (!mode_1 && mode_2 && !mode_3) {
			SchoolMode = 2;
		}
		if (!mode_1 && !mode_2 && mode_3) {
			SchoolMode = 3;
		}
		if (mode_1 && mode_2 && !mode_3) {
			SchoolMode = 4;
		}
		if (!mode_1 && mode_2 && mode_3) {
			SchoolMode = 5;
		}
		if (mode_1 && !mode_2 && mode_3) {
			SchoolMode = 6;
		}
		if (mode_1 && mode_2 && mode_3) {
			SchoolMode = 7;
		}
		return SchoolMode;
	}

	/**
	 * 对获取的服务进行分类
	 * 
	 * @param info
	 *            总服务
	 */
	private void geiInfo(String info) {
		// An empty string leaves the chosen list empty and the offered list untouched.
		if (!info.equals("")) {
			// Each comma-separated name is appended even if it repeats, so "A,A" puts A in the
			// chosen grid twice.
			String infoSelect[] = info.split(",");
			for (String serviceName : infoSelect) {
				listSelect.add(serviceName);// 加到已选中
				for (int k = 0; k < listNoSelect.size(); k++) {
					if (serviceName.equals(listNoSelect.get(k))) { // 删除未选中中的已选中服务
						listNoSelect.remove(k);
					}
				}
			}
		}
	}

	/**
	 * 设置表头
	 */
	private void initHeader() {
		((TextView) findViewById(R.id.head_view_title)).setText("个性化服务");
		ImageView butHeaderBack;
		butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);
		// The right header button is relabelled as save, and its clicks go to onClick, which
		// starts the EDITTEACHINGPERSONALSERVICE load.
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);

	}

	/**
	 * 初始化控件
	 */
	private void init() {

		selectAlert = (TextView) findViewById(R.id.service_alert_select);
		noSelectAlert = (TextView) findViewById(R.id.service_alert_noselect);
		customeServiceEdt = (EditText) findViewById(R.id.service_add_edit);
		customeAddBtn = (Button) findViewById(R.id.service_add_btn);
		customeAddBtn.setOnClickListener(this);
		gv = (HarmoniousGridView) findViewById(R.id.gridview);
		gvSelect = (HarmoniousGridView) findViewById(R.id.gridview_select);

		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvSelect.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapters get the list objects themselves. Update later assigns a new object to
		// listNoSelect, which is why every change below calls setList before notifying.
		noserviceAdp = new ServiceAdapter(this, listNoSelect, 1);
		serviceAdp = new ServiceAdapter(this, listSelect, 2);
		gv.setAdapter(noserviceAdp);
		gvSelect.setAdapter(serviceAdp);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read before it is removed, because remove shifts later entries down
				// and position would then point at a different name.
				listSelect.add(listNoSelect.get(position));
				listNoSelect.remove(position);
				// Re-binding both lists keeps each adapter on the current list object, even after
				// Update has replaced listNoSelect.
				noserviceAdp.setList(listNoSelect);
				serviceAdp.setList(listSelect);
				noserviceAdp.notifyDataSetChanged();
				serviceAdp.notifyDataSetChanged();
				checkEmpty();
			}
		});
		gvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listNoSelect.add(listSelect.get(position));
				listSelect.remove(position);
				noserviceAdp.setList(listNoSelect);
				serviceAdp.setList(listSelect);
				noserviceAdp.notifyDataSetChanged();
				serviceAdp.notifyDataSetChanged();
				checkEmpty();
			}
		});
		// Sets the empty-hint visibility once for the lists produced by geiInfo.
		checkEmpty();

	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared at the start of every load, so a failure from an earlier load does not send the
		// next Update into the error branch.
		errorMess = null;
		NoDataModel model;
		switch (action) {
		case AsyncCfg.EDITTEACHINGPERSONALSERVICE:// 老师端编辑个人服务
			// The JSON reflects listSelect at the moment the save load runs, not at the moment the
			// button was pressed.
			String joson = getTeachingPersonalServiceJson(listSelect);
			model = appContext.editTeachingPersonalService(joson);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}
			break;
		case AsyncCfg.GETSYSTEMPERSONALSERVICELIST:// 获取服务列表
			teacherServiceListModel = appContext
					.getSystemPersonalServiceList();
			if (!teacherServiceListModel.isSuccess()) {
				errorMess = teacherServiceListModel.getDesc();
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
			case AsyncCfg.EDITTEACHINGPERSONALSERVICE:// 老师端编辑个人服务
				ToastUtils.showToast(this, "保存成功");
				setResult(RESULT_OK);
				finishs();
				break;
			case AsyncCfg.GETSYSTEMPERSONALSERVICELIST:// 获取服务列表
				// A null model falls back to listServicesDefult. A non-null model whose isSuccess
				// is false never reaches here, because its errorMess sends Update to the toast.
				if (teacherServiceListModel != null) {
					listNoSelect = getTeacherServiceList(teacherServiceListModel);
				} else {
					listNoSelect =new ArrayList<String>(
							Arrays.asList(listServicesDefult));
				}

				for (int j = 0; j < listSelect.size(); j++) {// 过滤掉已选择的服务
					for (int k = 0; k < listNoSelect.size(); k++) {
						if (listSelect.get(j).equals(listNoSelect.get(k))) {
							listNoSelect.remove(k);
							// Stepping k back re-checks the entry that shifted into slot k. For
							// example, with offered [A, A, B] and A chosen, both copies of A are
							// removed.
							k--;
						}
					}
				}
				noserviceAdp.setList(listNoSelect);
				noserviceAdp.notifyDataSetChanged();
				checkEmpty();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.showToast(this, errorMess);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			// Leaving through the back arrow also reports RESULT_OK, even when nothing was saved.
			setResult(RESULT_OK);
			finishs();
			break;
		case R.id.header_right_btn:
			new AsyncLoad(this, this, AsyncCfg.EDITTEACHINGPERSONALSERVICE)
					.execute(1);
			break;

		case R.id.service_add_btn:
			// Only an exactly empty field is rejected, so input made of spaces is accepted as a
			// name.
			if (customeServiceEdt.getText().toString().equals("")) {
				ToastUtils.showToast(this, "请输入自定义服务");
			} else {
				// The typed name is taken out of both lists before it is appended, so it ends up
				// once, at the end of the chosen list.
				for (int k = 0; k < listNoSelect.size(); k++) {// 检查是否包含在未选中服务中
					if (customeServiceEdt.getText().toString()
							.equals(listNoSelect.get(k))) {
						listNoSelect.remove(k);
					}
				}
				for (int k = 0; k < listSelect.size(); k++) {// 检查是否包含在已选中服务中
					if (customeServiceEdt.getText().toString()
							.equals(listSelect.get(k))) {
						listSelect.remove(k);
					}
				}
				listSelect.add(customeServiceEdt.getText().toString());
				listSelectCoustomer.add(customeServiceEdt.getText().toString());
				serviceAdp.setList(listSelect);
				noserviceAdp.setList(listNoSelect);
				serviceAdp.notifyDataSetChanged();
				noserviceAdp.notifyDataSetChanged();
				checkEmpty();
				// Clearing the field comes after the list update, because every step above reads
				// the text again.
				customeServiceEdt.setText("");
			}
			break;
		default:
			break;
		}
	}

	public void onBackPressed() {
		setResult(RESULT_OK);
		finishs();
	}

	/**
	 * 获取传给服务器的服务json，例如 ［{"teacherId": "...", "name": "心理辅导","type":
	 * "0"}, {"teacherId": "...", "name": "个性辅导","type": "1"}］
	 * 
	 * @param listSelect
	 *            所有选中服务
	 * @return json
	 */
	private String getTeachingPersonalServiceJson(ArrayList<String> listSelect) {
		// Example: chosen ["心理辅导", "个性辅导"] gives type "0" for the first, which is in listServices,
		// and type "1" for the second. Both objects carry getUserId_2 as teacherId.
		String json = "[";
		if (listSelect.size() > 0) {
			String content = "";
			for (int i = 0; i < listSelect.size(); i++) {
				// Each object is written with a leading comma, so the list can be joined without
				// tracking which object comes first.
				if (!isCoustomer(listSelect.get(i))) {
					content += ",{\"teacherId\": \""
							+ appContext.getUserId_2()
							+ "\", \"name\": \"" + escapeJson(listSelect.get(i))
							+ "\",\"type\": \"0\"}";
				} else {
					content += ",{\"teacherId\": \""
							+ appContext.getUserId_2()
							+ "\", \"name\": \"" + escapeJson(listSelect.get(i))
							+ "\",\"type\": \"1\"}";
				}
			}
			// substring(1) drops the first leading comma, turning ",{...},{...}" into
			// "{...},{...}".
			json += content.substring(1);
			json += "]";
			return json;
		} else {
			// An empty selection still sends a valid empty JSON array.
			return json = "[]";
		}
	}

	/**
	 * 转义json字符串中的反斜杠和双引号
	 */
	private String escapeJson(String value) {
		// Backslashes are doubled first, so the backslashes added for quotes are not doubled
		// again. For example, a"b becomes a\"b.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 根据默认服务判断是否是自定义服务 true 是自定义 false 不是自定义
	 * 
	 * @param serviceName
	 *            服务名称
	 */
	private boolean isCoustomer(String serviceName) {
		boolean isCoustomer = true;
		// Only listServices is checked, so a name that came from the server list but is not in
		// that array is still sent as type "1".
		for (int i = 0; i < listServices.length; i++) {
			if (serviceName.equals(listServices[i])) {
				isCoustomer = false;
				break;
			}
		}
		return isCoustomer;
	}

	/**
	 * 判断布局
	 */
	public void checkEmpty() {
		// Each hint is shown only when its grid has no items.
		if (listSelect.size() == 0) {
			selectAlert.setVisibility(View.VISIBLE);
		} else {
			selectAlert.setVisibility(View.GONE);
		}

		if (listNoSelect.size() == 0) {
			noSelectAlert.setVisibility(View.VISIBLE);
		} else {
			noSelectAlert.setVisibility(View.GONE);
		}
	}

	/**
	 * 个人服务模式列表
	 */
	public ArrayList<String> getTeacherServiceList(
			TeacherServiceListModel teacherServiceListModel) {
		// Keeps the server's order and any repeats, taking only getPersonalServiceName from each
		// model.
		ArrayList<String> teacherServiceList = new ArrayList<String>();
		for (TeacherServiceModel model : teacherServiceListModel.List()) {
			teacherServiceList.add(model.getPersonalServiceName());
		}

		return teacherServiceList;
	}
}
