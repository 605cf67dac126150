/*
 * Shows one student evaluation received through the intent and lets the teacher post a reply from
 * a full-width dialog at the bottom of the screen. onCreate fills the evaluation card and opens
 * the reply dialog straight away, and the reply button on the card opens it again. Submitting
 * starts an AsyncLoad with REPLYTEACHEREVAL. getData does the request and records any error in
 * errorMess, then Update acts on the result. When the reply comes back with a red packet, a red
 * packet dialog is shown, and the teacher's open-or-not choice is sent with
 * BASIC_RED_PACKET_OPERATE. Both paths end with RESULT_OK carrying the evaluation, then finish the
 * activity. The callbacks share replyContent, replyTeacherEval, redPakIsOpen, reddialog and
 * errorMess, in that order of use.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.BitmapManager;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.common.FileUtils;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.common.ViewUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.inject.InjectView;
import com.elbevia.t_base.inject.SetContentView;
import com.elbevia.t_base.ui.wight.DialogReply;
import com.elbevia.t_base.util.TeacherEvaluateMO;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.ReplyTeacherEval;

@SetContentView(R.layout.activity_eval_reploy)
public class EvalReployActivity extends BaseActivity implements AsyncLoad.TaskListener {
	@InjectView(R.id.head_view_title)
	private TextView head_view_title;
	@InjectView(R.id.but_header_back)
	private ImageView but_header_back;
	@InjectView(R.id.evaluation_list_item_avtor)
	private ImageView evaluation_list_item_avtor;
	@InjectView(R.id.evaluation_list_item_name)
	private TextView evaluation_list_item_name;
	@InjectView(R.id.evaluation_list_item_content)
	private TextView evaluation_list_item_content;
	@InjectView(R.id.evaluation_list_item_course)
	private TextView evaluation_list_item_course;
	@InjectView(R.id.evaluation_list_item_type)
	private TextView evaluation_list_item_type;
	@InjectView(R.id.evaluation_list_item_time)
	private TextView evaluation_list_item_time;
	@InjectView(R.id.evaluation_list_item_star)
	private LinearLayout evaluation_list_item_star;
	@InjectView(R.id.evaluation_item_reploy_context)
	private TextView evaluation_item_reploy_context;
	@InjectView(R.id.evaluation_list_reploy)
	private TextView evaluation_list_reploy;
	@InjectView(R.id.evaluation_item_reploy_layout)
	private LinearLayout evaluation_item_reploy_layout;
	// 代表测评返回的数据实体类
	private TeacherEvaluateMO teacherEvaluateMO;
	/**
	 * Every call of initReployDialog builds a new dialog, so each opening gets fresh listeners and
	 * an empty field.
	 */
	private DialogReply myDialogReply;
	/**
	 * Copied from the dialog field when submit is pressed; getData sends it trimmed.
	 */
	private String replyContent="";
	/**
	 * The red packet dialog handed back by its callback, kept so Update can dismiss it after
	 * BASIC_RED_PACKET_OPERATE.
	 */
	private AlertDialog reddialog;
	/**
	 * The choice made in the red packet dialog: it picks status "1" or "2" and decides whether the
	 * web page opens. hideReploy resets it to false.
	 */
	private boolean redPakIsOpen=false;
	
	
	//测评回复
	private ReplyTeacherEval replyTeacherEval;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initHeader runs first so the back button works even when initData finishes early. The
		// dialog opens only if initData found the evaluation.
		initHeader();
		initData();
		if (teacherEvaluateMO != null) {
			initReployDialog();
		}
	}

	private void initReployDialog(){
		myDialogReply = new DialogReply(EvalReployActivity.this);
		if (myDialogReply == null) {
			myDialogReply = new DialogReply(EvalReployActivity.this);
		}
		
		 // The screen width in pixels is read so the dialog can span the whole width, anchored at
		 // the bottom.
		 DisplayMetrics dm = new DisplayMetrics(); 
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		Window window = myDialogReply.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_in_and_out);
		window.getDecorView().setPadding(0, 0, 0, 0);
		android.view.WindowManager.LayoutParams lp = myDialogReply.getWindow()
				.getAttributes();
		lp.width = dm.widthPixels;// 设置宽度
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		myDialogReply.getWindow().setAttributes(lp);
		myDialogReply.show();
		// 提交回复
		myDialogReply.setOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String reployText = myDialogReply.ed_evaluation_reply.getText().toString().trim();
				// The empty check uses trimmed text, so a reply of only spaces is rejected. The
				// untrimmed text is stored and trimmed again in getData, so "  ok " is sent as
				// "ok".
				if (StringUtils.isEmpty(reployText)) {
					ToastUtils.showToast(EvalReployActivity.this, "请输入回复内容");
				} else{
					// Submit stays disabled while the request runs so the same reply is not sent
					// twice. It is enabled again when a REPLYTEACHEREVAL request fails or when the dialog is
					// dismissed.
					myDialogReply.setSubmitEnabled(false);
					replyContent = myDialogReply.ed_evaluation_reply.getText().toString();
					// Starts the reply request with action REPLYTEACHEREVAL; getData and Update
					// below handle that action code.
					new AsyncLoad(EvalReployActivity.this,
							EvalReployActivity.this,
							AsyncCfg.REPLYTEACHEREVAL, 0, true)
							.execute(1);
				}	
			  }
		});
		
		// Runs on every dismissal, including the one from hideReploy, so submit is never left
		// disabled and the keyboard is put away.
		myDialogReply.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				myDialogReply.setSubmitEnabled(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0);
			}
		});
				
		// About 80 ms after show(), the field is focused and the keyboard is forced open. If the
		// field still has no focus, the keyboard is hidden instead.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				myDialogReply.ed_evaluation_reply.setFocusable(true);
				myDialogReply.ed_evaluation_reply.setFocusable(true);
				myDialogReply.ed_evaluation_reply.requestFocus();
				myDialogReply.ed_evaluation_reply.setFocusableInTouchMode(true);
			    boolean isFocus = myDialogReply.ed_evaluation_reply.hasFocus();
			    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			    if (isFocus) {
			        imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
				} else {
					imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0);
				}
			}
		}, 80);//80 弹出键盘
	}
	
	private void initData(){
		// The evaluation arrives under the key "evaluateMO". Without it the activity shows a toast
		// and finishes, and updateView never runs.
		teacherEvaluateMO = (TeacherEvaluateMO) getIntent().getSerializableExtra("evaluateMO");
		if (teacherEvaluateMO == null) {
			ToastUtils.showToast(this, "参数异常");
			finishs();
			return;
		}
		updateView();
	}
	
	private void initHeader(){
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finishs();
			}
		});
		head_view_title.setText("回复评价");
	}
	
	private void updateView(){
		// Avatar loading: an empty avatar path shows the bundled drawable. Otherwise the image is
		// loaded from IMG_HOST plus the path at 30dp square, with the same drawable as the default
		// bitmap.
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				getResources(), R.drawable.avatar));
		if (StringUtils.isEmpty(teacherEvaluateMO.getAvatar())) {
			evaluation_list_item_avtor.setImageDrawable(getResources().getDrawable(R.drawable.avatar));
		} else {
			bmpManager.loadBitmap(URLs.IMG_HOST
					+ teacherEvaluateMO.getAvatar(),
					evaluation_list_item_avtor,
					FileUtils.dip2px(EvalReployActivity.this, 30),
					FileUtils.dip2px(EvalReployActivity.this, 30), true);
		}
		String studentName=teacherEvaluateMO.getStudentName();
		// Anonymous evaluations (value 1) show a fixed label in both the title and the name row.
		// This title replaces the one set in initHeader.
		if (teacherEvaluateMO.getAnonymous()==1) {
			studentName="匿名用户";
		}
		head_view_title.setText("回复"+studentName+"评价");
		
		// A replyed value of 1 hides the earlier-reply block and 2 shows the stored reply text.
		// Any other value leaves the block as the layout defines it.
		if (teacherEvaluateMO.getReplyed()==1) {
			evaluation_item_reploy_layout.setVisibility(View.GONE);
		} else if(teacherEvaluateMO.getReplyed()==2){	
			evaluation_item_reploy_layout.setVisibility(View.VISIBLE);
			evaluation_item_reploy_context.setText(teacherEvaluateMO.getReplyContent());
		}
		
		evaluation_list_item_name.setText(studentName);
		evaluation_list_item_content.setText(teacherEvaluateMO.getContent());
		evaluation_list_item_course.setText("科目："+teacherEvaluateMO.getStageName()+teacherEvaluateMO.getSubjectName());
		// "评价" is appended only when the source type name lacks it, so "课堂" becomes "课堂评价" and
		// "课堂评价" stays unchanged.
		evaluation_list_item_type.setText(teacherEvaluateMO.getSourceTypeName()+(teacherEvaluateMO.getSourceTypeName().contains("评价")?"":"评价"));
		evaluation_list_item_time.setText(teacherEvaluateMO.getGmtCreate().toString());
		evaluation_list_reploy.setVisibility(View.VISIBLE);
		evaluation_list_reploy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					initReployDialog();
			}
		});
		ViewUtils.StarsViewNew(this, teacherEvaluateMO.getStarRating(), evaluation_list_item_star,1);
	}
	@Override
	public void getData(int action, int whatRefresh) {
		// Cleared first so that Update reports only this run's error.
		errorMess=null;
		switch (action) {
		case AsyncCfg.REPLYTEACHEREVAL:
			replyTeacherEval = AppContext.getInstance().getReplyTeacherEval(teacherEvaluateMO.getId(), replyContent.trim());
			if (!replyTeacherEval.isSuccess()) {
				errorMess=replyTeacherEval.getDesc();
			}
			break;
		case AsyncCfg.BASIC_RED_PACKET_OPERATE:
			// This runs only after action REPLYTEACHEREVAL returned a red packet, so replyTeacherEval and its
			// packet are already set here. "1" is sent when the packet was opened and "2"
			// otherwise.
			NoDataModel model=AppContext.getInstance().updateRedState(replyTeacherEval.getRedPacketMO().getId(), redPakIsOpen?"1":"2");
			if (!model.isSuccess()) {
				errorMess=model.getDesc();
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
			case AsyncCfg.REPLYTEACHEREVAL:
					// A returned red packet delays the exit until the teacher has answered the red
					// packet dialog. Without one, the reply flow ends here.
					if (replyTeacherEval.getRedPacketMO()!=null) {
						// The callback keeps the red packet dialog so that action BASIC_RED_PACKET_OPERATE can dismiss
						// it when it finishes.
						DialogUtils.showRedDialog(EvalReployActivity.this, "0", new DialogUtils.RedCallbackListener() {
							
							@Override
							public void redState(boolean isOpen ,AlertDialog alertDialog) {
								reddialog=alertDialog;
								redPakIsOpen=isOpen;
								//调用修改接口
								new AsyncLoad(EvalReployActivity.this,
											EvalReployActivity.this,
											AsyncCfg.BASIC_RED_PACKET_OPERATE, 0, true)
											.execute(1);
										
							}
						}
								);
					}else{
						// Success without a red packet: the field is cleared and a toast is shown.
						// The dialog closes, the evaluation is returned with RESULT_OK, and the
						// activity finishes.
						myDialogReply.ed_evaluation_reply.setText("");
						ToastUtils.showToast(this, "回复成功");
						hideReploy();
						setResult(Activity.RESULT_OK,new Intent().putExtra("teacherEvaluateMO", teacherEvaluateMO));
						finishs();
					}
				break;
				
			case AsyncCfg.BASIC_RED_PACKET_OPERATE:
				// Stays null if the red packet callback never ran, hence the check.
				if (reddialog!=null) {
					reddialog.dismiss();
				}
				if (redPakIsOpen) {
					Intent intent=new Intent(EvalReployActivity.this,MyWebViewActivity.class);
					// The packet amount is divided by 100 before it goes into the URL, so "250"
					// becomes 2.5 and is passed as "2.5".
					double dobamount=Double.valueOf(replyTeacherEval.getRedPacketMO().getPacketAmount())/100;
					String url=WebViewUrls.getTeacherShowRedURL(String.valueOf(dobamount));
					
					// The extras set the page URL, its title, the back label and colour, and allow
					// going back.
					intent.putExtra("url", url);
					intent.putExtra("title", "评价红包");
					intent.putExtra("backTitle", "返回");
					intent.putExtra("titleColor", "#D65434");
					intent.putExtra("canBack", true);
					
					startActivity(intent);
					hideReploy();
					setResult(Activity.RESULT_OK,new Intent().putExtra("teacherEvaluateMO", teacherEvaluateMO));
					finishs();
				} else {
					// The same exit as the opened case, without starting the web page.
					hideReploy();
					setResult(Activity.RESULT_OK,new Intent().putExtra("teacherEvaluateMO", teacherEvaluateMO));
					finishs();
				}
				break;
			default:
				break;
			}
		} else {
			// Only a failed reply re-enables submit, because a failed BASIC_RED_PACKET_OPERATE call happens after the
			// reply has already been posted.
			if (action == AsyncCfg.REPLYTEACHEREVAL) {
				if (myDialogReply != null) {
					myDialogReply.setSubmitEnabled(true);
				}
			}
			// Errors from either action are shown as a toast, and the activity stays open.
			ToastUtils.showToast(this, errorMess);
		}
		
	}
	/**
	 * Clears and dismisses the reply dialog, which also triggers onDismiss. It then hides the
	 * keyboard and resets the red packet choice before the caller finishes the activity.
	 */
	private void hideReploy(){
		myDialogReply.ed_evaluation_reply.setText("");
		myDialogReply.dismiss();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(myDialogReply.ed_evaluation_reply.getWindowToken(), 0); //收起键盘
		 redPakIsOpen=false;
	}

}
