/*
 * Draws a row of small user avatars for a space-separated list of user IDs, or a themed "All"
 * badge when that list equals the current user's ID. The constructor checks the requested IDs
 * against the supplied users and collects the matches into selectedUsers in request order. draw
 * then renders up to eight circles from left to right, each a circle-cropped Base64 icon or a
 * colored circle with the user's initial, followed by a "+N" count for the rest. All sizes come
 * from display density through dpToPx, and alpha and color filter requests are ignored.
 */
package app.calendar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.ImageUtils;

import java.util.ArrayList;

final public class AvatarStackDrawable extends Drawable {

    public final Paint paint;

    /**
     * Candidate users that the requested IDs are looked up in; draw reads only selectedUsers.
     */
    public final ArrayList<UserSettings> allUsers;
    /**
     * In the non-all case the constructor rebuilds this from the matched users, each ID followed
     * by a space; in the all case it keeps the value passed in.
     */
    public String userIds;

    /**
     * When true, draw shows the "All" badge instead of any avatars.
     */
    public boolean isAll;
    public final Context context;

    /**
     * Matched users in request order; an ID requested twice appears twice.
     */
    public final ArrayList<UserSettings> selectedUsers = new ArrayList<>();

    /**
     * Horizontal gap between avatar slots, 8 dp.
     */
    public final int iconGap;

    public AvatarStackDrawable (Activity context,String userIds,String selfUserID,ArrayList<UserSettings> allUsers){
        this.context=context;
        paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect();
        this.userIds = userIds;
        this.allUsers = allUsers;
        iconGap = dpToPx(context,8);
        // Exact string comparison: a list that contains selfUserID alongside other IDs does not
        // count as all.
        if(this.userIds.equals(selfUserID)){
            isAll=true;
        }else {
            isAll = false;
            // Requested IDs that match no user are dropped without error.
            String[] requestedIds = userIds.split(" ");
            this.userIds = "";
            for(int i = 0;i<requestedIds.length;i++){
                // The first pass only checks that the ID exists. The second loop fetches the user
                // and keeps the last match if several users share the ID.
                boolean notFound = true;
                for(int k = 0;k<allUsers.size();k++){
                    if(requestedIds[i].equals(allUsers.get(k).getUserID())){
                        notFound = false;
                        break;
                    }
                }
                if(notFound){
                    continue;
                }
                String idd = requestedIds[i];
                UserSettings user = null;
                for(int k = 0;k<allUsers.size();k++){
                    if(allUsers.get(k).getUserID().equals(idd)){
                        user = allUsers.get(k);
                    }
                }
                selectedUsers.add(user);
                // Example: a request of "a x b" with users a and b known gives selectedUsers [a,
                // b] and userIds "a b ".
                this.userIds = this.userIds+user.getUserID()+" ";
            }
        }
    }

    /**
     * Reports a 48 dp square, but drawing is not confined to it: avatar slot i starts at i × (20
     * dp + 8 dp).
     */
    @Override
    public final int getIntrinsicWidth() {
        return dpToPx(context, 48);
    }

