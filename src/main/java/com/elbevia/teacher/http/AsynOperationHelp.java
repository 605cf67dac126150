package com.elbevia.teacher.http;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.elbevia.t_base.util.Base;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.binary.Base64;

/***
 * Asynchronous operation list 
 *  
 */
public class AsynOperationHelp implements AsynOperationBaseHelp{
	
	/**Singleton instance */
	private static AsynOperationBaseHelp aoHelp;
	/** SharedPreferences of the name keys */
	private String USERPREFERENCENAME="save_operation";
	/**Store to asynchronous object operation list */
	private List<AsynOperation> operationList=new ArrayList<AsynOperation>();
	/**Performing asynchronous operations in the thread pool */
	private ExecutorService executorService=Executors.newFixedThreadPool(3);
	/** 
	 * Operation of the cache file will change with the different users
	 */
	private AsynOperationHelp(){
		// Prefixes the user id, e.g. user 12 gives "12save_operation", so each user gets a
		// separate stored queue. The name is fixed when the singleton is first created.
		USERPREFERENCENAME= new StringBuilder(
				String.valueOf(AppContext.getInstance().getUserId_2()))
				.append(USERPREFERENCENAME).toString();
	}
	
	/**
	 * Created lazily on first call and then reused, together with its list and its three-thread
	 * pool.
	 */
	public static AsynOperationBaseHelp getInstance(){
		if(aoHelp==null){
			aoHelp = new AsynOperationHelp();
		}
		return aoHelp;
	}
	
	/**
	 * Adding asynchronous operation to the operation queue, then either
	 * executes the queue when the network is connected or saves it
	 *  
	 */
	@Override
	public void addOperation(Base operation) {
		// Appended before the network check, so the new operation is either sent along with the
		// pending ones or saved with them. Each connected call queues another ConnectionThread on
		// the same list object.
		addToList(operation);
		if(CommonUtils.isNetWorkConnected(AppContext.getInstance())){
			executorService.execute(new ConnectionThread(operationList));
			}else {
			saveList();	
			}
	}

	public void start() {
		// 1 operation is empty, obtain from the cache
		if(operationList.size()==0){
			operationList = getList();
		}
		// 2 operation size is greater than 0, pull up the thread pool
		if (operationList.size() > 0) {
			executorService.execute(new ConnectionThread(operationList));
		}
	}
	
	
	/**
	 * Adding operation to list
	 * @param base
	 */
	private void addToList(Base base){
		AsynOperation aoperation=new AsynOperation();
		aoperation.setOperations(base);
		operationList.add(aoperation);
	}

	@Override
	public void checkList() {
		// Replaces the in-memory list with the stored one, dropping anything added but not yet
		// saved.
		operationList = getList();
		for (AsynOperation operation : operationList) {

		}
	}

	/**
	 * Save all cached operations to SharedPreferences
	 */
	@Override
	public void saveList() {
		SharedPreferences user = AppContext.getInstance().getSharedPreferences(USERPREFERENCENAME,
				Activity.MODE_PRIVATE);
		Editor editor = user.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				// The whole list is written as one object and Base64-encoded, because
				// SharedPreferences stores strings, not bytes. If writing fails, nothing is put
				// and the earlier stored list stays.
				oos.writeObject(operationList);
				String userBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
				editor.putString("list", userBase64);
					// commit() writes synchronously, so the stored queue is current when this
					// returns.
					editor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	 
	/**
	 * 
	 * @name get the operation list from the cache
	 * 
	 * @return
	 */
	private List<AsynOperation> getList() {
		List<AsynOperation> operationList = new ArrayList<AsynOperation>();

		SharedPreferences user = AppContext.getInstance().getSharedPreferences(USERPREFERENCENAME,
				Activity.MODE_PRIVATE);
		// 将特定格式的字符串取出
		String userBase64 = user.getString("list", "");
		// 读取字节

		byte[] base64Bytes = Base64.decodeBase64(userBase64.getBytes());
		// A missing key yields "", which decodes to zero bytes. The ObjectInputStream constructor
		// then throws EOFException, an IOException.
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		try {

			ObjectInputStream ois = new ObjectInputStream(bais);
			// 再次封装
			operationList = (ArrayList) ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Never null: any read or decode failure returns the new empty list.
		return operationList;
	}

	
}
