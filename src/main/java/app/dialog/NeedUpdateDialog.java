/*
 * Builds and shows a modal prompt asking the user to update the app. showNeedUpdateDialog inflates
 * the layout, checks that every required child view is present, then creates an AlertDialog, sizes
 * its window and styles the bottom panel and the update button with GradientDrawables. The tip
 * text gets a clickable contact phrase that opens a mail chooser prefilled with device, app and
 * account details. The close button dismisses the dialog through DismissDialogListener, and the
 * update button opens the app's store page. A BackgroundScaleListener is registered last so the
 * header image is scaled to the root width before the first draw.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.BaseActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import app.ui.binding.UpdateDialogViews;
import util.DialogHelper;
import app.ui.StringUtils;
import app.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public final class NeedUpdateDialog {
    public final Activity activity;
    /**
     * Loaded from assets once per instance and shared by the title and the update-button label.
     */
    public final Typeface mediumTypeface;
    /**
     * Source of the optional uuid and team id lines in the feedback mail body.
     */
    public final AppPreferences settings;

    public NeedUpdateDialog(BaseActivity baseActivity) {
        this.activity = baseActivity;
        this.mediumTypeface = Typeface.createFromAsset(baseActivity.getAssets(), "fonts/Roboto-Medium.ttf");
        this.settings = AppPreferences.getInstance(baseActivity);
    }

    /**
     * Must run on the UI thread with a live activity, because it inflates views and shows a dialog
     * immediately.
     */
    public void showNeedUpdateDialog() {
        View needUpdateDialog = this.activity.getLayoutInflater().inflate(R.layout.showneedupdatedialog, null, false);
        // The inflated layout's root must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout root = (RelativeLayout) needUpdateDialog;

        //绑定布局中的控件，缺少任何一个都会抛出异常
        RelativeLayout close = (RelativeLayout) ViewFinder.findView(R.id.cancel_rl, needUpdateDialog);
        if (close == null) {
            throw missingView(needUpdateDialog, R.id.cancel_rl);
        }
        // These views are only checked, not kept, so the layout still has to contain them even
        // though this method never touches them again.
        if ((TextView) ViewFinder.findView(R.id.context_tv, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv);
        }
        if ((TextView) ViewFinder.findView(R.id.context_tv1, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv1);
        }
        if ((TextView) ViewFinder.findView(R.id.context_tv2, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv2);
        }
        if ((TextView) ViewFinder.findView(R.id.context_tv3, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv3);
        }
        if ((TextView) ViewFinder.findView(R.id.context_tv4, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv4);
        }
        if ((TextView) ViewFinder.findView(R.id.context_tv6, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.context_tv6);
        }
        if ((ScrollView) ViewFinder.findView(com.appsflyer.R.id.scrollView, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, com.appsflyer.R.id.scrollView);
        }
        TextView tip = (TextView) ViewFinder.findView(R.id.tip_tv, needUpdateDialog);
        if (tip == null) {
            throw missingView(needUpdateDialog, R.id.tip_tv);
        }
        TextView title = (TextView) ViewFinder.findView(R.id.title_tv, needUpdateDialog);
        if (title == null) {
            throw missingView(needUpdateDialog, R.id.title_tv);
        }
        if ((RelativeLayout) ViewFinder.findView(R.id.top_rl, needUpdateDialog) == null) {
            throw missingView(needUpdateDialog, R.id.top_rl);
        }
        ImageView image = (ImageView) ViewFinder.findView(R.id.update_iv, needUpdateDialog);
        if (image == null) {
            throw missingView(needUpdateDialog, R.id.update_iv);
        }
        LinearLayout linear = (LinearLayout) ViewFinder.findView(R.id.update_lin, needUpdateDialog);
        if (linear == null) {
            throw missingView(needUpdateDialog, R.id.update_lin);
        }
        RelativeLayout update = (RelativeLayout) ViewFinder.findView(R.id.update_rl, needUpdateDialog);
        if (update == null) {
            throw missingView(needUpdateDialog, R.id.update_rl);
        }
        TextView updateText = (TextView) ViewFinder.findView(R.id.update_tv, needUpdateDialog);
        if (updateText == null) {
            throw missingView(needUpdateDialog, R.id.update_tv);
        }

        // Only the views used later are bundled here, for BackgroundScaleListener to read.
        UpdateDialogViews views = new UpdateDialogViews(
                root,
                root,
                close,
                tip,
                title,
                image,
                linear,
                update,
                updateText);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        // Taps outside the dialog do not close it, so the user has to use the close or update
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Window changes are applied after show(). The transparent background lets the rounded
        // corners of the layout's own drawables show through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // On tablets the dialog is a fixed 420dp wide. On phones it spans the screen width. Either
        // width is later replaced by the scaled image width in BackgroundScaleListener.
        if (MyApplication.ispad) {
            lp.width = DateTimeUtils.dpToPx(activity, 420f);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        dialog.getWindow().setAttributes(lp);
        int radius = DateTimeUtils.dpToPx(activity, 10f);
        int strokeWidth = DateTimeUtils.dpToPx(activity, 1f);
        int color = activity.getResources().getColor(R.color.white);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(strokeWidth, color);
        gd.setColor(color);
        // Radii come as x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Four zeros followed by 10dp values leave the top square and round the bottom.
        gd.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        linear.setBackgroundDrawable(gd);
        title.setTypeface(mediumTypeface);
        updateText.setTypeface(mediumTypeface);

        String mString = activity.getResources().getString(R.string.anyquestion);
        String s = activity.getResources().getString(R.string.contactus);
        int start = 0, end = 0;
        // If the contact phrase does not appear in the message, start and end stay 0. The
        // underline, click and colour spans then cover an empty range and no text is clickable.
        if (mString.contains(s)) {
            start = mString.indexOf(s);
            end = start + s.length();
        }
        SpannableString spannableMsg = new SpannableString(mString);
        spannableMsg.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableMsg.setSpan(new ClickableSpan() {//设置部分文字点击事件
            @Override
            public void onClick(View widget) {
                // Builds the mail body as labelled lines using the helpers: the labels "Model : ",
                // "Release : " and "App : " go with the device model, the OS release and the app
                // version name.
                StringBuilder body = StringUtils.appendLabel(DialogHelper.appendWithSeparator(
                        StringUtils.appendLabel(DialogHelper.appendWithSeparator(
                                new StringBuilder("Model : "), Build.MODEL, "\n"), "Release : "),
                        Build.VERSION.RELEASE, "\n"), "App : ");
                PackageManager packageManager = activity.getPackageManager();
                PackageInfo packageInfo = null;
                // A lookup failure is only logged, and packageInfo stays null.
                try {
                    packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String text = DialogHelper.appendWithSeparator(body, packageInfo.versionName, "\n");
                // The uuid line is added only when preferences exist and the stored uuid is
                // neither null nor empty. The team id check below works the same way.
                if (settings != null && settings.getMongoUuid() != null && !settings.getMongoUuid().equals("")) {
                    text = StringUtils.appendLabel(text, "Uuid : ").append(settings.getMongoUuid()).append("\n").toString();
                }
                if (settings != null && settings.getTeamId() != null && !settings.getTeamId().equals("")) {
                    text = StringUtils.appendLabel(text, "Teamid : ").append(settings.getTeamId()).append("\n").toString();
                }

                // This intent is only used to discover apps that handle a send. The chooser gets a
                // separate ACTION_SEND per matching app.
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("text/plain");
                String s = "feedback@helpdesk.example";

                // Collects one targeted send intent for each installed app that passes the mail
                // filter.
                ArrayList<Intent> intentList = new ArrayList<Intent>();
                String subject = "Melleria";
                List<ResolveInfo> launchablesweb = activity.getPackageManager()
                        .queryIntentActivities(mailIntent, 0);
                // If no activity can handle a plain-text send, the user gets the same toast as
                // when none pass the filter.
                if (!launchablesweb.isEmpty()) {
                    for (ResolveInfo resolveInfo : launchablesweb) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // This default subject is overwritten further down, so only the feedback
                        // subject reaches a mail app.
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        String packageName = resolveInfo.activityInfo.packageName;
                        // Case-insensitive name heuristic: an app is kept if its package name
                        // contains "mail", "inbox" or the K-9 package, or if its activity name
                        // contains "mail" or "blue".
                        if (packageName.toLowerCase().contains("mail")
                                || resolveInfo.activityInfo.name.toLowerCase().contains("mail")
                                || resolveInfo.activityInfo.packageName.toLowerCase().contains("inbox")
                                || resolveInfo.activityInfo.packageName.toLowerCase().contains("com.fsck.k9")
                                || resolveInfo.activityInfo.name.toLowerCase().contains("blue")) {

                            // Recipient, subject and body are added only to apps that pass the
                            // filter.
                            intent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{s});//需要发送的邮件地址
                            intent.putExtra(Intent.EXTRA_SUBJECT,
                                    "MelleRia Feedback");//需要发送的邮件主题
                            intent.putExtra(Intent.EXTRA_TEXT, text);//邮件内容
                            // Pinning the package makes each intent open that specific app instead
                            // of a system resolver.
                            intent.setPackage(resolveInfo.activityInfo.packageName);
                            intentList.add(intent);
                        }
                    }
                    if (intentList.size() > 0) {
                        // The first matching intent becomes the chooser's main target. The rest
                        // are passed as initial intents so every matching mail app is listed.
                        Intent chooser = Intent.createChooser(intentList.remove(0),
                                activity.getString(R.string.user_email));
                        // 将多余邮箱放入Intent
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                                intentList.toArray(new Parcelable[]{}));
                        // Request code 3 identifies this launch in the activity's
                        // onActivityResult.
                        activity.startActivityForResult(chooser, 3);
                    } else {
                        // Reached when send handlers exist but none looks like a mail app.
                        Toast.makeText(activity, "Can't find mail application", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "Can't find mail application", Toast.LENGTH_SHORT).show();
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range as the underline and the click handler, so the phrase looks like
        // a link.
        spannableMsg.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue_theme)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spannableMsg);
        //设置提示文字可点击
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        // 24dp corners on every side give the update button its pill shape.
        int R1 = DateTimeUtils.dpToPx(activity, 24f);
        // The idle state is a vertical gradient between two theme colours.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                activity.getResources().getColor(R.color.bluecolorstart),
                activity.getResources().getColor(R.color.bluecolorend)});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{R1, R1, R1, R1, R1, R1, R1, R1,});
        // Pressed, focused and selected states use a solid fill in the gradient's end colour.
        int color2 = activity.getResources().getColor(R.color.bluecolorend);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setShape(GradientDrawable.RECTANGLE);
        drawable2.setStroke(strokeWidth, color2);
        drawable2.setColor(color2);
        StateListDrawable sd = StringUtils.createStateDrawable(drawable2, new float[]{R1, R1, R1, R1, R1, R1, R1, R1,});
        // StateListDrawable picks the first entry whose states match, so these specific entries
        // must come before the catch-all.
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable2);
        sd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, drawable2);
        sd.addState(new int[]{android.R.attr.state_focused}, drawable2);
        sd.addState(new int[]{android.R.attr.state_selected}, drawable2);
        // The empty state set matches any state. Added last, it serves only when nothing above
        // matched.
        sd.addState(new int[]{}, drawable);
        update.setBackgroundDrawable(sd);

        //事件（主要是点击监听，图片通过计算宽高比重设）
        {
            // The close button only dismisses the dialog.
            close.setOnClickListener(new DismissDialogListener(dialog));
            // Dismisses the dialog first, then sends the user to the store page for this app.
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    List<ApplicationInfo> apps = activity.getPackageManager().getInstalledApplications(0);
                    boolean googleapp = false;
                    ApplicationInfo googleappinfo = null;
                    // Scans every installed app for the Play Store package. If it appears, its
                    // info is kept for targeting the intent.
                    for (int i = 0; i < apps.size(); i++) {
                        if (apps.get(i).packageName.equals("com.android.vending")) {
                            googleapp = true;
                            googleappinfo = apps.get(i);
                        }
                    }
                    // If the store app is installed, a market: URI is opened in it directly.
                    // Otherwise the web store page opens in whatever app handles the link.
                    if (googleapp) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.obrevio.melleria&hl=en"));
                        intent.setPackage(googleappinfo.packageName);
                        activity.startActivity(intent);

                    } else {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.melleria")));
                    }
                }
            });
            // The header drawable is turned into a bitmap so BackgroundScaleListener can scale it
            // by pixel width.
            Bitmap bitmap = ImageUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.needupdate_iv));
            // Registered after show(), so it fires before the dialog's first draw, once the root
            // has its real width.
            root.getViewTreeObserver().addOnPreDrawListener(new BackgroundScaleListener(views, bitmap, dialog));
        }
    }

    /**
     * Builds, but does not throw, the exception for a missing view. Callers throw it, so the
     * message names the resource that was looked up.
     */
    private static NullPointerException missingView(View view, int id) {
        // The message carries the full resource name rather than the raw integer ID, which makes a
        // missing view easy to spot in the layout.
        String resourceName = view.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
