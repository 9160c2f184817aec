package com.app.lanqiuyouyue.beans;

import java.io.Serializable;

/**
 * Serializable holder for one entry's expect, opencode and open time, kept both as text and as a
 * timestamp.
 */
public class DataBean implements Serializable{
	public String expect;        //期号数据
	public String opencode;      //开奖号码集合
	public String opentime;      //开奖时间
	public long opentimestamp;      //开奖时间戳
}
