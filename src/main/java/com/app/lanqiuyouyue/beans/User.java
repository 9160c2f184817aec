/*
 * Process-wide holder for the current user response: zt, text and a UserInfo. getUser creates an
 * empty instance on first use. setUser replaces that instance, and passing null makes the next
 * getUser create a fresh one.
 */
package com.app.lanqiuyouyue.beans;

/**
 * 用户
 *
 */
public class User {

	private static User user = null;

	private int zt;

	private UserInfo info;

	private String text;

	public static User getUser(){
		if(user == null) {
			user = new User();
		}
		return user;
	}

	public static void setUser(User user){
		User.user = user;
	}

	public int getZt() {
		return zt;
	}

	public void setZt(int zt) {
		this.zt = zt;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}
}
