/*
 * Draws a circular avatar: a coloured disc with a user's upper-cased initial, or "All" on a
 * theme-coloured disc, in one of several sizes chosen by iconStyle. bindUser or setinfo store the
 * text, colour index and style and invalidate, and onDraw reads that state back through a single
 * shared Paint. setImageBitmap instead shows a photo, ringed in backgroundColor when newUi is set,
 * and empties the text so onDraw draws only the image. Both constructors call initColors, which
 * sets backgroundColor and newUi from MyApplication flags, and resetColors can force the
 * background back to white.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ImageUtils;
import androidx.core.content.ContextCompat;

@RemoteViews.RemoteView
public class MyUserIcon extends AppCompatImageView {

    public final Context context;
    /**
     * Empty means onDraw paints nothing over the image; otherwise it holds "All" or the single
     * upper-case character set by bindUser or setinfo.
     */
    public String text;
    /**
     * Metrics for the text size last set, refreshed inside each drawing branch before the baseline
     * is worked out.
     */
    public Paint.FontMetrics fm = null;
    /**
     * One Paint reused by every draw, so each branch sets its own colour, text size and alignment
     * before drawing.
     */
    public final Paint paint = new Paint();
    public int colorIndex; // 用户颜色在 COLOR_RGB_CALEN 中的索引
    /**
     * Colour of the ring added around photos and, with newUi in style 3, of the outer disc behind
     * the user colour.
     */
    public int backgroundColor;
    /**
     * Picks disc and text size in onDraw; styles 1–5 and 8–12 draw, while 6 and any other value
     * draw nothing over the image.
     */
    public int iconStyle;
    /**
     * Copy of MyApplication.newUI taken when colours are set or reset; the "All" branch of onDraw
     * reads the live flag instead.
     */
    public boolean newUi;
    /**
     * Only style 5 reads this, where it raises the text size from 11dp to 16dp.
     */
    public boolean newArgument;

    public MyUserIcon(Context context) {
        super(context, null);
        this.text = "";
        this.context = context;
        initColors();
    }

    public MyUserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
        this.context = context;
        initColors();

    }

    /**
     * Dark theme with the new UI uses iapblackback, dark theme without it uses blackthemecard, and
     * the light theme uses white. Since this runs at construction, a later theme change reaches an
     * existing view only when this or resetColors runs again.
     */
    public final void initColors() {

        if (MyApplication.backtheme) {
            if (MyApplication.newUI){
                backgroundColor = ContextCompat.getColor(context, R.color.iapblackback);
            }else {
                backgroundColor = ContextCompat.getColor(context, R.color.blackthemecard);
            }

        } else {
            backgroundColor = ContextCompat.getColor(context, R.color.white);
        }
        newUi = MyApplication.newUI;
    }

    /**
     * Forces white whatever the theme, which changes the next photo ring and the style-3 outer
     * disc, while refreshing newUi.
     */
    public final void resetColors(){
        backgroundColor = ContextCompat.getColor(context, R.color.white);
        newUi = MyApplication.newUI;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 42dp at density 2.75 is 115.5,
     * plus 0.5 gives 116.
     */
    public static int dpToPx(Context context, float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * With showAll the user is not read, so it may be null, and colorIndex keeps its previous
     * value because the "All" disc is coloured from the theme.
     */
    public final void bindUser(UserSettings user, int iconStyle, boolean showAll) {

        if (showAll) {
            text = "All";
        } else {
            String name;
            // Falls back from user name to email, then to "n" when that is null or empty.
            if (user.getUserName() == null) {
                name = user.getUserEmail();
            } else {
                name = user.getUserName();
            }
            if (name == null || name.isEmpty()) {
                name = "n";
            }
            // Only the first character is kept and upper-cased, so a name starting with "k" shows
            // "K"; the "n" fallback ensures substring always has a character to take.
            text = name.substring(0, 1).toUpperCase();
            // Index into MyApplication.COLOR_RGB_CALEN; onDraw throws an index error if it lies
            // outside that array.
            colorIndex = user.getSetedshowcolor();
        }
        this.iconStyle = iconStyle;
        // Requests a redraw so onDraw picks up the new text, colour and style.
        this.invalidate();

    }

    /**
     * bindUser for the old UserDao rows: same initial, colour and style rules. A null user is
     * allowed only with showAll.
     */
    public final void setinfo(UserDao user, int iconStyle, boolean showAll) {
        if (showAll) {
            text = "All";
        } else {
            String name = user.getUserName() == null ? user.getUserEmail() : user.getUserName();
            if (name == null || name.isEmpty()) {
                name = "n";
            }
            text = name.substring(0, 1).toUpperCase();
            colorIndex = user.getSetedshowcolor();
        }
        this.iconStyle = iconStyle;
        this.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        int usercolor;
        // -1 packs to opaque white, which stays the text colour for user initials and for "All"
        // under the new UI; only the old-UI "All" branch replaces it.
        int textcolor = -1;
        // Any image is drawn first, so the disc and letter paint on top of it.
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        // "All" is coloured from MyApplication.whichtheme: 0 to 3 choose blue, orange, green or
        // purple, and any other value leaves colour 0, which is fully transparent.
        if (text.equals("All")) {
            if (MyApplication.newUI) {
                switch (MyApplication.whichtheme) {
                    case 0:
                        usercolor = getResources().getColor(R.color.newblue);
                        break;
                    case 1:
                        usercolor = getResources().getColor(R.color.neworange);
                        break;
                    case 2:
                        usercolor = getResources().getColor(R.color.newgreen);
                        break;
                    case 3:
                        usercolor = getResources().getColor(R.color.newpurple);
                        break;
                    default:
                        usercolor = 0;
                        break;
                }
            } else {
                // The old UI pairs the solid theme colour for the text with the matching alpha
                // theme colour for the disc.
                switch (MyApplication.whichtheme) {
                    case 0:
                        textcolor = getResources().getColor(R.color.blue_theme);
                        usercolor = getResources().getColor(R.color.alphablue_theme);
                        break;
                    case 1:
                        textcolor = getResources().getColor(R.color.orange_theme);
                        usercolor = getResources().getColor(R.color.alphaorange_theme);
                        break;
                    case 2:
                        textcolor = getResources().getColor(R.color.green_theme);
                        usercolor = getResources().getColor(R.color.alphagreen_theme);
                        break;
                    case 3:
                        textcolor = getResources().getColor(R.color.purple_theme);
                        usercolor = getResources().getColor(R.color.alphapurple_theme);
                        break;
                    default:
                        textcolor = 0;
                        usercolor = 0;
                        break;
                }
            }
        } else {
            // Any other text is a user initial, coloured from the palette entry chosen in bindUser
            // or setinfo.
            usercolor = MyApplication.COLOR_RGB_CALEN[colorIndex];
        }
        // Empty text, as left by setImageBitmap, skips all drawing so the photo is left bare.
        if (!text.equals("")) {
            if (iconStyle == 1) {
                paint.setColor(usercolor);
                // The disc spans dpToPx(42) from the view origin; at density 2.75 centre and
                // radius are 116 / 2 = 58 px, with integer division dropping any odd pixel.
                canvas.drawCircle(dpToPx(context, 42) / 2,
                        dpToPx(context, 42) / 2,
                        dpToPx(context, 42) / 2,
                        paint);
                paint.setColor(textcolor);
                paint.setTextSize(dpToPx(context, 20));
                fm = paint.getFontMetrics();
                paint.measureText(text);
                // These two values centre the text box vertically, giving y = H/2 - (top +
                // bottom)/2: with measured height 116, top -52 and bottom 14, baseLineY is 102 and
                // the baseline lands at 77.
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                // Align.CENTER makes x the text's horizontal midpoint, so the letter is centred on
                // getWidth()/2.
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 2) {
                paint.setColor(usercolor);
                // Here the dp value is the radius, not the diameter, giving a 34dp disc whose
                // radius is one pixel smaller.
                canvas.drawCircle(dpToPx(context, 17), dpToPx(context, 17), dpToPx(context, 17) - 1, paint);
                paint.setColor(textcolor);
                paint.setTextSize(dpToPx(context, 14));
                fm = paint.getFontMetrics();
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 3) {
                // Under the new UI a 22dp background-coloured disc is drawn first and a 20dp
                // user-colour disc over it, leaving a 1dp ring of backgroundColor.
                if(newUi){
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(dpToPx(context, 2));
                    paint.setColor(backgroundColor);
                    canvas.drawCircle(dpToPx(context, 22) / 2,
                            dpToPx(context, 22) / 2,
                            dpToPx(context, 22) / 2,
                            paint);
                    paint.setColor(usercolor);
                    canvas.drawCircle(dpToPx(context, 22) / 2,
                            dpToPx(context, 22) / 2,
                            dpToPx(context, 20) / 2,
                            paint);
                }else{
                    paint.setColor(usercolor);
                    canvas.drawCircle(dpToPx(context, 22) / 2,
                            dpToPx(context, 22) / 2,
                            dpToPx(context, 22) / 2,
                            paint);
                }

                paint.setColor(textcolor);

                paint.setTextSize(dpToPx(context, 11));
                fm = paint.getFontMetrics();
                paint.setColor(textcolor);
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 4) {
                paint.setColor(usercolor);
                // The dp value is again the radius, so this disc is 50dp across.
                canvas.drawCircle(dpToPx(context, 25), dpToPx(context, 25), dpToPx(context, 25), paint);
                paint.setColor(textcolor);
                paint.setTextSize(dpToPx(context, 15));
                paint.measureText(text);


                fm = paint.getFontMetrics();
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 5) {
                paint.setColor(usercolor);
                canvas.drawCircle(dpToPx(context, 25) / 2, dpToPx(context, 25) / 2, dpToPx(context, 25) / 2, paint);
                paint.setColor(textcolor);
                // newArgument keeps its value until setnewargument changes it; bindUser and
                // setinfo leave it alone.
                if(newArgument){
                    paint.setTextSize(dpToPx(context, 16));
                }else{
                    paint.setTextSize(dpToPx(context, 11));
                }

                paint.measureText(text);
                fm = paint.getFontMetrics();
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 6) {
                // 样式 6 不绘制文字头像
            } else if (iconStyle == 8) {
                paint.setColor(usercolor);
                canvas.drawCircle(dpToPx(context, 24) / 2, dpToPx(context, 24) / 2, dpToPx(context, 24) / 2, paint);
                paint.setColor(textcolor);
                paint.setTextSize(dpToPx(context, 11));
                fm = paint.getFontMetrics();
                paint.setColor(textcolor);
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 9) {
                paint.setColor(usercolor);
                canvas.drawCircle(dpToPx(context, 34) / 2,
                        dpToPx(context, 34) / 2,
                        dpToPx(context, 34) / 2,
                        paint);
                paint.setColor(textcolor);

                paint.setTextSize(dpToPx(context, 14));
                fm = paint.getFontMetrics();
                paint.setColor(textcolor);
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 10) {
                paint.setColor(usercolor);
                canvas.drawCircle(dpToPx(context, 20) / 2,
                        dpToPx(context, 20) / 2,
                        dpToPx(context, 20) / 2,
                        paint);
                paint.setColor(textcolor);

                paint.setTextSize(dpToPx(context, 11));
                fm = paint.getFontMetrics();
                paint.setColor(textcolor);
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 11) {
                //绘制
                paint.setColor(usercolor);
                // Same 42dp disc and 20dp text as style 1.
                canvas.drawCircle(dpToPx(context, 42) / 2,
                        dpToPx(context, 42) / 2,
                        dpToPx(context, 42) / 2,
                        paint);
                paint.setColor(textcolor);

                paint.setTextSize(dpToPx(context, 20));
                fm = paint.getFontMetrics();
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            } else if (iconStyle == 12) {

                paint.setColor(usercolor);
                canvas.drawCircle(dpToPx(context, 32) / 2,
                        dpToPx(context, 32) / 2,
                        dpToPx(context, 32) / 2,
                        paint);

                paint.setColor(textcolor);
                paint.setTextSize(dpToPx(context, 16));
                fm = paint.getFontMetrics();
                paint.setColor(textcolor);
                paint.measureText(text);
                float baseLineY = getMeasuredHeight() - fm.bottom;
                float top = fm.top;
                paint.setTypeface(null);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, getWidth() / 2, (baseLineY + top) / 2 - top, paint);
            }

        }

    }

    /**
     * 显示图片并清除文字
     *
     * @param bitmap Bitmap
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Under the new UI the photo is wrapped by ImageUtils.addCircleBorder in backgroundColor;
        // if that throws, the exception is dropped and the original bitmap is shown.
        try{
            if(newUi){
                Bitmap drawbitmap = ImageUtils.addCircleBorder(bitmap, backgroundColor);
                bitmap = drawbitmap;
            }
        }catch (Exception e){

        }
        super.setImageBitmap(bitmap);
        // Clearing text after the image is set makes onDraw skip disc and letter, so bindUser or
        // setinfo must run again to show an initial.
        text = "";
        invalidate();
    }

    /**
     * Does not invalidate, so the new size shows only on the next draw.
     */
    public void setnewargument(boolean newArgument){
        this.newArgument = newArgument;
    }
}
