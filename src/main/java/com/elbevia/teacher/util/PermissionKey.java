/*
 * Declares two string constants that other code reads through this interface.
 */
package com.elbevia.teacher.util;

public interface PermissionKey {

	public static final String ANDROID_CITY_OPERATE_PERMISSION = "ANDROID";
	public static final String TEACHER_CITY_NAMES = "TEACHER_CITY_NAMES";
	
	
}
