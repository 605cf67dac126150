/*
 * SideBar subclass that adds nothing: its three constructors only forward to the matching SideBar
 * constructors, so its behaviour and callbacks are those of SideBar.
 */
package com.elbevia.t_base.ui.wight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 通讯录首页的字母索引条，用法同 SideBar（ContactsSideBar.OnTouchingLetterChangedListener 即 SideBar 的回调）
 */
public class ContactsSideBar extends SideBar {

	public ContactsSideBar(Context context) {
		super(context);
	}

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
