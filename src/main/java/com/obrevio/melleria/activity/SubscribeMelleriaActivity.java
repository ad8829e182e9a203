/*
 * Shows a user's two calendar subscription links, a personal one and a shared circle one called
 * melleria, and lets the user open, close, refresh, copy and share them. onCreate loads the user
 * from FamilyDataStore, finds the views and calls refreshViews, which reads on/off flags and URLs
 * from a JSON string in the user record and shows the matching layouts. Taps go through onClick to
 * confirmation dialogs and on to SyncManager tasks that all share the mutable CalendarSettings
 * holder subscribeParams. Each task is given this activity's switches and boxes. messageHandler
 * moves the UI through its started, succeeded and reset states. onResume downloads the user again,
 * and onUserDownloaded and sendMessage reload the record and call refreshViews.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.orderverify.event.UserBehaviorManager;
import com.google.android.material.appbar.AppBarLayout;

import app.sync.SyncManager;
import app.sync.ServerOperation;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import listeners.MessageCallback;
import listeners.OnSyncListener;
import util.DialogHelper;
import util.StringHelper;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.dao.CalendarSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.helper.UserBehaviorLogger;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * One OnClickListener handles every button, switch and box on the screen. This instance is also
 * handed to SyncManager as getMessageHandler in onResume and as getUiCallback for link refreshes,
 * and sendMessage and onUserDownloaded are the overrides that reload the user record.
 */
public class SubscribeMelleriaActivity extends LanguageChangeActivity implements View.OnClickListener, MessageCallback, OnSyncListener {

    public static final int PLACEHOLDER_CODE = 0;

    /**
     * Reloaded from dataHelper in onCreate, sendMessage and onUserDownloaded. Its
     * getUserSpareField9 string is the JSON source of every flag and URL that refreshViews reads.
     */
    public UserSettings currentUser;
    /**
     * Both ids come from the package's default shared preferences file, with an empty string when
     * the key is missing.
     */
    public String userId;
    public String circleId;

    /**
     * Circle members from getUsersWithColors. refreshViews uses the first registered one as the
     * source of the melleria settings when the current user is not registered.
     */
    public ArrayList<UserSettings> otherUsers;
    public FamilyDataStore dataHelper;
    public Switch myPrivateSwitch;
    public Switch melleriaPrivateSwitch;
    public LinearLayout myProgressLayout;
    public LinearLayout myUrlLayout;
    public TextView myCopyUrlButton;
    public ImageView myMoreButton;

    public LinearLayout melleriaProgressLayout;
    public LinearLayout melleriaUrlLayout;
    public TextView melleriaShareButton;
    public ImageView melleriaMoreButton;
    public CheckBox myPrivateCheckBox;
    public CheckBox otherPublicCheckBox;
    public LinearLayout myOptionsLayout;
    public RelativeLayout ownerLayout;
    public LinearLayout ownerSectionLayout;
    public LinearLayout memberLayout;
    public LinearLayout memberUrlLayout;
    public TextView myUrlText;
    public TextView melleriaUrlText;
    public TextView memberUrlText;
    public RelativeLayout memberEventLayout;
    public LinearLayout memberUnableLayout;
    public LinearLayout bottomHintLayout;
    public TextView memberShareUrlButton;
    public TextView ownerTipsText;
    public ThemeHelper themeHelper;
    /**
     * Holds the same object as this, set at the start of onCreate, and is passed to each
     * SyncManager built from an inner class or from the static helper.
     */
    public SubscribeMelleriaActivity selfActivity;
    public AppPreferences appHelper;
    public TimeZone timeZone;
    /**
     * Non-cancelable spinner dialog. onResume, the close path, the refresh path and
     * startSubscribeLink show it. It is also stored in subscribeParams, so the sync task gets a
     * reference to it.
     */
    public ProgressDialog progressDialog;
    /**
     * On/off flags parsed by refreshViews, with 0 when the key is missing. For the two calendar
     * flags any nonzero value counts as on. For the two box flags only 1 counts as checked.
     */
    public int myCalendarFlag;
    public int melleriaCalendarFlag;
    public int myPrivateFlag;
    public int otherPublicFlag;
    /**
     * Current link texts. A missing or empty JSON value becomes null. Messages of type 2 overwrite
     * them with the url extra when that extra is non-empty.
     */
    public String myUrl;
    public String melleriaUrl;
    public BillingAwsLogger taskContext;
    /**
     * One CalendarSettings object is reused for every request. Each request path rewrites its type
     * and its UI references before calling runSyncTask. Its fields carry unrelated data:
     * descriptionText holds the user id, noteText the circle name, nameText the user name, and the
     * switch and box fields hold this screen's controls.
     */
    public CalendarSettings subscribeParams;
    /**
     * Set from ThemeHelper under the new UI, otherwise from theme index 0 to 3. Any other index
     * leaves it at 0. It colors the link text in the header and the three action buttons.
     */
    public int themeColor;
    public int highlightColor;
    /**
     * Starts as the current user's circle name. refreshViews may replace it with a registered
     * member's circle name. It can be null, a case shareMelleriaUrl handles.
     */
    public String circleName;

