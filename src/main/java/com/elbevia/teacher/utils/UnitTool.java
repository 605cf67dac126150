/*
 * Converts between dp and px, and decides whether the contacts header and the invite header should
 * be shown. Each header has its own dismissal flag, stored in one private preferences file. isShow
 * and isShowInvite first compare the current contacts with an earlier snapshot. If anything is
 * new, the comparison resets that header's flag to false and the header shows. Otherwise the
 * stored flag decides. The set methods write a flag, so writing true hides its header until new
 * contacts appear.
 */
package com.elbevia.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevia.teacher.util.Friend.FriendSortModel;
import com.elbevia.teacher.util.Friend.PhoneContactsModel;
import com.elbevia.teacher.util.Friend.PhoneParentsMO;
import com.elbevia.teacher.util.Friend.PhoneStudentAndParentMO;
import com.elbevia.teacher.util.Friend.PhoneStudentMO;

import java.util.List;

public class UnitTool {
	public final static String REMOVE_HEADER_VIEW = "remove_header_view";
	public final static String REMOVE_INVITE_HEADER_VIEW = "remove_invite_header_view";
	public final static String REMOVE_HEADER_VIEW_FATHER = "remove_header_view_father";
	
	
	/** 
	* 根据手机的分辩率从 dp 的单位 转成为 px像素(像素) 
	*/ 
	 public static int dip2px(Context context , float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive input; 3dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f); 
	 } 
	/**
	 * 根据手机的分辩率从 px(像素) 的单位 转成为 dp 
	 */ 
	public static int px2dip(Context context, float pxValue) { 
	final float scale = context.getResources().getDisplayMetrics().density; 
	// Same rounding in reverse; 5px at density 1.5 gives 3.33 + 0.5 = 3.83, cast to 3.
	return (int) (pxValue / scale + 0.5f); 
	}
	
	/**
	 * Returns false only when nothing is new and the header flag is stored as true. A missing flag
	 * reads as false, so the header shows.
	 */
	public static boolean isShow(Activity context,PhoneContactsModel phoneContacts,PhoneContactsModel oldPhoneContacts) {
		boolean show = true;
		boolean isNew = UnitTool.isNew(context, phoneContacts, oldPhoneContacts);
		boolean isInherent = false ;
		if(!isNew){
			SharedPreferences myPrefs=context.getSharedPreferences(REMOVE_HEADER_VIEW_FATHER, Context.MODE_PRIVATE);
			isInherent = myPrefs.getBoolean(REMOVE_HEADER_VIEW, false);
			if(isInherent){
				show=false;
			}
		}
		return show;
	}
	
	/**
	 * Same rule as isShow, but on the invite list and the invite flag.
	 */
	public static boolean isShowInvite(Activity context,List<FriendSortModel> contactsList,List<FriendSortModel> oldContactsList) {
		boolean show = true;
		boolean isNew = UnitTool.isNewInvite(context, contactsList, oldContactsList);
		boolean isInherent = false ;
		if(!isNew){
			SharedPreferences myPrefs=context.getSharedPreferences(REMOVE_HEADER_VIEW_FATHER, Context.MODE_PRIVATE);
			isInherent = myPrefs.getBoolean(REMOVE_INVITE_HEADER_VIEW, false);
			if(isInherent){
				show=false;
			}
		}
		return show;
	}
	
	public static void setGoneKey(Activity context,boolean gone) {
		SharedPreferences myPrefs=context.getSharedPreferences(REMOVE_HEADER_VIEW_FATHER, Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor=myPrefs.edit();
		myEditor.putBoolean(REMOVE_HEADER_VIEW,gone);
		// commit writes synchronously and returns a success result, which is ignored here.
		myEditor.commit();
	}
	
	public static void setInviteGoneKey(Activity context,boolean gone) {
		SharedPreferences myPrefs=context.getSharedPreferences(REMOVE_HEADER_VIEW_FATHER, Context.MODE_PRIVATE);
		SharedPreferences.Editor myEditor=myPrefs.edit();
		myEditor.putBoolean(REMOVE_INVITE_HEADER_VIEW,gone);
		myEditor.commit();
	}
	
	/**
	 * 判断是否是新增联系人
	 * true为新增联系人
	 * */
	public static boolean isNew(Activity context,PhoneContactsModel phoneContacts,PhoneContactsModel oldPhoneContacts){
		   List<PhoneParentsMO> parentList=phoneContacts.getParentList();//获取parentList
		   List<PhoneParentsMO> oldParentList=oldPhoneContacts.getParentList();//获取parentList
		   // More parents than before counts as new at once, via the else branch.
		   if(parentList.size()<=oldParentList.size()){
			   for(int i=0;i<parentList.size();i++){
				   PhoneParentsMO ppm=parentList.get(i);
				   int dif=0;
				   for(int j=0;j<oldParentList.size();j++){
					   // A current entry is new when its phone differs from every old entry. For
					   // example, current A against old B and C gives dif 2, equal to the size, so
					   // it is new. A null phone never counts, so it is never new.
					   if(ppm.getParentPhone()!=null&&!ppm.getParentPhone().equals(oldParentList.get(j).getParentPhone())){
						   dif++;
					   }
				   }
				   if(dif==oldParentList.size()){
					   setGoneKey(context,false);
					   return true;
				   }
			   }
				List<PhoneStudentMO> studentList=phoneContacts.getStudentList();
				List<PhoneStudentMO> oldStudentList=oldPhoneContacts.getStudentList();
				// If the student list grew, it is new without comparing phones.
				if(studentList.size()>oldStudentList.size()){
					setGoneKey(context,false);
					return true;
				}
				for(int i=0;i<studentList.size();i++){
						   PhoneStudentMO ppm=studentList.get(i);
						   int dif=0;
						   for(int j=0;j<oldStudentList.size();j++){
							   if(ppm.getStudentPhone()!=null&&!ppm.getStudentPhone().equals(oldStudentList.get(j).getStudentPhone())){
								   dif++;
							   }
						   }
						   if(dif==oldStudentList.size()){
							   setGoneKey(context,false);
							   return true;
						   }
					   }
				
				List<PhoneStudentAndParentMO> studentAndParentList=phoneContacts.getStudentAndParentList();
				List<PhoneStudentAndParentMO> oldStudentAndParentList=oldPhoneContacts.getStudentAndParentList();
				if(studentAndParentList.size()>oldStudentAndParentList.size()){
					setGoneKey(context,false);
					return true;
				}
				for(int i=0;i<studentAndParentList.size();i++){
							   PhoneStudentAndParentMO ppm=studentAndParentList.get(i);
									   int dif=0;
									   for(int j=0;j<oldStudentAndParentList.size();j++){
										   // Counts an old entry as different only when both the
										   // student and the parent phone differ. So an entry that
										   // shares either phone with any old entry is not new.
										   if(ppm.getStudentPhone()!=null&&!ppm.getStudentPhone().equals(oldStudentAndParentList.get(j).getStudentPhone())
											&&ppm.getParentPhone()!=null&&!ppm.getParentPhone().equals(oldStudentAndParentList.get(j).getParentPhone())){
											   dif++;
										   }
									   }
									   if(dif==oldStudentAndParentList.size()){
										   setGoneKey(context,false);
										   return true;
									   }
							   }
				
				// No group showed growth or an unmatched phone, so the stored flag is left as it
				// is.
				return false;
		   }else{
			   setGoneKey(context,false);
			   return true;
		   }
	   }
	
	/**
	 * 判断是否是新增联系人
	 * true为新增联系人
	 * */
	public static boolean isNewInvite(Activity context,List<FriendSortModel> contactsList,List<FriendSortModel> oldContactsList){
		
		   // If the old list is empty, this branch only runs when the current list is empty too,
		   // so the result is false.
		   if(contactsList.size()<=oldContactsList.size()){
			   for(int i=0;i<contactsList.size();i++){
				   FriendSortModel ppm=contactsList.get(i);
				   int dif=0;
				   for(int j=0;j<oldContactsList.size();j++){
					   if(ppm.getPhone()!=null&&!ppm.getPhone().equals(oldContactsList.get(j).getPhone())){
						   dif++;
					   }
				   }
				   if(dif==oldContactsList.size()){
					   setInviteGoneKey(context,false);
					   return true;
				   }
			   }
			
				return false;
		   }else{
			   setInviteGoneKey(context,false);
			   return true;
		   }
	   }
}
