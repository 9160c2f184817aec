/*
 * Holds the logged-in user's profile strings in a lazily created static instance. getUserInfo
 * returns this instance or creates it, and setUser fills every field in one call. cleanUser blanks
 * the fields of an existing object. setUserInfo discards the shared instance, so the next
 * getUserInfo starts empty.
 */
package com.app.lanqiuyouyue.beans;

/**
 * 登陆返回信息
 *
 */
public class UserInfo {

	/**
	 * This shared instance is created in getUserInfo and dropped in setUserInfo.
	 */
	private static UserInfo user = null;
	private String userpic;//用户头像
	private String username;//用户昵称
	private String groupname;
	private String rnd;
	private String userid;//用户ID
	private String saytext;
	private String truename;
	private String phone;
	private String email;
	private String integral;

	public static UserInfo getUserInfo(){
		if(user == null) {
			user = new UserInfo();
		}
		return user;
	}

	/**
	 * Despite its setter-style name, this takes no arguments and only clears the shared instance;
	 * references held elsewhere keep their old data.
	 */
	public static void setUserInfo(){
        if(user != null) {
            user = null;
        }
	}

	/**
	 * Every field is set to an empty string rather than null, so the getters return "" after this
	 * call and callers need no null checks.
	 */
	public void cleanUser(){
		userid="";
		groupname="";
		rnd="";
		userid="";
		userpic="";
		truename="";
		phone="";
		saytext="";
		email="";
		username="";
		integral="";
	}

	/**
	 * The parameter order differs from the field order: saytext and truename come third and
	 * fourth, and rnd and userid come just before integral. Callers must follow this signature,
	 * not the field list.
	 */
	public void setUser(String userpic, String username, String saytext, String truename, String groupname,
						String phone, String email, String rnd, String userid,String integral){
		this.userpic = userpic;
		this.username = username;
		this.groupname = groupname;
		this.rnd = rnd;
		this.userid = userid;
		this.saytext = saytext;
		this.truename = truename;
		this.phone = phone;
		this.email = email;
		this.integral = integral;
	}


	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public String getSaytext() {
		return saytext;
	}

	public void setSaytext(String saytext) {
		this.saytext = saytext;
	}

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
