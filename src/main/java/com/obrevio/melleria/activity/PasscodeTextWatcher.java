/*
 * Drives the four-digit passcode screen from the field's text after each change. It shares state
 * with SettingPasscodeActivity: the stored password, confirmPasscode, and the entered and
 * dispatched flags that track the step within a mode. Saving writes "password" and "setpasscode"
 * to the activity's preferences, and setting or removing a passcode also broadcasts "allchange" to
 * five widget providers. Multi-step modes need calls in order: each group of four digits advances
 * or resets the flags, and the field is cleared between steps.
 */
package com.obrevio.melleria.activity;

import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.large.activity.CalneVoActivity;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;

// State machine driven by the number of digits entered so far:
//   0-3 digits -> move the underline and show one dot per digit
//   4 digits -> dispatch the entered passcode according to `passcodeMode`:
//               0 = unlock+enter app, 1 = set new, 2 = change, 3 = remove.
public final class PasscodeTextWatcher implements TextWatcher {
    public final SettingPasscodeActivity activity;

    public PasscodeTextWatcher(SettingPasscodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

    /**
     * Only the text length is used to pick a branch; lengths above four match no case and change
     * nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        int length = password.length();
        switch (length) {
            // Empty field: the first underline is highlighted with passline2, all others plain and
            // all dots hidden.
            case 0:
                activity.passwordLine1.setImageResource(R.drawable.passline2);
                activity.passwordLine2.setImageResource(R.drawable.passline);
                activity.passwordLine3.setImageResource(R.drawable.passline);
                activity.passwordLine4.setImageResource(R.drawable.passline);
                activity.passPoint1.setVisibility(View.INVISIBLE);
                activity.passPoint2.setVisibility(View.INVISIBLE);
                activity.passPoint3.setVisibility(View.INVISIBLE);
                activity.passPoint4.setVisibility(View.INVISIBLE);
                break;
            case 1:
                activity.passwordLine1.setImageResource(R.drawable.passline);
                activity.passwordLine2.setImageResource(R.drawable.passline2);
                activity.passwordLine3.setImageResource(R.drawable.passline);
                activity.passwordLine4.setImageResource(R.drawable.passline);
                activity.passPoint1.setVisibility(View.VISIBLE);
                activity.passPoint2.setVisibility(View.INVISIBLE);
                activity.passPoint3.setVisibility(View.INVISIBLE);
                activity.passPoint4.setVisibility(View.INVISIBLE);
                break;
            case 2:
                activity.passwordLine1.setImageResource(R.drawable.passline);
                activity.passwordLine2.setImageResource(R.drawable.passline);
                activity.passwordLine3.setImageResource(R.drawable.passline2);
                activity.passwordLine4.setImageResource(R.drawable.passline);
                activity.passPoint1.setVisibility(View.VISIBLE);
                activity.passPoint2.setVisibility(View.VISIBLE);
                activity.passPoint3.setVisibility(View.INVISIBLE);
                activity.passPoint4.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity.passwordLine1.setImageResource(R.drawable.passline);
                activity.passwordLine2.setImageResource(R.drawable.passline);
                activity.passwordLine3.setImageResource(R.drawable.passline);
                activity.passwordLine4.setImageResource(R.drawable.passline2);
                activity.passPoint1.setVisibility(View.VISIBLE);
                activity.passPoint2.setVisibility(View.VISIBLE);
                activity.passPoint3.setVisibility(View.VISIBLE);
                activity.passPoint4.setVisibility(View.INVISIBLE);
                break;
            // The fourth digit shows all four dots and leaves the underlines as they were at three
            // digits, then acts on the full code.
            case 4:
                activity.passPoint1.setVisibility(View.VISIBLE);
                activity.passPoint2.setVisibility(View.VISIBLE);
                activity.passPoint3.setVisibility(View.VISIBLE);
                activity.passPoint4.setVisibility(View.VISIBLE);

                // Mode values not listed here only show the four dots.
                switch (activity.passcodeMode) {
                    case 0:
                        // Unlock: a match opens the large-screen or the normal main screen and
                        // finishes the passcode screen; a mismatch clears the field and shows a
                        // top toast.
                        if (activity.password.equals(password)) {
                            Intent intent = new Intent();
                            if (DateTimeUtils.isLargeScreen(activity)) {
                                // The "type" extra is added only when passcodeType is not 0, so 0
                                // reaches the next screen as an absent extra.
                                if (activity.passcodeType != 0) {
                                    intent.putExtra("type", activity.passcodeType);
                                }
                                intent.setClass(activity, CalneVoActivity.class);
                            } else {
                                if (activity.passcodeType != 0) {
                                    intent.putExtra("type", activity.passcodeType);
                                }
                                intent.setClass(activity, MainActivity.class);
                            }
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            activity.passEdit.setText("");
                            Toast toast = Toast.makeText(activity.self,
                                    R.string.passcodewrong, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, 0);
                            toast.show();
                        }
                        break;
                    case 1:
                        // Setting a passcode takes two entries: the first is stored in
                        // activity.password and flips dispatched to true.
                        if (!activity.dispatched) {
                            activity.password = activity.passEdit.getText()
                                    .toString();
                            activity.passEdit.setText("");
                            activity.passText.setText(R.string.reenterpasscode);
                            activity.dispatched = true;
                        } else {
                            // The second entry is compared with the first; on a match the code is
                            // saved and the widgets refreshed.
                            if (activity.password.equals(activity.passEdit
                                    .getText().toString())) {
                                Editor editor = activity.prefs.edit();
                                editor.putString("password", activity.password);
                                editor.putBoolean("setpasscode", true);
                                // commit writes synchronously, so the new values are stored before
                                // the widgets are told to refresh.
                                editor.commit();

                                // One intent carries the "allchange" action to each provider in
                                // turn; setClass changes only the target, so all five receive the
                                // same action.
                                Intent intent = new Intent(activity.self,
                                        ProvideMonth.class);
                                intent.setAction("allchange");
                                activity.sendBroadcast(intent);
                                intent.setClass(activity.self, ProvideToday.class);
                                activity.sendBroadcast(intent);
                                intent.setClass(activity.self,
                                        ProvideEvents.class);
                                activity.sendBroadcast(intent);
                                intent.setClass(activity.self,
                                        ProvideShopping.class);
                                activity.sendBroadcast(intent);
                                intent.setClass(activity.self, ProvideList.class);
                                activity.sendBroadcast(intent);
                                activity.finish();
                            } else {
                                Toast toast = Toast.makeText(activity.self,
                                        R.string.passcodewrong,
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                                // On a mismatch both entries are discarded and the flow restarts
                                // at the first entry with the set-passcode prompt.
                                activity.password = "";
                                activity.passEdit.setText("");
                                activity.passText.setText(R.string.setpasscode);
                                activity.dispatched = false;
                            }
                        }
                        break;
                    case 2:
                        // Changing a passcode first checks the current one; only a match sets
                        // entered to true, so a wrong code repeats this step.
                        if (!activity.entered) {
                            if (activity.password.equals(password)) {
                                activity.passText
                                        .setText(R.string.enternewpasscode);
                                activity.passEdit.setText("");
                                activity.entered = true;
                            } else {
                                activity.passEdit.setText("");
                                Toast toast = Toast.makeText(activity.self,
                                        R.string.passcodewrong,
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.TOP, 0, 0);
                                toast.show();
                            }
                        } else {
                            // With the old code verified, the first new entry goes to
                            // confirmPasscode and dispatched becomes true, mirroring mode 1 but
                            // keeping activity.password untouched until the end.
                            if (!activity.dispatched) {
                                activity.confirmPasscode = activity.passEdit
                                        .getText().toString();
                                activity.passEdit.setText("");
                                activity.passText.setText(R.string.reenterpasscode);
                                activity.dispatched = true;
                            } else {
                                // A matching second entry saves confirmPasscode and finishes;
                                // unlike modes 1 and 3, no widget broadcast is sent here.
                                if (activity.confirmPasscode.equals(activity.passEdit
                                        .getText().toString())) {
                                    Editor editor = activity.prefs.edit();
                                    editor.putString("password",
                                            activity.confirmPasscode);
                                    editor.putBoolean("setpasscode", true);
                                    editor.commit();
                                    activity.finish();
                                } else {
                                    Toast toast = Toast.makeText(activity.self,
                                            R.string.passcodewrong,
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.TOP, 0, 0);
                                    toast.show();
                                    // A mismatch drops only the new entry; entered stays true, so
                                    // the user re-enters the new code without re-checking the old
                                    // one.
                                    activity.confirmPasscode = "";
                                    activity.passEdit.setText("");
                                    activity.passText
                                            .setText(R.string.enternewpasscode);
                                    activity.dispatched = false;
                                }
                            }
                        }
                        break;
                    case 3:
                        // Removal requires the current code; a match stores an empty password,
                        // sets setpasscode to false, refreshes the widgets and finishes.
                        if (activity.password.equals(password)) {
                            Editor editor = activity.prefs.edit();
                            editor.putString("password", "");
                            editor.putBoolean("setpasscode", false);
                            editor.commit();

                            Intent intent = new Intent(activity.self, ProvideMonth.class);
                            intent.setAction("allchange");
                            activity.sendBroadcast(intent);
                            intent.setClass(activity.self, ProvideToday.class);
                            activity.sendBroadcast(intent);
                            intent.setClass(activity.self, ProvideEvents.class);
                            activity.sendBroadcast(intent);
                            intent.setClass(activity.self, ProvideShopping.class);
                            activity.sendBroadcast(intent);
                            intent.setClass(activity.self, ProvideList.class);
                            activity.sendBroadcast(intent);
                            activity.finish();
                        } else {
                            activity.passEdit.setText("");
                            Toast toast = Toast.makeText(activity.self,
                                    R.string.passcodewrong, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP, 0, 0);
                            toast.show();
                        }
                        break;
                }
        }
    }
}
