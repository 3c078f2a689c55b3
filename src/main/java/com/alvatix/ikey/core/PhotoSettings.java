package com.alvatix.ikey.core;

import java.util.ArrayList;
import java.util.List;

/**
 * widths and heights are read together at sizeIndex, so they must keep the same length and order.
 */
public class PhotoSettings {
	public boolean initFlag = false;
	public boolean autoFocusSupported = false;
	public boolean autoFocus = false;
	public int sizeIndex = 0;
	public List<Integer> widths = new ArrayList<Integer>();
	public List<Integer> heights = new ArrayList<Integer>();
	public List<String> labels = new ArrayList<String>();
}
