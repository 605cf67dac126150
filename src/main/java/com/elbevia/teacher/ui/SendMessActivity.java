/*
 * Builds an SMS invitation for each contact passed in through the intent, backs the texts up to
 * the server, then sends them as SMS and closes once every sent-status broadcast has come back.
 * onCreate registers the receivers and runs action MSG_MODEL_GET to fetch the template. The send
 * button checks SIM and network, then runs BACKUP_CONTACTS; its successful Update starts SENDMESS,
 * whose getData calls sendMssMange. sendMssMange stores the number of status callbacks to expect
 * in mExpectedCount, and sendReceiver counts results against it. getData reports failure only
 * through errorMess, which Update reads to choose between the next step and an error path.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevia.t_base.common.DialogUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.common.MsgReceiver;
import com.elbevia.teacher.common.ToastUtils;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.BackupMessage;
import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.NoDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @说明 邀请同事短信
 */
public class SendMessActivity extends BaseActivity implements AsyncLoad.TaskListener {
	private TextView sender_names, btn_send;// 收件人
	private EditText edit_mess;// 短信内容
	/**
	 * Action code for the background run that sends the SMS; it is negative so it cannot clash
	 * with the positive codes BACKUP_CONTACTS and MSG_MODEL_GET handled in getData/Update.
	 */
	private static final int SENDMESS = -22;// 短信发送队列
	LinearLayout back_left, layout_right;
	TextView detail_title;
	ProgressDialog pd;
	MsgReceiver msgRev;// 广播接收器
	SmsManager sms;
	/**
	 * Filled in initData from the "friendSortModels" intent extra; when the extra is missing it
	 * stays empty, so no names are shown and sendMssMange sends nothing.
	 */
	private List<FriendSortModel> friendSortModels = new ArrayList<FriendSortModel>();// 选中的联系人列表
	private List<BackupMessage> sendSuccessList = new ArrayList<BackupMessage>();// 发送成功的信息列表
	/**
	 * Each recipient name followed by "、"; it stays null with no recipients, which is why Update
	 * trims it only after checking that the list is not empty.
	 */
	private String names;
	/**
	 * Static, so a template loaded by one instance is still used by later instances; makeMsgData
	 * reads key "type1" from it.
	 */
	public static Map<String, String> map = new HashMap<String, String>();

