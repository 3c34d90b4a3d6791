/*
 * Shows a fixed error screen from its layout; the activity holds no state and handles no input.
 */
package com.melnenex.main;

import android.app.Activity;
import android.os.Bundle;

public class BloodParameterUploadErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_parameter_upload_error);
	}

}
