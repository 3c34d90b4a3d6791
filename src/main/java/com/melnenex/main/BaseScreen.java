/*
 * Abstract base activity that shows at most one progress dialog at a time and dismisses it when
 * the screen stops; subclasses get a default app-event handler that reports every event as
 * unhandled.
 */
package com.melnenex.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melnenex.corelibrary.notificationmanager.AppEvent;
import com.melnenex.corelibrary.notificationmanager.AppEventListener;

public abstract class BaseScreen extends FragmentActivity implements AppEventListener {

	private ProgressDialog dialogProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void showPrograssBar(String title, String message) {
		// A dialog still showing is dismissed first, because each call replaces the stored one.
		hidePrograssBar();
		dialogProgress = new ProgressDialog(this);
		dialogProgress.setTitle(title);
		dialogProgress.setMessage(message);
		dialogProgress.show();
	}

	protected void hidePrograssBar() {
		if (dialogProgress != null && dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}
	}

	@Override
	protected void onStop() {
		// Dismissed before the activity stops so the dialog does not outlive a hidden screen.
		hidePrograssBar();
		super.onStop();
	}

	/**
	 * Returns false; subclasses override it to claim events.
	 */
	protected boolean handleAppEvent(AppEvent appEvent) {
		return false;
	}
}
