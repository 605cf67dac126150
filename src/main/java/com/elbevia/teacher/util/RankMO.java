/*
 * Holds two lists of Ranking entries and a city name, with plain accessors and no parse method.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

import java.util.List;

public class RankMO extends Base {

	private static final long serialVersionUID = -217370995710269876L;
	
	/**
	 * Neither list has an initializer, so each one stays null until its setter runs, and callers
	 * must check before iterating.
	 */
	private List<Ranking> areaRanking;
	
	private List<Ranking> friendRanking;
	
	private String cityName;

	public List<Ranking> getAreaRanking() {
		return areaRanking;
	}

	public List<Ranking> getFriendRanking() {
		return friendRanking;
	}

	public String getCityName() {
		return cityName;
	}

	public void setAreaRanking(List<Ranking> areaRanking) {
		this.areaRanking = areaRanking;
	}

	public void setFriendRanking(List<Ranking> friendRanking) {
		this.friendRanking = friendRanking;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
