/*
 * Plain holder for six String image fields, each null until its setter runs; it does not extend
 * Base, has no parse method, and its accessors only read and assign.
 */
package com.elbevia.teacher.util;

public class IdentificationJson {
	private String idImgFront;

	private String idImgBack;

	private String diplomaImg;

	private String studentImg;

	private String cdImg;

	private String tcImg;

	public String getIdImgFront() {
		return idImgFront;
	}

	public void setIdImgFront(String idImgFront) {
		this.idImgFront = idImgFront;
	}

	public String getIdImgBack() {
		return idImgBack;
	}

	public void setIdImgBack(String idImgBack) {
		this.idImgBack = idImgBack;
	}

	public String getDiplomaImg() {
		return diplomaImg;
	}

	public void setDiplomaImg(String diplomaImg) {
		this.diplomaImg = diplomaImg;
	}

	public String getStudentImg() {
		return studentImg;
	}

	public void setStudentImg(String studentImg) {
		this.studentImg = studentImg;
	}

	public String getCdImg() {
		return cdImg;
	}

	public void setCdImg(String cdImg) {
		this.cdImg = cdImg;
	}

	public String getTcImg() {
		return tcImg;
	}

	/**
	 * The parameter name differs from the field, but the setter still assigns tcImg, so the
	 * property name stays tcImg.
	 */
	public void setTcImg(String ticImg) {
		this.tcImg = ticImg;
	}

}
