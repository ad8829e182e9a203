/*
 * Shows a multiple-choice list of users and turns the ticks into a space-separated string of user
 * IDs. Row 0 stands for all users and row i for users[i-1]. In sort mode ticks live in each
 * UserSettings flag shown by SortUserAdapter; otherwise they live in the ListView's checked state
 * over plain name rows. showDialog ticks rows from shareEmail, enforces selection rules on each
 * tap, and on OK rebuilds shareEmail, saves it in sort mode and reports it to both callbacks.
 * onCreateDialog restores the constructor's fields from the saved Bundle first.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.widget.ProvideMonth;

import adapter.SortUserAdapter;
import listeners.DateListener;
import listeners.DisplaySettingsListener;
import listeners.NotifySelectionListener;
import ui.SortingListener;
import app.ui.StringUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class ShareChoiceDialog extends DialogFragment implements DisplaySettingsListener {
    /**
     * shareEmail is the selection as space-separated IDs, read on open and rewritten on OK.
     * allEmails is the all-users string built in showDialog, and hintType, when set, replaces the
     * title and picks the hint text.
     */
    public String title, shareEmail, allEmails = "", hintType;
    /**
     * Row i+1 of the list shows users[i], so userNames, which feeds the rows, carries an extra
     * entry at index 0 before the users.
     */
    public ArrayList<UserSettings> users;
    public UserSettings currentUser;
    public ArrayAdapter<String> simpleAdapter;
    public AlertDialog dialog;
    public ListView choiceListView;
    public int selectionType;           // 1: members in selectedEmails stay checked, 2: the current user stays checked
    public SortUserAdapter multiAdapter;
    /**
     * selectedEmails, when set, lists emails whose rows stay ticked under selection type 1.
     */
    public ArrayList<String> userNames, selectedEmails;
    /**
     * allSelected records that the all row is chosen in sort mode, so OK returns allEmails;
     * hintShown suppresses the hint card.
     */
    public boolean sortMode, allSelected, hintShown = false;
    public Activity activity;
    /**
     * Both callbacks, when set, receive the final string on OK. A callback that is a
     * SortingListener also skips the broadcast and is told of dismissal.
     */
    public NotifySelectionListener callback;
    public DateListener resultCallback;

    /**
     * No-argument constructor used when the framework re-creates the fragment; fields then come
     * from the saved Bundle in onCreateDialog.
     */
    public ShareChoiceDialog() {
    }

    /**
     * mode goes to selectionType and isSortMode picks the adapter. The lists are kept by
     * reference, so sort-mode ticks change the caller's UserSettings objects.
     */
    public ShareChoiceDialog(Activity context, ArrayList<UserSettings> userResults, String currentEmail, ArrayList<String> names, UserSettings ownerPref, int mode, boolean isSortMode) {
        activity = context;        
        users = userResults;
        shareEmail = currentEmail;
        userNames = names;
        currentUser = ownerPref;
        selectionType = mode;
        sortMode = isSortMode;
    }

    public final void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.savewhicheventchoice, null);
        CardView hintCard = (CardView) view.findViewById(R.id.hint_card);
        TextView hintText = (TextView) view.findViewById(R.id.hint_text);
        if (MyApplication.backtheme) {
            hintCard.setCardBackgroundColor(activity.getResources().getColor(R.color.localfile_color_dark));
        } else {
            hintCard.setCardBackgroundColor(activity.getResources().getColor(R.color.localfile_color));
        }

        // A hint type becomes the title; the hint card appears only for the participants,
        // default-members or notify titles, and only while hintShown is false.
        if (hintType != null) {
            title = hintType;
            if (!hintShown) {
                if (hintType.equals(activity.getResources().getString(R.string.participants)) || hintType.equals(getResources().getString(R.string.setting_defaultmembers))) {
                    hintCard.setVisibility(View.VISIBLE);
                    ActivityUtils.setTextFromResource(activity, R.string.participantshint, hintText);
                } else if (hintType.equals(activity.getResources().getString(R.string.notify))) {
                    hintCard.setVisibility(View.VISIBLE);
                    ActivityUtils.setTextFromResource(activity, R.string.notifhint, hintText);
                }
            }
        } else {
            title = activity.getResources().getString(R.string.who);
        }

        // OK and Cancel are created with null listeners; Cancel just closes, and OK gets its own
        // listener after show().
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setView(view).setTitle(title).setPositiveButton(R.string.dialogok, null).setNegativeButton(R.string.dialogcancel, null);
        dialog = adb.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // allEmails is extended once per user rather than reset, and is later compared with
        // shareEmail by equals, so both strings must be built the same way through appendUserId.
        for (int i = 0; i < users.size(); i++) {
            StringBuilder builder = new StringBuilder().append(allEmails);
            allEmails = StringUtils.appendUserId(users.get(i), builder, " ");
        }

        choiceListView = (ListView) view.findViewById(R.id.choice_item_lv);
        // Multiple-choice mode keeps a checked flag per row, which the plain path reads and writes
        // directly.
        choiceListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // getButton returns the button only after show(). A click listener set on it replaces the
        // automatic dismiss, which is why the OK handler calls dismiss itself.
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (sortMode) {
            multiAdapter = new SortUserAdapter(activity, users, userNames);
            choiceListView.setAdapter(multiAdapter);
        } else {
            if (MyApplication.newUI) {
                simpleAdapter = new ArrayAdapter<>(activity, R.layout.my_simple_list_new, userNames);
            } else {
                simpleAdapter = new ArrayAdapter<>(activity, R.layout.my_simple_list, userNames);
            }
            choiceListView.setAdapter(simpleAdapter);
        }

        choiceListView.setDivider(null);

        // A null selection becomes empty so the equals and split calls below cannot throw.
        if (shareEmail == null) {
            shareEmail = "";
        }

        if (sortMode) {
            // Opening with all users selected: a single user is simply ticked, while with several
            // users each listed user is unticked and the adapter is put in its all state instead.
            if (shareEmail.equals(allEmails)) {
                if (users.size() == 1) {
                    allSelected = false;
                    users.get(0).setIschecked(true);
                } else {
                    allSelected = true;
                    String[] emailArray = shareEmail.split(" ");
                    for (int i = 0; i < users.size(); i++) {
                        for (int j = 0; j < emailArray.length; j++) {
                            if (users.get(i).getUserID().equals(emailArray[j])) {
                                users.get(i).setIschecked(false);
                            }
                        }
                    }
                }
                multiAdapter.allSelected = true;
                multiAdapter.items = users;
                multiAdapter.notifyDataSetChanged();

            } else {
                allSelected = false;
                // Otherwise each user whose ID appears in the split string is ticked; "u1 u3"
                // ticks u1 and u3 and leaves the other flags as they were.
                String[] emailArray = shareEmail.split(" ");
                for (int i = 0; i < users.size(); i++) {
                    for (int j = 0; j < emailArray.length; j++) {
                        if (users.get(i).getUserID().equals(emailArray[j])) {
                            users.get(i).setIschecked(true);
                        }
                    }
                }
                multiAdapter.allSelected = false;
                multiAdapter.items = users;
                multiAdapter.notifyDataSetChanged();
            }
        } else {
            // Plain mode ticks row 0 for all users, or row i+1 for each listed users[i].
            if (shareEmail.equals(allEmails)) {
                choiceListView.setItemChecked(0, true);
            } else {
                choiceListView.setItemChecked(0, false);
                String[] emailArray = shareEmail.split(" ");
                for (int i = 0; i < users.size(); i++) {
                    for (int j = 0; j < emailArray.length; j++) {
                        if (users.get(i).getUserID().equals(emailArray[j])) {
                            choiceListView.setItemChecked(i+1, true);
                        }
                    }
                }
            }
        }

        // In multiple-choice mode the ListView has already flipped the tapped row's check when
        // this runs, so setItemChecked(position, true) below undoes an untick.
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sortMode) {
                    // Tapping row 0 in sort mode repeats the open-time all handling: with several
                    // users every flag is cleared and allSelected is set.
                    if (position == 0) {
                        if (users.size() == 1) {
                            allSelected = false;
                            users.get(0).setIschecked(true);
                        } else {
                            allSelected = true;
                            for (int i = 0; i < users.size(); i++) {
                                users.get(i).setIschecked(false);
                            }
                        }
                        multiAdapter.allSelected = true;
                        multiAdapter.items = users;
                        multiAdapter.notifyDataSetChanged();
                    } else {
                        // A user tap clears the all state and toggles that user. Unticking the
                        // only ticked user is reverted: with only B ticked, tapping B clears it,
                        // the scan finds none, and B is ticked again.
                        allSelected = false;
                        boolean isfind = false;
                        if (users.get(position - 1).isIschecked()) {
                            users.get(position - 1).setIschecked(false);
                            for (int i = 0; i < users.size(); i++) {
                                if (users.get(i).isIschecked()) {
                                    isfind = true;
                                    break;
                                }
                            }
                            if (!isfind) {
                                users.get(position - 1).setIschecked(true);
                            }
                        } else {
                            users.get(position - 1).setIschecked(true);
                        }
                        multiAdapter.allSelected = false;
                        multiAdapter.items = users;
                        multiAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Row 0 in plain mode clears every user row; in type 1, row 0 is also forced
                    // back on, so tapping it cannot untick it.
                    if (position == 0) {
                        if (selectionType == 1) {
                            choiceListView.setItemChecked(0, true);
                        }
                        for (int i = 1; i < userNames.size(); i++) {
                            choiceListView.setItemChecked(i, false);
                        }
                    } else {
                        // A user tap always unticks row 0, since the all row and single users
                        // exclude each other.
                        choiceListView.setItemChecked(0, false);
                        if (selectionType == 1) {
                            // With a selectedEmails list, those users' rows are re-ticked on every
                            // tap, so they cannot be removed.
                            if (selectedEmails != null && selectedEmails.size() > 0) {
                                for (int i = 0; i < users.size(); i++) {
                                    for (int j = 0; j < selectedEmails.size(); j++) {
                                        if (users.get(i).getUserID().equals(selectedEmails.get(j))) {
                                            choiceListView.setItemChecked(i+1, true);
                                        }
                                    }
                                }
                                boolean isfind = false;
                                // Compares selectedEmails with the tapped user's getUserEmail; a
                                // match shows the in-use toast and keeps the row ticked.
                                for (String selectedEmail : selectedEmails) {
                                    if (selectedEmail.equals(users.get(position - 1).getUserEmail())) {
                                        isfind = true;
                                    }
                                }
                                if (isfind) {
                                    Toast.makeText(activity, R.string.menber_use, Toast.LENGTH_SHORT).show();
                                    choiceListView.setItemChecked(position, true);
                                } else {
                                    boolean isallcheck = false;
                                    // If the tap left no row checked, the tapped row is ticked
                                    // again, so the list is never left empty.
                                    if (choiceListView.getCheckedItemCount() == 0) {
                                        isallcheck = true;
                                    }
                                    if (isallcheck) {
                                        if (!choiceListView.isItemChecked(position)) {
                                            choiceListView.setItemChecked(position, true);
                                        }
                                    }
                                }
                            } else {
                                if (choiceListView.getCheckedItemCount() == 0) {
                                    if (!choiceListView.isItemChecked(position)) {
                                        choiceListView.setItemChecked(position, true);
                                    }
                                }
                            }
                        } else if (selectionType == 2) {
                            // Type 2 keeps the current user's own row ticked; this needs
                            // currentUser to be non-null.
                            if (users.get(position - 1).getUserID().equals(currentUser.getUserID())) {
                                choiceListView.setItemChecked(position, true);
                            }
                        }
                    }
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // The string is rebuilt from scratch from the current ticks.
                shareEmail = "";
                if (sortMode) {
                    // allSelected wins over the individual flags; otherwise the IDs of ticked
                    // users are appended in list order.
                    if (allSelected) {
                        shareEmail = allEmails;
                    } else {
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).isIschecked()) {
                                StringBuilder builder = new StringBuilder().append(shareEmail);
                                shareEmail = StringUtils.appendUserId(users.get(i), builder, " ");
                            }
                        }
                    }

                    // The sort selection is stored under calendarshowemail in the package-named
                    // default preferences file; commit writes it synchronously before the
                    // broadcast.
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (callback instanceof SortingListener) {
                        editor.putString("calendarshowemail", shareEmail);
                    } else {
                        editor.putString("calendarshowemail", shareEmail);
                    }
                    editor.commit();

                    // Unless the callback is a SortingListener, a month_press_sort broadcast is
                    // sent to ProvideMonth.
                    if (!(callback instanceof SortingListener)) {
                        Intent intent = new Intent(activity, ProvideMonth.class);
                        intent.setAction("month_press_sort");
                        activity.sendBroadcast(intent);
                    }
                } else {
                    // Plain mode reads the ListView checks: row 0 gives allEmails; otherwise rows
                    // 1 to users.size() map to users[i-1].
                    boolean check = choiceListView.isItemChecked(0);
                    if (check) {
                        shareEmail = allEmails;
                    } else {
                        Log.v("mtest", choiceListView.getCheckedItemCount() + "aaaaa");
                        for (int i = 1; i < users.size() + 1; i++) {
                            boolean ischeckbol = choiceListView.isItemChecked(i);
                            if (ischeckbol) {
                                StringBuilder builder = new StringBuilder().append(shareEmail);
                                shareEmail = StringUtils.appendUserId(users.get(i-1), builder, " ");
                            }
                        }
                    }
                }

                // Both callbacks get the same string, and either may be absent.
                if (callback != null) {
                    callback.onShareSelected(shareEmail);
                }
                if (resultCallback != null) {
                    resultCallback.onMembersSelected(shareEmail);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // activity is read from the host because the no-argument constructor leaves it null after
        // re-creation.
        activity = getActivity();

        // Only the six fields saved in onSaveInstanceState come back; callbacks, hintType and
        // selectedEmails are not in the Bundle and keep their defaults.
        if (savedInstanceState != null) {
            users = (ArrayList<UserSettings>) savedInstanceState.getSerializable("users");
            shareEmail = savedInstanceState.getString("shareemail");
            userNames = (ArrayList<String>) savedInstanceState.getSerializable("userarray");
            currentUser = (UserSettings) savedInstanceState.getSerializable("userdao");
            selectionType = savedInstanceState.getInt("istype");
            sortMode = savedInstanceState.getBoolean("issort");
        }

        // showDialog creates, shows and stores the AlertDialog in dialog, which is then returned
        // to the framework.
        showDialog();
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a SortingListener callback hears of the dismissal, whether it came from OK, Cancel
        // or an outside tap.
        if (callback instanceof SortingListener) {
            ((SortingListener) callback).onSortDialogDismissed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreateDialog; the lists and the UserSettings go in as
        // Serializable values.
        outState.putSerializable("users", users);
        outState.putSerializable("userarray", userNames);
        outState.putString("shareemail", shareEmail);
        outState.putInt("istype", selectionType);
        outState.putBoolean("issort", sortMode);
        outState.putSerializable("userdao", currentUser);
    }

    @Override
    public void applyTheme(boolean enabled) {

    }
}
