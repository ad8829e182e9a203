/*
 * Builds and shows promotional AlertDialogs over one Activity: a seasonal sale dialog, a
 * limited-time offer dialog with an optional 24-hour countdown, and a festival dialog. Each method
 * inflates its layout and shows the dialog. It then sizes the window, using a fixed 420dp width
 * when MyApplication.ispad is set. It styles the buttons with rounded ripple backgrounds and wires
 * clicks that dismiss the dialog, finish the activity or start the purchase flow through
 * buyactivity. The first two dialogs scale a background bitmap in a one-shot pre-draw listener
 * once the root's width is known, then resize the window to match. SPHelper supplies the season
 * flags and stores the offer end time.
 */
package com.obrevio.melleria.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.CountdownTimer;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every dialog method uses the same Activity for inflating, resources, display metrics and window
 * access; the SPHelper is read for season flags and written with the offer end time.
 */
public class ShowDialogUtils {
    private Activity context;
    private SPHelper spHelper;


    /**
     * Takes the shared SPHelper instance for this Activity; the second constructor lets a caller
     * pass its own helper instead.
     */
    public ShowDialogUtils(Activity context){
        this.context=context;
        this.spHelper=SPHelper.getInstance(context);
    }
    public ShowDialogUtils(Activity context,SPHelper spHelper){
        this.context=context;
        this.spHelper=spHelper;
    }

