/*
 * Shows the privacy policy screen and turns an address inside each of three text views into a
 * tappable link that opens a mail chooser. onCreate picks a theme, inflates the layout and passes
 * each view with its string resource to setEmailLink. Tapping a link builds a device summary in
 * the shared deviceInfo field from build, package and session data. It then offers a plain-text
 * send, prefilled with recipient, subject and that summary, to just the mail-like apps it finds.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;

import app.ui.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPolicy extends BaseAppCompatActivity {
    public TextView email1View, email2View, email3View;
    public AppPreferences userSession;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView. backtheme chooses the dark or light family,
        // whichtheme 0 to 3 picks the colour, and any other whichtheme value leaves the current
        // theme in place.
        if(MyApplication.backtheme){
            switch (MyApplication.whichtheme){
                case 0:
                    setTheme(R.style.BlackCirclebluetheme);
                    break;
                case 1:
                    setTheme(R.style.BlackCircleorangetheme);
                    break;
                case 2:
                    setTheme(R.style.BlackCirclegreentheme);
                    break;
                case 3:
                    setTheme(R.style.BlackCirclepurpletheme);
                    break;

            }
        }else{
            switch (MyApplication.whichtheme){
                case 0:
                    setTheme(R.style.Circlebluetheme);
                    break;
                case 1:
                    setTheme(R.style.Circleorangetheme);
                    break;
                case 2:
                    setTheme(R.style.Circlegreentheme);
                    break;
                case 3:
                    setTheme(R.style.Circlepurpletheme);
                    break;

            }
        }
        // Phones are locked to portrait, while tablets keep their default orientation.
        if(!DateTimeUtils.isTablet(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The title-bar feature has to be requested before setContentView below, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The session is read later by the link's click handler to add the Uuid and Teamid lines.
        userSession = AppPreferences.getInstance(this);
        setContentView(R.layout.pricpricy);
        email1View = (TextView) findViewById(R.id.email1);
        email2View = (TextView) findViewById(R.id.email2);
        email3View = (TextView) findViewById(R.id.email3);
        String email1 = getResources().getString(R.string.privacyemail1);
        String email2 = getResources().getString(R.string.privacyemail2);
        String email3 = getResources().getString(R.string.privacyemail3);

        setEmailLink(email1View, email1);
        setEmailLink(email2View, email2);
        setEmailLink(email3View, email3);
    }

    /**
     * Each string must contain the 25-character address literal used below, since indexOf would
     * otherwise return -1 and setSpan rejects a negative start.
     */
    public final void setEmailLink(TextView emailView, String emailContent) {
        final SpannableString ss = new SpannableString(emailContent);
        int startIndex = emailContent.indexOf("feedback@helpdesk.example");
        // The underline and click spans share the same range, so just the address text is styled
        // and tappable.
        ss.setSpan(new UnderlineSpan(), startIndex, startIndex + 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // deviceInfo is reset on each tap so earlier summaries do not pile up. Each
                // appendLine result replaces it and becomes the start of the next builder.
                deviceInfo = "";
                deviceInfo = StringUtils2.appendLine(new StringBuilder().append(deviceInfo).append("Model : "), Build.MODEL, "\n");
                deviceInfo = StringUtils2.appendLine(new StringBuilder().append(deviceInfo).append("Release : "), Build.VERSION.RELEASE, "\n");
                StringBuilder sb = new StringBuilder();
                sb.append(deviceInfo);
                sb.append("App : ");
                PackageManager pm = getPackageManager();
                PackageInfo pi = null;
                try {
                    pi = pm.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                deviceInfo = StringUtils2.appendLine(sb, pi.versionName, "\n");
                // The Uuid and Teamid lines are added only when the session holds a non-null,
                // non-empty value.
                if(userSession != null && userSession.getMongoUuid() != null && !userSession.getMongoUuid().equals("")){
                    deviceInfo= deviceInfo + "Uuid : " +  userSession.getMongoUuid() +"\n";
                }
                if(userSession != null && userSession.getTeamId() != null && !userSession.getTeamId().equals("")){
                    deviceInfo= deviceInfo + "Teamid : " +  userSession.getTeamId() +"\n";
                }
                String type = "text/plain";
                String to = "feedback@helpdesk.example";
                // This probe intent only lists activities that accept ACTION_SEND with this type.
                // The intents actually offered use ACTION_SEND too.
                Intent emailbackupintent = new Intent(Intent.ACTION_SEND);

                emailbackupintent.setType("text/plain");

                String[] tos = {to};
                ArrayList<Intent> intents = new ArrayList<Intent>();
                // Only apps able to take a plain-text send are listed. An empty result shows the
                // same toast as finding no mail match.
                List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(emailbackupintent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo resolveifo : resInfo) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(type);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Melleria");
                        // A target counts as mail-like when its package or activity name contains
                        // mail, its package contains inbox or one listed client id, or its
                        // activity name contains blue. Unmatched targets are dropped, so an intent
                        // carrying only the generic subject is never offered.
                        if (resolveifo.activityInfo.packageName.toLowerCase().contains("mail") || resolveifo.activityInfo.name.toLowerCase().contains("mail")
                                || resolveifo.activityInfo.packageName.toLowerCase().contains("inbox") || resolveifo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                || resolveifo.activityInfo.name.toLowerCase().contains("blue")) {
                            intent.putExtra(Intent.EXTRA_EMAIL,
                                    tos);
                            // For matched apps this subject overrides the generic one set above.
                            intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                            intent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                            intent.setPackage(resolveifo.activityInfo.packageName);
                            intents.add(intent);
                        }
                    }
                    if (intents.size() > 0) {
                        // The first matched intent becomes the chooser target and the rest are
                        // added as initial intents. For example, three matches give three entries.
                        Intent chooser = Intent.createChooser(intents.remove(0),
                                PrivacyPolicy.this.getString(R.string.user_email));
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                intents.toArray(new Parcelable[]{}));
                        // Request code 3 tags the result of this chooser.
                        PrivacyPolicy.this.startActivityForResult(chooser, 3);

                    } else {
                        Toast.makeText(PrivacyPolicy.this, "Can't find mail application", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PrivacyPolicy.this, "Can't find mail application", Toast.LENGTH_SHORT).show();
                }
            }
        }, startIndex, startIndex + 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailView.setText(ss);
        // LinkMovementMethod forwards taps to the ClickableSpan, and without it the underlined
        // text would not react.
        emailView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Rebuilt by each link tap, this holds the last summary put into the mail intents.
     */
    public String deviceInfo;

}
