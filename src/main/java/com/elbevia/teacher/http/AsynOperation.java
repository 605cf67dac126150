package com.elbevia.teacher.http;

import com.elbevia.t_base.util.Base;

import java.io.Serializable;

/**
 * Asynchronous operation class; each new operation is wrapped in an instance of this class
 * and kept in the operation list until it is executed.
 */
public class AsynOperation implements Serializable{

	/**
	 * Saved queues are read back by Java serialization, so changing this id makes lists stored
	 * under the old id fail to load. getList then returns an empty list.
	 */
	private static final long serialVersionUID = 1574869033758482438L;
	/**Usage: store the predetermined string, when in the operation took to the thread when judge what kind of operation, perform */
	private String whichMethod;
	
	/** Usage: identifies the API of the request */
	private int whichApi;
	
	/**The actual operations object */
	private Base operations;
	
	/**
	 * addToList sets only operations, so for queued entries whichMethod stays null and whichApi
	 * stays 0.
	 */
	public String getWhichMethod() {
		return whichMethod;
	}

	public void setWhichMethod(String whichMethod) {
		this.whichMethod = whichMethod;
	}

	public int getWhichApi() {
		return whichApi;
	}

	public void setWhichApi(int whichApi) {
		this.whichApi = whichApi;
	}

	/**
	 * The whole object graph is serialized by saveList, so the Base held here must be Serializable
	 * too, or the save fails with an IOException.
	 */
	public Base getOperations() {
		return operations;
	}

	public void setOperations(Base operations) {
		this.operations = operations;
	}

	

}
