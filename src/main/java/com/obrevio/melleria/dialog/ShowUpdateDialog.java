/*
 * Shows a themed, tappable update prompt by inflating a custom layout into an AlertDialog. It
 * colours the title, body text and update button from the global theme flags in MyApplication,
 * then wires two buttons. Cancel only dismisses. The update button dismisses and opens this app's
 * store listing, in the store app when its package is installed and in a browser otherwise. After
 * layout, a one-shot pre-draw listener scales the header image to the root layout's measured width
 * and resizes the dialog window to match the scaled bitmap.
 */
package com.obrevio.melleria.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;

import java.util.List;

public class ShowUpdateDialog {

	
	 private Activity context;
	 private Typeface typeface;

	public ShowUpdateDialog(Activity context) {
		super();
		
		this.context = context;
		// The font is read from assets once per instance and reused on every showdialog() call.
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
		
	}

	@SuppressLint("NewApi")
	public void showdialog() {
		LayoutInflater inflater = context.getLayoutInflater(); 
		View updateview=inflater.inflate(R.layout.showupdatedialog,null);
		
		
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
        alertDialog.setView(updateview);
		  
		   final AlertDialog alertDialog2=alertDialog.create();
		   
		   alertDialog2.setCanceledOnTouchOutside(true);
		   // The window exists only after show(), so the background and size changes made through
		   // getWindow() must come after this call.
		   alertDialog2.show();
		   
		   // A transparent window background lets the layout's own shapes and image form the
		   // visible edges of the dialog.
		   alertDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		   
	      
		WindowManager.LayoutParams params =alertDialog2.getWindow().getAttributes();
		  // Tablets get a fixed width from dip2px(420) and phones stretch to the screen width;
		  // height wraps content in both cases until the pre-draw listener replaces both values.
		  if (MyApplication.ispad) {
			params.width=DateFormateHelper.dip2px(context, 420);
			params.height = LayoutParams.WRAP_CONTENT;
		}else{
			params.width=LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.WRAP_CONTENT;
		}
	     alertDialog2.getWindow().setAttributes(params);
	     final RelativeLayout rl=(RelativeLayout) updateview.findViewById(R.id.rl);
		final ImageView update_iv=(ImageView) updateview.findViewById(R.id.update_iv);
		TextView titleTv = (TextView) updateview.findViewById(R.id.title_tv);
		RelativeLayout updateLayout = (RelativeLayout) updateview.findViewById(R.id.update_rl);
		LinearLayout layout2 = (LinearLayout) updateview.findViewById(R.id.update_lin);
		RelativeLayout cancelLayout = (RelativeLayout) updateview.findViewById(R.id.cancel_rl);
		
		TextView contextTv = (TextView) updateview.findViewById(R.id.context_tv);
		
		 int cornerRadius=DateFormateHelper.dip2px(context, 10);
		 int solidWidth=DateFormateHelper.dip2px(context, 1);
		  // Colours start at 0, and a whichtheme outside 0 to 3 leaves them there, which as an
		  // ARGB int is fully transparent.
		  int backcolor=0;
		  int selectcolor=0;
		  int textcolor=0;
		 // backtheme selects the dark image and dark colour set. whichtheme then picks one of four
		 // pairs: backcolor fills the title text and the button, and selectcolor tints the ripple.
		 if (MyApplication.backtheme) {
			 update_iv.setImageResource(R.drawable.updateblack_iv);
			 textcolor=context.getResources().getColor(R.color.updatecontextcolor);
			int whichtheme=MyApplication.whichtheme;
			if (whichtheme==0) {
				selectcolor=context.getResources().getColor(R.color.goldaplhadarkblue);	
				backcolor=context.getResources().getColor(R.color.blackblue_theme);
			} else if (whichtheme==1) {
				selectcolor=context.getResources().getColor(R.color.goldaplhadarkorange);
				backcolor=context.getResources().getColor(R.color.blackorange_theme);
			} else if (whichtheme==2) {
				selectcolor=context.getResources().getColor(R.color.goldaplhadarkgreen);	
				backcolor=context.getResources().getColor(R.color.blackgreen_theme);
			} else if (whichtheme==3) {
				selectcolor=context.getResources().getColor(R.color.goldaplhadarkpurple);
				backcolor=context.getResources().getColor(R.color.blackpurple_theme);
			}
		} else {		
			update_iv.setImageResource(R.drawable.update_iv);
			textcolor=context.getResources().getColor(R.color.tasks_gray);
			int whichtheme=MyApplication.whichtheme;
			if (whichtheme==0) {
				selectcolor=context.getResources().getColor(R.color.goldaplhablue);
				backcolor=context.getResources().getColor(R.color.blue_theme);
			} else if (whichtheme==1) {
				selectcolor=context.getResources().getColor(R.color.goldaplhaorange);
				backcolor=context.getResources().getColor(R.color.orange_theme);
			} else if (whichtheme==2) {
				selectcolor=context.getResources().getColor(R.color.goldaplhagreen);
				backcolor=context.getResources().getColor(R.color.green_theme);
			} else if (whichtheme==3) {
				selectcolor=context.getResources().getColor(R.color.goldaplhapurple);
				backcolor=context.getResources().getColor(R.color.purple_theme);
			}
		}
		
		 titleTv.setTypeface(typeface);

		  titleTv.setTextColor(backcolor);
		  
		  
		 contextTv.setTextColor(textcolor);
	
	

	 
	     // Every state, including the empty default set, maps to the same rounded rectangle, so
	     // the button looks the same when focused, selected or pressed; visible feedback comes
	     // only from the ripple.
	     StateListDrawable sld = new StateListDrawable();
	     GradientDrawable sd = new GradientDrawable();
	     sd.setShape(GradientDrawable.RECTANGLE);
	     sd.setStroke(solidWidth	, backcolor);
	     sd.setColor(backcolor);
	     // The eight values are four corners, each with an x and a y radius, all set to the same
	     // cornerRadius.
	     sd.setCornerRadii(new float[]{cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius,cornerRadius});

	    

	     sld.addState(new int[] {android.R.attr.state_focused},
	             sd);
	     sld.addState(new int[] {
	                     android.R.attr.state_selected },
	             sd);
	     sld.addState(
	             new int[] {
	                     android.R.attr.state_pressed,
	                     -android.R.attr.state_selected },
	             sd);
	     sld.addState(
	             new int[] {
	                     android.R.attr.state_pressed,
	                     android.R.attr.state_selected },
	             sd);
	     sld.addState(new int[] {}, sd);
	       updateLayout.setBackgroundDrawable(sld);
	     
	       // The ripple draws selectcolor over sld as its content; with a null mask it is bounded
	       // by that content. Setting it replaces the background assigned on the line before.
	       RippleDrawable rippleDrawable = new RippleDrawable(ColorStateList.valueOf(selectcolor), sld, null);
 
        	updateLayout.setBackground(rippleDrawable);
	       

	     
	   	
	cancelLayout.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		if (alertDialog2!=null) {
			alertDialog2.dismiss();
		}
	}
});
	
	updateLayout.setOnClickListener(new OnClickListener() {
	@Override
	public void onClick(View v) {
		if (alertDialog2!=null) {
			alertDialog2.dismiss();
		}
	  PackageManager pm = context.getPackageManager();
		// Scans every installed app for the store package; info stays null when no entry matches.
		List<ApplicationInfo> list = pm.getInstalledApplications(0);
		int size = list.size();
		ApplicationInfo info = null;
		for (int i = 0; i < size; i++) {
			String appName = list.get(i).packageName;
			if (appName.equals("com.android.vending")) {
				info = list.get(i);
			}
		}
     // When the store app is present, the market: URI is pinned to it with setPackage. Otherwise
     // the https store page goes to whatever app handles web links.
     if (info !=null) {
    	 Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse("market://details?id=" + "com.obrevio.melleria"+"&hl=en"));
         intent.setPackage(info.packageName);
         context.startActivity(intent);
     }else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.melleria"));
			context.startActivity(intent);
		}
	}
});

	    
	   	 // Loads the same drawable already set on update_iv, chosen by the same backtheme test, as
	   	 // a Bitmap that can be scaled once the width is known.
	   	 final Bitmap bitmap =ImageUtils.drawableToBitmap(MyApplication.backtheme ? context.getResources().getDrawable(R.drawable.updateblack_iv):context.getResources().getDrawable(R.drawable.update_iv)) ;
	   	Log.v("mtest", "aaaaaas   bitmap"+bitmap.getWidth()+"   "+bitmap.getHeight());
		// Once the layout is measured, scale the image to its width and size the window to match
		rl.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				Log.v("mtest", "aaaaaas"+rl.getWidth()+"   "+rl.getHeight());
				 // The listener removes itself on its first call so the rescale runs once; if it
				 // stayed, every frame would rescale the image and resize the window again.
				 rl.getViewTreeObserver().removeOnPreDrawListener(this);  
				       
				 // Fits the image to the measured root width. For example, a root 900 px wide and
				 // a 600 x 400 bitmap give a scale of 1.5 and a 900 x 600 result.
				 float scale =  ((float) rl.getWidth())/bitmap.getWidth();
				
				 // scale is 0 only while rl has no width, and in that case the image and the
				 // window keep their earlier sizes.
				 if (scale!=0) {
					 Bitmap bitmapScale = ImageUtils.scaleBitmap(bitmap, scale);
					 Log.v("mtest", "aaaaaas   bitmapscale"+bitmapScale.getWidth()+"   "+bitmapScale.getHeight()+"  "+scale);
				 
					 update_iv.setImageBitmap(bitmapScale);
					 alertDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					 WindowManager.LayoutParams params =alertDialog2.getWindow().getAttributes();
					
				      {
						// The window takes the exact size of the scaled bitmap, overriding the
						// width and height set just after show().
						params.width=bitmapScale.getWidth();
						params.height = bitmapScale.getHeight();
						
					}
				     alertDialog2.getWindow().setAttributes(params);
				 
				 }
			// Returning false cancels this drawing pass, so the next frame is drawn with the new
			// image and window size.
			return false;
			}
			});
	   		
	   
	}
	   
}
