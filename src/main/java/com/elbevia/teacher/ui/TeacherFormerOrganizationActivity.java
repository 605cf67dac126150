/*
 * Lets a teacher pick former schools by moving names between two grids, then saves the picked set.
 * The names already chosen arrive as a comma-separated intent extra and fill listSelect. A load
 * fills listNoSelect with the system list, or with listServices if no model was loaded, minus
 * anything already chosen. Tapping a name in either grid moves it to the other list, and the add
 * button appends a typed name to listSelect and records it in listSelectCoustomer. Saving turns
 * listSelect into a JSON array through getOrgJson; getData leaves results and errors in fields
 * that Update reads afterwards.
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
import com.elbevia.teacher.ui.adpater.FormerOrganizationAdapter;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherOrgListModel;
import com.elbevia.teacher.util.TeacherOrgModel;

import java.util.ArrayList;
import java.util.Arrays;

public class TeacherFormerOrganizationActivity extends BaseActivity implements AsyncLoad.TaskListener,View.OnClickListener {
	/**
	 * Fallback list used when the loaded model is null. getOrgJson also checks names against it and
	 * the loaded list: a name found in either is sent as type 0 unless the user added it, and any
	 * other name as type 1.
	 */
	String[] listServices = new String[]{"学大教育","学而思教育","精锐1对1","龙文教育"};
	/**
	 * Names offered for selection, shown by noserviceAdp in gv; replaced as a whole when the
	 * system list arrives.
	 */
	ArrayList<String> listNoSelect = new ArrayList<String>();
	/**
	 * Names the teacher has chosen, shown by serviceAdp in gvSelect; this is the list that gets
	 * saved.
	 */
	ArrayList<String> listSelect = new ArrayList<String>();
	/**
	 * Names typed in through the add button; getOrgJson always sends these as type 1. Names are
	 * only ever added here, so one stays marked even after it is moved back out of listSelect.
	 */
	ArrayList<String> listSelectCoustomer = new ArrayList<String>();
	HarmoniousGridView gv;
	HarmoniousGridView gvSelect;
	Button customeAddBtn;
	EditText customeServiceEdt;
	private FormerOrganizationAdapter noserviceAdp = null;
	private FormerOrganizationAdapter serviceAdp = null;
	/**
	 * Result of action GETSYSTEMORGLIST, written in getData; Update falls back to listServices if
	 * it is null.
	 */
	TeacherOrgListModel teacherOrgListModel;
	/**
	 * Set by getData when a request fails; Update uses it to choose between the success path and
	 * an error toast.
	 */
	String errorMess;
	TextView selectAlert;
	TextView noSelectAlert;
	String info;
	boolean isReflush = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_former_organization);
		// The extra holds the chosen names separated by commas, for example "A,B".
		info =  getIntent().getStringExtra("info");
		// Action GETSYSTEMORGLIST loads the system school list. Update for action GETSYSTEMORGLIST then removes every name
		// already in listSelect from that list.
		new AsyncLoad(this, this, AsyncCfg.GETSYSTEMORGLIST).execute(1);
		// Fills listSelect before init builds the adapters, so the chosen names are in place when
		// the grids first appear.
		geiInfo(info);
		initHeader();
		init();		
	}
	private void geiInfo(String info)
	{
		// An empty extra means nothing is chosen yet; splitting an empty string would otherwise
		// add one empty name.
		if (!info.equals("")) {
			String[] services = info.split(",");
			for (String service:services) {
				listSelect.add(service);
				for (int k = 0; k < listNoSelect.size(); k++) {
					if (service.equals(listNoSelect.get(k))) {
						listNoSelect.remove(k);
					}
				}
			}
		}
	}
	private void initHeader() {
		((TextView) findViewById(R.id.head_view_title)).setText("曾任教学校");

		ImageView butHeaderBack = (ImageView) findViewById(R.id.but_header_back);
		butHeaderBack.setOnClickListener(this);		 
		Button header_right_btn = (Button) findViewById(R.id.header_right_btn);
		header_right_btn.setVisibility(View.VISIBLE);
		header_right_btn.setText("保存");
		header_right_btn.setOnClickListener(this);	
	}
	private void init() {
		selectAlert = (TextView) findViewById(R.id.service_alert_select);
		noSelectAlert = (TextView) findViewById(R.id.service_alert_noselect);
		customeServiceEdt = (EditText) findViewById(R.id.service_add_edit);
		customeAddBtn = (Button) findViewById(R.id.service_add_btn);
		customeAddBtn.setOnClickListener(this);
		gv = (HarmoniousGridView) findViewById(R.id.gridview);
		gvSelect = (HarmoniousGridView)findViewById(R.id.gridview_select);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gvSelect.setSelector(new ColorDrawable(Color.TRANSPARENT));
		noserviceAdp = new FormerOrganizationAdapter(this,
				listNoSelect, 1);
		serviceAdp = new FormerOrganizationAdapter(this,
				listSelect, 2);

		gv.setAdapter(noserviceAdp);
		gvSelect.setAdapter(serviceAdp);
		// Moves the tapped name from the offered list to the end of the chosen list; position
		// indexes listNoSelect because gv shows that list. Both adapters are refreshed and the
		// empty alerts updated.
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listSelect.add(listNoSelect.get(position));
				listNoSelect.remove(position);
				noserviceAdp.setList(listNoSelect);
				serviceAdp.setList(listSelect);
				noserviceAdp.notifyDataSetChanged();
				serviceAdp.notifyDataSetChanged();
				checkEmpty();
			}
		});
		// The reverse move: the tapped chosen name goes back to the end of the offered list.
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
		// Sets the alerts for the state before the system list arrives; with an empty info extra
		// both lists are empty here, so both alerts show.
		checkEmpty();
	}
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so a failure from an earlier request does not make this one look failed.
		errorMess = null;
		NoDataModel model=null;
		switch (action) {
		// Action EDITTEACHINGORG saves the selection; action GETSYSTEMORGLIST loads the list of schools to choose from.
		case AsyncCfg.EDITTEACHINGORG:
			// Reads listSelect as it stands at the moment the save runs.
			String orgJson =getOrgJson(listSelect);
			model = appContext.editTeachingOrg(orgJson);
			if (!model.isSuccess()) {
				errorMess = model.getDesc();
			}		
			break;
		case AsyncCfg.GETSYSTEMORGLIST:
			teacherOrgListModel = appContext.getSystemOrgList(); 
			if (!teacherOrgListModel.isSuccess()) {
				errorMess = teacherOrgListModel.getDesc();
			}			
			break;
		}		
	}
	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.EDITTEACHINGORG:
				ToastUtils.showToast(this, "保存成功");
				setResult(RESULT_OK);
				finishs();
				break;
			case AsyncCfg.GETSYSTEMORGLIST:
				if (teacherOrgListModel != null) {
					// The loaded names replace listNoSelect entirely.
					listNoSelect = getFormerOrganizationsList(teacherOrgListModel);
				}else{
					listNoSelect  =new  ArrayList<String>(Arrays.asList(listServices));
				}	
				// Removes every chosen name from the offered list. The k-- re-checks the slot the
				// next item shifted into, so repeats all go: with listNoSelect [A, A, B] and
				// listSelect [A], both A are removed and [B] remains.
				for (int j = 0; j < listSelect.size(); j++) {
					for (int k =0;k<listNoSelect.size();k++) {
						if (listSelect.get(j).equals(listNoSelect.get(k))) {
							listNoSelect.remove(k);
							k--;
						}
					}
				}
				checkEmpty();
				// listNoSelect is a new list object at this point, so the adapter must be handed
				// it before the refresh.
				noserviceAdp.setList(listNoSelect);
				noserviceAdp.notifyDataSetChanged();
				break;
			}
		}
		else
		{
			ToastUtils.showToast(this, errorMess);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_header_back:
			finishs();
			break;
		case R.id.header_right_btn:
			new AsyncLoad(this, this, AsyncCfg.EDITTEACHINGORG).execute(1);
			break;
		case R.id.service_add_btn:
			// An empty entry only shows a prompt toast and nothing is added.
			if(customeServiceEdt.getText().toString().equals("")){
				ToastUtils.showToast(this, "请输入所读学校");
			}else {
				// Clears the typed name from both lists before it is appended to listSelect.
				for (int k = 0; k < listNoSelect.size(); k++) {
					if (customeServiceEdt.getText().toString().equals(listNoSelect.get(k))) {
						listNoSelect.remove(k);
					}
				}
				for (int k = 0; k < listSelect.size(); k++) {
					if (customeServiceEdt.getText().toString().equals(listSelect.get(k))) {
						listSelect.remove(k);
					}
				}
				listSelect.add(customeServiceEdt.getText().toString());
				// Marks the name as user-added so that getOrgJson sends it as type 1.
				listSelectCoustomer.add(customeServiceEdt.getText().toString());
				serviceAdp.setList(listSelect);
				serviceAdp.notifyDataSetChanged();
				// Needed because the first loop may have removed the typed name from listNoSelect.
				noserviceAdp.notifyDataSetChanged();
				checkEmpty();
				customeServiceEdt.setText("");
			}
			break;
		}
	}
	/**
	 * Shows each list's alert text only while that list is empty; called after every change to
	 * either list.
	 */
	public void checkEmpty() {
		if (listSelect.size() == 0) {
			selectAlert.setVisibility(View.VISIBLE);
		}else {
			selectAlert.setVisibility(View.GONE);
		}
		if (listNoSelect.size() == 0) {
			noSelectAlert.setVisibility(View.VISIBLE);
		}else {
			noSelectAlert.setVisibility(View.GONE);
		}
	}
	/**
	 * @Description:已选学校转换成json 格式
	 **/
	private String getOrgJson(ArrayList<String> listSelect) {
		String result = "[]";
		if (listSelect.size() > 0) {
			result = "[";
			String temp = "";
			for (int i = 0; i < listSelect.size(); i++) {
				// 转义引号和反斜杠,避免用户输入破坏json结构
				String orgName = listSelect.get(i).replace("\\", "\\\\").replace("\"", "\\\"");
				// Type 0 needs both of these: the name was not typed in, and it is either in
				// listServices or in the loaded list of a successful load. A name picked from the
				// grid that the load supplied gives 0; the same name typed into the box gives 1.
				// The loaded names are rebuilt from teacherOrgListModel for each entry.
				if (!listSelectCoustomer.contains(listSelect.get(i)) && (!isCoustomer(listSelect.get(i))
						|| (teacherOrgListModel != null && teacherOrgListModel.isSuccess()
						&& getFormerOrganizationsList(teacherOrgListModel).contains(listSelect.get(i))))) {
					// 系统学校
					temp += ",{\"teacherId\": \"" + appContext.getUserId_2()
							+ "\", \"orgName\": \"" + orgName + "\",\"type\": \"0\"}";
				} else {
					// 自定义
					temp += ",{\"teacherId\": \"" + appContext.getUserId_2()
							+ "\", \"orgName\": \"" + orgName + "\",\"type\": \"1\"}";
				}
			}
			// Every entry was added with a leading comma, so the first one is cut off: two names
			// give ",{…},{…}" and then "[{…},{…}]". An empty selection skips this and stays "[]".
			result += temp.substring(1);
			result += "]";
		}
		return result;
	}

	/**
	 * Returns false only when input equals an entry of listServices; any other name, including one
	 * from the loaded list, gives true.
	 */
	private boolean isCoustomer(String input) {
		boolean result = true;
		for (int i = 0; i < listServices.length; i++) {
			if (input.equals(listServices[i])) {
				result = false;
				break;
			}
		}
		return result;
	}
	/**
	 * Collects the org names of the model's entries, in their order.
	 */
	private ArrayList<String> getFormerOrganizationsList(TeacherOrgListModel teacherOrgListModel) {
		ArrayList<String> result = new ArrayList<String>();
		for (TeacherOrgModel model : teacherOrgListModel.List()) {
			result.add(model.getOrgName());
		}
		return result;
	}
}
