/*
 * Shows one event's details in a full-width popup: title, location, description, time and repeat
 * rule. Empty location or description rows are hidden, and so is the repeat row for one-time
 * events. Phone numbers in the description become underlined taps that open the dialer. Web
 * addresses become links, but only if some installed app can open them. While the popup is open,
 * the activity window is dimmed to alpha 0.6, and dismiss() restores it to 1.
 */
package com.obrevio.melleria.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.MemoPattersDao;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.EditEventHelper;
import com.obrevio.melleria.helper.SPHelper;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class EventDetailsPopupWindow extends PopupWindow {

    private Activity context;
    private View view;
    private RelativeLayout paddingtop_rl;
    private TextView details_title;
    private TextView details_location;
    private RelativeLayout desc_rl;
    private TextView details_desc;
    private TextView details_time;
    private TextView details_repeat;
    private EventDao eventDao;
    private TextView notify_tv;
    private SPHelper spHelper;
    private TimeZone timeZone;

    public EventDetailsPopupWindow(Activity context, EventDao eventDao){
        super(context);
        this.context=context;
        this.eventDao=eventDao;
        // The popup's view comes from the eventdetailspop layout, inflated without a parent and
        // used as the content view.
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= layoutInflater.inflate(R.layout.eventdetailspop,null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.touming));
        setOutsideTouchable(true);
        update();
        setTouchable(true);
        setFocusable(true);
        // This dims the whole activity window behind the popup until dismiss() resets it.
        backgroundAlpha(0.6f);
        spHelper = SPHelper.getInstance(context);
        // The time zone must be read before initdata(), which uses it for the time and repeat
        // texts; initviews() must run first so the view fields are set.
        timeZone = spHelper.getTimeZone();
        initviews();
        initdata();
        setAnimationStyle(R.style.AnimBottom);

    }

    private void initviews(){
        details_title =(TextView) view.findViewById(R.id.details_title);
        details_location=(TextView) view.findViewById(R.id.details_location);
        desc_rl=(RelativeLayout) view.findViewById(R.id.desc_rl);
        details_desc=(TextView) view.findViewById(R.id.details_desc);
        details_time=(TextView) view.findViewById(R.id.details_time) ;
        details_repeat=(TextView) view.findViewById(R.id.details_repeat);
    }

    private void initdata(){
        details_title.setText(eventDao.getTitle());
        // A null or empty location hides the location row.
        if((eventDao.getWhere()==null)||eventDao.getWhere().equals("")){
            details_location.setVisibility(View.GONE);
        }else {
            details_location.setVisibility(View.VISIBLE);
            details_location.setText(eventDao.getWhere());
        }
        if ((eventDao.getContent()==null)||eventDao.getContent().equals("")){
            desc_rl.setVisibility(View.GONE);
        }else {
            desc_rl.setVisibility(View.VISIBLE);
            details_desc.setText(eventDao.getContent());
            // setlinks() runs only here, where the content is known to be non-empty.
            setlinks();
        }
        // All-day events are laid out in UTC; all other events use the time zone stored in the
        // user's preferences.
        GregorianCalendar start = new GregorianCalendar(timeZone);
        if (eventDao.getRepeatIsAllDay()==1){
            start.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        start.setTimeInMillis(eventDao.getRepeatStartTime());
        // The exact string "one time event" marks a non-repeating event and hides the repeat row.
        if (eventDao.getRepeat().equals("one time event")){
            details_repeat.setVisibility(View.GONE);
        }else {
            details_repeat.setVisibility(View.VISIBLE);
            // The start time is passed in so the repeat rule text can be built relative to it.
            details_repeat.setText(EditEventHelper.getRule2Show(context,eventDao.getRepeat(), start, true, timeZone));
        }
        details_time.setText(DateFormateHelper.getdetailstime(context,eventDao, timeZone));
        eventDao.getDataauserID();
    }

    private void backgroundAlpha(float bgAlpha) {
        // The alpha change applies to the activity's own window, not to the popup.
        Window window = context.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        window.setAttributes(lp);

    }

    private void setlinks() {

        String s = eventDao.getContent();
        ArrayList<MemoPattersDao> telList=DateFormateHelper.getPhonenumbers(s);
        // Phone and URL spans go on the same SpannableString, so the second setText keeps the
        // phone spans from the first.
        SpannableString ss = new SpannableString(s);
        if ((telList!=null)&&(telList.size()>0)) {
            for (int i=0;i<telList.size();i++) {
                final MemoPattersDao mempdaos=telList.get(i);

                // Span bounds come from each match's start and end positions in the description
                // text.
                ss.setSpan(new UnderlineSpan(), mempdaos.getStart(), mempdaos.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ss.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try{
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mempdaos.getContent()));
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    }
                },mempdaos.getStart(), mempdaos.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            details_desc.setText(ss);
            //每一个Span可以分别加Linstener来监控事件
            details_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        ArrayList<MemoPattersDao> urlList = DateFormateHelper.getmemourls(s);
        if ((urlList!=null)&&(urlList.size()>0)) {
            for (int i=0;i<urlList.size();i++) {
                final MemoPattersDao mempdaos=urlList.get(i);
                PackageManager packageManager=context.getPackageManager();
                if (!mempdaos.getContent().contains("http")){
                    mempdaos.setContent("http://"+mempdaos.getContent());
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mempdaos.getContent()));
                // A link span is added only if at least one activity can handle the VIEW intent;
                // otherwise the text stays plain.
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                if (!resolveInfos.isEmpty()){
                    ss.setSpan(new URLSpan(mempdaos.getContent()),mempdaos.getStart(),mempdaos.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }


            // LinkMovementMethod is what passes taps on to the URLSpan and ClickableSpan objects.
            details_desc.setText(ss);
            //每一个Span可以分别加Linstener来监控事件
            details_desc.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }


    @Override
    public void dismiss(){
        // The window dimming is undone however the popup is closed, since every close path calls
        // dismiss().
        super.dismiss();
        backgroundAlpha(1f);
    }


}
