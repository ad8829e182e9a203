/*
 * Shows a test layout and answers permission results by asking again for any permission that was
 * not granted.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;

import java.util.ArrayList;

import androidx.core.app.ActivityCompat;

public class TestB extends Activity implements View.OnClickListener  {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aatestb);
		RelativeLayout toptest = (RelativeLayout)findViewById(R.id.a);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a:
			break;

		default:
			break;
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		ArrayList<String> requestpermissions = new ArrayList<String>();

		// Each denied permission is kept by matching its index. If at least one was denied, they
		// are requested again with request code 1, so this callback runs again with the new
		// answers.
		for(int i=0; i<grantResults.length; i++){
			if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
				requestpermissions.add(permissions[i]);
			}
		}

		if(requestpermissions.size()>0){
			ActivityCompat.requestPermissions(TestB.this, requestpermissions.toArray(new String[0]), 1);
		}
	}
}