    @Override
    public final int getIntrinsicHeight() {
        return dpToPx(context, 48);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 11 dp at density 2.75 is 30.25 + 0.5,
     * truncated to 30.
     */
    public static int dpToPx(Context context,float dp){
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // dpToPx returns an int, so the division by 2 is integer division before the value widens
        // to float. At density 2.75, 20 dp is 55 px and the radius becomes 27, not 27.5.
        float radius = dpToPx(context,20)/2;
        float centerX = radius;
        // Circles sit 8 dp below the top edge.
        float centerY = dpToPx(context,8)+radius;
        float textHeight = dpToPx(context,26);
        if(isAll){
            int fillColor = 0;
            int textColor = 0;
            // In the new UI the text is white and the fill follows the theme; an unknown
            // theme leaves the fill at 0, which is transparent.
            if (MyApplication.newUI) {
                switch (MyApplication.whichtheme) {
                    case 0:
                        fillColor = context.getResources().getColor(R.color.newblue);
                        textColor = Color.WHITE;
                        break;
                    case 1:
                        fillColor = context.getResources().getColor(R.color.neworange);
                        textColor = Color.WHITE;
                        break;
                    case 2:
                        fillColor = context.getResources().getColor(R.color.newgreen);
                        textColor = Color.WHITE;
                        break;
                    case 3:
                        fillColor = context.getResources().getColor(R.color.newpurple);
                        textColor = Color.WHITE;
                        break;
                    default:
                        textColor = Color.WHITE;
                        break;
                }
            } else {
                // In the old UI the fill is a translucent theme tint and the text is the matching
                // solid theme color. An unknown theme leaves both at 0, so neither the circle nor
                // the text is visible.
                if (MyApplication.whichtheme == 0) {
                    fillColor = context.getResources().getColor(R.color.alphablue_theme);
                    textColor = context.getResources().getColor(R.color.blue_theme);
                } else if (MyApplication.whichtheme == 1) {
                    fillColor = context.getResources().getColor(R.color.alphaorange_theme);
                    textColor = context.getResources().getColor(R.color.orange_theme);
                } else if (MyApplication.whichtheme == 2) {
                    fillColor = context.getResources().getColor(R.color.alphagreen_theme);
                    textColor = context.getResources().getColor(R.color.green_theme);
                } else if (MyApplication.whichtheme == 3) {
                    fillColor = context.getResources().getColor(R.color.alphapurple_theme);
                    textColor = context.getResources().getColor(R.color.purple_theme);
                }
            }
            paint.setColor(fillColor);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setColor(textColor);
            float textSize = dpToPx(context, 11);
            paint.setTextSize(textSize);
            // top is negative and bottom is positive, so the baseline formula below centers the
            // text's full height on centerY. For top -10 and bottom 3 the baseline lands at
            // centerY + 3.5.
            Paint.FontMetrics fm = paint.getFontMetrics();
            // 计算文本的基线位置，使其垂直居中
            float textY = centerY - fm.bottom / 2 - fm.top / 2;
            Typeface font = null;
            // A null typeface restores the default typeface.
            paint.setTypeface(font);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("All", centerX, textY, paint);
        }else {
            // At most eight avatars are drawn; the remaining count is shown as "+N".
            int maxUser = 8;
            int showUserSize = selectedUsers.size();
            boolean needShowMore = false;
            if(selectedUsers.size()>maxUser){
                showUserSize = maxUser;
                needShowMore = true;
            }
            for(int i = 0;i<showUserSize;i++){
                UserSettings um = selectedUsers.get(i);
                // Users with an icon string get their cropped image; users without one get an
                // initial on a colored circle.
                String imageurl = um.getUserIcon();
                if(imageurl!=null){
                    // If decoding yields null, nothing is drawn for this user, but the slot
                    // position stays reserved because it depends only on i.
                    Bitmap targetBitmap1 = ImageUtils.decodeBase64Bitmap(imageurl);
                    if(targetBitmap1!=null){
                        // Crop the centered square of the icon into a circle
                        int width = targetBitmap1.getWidth();
                        int height = targetBitmap1.getHeight();
                        float roundPx;
                        float srcRight;
                        float srcBottom;
                        float srcLeft;
                        if (width <= height) {
                            // A portrait or square icon uses its top square, starting at row 0.
                            roundPx = width / 2;
                            srcRight = width;
                            srcBottom = srcRight;
                            srcLeft = 0;
                        } else {
                            roundPx = height / 2;
                            srcLeft = (width - height) / 2;
                            srcBottom = height;
                            srcRight = width - srcLeft;
                            width = height;
                        }
                        Bitmap circleBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                        Canvas circleCanvas = new Canvas(circleBitmap);
                        Paint circlePaint = new Paint();
                        Rect src = new Rect((int) srcLeft, 0, (int) srcRight, (int) srcBottom);
                        Rect dst = new Rect(0, 0, (int) srcBottom, (int) srcBottom);
                        RectF dstF = new RectF(dst);
                        circlePaint.setAntiAlias(true);
                        circleCanvas.drawARGB(0, 0, 0, 0);
                        circlePaint.setColor(0xFF424242);
                        circleCanvas.drawRoundRect(dstF, roundPx, roundPx, circlePaint);
                        // A rounded rectangle whose corner radius is half its side is a filled
                        // circle. SRC_IN then keeps the icon's pixels only inside that circle and
                        // leaves the corners transparent.
                        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        circleCanvas.drawBitmap(targetBitmap1, src, dst, circlePaint);
                        // The scale argument is the slot diameter over the circle's side, for
                        // example 54 / 200 = 0.27 for a 200 px circle and a 27 px radius.
                        targetBitmap1 = ImageUtils.scaleBitmap(circleBitmap,2*radius/circleBitmap.getWidth());
                    }
                    // Slot i starts at i × (diameter + gap). With radius 27 and a 22 px gap, the
                    // third slot (i = 2) begins at 108 + 44 = 152.
                    float left = radius * 2 * i+iconGap*i;
                    int top = dpToPx(context,8);
                    if(targetBitmap1!=null){
                        canvas.drawBitmap(targetBitmap1,left,top,paint);
                    }
                }else {
                    String userName=null;
                    // Falls back from name to email, and to "n" when the chosen value is null or
                    // empty, so substring(0, 1) always has a character. An empty but non-null name
                    // does not fall back to email.
                    if(um.getUserName()==null){
                        userName = um.getUserEmail();
                    }else {
                        userName = um.getUserName();
                    }
                    if(userName==null || userName.isEmpty()){
                        userName = "n";
                    }
                    String initialString = userName.substring(0, 1).toUpperCase();
                    // The user's color setting indexes the shared color tables and must be within
                    // their bounds.
                    int settedshowcolor = um.getSetedshowcolor();
                    int circleColor = MyApplication.COLOR_RGB_CALEN[settedshowcolor];
                    int textColor = MyApplication.COLOR_RGB_TEXT[settedshowcolor];
                    paint.setColor(circleColor);
                    float left = radius * 2 * i+iconGap*i;
                    int top = dpToPx(context,8);
                    canvas.drawCircle(left+radius,top+radius,radius,paint);
                    // The initial is drawn in white regardless of the table colors.
                    paint.setColor(Color.WHITE);
                    float textSize = dpToPx(context, 11);
                    paint.setTextSize(textSize);
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // 计算文本的基线位置，使其垂直居中
                    float textY = top+radius - fm.bottom / 2 - fm.top / 2;
                    Typeface font = null;
                    paint.setTypeface(font);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(initialString, left+radius, textY, paint);
                }
            }
            // "+N" uses the initials' text size, left-aligned at the slot's start.
            paint.setTextSize(dpToPx(context, 11));
            paint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm= paint.getFontMetrics();
            // baseY is minus the descent, so adding it to the circles' bottom puts the lowest
            // point of the "+N" text on that edge.
            float baseY = -fm.bottom;

            if(needShowMore){
                // Light grey when backtheme is set, otherwise near-black.
                if(MyApplication.backtheme){
                    paint.setColor(Color.rgb(225,225,225));
                }else {
                    paint.setColor(Color.rgb(25,25,25));
                }
                // Example: 11 selected users draw eight avatars followed by "+3".
                String extraStr = "+"+(selectedUsers.size()-maxUser);
                // The count starts at the left edge of slot index 8, just after the eighth avatar.
                float left = 2*radius*maxUser+iconGap*maxUser;
                float top = dpToPx(context,8);
                top = top+2*radius;
                canvas.drawText(extraStr,left,top+baseY,paint);
            }
        }
    }

    /**
     * Alpha and color filter requests have no effect on what draw paints.
     */
    @Override
    public final void setAlpha(int alpha) {

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {

    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because the area around and between the circles stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

}
