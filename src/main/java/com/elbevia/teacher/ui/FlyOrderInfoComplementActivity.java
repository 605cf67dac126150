/*
 * Collects the order details a teacher still owes before paying for an order, then forwards to
 * FlyOrderPayActivity with the same order id. Intent extras decide which of four rows (stage and
 * subject, teaching type, address, pay account) appear. Tapping a row opens an editor for a
 * result, and each accepted result starts an AsyncLoad. In that load, getData reads the fresh
 * object from appContext into a field and sets errorMess. Update then redraws the rows from that
 * field, so the two must run in that order for the same action. The next button blocks payment
 * while any shown row still holds its placeholder.
 */
package com.elbevia.teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.Subject;
import com.elbevia.teacher.util.TeacherExtendInfo;
import com.elbevia.teacher.util.UserModel;

import java.util.List;

public class FlyOrderInfoComplementActivity extends BaseActivity implements
		AsyncLoad.TaskListener {

	private TextView complement_teaching_stage_text;
	private TextView complement_teaching_type_text;
	private TextView complement_address_text;
	private TextView complement_pay_account_text;

	private RelativeLayout complement_teaching_stage_rela;
	private RelativeLayout complement_teaching_type_rela;
	private RelativeLayout complement_address_rela;
	private RelativeLayout complement_pay_account_rela;

	/**
	 * Filled only by a GETTEACHEREXTENDINFO load, and passed as the "info" extra to the stage,
	 * type and address editors; it stays null until the first such load finishes.
	 */
	private TeacherExtendInfo teacherextendInfo;
	
	/**
	 * Visibility flags from the launching intent: a row shows only when its flag is exactly 1, and
	 * any other value hides it.
	 */
	private int teachingType=0;
	private int teacherAddress=0;
	private int payAccount=0;
	private int teachingSubject=0;
	
	private UserModel userinfo;
	/**
	 * Pay account string from the last USERINFO load, sent to the pay account editor as its "info"
	 * extra.
	 */
	private String payAcount;
	
	private Button btn_complement_next;
	
	private String order_id;

	/**
	 * Used both as the FlyOrderListener type and as the startActivityForResult request code, so
	 * onActivityResult can tell which row returned.
	 */
	public static final int MODIFY_TEACHING_STAGE = 1;
	public static final int MODIFY_TEACHING_TYPE = 2;
	public static final int MODIFY_TEACHING_ADDRESS = 3;
	public static final int MODIFY_PAY_ACOUNT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fly_complement_view);
		// Bundle.getInt yields 0 for a missing key, so an absent flag hides its row. For example,
		// with only teachingType=1 passed, just the teaching type row is shown.
		teachingType=getIntent().getExtras().getInt("teachingType");
		teacherAddress=getIntent().getExtras().getInt("teacherAddress");
		payAccount=getIntent().getExtras().getInt("payAccount");
		teachingSubject=getIntent().getExtras().getInt("teachingSubject");
		order_id=getIntent().getExtras().getString("order_id");		
		initHeader();
		initView();
	}

	private void initHeader() {
		ImageView but_header_back = (ImageView) findViewById(R.id.but_header_back);
		TextView head_title = (TextView) findViewById(R.id.head_view_title);
		head_title.setText("授课信息");

		but_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishs();
			}
		});
	}

	private void initView() {
		complement_teaching_stage_text = (TextView) findViewById(R.id.complement_teaching_stage_text);
		complement_teaching_type_text = (TextView) findViewById(R.id.complement_teaching_type_text);
		complement_address_text = (TextView) findViewById(R.id.complement_address_text);
		complement_pay_account_text = (TextView) findViewById(R.id.complement_pay_account_text);
		
		complement_teaching_stage_rela = (RelativeLayout) findViewById(R.id.complement_teaching_stage_rela);
		complement_teaching_type_rela = (RelativeLayout) findViewById(R.id.complement_teaching_type_rela);
		complement_address_rela = (RelativeLayout) findViewById(R.id.complement_address_rela);
		complement_pay_account_rela = (RelativeLayout) findViewById(R.id.complement_pay_account_rela);

		complement_teaching_stage_rela
				.setOnClickListener(new FlyOrderInfoComplementActivity.FlyOrderListener(
						ProfessorSubjectActivity.class,
						MODIFY_TEACHING_STAGE));
		complement_teaching_type_rela
				.setOnClickListener(new FlyOrderInfoComplementActivity.FlyOrderListener(
						TeachingMethodsActivity.class,
						MODIFY_TEACHING_TYPE));
		complement_address_rela
				.setOnClickListener(new FlyOrderInfoComplementActivity.FlyOrderListener(
						ModifyAddressActivity.class,
						MODIFY_TEACHING_ADDRESS));
		complement_pay_account_rela
				.setOnClickListener(new FlyOrderInfoComplementActivity.FlyOrderListener(
						ModifyMyInfoActivity.class,
						MODIFY_PAY_ACOUNT));
		
		// Visibility is fixed once here, and the next button's checks read it back to skip hidden
		// rows.
		complement_teaching_stage_rela.setVisibility(teachingSubject==1?View.VISIBLE:View.GONE);
		complement_teaching_type_rela.setVisibility(teachingType==1?View.VISIBLE:View.GONE);
		complement_address_rela.setVisibility(teacherAddress==1?View.VISIBLE:View.GONE);
		complement_pay_account_rela.setVisibility(payAccount==1?View.VISIBLE:View.GONE);
		
		
		btn_complement_next=(Button) findViewById(R.id.btn_complement_next);
		btn_complement_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String stage_info=complement_teaching_stage_text.getText().toString();
				String type_info=complement_teaching_type_text.getText().toString();
				String address_info=complement_address_text.getText().toString();
				String pay_account_info=complement_pay_account_text.getText().toString();
				
				// A visible row blocks payment only when its text is exactly the placeholder
				// ("请选择" for selections, "请填写" for typed fields), which Update also writes when
				// data is empty. Checks run top to bottom, so only the first unfinished row is
				// reported.
				if(complement_teaching_stage_rela.getVisibility()==View.VISIBLE&&!StringUtils.isEmpty(stage_info)&&stage_info.equals("请选择")){
					ToastUtils.showToast(FlyOrderInfoComplementActivity.this, "请选择授课科目");
				}else if(complement_teaching_type_rela.getVisibility()==View.VISIBLE&&!StringUtils.isEmpty(type_info)&&type_info.equals("请选择")){
					ToastUtils.showToast(FlyOrderInfoComplementActivity.this, "请选择授课方式");
				}else if(complement_address_rela.getVisibility()==View.VISIBLE&&!StringUtils.isEmpty(address_info)&&address_info.equals("请填写")){
					ToastUtils.showToast(FlyOrderInfoComplementActivity.this, "请填写地址");
				}else if(complement_pay_account_rela.getVisibility()==View.VISIBLE&&!StringUtils.isEmpty(pay_account_info)&&pay_account_info.equals("请填写")){
					ToastUtils.showToast(FlyOrderInfoComplementActivity.this, "请填写支付宝账户");
				}else{
					// Only the order id is forwarded, because the edited details were already
					// saved by the editor screens.
					Intent intent=new Intent(FlyOrderInfoComplementActivity.this,FlyOrderPayActivity.class);
					intent.putExtra("order_id", order_id);
					startActivity(intent);
					// Finishing here means going back from the payment screen skips this form.
					finish();
				}
				
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code is the MODIFY constant its row launched with. Stage, type and address
		// all reload the teacher info (action GETTEACHEREXTENDINFO), which refreshes all three texts at once. The
		// pay account reloads the user info (action USERINFO). Cancelled or failed results change
		// nothing.
		if (resultCode == RESULT_OK && requestCode == MODIFY_TEACHING_STAGE) {
			new AsyncLoad(FlyOrderInfoComplementActivity.this, this, AsyncCfg.GETTEACHEREXTENDINFO)
					.execute(1);
		} else if (resultCode == RESULT_OK && requestCode == MODIFY_TEACHING_TYPE) {
			new AsyncLoad(FlyOrderInfoComplementActivity.this, this, AsyncCfg.GETTEACHEREXTENDINFO)
					.execute(1);

		} else if (resultCode == RESULT_OK && requestCode == MODIFY_TEACHING_ADDRESS) {
			new AsyncLoad(FlyOrderInfoComplementActivity.this, this, AsyncCfg.GETTEACHEREXTENDINFO)
					.execute(1);
		} else if (resultCode == RESULT_OK && requestCode == MODIFY_PAY_ACOUNT) {
			new AsyncLoad(FlyOrderInfoComplementActivity.this, this, AsyncCfg.USERINFO)
					.execute(1);
		}
	}

	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared before every load so that an earlier failure does not block a later successful
		// Update.
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHEREXTENDINFO:
			// Only the field for the current action is replaced, and the other keeps its last
			// loaded value.
			teacherextendInfo = appContext.getTeacherExtendInfo();
			if (!teacherextendInfo.isSuccess()) {
				errorMess = teacherextendInfo.getDesc();
			}
			break;
		case AsyncCfg.USERINFO:
			userinfo = appContext.getUserInfo();
			if (!userinfo.isSuccess()) {
				errorMess = userinfo.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		// Update trusts the field loaded by getData for the same action: GETTEACHEREXTENDINFO fills
		// teacherextendInfo, USERINFO fills userinfo.
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.USERINFO:// 帐号信息
				// Kept even when empty, so the editor always receives the latest loaded account.
				payAcount = userinfo.getPayAccount();
				if(!StringUtils.isEmpty(userinfo.getPayAccount())){
					complement_pay_account_text.setText(userinfo.getPayAccount());
					complement_pay_account_text.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					complement_pay_account_text.setText("请填写");
					complement_pay_account_text.setTextColor(getResources().getColor(R.color.text_gray));
				}					
				break;
			case AsyncCfg.GETTEACHEREXTENDINFO:// 老师详情
				List<Subject> subjectList = teacherextendInfo
						.getTeachingSubjectList();
				// Every subject adds its stage name, subject name and a space. Two subjects with
				// stage "X", subject "Y" and stage "Z", subject "W" give "XY ZW " with a trailing
				// space. An empty list falls back to the placeholder, which the next button treats
				// as unfinished.
				if (subjectList.size() != 0) {
					String stageSubject = "";
					for (Subject sb : subjectList) {
						stageSubject = stageSubject + sb.getStageName()
								+ sb.getSubjectName()
								+" ";
					}
					complement_teaching_stage_text.setText(stageSubject);
					complement_teaching_stage_text.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					complement_teaching_stage_text.setText("请选择");
					complement_teaching_stage_text.setTextColor(getResources().getColor(R.color.text_gray));
				}
				
				// Teaching type and address follow the same rule: real text is shown in blue, and
				// an empty value restores the gray placeholder that the next button checks for.
				if(!StringUtils.isEmpty(teacherextendInfo.getTeachingTypeName())){
					complement_teaching_type_text.setText(teacherextendInfo.getTeachingTypeName());
					complement_teaching_type_text.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					complement_teaching_type_text.setText("请选择");
					complement_teaching_type_text.setTextColor(getResources().getColor(R.color.text_gray));
				}
				
				if(!StringUtils.isEmpty(teacherextendInfo.getAddress())){
					complement_address_text.setText(teacherextendInfo.getAddress());
					complement_address_text.setTextColor(getResources().getColor(R.color.text_blue));
				}else{
					complement_address_text.setText("请填写");
					complement_address_text.setTextColor(getResources().getColor(R.color.text_gray));
				}					
				
				break;
			}
		} else {
			// On failure no text changes, so the rows keep their earlier contents.
			ToastUtils.showToast(this, errorMess);
		}

	}

	/**
	 * 单击事件的监听对象的实现类
	 */
	public class FlyOrderListener implements android.view.View.OnClickListener {
		/**
		 * Editor activity to open and the MODIFY constant that picks its extras and request code.
		 */
		private Class<?> cls;
		private int type;

		public FlyOrderListener(Class<?> cls, int type) {
			this.cls = cls;
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FlyOrderInfoComplementActivity.this, cls);
			// Stage, type and address editors all receive the same TeacherExtendInfo object, since
			// a single GETTEACHEREXTENDINFO reload refreshes all three rows.
			if (type == MODIFY_TEACHING_STAGE) {
				intent.putExtra("info", teacherextendInfo);
				startActivityForResult(intent, MODIFY_TEACHING_STAGE);
			} else if (type == MODIFY_TEACHING_TYPE) {
				intent.putExtra("info", teacherextendInfo);
				startActivityForResult(intent, MODIFY_TEACHING_TYPE);
			} else if (type == MODIFY_TEACHING_ADDRESS) {
				intent.putExtra("info", teacherextendInfo);
				startActivityForResult(intent, MODIFY_TEACHING_ADDRESS);
			} else if (type == MODIFY_PAY_ACOUNT) {
				// The pay account row is the only one that also sends a "type" extra. It sends the
				// account string as "info" in place of the teacher info.
				intent.putExtra("type", MODIFY_PAY_ACOUNT);
				intent.putExtra("info", payAcount);
				startActivityForResult(intent, MODIFY_PAY_ACOUNT);
			}
			// Runs after every click, right after the editor is started, so it slides in from the
			// right.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