    /**
     * The bottom hint is visible while either switch is on. refreshViews and messages 2, 3 and 4
     * call this after they change a switch.
     */
    public void updateBottomHintVisibility() {
        boolean shouldShow = myPrivateSwitch.isChecked()
                || melleriaPrivateSwitch.isChecked();
        bottomHintLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the stored JSON into flags, URLs and view visibility. Besides onCreate, only the
     * reload paths in sendMessage and onUserDownloaded call it, and those paths swallow any
     * exception it throws.
     */
    public void refreshViews() {
        String xString = currentUser.getUserSpareField9();
        // A null, empty or whitespace-only string skips parsing, so the flags and URLs keep their
        // current values: 0 and null on first use, otherwise whatever the last refresh set.
        if (xString != null && !xString.equals("") && xString.trim().length() > 0) {
            JSONObject responseData1 = JSON.parseObject(xString);
            // getInteger yields null for a missing key, so each flag falls back to 0. For example,
            // {"my_calendar":1} gives myCalendarFlag 1, myPrivateFlag 0, otherPublicFlag 0 and a
            // null myUrl.
            if (responseData1.getInteger("my_calendar") != null) {
                myCalendarFlag = responseData1.getInteger("my_calendar");
            } else {
                myCalendarFlag = 0;
            }
            if (responseData1.getInteger("my_private") != null) {
                myPrivateFlag = responseData1.getInteger("my_private");
            } else {
                myPrivateFlag = 0;
            }
            if (responseData1.getInteger("other_public") != null) {
                otherPublicFlag = responseData1.getInteger("other_public");
            } else {
                otherPublicFlag = 0;
            }
            // An empty URL is treated the same as a missing one and stored as null.
            if (responseData1.getString("my_url") != null && !responseData1.getString("my_url").equals("")) {
                myUrl = responseData1.getString("my_url");
            } else {
                myUrl = null;
            }
        }
        //not register
        if (!currentUser.isRegister()) {
            // Stops at the first registered member in list order, and that member's circle name
            // replaces the user's own.
            for (UserSettings oneCircleUser : otherUsers) {
                if (oneCircleUser.isRegister()) {
                    circleName = oneCircleUser.getCircleName();
                    xString = oneCircleUser.getUserSpareField9();
                    break;
                }
            }
        }
        // For an unregistered user this string now holds the first registered member's record, so
        // the melleria fields come from that member while the my_* fields above came from the user's
        // own record. If no member is registered, the user's own record is read again. An empty or
        // null string leaves the melleria flag and URL at their previous values.
        if (xString != null && !xString.equals("") && xString.trim().length() > 0) {
            JSONObject responseData1 = JSON.parseObject(xString);
            if (responseData1.getInteger("melleria_calendar") != null) {
                melleriaCalendarFlag = responseData1.getInteger("melleria_calendar");
            } else {
                melleriaCalendarFlag = 0;
            }
            if (responseData1.getString("melleria_url") != null && !responseData1.getString("melleria_url").equals("")) {
                melleriaUrl = responseData1.getString("melleria_url");
            } else {
                melleriaUrl = null;
            }
        }
        // The shared form holder carries both URLs in its date fields, endDate for the melleria URL
        // and startDate for the personal one. Anything reading those fields later gets URLs, not
        // dates.
        subscribeParams.endDate = melleriaUrl;
        subscribeParams.startDate = myUrl;

        Log.e("Tag", "aaaa====:" + myUrl + " melleria_calendar_url:" + melleriaUrl);

        // refreshViews shows settled state, so both branches hide the progress row. The spinner
        // only appears through message 1.
        if (myCalendarFlag == 0) {
            myPrivateSwitch.setChecked(false);
            myProgressLayout.setVisibility(View.GONE);
            myUrlLayout.setVisibility(View.GONE);
            myOptionsLayout.setVisibility(View.GONE);
        } else {
            myPrivateSwitch.setChecked(true);
            myProgressLayout.setVisibility(View.GONE);
            myUrlLayout.setVisibility(View.VISIBLE);
            myOptionsLayout.setVisibility(View.VISIBLE);
            // Only a value of exactly 1 checks the box. Any other value, including 2, leaves it
            // unchecked.
            if (myPrivateFlag == 1) {
                myPrivateCheckBox.setChecked(true);

            } else {
                myPrivateCheckBox.setChecked(false);
            }
            // Here exactly 1 enables the other-public box. The later melleria block treats any
            // nonzero value as on, so a value such as 2 shows the owner row with this box
            // disabled.
            if (melleriaCalendarFlag == 1) {
                if (otherPublicFlag == 1) {
                    otherPublicCheckBox.setChecked(true);
                } else {
                    otherPublicCheckBox.setChecked(false);
                }
                otherPublicCheckBox.setEnabled(true);
            } else {
                otherPublicCheckBox.setChecked(false);
                otherPublicCheckBox.setEnabled(false);
            }
            // With a null URL the text view keeps whatever it showed before.
            if (myUrl != null && !myUrl.equals("")) {
                myUrlText.setText(myUrl);
            }
        }

        // This block runs after the my-calendar block and sets otherPublicCheckBox again. When the
        // melleria calendar is on, the box's checked state ends up from otherPublicFlag even if the
        // block above set it. When the melleria calendar is off, the block above has already cleared
        // and disabled it.
        if (melleriaCalendarFlag == 0) {
            ownerLayout.setVisibility(View.GONE);
            melleriaPrivateSwitch.setChecked(false);
            melleriaProgressLayout.setVisibility(View.GONE);
            melleriaUrlLayout.setVisibility(View.GONE);
        } else {
            ownerLayout.setVisibility(View.VISIBLE);
            melleriaPrivateSwitch.setChecked(true);
            melleriaProgressLayout.setVisibility(View.GONE);
            melleriaUrlLayout.setVisibility(View.VISIBLE);
            if (otherPublicFlag == 1) {
                otherPublicCheckBox.setChecked(true);
            } else {
                otherPublicCheckBox.setChecked(false);
            }
        }

        updateBottomHintVisibility();

        // Registered users see the owner controls. Other members only see the shared melleria URL,
        // or the "unable" notice while no URL exists.
        if (currentUser.isRegister()) {
            ownerSectionLayout.setVisibility(View.VISIBLE);
            memberLayout.setVisibility(View.GONE);
            // As in the personal section, a null URL leaves the previous text in place.
            if (melleriaUrl != null && !melleriaUrl.equals("")) {
                melleriaUrlText.setText(melleriaUrl);
            }
            ownerTipsText.setVisibility(View.VISIBLE);
        } else {
            ownerSectionLayout.setVisibility(View.GONE);
            memberLayout.setVisibility(View.VISIBLE);
            if (melleriaUrl != null && !melleriaUrl.equals("")) {
                memberUrlText.setText(melleriaUrl);
                memberUnableLayout.setVisibility(View.GONE);
                memberUrlLayout.setVisibility(View.VISIBLE);
                memberEventLayout.setVisibility(View.VISIBLE);
            } else {
                memberUnableLayout.setVisibility(View.VISIBLE);
                memberUrlLayout.setVisibility(View.GONE);
                memberEventLayout.setVisibility(View.GONE);
            }
            ownerTipsText.setVisibility(View.GONE);
        }
        // Registered again on every refresh. setOnClickListener replaces the previous listener, so
        // repeated refreshes do not stack handlers. Every one of these controls leads to onClick.
        myCopyUrlButton.setOnClickListener(this);
        myMoreButton.setOnClickListener(this);
        melleriaShareButton.setOnClickListener(this);
        melleriaMoreButton.setOnClickListener(this);

        melleriaPrivateSwitch.setOnClickListener(this);
        myPrivateSwitch.setOnClickListener(this);
        otherPublicCheckBox.setOnClickListener(this);
        myPrivateCheckBox.setOnClickListener(this);
        memberShareUrlButton.setOnClickListener(this);

    }

    /**
     * UI state machine driven by msg.what, with the "type" extra choosing the section: 0 is the
     * personal calendar, 1 is the melleria calendar. 1 means a request started, 2 means it
     * succeeded, 3 and 4 reset the section to off. The handler is built while the activity is
     * constructed, so it runs on the main looper.
     */
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Bundle data1 = msg.getData();
            // A message without a type extra is treated as the personal section.
            int kind = data1.getInt("type", 0);
            // Integer.valueOf only boxes msg.what, and the comparison unboxes it again. A what
            // value outside 1 to 4 changes nothing.
            if (Integer.valueOf(msg.what) == 1) {
                if (kind == 0) {
                    // Defaults for a new personal link: spinner visible, URL hidden, private box
                    // pre-checked, and other-public box cleared and disabled until message 2
                    // decides whether it may be used.
                    myProgressLayout.setVisibility(View.VISIBLE);
                    myUrlLayout.setVisibility(View.GONE);
                    myOptionsLayout.setVisibility(View.VISIBLE);
                    myPrivateCheckBox.setChecked(true);
                    otherPublicCheckBox.setChecked(false);
                    otherPublicCheckBox.setEnabled(false);
                } else {
                    // Only the spinner and the owner row change here. The melleria switch stays
                    // disabled, as submitSubscribeRequest left it.
                    melleriaProgressLayout.setVisibility(View.VISIBLE);
                    melleriaUrlLayout.setVisibility(View.GONE);
                    ownerLayout.setVisibility(View.VISIBLE);
                }
                // Passing false dims the window to half opacity and sets FLAG_NOT_TOUCHABLE, which
                // blocks all input until messages 2, 3 or 4 call it with true.
                setWindowDimmed(SubscribeMelleriaActivity.this, false);
            } else if (Integer.valueOf(msg.what) == 2) {
                if (kind == 0) {
                    // If the reply carries no usable url, the previous myUrl and text stay in
                    // place while the URL row is shown again.
                    if (data1.getString("url") != null && !data1.getString("url").equals("")) {
                        myUrl = data1.getString("url");
                        myUrlText.setText(myUrl);
                    }
                    myProgressLayout.setVisibility(View.GONE);
                    myUrlLayout.setVisibility(View.VISIBLE);
                    myPrivateSwitch.setEnabled(true);
                    // Other members' events can only be exposed while the melleria calendar is on,
                    // so the box follows that switch.
                    if (melleriaPrivateSwitch.isChecked()) {
                        otherPublicCheckBox.setEnabled(true);
                    } else {
                        otherPublicCheckBox.setEnabled(false);
                    }

                    // The analytics call is wrapped so that any exception it throws cannot stop
                    // the UI update, which has already finished.
                    UserBehaviorLogger gant1 = new UserBehaviorLogger(SubscribeMelleriaActivity.this);
                    try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName("open_mycalendar", gant1.userId, null, gant1);
                    } catch (Exception e) {
                    }

                } else {
                    if (data1.getString("url") != null && !data1.getString("url").equals("")) {
                        melleriaUrl = data1.getString("url");
                        melleriaUrlText.setText(melleriaUrl);
                    }
                    melleriaProgressLayout.setVisibility(View.GONE);
                    melleriaUrlLayout.setVisibility(View.VISIBLE);
                    // A new melleria link always starts with other members' events unshared.
                    otherPublicCheckBox.setEnabled(true);
                    otherPublicCheckBox.setChecked(false);
                    melleriaPrivateSwitch.setEnabled(true);

                    UserBehaviorLogger gant1 = new UserBehaviorLogger(SubscribeMelleriaActivity.this);
                    try {
                        UserBehaviorManager.getInstance().logEventRealTimeWithName("open_famcalcalendar", gant1.userId, null, gant1);
                    } catch (Exception e) {
                    }
                }

                // Restores opacity and touch input that message 1 took away.
                setWindowDimmed(SubscribeMelleriaActivity.this, true);
                updateBottomHintVisibility();
            } else if (Integer.valueOf(msg.what) == 3) {
                // Message 3 leaves the personal switch in whatever checked state it had. Message 4
                // below also unchecks it. For the melleria section both messages uncheck the
                // switch.
                if (kind == 0) {
                    myProgressLayout.setVisibility(View.GONE);
                    myUrlLayout.setVisibility(View.GONE);
                    myOptionsLayout.setVisibility(View.GONE);
                    myPrivateCheckBox.setChecked(false);
                    otherPublicCheckBox.setChecked(false);
                    myPrivateSwitch.setEnabled(true);
                } else {
                    melleriaProgressLayout.setVisibility(View.GONE);
                    melleriaUrlLayout.setVisibility(View.GONE);
                    ownerLayout.setVisibility(View.GONE);
                    // Closing the melleria calendar also disables the other-public box, because
                    // sharing other members' events depends on it.
                    otherPublicCheckBox.setEnabled(false);
                    otherPublicCheckBox.setChecked(false);
                    melleriaPrivateSwitch.setChecked(false);
                    melleriaPrivateSwitch.setEnabled(true);
                }
                setWindowDimmed(SubscribeMelleriaActivity.this, true);
                updateBottomHintVisibility();
            } else if (Integer.valueOf(msg.what) == 4) {
                if (kind == 0) {
                    myProgressLayout.setVisibility(View.GONE);
                    myUrlLayout.setVisibility(View.GONE);
                    // Unlike message 3, this forces the personal switch off, so the screen shows
                    // the personal calendar as closed no matter how the switch was left.
                    myPrivateSwitch.setChecked(false);
                    myOptionsLayout.setVisibility(View.GONE);
                    myPrivateCheckBox.setChecked(false);
                    otherPublicCheckBox.setChecked(false);
                    myPrivateSwitch.setEnabled(true);
                } else {
                    melleriaProgressLayout.setVisibility(View.GONE);
                    melleriaUrlLayout.setVisibility(View.GONE);
                    ownerLayout.setVisibility(View.GONE);
                    melleriaPrivateSwitch.setChecked(false);
                    otherPublicCheckBox.setEnabled(false);
                    otherPublicCheckBox.setChecked(false);
                    melleriaPrivateSwitch.setEnabled(true);
                    melleriaPrivateSwitch.setChecked(false);
                }
                setWindowDimmed(SubscribeMelleriaActivity.this, true);
                updateBottomHintVisibility();
            }

