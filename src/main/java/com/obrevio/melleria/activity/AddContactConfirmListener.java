/*
 * Handles the confirm button of a group-picking dialog. It always closes the dialog. When the
 * activity has at least one group, it takes the group at selectedGroupIndex, shows its name and
 * copies its id onto the activity and the contact.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.view.View;

import com.obrevio.melleria.dao.Contact;

public final class AddContactConfirmListener
implements View.OnClickListener
{
  public final AddContactActivity activity;
  public final AlertDialog dialog;
  
  public AddContactConfirmListener(AddContactActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
    this.dialog.dismiss();
    if ((this.activity.groups != null) && (this.activity.groups.size() > 0))
    {
      this.activity.selectedGroup = (this.activity.groups.get(this.activity.selectedGroupIndex));
      this.activity.groupTv.setText(this.activity.selectedGroup.groupName);
      // The same value goes to both the activity's groupId and the contact's groupID, read from
      // the group's contactID field.
      this.activity.groupId = this.activity.contact.groupID = this.activity.selectedGroup.contactID;
    }
  }
}