	/**
	 * Actions of the broadcasts built in sendSMS; onCreate registers sendReceiver and
	 * deliveryReceiver for these same strings, so both places must change together or no results
	 * arrive.
	 */
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";// 初始化动作
	private String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	
	/**
	 * Success and failure counts of sent-status broadcasts; sendReceiver compares their sum with
	 * mExpectedCount.
	 */
	private int mCountingSuccess =0;
	private volatile int mExpectedCount = 0;// 预计返回的发送结果数（按短信分段计）
	private int mCountingFail = 0;	
	
	
	static {
		
		// Default template used until action MSG_MODEL_GET returns one. makeMsgData substitutes the
		// placeholders "SSS" (friend name) and "TTT" (user name) into whatever template is stored
		// here.
		map.put("type1",
				"%1$s，我的学生/家长都通过老师来了APP来跟我沟通孩子的学习，你也下载安装吧。地址：http://dwz.cn/hddswll");
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_mess);
		initView();
		initData();
		initListenter();
		msgRev = new MsgReceiver();
		// 注册广播接收器。
		registerReceiver(msgRev, new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED"));
		
		registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ACTION));
		
		registerReceiver(deliveryReceiver, new IntentFilter(DELIVERED_SMS_ACTION));
		
		// Stays up until Update for MSG_MODEL_GET calls hideLoading.
		showLoading("邀请短信生成中");
		// Action MSG_MODEL_GET loads the message template. Its Update fills the preview box and hides this
		// loading dialog.
		new AsyncLoad(SendMessActivity.this, SendMessActivity.this,
				AsyncCfg.MSG_MODEL_GET, 0, false).execute(1);

	}

	private void initView() {
		sender_names = (TextView) this.findViewById(R.id.sender_names);// 收信人布局容器
		edit_mess = (EditText) this.findViewById(R.id.edit_mess);// 短信内容
		btn_send = (TextView) this.findViewById(R.id.btn_send);// 发送
		back_left = (LinearLayout) this.findViewById(R.id.back_left);
		detail_title = (TextView) this.findViewById(R.id.detail_title);
		layout_right = (LinearLayout) this.findViewById(R.id.layout_right);
	}

	private void initData() {
		if (getIntent().getSerializableExtra("friendSortModels") != null) {
			friendSortModels = (List<FriendSortModel>) getIntent()
					.getSerializableExtra("friendSortModels");
		}
		if (friendSortModels.size() > 0) {
			names = "";
			for (FriendSortModel friendSortModel : friendSortModels) {
				names = names + friendSortModel.getFriendName() + "、";
			}
			// Drops the trailing separator, e.g. "A、B、" becomes "A、B".
			sender_names.setText(names.substring(0, names.length() - 1));
		}
		// The preview is read-only; each contact's text is rebuilt by makeMsgData, not read from
		// this box.
		edit_mess.setEnabled(false);
		back_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 返回
				finish();
			}

		});
		detail_title.setText("发信息");
		layout_right.setVisibility(View.INVISIBLE);
	}
	
	private void successSend(){
		setResult(RESULT_OK);
		SendMessActivity.this.finish();
	}

	private void initListenter() {
		edit_mess.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {// 发送短信
				// sms must be set here before SENDMESS runs, since sendMssMange and sendSMS both
				// use it.
				sms = SmsManager.getDefault();
				
				// 若能使用短信，发送短信
				if (!isCanUseSim()) {
					Looper.getMainLooper();
					showMessage("请确认sim卡是否插入!");
					return;
				}
				if (!AppContext.getInstance().isNetworkConnected()) {
					Looper.getMainLooper();
					showMessage("请确认您的网络连接是否正常!");
					return;
				}
				showLoading("短信发送中...");
				// Action BACKUP_CONTACTS backs up the messages first. The SMS are only sent (SENDMESS) after
				// the backup succeeds.
				new AsyncLoad(SendMessActivity.this, SendMessActivity.this,
						AsyncCfg.BACKUP_CONTACTS, 0, false)
						.execute(1);

			}
		});
	}

	/**
	 * Each call creates a new dialog and replaces pd, so hideLoading can dismiss only the latest
	 * one.
	 */
	private void showLoading(String loadingString) {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setMessage(loadingString);
		pd.show();
	}

	private void hideLoading() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * The first pass counts the status broadcasts to expect: a text over 70 characters adds the
	 * number of parts divideMessage returns, a shorter one adds 1. E.g. texts of 50 and 150
	 * characters, the second split into 3 parts, give mExpectedCount 4. The count is stored before
	 * any send so an early result is compared with the full total. The second pass sends each
	 * contact's text, so the template must not change between the passes.
	 */
	private void sendMssMange() {
		if (friendSortModels.size() > 0) {
			int expected = 0;
			for (FriendSortModel model : friendSortModels) {
				String text = makeMsgData(model);
				expected += text.length() > 70 ? sms.divideMessage(text).size() : 1;
			}
			mExpectedCount = expected;
			for (int i = 0; i < friendSortModels.size(); i++) {
				FriendSortModel friendSortModel = friendSortModels.get(i);
				String name = friendSortModel.getFriendName();
				if (name.length() > 4) {
					name = name.substring(0, 3);
				}
				String mess = makeMsgData(friendSortModel);
				int index = i;
				sendSMS(friendSortModel.getPhone(), mess, friendSortModel, index);
			}
		} else {
			return;
		}
	}

	/**
	 * @说明 判断用户的手机sim卡是否存在
	 * @return
	 */
	public boolean isCanUseSim() {
		try {
			TelephonyManager mgr = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	// 统计短信发送结果，全部返回后结束界面
	private BroadcastReceiver sendReceiver = new BroadcastReceiver (){

		@Override
		public void onReceive(Context _context, Intent _intent) {
			// Only RESULT_OK counts as success; any error code counts as a failure.
			switch (getResultCode()){
			case Activity.RESULT_OK:
				mCountingSuccess +=1;
				
				break;
				default:
					mCountingFail +=1;
					Log.d("test", "mCountingFail++");		
			}
			// The screen finishes once the number of results reaches the number of sent parts,
			// whether they succeeded or failed.
			if( (mCountingFail + mCountingSuccess) >= mExpectedCount ){
				Log.d("test", "mCountingSuccess=" + mCountingSuccess + " ;mCountingFail=" + mCountingFail);
				Looper.getMainLooper();
				hideLoading();
				// With at least one part sent the caller gets RESULT_OK through successSend;
				// otherwise the screen closes without setting a result.
				if (mCountingSuccess > 0) {
					showMessage("发送成功");
					successSend();
				} else {
					showMessage("发送失败");
					SendMessActivity.this.finish();
				}
				
			}
		}
		
	};
	
	/**
	 * Delivery reports are received but not counted; finishing the screen depends on sent-status
	 * results only.
	 */
	private BroadcastReceiver deliveryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context _context, Intent _intent) {
			
			switch (getResultCode()){
			case Activity.RESULT_OK:
				
				
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgRev);
		unregisterReceiver(sendReceiver);
		unregisterReceiver(deliveryReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("test sms", "" + requestCode + resultCode + data);
		
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
			case AsyncCfg.MSG_MODEL_GET: {
				NoDataModel dm = AppContext.getInstance().getMsgModel();
				if (dm.isSuccess()) {
					// On success the shared template is replaced, so makeMsgData uses the server
					// text from then on.
					map.put("type1", dm.getDesc());
				} else {
					errorMess = dm.getDesc();
				}
			} break;
			case SENDMESS: {
				sendMssMange();
			} break;
			// Builds one BackupMessage per recipient with the same text makeMsgData will send,
			// serialises the list with fastjson and posts it through backupContacts; a failure
			// sets errorMess, and Update then offers a retry instead of sending.
			case AsyncCfg.BACKUP_CONTACTS: {
				sendSuccessList.clear();
				for(FriendSortModel model : friendSortModels){
					BackupMessage bm = new BackupMessage();
					bm.setSendId(appContext.getHXUserName());
					bm.setSenderPhone(appContext.getLoginInfo().getAccount());
					String name = model.getFriendName();
					if (name.length() > 4) {
						name = name.substring(0, 3);
					}
					bm.setSmsContent(makeMsgData(model));
					bm.setRecipientId(model.getFriendId());
					bm.setRecipientPhone(model.getPhone());
					sendSuccessList.add(bm);
				}
				NoDataModel dm = appContext.backupContacts(JSONObject.toJSONString(sendSuccessList));
				if(!dm.isSuccess()){
					errorMess = dm.getDesc();
				}
			} break;
		
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
				case AsyncCfg.MSG_MODEL_GET: {
					hideLoading();
					if (this.friendSortModels != null
							&& this.friendSortModels.size() != 0) {
						// The first contact's text stands as the preview for all recipients.
						String mess = makeMsgData(this.friendSortModels.get(0));
						sender_names.setText(names.substring(0,
								names.length() - 1));
						edit_mess.setText(mess);
					}
				} break;
				case AsyncCfg.BACKUP_CONTACTS: {
					// 备份成功，开始群发短信
					new AsyncLoad(SendMessActivity.this, SendMessActivity.this,
							SENDMESS, 0, false).execute(1);
				} break;
			
			}
		} else if (action == AsyncCfg.BACKUP_CONTACTS) { // 备份失败，在此判断由备份产生的错误
			hideLoading();
			doBackupFailed();
		}else{
				ToastUtils.showToast(this, errorMess);
				finish();
		}
	}
	
	/**
	 * Only the positive button reruns BACKUP_CONTACTS under a new loading dialog; any other button
	 * leaves the screen open with nothing sent.
	 */
	private void doBackupFailed(){
		hideLoading();
		DialogUtils.showDialog(this, "发送失败，请检查您的网络是否畅通。", new DialogUtils.DialogCallback() {
			
			@Override
			public void PositiveButton(int dialogNum) {
				switch (dialogNum) {
				case DialogInterface.BUTTON_POSITIVE://重做备份

					showLoading("短信发送中...");
					new AsyncLoad(SendMessActivity.this, SendMessActivity.this,
							AsyncCfg.BACKUP_CONTACTS, 0, false)
							.execute(1);
					break;

				default:
					break;
				}	
			}
		});
	}

	/**
	 * Replaces every "SSS" in the template with the friend's name; when "TTT" is present too it
	 * rebuilds from the template, replacing both, with "TTT" becoming the logged-in user's name.
	 * E.g. "Hi SSS, from TTT" with friend "Li" and user "Wang" gives "Hi Li, from Wang". A
	 * template with neither placeholder comes back unchanged.
	 */
	public String makeMsgData(FriendSortModel friendSortModel) {
		String msgcontent;
		String msg = map.get("type1");
		msgcontent = msg.replace("SSS", friendSortModel.getFriendName()).toString();
		if(msg.contains("TTT"))
		msgcontent = msg.replace("SSS", friendSortModel.getFriendName()).replace("TTT", appContext.getUserModel().getName()).toString();
		return msgcontent;
	}
	
	//-----发送短信-----------------------------
	private void sendSMS(String phoneNumber, String message,
			FriendSortModel friendSortModel, int i){
		
		
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		sentIntent.putExtra("index", i);
		sentIntent.putExtra("indexs", String.valueOf(i));
		Log.d("test", "index "+ i);
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 1, sentIntent, 0);
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 1, deliverIntent, 0);
		if(message.length() > 70){
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs){
				Log.d("test", "msg ="+msg);
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);			
			}
		}else{
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
	}
	
}
