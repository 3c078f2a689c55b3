package com.alvatix.ikey;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A window manager that refuses overlay windows, as a phone does without the overlay permission. */
@Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
public class RefusingWindowManager extends ShadowWindowManagerImpl {
	/**
	 * Counts attempts, so a test can tell an overlay was tried even though every one fails.
	 */
	static int refused;

	@Implementation
	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		// Counted before the throw, so a refused attempt still shows.
		refused++;
		throw new WindowManager.BadTokenException("permission denied for window type 2003");
	}
}
