/*
 * Lets the teacher withdraw a whole-number amount from the balance to the shown pay account. On
 * start, action GETTEACHERDATACOUNT loads the balance, frozen amount and account, and Update
 * derives the withdrawable amount as balance minus frozen amount. The confirm button checks the
 * typed amount against that figure and starts action WITH_DRAW_MONEY, whose getData sends the
 * amount stored in getNum. On success the screen returns RESULT_OK with a backUrl extra and
 * closes, which makes MyIncomeActivity reload its balance.
 */
package com.elbevia.teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.http.AsyncLoad;
import com.elbevia.t_base.util.webview.WebViewUrls;
import com.elbevia.teacher.R;
import com.elbevia.teacher.http.AsyncCfg;
import com.elbevia.teacher.util.NoDataModel;
import com.elbevia.teacher.util.TeacherData;

/**
 * @功能：提现到支付宝
 */
public class MyIncomeToGetActivity extends BaseActivity implements AsyncLoad.TaskListener {

	private TextView myIncomeToGet_restMoney;
	private TextView myIncomeToGet_toGetMoney;
	private TextView myIncomeToGet_accountId;
	private EditText myIncomeToGet_inputNum;
	private Button myIncomeToGet_ok;
	/**
	 * Filled in by Update for action GETTEACHERDATACOUNT. Until then the withdrawable amount is 0, so any positive
	 * input is rejected.
	 */
	private double restMoney = 0d;
	/**
	 * Withdrawable amount (balance minus frozen amount), which is also sent with each withdrawal
	 * request.
	 */
	private double toGetMoney = 0d;

	/**
	 * Raw strings stored by getData and parsed in Update.
	 */
	private String restM = "";
	private String toGetM = "";
	private String accountId = "";
	/**
	 * Amount typed by the user. The button sets it before WITH_DRAW_MONEY starts, getData reads
	 * it, and Update resets it to 0 after success.
	 */
	private int getNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_income_to_get);
		initView();
		initData();
		initListener();

		new AsyncLoad(this, this, AsyncCfg.GETTEACHERDATACOUNT,
				0, true).execute(1);
	}

	private void initData() {

	}

	private void initView() {
		TextView head_view_title = (TextView) this
				.findViewById(R.id.head_view_title);
		head_view_title.setText("提现到支付宝");
		ImageView but_header_back = (ImageView) this
				.findViewById(R.id.but_header_back);
		but_header_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyIncomeToGetActivity.this.finishs();
			}
		});

		myIncomeToGet_restMoney = (TextView) this
				.findViewById(R.id.myIncomeToGet_restMoney);
		myIncomeToGet_toGetMoney = (TextView) this
				.findViewById(R.id.myIncomeToGet_toGetMoney);
		myIncomeToGet_accountId = (TextView) this
				.findViewById(R.id.myIncomeToGet_accountId);
		myIncomeToGet_inputNum = (EditText) this
				.findViewById(R.id.myIncomeToGet_inputNum);
		myIncomeToGet_ok = (Button) this.findViewById(R.id.myIncomeToGet_ok);
	}

	private void initListener() {
		myIncomeToGet_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String editStart = myIncomeToGet_inputNum.getText().toString();
				if (StringUtils.isEmpty(editStart)) {
					showMessage("请输入提现金额");
				} else {
					try {
						// Integer.parseInt rejects decimals such as "10.5" and any non-digit text,
						// which ends the click here with a message.
						getNum = Integer.parseInt(editStart);
					} catch (Exception e) {
						e.printStackTrace();
						showMessage("提现金额必须为正整数");
						return;
					}
					// The int is compared with the double withdrawable amount. Example: balance
					// "100.5" and frozen "20" give 80.5, so 81 is rejected and 80 is sent.
					if (getNum > toGetMoney) {
						showMessage("提现金额超出本次可提现金额");
						myIncomeToGet_inputNum.setText("");
						myIncomeToGet_inputNum.requestFocus();
						return;
					}
					if (getNum != 0) { // 可以申请
						new AsyncLoad(MyIncomeToGetActivity.this,
								MyIncomeToGetActivity.this,
								AsyncCfg.WITH_DRAW_MONEY, 0,
								false).execute(1);
					} else if(getNum == 0) {
						
						showMessage("请输入提现金额");
					}
				}
			}
		});
	}

	@Override
	public void getData(int action, int whatRefresh) {
		errorMess = null;
		switch (action) {
		case AsyncCfg.GETTEACHERDATACOUNT:
			TeacherData teacherData = appContext.getTeacherDataCount();
			if (teacherData.isSuccess()) {
				restM = teacherData.getBalance();
				toGetM = teacherData.getFrozenAmount();
				accountId = teacherData.getPayAccount();
			} else {
				errorMess = teacherData.getDesc();
			}
			break;
		case AsyncCfg.WITH_DRAW_MONEY:
			// Both values go as strings; toGetMoney is the double, for example "80.5".
			NoDataModel listInfo = appContext.getMoney(getNum + "", toGetMoney
					+ "");
			if (!listInfo.isSuccess()) {
				errorMess = listInfo.getDesc();
			}
			break;
		}
	}

	@Override
	public void Update(int action, int whatRefresh) {
		if (errorMess == null) {
			switch (action) {
			case AsyncCfg.GETTEACHERDATACOUNT:
				if (accountId != null) {
					myIncomeToGet_accountId.setText(accountId);
				}
				if (!TextUtils.isEmpty(restM)
						&& !TextUtils.isEmpty(toGetM)) {
					// If a string fails to parse, the catch keeps the value of any field not yet
					// assigned, and the texts below show whatever restMoney and toGetMoney then
					// hold.
					try {
						restMoney = Double.parseDouble(restM);
						toGetMoney = restMoney
								- Double.parseDouble(toGetM);
					} catch (Exception e) {

					}
					myIncomeToGet_restMoney.setText(restMoney + "");
					myIncomeToGet_toGetMoney.setText(toGetMoney + "");
				}
				break;
			case AsyncCfg.WITH_DRAW_MONEY:
				this.showMessage("提现申请成功");
				myIncomeToGet_inputNum.setText("");
				// Shows the remaining amount, for example 80.5 - 80 = 0.5, before the screen
				// closes.
				myIncomeToGet_toGetMoney.setText((toGetMoney - getNum) + "");
				getNum = 0;
				String url = WebViewUrls.getTeacherToGetList(appContext);
				Intent i = new Intent();
				i.putExtra("backUrl", url);
				// RESULT_OK is what makes the calling wallet screen reload its balance.
				this.setResult(Activity.RESULT_OK, i);
				finish();
				break;
			}
		} else {
			this.showMessage(errorMess);

		}
	}

}
