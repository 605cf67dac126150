/*
 * Resolves chat users and loads their avatars into ImageViews with Picasso. Each getUserInfo looks
 * the user up in the AppContext contact list and falls back to a new User holding just the name.
 * The username variant then sets nick to the username; the message variant takes nick and avatar
 * from the message's "myinfo" attribute. Each setUserAvatar calls its matching getUserInfo, gives
 * six reserved ids a fixed drawable, and otherwise loads IMG_HOST plus the avatar path, or
 * default_avatar when the path is empty.
 */
package com.elbevia.teacher.chat.utils;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.squareup.picasso.Picasso;
import com.elbevia.t_base.http.URLs;
import com.elbevia.t_base.common.StringUtils;
import com.elbevia.t_base.util.ChatUserInfo;
import com.elbevia.teacher.R;
import com.elbevia.teacher.app.AppContext;
import com.elbevia.teacher.chat.domain.User;

import org.json.JSONObject;

public class UserUtils {
	
	/**
	 * 根据username获取相应user，由于demo没有真实的用户数据，这里给的模拟的数据；
	 * 实际使用环境中，可以通过该方法向服务器请求该useranme用户的实际信息
	 * @param username
	 * @return
	 */
	public static User getUserInfo(String username){
		// A miss in the contact map yields a new User carrying only the username, so callers
		// always get a non-null object.
		User user = AppContext.getInstance().getContactList().get(username);
		if(user == null){
			user = new User(username);
		}
		if(user != null){
			//demo没有这些数据，临时填充
				user.setNick(username);
		}
		return user;
	}
	
	/**
	 * 设置用户头像
	 * @param username
	 */
	public static void setUserAvatar(Context context, String username, ImageView imageView){
		User user = getUserInfo(username);
		if(user != null){
			if(username.equals("10000")){
				// For the reserved ids the avatar string is loaded as stored, without IMG_HOST,
				// and the fixed drawable serves only as placeholder; the message overload instead
				// loads the drawable directly.
				Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.order_ass).into(imageView);
			}else if(username.equals("10001")){
				Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.reservation_ass).into(imageView);
			}else if(username.equals("10002")){
				Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.secretary_icon).into(imageView);
			}else if(username.equals("9999")){
				Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.ic_item_subsidies).into(imageView);
			}else if(username.equals("9998")){
			    Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.ic_comment_ass).into(imageView);
			}else if(user.getUsername().equals("-100")){
				Picasso.with(context).load(user.getAvatar()).placeholder(R.drawable.short_message_icon).into(imageView);
			}else{
				// A non-empty avatar is a relative path appended to URLs.IMG_HOST; default_avatar
				// stays on screen while it loads.
				if(!StringUtils.isEmpty(user.getAvatar())){
					Picasso.with(context).load(URLs.IMG_HOST+user.getAvatar()).placeholder(R.drawable.default_avatar).into(imageView);
				}else{
					Picasso.with(context).load(R.drawable.default_avatar).into(imageView);
				}
			}
		}else{
			Picasso.with(context).load(R.drawable.default_avatar).into(imageView);	
		}
		
	}
	
	public static User getUserInfo(EMMessage message){
		User user = AppContext.getInstance().getContactList().get(message.getUserName());
		if(user == null){
			user = new User(message.getUserName());
		}
		if(user != null){
			//demo没有这些数据，临时填充
			JSONObject extJo = null;
			// A message without a readable "myinfo" attribute throws here; the exception is
			// dropped, extJo stays null, and the user keeps its contact-list values.
			try {
				extJo = message.getJSONObjectAttribute("myinfo");
			} catch (EaseMobException e) {
				
			}
			if (extJo != null) {
				ChatUserInfo myInfo = JSON.parseObject(extJo.toString(), ChatUserInfo.class);
				user.setNick(myInfo.getName());
				// A null avatar becomes "", so setUserAvatar's isEmpty check sends such users to
				// default_avatar.
				user.setAvatar(myInfo.getAvatar() == null ? "" : myInfo.getAvatar());
			}
		}
		return user;
	}
	
	
	public static void setUserAvatar(Context context, EMMessage message, ImageView imageView){
		User user = getUserInfo(message);
		if(user != null){
			if(user.getUsername().equals("10000")){
				Picasso.with(context).load(R.drawable.order_ass).into(imageView);
			}else if(user.getUsername().equals("10001")){
				Picasso.with(context).load(R.drawable.reservation_ass).into(imageView);
			}else if(user.getUsername().equals("10002")){
				Picasso.with(context).load(R.drawable.secretary_icon).into(imageView);
			}else if(user.getUsername().equals("9999")){
				Picasso.with(context).load(R.drawable.ic_item_subsidies).into(imageView);
			}else if(user.getUsername().equals("9998")){
			    Picasso.with(context).load(R.drawable.ic_comment_ass).into(imageView);
			}else if(user.getUsername().equals("-100")){
				Picasso.with(context).load(R.drawable.short_message_icon).into(imageView);
			}else{
				if(!StringUtils.isEmpty(user.getAvatar())){
					Picasso.with(context).load(URLs.IMG_HOST+user.getAvatar()).into(imageView);
				}else{
					Picasso.with(context).load(R.drawable.default_avatar).into(imageView);	
				}
			}
		}else{
			Picasso.with(context).load(R.drawable.default_avatar).into(imageView);	
		}
		
	}

}
