package com.app.lanqiuyouyue.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable group of DataBean entries with a code, title and icon resource id; data starts as
 * an empty list, so callers can add to it without a null check.
 */
public class MainBean implements Serializable
{
    public List<DataBean> data = new ArrayList<>();      //开奖号码数据
    public String code;      //开奖号码数据集合
    public String zx;
    public int icon;      //图标ID
    public String title;
}
