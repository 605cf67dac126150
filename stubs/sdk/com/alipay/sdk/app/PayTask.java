// Stand-in for the billing SDK's payment call: there is no billing service, so every order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Always answers unpaid: resultStatus 6001, never 9000. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={no billing service, not paid};result={}";
	}
}
