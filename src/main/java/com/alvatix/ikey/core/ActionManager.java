/*
 * Holds the fixed catalogue of assignable actions and the list of action instances that are
 * running. findAction, getNameRes and getIconRes search actionInfos linearly by id, so table order
 * does not matter and the first entry with a given id wins. Running actions sit in a static list
 * shared by every ActionManager. Callers register them with addAction, find or remove them by
 * startTime, and stop them in bulk. findAction checks that list only when an entry's flags allow
 * reuse; otherwise it builds a new instance by reflection.
 */
package com.alvatix.ikey.core;

import android.util.Log;

import com.jakcom.key.R;
import com.alvatix.ikey.SetAdminActivity;
import com.alvatix.ikey.SetAppActivity;
import com.alvatix.ikey.SetMsgActivity;
import com.alvatix.ikey.SetNumberActivity;
import com.alvatix.ikey.SetPhotoActivity;
import com.alvatix.ikey.action.ClearMemoryAction;
import com.alvatix.ikey.action.HomeKeyAction;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.action.LaunchAppAction;
import com.alvatix.ikey.action.MakeCallAction;
import com.alvatix.ikey.action.PowerKeyAction;
import com.alvatix.ikey.action.RecordVideoAction;
import com.alvatix.ikey.action.RecordVoiceAction;
import com.alvatix.ikey.action.SendSmsAction;
import com.alvatix.ikey.action.TakePhotoAction;
import com.alvatix.ikey.action.TorchAction;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {
	/**
	 * Ids run 0 to 8 plus 10 and 12, listed out of numeric order. Read against the bit tests in
	 * findAction, 6 (4|2) reuses a running instance with the same id. 9 (8|1) and 5 (4|1) lack bit
	 * 2, so those entries always get a fresh instance.
	 */
	public final static ActionInfo[] actionInfos= {
		new ActionInfo(0, R.string.func_not_set, R.drawable.action_not_set,
					9,
					KeyAction.class.getName(), null),	
		new ActionInfo(1, R.string.func_take_photo, R.drawable.action_take_photo,
					6,
					TakePhotoAction.class.getName(), SetPhotoActivity.class),			
		new ActionInfo(2, R.string.func_record_voice, R.drawable.action_record_voice,
					6,
					RecordVoiceAction.class.getName(), null),			
		new ActionInfo(12, R.string.func_record_video, R.drawable.action_record_video,
					6,
					RecordVideoAction.class.getName(), null),
		new ActionInfo(3, R.string.func_torch, R.drawable.action_torch,
					6,
					TorchAction.class.getName(), null),
		new ActionInfo(10, R.string.func_clear_memory, R.drawable.action_clear_memory,
					5,
					ClearMemoryAction.class.getName(), null),		
		new ActionInfo(4, R.string.func_powerkey, R.drawable.action_powerkey,
					9,
					PowerKeyAction.class.getName(), SetAdminActivity.class),
		new ActionInfo(5, R.string.func_homekey, R.drawable.action_homekey,
					9,
					HomeKeyAction.class.getName(), null),			
		new ActionInfo(6, R.string.func_make_call, R.drawable.action_make_call,
					9,
					MakeCallAction.class.getName(), SetNumberActivity.class),
		new ActionInfo(7, R.string.func_send_msg, R.drawable.action_send_msg,
					9,
					SendSmsAction.class.getName(), SetMsgActivity.class),			
		new ActionInfo(8, R.string.func_launch_app, R.drawable.action_launch_app,
					9,
					LaunchAppAction.class.getName(), SetAppActivity.class)				
	};
	/**
	 * Static, so it outlives any one manager and every instance sees the same entries; it is a
	 * plain ArrayList with no locking.
	 */
	private static List<KeyAction> actions = new ArrayList<KeyAction>();
	private String tag = "ActionManager";
	
	public ActionManager(){

	}
	/**
	 * Returns a running action when the entry's flags allow reuse and one matches; otherwise it
	 * creates the entry's class through its no-arg constructor. The new instance is not added to
	 * actions, so it can be reused only after the caller passes it to addAction. Returns null when
	 * creation fails.
	 */
	public KeyAction findAction(int id, String extra){
		KeyAction keyAction = null;
		// -1 has every bit set, so for an unknown id the bit 2 and 4 tests still pass and the
		// running list is searched by id. If nothing matches, index is still -1, actionInfos[-1]
		// throws and the catch leaves null.
		int flags = -1;
		int index = -1;
		for(int i=0; i< actionInfos.length; i++){
			if(actionInfos[i].id == id){
				index = i;
				flags = actionInfos[i].flags;
				break;
			}
		}
		// flag 2: reuse a running instance; flag 4: match by id only; flag 8: match by id and extra
		if((flags & 2) == 2){
			if((flags & 4) == 4){
				for(int i=0; i < actions.size(); i++){
					if(actions.get(i).keyType == id){
						keyAction = actions.get(i);	
						return keyAction;
					}
				}			
			}
			else if((flags & 8) == 8){
				for(int i=0; i < actions.size(); i++){
					if(actions.get(i).keyType == id
						&& actions.get(i).extra == extra){
						keyAction = actions.get(i);	
						return keyAction;
					}
				}		
			}
		}
		try {
			// Class.forName needs the fully qualified name stored in the table, and newInstance
			// needs a public no-arg constructor.
			Class classObj = Class.forName(actionInfos[index].className);
			keyAction = (KeyAction)classObj.newInstance();
		} catch (Exception e) {
			Log.d(tag, "Exception:" + e);
		}
		return keyAction;
	}
	/**
	 * -1 means no entry has that id; it is not a valid resource id.
	 */
	public int getNameRes(int actionId){
		int nameId = -1;
		for(int i=0; i< actionInfos.length; i++){
			if(actionInfos[i].id == actionId){
				nameId = actionInfos[i].nameRes;
				break;
			}
		}
		return nameId;
	}
	public int getIconRes(int actionId){
		int iconId = -1;
		for(int i=0; i< actionInfos.length; i++){
			if(actionInfos[i].id == actionId){
				iconId = actionInfos[i].iconRes;
				break;
			}
		}
		return iconId;
	}
	public void addAction(KeyAction action){
		actions.add(action);
	}
	/**
	 * startTime serves as the identity of a running action, here and in getActionById.
	 */
	public void removeAction(long startTime){
		for(int i=0; i < actions.size(); i++){
			if(actions.get(i).startTime == startTime)
				actions.remove(i);
		}
	}
	public KeyAction getActionById(long startTime){
		KeyAction keyAction = null;
		for(int i=0; i < actions.size(); i++){
			if(actions.get(i).startTime == startTime){
				keyAction = actions.get(i);
				break;
			}		
		}
		return keyAction;
	}
	/**
	 * Calls stop on each entry but removes nothing from the list itself.
	 */
	public void stopAllActions(){
		Log.d(tag, "stopAllAction");
		for(int i=0; i < actions.size(); i++){
			actions.get(i).stop();
		}		
	}
	public void stopActionsByActivity(String className){
		Log.d(tag, "stopActionByAct");
		for(int i=0;i<actions.size();i++){
			if(actions.get(i).extra.equals(className)){
				actions.get(i).stop();	
			}
		}
	}
}
