package com.app.lanqiuyouyue.beans;

import java.io.Serializable;

/**
 * Serializable plain holder of an int array, a string array and two strings, with no behaviour.
 */
public class SzBean implements Serializable
{
    public int[] arr;
    public String gg;
    public String[] msg;
    public String time;
}
