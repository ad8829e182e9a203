/*
 * Shows a list of question rows whose answers expand and collapse on tap. The open state lives in
 * a parallel SetDao list indexed by position, so it survives view recycling. A tap flips that
 * state and redraws all rows, and opening also scrolls the list. The last answer gets an
 * underlined, clickable mail address. Tapping it builds an ACTION_SEND chooser limited to apps
 * whose package or activity name contains mail-like keywords, with the device model, OS release
 * and app version in the body.
 */
package com.obrevio.melleria.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;

import java.util.ArrayList;
import java.util.List;

public class FaqAdapter extends BaseAdapter {

    private String[] questions;
    private String[] anwsers;
    private Activity context;
    /**
     * One open flag per question, all false at first and indexed by list position.
     */
    private ArrayList<SetDao> setDaos;
    private String info;
    private ListView listView;

    /**
     * questions and anwsers are read at the same position, so anwsers must have at least as many
     * entries as questions.
     */
    public FaqAdapter(Activity context, String[] question, String[] anwser, ListView listView) {
        this.context = context;
        this.questions = question;
        this.anwsers = anwser;
        setDaos = new ArrayList<>();
        for (int i=0;i<questions.length;i++){
            SetDao setDao = new SetDao();
            setDao.setIsset(false);
            setDaos.add(setDao);
        }
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.faqitem, null);
            holder = new ViewHolder();
            holder.question= (TextView) view.findViewById(R.id.question);
            holder.anwser= (TextView) view.findViewById(R.id.anwser);
            holder.question_rl= (RelativeLayout) view.findViewById(R.id.question_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

            holder.question.setText(questions[position]);
        // Only the final answer gets the link; the span covers the first occurrence of the mail
        // address in that text.
        if (position == anwsers.length-1 ){
            String string=anwsers[position];
            int start=string.indexOf("feedback@mail.example");
            int end=start+"feedback@mail.example".length();
            SpannableString stringSpan = new SpannableString(string);
            holder.anwser.setText(stringSpan);
            stringSpan.setSpan(new UnderlineSpan(),
                    start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringSpan.setSpan(new ClickableSpan() {
                                   @Override
                                   public void onClick(View widget) {
                                       setfeedback();
                                   }
                               },
                    start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.anwser.setText(stringSpan);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            holder.anwser.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            holder.anwser.setText(anwsers[position]);
        }
        // Visibility is set on every bind because a recycled view keeps the state of the row it
        // showed last.
        if (setDaos.get(position).isset()){
            holder.anwser.setVisibility(View.VISIBLE);

        }else {
            holder.anwser.setVisibility(View.GONE);

        }

            // The listener is replaced on each bind so that it captures this row's current
            // position.
            holder.question_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (setDaos.get(position).isset()){
                        setDaos.get(position).setIsset(false);
                        notifyDataSetChanged();
                    }else {
                        setDaos.get(position).setIsset(true);
                        notifyDataSetChanged();
                        // Scrolls toward the row after this one so the answer that just opened
                        // comes into view.
                        listView.smoothScrollToPosition(position+1);
                    }
                }
            });


        return view;
    }

    /**
     * Mutable open flag for one question.
     */
    class SetDao {
        boolean isset;

        public boolean isset() {
            return isset;
        }

        public void setIsset(boolean isset) {
            this.isset = isset;
        }
    }

    class ViewHolder{
       TextView question;
        TextView anwser;
        RelativeLayout question_rl;
    }

    private void setfeedback() {
        fillinfo();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String[] senders = {"feedback@mail.example"};
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        PackageManager pm = context.getPackageManager();
        // Every activity that can handle a plain-text send.
        List<ResolveInfo> resInfos = pm.queryIntentActivities(emailIntent,
                0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Melleria");
                // Only apps matching these keyword checks get the recipient, the feedback subject
                // and the device info body, and each intent is pinned to its package.
                if (resInfo.activityInfo.packageName.toLowerCase().contains("mail") ||
                        resInfo.activityInfo.name.toLowerCase().contains("mail")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("inbox")
                        || resInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                        || resInfo.activityInfo.name.toLowerCase().contains("blue") ) {
                    intent.putExtra(Intent.EXTRA_EMAIL, senders);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "MelleRia Feedback");
                    intent.putExtra(Intent.EXTRA_TEXT, info);
                    intent.setPackage(resInfo.activityInfo.packageName);
                    targetedShareIntents.add(intent);
                }
            }
            // The first targeted intent becomes the chooser's main intent and the rest are passed
            // as initial intents, so each matching app appears once; request code 3 routes the
            // result back to the activity.
            if (targetedShareIntents.size() > 0) {
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0), context.getString(R.string.user_email));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[] {}));
                context.startActivityForResult(chooserIntent, 3);

            } else {
                Toast.makeText(context, "Can't find mail application",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds info from scratch on each call, so repeated taps do not append; it has three lines:
     * model, OS release and app version.
     */
    public void fillinfo() {
        info = "";
        info += "Model : " + Build.MODEL + "\n";
        info += "Release : " + Build.VERSION.RELEASE + "\n";
        info += "App : " + getVersion() + "\n";
    }


    /**
     * Reads versionName for this app's own package from PackageManager.
     */
    public String getVersion()  {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String version;

        try {
            packageInfo =pm.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        version = packageInfo.versionName;
        return version;
    }
}
