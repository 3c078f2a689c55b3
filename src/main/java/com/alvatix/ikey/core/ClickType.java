/*
 * Describes one button gesture and the action id assigned to it, which is 0 until loaded from
 * preferences.
 */
package com.alvatix.ikey.core;

public class ClickType {
	public int pressCode;
	public int labelRes;
	public int clickCount;
	public int actionId = 0;
	public String name;
	public ClickType(int pressCode, int labelRes, int clickCount, String name){
		this.pressCode = pressCode;
		this.labelRes = labelRes;
		this.clickCount = clickCount;
		this.name = name;
	}
}
