/*
 * Record for one assignable action: its id, name and icon resources, flag bits, the action class
 * name to instantiate and an optional setup activity.
 */
package com.alvatix.ikey.core;

public class ActionInfo {
	public String className;
	public Class activityClass;
	public int id;
	public int nameRes;
	public int iconRes;
	public int flags;	
	public ActionInfo(int id, int nameRes, int iconRes, int flags, String className, Class activityClass){
		this.id = id;
		this.nameRes = nameRes;
		this.iconRes = iconRes;
		this.flags = flags;
		this.className = className;
		this.activityClass = activityClass;
	}
}
