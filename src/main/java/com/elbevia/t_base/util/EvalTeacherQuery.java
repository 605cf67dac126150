/*
 * Carries the filters and paging for an evaluation list request, as a serializable bean with no
 * logic.
 */
package com.elbevia.t_base.util;

import java.io.Serializable;

/**
 * 评价列表查询条件
 */
public class EvalTeacherQuery implements Serializable {

	private static final long serialVersionUID = 919655947664834616L;

	/**
	 * The six int fields read 0 on a new instance, so an unset pageNo is 0 and an unset isEmpty
	 * already holds the value listed for valid evaluations.
	 */
	private int businessType;	// 业务类型
	private int isEmpty;	// 0有效评价 1系统默认好评
	private int pageNo;	// 页码
	private int pageSize;	// 每页条数
	private int replyed;	// 回复状态
	private int sourceType;	// 评价来源
	/**
	 * Integer rather than int, so this one filter can be left null instead of defaulting to 0.
	 */
	private Integer teacherId;	// 老师id

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public int getIsEmpty() {
		return isEmpty;
	}

	public void setIsEmpty(int isEmpty) {
		this.isEmpty = isEmpty;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getReplyed() {
		return replyed;
	}

	public void setReplyed(int replyed) {
		this.replyed = replyed;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(Integer teacherId) {
		this.teacherId = teacherId;
	}
}
