/*
 * Shows the testa layout under a theme chosen by MyApplication.whichtheme. Phones get a
 * full-screen style with a transparent status bar, and pads get the dialog-when-large style
 * variants.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obrevio.melleria.R;

public class TestA extends Activity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is set after requestWindowFeature but before setContentView, so it applies to
		// the inflated layout.
		if (!MyApplication.ispad) {
			switch (MyApplication.whichtheme) {
				case 0:
					setTheme(R.style.Circlebluetheme);
					break;
				case 1:
					setTheme(R.style.Circleorangetheme);
					break;
				case 2:
					setTheme(R.style.Circlegreentheme);
					break;
				case 3:
					setTheme(R.style.Circlepurpletheme);
					break;
			}
			Window window = getWindow();
			// The translucent flags must be cleared and system-bar drawing enabled for
			// setStatusBarColor to take effect. The layout flags let content extend under the now
			// transparent status bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			switch (MyApplication.whichtheme) {
				case 0:
					setTheme(R.style.Circlebluethemedialogwhenlarge);
					break;
				case 1:
					setTheme(R.style.Circleorangethemedialogwhenlarge);
					break;
				case 2:
					setTheme(R.style.Circlegreenthemedialogwhenlarge);
					break;
				case 3:
					setTheme(R.style.Circlepurplethemedialogwhenlarge);
					break;
			}
		}

		setContentView(R.layout.testa);
	}
}
