/*
 * Builds and shows the limited-time offer dialog from a layout, sizes its window, styles three
 * buttons with rounded theme-tinted backgrounds and ripples, and attaches click listeners that
 * receive this object or the dialog. It then stores a deal deadline in preferences when settings
 * is given, and starts a CountdownTask that writes the remaining time into time_tv. The TextView
 * returned is the sale-off label, whose color is chosen from the current theme.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ColorUtil;
import com.obrevio.melleria.helper.ImageUtils;
import app.ui.StringUtils;

/**
 * Holds only the activity, used for inflating, resources and lifecycle checks, and the optional
 * preferences wrapper; each call to showLimitedOffer builds a new dialog.
 */
public final class LimitedOfferDialog {
    public final Activity activity;
    public final  AppPreferences settings;

    public LimitedOfferDialog(Activity activity, AppPreferences settings) {
        this.activity = activity;
        this.settings = settings;
    }


    /**
     * Shows the dialog immediately, so the activity must still be running; returns the sale-off
     * TextView so the caller can change it further.
     */
    public final TextView showLimitedOffer() {

                //这个是限时优惠的Dialog
                Typeface typeface_roboto = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
                LayoutInflater inflater = activity.getLayoutInflater();
                View layout = inflater.inflate(R.layout.limitedtimeofferdialog, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(layout);
                final AlertDialog limitedofferdialog = builder.create();
                limitedofferdialog.setCanceledOnTouchOutside(true);

                // The window can be adjusted once the dialog is shown; a transparent background
                // lets the layout's own shape show instead of the default dialog frame.
                limitedofferdialog.show();
                limitedofferdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams layoutParams = limitedofferdialog.getWindow().getAttributes();


                // On tablets the dialog is a fixed 420 dp wide; on phones it spans the screen
                // width. Height wraps the content in both cases.
                if (MyApplication.ispad) {
                    layoutParams.width = (int) DateTimeUtils.dpToPx(activity, 420f);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }
                limitedofferdialog.getWindow().setAttributes(layoutParams);

                // Index 0 is the theme's circle color, falling back to blue_theme when the theme
                // does not define it; the array must be recycled after reading.
                final TypedArray a_limited = activity.getTheme().obtainStyledAttributes(
                        new int[]{
                                R.attr.circlethemecolor, R.attr.circlealphathemecolor
                        });
                final int limited_background = a_limited.getColor(0, activity.getResources().getColor(R.color.blue_theme));
                a_limited.recycle();

                // A lighter tint derived from the theme color with factor 0.2f, used for the leave
                // button.
                int alpha_limited_background = ColorUtil.withAlpha(0.2f, limited_background);

                final int limited_ripple_background = activity.getResources().getColor(R.color.goldaplhablue);

                // Corner radius of 20 dp for all three buttons. The stroke width is 0 dp, so no
                // border is drawn even though a stroke color is set.
                final int finalradiuss = DateTimeUtils.dpToPx(activity, 20f);
                final int stroke = DateTimeUtils.dpToPx(activity, 0f);

                RelativeLayout learnmore_rl = layout.findViewById(R.id.learnmore_rl);
                RelativeLayout root_rl = layout.findViewById(R.id.root_rl);
                TextView time_tv = layout.findViewById(R.id.time_tv);
                TextView limited_tv = layout.findViewById(R.id.limited_tv);
                RelativeLayout cancel_rl = layout.findViewById(R.id.cancel_rl);
                TextView saleoff_tv = layout.findViewById(R.id.saleoff_tv);
                TextView leave_tip_tv = layout.findViewById(R.id.leave_tip_tv);
                ImageView back_iv = layout.findViewById(R.id.back_iv);
                time_tv.setTypeface(typeface_roboto);
                RelativeLayout leave_rl = layout.findViewById(R.id.leave_rl);
                RelativeLayout back_rl = layout.findViewById(R.id.back_rl);
                RelativeLayout showsale_rl = layout.findViewById(R.id.showsale_rl);
                // This offer variant shows the learn-more button, the cancel control and the
                // sale-off text, and hides the show-sale block and the leave tip.
                showsale_rl.setVisibility(View.GONE);
                learnmore_rl.setVisibility(View.VISIBLE);
                leave_tip_tv.setVisibility(View.GONE);
                cancel_rl.setVisibility(View.VISIBLE);
                saleoff_tv.setVisibility(View.VISIBLE);
                // Every state, including the empty default state, maps to the same rounded
                // drawable, so press feedback comes only from the ripple. The ripple is set last
                // and becomes the final background, drawing the state list as its content.
                final GradientDrawable roundrect_limited = new GradientDrawable();
                roundrect_limited.setShape(GradientDrawable.RECTANGLE);
                roundrect_limited.setStroke(stroke, limited_background);
                roundrect_limited.setColor(limited_background);
                // Eight entries, each the same 20 dp radius, passed to the helper that builds the
                // rounded state list.
                final float[] roundRadius_limited = {finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f};
                StateListDrawable backgroundstatelist_limited = StringUtils.newRoundedStateList(roundrect_limited, roundRadius_limited);
                backgroundstatelist_limited.addState(new int[]{android.R.attr.state_focused}, roundrect_limited);
                backgroundstatelist_limited.addState(new int[]{android.R.attr.state_selected}, roundrect_limited);
                backgroundstatelist_limited.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, roundrect_limited);
                backgroundstatelist_limited.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, roundrect_limited);
                backgroundstatelist_limited.addState(new int[]{}, roundrect_limited);
                learnmore_rl.setBackgroundDrawable(backgroundstatelist_limited);
                RippleDrawable rd3 = new RippleDrawable(ColorStateList.valueOf(limited_ripple_background), backgroundstatelist_limited, null);
                learnmore_rl.setBackground(rd3);

