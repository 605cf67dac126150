/*
 * Plain holder for one evaluation entry: eight String fields for user image, user name, star
 * value, reply and four course details, each read and written only through its accessor pair.
 * There is no parse method, so whatever builds it must call the setters or bind by these exact
 * property names.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class EvaluationModel extends Base{

	private static final long serialVersionUID = 3096169820801407590L;
	
	/** 用户头像  String */
    private String iv_evaluation_userimageview;
	/**
	 * 用户名称  String
	 */
	private String txt_evalutaion_username;	
	/**评价星Linearview 根据个数写*/
	private String linear_evalutaion_start;
	/**
	 * 评价回复
	 */
	private String txt_evalutaion_reply;	 
	/**
	 * 课程名称
	 */
	private String txt_evaluation_class_name;
	/**
	 *    课程类型
	 */
	private String txt_evaluation_class_type;
	 /**
	  *  课程时间
	  */
	private String txt_evaluation_class_time;
	/**
	 *   课程内容
	 */
	private String txt_evaluation_class_content;
	
	public String getIv_evaluation_userimageview() {
		return iv_evaluation_userimageview;
	}

	public void setIv_evaluation_userimageview(String iv_evaluation_userimageview) {
		this.iv_evaluation_userimageview = iv_evaluation_userimageview;
	}

	/**
	 * The spelling "evalutaion" is part of these property names, so a JSON key or caller has to
	 * use the same spelling for the value to bind.
	 */
	public String getTxt_evalutaion_username() {
		return txt_evalutaion_username;
	}

	public void setTxt_evalutaion_username(String txt_evalutaion_username) {
		this.txt_evalutaion_username = txt_evalutaion_username;
	}

	/**
	 * The star value comes back as text; a caller drawing stars must convert it, e.g.
	 * Integer.parseInt("4") gives 4, and a non-numeric value would throw NumberFormatException in
	 * that caller rather than here.
	 */
	public String getLinear_evalutaion_start() {
		return linear_evalutaion_start;
	}

	public void setLinear_evalutaion_start(String linear_evalutaion_start) {
		this.linear_evalutaion_start = linear_evalutaion_start;
	}

	public String getTxt_evalutaion_reply() {
		return txt_evalutaion_reply;
	}

	public void setTxt_evalutaion_reply(String txt_evalutaion_reply) {
		this.txt_evalutaion_reply = txt_evalutaion_reply;
	}

	public String getTxt_evaluation_class_name() {
		return txt_evaluation_class_name;
	}

	public void setTxt_evaluation_class_name(String txt_evaluation_class_name) {
		this.txt_evaluation_class_name = txt_evaluation_class_name;
	}

	public String getTxt_evaluation_class_type() {
		return txt_evaluation_class_type;
	}

	public void setTxt_evaluation_class_type(String txt_evaluation_class_type) {
		this.txt_evaluation_class_type = txt_evaluation_class_type;
	}

	public String getTxt_evaluation_class_time() {
		return txt_evaluation_class_time;
	}

	public void setTxt_evaluation_class_time(String txt_evaluation_class_time) {
		this.txt_evaluation_class_time = txt_evaluation_class_time;
	}

	public String getTxt_evaluation_class_content() {
		return txt_evaluation_class_content;
	}

	public void setTxt_evaluation_class_content(String txt_evaluation_class_content) {
		this.txt_evaluation_class_content = txt_evaluation_class_content;
	}


}
