/*
 * Shows users in a multi-choice list inside an alert dialog and passes the result to an
 * OnUserChangedListener when OK is pressed. The full constructor fills items from the given users,
 * optionally preceded by a joint-events entry. onCreateDialog inflates the layout, colours the
 * hint card, picks the title and shows the dialog, then attaches the adapter, the item-click
 * handler and the OK handler. The OK handler reads selectedIndex and showWhoEmail from this
 * fragment. Only items and showWhoEmail are written to the saved-state bundle and restored from
 * it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.UserSettings;
import com.google.android.gms.measurement.internal.Snippets;

import adapter.SortUserAdapter2;
import listeners.OnUserChangedListener;

import java.util.ArrayList;

/**
 * The ValidFragment lint check is suppressed because the class keeps a constructor with arguments
 * beside the no-argument one.
 */
@SuppressLint("ValidFragment")
public final class EventColorChoiceDialog extends DialogFragment {
    /**
     * Left null, OK only closes the dialog.
     */
    public OnUserChangedListener listener;
    public Activity activity;
    /**
     * Set by the caller before the dialog is built. A value equal to the event_color string also
     * shows the hint card; null gives the choosecolor title.
     */
    public String defaultTitle;
    public String title;
    public String showWhoEmail;
    public AlertDialog dialog;
    /**
     * Nothing in this class changes it after the constructor; OK forwards it as given.
     */
    public int selectedIndex;
    public ArrayList<UserSettings> items = new ArrayList<>();
    public SortUserAdapter2 adapter;
    public ListView listView;

    /**
     * Android recreates fragments through the no-argument constructor. An instance made this way
     * has none of the fields the other constructor sets, so onCreate closes it.
     */
    public EventColorChoiceDialog() {
    }

    public EventColorChoiceDialog(Activity activity, ArrayList<UserSettings> users, String showWhoEmail, int selectedIndex, boolean hasjiontevent, int color) {

        this.activity = activity;
        this.showWhoEmail = showWhoEmail;
        this.selectedIndex = selectedIndex;
        this.items.clear();
        // The joint-events entry is added first, so it takes position 0 ahead of all users; with
        // three users and the flag set, items holds four entries.
        if (hasjiontevent) {
            UserSettings user = new UserSettings();
            user.setUserID("ColorForJointEvents");
            user.setUserName(this.activity.getString(R.string.jointevent));
            user.setSetedshowcolor(color);
            this.items.add(user);
        }
        for (int i = 0; i < users.size(); i++) {
            this.items.add(users.get(i));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off showsDialog before dismiss keeps the fragment from building a dialog out of
        // unset fields.
        if (activity == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the host activity each time rather than relying on the constructor's value.
        activity = getActivity();
        // Restores the two values onSaveInstanceState writes, under the same keys; listener,
        // selectedIndex and defaultTitle are not in the bundle.
        if (savedInstanceState != null) {
            items = (ArrayList<UserSettings>) savedInstanceState.getSerializable("userdaos");
            showWhoEmail = savedInstanceState.getString("showwhoemail");
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.savewhicheventchoice, null);
        CardView hint_card = v.findViewById(R.id.hint_card);
        TextView hint_text = v.findViewById(R.id.hint_text);

        if (MyApplication.backtheme){
            hint_card.setCardBackgroundColor(this.activity.getResources().getColor(R.color.localfile_color_dark));
        }else {
            hint_card.setCardBackgroundColor(this.activity.getResources().getColor(R.color.localfile_color));
        }

        // The hint is shown only when the caller's title is exactly the event_color string.
        if (defaultTitle != null) {
            title = defaultTitle;
            if (defaultTitle.equals(this.activity.getResources().getString(R.string.event_color))) {
                hint_card.setVisibility(View.VISIBLE);
                ActivityUtils.setTextFromResource(this.activity, R.string.colorhint, hint_text);
            }
        } else {
            title = this.activity.getResources().getString(R.string.choosecolor);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v)
               .setTitle(title)
               .setPositiveButton(R.string.dialogok, null)
               .setNegativeButton(R.string.dialogcancel, null);
        // The dialog is shown before getButton is called because AlertDialog creates its buttons
        // only when shown, and the call returns null before that.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        listView = (ListView) v.findViewById(R.id.choice_item_lv);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        Button okbutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The adapter receives the items list itself plus showWhoEmail.
        adapter = new SortUserAdapter2(this.activity, this.items, this.showWhoEmail);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new OwnerItemClickListener(this));
        // Setting the button's own click listener replaces AlertDialog's automatic dismissal, so
        // ChoiceOkListener closes the dialog itself.
        okbutton.setOnClickListener(new ChoiceOkListener(this));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones onCreateDialog reads back.
        outState.putSerializable("userdaos", items);
        outState.putString("showwhoemail", showWhoEmail);
    }
}
