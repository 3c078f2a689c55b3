/*
 * A public, mutable record with ready, microphone and plug-count flags and three untyped action
 * lists; it has no behavior of its own.
 */
package com.alvatix.ikey.core;

import java.util.ArrayList;
import java.util.List;

public class KeyState {
	public boolean ready = true;
	public boolean micPlugged = false;
	public int plugCount = 0;

	public List keyActions = new ArrayList();
	public List headsetActions = new ArrayList();
	public List pendingActions = new ArrayList();

	public boolean active = false;
}
