/*
 * Plain holder for a photo's id, path, URL and an int pos, exposed through getters and setters,
 * with no parsing of its own.
 */
package com.elbevia.teacher.util;

import com.elbevia.t_base.util.Base;

public class PhotoModel extends Base{

	private static final long serialVersionUID = 7911930769551109121L;

	private String photoid;

	private String photopath;
	
	private String photourl;
	/**
	 * Is 0 until setPos is called.
	 */
	private int pos;
	
	public String getPhotopath() {
		return photopath;
	}
	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}
	public String getPhotourl() {
		return photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public int getPos() {
		return pos;
	}
	public void setPos(int pos) {
		this.pos = pos;
	}
	public String getPhotoid() {
		return photoid;
	}
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	
	
	
}