    /**
     * Shows the seasonal sale dialog, with a Christmas background by default or a new-year one
     * when SPHelper's new-year flag is set, and returns the sale text view for the caller to fill.
     * The window is sized twice: right after show, and again in the pre-draw listener once the
     * scaled image size is known.
     */
    public TextView showchristmasdialog() {
        View view = context.getLayoutInflater().inflate(R.layout.christmassaledialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // Showing is skipped while the activity is finishing.
        if(!context.isFinishing()) {
            alertDialog.show();
        }
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        // Tablets get a fixed 420dp width and phones span the full width; in both cases the height
        // follows the content.
        if(MyApplication.ispad){
            p.width = DateFormateHelper.dip2px(context,420);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else {
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        alertDialog.getWindow().setAttributes(p);

        int aphablue=context.getResources().getColor(R.color.goldaplhablue);
        int chrisgreen=context.getResources().getColor(R.color.chrisgreen);

        // Corner radius is 20dp converted to pixels; dip1 is the 1dp stroke width.
        final int radius= DateFormateHelper.dip2px(context,20);
        int dip1= DateFormateHelper.dip2px(context,1);
        final TextView saleoff_tv=(TextView)view.findViewById(R.id.saleoff_tv);
        final RelativeLayout learnmore_rl=(RelativeLayout) view.findViewById(R.id.learnmore_rl);
        final RelativeLayout root_rl=(RelativeLayout) view.findViewById(R.id.root_rl);
         final ImageView chris_iv=view.findViewById(R.id.chris_iv);
        final RelativeLayout cancel_rl=view.findViewById(R.id.cancel_rl);
        final TextView christmas_tv=view.findViewById(R.id.christmas_tv);

        Typeface mtf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-MediumItalic.ttf");
        christmas_tv.setTypeface(mtf);
        saleoff_tv.setTypeface(mtf);

        GradientDrawable up = new GradientDrawable();
        up.setShape(GradientDrawable.RECTANGLE);
        up.setStroke(dip1,chrisgreen);
        up.setColor(chrisgreen);
        // The eight values are the x and y radii of the four corners, so setting all of them to
        // radius gives uniform rounded corners.
        float[] out1=new float[8];
        out1[0]=radius;
        out1[1]=radius;
        out1[2]=radius;
        out1[3]=radius;
        out1[4]=radius;
        out1[5]=radius;
        out1[6]=radius;
        out1[7]=radius;
        up.setCornerRadii(out1);

        // Every state, including the empty catch-all, maps to the same shape, so the button looks
        // alike in each state; press feedback comes only from the ripple added next.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_focused }, up);
        bg.addState(new int[] { android.R.attr.state_selected }, up);
        bg.addState(new int[] {android.R.attr.state_pressed,-android.R.attr.state_selected  }, up);
        bg.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_selected }, up);
        bg.addState(new int[] { }, up);

        learnmore_rl.setBackgroundDrawable(bg);
        // This replaces the background set on the line above; the ripple, in the translucent gold
        // colour, draws over the state list, which stays its content layer.
        learnmore_rl.setBackground(new RippleDrawable(ColorStateList.valueOf(aphablue), bg, null));

        Drawable drawable = context.getResources().getDrawable(R.drawable.chrisdialogback);
        // New-year mode swaps the background image and hides the Christmas title. It also gives
        // the button a 36dp height with 10dp above and 20dp below, and pushes the sale text 80dp
        // down. These LinearLayout params take effect only while both views sit in a LinearLayout.
        if(spHelper.isIsnewyear()){
            drawable = context.getResources().getDrawable(R.drawable.newyeardialogback);
            christmas_tv.setVisibility(View.GONE);
            LinearLayout.LayoutParams llParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DateFormateHelper.dip2px(context,36));
            llParams.setMargins(0,DateFormateHelper.dip2px(context,10),0,DateFormateHelper.dip2px(context,20));
            llParams.gravity= Gravity.CENTER_HORIZONTAL;
            learnmore_rl.setLayoutParams(llParams);
            LinearLayout.LayoutParams llParams1=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams1.gravity=Gravity.CENTER_HORIZONTAL;
            llParams1.setMargins(0,DateFormateHelper.dip2px(context,80),0,DateFormateHelper.dip2px(context,0));
            saleoff_tv.setLayoutParams(llParams1);
        }
        // The bitmap comes from whichever drawable was chosen above, so the new-year swap must run
        // before this line; the pre-draw listener scales this one bitmap.
        final Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);
        cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });
        // The dialog is dismissed first, then the purchase flow starts with both arguments at -1.
        learnmore_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
                buyactivity(-1,-1);
            }
        });
        // Scale the background image to the dialog width once it is laid out
        root_rl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The target width is the root's laid-out width, except on phones in landscape,
                // where the display height is used instead.
                Display display = context.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                int heightroot = root_rl.getWidth();
                if(width>height&&!MyApplication.ispad){
                    heightroot=height;
                }
                // The factor maps the bitmap width onto the target minus 60dp. For example, with a
                // 1080px root where 60dp converts to 180px, the target is 900px, so a 450px-wide
                // bitmap scales by 2.0.
                float v= (float) (heightroot-DateFormateHelper.dip2px(context,60))/bitmap.getWidth();
                // A factor of exactly zero, when the target equals 60dp, skips both the scaling
                // and the resize.
                if(v!=0) {
                    Bitmap googlebitmap = ImageUtils.scaleBitmap(bitmap, v);
                    chris_iv.setImageBitmap(googlebitmap);
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
                    // The window takes the scaled image's width, and its height plus 70dp.
                    p.width = googlebitmap.getWidth();
                    p.height = googlebitmap.getHeight()+DateFormateHelper.dip2px(context,70);
                    alertDialog.getWindow().setAttributes(p);
                }
                // Removing itself makes the listener run only once; returning false cancels the
                // current draw pass.
                root_rl.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Callers receive the sale text view to set its content; the dialog itself is not
        // returned.
        return saleoff_tv;

    }

    /**
     * Starts the gold purchase through ColorUtil, passing SPHelper's Christmas flag with the two
     * given values; both dialogs here pass -1 for each.
     */
    private void buyactivity(int choose,int issubs){
        ColorUtil.startGoldPurchase(context,spHelper.isIschristmas(),choose,issubs);
    }

    /**
     * Shows the limited-time offer. With showsale true it shows the purchase button and a running
     * countdown, and returns the sale text view. With false it shows the leave tip with leave and
     * back buttons, and returns the time view instead.
     */
    public TextView showlimitedoffer(boolean showsale) {
        Typeface mtf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        View view = context.getLayoutInflater().inflate(R.layout.limitedtimeofferdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        if(MyApplication.ispad){
            p.width = DateFormateHelper.dip2px(context,420);
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }else {
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;

        }
        alertDialog.getWindow().setAttributes(p);

        // Reads the theme's circle colour at index 0, falling back to blue_theme when the
        // attribute is absent; index 1 is never read.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[] {R.attr.circlethemecolor, R.attr.circlealphathemecolor});
        int bluecolor= a.getColor(0, context.getResources().getColor(R.color.blue_theme));

        // The leave button fill is the theme colour passed through ColorUtil.withAlpha with 0.2.
        int alphablue= ColorUtil.withAlpha(0.2f,bluecolor);
        int golecolor=context.getResources().getColor(R.color.goldaplhablue);
        int radius= DateFormateHelper.dip2px(context,20);
        // Here dip1 converts 0dp, so the three shapes below have a zero-width stroke and only
        // their fill shows.
        int dip1= DateFormateHelper.dip2px(context,0);

        final RelativeLayout learnmore_rl=(RelativeLayout) view.findViewById(R.id.learnmore_rl);
        final RelativeLayout root_rl=(RelativeLayout) view.findViewById(R.id.root_rl);
        final TextView time_tv=view.findViewById(R.id.time_tv);
        final TextView limited_tv=view.findViewById(R.id.limited_tv);
        final TextView saleoff_tv=(TextView) view.findViewById(R.id.saleoff_tv);
        final TextView leave_tip_tv=view.findViewById(R.id.leave_tip_tv);
        final ImageView back_iv=view.findViewById(R.id.back_iv);
        final RelativeLayout cancel_rl=view.findViewById(R.id.cancel_rl);
        time_tv.setTypeface(mtf);
        final RelativeLayout leave_rl=view.findViewById(R.id.leave_rl);
        final RelativeLayout back_rl=view.findViewById(R.id.back_rl);


        final RelativeLayout showsale_rl=view.findViewById(R.id.showsale_rl);
        // The two modes show opposite sets of views: purchase mode shows the buy button, cancel
        // and sale text, while leave mode shows the tip and the showsale_rl row.
        if(showsale){
            showsale_rl.setVisibility(View.GONE);
            learnmore_rl.setVisibility(View.VISIBLE);
            leave_tip_tv.setVisibility(View.GONE);
            cancel_rl.setVisibility(View.VISIBLE);
            saleoff_tv.setVisibility(View.VISIBLE);
        }else {
            leave_tip_tv.setVisibility(View.VISIBLE);
            showsale_rl.setVisibility(View.VISIBLE);
            learnmore_rl.setVisibility(View.GONE);
            cancel_rl.setVisibility(View.GONE);
            saleoff_tv.setVisibility(View.GONE);
        }



        // Three rounded shapes follow, built as in the seasonal dialog: buy and back are filled
        // with the theme colour and leave with its translucent variant, and all three ripple in
        // the gold colour.
        GradientDrawable up = new GradientDrawable();
        up.setShape(GradientDrawable.RECTANGLE);
        up.setStroke(dip1,bluecolor);
        up.setColor(bluecolor);
        float[] out1=new float[8];
        out1[0]=radius;
        out1[1]=radius;
        out1[2]=radius;
        out1[3]=radius;
        out1[4]=radius;
        out1[5]=radius;
        out1[6]=radius;
        out1[7]=radius;
        up.setCornerRadii(out1);
                    StateListDrawable bg = new StateListDrawable();
                    bg.addState(new int[] { android.R.attr.state_focused }, up);
                    bg.addState(new int[] { android.R.attr.state_selected }, up);
                    bg.addState(new int[] {android.R.attr.state_pressed,-android.R.attr.state_selected  }, up);
                    bg.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_selected }, up);
                    bg.addState(new int[] { }, up);
                    learnmore_rl.setBackgroundDrawable(bg);
                    learnmore_rl.setBackground(new RippleDrawable(ColorStateList.valueOf(golecolor), bg, null));


        GradientDrawable leave = new GradientDrawable();
        leave.setShape(GradientDrawable.RECTANGLE);
        leave.setStroke(dip1,alphablue);
        leave.setColor(alphablue);
        float[] out2=new float[8];
        out2[0]=radius;
        out2[1]=radius;
        out2[2]=radius;
        out2[3]=radius;
        out2[4]=radius;
        out2[5]=radius;
        out2[6]=radius;
        out2[7]=radius;
        leave.setCornerRadii(out2);
        StateListDrawable leavebg = new StateListDrawable();
        leavebg.addState(new int[] { android.R.attr.state_focused }, leave);
        leavebg.addState(new int[] { android.R.attr.state_selected }, leave);
        leavebg.addState(new int[] {android.R.attr.state_pressed,-android.R.attr.state_selected  }, leave);
        leavebg.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_selected }, leave);
        leavebg.addState(new int[] { }, leave);
        leave_rl.setBackgroundDrawable(leavebg);
        leave_rl.setBackground(new RippleDrawable(ColorStateList.valueOf(golecolor), leavebg, null));


        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.RECTANGLE);
        back.setStroke(dip1,bluecolor);
        back.setColor(bluecolor);
        float[] out3=new float[8];
        out3[0]=radius;
        out3[1]=radius;
        out3[2]=radius;
        out3[3]=radius;
        out3[4]=radius;
        out3[5]=radius;
        out3[6]=radius;
        out3[7]=radius;
        back.setCornerRadii(out3);
        StateListDrawable backbg = new StateListDrawable();
        backbg.addState(new int[] { android.R.attr.state_focused }, back);
        backbg.addState(new int[] { android.R.attr.state_selected }, back);
        backbg.addState(new int[] {android.R.attr.state_pressed,-android.R.attr.state_selected  }, back);
        backbg.addState(new int[] { android.R.attr.state_pressed,android.R.attr.state_selected }, back);
        backbg.addState(new int[] { }, back);
        back_rl.setBackgroundDrawable(backbg);
        back_rl.setBackground(new RippleDrawable(ColorStateList.valueOf(golecolor), backbg, null));


        // The backtheme flag picks white or the hint colour for the title.
        if(MyApplication.backtheme) {
            limited_tv.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            limited_tv.setTextColor(context.getResources().getColor(R.color.texthint));

        }
        int whichtheme = MyApplication.whichtheme;

        // Theme indexes 0 to 3 pick the sale text colour; any other value keeps the colour from
        // the layout.
        switch (whichtheme){
            case 0:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }

        leave_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Finishes the whole activity rather than only dismissing the dialog; the back
                 // button below just closes the dialog.
                 context.finish();

            }
        });

        back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

        cancel_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });

        learnmore_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
                buyactivity(-1,-1);
            }
        });


        // The bitmap is decoded once here and scaled later by the pre-draw listener.
        final Bitmap bitmap = ImageUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.limitedoff_back));


        root_rl.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                Display display = context.getWindowManager().getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                // Same target rule as the seasonal dialog: the root width, or the display height
                // for phones in landscape.
                int heightroot = root_rl.getWidth();
                if(width>height&&!MyApplication.ispad){
                    heightroot=height;
                }
                float v = (float) (heightroot- DateFormateHelper.dip2px(context,60)) / bitmap.getWidth();
                if (v != 0) {
                    Bitmap bitmap1 = ImageUtils.scaleBitmap(bitmap, v);
                    back_iv.setImageBitmap(bitmap1);
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
                    // Unlike the seasonal dialog, the window width is set directly to the target
                    // the bitmap was scaled to, and the height follows the content.
                    p.width= heightroot- DateFormateHelper.dip2px(context,60);
                    p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    alertDialog.getWindow().setAttributes(p);
                }

                root_rl.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        if(showsale){
            // The offer ends one day from now
            if(spHelper!=null) {
                // The stored value adds SPHelper's gettimemiutus() to the current epoch time plus
                // 24 hours (86,400,000 ms).
                spHelper.setShowlimiteddealtime(spHelper.gettimemiutus() + System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                Log.v("mtest", "aaaaass" + spHelper.gettimemiutus() + "  " + spHelper.showlimiteddealtime());
            }
            final TextView time_tv1=time_tv;
            // The countdown is built with 86,399,000 ms, one second under a day, which formats as
            // 23:59:59, so the HH field stays below 24.
            @SuppressLint("StaticFieldLeak") CountdownTimer mCountDown = new CountdownTimer(24L*60*60*1000-1000) {

                @SuppressLint("SimpleDateFormat")
                @SuppressWarnings("RedundantThrows")
                @Override
                public void onTick(long timeLeft) {
                    // Once the activity is finishing or destroyed, the countdown stops, so the
                    // views of a closing screen are never touched.
                    boolean on_create=(!context.isDestroyed()&&(!context.isFinishing()));
                    if(on_create) {
                        // Remaining time shown as HH:mm:ss
                        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss", Locale.US);
                        // Formatting in UTC makes a millisecond duration read as plain clock
                        // digits with no zone offset; for example, 3,661,000 ms gives 01:01:01.
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = new Date(timeLeft);
                        String hms = df.format(date);

                        // Posting through runOnUiThread updates the view on the UI thread,
                        // whatever thread calls onTick.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (time_tv1 != null) {
                                    time_tv1.setVisibility(View.VISIBLE);
                                    time_tv1.setText(hms + "");
                                }
                            }
                        });
                    } else {
                        cancel();
                    }
                }

                @Override
                public void onFinish() {

                }
            };
            // Ticking starts with no delay and repeats at the timer's own tick interval.
            mCountDown.scheduleAtFixedRate(mCountDown.task, 0L, mCountDown.tickInterval);
            // The countdown stops with the dialog.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mCountDown.cancel();
                }
            });
        }

        // Purchase mode hands back the sale text; leave mode hands back the time view, whose
        // countdown was never started.
        if(showsale) {
            return saleoff_tv;
        }

        return time_tv;
    }

    /**
     * Shows the festival dialog. On phones the window width is half the display height and the
     * scroll area is 70% of the display height, so a 2000px-tall display gives a 1000px-wide
     * window and a 1400px scroll view. The method returns null, so callers get no view from it.
     */
    public TextView showfestivalsdialog() {
        View view = context.getLayoutInflater().inflate(R.layout.festivaldialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        if(!context.isFinishing()) {
            alertDialog.show();
        }
        Display display = context.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
        if(MyApplication.ispad){
            p.width = DateFormateHelper.dip2px(context,420);
        }else {
            p.width = (int) (height * 0.5);
        }
        alertDialog.getWindow().setAttributes(p);

        int aphablue=context.getResources().getColor(R.color.goldaplhablue);
        int chrisgreen=context.getResources().getColor(R.color.chrisgreen);
        final int radius= DateFormateHelper.dip2px(context,20);
        int dip1= DateFormateHelper.dip2px(context,1);
        final TextView saleoff_tv=(TextView)view.findViewById(R.id.saleoff_tv);
        final ScrollView srcollview=(ScrollView)view.findViewById(R.id.srcollview);
        final RelativeLayout root_rl=(RelativeLayout) view.findViewById(R.id.root_rl);
        final ImageView chris_iv=view.findViewById(R.id.chris_iv);
        final RelativeLayout cancel_rl=view.findViewById(R.id.cancel_rl);
        final LinearLayout all_rl=view.findViewById(R.id.all_rl);
        // The content area gets a solid white fill, while the window background above stays
        // transparent.
        all_rl.setBackgroundColor(Color.WHITE);

        final ImageView cancel_iv=view.findViewById(R.id.cancel_iv);
        ViewGroup.LayoutParams layout=srcollview.getLayoutParams();
        layout.height=(int)(height*0.7);
        srcollview.setLayoutParams(layout);

        int whichtheme = MyApplication.whichtheme;

        // Same theme mapping as the limited offer: indexes 0 to 3 set the sale colour, and other
        // values keep the layout's colour.
        switch (whichtheme){
            case 0:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.blue_theme));
                break;
            case 1:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.orange_theme));
                break;
            case 2:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.green_theme));
                break;
            case 3:
                saleoff_tv.setTextColor(context.getResources().getColor(R.color.purple_theme));
                break;
        }

        Typeface mtf=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-MediumItalic.ttf");

        // The close icon dismisses the dialog; tapping outside also dismisses it, since
        // cancel-on-touch-outside is set.
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });
        return null;
    }


}
