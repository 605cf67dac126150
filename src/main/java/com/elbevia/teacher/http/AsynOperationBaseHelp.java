package com.elbevia.teacher.http;

import com.elbevia.t_base.util.Base;

/***
 * Low-level Interface Design of Asynchronous Operation List
 *
 */
public interface AsynOperationBaseHelp {
	/**
	 * Add the operation to the list
	 * @param operation
	 */
	public void addOperation(Base operation);
	
	/**
	 * Check the data in the list
	 */
	public void checkList();
	
	/**
	 * Save the list
	 */
	public void saveList();
	
	
	/**
	 * One click from the cache to read out to perform an asynchronous operation operation
	 */
	public void start();

}
