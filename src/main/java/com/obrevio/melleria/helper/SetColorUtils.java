/*
 * Tints icon drawables with a PorterDuff SRC_IN filter, using one stored color and one stored
 * context. Most public methods do three things. They pick a color resource from
 * MyApplication.backtheme, and a few also use MyApplication.whichtheme. They overwrite both fields
 * with that color and the given context. Then they run a fixed list of drawable ids through
 * setdrawablecolor(int) and drop the returned drawables. Because every such call overwrites the
 * fields, a later setdrawablecolor(int) or getDrawablewithcolor call on the same instance uses
 * whatever color the most recent method chose. The two-argument constructor and the three-argument
 * setdrawablecolor skip the theme choice and use the color they are given.
 */
package com.obrevio.melleria.helper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;

public class SetColorUtils {
    /**
     * Packed color int read by setdrawablecolor(int) and getDrawablewithcolor. It holds the last
     * color chosen by a constructor or set method, and it is 0 after the no-argument constructor.
     */
    private int color;
    /**
     * Source of resources for the one-argument tint methods, which read it from this field rather
     * than taking a parameter.
     */
    private Context context;
/**
 * Leaves color at 0 and context null. setdrawablecolor(int) and getDrawablewithcolor throw
 * NullPointerException on such an instance until a method that takes a Context has stored one.
 */
public SetColorUtils(){

}
/**
 * Stores the color as given, so tinting ignores the theme flags until a set method overwrites it.
 */
public  SetColorUtils(Context context, int color){
    this.color=color;
    this.context=context;
}
    /**
     * Picks blackthemetextcolor when backtheme is true and signin_user_bg otherwise. Most of the
     * set methods below reuse this text-color pair.
     */
    public  SetColorUtils(Context context){
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
    }
    /**
     * Loads a drawable from the stored context and sets an SRC_IN filter on it, which keeps the
     * icon's alpha shape and fills it with the stored color. No mutate() is called, so the filter
     * is set on state this instance may share with other drawables loaded from the same resource.
     */
    public Drawable setdrawablecolor(int date_iv){
        Drawable event_dateiv=context.getResources().getDrawable(date_iv);
        event_dateiv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return event_dateiv;
    }
    /**
     * Reads only its arguments and not the fields, so it works after the no-argument constructor
     * and leaves the stored color unchanged. setmianicon relies on this to tint three icons with a
     * color other than the field's.
     */
    public Drawable setdrawablecolor(Context context,int date_iv,int color){
        Drawable event_dateiv=context.getResources().getDrawable(date_iv);
        event_dateiv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return event_dateiv;
    }
    /**
     * Takes the same steps as setdrawablecolor(int): a newly loaded drawable tinted with the
     * stored color, for callers that use the result.
     */
    public Drawable getDrawablewithcolor(int res){
        Drawable drawable=context.getResources().getDrawable(res);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Applies the text-color pair to the eleven event-editor icons. The returned drawables are
     * discarded, so any visible effect can only come through state the loaded drawables share with
     * other instances of the same resource.
     */
    public  void seteventiconcolorfilter(Context context){
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        // Must be stored before the calls below, because setdrawablecolor(int) reads the field and
        // not the parameter.
        this.context=context;

         setdrawablecolor(R.drawable.event_calendar);
         setdrawablecolor(R.drawable.event_location);
         setdrawablecolor(R.drawable.event_date);
         setdrawablecolor(R.drawable.event_invite);
         setdrawablecolor(R.drawable.event_color);
         setdrawablecolor(R.drawable.event_notification);
         setdrawablecolor(R.drawable.contactemail);
         setdrawablecolor(R.drawable.event_repeat);
         setdrawablecolor(R.drawable.event_note);
         setdrawablecolor(R.drawable.private_iv);
         setdrawablecolor(R.drawable.public_iv);

    }
    /**
     * Applies the text-color pair to the single passpoint icon.
     */
    public void setpasswordicon(Context context){
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor(R.drawable.passpoint);
    }

    /**
     * Applies the text-color pair to four task icons, three of which the event methods also tint
     * with the same pair.
     */
    public void settaskiconcolorfilter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.contactemail);
        setdrawablecolor( R.drawable.tasks_list);
        setdrawablecolor( R.drawable.event_notification);
        setdrawablecolor( R.drawable.event_note);
    }

    /**
     * Applies the text-color pair to nine event-detail icons, including the edit, export and share
     * actions.
     */
    public void seteventdetailsiconcolorfilter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.event_invite);
        setdrawablecolor( R.drawable.contactemail);
        setdrawablecolor( R.drawable.event_notification);
        setdrawablecolor( R.drawable.event_note);
        setdrawablecolor( R.drawable.private_iv);
        setdrawablecolor( R.drawable.public_iv);
        setdrawablecolor( R.drawable.event_edit);
        setdrawablecolor( R.drawable.event_export);
        setdrawablecolor( R.drawable.event_share);
    }


    /**
     * Applies the text-color pair to the contact-screen icons, some of which are shared with the
     * event screens.
     */
    public void setcontactconcolorfilter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;

        setdrawablecolor( R.drawable.event_location);
        setdrawablecolor( R.drawable.contact_organi);
        setdrawablecolor( R.drawable.contact_phone);
        setdrawablecolor( R.drawable.contactemail);
        setdrawablecolor( R.drawable.event_invite);
        setdrawablecolor( R.drawable.event_location);
        setdrawablecolor( R.drawable.contact_name);
        setdrawablecolor( R.drawable.event_note);

    }

    /**
     * Uses the inverse pairing: white when backtheme is true and blacktheme otherwise.
     * setcancelback, setbackback, setsearchimageback, setcropimageback and setsearchback use the
     * same rule.
     */
    public void seteventtoolbarcolor(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }

        this.context=context;
        setdrawablecolor( R.drawable.mobback);
        setdrawablecolor( R.drawable.mobdelete);
        setdrawablecolor( R.drawable.exporte_iv);
    }

    /**
     * Applies the text-color pair to four note icons.
     */
    public void setnoteiconcolorfilter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.contactemail);
        setdrawablecolor( R.drawable.private_iv);
        setdrawablecolor( R.drawable.notedate);
        setdrawablecolor( R.drawable.public_iv);
    }

    /**
     * Applies the text-color pair to comment_iv and today_cancel. setmianicon tints both of these
     * with white or blacktheme instead.
     */
    public void settodayiconcolorfilter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.comment_iv);
        setdrawablecolor( R.drawable.today_cancel);
    }
    /**
     * Applies the white/blacktheme pair to mobcancelback only. setbackback adds mobback to the
     * same call.
     */
    public void setcancelback(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }
        this.context=context;
        setdrawablecolor( R.drawable.mobcancelback);
    }

    public void setbackback(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }

        this.context=context;

        setdrawablecolor( R.drawable.mobcancelback);
        setdrawablecolor( R.drawable.mobback);
    }
    /**
     * Ignores backtheme and always uses white, so mobcancelback is white on either theme.
     */
    public void setbackwhite(Context context) {

            color=context.getResources().getColor(R.color.white);

        this.context=context;
        setdrawablecolor( R.drawable.mobcancelback);
    }
    /**
     * Pairs white on the dark theme with tasks_gray otherwise, across the seven recipe-detail
     * action icons.
     */
    public void setrecipedetials(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.tasks_gray);
        }

        this.context=context;
        setdrawablecolor( R.drawable.addtoevent_iv);
        setdrawablecolor( R.drawable.addtoshopping_iv);
        setdrawablecolor( R.drawable.favarite_liv);

        setdrawablecolor( R.drawable.sharerecipe_iv);
        setdrawablecolor( R.drawable.state_iv);

        setdrawablecolor( R.drawable.editrecipe);
        setdrawablecolor( R.drawable.deleterecipe);

    }

    /**
     * Uses the same white/tasks_gray pair as setrecipedetials, but only for sharerecipe_iv.
     */
    public void seturlrecipe(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.tasks_gray);
        }
        this.context=context;
        setdrawablecolor( R.drawable.sharerecipe_iv);
    }

    /**
     * Applies the text-color pair to the four recipe-form icons.
     */
    public void setrecipeactivity(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.recipe_source);
        setdrawablecolor( R.drawable.recipe_desc);
        setdrawablecolor( R.drawable.recipe_title);
        setdrawablecolor( R.drawable.presort_iv);
    }

    /**
     * Uses two colors at once. The local color shadows the field and gets white or blacktheme from
     * backtheme, while this.color gets the accent for whichtheme. The four main_ icons take the
     * field's color through setdrawablecolor(int), and sanjiao, comment_iv and today_cancel take
     * the local color through the three-argument overload. Example: backtheme true and whichtheme
     * 2 give the main_ icons blackgreen_theme and the other three white.
     */
    public void setmianicon(Context context) {
        int color;
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }
        if (MyApplication.backtheme){
            // Indices 0, 1, 2 and 3 select blue, orange, green and purple, with the cases listed
            // out of order. Any other index matches no case, and this.color keeps what it held
            // before the call.
            switch (MyApplication.whichtheme){
                case 0:
                    this.color=context.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 2:
                    this.color=context .getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 1:
                    this.color=context.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 3:
                    this.color=context.getResources().getColor(R.color.blackpurple_theme);
                    break;

            }
        }else
        {
            // Uses the same index mapping with the light-theme accent resources.
            switch (MyApplication.whichtheme){
                case 0:
                    this.color=context.getResources().getColor(R.color.blue_theme);
                    break;
                case 2:
                    this.color=context .getResources().getColor(R.color.green_theme);
                    break;
                case 1:
                    this.color=context.getResources().getColor(R.color.orange_theme);
                    break;
                case 3:
                    this.color=context.getResources().getColor(R.color.purple_theme);
                    break;

            }
        }



       // Must be stored before the four one-argument calls below, which read the field.
       this.context=context;
        setdrawablecolor( R.drawable.main_setting_bai);
        setdrawablecolor( R.drawable.main_search_bai);
        setdrawablecolor( R.drawable.main_faq_bai);
        setdrawablecolor( R.drawable.main_share_bai);
        // Passes the local color explicitly, because the field now holds the accent and the
        // one-argument overload would apply that instead.
        setdrawablecolor( context,R.drawable.sanjiao,color);
        setdrawablecolor( context,R.drawable.comment_iv,color);
        setdrawablecolor( context,R.drawable.today_cancel,color);
    }
    public void setsearchimageback(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }
        this.context=context;
        setdrawablecolor( R.drawable.mobcancelback);
        setdrawablecolor( R.drawable.done_iv);
        setdrawablecolor( R.drawable.mobback);
    }
    public void setcropimageback(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }
        this.context=context;
        setdrawablecolor( R.drawable.mobcancelback);
        setdrawablecolor( R.drawable.done_iv);
    }

    public void setsearchback(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.white);
        }else
        {
            color=context.getResources().getColor(R.color.blacktheme);
        }
        this.context=context;
        setdrawablecolor( R.drawable.mobback);
        setdrawablecolor( R.drawable.searchcancel);

        setdrawablecolor( R.drawable.done_iv);
    }

    /**
     * Tints the title-bar and list-action icons with the whichtheme accent, using the same index
     * mapping as setmianicon. For an index outside 0 to 3 no case matches, so color keeps whatever
     * the previous call or constructor left and the icons get that.
     */
    public void setactionbaricon(Context context) {
        if (MyApplication.backtheme){
            switch (MyApplication.whichtheme){
                case 0:
                    color=context.getResources().getColor(R.color.blackblue_theme);
                    break;
                case 2:
                    color=context .getResources().getColor(R.color.blackgreen_theme);
                    break;
                case 1:
                    color=context.getResources().getColor(R.color.blackorange_theme);
                    break;
                case 3:
                    color=context.getResources().getColor(R.color.blackpurple_theme);
                    break;

            }
        }else
        {
            switch (MyApplication.whichtheme){
                case 0:
                    color=context.getResources().getColor(R.color.blue_theme);
                    break;
                case 2:
                    color=context .getResources().getColor(R.color.green_theme);
                    break;
                case 1:
                    color=context.getResources().getColor(R.color.orange_theme);
                    break;
                case 3:
                    color=context.getResources().getColor(R.color.purple_theme);
                    break;

            }
        }
        this.context=context;
        setdrawablecolor( R.drawable.title_today);
        setdrawablecolor( R.drawable.title_sort);
        setdrawablecolor( R.drawable.title_sync);
        setdrawablecolor( R.drawable.title_action);
        setdrawablecolor( R.drawable.title_sorttask);
        setdrawablecolor( R.drawable.title_main_back);
        setdrawablecolor( R.drawable.com_enable);
        setdrawablecolor( R.drawable.uncom_enable);
        setdrawablecolor( R.drawable.delete_enable);
    }

    /**
     * Applies the text-color pair to comment_iv alone.
     */
    public void setmemoadapter(Context context) {
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.comment_iv);
    }
    /**
     * Applies the text-color pair to the four birthday-screen icons.
     */
    public void setbirthdayiconcolorfilter(Context context){
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);
        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.event_date);
        setdrawablecolor( R.drawable.event_notification);
        setdrawablecolor( R.drawable.contactemail);
        setdrawablecolor( R.drawable.event_note);
    }
    /**
     * Applies the text-color pair to the five anniversary-screen icons.
     */
    public void setannivericoncolorfilter(Context context){
        if (MyApplication.backtheme){
            color=context.getResources().getColor(R.color.blackthemetextcolor);

        }else
        {
            color=context.getResources().getColor(R.color.signin_user_bg);
        }
        this.context=context;
        setdrawablecolor( R.drawable.event_date);
        setdrawablecolor( R.drawable.event_invite);
        setdrawablecolor( R.drawable.contactemail);

        setdrawablecolor( R.drawable.event_notification);
        setdrawablecolor( R.drawable.event_note);
    }
}
