/*
 * Sends activity start and stop events to the EasyTracker analytics library, each on a new
 * background thread so the caller does not wait, and ignores exceptions raised while creating or
 * starting that thread.
 */
package com.selbenex.compass;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

public class AnaliticsTool {

Activity act;

public AnaliticsTool(Activity act) {
	this.act = act;
}


public void startSession() {
	try {
			Thread thread = new Thread(new Runnable() {		
			public void run() {
				EasyTracker.getInstance(act).activityStart(act);
			}
		});
		thread.start();
	} catch (Exception e) {
		;
	}
	
}

public void stopSession() {
	try {
		Thread thread = new Thread(new Runnable() {		
			public void run() {
				EasyTracker.getInstance(act).activityStop(act);
			}
		});
		thread.start();
	} catch (Exception e) {
		;
	}
	
}

}
