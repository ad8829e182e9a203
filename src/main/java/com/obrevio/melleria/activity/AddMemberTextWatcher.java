/*
 * Updates the member icon preview as the name field changes, but only while the member being
 * edited has no stored icon. Each change builds a new UserSettings from the typed text and the
 * activity's selected color and binds it to the icon view. An empty field hides the view. The
 * before and after callbacks do nothing.
 */
package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obrevio.melleria.dao.UserSettings;

public final class AddMemberTextWatcher implements TextWatcher {
        public final AddMemberActivity activity;

        public AddMemberTextWatcher(AddMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChanged(CharSequence text, int start,int before, int count) {
            // True when there is no member yet, or its icon is null or empty. Only then does the
            // preview follow the typed name, so a member with a stored icon keeps it.
            boolean hasExistingIcon = (null == activity.member || null == activity.member.getUserIcon() || activity.member.getUserIcon().equals(""));
            if (hasExistingIcon) {
                if (text.toString().equals("")) {
                    activity.userIconView.setVisibility(View.GONE);
                } else {
                    activity.userIconView.setVisibility(View.VISIBLE);
                    UserSettings newUser = new UserSettings();
                    newUser.setUserName(text.toString());
                    newUser.setSetedshowcolor(activity.selectedColor);
                    activity.userIconView.bindUser(newUser, 2,false);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    }
