/*
 * Backs a ListView of FAQ entries that expand and collapse on tap, plus a mail link in the last
 * answer that starts a feedback message. expandStates keeps one flag per question, and getView
 * shows or hides each answer from it. A tap flips the flag and calls notifyDataSetChanged, so
 * every visible row is rebound. Tapping the address in the last answer runs FeedbackSpan, which
 * builds a device and account report and offers it to mail apps through a chooser.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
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

import app.ui.StringUtils2;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public final class FaqAdapter extends BaseAdapter {
    public final Activity activity;
    public final String[] questions;
    public final String[] answers;
    public final int layoutRes;
    /**
     * Indexed like questions; every entry starts collapsed and is flipped only by the row click
     * listener.
     */
    public final ArrayList<ExpandState> expandStates;
    public final ListView listView;
    public final AppPreferences session;
    /**
     * Rebuilt from scratch on every link tap and used as the mail body.
     */
    public String feedbackText;

    public FaqAdapter(Activity act, String[] questionTexts, String[] answerTexts, ListView lv) {
        activity = act;
        questions = questionTexts;
        answers = answerTexts;
        expandStates = new ArrayList<>();

        for(int i = 0; i < (questionTexts.length); ++i) {
            ExpandState expandState = new ExpandState();
            expandState.expanded = false;
            expandStates.add(expandState);
        }

        listView = lv;
        session = AppPreferences.getInstance(activity);
        // The row layout is chosen once, so both layouts must provide the question, anwser and
        // question_rl ids.
        layoutRes = MyApplication.newUI ? R.layout.faqitem_new : R.layout.faqitem;
    }

    @Override  // android.widget.Adapter
    public int getCount() {
        return questions.length;
    }

    /**
     * Neither item objects nor ids are used; rows are addressed only by position.
     */
    @Override  // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override  // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    @Override  // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FaqHolder holder;

        // Rows are recycled: a new row stores its view lookups in a FaqHolder tag, and a reused
        // convertView gives them back.
        if(row == null) {
            row = LayoutInflater.from(activity).inflate(layoutRes, null);
            holder = new FaqHolder();
            holder.questionView = row.findViewById(R.id.question);
            holder.answerView = row.findViewById(R.id.anwser);
            holder.questionLayout = row.findViewById(R.id.question_rl);
            row.setTag(holder);
        }
        else {
            holder = (FaqHolder)convertView.getTag();
        }

        holder.questionView.setText(questions[position]);
        // Only the last answer gets the link. answers must have at least as many entries as
        // questions, since both are read by position.
        if(position != this.answers.length - 1) {
            holder.answerView.setText(answers[position]);

        }
        else {
            String result = answers[position];
            int start = result.indexOf("help@contact-desk.example");
            // The span covers the 25 characters of the address from its first occurrence, so the
            // last answer must contain that address.
            int end = start + 25;
            SpannableString span = new SpannableString(result);
            holder.answerView.setText(span);
            span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  // underline hyperlink
            FeedbackSpan feedbackSpan = new FeedbackSpan();
            span.setSpan(feedbackSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is set again once both spans are attached, and LinkMovementMethod is what
            // routes taps to the ClickableSpan.
            holder.answerView.setText(span);
            holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
        }


        if(expandStates.get(position).expanded) {
            holder.answerView.setVisibility(View.VISIBLE);
        }
        else {
            holder.answerView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so it holds this row's current position rather
        // than the one the recycled view had before; expanding also scrolls the list to position +
        // 1.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if(FaqAdapter.this.expandStates.get(position).expanded) {
                    FaqAdapter.this.expandStates.get(position).expanded = false;
                    FaqAdapter.this.notifyDataSetChanged();
                }
                else {
                    FaqAdapter.this.expandStates.get(position).expanded = true;
                    FaqAdapter.this.notifyDataSetChanged();
                    listView.smoothScrollToPosition(position + 1);
                }
            }
        });
        return row;
    }

    /**
     * Collects the device model, OS release and app version. It then adds uuid and team id lines
     * only when the session holds non-empty values, and sends the text to mail apps.
     */
    private final class FeedbackSpan extends ClickableSpan {
        @Override  // android.text.style.ClickableSpan
        public void onClick(View view) {
            feedbackText = "";
            feedbackText = StringUtils2.appendLine(new StringBuilder().append(feedbackText).append("Model : "), Build.MODEL, "\n");
            feedbackText = StringUtils2.appendLine(new StringBuilder().append(feedbackText).append("Release : "), Build.VERSION.RELEASE, "\n");
            StringBuilder appBuilder = new StringBuilder().append(feedbackText).append("App : ");
            PackageManager pManager = activity.getPackageManager();
            PackageInfo pInfo = null;
            try {
                pInfo = pManager.getPackageInfo(activity.getPackageName(), 0);
            }
            catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            feedbackText = StringUtils2.appendLine(appBuilder, pInfo.versionName, "\n");
            if(session != null && session.getMongoUuid() != null && !session.getMongoUuid().equals("")) {
                String text = feedbackText;
                StringBuilder uuidBuilder = new StringBuilder();
                uuidBuilder.append(text);
                uuidBuilder.append("Uuid : ");
                uuidBuilder.append(session.getMongoUuid());
                uuidBuilder.append("\n");

                feedbackText = uuidBuilder.toString();
            }

            if(session != null && session.getTeamId() != null && !session.getTeamId().equals("")) {
                String previous = feedbackText;
                StringBuilder teamBuilder = new StringBuilder();
                teamBuilder.append(previous);
                teamBuilder.append("Teamid : ");
                teamBuilder.append(session.getTeamId());
                teamBuilder.append("\n");

                feedbackText = teamBuilder.toString();
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String[] address = new String[]{"help@contact-desk.example"};
            ArrayList<Intent> intents = new ArrayList<>();
            // Lists every activity that accepts plain-text ACTION_SEND; each one is kept only if
            // its package or activity name matches one of the tested name fragments.
            List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
            if(!infos.isEmpty()) {
                for(Object reInfo: infos) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    // Every candidate gets a plain subject first; matching ones overwrite it and
                    // add the recipient, the body and a fixed package.
                    emailIntent.putExtra("android.intent.extra.SUBJECT", "Melleria");
                    if(((ResolveInfo)reInfo).activityInfo.packageName.toLowerCase().contains("mail") || ((ResolveInfo)reInfo).activityInfo.name.toLowerCase().contains("mail") || ((ResolveInfo)reInfo).activityInfo.packageName.toLowerCase().contains("inbox") || ((ResolveInfo)reInfo).activityInfo.packageName.toLowerCase().contains("com.fsck.k9") || ((ResolveInfo)reInfo).activityInfo.name.toLowerCase().contains("blue")) {
                        emailIntent.putExtra("android.intent.extra.EMAIL", address);
                        emailIntent.putExtra("android.intent.extra.SUBJECT", "MelleRia Feedback");
                        emailIntent.putExtra("android.intent.extra.TEXT", feedbackText);
                        emailIntent.setPackage(((ResolveInfo)reInfo).activityInfo.packageName);
                        intents.add(emailIntent);
                    }
                }

                if(intents.size() > 0) {
                    // The first matching intent becomes the chooser's target and the rest are
                    // offered as extra initial entries; the result comes back to the activity with
                    // request code 3.
                    Intent chooser = Intent.createChooser(intents.remove(0), activity.getString(R.string.user_email));
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
                    activity.startActivityForResult(chooser, 3);
                }
                else {
                    // Both when nothing handles ACTION_SEND and when no handler matched, the user
                    // only sees a toast.
                    Toast.makeText(activity, "Can\'t find mail application", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Can\'t find mail application", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mutable per-row flag, kept outside the row views so it survives recycling.
     */
    public final class ExpandState {
        public boolean expanded;
    }


    /**
     * View lookups cached in each row's tag by getView.
     */
    public final class FaqHolder {
        public RelativeLayout questionLayout;
        public TextView questionView;
        public TextView answerView;
    }
}
