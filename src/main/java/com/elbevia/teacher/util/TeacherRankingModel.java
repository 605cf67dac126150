/*
 * Holds area and friend lists of TeacherRanking and a city name. parse checks the reply with the
 * inherited Http_error and, on success, replaces the model with fastjson's decoding of the reply's
 * "data" value.
 */
package com.elbevia.teacher.util;

import com.alibaba.fastjson.JSON;
import com.elbevia.t_base.util.Base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherRankingModel extends Base {

	private static final long serialVersionUID = 2732392318763356132L;
	
	/**
	 * Both lists start empty, and fastjson creates the model through the no-argument constructor.
	 * A "data" object without areaRanking or friendRanking therefore still yields empty lists
	 * rather than null.
	 */
	private List<TeacherRanking> areaRanking = new ArrayList<TeacherRanking>();
	
	private String cityName;
	
	private List<TeacherRanking> friendRanking = new ArrayList<TeacherRanking>();

	public List<TeacherRanking> getAreaRanking() {
		return areaRanking;
	}

	public void setAreaRanking(List<TeacherRanking> areaRanking) {
		this.areaRanking = areaRanking;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<TeacherRanking> getFriendRanking() {
		return friendRanking;
	}

	public void setFriendRanking(List<TeacherRanking> friendRanking) {
		this.friendRanking = friendRanking;
	}
	
    public static TeacherRankingModel parse(String jsonString) throws JSONException
    {
    	TeacherRankingModel info = new TeacherRankingModel();
        info = (TeacherRankingModel)Http_error(info, jsonString);
        
        if (info.isSuccess()) 
        {   
    		
    		JSONObject json = new JSONObject(jsonString);

    		String jsonData = null;
    		jsonData = json.getString("data");
        	
        	// Elements are typed from the setters' List<TeacherRanking> parameters, so each item
        	// becomes a TeacherRanking instead of a map.
        	info = JSON.parseObject(jsonData,TeacherRankingModel.class);   
        }
        
        return info;
    }
}
