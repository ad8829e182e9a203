/*
 * Shows a static terms screen, first choosing one of four colour themes, from the dark set when
 * MyApplication.backtheme is true, then locking phones to portrait.
 */
package com.obrevio.melleria.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;

public class TermsUs extends BaseAppCompatActivity {


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.backtheme) {
			// A value outside 0 to 3 sets no theme here, leaving the default.
			switch (MyApplication.whichtheme) {
				case 0:
					setTheme(R.style.BlackCirclebluetheme);
					break;
				case 1:
					setTheme(R.style.BlackCircleorangetheme);
					break;
				case 2:
					setTheme(R.style.BlackCirclegreentheme);
					break;
				case 3:
					setTheme(R.style.BlackCirclepurpletheme);
					break;

			}
		} else {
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
		}
		// Tablets, as judged by DateTimeUtils.isTablet, may still rotate.
		if (!DateTimeUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.termsofus);

	}


}
