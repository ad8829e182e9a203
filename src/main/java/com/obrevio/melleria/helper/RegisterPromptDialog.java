/*
 * Shows the prompt about registering, styled for the dark or light theme chosen at construction,
 * and reacts to its two actions. Two preference keys drive it. One is a counter of how many times
 * the dialog was built, which reveals the skip check box from the second time on. The other is a
 * flag, set when the box is checked as the dialog closes, after which every later call shows a
 * short toast instead. onClick relies on binding from showRegisterDialog, which is set before any
 * listener is attached.
 */
package com.obrevio.melleria.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RemoveChangePasword;

import app.ui.binding.RegisterDialogBinding;
import com.obrevio.melleria.helper.ListUtil;

public final class RegisterPromptDialog implements View.OnClickListener {
    public final Activity activity;
    public RegisterDialogBinding binding;
    public AlertDialog dialog;
    public final AppPreferences settings;
    public final int hintColor;
    public final int titleColor;
    public final int backgroundColor;

    public RegisterPromptDialog(Activity activity, AppPreferences settings) {
        this.activity = activity;
        this.settings = settings;
        // backtheme selects light text on a dark panel; otherwise the text is dark on a light
        // panel.
        if (MyApplication.backtheme) {
            hintColor = Color.parseColor("#b3ffffff");
            titleColor = Color.parseColor("#ffffff");
            backgroundColor = Color.parseColor("#222222");
        } else {
            hintColor = Color.parseColor("#666666");
            titleColor = Color.parseColor("#000000");
            backgroundColor = Color.parseColor("#f2f2f2");
        }
    }

    public final void showRegisterDialog() {
        try {
            SharedPreferences prefs = settings.prefs;
            // Once the flag is set, the method shows only a toast and leaves the counter
            // untouched.
            boolean skipToast = prefs.getBoolean("skipregisterdialogshowtoast", false);
            if (skipToast) {
                Toast.makeText(activity, R.string.disallowed_operation_toast, Toast.LENGTH_SHORT).show();
                return;
            }

            binding = RegisterDialogBinding.inflate(activity.getLayoutInflater());
            AlertDialog.Builder alartdialog = new AlertDialog.Builder(activity);
            alartdialog.setView(binding.root);
            dialog = alartdialog.create();
            dialog.setCanceledOnTouchOutside(true);
            // A finishing activity skips show, but the window setup and the counter update below
            // still run.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
            // The window is made transparent so only the rounded GradientDrawable set on
            // contentLayout shows, and its width is fixed to 340 dp.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            layout.width = DateTimeUtils.dpToPx(activity, 340.0F);
            dialog.getWindow().setAttributes(layout);
            int radius = DateTimeUtils.dpToPx(activity, 14.0F);
            int stroke = DateTimeUtils.dpToPx(activity, 1.0F);

            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.RECTANGLE);
            // The stroke uses the fill color, so the border does not show and only the 14 dp
            // corners shape the panel.
            bg.setStroke(stroke, backgroundColor);
            bg.setColor(backgroundColor);
            float[] radii = new float[]{
                    radius, radius, radius, radius,
                    radius, radius, radius, radius
            };
            bg.setCornerRadii(radii);

            binding.contentLayout.setBackgroundDrawable(bg);
            binding.clickArea.setOnClickListener(this);
            binding.actionText.setOnClickListener(this);

            binding.titleText.setTextColor(titleColor);
            binding.actionText.setTextColor(titleColor);
            binding.skipCheckBox.setTextColor(hintColor);

            // The box shows only when the stored count is above 0: the first call finds 0, hides
            // it and stores 1, and the second call shows it.
            int skipdialogshow = prefs.getInt("skipregisterdialogshow", 0);
            if (skipdialogshow > 0) {
                binding.skipCheckBox.setVisibility(View.VISIBLE);
            } else {
                binding.skipCheckBox.setVisibility(View.GONE);
            }

            skipdialogshow++;
            prefs.edit().putInt("skipregisterdialogshow", skipdialogshow).commit();
        } catch (Exception e) {

        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            // Both cases dismiss the dialog if it is showing and set the toast flag when the box
            // is checked; register also opens RemoveChangePasword with type 2.
            case R.id.register:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                boolean flag = binding.skipCheckBox.isChecked();
                if (flag) {
                    ListUtil.putBoolean(settings.prefs, "skipregisterdialogshowtoast", true);
                }

                Intent intent = new Intent();
                intent.setClass(activity, RemoveChangePasword.class);
                intent.putExtra("type", 2);
                activity.startActivity(intent);
                break;
            case R.id.gotit:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                boolean checked = binding.skipCheckBox.isChecked();
                if (checked) {
                    ListUtil.putBoolean(settings.prefs, "skipregisterdialogshowtoast", true);
                }
                break;
        }
    }
}
