package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeStatusBarUtil;
import com.obrevio.melleria.view.MyUserIcon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import util.DialogHelper;
import app.melleria.store.FamilyDataStore;

public class ContactDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    public TextView nameTv;
    public MyUserIcon iconView;
    public TextView groupTv;
    public TextView notesTv;
    public LinearLayout phoneContainer;
    public LinearLayout emailContainer;
    public LinearLayout addressContainer;
    public RelativeLayout notesLayout;
    public TextView companyTv;
    public Toolbar toolbar;
    /**
     * Drawable id used when the contact has no photo; onCreate sets it to one of two values
     * depending on which layout variant newUI selected.
     */
    public int defaultIconRes;
    /**
     * Parallel arrays: emailTypeKeys[k] is a stored type key and emailTypeLabels[k] is the text
     * shown for it; the phone pair works the same way, so each pair must keep equal length and
     * order.
     */
    public String[] emailTypeKeys;
    public String[] phoneTypeKeys;
    public String[] emailTypeLabels;
    public String[] phoneTypeLabels;
    /**
     * Raw packed strings copied from the contact on each refreshContent; addressesRaw and
     * coordinatesRaw are split by the same separator and matched by index.
     */
    public String addressesRaw;
    public String phonesRaw;
    public String emailsRaw;
    public String coordinatesRaw;
    /**
     * Coordinate entries from coordinatesRaw, where entry i belongs to address i and is used for
     * the map only when it contains a comma; null when the contact has no coordinates.
     */
    public String[] addressCoordinates;
    public String contactId;
    public Contact contact;
    public FamilyDataStore dataHelper;
    /**
     * Group rows for the circle; refreshContent matches contact.groupID against each row's
     * contactID to pick the group name shown.
     */
    public ArrayList<Contact> circleContacts;
    public String circleId;
    /**
     * Fallback group label shown when no group row matches; onCreate normalises the English "All
     * Contacts" to "All contacts".
     */
    public String allContactsLabel;

    @Override
    public void onClick(View v) {
        switch (v.getId()){


        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window feature and theme must be set before setContentView, or they have no effect on
        // the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The theme style comes from four flags: backtheme picks the dark or light family,
            // ispad picks the dialog-when-large styles, newUI picks the new or old contact styles,
            // and whichtheme 0 to 3 picks the colour. A whichtheme outside 0 to 3 matches no case
            // and leaves the manifest theme in place. Non-pad devices are locked to portrait, and
            // the status bar is tinted only for the old UI.
            if (MyApplication.backtheme) {
                if (!MyApplication.ispad) {
                    if (MyApplication.newUI) {
                        switch (MyApplication.whichtheme) {
                            case 0:
                                setTheme(R.style.ContactBlackCirclebluethemenew);
                                break;
                            case 1:
                                setTheme(R.style.ContactBlackCircleorangethemenew);
                                break;
                            case 2:
                                setTheme(R.style.ContactBlackCirclegreenthemenew);
                                break;
                            case 3:
                                setTheme(R.style.ContactBlackCirclepurplethemenew);
                                break;
                        }

                    } else {
                        switch (MyApplication.whichtheme) {
                            case 0:
                                setTheme(R.style.ContactBlackCirclebluetheme);
                                break;
                            case 1:
                                setTheme(R.style.ContactBlackCircleorangetheme);
                                break;
                            case 2:
                                setTheme(R.style.ContactBlackCirclegreentheme);
                                break;
                            case 3:
                                setTheme(R.style.ContactBlackCirclepurpletheme);
                                break;
                        }
                    }
                    if (!MyApplication.newUI) {
                        ThemeStatusBarUtil.tintStatusBar(this, 1);
                    }
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                        switch (MyApplication.whichtheme) {
                            case 0:
                                setTheme(R.style.BlackCirclebluethemedialogwhenlarge);
                                break;
                            case 1:
                                setTheme(R.style.BlackCircleorangethemedialogwhenlarge);
                                break;
                            case 2:
                                setTheme(R.style.BlackCirclegreenthemedialogwhenlarge);
                                break;
                            case 3:
                                setTheme(R.style.BlackCirclepurplethemedialogwhenlarge);
                                break;
                        }
                }
        }else {
            if (!MyApplication.ispad) {
                if (MyApplication.newUI) {
                    switch (MyApplication.whichtheme) {
                        case 0:
                            setTheme(R.style.ContactCirclebluethemenew);
                            break;
                        case 1:
                            setTheme(R.style.ContactCircleorangethemenew);
                            break;
                        case 2:
                            setTheme(R.style.ContactCirclegreenthemenew);
                            break;
                        case 3:
                            setTheme(R.style.ContactCirclepurplethemenew);
                            break;
                    }
                } else {
                    switch (MyApplication.whichtheme) {
                        case 0:
                            setTheme(R.style.ContactCirclebluetheme);
                            break;
                        case 1:
                            setTheme(R.style.ContactCircleorangetheme);
                            break;
                        case 2:
                            setTheme(R.style.ContactCirclegreentheme);
                            break;
                        case 3:
                            setTheme(R.style.ContactCirclepurpletheme);
                            break;
                    }
                }
                if (!MyApplication.newUI) {
                    ThemeStatusBarUtil.tintStatusBar(this, 1);
                }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                    switch (MyApplication.whichtheme) {
                        case 0:
                            setTheme(R.style.Circlebluethemedialogwhenlarge);
                            break;
                        case 1:
                            setTheme(R.style.Circleorangethemedialogwhenlarge);
                            break;
                        case 2:
                            setTheme(R.style.Circlegreenthemedialogwhenlarge);
                            break;
                        case 3:
                            setTheme(R.style.Circlepurplethemedialogwhenlarge);
                            break;
                    }
            }

        }
        // The layout and the default icon follow the same newUI flag, so both views come from the
        // same layout variant.
        if (MyApplication.newUI) {
            setContentView(R.layout.contactdetails_new);
            defaultIconRes = 2131231403;
        } else {
            setContentView(R.layout.contactdetails);
            defaultIconRes = 2131230964;
        }

        dataHelper = new FamilyDataStore(this);
        // Reads the default shared preferences file by name; circleID selects which circle's
        // contacts and groups are queried, and an absent key gives an empty string.
        SharedPreferences pref = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        pref.getString("userID","");
        circleId = pref.getString("circleID","");
        // Assumes the launching intent carries extras with "contactID"; with no extras at all
        // getExtras() returns null and this line throws.
        contactId = getIntent().getExtras().getString("contactID");
        emailTypeKeys = getResources().getStringArray(R.array.emailtypeenglish);
        phoneTypeKeys = getResources().getStringArray(R.array.phonetypeenglish);
        emailTypeLabels = getResources().getStringArray(R.array.emailtypeall);
        phoneTypeLabels = getResources().getStringArray(R.array.phonetypeall);
        allContactsLabel = getResources().getString(R.string.allcontacts);
        // Only the exact English text is rewritten; translated values of the string are used
        // unchanged.
        if (allContactsLabel.equals("All Contacts")){
            allContactsLabel = "All contacts";
        }

        Drawable backDrawable=getResources().getDrawable(2131231467);//这里是返回箭头的图片。
        backDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(2131231467));

        // Back navigation and the collapsing-toolbar behaviour are delegated to helper listener
        // classes that receive this activity.
        toolbar.setNavigationOnClickListener(new ContactBackClickListener(this));

        companyTv = findViewById(R.id.company_tv);
        nameTv = findViewById(R.id.name_tv);

        iconView = findViewById(R.id.icon_iv);

        groupTv = findViewById(R.id.group_tv);

        notesTv = findViewById(R.id.notes_tv);
        RelativeLayout groupRl = findViewById(R.id.group_rl);
        notesLayout = findViewById(R.id.notes_rl);
        phoneContainer = findViewById(R.id.phoneadd_lin);
        emailContainer = findViewById(R.id.emailadd_lin);
        addressContainer = findViewById(R.id.addressadd_lin);



        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        //获取到CollapsingToolbarLayout
        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) this.findViewById(R.id.collapstoolbar);
        //获取到AppbarLayout，给它添加一个addOnOffsetChangedListener监听
        appBarLayout.addOnOffsetChangedListener(new ToolbarOffsetListener(this, collapsingToolbarLayout));


        // First fill of the views; onResume will run refreshContent again right after onCreate,
        // which is why refreshContent clears its containers first.
        refreshContent();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.contactdetialsactivitymenu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {


            // Delete asks for confirmation first; the cancel button comes from DialogHelper with
            // no listener.
            case R.id.delete_iv:
                AlertDialog.Builder builderdelete =
                        new AlertDialog.Builder(this);
                AlertDialog deleteDialog = DialogHelper.createDialog(
                        builderdelete.setMessage(R.string.deletecontacttap)
                                .setPositiveButton(R.string.dialogok, null),
                        R.string.dialogcancel, null, builderdelete);

                // A click listener placed on the button itself replaces the dialog's automatic
                // dismissal, so the handler dismisses the dialog explicitly before acting.
                deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                                // The contact is flagged rather than dropped: isDelete and
                                // syncstatus are set to 1 and lastUpdateTime is stamped before the
                                // object is handed to markContactDeleted.
                                contact.isDelete = 1;
                                contact.syncstatus = 1;
                                contact.lastUpdateTime = System.currentTimeMillis();
                                dataHelper.markContactDeleted(contact);
                                // The shared needupdate flag is raised before the screen closes,
                                // because the contact shown here no longer counts as live.
                                MyApplication.needupdate =true;

                                finish();
                            }
                        });
                break;

            // Edit reopens AddContactActivity in edit mode (isnew false) for the same contactID;
            // on return onResume redraws this screen with the saved values.
            case R.id.edit_iv:

                final Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isnew", false);
                bundle.putString("contactID",contactId);
                intent.putExtras(bundle);

                intent.setClass(ContactDetailsActivity.this, AddContactActivity.class);
                startActivity(intent);


                break;


        }
        // Every item, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }


    public final void refreshContent() {
        // Clearing first keeps rows from doubling, since refreshContent runs on every onResume.
        addressContainer.removeAllViews();
        phoneContainer.removeAllViews();
        emailContainer.removeAllViews();

        // Expects the query to return at least one row for this circle and id; only the first row
        // is used, and an empty list throws IndexOutOfBoundsException.
        ArrayList<Contact> contactArrayList = dataHelper.queryContacts(circleId,contactId);
        contact = contactArrayList.get(0);
        circleContacts = dataHelper.getContactGroups(circleId);

        // Missing name parts become empty strings. First and last names get a trailing space and
        // the middle name does not. Note the argument order passed to joinNames: first, last, then
        // middle.
        String middlenametv_value = "";
        String firstnametv_value = "";
        String lastnametv_value = "";
        if (contact.personFirstName != null) {
            firstnametv_value = contact.personFirstName + " ";
        }

        if (contact.personMiddleName != null) {
            middlenametv_value = contact.personMiddleName;
        }

        if (contact.personLastName != null) {
            lastnametv_value = contact.personLastName + " ";
        }
        // 将三个值组装成显示名称
        contact.personName = DialogHelper.joinNames(firstnametv_value, lastnametv_value, middlenametv_value);

        // 更新UI显示
        nameTv.setText(contact.personName);
        companyTv.setText(contact.personCompany);

        // A non-empty personImageData is decoded from Base64 and cut to a circle; null or empty
        // falls back to the default icon chosen in onCreate.
        if (contact.personImageData!=null&&!contact.personImageData.equals("")){
            Bitmap bmpRound = ImageUtils.toCircleBitmap(ImageUtils.decodeBase64Bitmap(contact.personImageData));
            iconView.setImageBitmap(bmpRound);

        }else {
            iconView.setImageResource(defaultIconRes);

        }
        // The notes row is hidden entirely when there is no note, rather than shown empty.
        if (contact.personNote!=null&&!contact.personNote.equals("")){
            notesTv.setText(contact.personNote);
            notesLayout.setVisibility(View.VISIBLE);

        }else {
            notesLayout.setVisibility(View.GONE);
        }
        addressesRaw = contact.personAddresses;
        phonesRaw = contact.personPhones;
        emailsRaw = contact.personEmail;
        coordinatesRaw = contact.personCoordinate;
        // The label defaults to allContactsLabel and is replaced when a group row's contactID
        // equals the contact's groupID; if several rows match, the last one wins.
        groupTv.setText(allContactsLabel);
        for (int i = 0; i < circleContacts.size(); i++) {
            if ( contact.groupID!=null&& contact.groupID.equals(circleContacts.get(i).contactID)){
                Contact temp = circleContacts.get(i);
                groupTv.setText(temp.groupName);

            }

        }
        if ( addressesRaw!=null&&!addressesRaw.equals("")){
            addressContainer.setVisibility(View.VISIBLE);
            // Reset on every refresh so coordinates from a previous contact state cannot attach to
            // the current addresses.
            addressCoordinates = null;
            if (coordinatesRaw != null && !coordinatesRaw.equals("")) {
                addressCoordinates = coordinatesRaw.split("\\-\\/\\* " + "Separator" + " \\*\\/\\-");
            }

            final String[] addressArray = addressesRaw.split("\\-\\/\\* " + "Separator" + " \\*\\/\\-");
            for (int i = 0; i < addressArray.length; i++) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.contactaddressitem, null);
                TextView addressTv = (TextView) convertView.findViewById(R.id.address_tv);
                ImageView mapIcon = (ImageView) convertView.findViewById(R.id.imgage);
                final String address = addressArray[i];
                addressTv.setText(address);
                addressContainer.addView(convertView);
                boolean hasLatLng = addressCoordinates != null && i < addressCoordinates.length && addressCoordinates[i].contains(",");
                if (hasLatLng) {
                    mapIcon.setVisibility(View.VISIBLE);
                } else {
                    mapIcon.setVisibility(View.GONE);
                }
                // Copied to a final local so the click listener keeps this row's index, not the
                // loop variable.
                final int addressIndex = i;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open the address in a map app when coordinates are known
                        String sourceLatLng = null;
                        boolean hasLatLng = false;
                        // The same index check is repeated at click time; a tap on a row without a
                        // usable coordinate does nothing.
                        if (addressCoordinates != null && addressIndex < addressCoordinates.length) {
                            sourceLatLng = addressCoordinates[addressIndex];
                            hasLatLng = sourceLatLng.contains(",");
                        }
                        if (hasLatLng) {
                            // Splits at the first comma into latitude and longitude and parses
                            // both as doubles. For example, "37.5,-122.1" gives the URI
                            // "geo:37.5,-122.1?q=" followed by the encoded address text, which map
                            // apps use as a labelled point.
                            int split = sourceLatLng.indexOf(",");
                            String Latitude = sourceLatLng.substring(0, split);
                            String Longitude = sourceLatLng.substring(split + 1, sourceLatLng.length());
                            double lat = Double.parseDouble(Latitude);
                            double lon = Double.parseDouble(Longitude);
                            Uri uri = Uri.parse("geo:" + lat + "," + lon + "?q=" + Uri.encode(address));

                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);

                        }
                    }
                });
            }

        }else {
            addressContainer.setVisibility(View.GONE);
        }
        if (phonesRaw!=null&&!phonesRaw.equals("")){
            phoneContainer.setVisibility(View.VISIBLE);
            String[] phoneArrayString = phonesRaw.split("\\-\\/\\* " + "Separator" + " \\*\\/\\-");
            for (int i = 0; i < phoneArrayString.length; i++) {
                // Each phone record splits into the type key at index 0 and the number at index 1.
                String[] phoneArray = phoneArrayString[i].split("\\-\\/\\*:Separator:\\*\\/\\-");

                View convertViewp = LayoutInflater.from(this).inflate(R.layout.contactphoneitem, null);
                TextView typeTv = (TextView) convertViewp.findViewById(R.id.type_tv);
                TextView phoneTv = (TextView) convertViewp.findViewById(R.id.phone_tv);
                ImageView phoneIcon = (ImageView) convertViewp.findViewById(R.id.phone_iv);
                phoneIcon.setImageResource(2131230968);
                String key = phoneArray[0] != null ? phoneArray[0] : "";
                String typeTVStr = key;
                // Maps the stored key to its display label by position in the parallel arrays; a
                // key not found in phoneTypeKeys is shown as stored. For example, a key equal to
                // phoneTypeKeys[2] shows phoneTypeLabels[2].
                for (int k = 0; k < phoneTypeKeys.length; k++) {
                    if (key.equals(phoneTypeKeys[k])) {
                        typeTVStr = phoneTypeLabels[k];
                        break;
                    }
                }
                typeTv.setText(typeTVStr);
                phoneTv.setText(phoneArray[1]);
                phoneContainer.addView(convertViewp);
                final String phoneNumber = phoneArray[1];
                // Tapping opens the dialer with the number prefilled. Any exception from
                // startActivity, such as no app handling ACTION_DIAL, is caught and ignored, so
                // the tap then does nothing.
                convertViewp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                            startActivity(intent);
                        } catch (Exception e) {
                        }

                    }
                });
            }

        }else {
            phoneContainer.setVisibility(View.GONE);
        }

        if (emailsRaw!=null&&!emailsRaw.equals("")){
            emailContainer.setVisibility(View.VISIBLE);
            String[] emailArrayString = emailsRaw.split("\\-\\/\\* " + "Separator" + " \\*\\/\\-");
            for (int i = 0; i < emailArrayString.length; i++) {
                // Email records use the same two-field layout as phones: type key first, address
                // second.
                String[] emailArray = emailArrayString[i].split("\\-\\/\\*:Separator:\\*\\/\\-");

                // Email rows reuse the phone row layout, with the email type label, value and icon
                // placed in the same views.
                View emailItemView = LayoutInflater.from(this).inflate(R.layout.contactphoneitem, null);
                TextView emailType = (TextView) emailItemView.findViewById(R.id.type_tv);
                TextView emailTv = (TextView) emailItemView.findViewById(R.id.phone_tv);
                ImageView phoneIcon = (ImageView) emailItemView.findViewById(R.id.phone_iv);
                phoneIcon.setImageResource(2131230966);
                String key = emailArray[0] != null ? emailArray[0] : "";
                String typeTVStr = key;
                // Same lookup as for phones, against the email key and label arrays; an unknown
                // key is shown as stored.
                for (int k = 0; k < emailTypeKeys.length; k++) {
                    if (key.equals(emailTypeKeys[k])) {
                        typeTVStr = emailTypeLabels[k];
                        break;
                    }
                }
                emailType.setText(typeTVStr);
                emailTv.setText(emailArray[1]);
                final String emailAddress = emailArray[1];
                emailContainer.addView(emailItemView);
                emailItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts a plain-text share with the address in EXTRA_EMAIL, so the user
                        // chooses a mail app and the recipient is prefilled.
                        Intent data = new Intent(Intent.ACTION_SEND);
                        data.setType("text/plain");
                        data.putExtra(Intent.EXTRA_EMAIL, new String[] {emailAddress});
                        startActivity(data);

                    }
                });
            }
        }else {
            emailContainer.setVisibility(View.GONE);

        }

    }
    @Override
    public final void onResume() {
        super.onResume();
        // Redraws from the data store each time the screen returns to the foreground, picking up
        // edits and group changes.
        refreshContent();
    }
}
