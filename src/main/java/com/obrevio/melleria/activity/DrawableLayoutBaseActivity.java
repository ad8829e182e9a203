/*
 * Base activity whose creation hides the window's title bar.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class DrawableLayoutBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	
}