                // Same pattern as learn more, but filled with the translucent tint, for the leave
                // button.
                final GradientDrawable roundrect4 = new GradientDrawable();
                roundrect4.setShape(GradientDrawable.RECTANGLE);
                roundrect4.setStroke(stroke, alpha_limited_background);
                roundrect4.setColor(alpha_limited_background);
                final float[] roundRadii4 = {finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f};
                StateListDrawable backgroundstatelist4 = StringUtils.newRoundedStateList(roundrect4, roundRadii4);
                backgroundstatelist4.addState(new int[]{android.R.attr.state_focused}, roundrect4);
                backgroundstatelist4.addState(new int[]{android.R.attr.state_selected}, roundrect4);
                backgroundstatelist4.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, roundrect4);
                backgroundstatelist4.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, roundrect4);
                backgroundstatelist4.addState(new int[]{}, roundrect4);
                leave_rl.setBackgroundDrawable(backgroundstatelist4);
                RippleDrawable rd4 = new RippleDrawable(ColorStateList.valueOf(limited_ripple_background), backgroundstatelist4, null);
                leave_rl.setBackground(rd4);

                // Same pattern with the full theme color, for the back button.
                final GradientDrawable roundrect5 = new GradientDrawable();
                roundrect5.setShape(GradientDrawable.RECTANGLE);
                roundrect5.setStroke(stroke, limited_background);
                roundrect5.setColor(limited_background);
                final float[] roundRadii5 = {finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f, finalradiuss * 1.0f};
                StateListDrawable backgroundstatelist5 = StringUtils.newRoundedStateList(roundrect5, roundRadii5);
                backgroundstatelist5.addState(new int[]{android.R.attr.state_focused}, roundrect5);
                backgroundstatelist5.addState(new int[]{android.R.attr.state_selected}, roundrect5);
                backgroundstatelist5.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, roundrect5);
                backgroundstatelist5.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_selected}, roundrect5);
                backgroundstatelist5.addState(new int[]{}, roundrect5);
                back_rl.setBackgroundDrawable(backgroundstatelist5);
                RippleDrawable rd5 = new RippleDrawable(ColorStateList.valueOf(limited_ripple_background), backgroundstatelist5, null);
                back_rl.setBackground(rd5);

                // When MyApplication.backtheme is true the limited label is white; otherwise it
                // uses the hint color.
                if (MyApplication.backtheme) {
                    limited_tv.setTextColor(activity.getResources().getColor(R.color.white));
                } else {
                    limited_tv.setTextColor(activity.getResources().getColor(R.color.texthint));
                }
                // Theme indexes 0 to 3 pick the matching sale-off color; any other value keeps the
                // color from the layout.
                int s = MyApplication.whichtheme;
                switch (s) {
                    case 0:

                        saleoff_tv.setTextColor(activity.getResources().getColor(R.color.blue_theme));
                        break;
                    case 1:

                        saleoff_tv.setTextColor(activity.getResources().getColor(R.color.orange_theme));
                        break;
                    case 2:

                        saleoff_tv.setTextColor(activity.getResources().getColor(R.color.green_theme));
                        break;
                    case 3:

                        saleoff_tv.setTextColor(activity.getResources().getColor(R.color.purple_theme));
                        break;
                }

                // The listeners on leave_rl and learnmore_rl get this object; those on back_rl,
                // cancel_rl and learnmore_rl get the dialog itself.
                leave_rl.setOnClickListener(new FinishClickListener(LimitedOfferDialog.this));
                back_rl.setOnClickListener(new OkDismissListener(limitedofferdialog));
                cancel_rl.setOnClickListener(new CancelDismissListener(limitedofferdialog));
                learnmore_rl.setOnClickListener(new DismissOnClickListener(LimitedOfferDialog.this, limitedofferdialog));

                // The backdrop bitmap is made once here and handed to a pre-draw listener on the
                // root, which runs after layout, so the root's measured size is available to it.
                Drawable drawbable = activity.getResources().getDrawable(R.drawable.limitedoff_back);
                final Bitmap bitmap = ImageUtils.drawableToBitmap(drawbable);

                root_rl.getViewTreeObserver()
                        .addOnPreDrawListener(
                                new BackdropPreDrawListener(this, root_rl, bitmap, back_iv, limitedofferdialog));
                // Without settings no deadline is stored, but the countdown below still starts.
                if (settings != null) {
                    SharedPreferences prefs = settings.prefs;
                    // -1 when the key is missing.
                    long timeminutes = prefs.getLong("timeminutes", -1);
                    // The deadline is now plus timeminutes plus one day in milliseconds. With
                    // timeminutes 0 and now at 1,000,000, it stores 87,400,000. The int product
                    // 86400000 * 1 fits in an int before widening to long.
                    long limiteddealtimeprice2 = System.currentTimeMillis() + timeminutes + 86400000 * 1;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("limiteddealtime", limiteddealtimeprice2);//这是保存的是线上优惠的时间
                    // commit writes synchronously and returns only after the value is stored.
                    editor.commit();
                    Log.v("mtest", "aaaaass" + prefs.getLong("timeminutes", -1) + "  " + settings.getLimitedDealTime());
                }


                // Ticking starts with no delay and repeats at the timer's tick interval; each tick
                // updates time_tv while the activity is alive.
                CountdownTask countdownTask = new CountdownTask(this, time_tv);
                countdownTask.scheduleAtFixedRate(countdownTask.task, 0, countdownTask.tickInterval);
                return saleoff_tv;

    }
}
