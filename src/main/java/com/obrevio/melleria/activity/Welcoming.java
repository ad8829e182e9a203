package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.obrevio.melleria.R;
import com.obrevio.melleria.databinding.SmallwelcomingBinding;
import com.obrevio.melleria.databinding.WelcomingBinding;
import com.obrevio.melleria.helper.DateTimeUtils;

import adapter.WelcomePagerAdapter;

/**
 * Welcome pages and the sign-in choice: sign in (RemoveChangePasword type 1), create an account
 * (type 2), or try the app without an account in the sample family (WelcomeExploreMelleriaActivity).
 */
public class Welcoming extends LanguageChangeActivity implements View.OnClickListener {
    /**
     * Set in onCreate when the screen is less than 600dp tall; read by WelcomePagerAdapter for
     * pads in landscape.
     */
    public static boolean isShortScreen;
    /**
     * False until the pager is filled; WelcomingTouchListener lets touches reach the pager only
     * once it is true.
     */
    public boolean busy;
    public ViewPager viewPager;
    public ImageView[] dots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are locked to portrait; pads keep free rotation.
        if (DateTimeUtils.isTablet(this)) {
            MyApplication.ispad = true;
        } else {
            MyApplication.ispad = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        isShortScreen = dm.heightPixels / dm.density < 600;
        // A short phone screen takes the small layout and the compact page margins.
        boolean compact = isShortScreen && !MyApplication.ispad;
        View logIn;
        View signUp;
        View tryWithout;
        if (compact) {
            SmallwelcomingBinding binding = SmallwelcomingBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            viewPager = binding.viewpager;
            dots = new ImageView[]{binding.whichiv1, binding.whichiv2, binding.whichiv3, binding.whichiv4};
            logIn = binding.logoInRl;
            signUp = binding.signUpIv;
            tryWithout = binding.signupTv;
        } else {
            WelcomingBinding binding = WelcomingBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            viewPager = binding.viewpager;
            dots = new ImageView[]{binding.whichiv1, binding.whichiv2, binding.whichiv3, binding.whichiv4};
            logIn = binding.logoInRl;
            signUp = binding.signUpIv;
            tryWithout = binding.signupTv;
        }
        logIn.setOnClickListener(this);
        signUp.setOnClickListener(this);
        tryWithout.setOnClickListener(this);

        viewPager.setOnTouchListener(new WelcomingTouchListener(this));
        viewPager.setAdapter(new WelcomePagerAdapter(this, dm.widthPixels, dm.heightPixels, compact));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        selectDot(0);
        busy = true;
    }

    /**
     * The dot of the shown page takes the selected colour, the other three the unselected one.
     */
    public void selectDot(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setColorFilter(getResources().getColor(i == position ? R.color.selectedpoint : R.color.unselectedpoint));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.logo_in_rl) {
            intent.setClass(this, RemoveChangePasword.class);
            intent.putExtra("type", 1);
        } else if (id == R.id.sign_up_iv) {
            intent.setClass(this, RemoveChangePasword.class);
            intent.putExtra("type", 2);
        } else {
            intent.setClass(this, WelcomeExploreMelleriaActivity.class);
        }
        startActivity(intent);
    }
}
