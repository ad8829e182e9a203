/*
 * Sends feedback by email from the rate dialog. It cancels the dialog, then rebuilds the owner's
 * deviceInfo with model, OS release, app version and, when set, the stored Uuid and Teamid. It
 * asks the package manager which apps take a plain-text SEND, and for each that looks like a mail
 * app builds a SEND intent bound to that package carrying the recipient, a subject, and deviceInfo
 * followed by the typed text. The first intent opens a chooser listing the rest as extra choices;
 * with no match a toast is shown.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevio.melleria.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FeedbackEmailListener implements android.content.DialogInterface.OnClickListener {
    public final RateDialog owner;
    public final EditText editText;

    public FeedbackEmailListener(RateDialog dialog, EditText editText) {
        owner = dialog;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface diaInterface, int option) {
        diaInterface.cancel();
        // Reset first so repeated clicks do not stack device details.
        owner.deviceInfo = "";
        owner.deviceInfo = new StringBuilder().append(owner.deviceInfo)
                .append("Model : ").append(Build.MODEL).append("\n").toString();
        owner.deviceInfo = new StringBuilder().append(owner.deviceInfo)
                .append("Release : ").append(Build.VERSION.RELEASE).append("\n").toString();
        StringBuilder appBuilder = new StringBuilder().append(owner.deviceInfo)
                .append("App : ");
        PackageManager packageManager = owner.activity.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(owner.activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        owner.deviceInfo = appBuilder.append(packageInfo.versionName).append("\n").toString();
        // Uuid and Teamid lines are added only when the helper exists and the value is non-null
        // and non-empty.
        if ((owner.prefsHelper != null) && (owner.prefsHelper.getMongoUuid() != null)
                && (!owner.prefsHelper.getMongoUuid().equals("")))
            owner.deviceInfo = new StringBuilder().append(owner.deviceInfo)
                    .append("Uuid : ")
                    .append(owner.prefsHelper.getMongoUuid())
                    .append("\n")
                    .toString();
        if ((owner.prefsHelper != null) && (owner.prefsHelper.getTeamId() != null)
                && (!owner.prefsHelper.getTeamId().equals("")))
            owner.deviceInfo = new StringBuilder().append(owner.deviceInfo)
                    .append("Teamid : ")
                    .append(owner.prefsHelper.getTeamId())
                    .append("\n")
                    .toString();

        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        String[] recipients = { "feedback@helpdesk.example" };
        ArrayList emlsIntent = new ArrayList();

        // Lists every activity that can take a plain-text SEND, including non-mail apps that the
        // filter below drops.
        List resolveInfos = owner.activity.getPackageManager()
                .queryIntentActivities(sendIntent, 0);
        if (!resolveInfos.isEmpty()) {
            Iterator lt = resolveInfos.iterator();
            while (lt.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) lt.next();
                Intent multiIntent = new Intent(
                        "android.intent.action.SEND");
                multiIntent.setType("text/plain");
                multiIntent.putExtra("android.intent.extra.SUBJECT", "Melleria");
                // only offer apps that look like mail clients
                if ((!resolveInfo.activityInfo.packageName.toLowerCase()
                        .contains("mail"))
                        && (!resolveInfo.activityInfo.name.toLowerCase()
                        .contains("mail"))
                        && (!resolveInfo.activityInfo.packageName
                        .toLowerCase().contains("inbox"))
                        && (!resolveInfo.activityInfo.packageName.toLowerCase()
                        .contains("com.fsck.k9"))
                        && (!resolveInfo.activityInfo.name.toLowerCase()
                        .contains("blue")))
                    continue;
                multiIntent.putExtra("android.intent.extra.EMAIL", recipients);
                // Replaces the plain subject set earlier, so only mail apps reach this point with
                // the feedback subject and body.
                multiIntent.putExtra("android.intent.extra.SUBJECT",
                        "MelleRia Feedback");
                multiIntent.putExtra("android.intent.extra.TEXT",
                        new StringBuilder().append(owner.deviceInfo)
                                .append(editText.getText().toString()).toString());
                // Binding to the package makes each intent open that one app.
                multiIntent.setPackage(resolveInfo.activityInfo.packageName);
                emlsIntent.add(multiIntent);
            }
            if (emlsIntent.size() > 0) {
                // The first intent becomes the chooser's main target and is removed from the list,
                // so the rest are offered as initial intents without duplication.
                Intent choser = Intent.createChooser(
                        (Intent) emlsIntent.remove(0),
                        owner.activity.getString(R.string.user_email));
                choser.putExtra("android.intent.extra.INITIAL_INTENTS",
                        (Parcelable[]) emlsIntent.toArray(new Parcelable[0]));
                // Started with request code 3 so the activity can tell this result apart.
                owner.activity.startActivityForResult(choser, 3);
            } else {
                Toast.makeText(owner.activity, "Can't find mail application", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(owner.activity, "Can't find mail application", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
