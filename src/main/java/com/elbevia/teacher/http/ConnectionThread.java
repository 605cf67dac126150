package com.elbevia.teacher.http;

import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.utils.CommonUtils;

import java.util.List;

/**
 * Perform network thread
 *
 */
public class ConnectionThread implements Runnable {

	List<AsynOperation> operationList;
	public ConnectionThread(List<AsynOperation> operationList){
		this.operationList=operationList;
	}
	
	@Override
	public void run() {
		// check the list is not empty, and the network is open
		while (operationList.size() > 0
				&& CommonUtils.isNetWorkConnected(AppContext.getInstance())) {
			//1 take out the first operation in the list
			AsynOperation aoperation = operationList.get(0);
			//2 according to the operation carries out the link network
			linkToTheNetwork(aoperation);
		}
	}

	private void linkToTheNetwork(AsynOperation aoperation) {
		// The result of connect is not inspected, so the operation is removed whether or not the
		// request succeeded.
		LinkToTheNetwork.getInstance().connect(aoperation);
		// delete the operation in the list, save the list
		operationList.remove(aoperation);
		// Saving after every single removal means a stop mid-run leaves the stored list holding
		// only unsent operations.
		AsynOperationHelp.getInstance().saveList();
	}

}