            // Returning false lets Handler.handleMessage run as well. This Handler is not
            // subclassed, so that default does nothing.
            return false;
        }
    });

    /**
     * Types 5 and 7 target the melleria calendar and every other type targets the personal one. flag
     * true opens a subscription: it sends message 1 locally, then requests a link with form type 8
     * (personal) or 5 (melleria). flag false closes one with form type 6 or 7 and shows the blocking
     * progress dialog. The chosen switch stays disabled until message 2, 3 or 4 re-enables it,
     * which stops a second request while one is running.
     */
    public void submitSubscribeRequest(int type, boolean flag) {

        // The bundle's type extra tells messageHandler which section to update. Disabling the
        // switch first keeps a second tap from starting a parallel request.
        Bundle data1 = new Bundle();
        // For example, onClick opens the personal calendar with (6, true): type 6 is neither 5 nor
        // 7, so the bundle gets 0, myPrivateSwitch is disabled and the form type becomes 8. The
        // confirmed melleria close uses (7, false), which gives bundle type 1 and form type 7.
        if (type == 5 || type == 7) {
            data1.putInt("type", 1);
            melleriaPrivateSwitch.setEnabled(false);
        } else {
            data1.putInt("type", 0);
            myPrivateSwitch.setEnabled(false);
        }

        if (flag) {
            Message message = new Message();
            message.setData(data1);
            message.what = 1;
            // sendMessage only queues the message on the main looper. runSyncTask below is
            // therefore started before the spinner layout from message 1 is shown.
            messageHandler.sendMessage(message);

            SyncManager manager3 = new SyncManager(selfActivity,
                    taskContext, dataHelper);
            if (data1.getInt("type") == 0) {
                subscribeParams.type = 8;
            } else {
                subscribeParams.type = 5;
            }
            // Every request rewrites these shared fields. A later request would otherwise read the
            // circle name, user or controls left by an earlier one.
            subscribeParams.noteText = circleName;
            subscribeParams.nameText = currentUser.getUserName();
            subscribeParams.alertSwitch = melleriaPrivateSwitch;
            subscribeParams.repeatSwitch = myPrivateSwitch;
            subscribeParams.completedCheckBox = otherPublicCheckBox;//otherPublicFlag
            subscribeParams.privateCheckBox = myPrivateCheckBox;
            subscribeParams.extraInfo = currentUser;
            subscribeParams.progressDialog = progressDialog;
            // The open path passes 0 and the close path passes 1 to SubscribeMessageForwarder,
            // which is constructed with this activity and set as the task's UI callback.
            manager3.getUiCallback = new SubscribeMessageForwarder(this, 0);
            manager3.getSubscribeInfo = subscribeParams;
            manager3.runSyncTask(ServerOperation.GET_SUBSCRIBE_LINK);
        } else {
            // Closing shows the blocking progress dialog instead of the inline spinner that
            // message 1 gives the open path.
            progressDialog.show();
            SyncManager manager3 = new SyncManager(selfActivity,
                    taskContext, dataHelper);

            if (data1.getInt("type") == 0) {
                subscribeParams.type = 6;
            } else {
                subscribeParams.type = 7;
            }
            subscribeParams.noteText = circleName;
            subscribeParams.nameText = currentUser.getUserName();
            subscribeParams.alertSwitch = melleriaPrivateSwitch;
            subscribeParams.repeatSwitch = myPrivateSwitch;
            subscribeParams.completedCheckBox = otherPublicCheckBox;//otherPublicFlag
            subscribeParams.privateCheckBox = myPrivateCheckBox;
            subscribeParams.extraInfo = currentUser;
            subscribeParams.progressDialog = progressDialog;
            manager3.getUiCallback = new SubscribeMessageForwarder(this, 1);
            manager3.getSubscribeInfo = subscribeParams;
            manager3.runSyncTask(ServerOperation.CLOSE_MELLERIA_SUBSCRIBE);
        }
    }

    /**
     * Logs a share event, then sends a plain-text ACTION_SEND made of share_text1, the melleria
     * URL and share_text2, one per line.
     */
    public void shareMelleriaUrl() {
        UserBehaviorLogger gant = new UserBehaviorLogger(SubscribeMelleriaActivity.this);
        try {
            UserBehaviorManager.getInstance().logEventRealTimeWithName("famcalcalendar_share", gant.userId, null, gant);
        } catch (Exception e) {
        }
        String newString = "";
        // Each "XXX" in share_text1 becomes the circle name, or is removed when the name is null,
        // so a null name does not reach replace.
        if (circleName != null) {
            String tempname1 = getResources().getString(R.string.share_text1).replace("XXX", circleName);
            newString = StringHelper.builderOf(tempname1, "\n")
                    .append(melleriaUrl)
                    .append("\n")
                    .append(getResources().getString(R.string.share_text2)).toString();
        } else {
            String tempname1 = getResources().getString(R.string.share_text1).replace("XXX", "");
            newString = StringHelper.builderOf(tempname1, "\n")
                    .append(melleriaUrl)
                    .append("\n")
                    .append(getResources().getString(R.string.share_text2)).toString();
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, newString);
        intent.setType("text/plain");
        // The chooser lets the user pick the target app, with "text" as its title.
        startActivity(Intent.createChooser(intent, "text"));
    }

    /**
     * Kinds: 1 and 3 are checking and unchecking the private box, 2 and 4 are checking and
     * unchecking the public box, 5 opens the melleria calendar, 6 and 7 close the personal and
     * melleria calendars, 8 and 9 refresh the personal and melleria links. Any other kind shows a
     * dialog with empty text whose buttons only dismiss it.
     */
    public void showConfirmDialog(int kind) {
        // These defaults stay in place for an unknown kind, which gives an empty message and
        // button label.
        String dialogConfirmText = "";
        String dialogText = "";
        // A null title means no title is set. Only kinds 5, 6 and 7 get one.
        String dislogtitletext = null;
        // Zero means no color was chosen, and the positive button then falls back to white or
        // black by theme. That is the case for the refresh kinds 8 and 9.
        int texttocolor = 0;
        if (kind == 1) {
            dialogConfirmText = getResources().getString(R.string.proceed);
            dialogText = getResources().getString(R.string.cb_private_check);
            texttocolor = getResources().getColor(R.color.buybule);
        } else if (kind == 2) {
            dialogConfirmText = getResources().getString(R.string.proceed);
            dialogText = getResources().getString(R.string.cb_public_check);
            texttocolor = getResources().getColor(R.color.buybule);
        } else if (kind == 3) {
            dialogConfirmText = getResources().getString(R.string.proceed);
            dialogText = getResources().getString(R.string.cb_private_uncheck);
            texttocolor = getResources().getColor(R.color.buybule);
        } else if (kind == 4) {
            dialogConfirmText = getResources().getString(R.string.proceed);
            dialogText = getResources().getString(R.string.cb_piblic_uncheck);
            texttocolor = getResources().getColor(R.color.buybule);
        } else if (kind == 5) {
            dialogConfirmText = getResources().getString(R.string.enable);
            dislogtitletext = getResources().getString(R.string.switch_melleria_open_title);
            dialogText = getResources().getString(R.string.switch_melleria_open_text);
            texttocolor = getResources().getColor(R.color.buybule);
        } else if (kind == 6) {
            dialogConfirmText = getResources().getString(R.string.stop);
            dislogtitletext = getResources().getString(R.string.switch_my_close_title);
            dialogText = getResources().getString(R.string.switch_my_close_text);
            texttocolor = getResources().getColor(R.color.red1);
        } else if (kind == 7) {
            dialogConfirmText = getResources().getString(R.string.stop);
            dislogtitletext = getResources().getString(R.string.switch_melleria_close_title);
            dialogText = getResources().getString(R.string.switch_melleria_close_text);
            texttocolor = getResources().getColor(R.color.red1);
        } else if (kind == 8 || kind == 9) {
            dialogConfirmText = getResources().getString(R.string.refresh);
            dialogText = getResources().getString(R.string.refresh_dialog_text);
        }

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // The null listeners are placeholders. The real listeners are set on the buttons after
        // show, because AlertDialog creates its buttons only when shown, and getButton before that
        // returns null.
        ab.setMessage(dialogText).setPositiveButton(dialogConfirmText, null).setNegativeButton(R.string.dialogcancel, null);
        if (dislogtitletext != null) {
            ab.setTitle(dislogtitletext);
        }
        AlertDialog dialog = ab.create();
        dialog.show();
        // The dialog cannot be cancelled with back or an outside touch, so it only closes through
        // one of the two buttons below. This keeps the negative button's undo from being skipped.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (texttocolor != 0) {
            btnPositive.setTextColor(texttocolor);
        } else if (MyApplication.backtheme) {
            btnPositive.setTextColor(Color.WHITE);
        } else {
            btnPositive.setTextColor(Color.BLACK);
        }
        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (MyApplication.backtheme) {
            btnNegative.setTextColor(Color.WHITE);
        } else {
            btnNegative.setTextColor(Color.BLACK);
        }

        // A listener set directly on the button replaces the dialog's own dismiss handling, so
        // each branch ends with an explicit dismiss.
        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Kinds 1 to 4 go to the server with the kind itself as the form type.
                if (kind == 1) {
                    startSubscribeLink(SubscribeMelleriaActivity.this, 1);
                } else if (kind == 2) {
                    startSubscribeLink(SubscribeMelleriaActivity.this, 2);
                } else if (kind == 3) {
                    startSubscribeLink(SubscribeMelleriaActivity.this, 3);
                } else if (kind == 4) {
                    startSubscribeLink(SubscribeMelleriaActivity.this, 4);
                } else if (kind == 5) {
                    // The confirmed melleria open and both closes go through
                    // submitSubscribeRequest. Kind 5 opens and kinds 6 and 7 close, which that
                    // method routes to form types 5, 6 and 7.
                    submitSubscribeRequest(kind, true);
                } else if (kind == 6) {
                    submitSubscribeRequest(kind, false);
                } else if (kind == 7) {
                    submitSubscribeRequest(kind, false);
                } else if (kind == 8 || kind == 9) {
                    // The refresh path does not disable a switch or send a handler message. Only
                    // the progress dialog blocks the screen while it runs.
                    progressDialog.show();

                    SyncManager manager3 = new SyncManager(selfActivity,
                            taskContext, dataHelper);
                    subscribeParams.alertSwitch = melleriaPrivateSwitch;
                    subscribeParams.repeatSwitch = myPrivateSwitch;
                    subscribeParams.completedCheckBox = otherPublicCheckBox;
                    subscribeParams.privateCheckBox = myPrivateCheckBox;
                    subscribeParams.extraInfo = currentUser;
                    // A refresh reuses GET_SUBSCRIBE_LINK with form type 9 for the personal link
                    // and 10 for the melleria link, and reports back to this activity.
                    if (kind == 8) {
                        subscribeParams.type = 9;
                    } else {
                        subscribeParams.type = 10;
                    }
                    subscribeParams.noteText = circleName;
                    subscribeParams.nameText = currentUser.getUserName();
                    subscribeParams.progressDialog = progressDialog;
                    manager3.getSubscribeInfo = subscribeParams;
                    manager3.getUiCallback = SubscribeMelleriaActivity.this;
                    manager3.runSyncTask(ServerOperation.GET_SUBSCRIBE_LINK);
                }
                dialog.dismiss();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The control has already toggled by the time onClick opened this dialog, so
                // cancelling sets it back. For example, checking the private box opens kind 1, and
                // cancel unchecks it again. The refresh kinds have nothing to undo.
                if (kind == 1) {
                    myPrivateCheckBox.setChecked(false);
                } else if (kind == 2) {
                    otherPublicCheckBox.setChecked(false);
                } else if (kind == 3) {
                    myPrivateCheckBox.setChecked(true);
                } else if (kind == 4) {
                    otherPublicCheckBox.setChecked(true);
                } else if (kind == 5) {
                    melleriaPrivateSwitch.setChecked(false);
                } else if (kind == 6) {
                    // Kind 6 is only offered when the personal switch was just turned off, so
                    // cancelling turns it back on.
                    myPrivateSwitch.setChecked(true);
                } else if (kind == 7) {
                    melleriaPrivateSwitch.setChecked(true);
                }
                dialog.dismiss();
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    @Override
    public void onClick(View v) {
        // Views are told apart by id, and each case ends in a break so no case falls through.
        switch (v.getId()) {
            case R.id.cb_my_privtate: {
                // isChecked already reflects the new state at click time. Checking asks with kind
                // 1 and unchecking with kind 3. The other-public box uses kinds 2 and 4 the same
                // way.
                boolean falgs = myPrivateCheckBox.isChecked();
                if (falgs) {
                    showConfirmDialog(1);
                } else {
                    showConfirmDialog(3);
                }
            }
            break;
            case R.id.cb_other_public: {
                boolean falgs = otherPublicCheckBox.isChecked();
                if (falgs) {
                    showConfirmDialog(2);
                } else {
                    showConfirmDialog(4);
                }
            }
            break;
            case R.id.melleria_more_button: {
                // Shows the shared overflow menu anchored to the melleria button and aligned to
                // the end edge.
                PopupMenu popupMenu = new PopupMenu(
                        this, melleriaMoreButton);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.subscribemenu, popupMenu.getMenu());
                popupMenu.setGravity(Gravity.END);
                popupMenu.show();
                // Every item in this menu leads to the melleria refresh dialog.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem2) {
                        showConfirmDialog(9);
                        return true;
                    }
                });
            }
            break;
            case R.id.melleria_share_button: {
                shareMelleriaUrl();
            }
            break;
            case R.id.my_copyurl_button: {

                // getSystemService can return null, so the copy is skipped in that case. The toast
                // and the analytics event below still run.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建剪贴数据集包含一个普通文本数据条目（需要复制的数据）
                if (clipboard != null) {
                    // Copies the personal URL as plain text under a fixed label.
                    ClipData clip = ClipData.newPlainText("label", myUrl);
                    //把数据集设置（复制）到剪贴板
                    clipboard.setPrimaryClip(clip);
                }

                //显示消息
                Toast.makeText(SubscribeMelleriaActivity.this, R.string.copy_text, Toast.LENGTH_SHORT).show();

                UserBehaviorLogger gant1 = new UserBehaviorLogger(SubscribeMelleriaActivity.this);
                try {
                    UserBehaviorManager.getInstance().logEventRealTimeWithName("famcalcalendar_copy", gant1.userId, null, gant1);
                } catch (Exception e) {
                }
            }
            break;
            case R.id.my_more_button: {
                // Same overflow menu as the melleria one, anchored to the personal button. Any
                // item leads to refresh kind 8.
                PopupMenu popupMenu = new PopupMenu(
                        this, myMoreButton);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.subscribemenu, popupMenu.getMenu());
                popupMenu.setGravity(Gravity.END);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        showConfirmDialog(8);
                        return true;
                    }
                });
            }
            break;
            // Opening the personal calendar sends the request at once, using 6 only as a
            // non-melleria type so it goes to form type 8. Closing it asks for confirmation with
            // kind 6 first.
            case R.id.my_st_private: {
                if (myPrivateSwitch.isChecked()) {
                    submitSubscribeRequest(6, true);
                } else {
                    showConfirmDialog(6);
                }
            }
            break;
            // Both opening and closing the melleria calendar ask for confirmation first.
            case R.id.melleria_st_private: {
                if (melleriaPrivateSwitch.isChecked()) {
                    showConfirmDialog(5);
                } else {
                    showConfirmDialog(7);
                }
            }
            break;
            case R.id.member_shareurl_button: {
                shareMelleriaUrl();
            }
            break;


        }
    }


    /**
     * Sends a box change, kinds 1 to 4, with the kind itself as the form type. It reuses the same
     * shared holder and blocks the screen with the progress dialog. It neither disables a switch
     * nor sends a handler message.
     */
    public static void startSubscribeLink(SubscribeMelleriaActivity activity, int kind) {
        activity.progressDialog.show();
        SyncManager manager2 = new SyncManager(activity.selfActivity,
                activity.taskContext, activity.dataHelper);
        activity.subscribeParams.noteText = activity.circleName;
        activity.subscribeParams.nameText = activity.currentUser.getUserName();
        activity.subscribeParams.alertSwitch = activity.melleriaPrivateSwitch;
        activity.subscribeParams.repeatSwitch = activity.myPrivateSwitch;
        activity.subscribeParams.completedCheckBox = activity.otherPublicCheckBox;
        activity.subscribeParams.privateCheckBox = activity.myPrivateCheckBox;
        activity.subscribeParams.extraInfo = activity.currentUser;
        activity.subscribeParams.type = kind;
        activity.subscribeParams.progressDialog = activity.progressDialog;
        manager2.getSubscribeInfo = activity.subscribeParams;
        manager2.runSyncTask(ServerOperation.GET_SUBSCRIBE_LINK);

    }

    /**
     * Passing false dims the window to alpha 0.5 with FLAG_DIM_BEHIND and makes it ignore touches.
     * Passing true clears both flags and restores alpha 1.0. messageHandler pairs the two calls
     * around a link request.
     */
    public static void setWindowDimmed(SubscribeMelleriaActivity appcompactActivity, boolean set) {
        // 设置视图变暗
        if (set) {
            appcompactActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            appcompactActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = appcompactActivity.getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            appcompactActivity.getWindow().setAttributes(layoutParams);

        } else {
            appcompactActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            appcompactActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = appcompactActivity.getWindow().getAttributes();
            // 设置屏幕的透明度（0-1）
            layoutParams.alpha = 0.5f;
            appcompactActivity.getWindow().setAttributes(layoutParams);

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // selfActivity and the store must be set before the user lookups below. currentUser is
        // used right away, and this code does not check it for null.
        selfActivity = this;
        appHelper = AppPreferences.getInstance(this);
        dataHelper = new FamilyDataStore(SubscribeMelleriaActivity.this);
        SharedPreferences preferences = selfActivity.getSharedPreferences(selfActivity.getPackageName()
                + "_preferences", MODE_PRIVATE);
        userId = preferences.getString("userID",
                "");
        circleId = preferences.getString("circleID", "");
        currentUser = dataHelper.findUserInCurrentCircle(userId);
        // The member list depends on currentUser, so it has to be read after the user lookup.
        otherUsers = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
        timeZone = appHelper.getTimeZone();
        circleName = currentUser.getCircleName();

        //setTheme
        MyApplication.DisplayTextSize = appHelper.getFontSize();
        // Font size 2 picks the large-text theme. The theme has to be set before setContentView
        // inflates the layout.
        if (MyApplication.DisplayTextSize == 2) {
            setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            setTheme(R.style.MelleRiaNormalTextTheme);
        }
        // requestWindowFeature only works before setContentView, which is why it comes before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ThemeUtils.applyActivityThemeLocked(this);
        themeHelper = new ThemeHelper(this);
        themeHelper.applyToolbarTheme(this);
        // Only non-tablet devices are locked to portrait.
        if (!(MyApplication.ispad)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.subscribefamcalactivity);
        progressDialog = new ProgressDialog(this, R.style.MyDialogStyle);
        progressDialog.setContentView(R.layout.progressbar);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        taskContext = new BillingAwsLogger(SubscribeMelleriaActivity.this);
        // Created before refreshViews, which writes both URLs into its date fields, and before any
        // request path reads it.
        subscribeParams = new CalendarSettings();
        subscribeParams.descriptionText = userId;
        subscribeParams.timeZone = timeZone;
        //setTheme color
        if (MyApplication.newUI) {

            themeColor = ThemeHelper.getThemeColor(SubscribeMelleriaActivity.this);

        } else {
            // A theme index outside 0 to 3 matches no case and leaves themeColor at 0.
            switch (MyApplication.whichtheme) {
                case 0:
                    themeColor = getResources().getColor(R.color.blue_theme);
                    break;
                case 1:
                    themeColor = getResources().getColor(R.color.orange_theme);
                    break;
                case 2:
                    themeColor = getResources().getColor(R.color.green_theme);
                    break;
                case 3:
                    themeColor = getResources().getColor(R.color.purple_theme);
                    break;
            }
        }
        if (MyApplication.backtheme) {
            highlightColor = getResources().getColor(R.color.yellow3);
        } else {
            highlightColor = getResources().getColor(R.color.yellow2);
        }

        //toolbar
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(getResources().getDrawable(ThemeHelper.getSearchIconId()));
        toolbar.setNavigationOnClickListener(new ActivityBackClickListener(SubscribeMelleriaActivity.this, 5));
        TextView textView = findViewById(R.id.text);
        String tokentext1 = getResources().getString(R.string.subscribe_melleria_titlt_deatil1);
        String tokentext2 = getResources().getString(R.string.subscribe_melleria_titlt_deatil2);
        String text = DialogHelper.concat(tokentext1, " ", tokentext2);
        SpannableString spannableString = new SpannableString(text);
        FaqLinkSpan itemClkSpan2 = new FaqLinkSpan(SubscribeMelleriaActivity.this);
        // The clickable span starts one character after tokentext1, skipping the space, and runs
        // for tokentext2's length. If concat joins the three parts in order, it covers exactly the
        // second token. For example, lengths 10 and 5 give the range 11 to 16.
        spannableString.setSpan(itemClkSpan2, tokentext1.length() + 1, tokentext1.length() + tokentext2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan whiteSpan3 = new ForegroundColorSpan(themeColor);
        spannableString.setSpan(whiteSpan3, tokentext1.length() + 1, tokentext1.length() + tokentext2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // LinkMovementMethod is what lets the clickable span receive taps inside the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(getResources().getString(R.string.subscribe_melleria));
        myPrivateSwitch = findViewById(R.id.my_st_private);
        myProgressLayout = findViewById(R.id.my_li_pogress);
        myUrlLayout = findViewById(R.id.my_li_url);
        myCopyUrlButton = findViewById(R.id.my_copyurl_button);
        myMoreButton = findViewById(R.id.my_more_button);
        myMoreButton.setImageDrawable(ThemeHelper.getTintedIcon(this));
        melleriaPrivateSwitch = findViewById(R.id.melleria_st_private);
        melleriaProgressLayout = findViewById(R.id.melleria_li_pogress);
        melleriaUrlLayout = findViewById(R.id.melleria_li_url);
        melleriaShareButton = findViewById(R.id.melleria_share_button);
        melleriaMoreButton = findViewById(R.id.melleria_more_button);
        melleriaMoreButton.setImageDrawable(ThemeHelper.getTintedIcon(this));

        myPrivateCheckBox = findViewById(R.id.cb_my_privtate);
        otherPublicCheckBox = findViewById(R.id.cb_other_public);
        myOptionsLayout = findViewById(R.id.li3);
        ownerLayout = findViewById(R.id.melleria_owner_public_event_re);
        ownerSectionLayout = findViewById(R.id.li_melleria_owner);
        memberLayout = findViewById(R.id.li_melleria_member);
        ownerTipsText = findViewById(R.id.owner_tips);
        myUrlText = findViewById(R.id.tv_my_url);
        melleriaUrlText = findViewById(R.id.tv_melleria_url);
        memberUrlText = findViewById(R.id.tv_member_url);
        memberUrlLayout = findViewById(R.id.melleria_li_url_member);
        memberEventLayout = findViewById(R.id.melleria_member_public_event_re);
        memberUnableLayout = findViewById(R.id.menber_unable);
        bottomHintLayout = findViewById(R.id.bottom_hint);
        memberShareUrlButton = findViewById(R.id.member_shareurl_button);
        // The same UI references are set again by each request path before it runs.
        subscribeParams.alertSwitch = melleriaPrivateSwitch;
        subscribeParams.repeatSwitch = myPrivateSwitch;
        subscribeParams.completedCheckBox = otherPublicCheckBox;//otherPublicFlag
        subscribeParams.privateCheckBox = myPrivateCheckBox;
        subscribeParams.extraInfo = currentUser;
        myCopyUrlButton.setTextColor(themeColor);
        melleriaShareButton.setTextColor(themeColor);
        memberShareUrlButton.setTextColor(themeColor);
        bottomHintLayout.setBackgroundColor(highlightColor);
        themeHelper.context = this;
        themeHelper.color = ThemeUtils.getIconColor(this);
        themeHelper.setIconTint(2131231305);

        themeHelper.applyToolbarTheme(this);

        // Runs only after every view field has been found, because refreshViews sets each of them
        // and registers their click listeners.
        refreshViews();

        Toolbar toolbar1 = findViewById(R.id.toolbar);
        AppBarLayout appbar = findViewById(R.id.appbar);
        if (MyApplication.newUI) {
            toolbar1.setTitleTextAppearance(this, R.style.ToolbarTheme);
            appbar.setElevation(0f);
            appbar.setStateListAnimator(null);
            toolbar1.setBackgroundColor(ThemeUtils.getToolbarBackgroundColor(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown on every resume and stays up until onUserDownloaded dismisses it.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        // Downloads the user and circle again on every resume, with this activity as
        // getMessageHandler.
        SyncManager manager1 = new SyncManager(SubscribeMelleriaActivity.this,
                taskContext, dataHelper);
        manager1.email = userId;
        manager1.getMessageHandler = SubscribeMelleriaActivity.this;
        manager1.circleId = circleId;
        manager1.runSyncTask(ServerOperation.DOWNLOAD_USER);
    }

    @Override
    public void sendMessage(Message msg) {
        // 在此处处理接收到的消息
        try {
            // Reloads the record and redraws before forwarding the message, so messageHandler's
            // state changes, which run later on the main looper, land on refreshed views. A failed
            // reload is ignored and the message is still forwarded.
            currentUser = dataHelper.findUserInCurrentCircle(userId);
            otherUsers = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
            refreshViews();
        } catch (Exception e) {
        }

        messageHandler.sendMessage(msg);
    }

    @Override
    public void onUserDownloaded() {
        Log.e("Tag", "9999========syncreok:");
        try {
            // Same reload as sendMessage, followed by dismissing the dialog that onResume showed.
            // The dismiss runs even if the reload throws.
            currentUser = dataHelper.findUserInCurrentCircle(userId);
            otherUsers = dataHelper.getUsersWithColors(circleId, currentUser.getOtherusercolors(), userId);
            refreshViews();
        } catch (Exception e) {
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
