package com.melnenex.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Has no layout of its own. It only exists to be started on a cleared task.
 */
public class CloseAppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started on a cleared task to close the app; finishes at once
		finish();
	}
}
