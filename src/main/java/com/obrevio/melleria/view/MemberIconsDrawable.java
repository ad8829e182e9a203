/*
 * Draws a row of member avatars for a shared item. The constructor passes the space-separated ID
 * lists to initdata. If the shared list equals the full list, initdata marks the drawable to show
 * a single theme-colored "All" badge; otherwise it collects the known users to draw. draw then
 * paints up to eight circles, each the user's icon or a colored initial, and a "+N" count for the
 * rest.
 */
package com.obrevio.melleria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.helper.ImageUtils;

import java.util.ArrayList;

public class MemberIconsDrawable extends Drawable {
    private Context context;
    private Paint mPaint;
    private Rect mBounds;
    private Typeface typeface; //字体样式
    private boolean drawall;
    /**
     * Filled by initdata in the order IDs appear in shareemails; an ID listed twice yields two
     * entries.
     */
    private ArrayList<UserDao> drawusers=new ArrayList<>();
    private String shareemails;
    private String allemails;
    private ArrayList<UserDao> userDaos;
    private int between;

    public MemberIconsDrawable(Context context,String shareemails,String allemails,ArrayList<UserDao> userDaos) {
        this.context = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true); // 抗锯齿
        mBounds = new Rect();
        this.shareemails=shareemails;
        this.allemails=allemails;
        this.userDaos=userDaos;
       between=dip2px(context,8.0f);
        initdata();
    }

    private void initdata() {
        // The comparison is exact string equality, so the same IDs in another order or with other
        // spacing fall through to the per-user branch.
        if (shareemails.equals(allemails)){
            drawall=true;
        }else {
            drawall=false;
            // IDs must be separated by single spaces. shareemails is then rebuilt from the matched
            // IDs only, each followed by a space, so "a b x" with x unknown becomes "a b ".
            String[] mtemp=shareemails.split(" ");
            shareemails="";
            // keep only the shared IDs that belong to a known user
            for (int j=0;j<mtemp.length;j++){
                boolean isadd=false;
                for (int h=0;h<userDaos.size();h++){
                    if (mtemp[j].equals(userDaos.get(h).getUserID())){
                        isadd=true;
                        break;
                    }
                }
                if (!isadd){
                    continue;
                }else {
                    UserDao userDao=getuser(mtemp[j]);
                    drawusers.add(userDao);
                    shareemails=shareemails+userDao.getUserID()+" ";
                }

            }

        }
    }
    /**
     * Returns the last user whose ID matches, or null when none does; initdata calls it only after
     * confirming a match.
     */
    private UserDao getuser(String email){
        UserDao result=null;
        for (int i=0;i<userDaos.size();i++){
            if (userDaos.get(i).getUserID().equals(email)){
                result=userDaos.get(i);
            }
        }
        return result;
    }
    @Override
    public int getIntrinsicWidth() {
       return dip2px(context,48.0f);
    }

    @Override
    public int getIntrinsicHeight() {
        return dip2px(context,48.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // dip2px returns an int, so halving truncates: at density 2.625, 20dp is 53px and radius
        // is 26.
        float radius=dip2px(context,20.0f)/2;
        float top=dip2px(context,8.0f);
        float bottom=dip2px(context,26.0f);

        if (drawall){
            int backcolor = 0;
            int textcolor=0;
            // Theme values outside 0 to 3 leave both colors at 0, which is fully transparent, so
            // the badge draws invisibly.
            switch (MyApplication.whichtheme) {
                case 0:
                    textcolor=context.getResources().getColor(R.color.blue_theme);
                    backcolor = context.getResources().getColor(R.color.alphablue_theme);
                    break;
                case 1:
                    textcolor=context.getResources().getColor(R.color.orange_theme);
                    backcolor = context.getResources().getColor(R.color.alphaorange_theme);
                    break;
                case 2:
                    textcolor=context.getResources().getColor(R.color.green_theme);
                    backcolor = context.getResources().getColor(R.color.alphagreen_theme);
                    break;
                case 3:
                    textcolor = context.getResources().getColor(R.color.purple_theme);
                    backcolor = context.getResources().getColor(R.color.alphapurple_theme);
                    break;

                default:
                    break;
            }
            mPaint.setColor(backcolor);
            canvas.drawCircle(radius,top+radius, radius, mPaint);

            mPaint.setColor(textcolor);
            mPaint.setTextSize(dip2px(context,11.0f));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifts the baseline so the text's vertical center lands on the circle center: with
            // top -10 and bottom 3, textY is the center + 3.5.
            float textY = top+radius - fm.bottom/2 - fm.top/2;
            mPaint.setTypeface(typeface);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("All", radius, textY, mPaint);


        }else {
            String name;
            String initials;
            int colorText;
            int colorCal;
            boolean toomore=false;
            int loopsize=drawusers.size();
            // Only eight avatars are drawn; any beyond that are summarized by the "+N" label after
            // the loop.
            if (drawusers.size()>8){
                toomore=true;
                loopsize=8;
            }
            for (int i=0;i<loopsize;i++){
                UserDao user=drawusers.get(i);
                if (user.getUserIcon()!=null){
                    Bitmap root=ImageUtils.toCircleSizedBitmap(user.getUserIcon(),radius*2);
                    // Each slot advances by one diameter plus the 8dp gap, so slot i starts at x =
                    // i * (2 * radius + between).
                    canvas.drawBitmap(root,radius*2*i+between*i,top,mPaint);
                }else {
                    // The display name falls back to the email, then to "n" when both are missing
                    // or empty, so substring(0, 1) always has a character.
                    if (user.getUserName() == null) {
                        name = user.getUserEmail();
                    } else {
                        name = user.getUserName();
                    }
                    if (name == null || name.isEmpty()) {
                        name = "n";
                    }
                    initials = name.substring(0, 1).toUpperCase();
                    // The stored color index selects matching text and circle colors from the two
                    // MyApplication arrays, so it must be a valid index into both.
                    int coloridentity = user.getSetedshowcolor();
                    colorText = MyApplication.COLOR_RGB_TEXT[coloridentity];
                    colorCal = MyApplication.COLOR_RGB_CALEN[coloridentity];
                    mPaint.setColor(colorCal);
                    canvas.drawCircle(radius*2*i+between*i+radius,top+radius,radius, mPaint);

                    mPaint.setColor(Color.WHITE);
                    mPaint.setTextSize(dip2px(context,11.0f));
                    Paint.FontMetrics fm = mPaint.getFontMetrics();
                    float textY =top+radius - fm.bottom/2 - fm.top/2;
                    mPaint.setTypeface(typeface);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(initials,radius*2*i+between*i+radius,textY,mPaint);
                }
            }
            mPaint.setTextSize(dip2px(context,11.0f));
            mPaint.setTypeface(typeface);
            mPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float hight=fm.bottom;
            float down=fm.top;
            if (toomore){
                // backtheme picks a light or a dark gray for the count.
                if (MyApplication.backtheme) {
                    mPaint.setColor(Color.rgb(225, 225, 225));
                } else {
                    mPaint.setColor(Color.rgb(25, 25, 25));
                }
                // With 11 users the label reads "+3" and sits in the ninth slot.
                String num="+"+(drawusers.size()-loopsize);
                // Subtracting fm.bottom from the avatar row's bottom edge puts the text's descent
                // flush with the bottom of the circles.
                canvas.drawText(num,radius*2*loopsize+between*loopsize,radius*2+top-fm.bottom,mPaint);
            }
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
