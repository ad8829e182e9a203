/*
 * Shows a form for creating or editing one contact and saves it through FamilyDataStore as a
 * single Contact whose phones, emails, addresses and address coordinates are each packed into one
 * separator-delimited string. onCreate loads the groups, puts an all-contacts entry first, and
 * then either adds blank rows or splits the stored strings back into editable rows. Each phone or
 * email row keeps a SyncRecord on its spinner holding the chosen type index and its English key,
 * while usedPhoneSlots and usedEmailSlots record which type indexes are taken so new rows start on
 * a free type. Address rows are tagged with values from addressCounter, and these tags key
 * addressCoordinates, which is filled from stored coordinates or from location-pick results. The
 * save menu item walks the row containers, rebuilds the strings and either inserts or updates the
 * contact before finishing.
 */
package com.obrevio.melleria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import listeners.ActionCallback;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;
import util.StringHelper;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.SyncRecord;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.DelayedTask;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TreeMap;
import java.util.UUID;

public class AddContactActivity extends BaseAppCompatActivity implements OnClickListener, ActionCallback  {

	/**
	 * Read from the "isnew" extra in onCreate, defaulting to true; it chooses between a new
	 * Contact plus insert and a loaded Contact plus update.
	 */
	public boolean isNewContact = true;
	public LinearLayout phoneContainer;
	public LinearLayout emailContainer;
	public LinearLayout addressContainer; 
	public EditText firstNameEt,lastNameEt, middleNameEt, organizationEt,notesEt;
	public TextView groupTv;
	public RelativeLayout addPhoneRl,addEmailRl;
	public MyUserIcon contactIcon;
	/**
	 * The same index picks the shown label in phoneTypes or emailTypes and the stored key in the
	 * matching English array, so each pair of arrays is read position by position.
	 */
	public String[] phoneTypesEnglish;
	public String[] emailTypesEnglish;
	public String [] phoneTypes;
	public String [] emailTypes;
	/**
	 * Filled during save with one SyncRecord per non-empty row, then joined into the strings
	 * written to the contact.
	 */
	public final ArrayList<SyncRecord> phoneItems = new ArrayList<>();
	public final ArrayList<SyncRecord> emailItems = new ArrayList<>();
	public final ArrayList<SyncRecord> addressItems = new ArrayList<>();



	/**
	 * Created in onCreate; onActivityResult sends it every OK result whose request code is 100 or
	 * higher.
	 */
	public PhotoHelper photoPicker;

	/**
	 * A fresh Contact when adding, or the first query result for the given contactID when editing;
	 * save copies the form into it.
	 */
	public Contact contact;
	public FamilyDataStore contactService;
	/**
	 * Read from the "circleID" shared preference; used for group loading, the contact query and
	 * the saved contact's circleID.
	 */
	public String circleId;

	/**
	 * Drawable shown when the contact has no stored image; which one depends on newUI and
	 * backtheme.
	 */
	public int defaultIconRes;
	/**
	 * Raw stored strings copied from the contact in edit mode; defaultAddress holds the stored
	 * coordinate string and is written back unchanged when no coordinates are known for any
	 * address.
	 */
	public String addressesText;
	public String phonesText;
	public String emailsText;
	public String defaultAddress;



	public final String innerSeparator = "-/*:Separator:*/-";
	public final String outerSeparator = "-/* Separator */-";

	/**
	 * Type indexes are kept as decimal strings, so remove("3") removes by value rather than by
	 * list position.
	 */
	public final ArrayList<String>  usedPhoneSlots = new ArrayList<String>();
	public final ArrayList<String>  usedEmailSlots = new ArrayList<String>();

	/**
	 * Grows by 10 for each address row, so rows get tags 10, 20, 30 and the current value is the
	 * tag of the newest row.
	 */
	public int addressCounter = 0;
	// Tag of the address row whose location is being picked.
	public int pendingIndex;
	/**
	 * Built at save: one coordinate per non-empty address row, joined by outerSeparator, with " "
	 * standing in for a row that has none.
	 */
	public String addressSummary;
	//store coord string using id
	public final TreeMap<Integer, String> addressCoordinates = new TreeMap<Integer, String>();
  /**
   * After onCreate, index 0 is allContactsGroup followed by the stored groups; groupNames holds
   * their names in the same order.
   */
  public ArrayList<Contact> groups =new ArrayList<>();
	public final ArrayList<String> groupNames = new ArrayList<String>();
	/**
	 * Position of selectedGroup in groups and groupNames; the group dialog pre-checks this row.
	 */
	public int selectedGroupIndex;
	public Contact selectedGroup;
  public String allGroupsName;
  public Contact allContactsGroup;
	/**
	 * Taken from the "groupID" extra for a new contact or from the loaded contact; "all" is turned
	 * into null before it is stored.
	 */
	public  String groupId;
	public Toolbar toolbar;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode >= 100) {
			if (photoPicker != null) {
				photoPicker.handleActivityResult(requestCode, resultCode, data);
			}
			return;
		}
		if (requestCode == 10&&resultCode== Activity.RESULT_OK) {
			int id = data.getExtras().getInt("id", 0);
			Log.v("mtest", "thisid"+id);
			if (id != 0) {
				Log.v("mtest", "thisid111"+id);
				// The tag was set as a boxed Integer in addAddressView, so findViewWithTag matches
				// the row by equal value; an id of 0 is never a row tag.
				TextView atview = addressContainer.findViewWithTag(id);
				if (atview != null) {
					Log.v("mtest", "thisid222"+id);
					atview.setText(data.getExtras().getString("Location", ""));
					// remember the coordinates under the address tag
					if(data.getExtras().getBoolean("hascoor")){
						// Stores "lat,lng" from the two doubles, e.g. 1.5 and 2.25 give
						// "1.5,2.25", replacing any earlier value for this row.
						String cor=data.getExtras().getDouble("lat")+"";
						String cor1=data.getExtras().getDouble("lng")+"";
						addressCoordinates.put(id, cor+","+cor1);
					}else{
						data.getExtras().getString("Location", "");
						data.getExtras().getLong("loactionid", 0L);
					}
				}
			}
		}
	}

	@Override 
	public void onClick(View v) { 
		// Dispatches the views registered in onCreate: group chooser, add-phone row, add-email row
		// and the contact photo.
		int viewID = v.getId();
		switch (viewID) {
		case R.id.group_tv:
			builderGroupDialog();
			break;
		case R.id.addphone_rl:
			addPhoneOrEmailView(phoneContainer,1,false,null);
			break;
			
		case R.id.addemail_rl:
			addPhoneOrEmailView(emailContainer,2,false,null);			
			break;
		case R.id.contact_icon:
			photoPicker.showLongClickDialog(0, false);
			break;
		default:
			break;
		}
		
	
	}


	@SuppressLint("ClickableViewAccessibility")
	private void  builderGroupDialog() {
		View groupLayout=LayoutInflater.from(this).inflate(R.layout.savewhicheventchoice, null);
		AlertDialog.Builder groupDialog=new AlertDialog.Builder(AddContactActivity.this);
		AlertDialog dialog=DialogHelper.buildDialog(groupDialog.setView(groupLayout).setTitle("Choose group").setPositiveButton(R.string.dialogok,null),
				R.string.dialogcancel, null, groupDialog);
		ListView lv_groups_choice = (ListView) groupLayout.findViewById(R.id.choice_item_lv);
		Button okBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.my_simple_list, groupNames);
		lv_groups_choice.setAdapter(adapter);
		if (selectedGroup != null) {
			lv_groups_choice.setItemChecked(selectedGroupIndex, true);
		}
		lv_groups_choice.setDivider(null);
		// The listener is set on the button view itself, replacing AlertDialog's own handling, so
		// the dialog does not close by itself; the listener gets the dialog to close it.
		okBtn.setOnClickListener(new AddContactConfirmListener(this,dialog));

		lv_groups_choice.setOnItemClickListener(new ContactItemClickListener(this));
	}



	@SuppressLint("NonConstantResourceId")
	public final void  addPhoneOrEmailView(LinearLayout relLine,int type,boolean hasdata,String[] datetype) { 
		int index,i;
		// choose layout for the new or old UI
		View v;
		if (MyApplication.newUI) {
			v = LayoutInflater.from(this).inflate(R.layout.contactaddphonenew, null);
			ImageView img=v.findViewById(R.id.delete);
			img.setImageDrawable(ContextCompat.getDrawable(this, ThemeUtils.getLeftIconRes()));

		} else {
			v = LayoutInflater.from(this).inflate(R.layout.contactaddphone, null);
		}

		LinearLayout templin = (LinearLayout) v.findViewById(R.id.addphone_lin);
		LayoutParams para;
		// MATCH_PARENT width, with a fixed height of 56 dp.
		para = new LayoutParams(LayoutParams.MATCH_PARENT, DateTimeUtils.dpToPx(this, 56.0F));
		templin.setLayoutParams(para);
		relLine.addView(templin);
		EditText phoneet = (EditText) v.findViewById(R.id.phone_et);

		Spinner spin = (Spinner) v.findViewById(R.id.spinner);
		RelativeLayout removerl = (RelativeLayout) v.findViewById(R.id.remove_rl);
		if (type == 1) {  
			phoneet.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneet.setHint(R.string.phone);
			ArrayList<String>  tempslots = usedPhoneSlots;
			// A new row takes the lowest type index not yet used, e.g. used slots {"0","1"} give
			// index 2; if all eight phone types are taken it falls back to 0.
			if (!hasdata) {
				index = 0;
				for (i = 0; i < 8; i++) {
					String tempS = "" + i;
					if (!tempslots.contains(tempS)) {
						index = i;
						break;
					}
				}
				tempslots.add("" + index);
				SyncRecord it1 = new SyncRecord();
				it1.index = index;
				it1.key = phoneTypesEnglish[index];
				spin.setTag(it1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, phoneTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(adapter);
				spin.setSelection(index);

			} else {
				// Index 10 means the stored key is empty or not in the English list; the tag then
				// keeps the original key so save writes it back unchanged.
				String tempS2 = datetype[0];
				String tempS = datetype[1];
				index = 10;
				if (tempS2 != null && !tempS2.equals("")) {
					for (i = 0; i < phoneTypesEnglish.length; i++) {
						if (tempS2.equals(phoneTypesEnglish[i])) {
							index = i;
							break;
						}
					}
				}
				// The index is claimed even when it is 10, so the remove and selection handlers
				// can release it later.
				tempslots.add("" + index);
				SyncRecord it1 = new SyncRecord();
				it1.key = tempS2;
				it1.index = index;
				spin.setTag(it1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, phoneTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(adapter);
				// An unmatched key leaves the spinner on its default first entry while the tag
				// still holds the stored key.
				if (index != 10) {
					spin.setSelection(index);
				}
				phoneet.setText(tempS);
				// Puts the cursor after the loaded value.
				phoneet.setSelection(tempS.length());
			}
			
		}else{
			phoneet.setHint(R.string.user_email); 
			ArrayList<String>  tempslots = usedEmailSlots;
			if (!hasdata) {
				index = 0;
				// Same first-free search as for phones, over three email types; with all three
				// taken the new row gets 0.
				for (i = 0; i < 3; i++) {
					String tempS = ""+ i;
					if (!tempslots.contains(tempS)) {
						index = i;
						break;
					}
				}
				tempslots.add("" + index);
				SyncRecord it1 = new SyncRecord();
				it1.index = index;
				it1.key = emailTypesEnglish[index];
				spin.setTag(it1);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, emailTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(adapter);
				spin.setSelection(index);
			} else {
				String tempS2 = datetype[0];
				String tempS = datetype[1];
				index = 10;
				if (tempS2 != null && !tempS2.equals("")) {
					for (i = 0; i < emailTypesEnglish.length; i++) {
						if (tempS2.equals(emailTypesEnglish[i])) {
							index = i;
							break;
						}
					}
				}

				tempslots.add(""+index);
				SyncRecord it1 = new SyncRecord();
				it1.key = tempS2;
				it1.index = index;
				spin.setTag(it1);


				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, emailTypes);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin.setAdapter(adapter);
				if (index != 10) {
					spin.setSelection(index);
				}

				phoneet.setText(tempS);
				phoneet.setSelection(tempS.length());
			}
			
		}
	
		spin.setOnItemSelectedListener(new OnItemSelectedListener() {  
			// A stored type with no match (index 10) keeps its value through the initial callback.
			private boolean skipInitial = ((SyncRecord) spin.getTag()).index == 10;
            @Override  
            public void onItemSelected(AdapterView<?> parent, View view,  
                    int position, long id) {
				if (skipInitial) {
					skipInitial = false;
					return;
				}
				// A user's choice releases the row's old index and claims the new position, then
				// replaces the tag so save reads the new English key; e.g. a phone row moved from
				// 0 to 2 turns slots {"0"} into {"2"}. For a matched row the initial callback
				// removes and re-adds the same index, leaving the slots unchanged.
				SyncRecord it1 = new SyncRecord();
				it1.index = position;
				if(type==1){
					usedPhoneSlots.remove(""+(((SyncRecord)spin.getTag()).index+""));
					usedPhoneSlots.add(""+position+"");
					it1.key = phoneTypesEnglish[position];
				}else{
					usedEmailSlots.remove(""+(((SyncRecord)spin.getTag()).index+""));
					usedEmailSlots.add(""+position+"");
					it1.key = emailTypesEnglish[position];
				}
				spin.setTag(it1);

            }  
            @Override  
            public void onNothingSelected(AdapterView<?> parent) {  
            }  
        });
		// Deleting a row frees its current type index so a later new row can take it.
		removerl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				relLine.removeView(v);
				if(type==1){
					usedPhoneSlots.remove(""+(((SyncRecord)spin.getTag()).index+""));
				}else{
					usedEmailSlots.remove(""+(((SyncRecord)spin.getTag()).index+""));
				}
			}
		});
		
	}

	@SuppressLint("DefaultLocale")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Sets up theme and views, then loads the contact or creates an empty one, and finally
		// selects the group shown in groupTv.
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ThemeUtils.applyActivityThemeLocked(this);

		if(MyApplication.newUI){
			setContentView(R.layout.addcontact_new);
			defaultIconRes = MyApplication.backtheme? 2131231404: 2131231403;
		}else{
			setContentView(R.layout.addcontact);

			defaultIconRes = 2131231572;
		}
		ThemeHelper themeHelper = new ThemeHelper();
		if(MyApplication.newUI){
			themeHelper.context = this;
			themeHelper.color = ThemeUtils.getIconColor(this);
			StringHelper.tintIcons(themeHelper, 2131231182, 2131231190, 2131231193, 2131231179);
			themeHelper.setIconTint(2131231183);
			themeHelper.setIconTint(2131231186);
			themeHelper.setIconTint(2131231187);

			if (MyApplication.backtheme) {
				int backgroundColor = getResources().getColor(R.color.white);
				Drawable backButton = getResources().getDrawable(2131231058);
				backButton.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
			} else {
				int backgroundColor = getResources().getColor(R.color.blacktheme);
				Drawable backButton = getResources().getDrawable(2131231058);
				backButton.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
			}

		}else {
			if (MyApplication.backtheme) {
				themeHelper.color = getResources().getColor(R.color.blackthemetextcolor);
			} else {
				themeHelper.color = getResources().getColor(R.color.signin_user_bg);
			}
			themeHelper.context = this;
			StringHelper.tintIcons(themeHelper, 2131231030, 2131230962, 2131230963, 2131230966);
			StringHelper.tintIcons(themeHelper, 2131231029, 2131231030, 2131230961, 2131231031);
		}
		contactService = new FamilyDataStore(this);
		// This file name is the one PreferenceManager uses for the app's default shared
		// preferences.
		SharedPreferences spf = AddContactActivity.this
				.getSharedPreferences(AddContactActivity.this.getPackageName()+"_preferences",
						MODE_PRIVATE);

		spf.getString("userID","");
		circleId = spf.getString("circleID","");
		// The activity is passed as both context and callback; as an ActionCallback it receives
		// onPhotoChanged and onIconRemoved.
		photoPicker = new PhotoHelper(this,this);

		int whichColor;
		if(MyApplication.backtheme){
			whichColor = getResources().getColor(R.color.white);
		}else{
			whichColor = getResources().getColor(R.color.blacktheme);
		}
		int doneid = ThemeHelper.getCloseIconId();
		Drawable doneBtn = getResources().getDrawable(doneid);
		doneBtn.setColorFilter(whichColor, PorterDuff.Mode.SRC_IN);

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.activitycenter));


		toolbar.inflateMenu(R.menu.circleeventmenu);
		MenuItem save =  toolbar.getMenu().findItem(R.id.save_rl);
		save.setTitle(getResources().getString(R.string.save));

		// The save item of this menu is handled by menuItemListener; the navigation button uses
		// AddContactFinishListener.
		toolbar.setOnMenuItemClickListener(menuItemListener);

		StringHelper.applyToolbarStyle(getResources(), toolbar);
		toolbar.setNavigationOnClickListener(new AddContactFinishListener(this));

		contactIcon = (MyUserIcon) findViewById(R.id.contact_icon);

		firstNameEt = (EditText) findViewById(R.id.firstname_et);
		middleNameEt = (EditText) findViewById(R.id.middlename_et);
		lastNameEt = (EditText) findViewById(R.id.lastname_et);
		organizationEt = (EditText) findViewById(R.id.organization_et);

		phoneContainer = (LinearLayout) findViewById(R.id.phone_lin);
		emailContainer = (LinearLayout) findViewById(R.id.email_lin); 
		addressContainer = (LinearLayout) findViewById(R.id.address_lin);


		groupTv = (TextView) findViewById(R.id.group_tv);
		notesEt = (EditText) findViewById(R.id.notes_et);

		addEmailRl = (RelativeLayout) findViewById(R.id.addemail_rl);
		addPhoneRl = (RelativeLayout) findViewById(R.id.addphone_rl);
		 
		groupTv.setOnClickListener(this);

		addEmailRl.setOnClickListener(this);
		addPhoneRl.setOnClickListener(this);
		contactIcon.setOnClickListener(this);

		// The launching Intent must carry extras, since getExtras() is used directly here and
		// below.
		isNewContact = getIntent().getExtras().getBoolean("isnew", true);
		groups = contactService.getContactGroups(circleId);
		allGroupsName = getResources().getString(R.string.allcontacts);
		if(allGroupsName.equals("All Contacts")){
			allGroupsName = "All contacts";
		}

		// A pseudo group with a null groupID is put first, so index 0 always stands for all
		// contacts and maps to a null groupID on save.
		allContactsGroup = new Contact();
		allContactsGroup.circleID = circleId;
		allContactsGroup.groupID = null;
		allContactsGroup.groupName = allGroupsName;
		ArrayList<Contact> tempList = new ArrayList<>();
		tempList.add(allContactsGroup);
		tempList.addAll(groups);
		groups.clear();
		groups.addAll(tempList);
		// The type arrays must be loaded before any addPhoneOrEmailView call, which indexes them.
		emailTypesEnglish = getResources().getStringArray(R.array.emailtypeenglish);
		phoneTypesEnglish = getResources().getStringArray(R.array.phonetypeenglish);

		emailTypes = getResources().getStringArray(R.array.emailtypeall);
		phoneTypes = getResources().getStringArray(R.array.phonetypeall);  
		firstNameEt.requestFocus();

		// Runs AddContactKeyboardTask once after 200 ms on the Timer's thread.
		new Timer().schedule(new AddContactKeyboardTask(this),200);

		if (isNewContact) {
			contact = new Contact();
			// The "groupID" extra must be present for a new contact; "all" means no group.
			groupId = getIntent().getExtras().getString("groupID");
			if (groupId.equals("all")) {
				groupId = null;
			}

			contact.groupID = groupId;
			// A new contact starts with one phone and one email row on type index 0 and one blank
			// address row without a remove button.
			addPhoneOrEmailView(phoneContainer, 1, false, null);
			addPhoneOrEmailView(emailContainer, 2, false, null);


			// set address info
			addAddressView(1, null, false);

			toolbar.setTitle(getResources().getString(R.string.addcontact));

			contactIcon.setImageResource(defaultIconRes);
		} else {

			toolbar.setTitle(getResources().getString(R.string.editcontact));
			String contactID = getIntent().getExtras().getString("contactID");
			// The contactID must match a stored contact; the first result is used.
			contact = contactService.queryContacts(circleId, contactID).get(0);
			groupId = contact.groupID;
			organizationEt.setText(contact.personCompany);
			firstNameEt.setText(contact.personFirstName);
			if (null != contact.personFirstName && !contact.personFirstName.equals("")) {
				firstNameEt.setSelection(contact.personFirstName.length());
			}

			middleNameEt.setText(contact.personMiddleName);
			lastNameEt.setText(contact.personLastName);

			notesEt.setText(contact.personNote);

			addressesText = contact.personAddresses;
			phonesText = contact.personPhones;
			emailsText = contact.personEmail;
			defaultAddress = contact.personCoordinate;
			if (null != contact.personImageData && !contact.personImageData.equals("")) {
				Bitmap bitmap = ImageUtils.toCircleBitmap(ImageUtils.decodeBase64Bitmap(contact.personImageData));
				contactIcon.setImageBitmap(bitmap);
			} else {
				contactIcon.setImageResource(defaultIconRes);
			} 

			if (null != addressesText && !addressesText.equals("")) {
				// Addresses and stored coordinates are split by the outer separator and paired by
				// position; with two addresses, storedCoords[1] is stored under tag 20, the second
				// row's tag.
				String[] address11 = addressesText.split("\\-\\/\\* Separator \\*\\/\\-");
				String[] storedCoords = defaultAddress != null ? defaultAddress.split("\\-\\/\\* Separator \\*\\/\\-") : new String[0];
				for (int i = 0; i < address11.length; i++) {
					String address = address11[i];
					// Passing the total count lets each loaded row show its remove button only
					// when there is more than one address.
					int address11Num = address11.length;
					addAddressView(address11Num, address, true);
					// Keep stored coordinates under the tag of the row just added.
					if (i < storedCoords.length && !storedCoords[i].trim().equals("")) {
						addressCoordinates.put(addressCounter, storedCoords[i]);
					}

				}

			} else {
				addAddressView(1, null, false);

			}

			if (null != phonesText && !phonesText.equals("")) {
				// Each entry splits on the inner separator into {key, value}, the form
				// addPhoneOrEmailView expects.
				String[] phone11 = phonesText.split("\\-\\/\\* Separator \\*\\/\\-");//"-/* Separator */-"
				for (int i = 0; i < phone11.length; i++) {
					String[] stringdatas = phone11[i].split("\\-\\/\\*:Separator:\\*\\/\\-");
					addPhoneOrEmailView(phoneContainer, 1, true, stringdatas);

				}

			}

			if (null != emailsText && !emailsText.equals("")) {
				String[] email11 = emailsText.split("\\-\\/\\* Separator \\*\\/\\-");
				for (int i = 0; i < email11.length; i++) {
					String[] stringdatas1 = email11[i].split("\\-\\/\\*:Separator:\\*\\/\\-");
					addPhoneOrEmailView(emailContainer, 2, true, stringdatas1);
				}
			}

		}
		// Groups are matched by their contactID against the contact's groupID. A null groupID
		// selects all contacts; an unmatched id leaves selectedGroup null and groupTv as laid out.
		for (int i = 0; i < groups.size(); i++) {
			groupNames.add(groups.get(i).groupName);
			if (contact.groupID != null && contact.groupID.equals(groups.get(i).contactID)) {
				selectedGroup = groups.get(i);
				selectedGroupIndex = i;
				groupTv.setText(this.selectedGroup.groupName);
			} else if (contact.groupID == null) {
				this.selectedGroup = allContactsGroup;
				this.selectedGroupIndex = 0;
				groupTv.setText(allGroupsName);
			}
		}

	}

	@SuppressLint("NonConstantResourceId")
	@NonNull
	public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {

				case R.id.save_rl:
					if  (!DialogHelper.textEquals(firstNameEt,"")) {
						// The display name is the first name followed by each non-empty middle and
						// last name, added through StringHelper.newBuilder.
						String nickName = "";
						if (firstNameEt.getText().toString() != null && !DialogHelper.textEquals(firstNameEt, "")) {
							nickName = firstNameEt.getText().toString();
						}
						if (middleNameEt.getText().toString() != null && !DialogHelper.textEquals(middleNameEt, "")) {
							nickName = StringHelper.newBuilder(nickName, " ").append(middleNameEt.getText().toString()).toString();
						}
						if (lastNameEt.getText().toString() != null && !DialogHelper.textEquals(lastNameEt, "")) {
							nickName = StringHelper.newBuilder(nickName, " ").append(lastNameEt.getText().toString()).toString();
						}
						contact.personName = nickName;
						contact.personFirstName = firstNameEt.getText().toString();
						contact.personLastName = lastNameEt.getText().toString();
						contact.personMiddleName = middleNameEt.getText().toString();
						contact.personCompany = organizationEt.getText().toString();
						contact.personNote = notesEt.getText().toString();

						String Phones = null;
						String emails = null;
						int countPhones = phoneContainer.getChildCount();
						Log.v("mtest", "phone count" + countPhones);
						ArrayList<SyncRecord> tempList = phoneItems;
						// Rows with empty text are skipped; each kept row reuses its spinner's
						// SyncRecord, so the key reflects the type chosen last.
						for (int i = 0; i < countPhones; i++) {
							View view = phoneContainer.getChildAt(i);
							EditText ts1 = view.findViewById(R.id.phone_et);
							Spinner sp1 = view.findViewById(R.id.spinner);
							String mps = ts1.getText().toString();
							if (mps == null || mps.equals("")) {
								continue;
							}
							SyncRecord mk = (SyncRecord) sp1.getTag();
							mk.value = mps;
							tempList.add(mk);
						}
						int countPhones2 = tempList.size();
						for (int i = 0; i < countPhones2; i++) {
							String key = tempList.get(i).key;
							String value = tempList.get(i).value;
							// The first entry is a plain key-separator-value and later ones are
							// appended after outerSeparator, giving the layout onCreate splits.
							if (Phones == null || Phones.equals("")) {
								Phones = DialogHelper.concat(key, innerSeparator, value);
							} else {
								Phones = StringHelper.appendEntry(Phones, outerSeparator, key, innerSeparator, value);
							}
						}
						Log.v("mtest", DialogHelper.labelBuilder("phone  phone", countPhones, "  ").append(tempList.size()).append("   ").append(Phones).toString());
						int countEmail = emailContainer.getChildCount();
						tempList = emailItems;
						for (int i = 0; i < countEmail; i++) {
							View view = emailContainer.getChildAt(i);
							EditText ts1 = (EditText) view.findViewById(R.id.phone_et);
							Spinner sp1 = (Spinner) view.findViewById(R.id.spinner);
							String mps = ts1.getText().toString();
							if (mps == null || mps.equals("")) {
								continue;
							}
							SyncRecord mk = (SyncRecord) sp1.getTag();
							mk.value = mps;
							tempList.add(mk);
						}
						Log.v("mtest", DialogHelper.labelBuilder("phone  eamil", countEmail, "  ").append(tempList.size()).toString());
						countPhones2 = tempList.size();
						for (int i = 0; i < countPhones2; i++) {
							String key = tempList.get(i).key;
							String value = tempList.get(i).value;
							if (emails == null || emails.equals("")) {
								emails = DialogHelper.concat(key, innerSeparator, value);
							} else {
								emails = StringHelper.appendEntry(emails, outerSeparator, key, innerSeparator, value);
							}
						}


						addressSummary = "";
						int countAddr = addressContainer.getChildCount();
						String alladdressstring = null;
						tempList = addressItems;
						// Only non-empty address rows are kept, each with its Integer tag so its
						// coordinates can be looked up.
						for (int i = 0; i < countAddr; i++) {
							View view = addressContainer.getChildAt(i);
							TextView ts1 = view.findViewById(R.id.address_tv);
							String mps = ts1.getText().toString();
							if (mps == null || mps.equals("")) {
								continue;
							}
							SyncRecord mk = new SyncRecord();
							mk.value = mps;
							mk.index = (int) ts1.getTag();
							tempList.add(mk);
						}
						countPhones2 = tempList.size();
						for (int i = 0; i < countPhones2; i++) {
							String value = tempList.get(i).value;
							int id = tempList.get(i).index;
							String coord = " ";
							// Coordinates are written only when at least one is known; then every
							// kept address adds its own or " ", keeping positions aligned. E.g.
							// rows tagged 10 and 20 with only 20 picked as "1.5,2.25" give " ",
							// outerSeparator, "1.5,2.25".
							if (addressCoordinates.size() > 0) {
								if (addressCoordinates.get(id) != null && !addressCoordinates.get(id).equals("")) {
									coord = addressCoordinates.get(id);
								}
								if (addressSummary == null || addressSummary.equals("")) {
									addressSummary = coord;
								} else {
									addressSummary = DialogHelper.joinInto(new StringBuilder(), addressSummary, outerSeparator, coord);
								}

							}
							if (alladdressstring == null || alladdressstring.equals("")) {
								alladdressstring = value;
							} else {
								alladdressstring = DialogHelper.concat(alladdressstring, outerSeparator, value);
							}


						}
						// With no known coordinates the previously stored string is kept; for a
						// new contact it is null.
						if (addressCoordinates.size() == 0) {
							addressSummary = defaultAddress;
						}
						// A null summary, or the lone " " from one address without coordinates, is
						// stored as empty.
						if (addressSummary == null || addressSummary.equals(" ")) {
							addressSummary = "";
						}
						Log.v("mtest", "addresssize" + addressCoordinates.size() + addressSummary);
						// With no non-empty address, both the address and coordinate fields are
						// cleared.
						if (null != alladdressstring) {
							contact.personAddresses = alladdressstring;
							contact.personCoordinate = addressSummary;
						} else {
							contact.personAddresses = "";
							contact.personCoordinate = "";
						}

						if (null != Phones) {
							contact.personPhones = Phones;
						} else {
							contact.personPhones = "";
						}
						if (null != emails) {
							contact.personEmail = emails;
						} else {
							contact.personEmail = "";
						}
						contact.circleID = circleId;

						if (groupId != null) {
							if (groupId.equals("all")) {
								groupId = null;
							}
						}
						contact.groupID = groupId;
						contact.isDelete = 0;
						contact.syncstatus = 0;
						contact.lastUpdateTime = System.currentTimeMillis();
						contact.syncstatus = 1;

						// A new contact gets a random UUID, a creation time and its item type, is
						// inserted and then a DelayedTask is scheduled; an existing one is
						// updated. The screen closes in both cases.
						if (isNewContact) {
							contact.contactID = UUID.randomUUID().toString();
							contact.createDate = System.currentTimeMillis();
							contact.itemType = getResources().getString(R.string.contact);
							contactService.insertContact(contact, true);
							new DelayedTask(AddContactActivity.this, contact.itemType).scheduleDelayedTask();
						} else {
							contactService.updateContact(contact, true);
						}
						AddContactActivity.this.finish();
					} else {
						Toast.makeText(AddContactActivity.this, getString(R.string.nofirstnametip), Toast.LENGTH_SHORT).show();
					}
					break;

			}
			return true;
		}
	};

	@Override
	public final void onPhotoChanged(Bitmap visibleBitmap) {
		contact.personImageData = ImageUtils.encodeBase64Thumbnail(visibleBitmap, false);
		Bitmap bitmap = ImageUtils.toCircleBitmap(visibleBitmap);
		contactIcon.setImageBitmap(bitmap);
	}

	@Override
	public final void onIconRemoved() {
		// Clears the stored image so save writes none; the displayed icon is not changed here.
		contact.personImageData = null;
	}

	/**
	 * Adds one address row tagged with the next addressCounter value; that tag links the row to
	 * addressCoordinates and to location-pick results.
	 */
	public final void addAddressView(int addressNum, String info, boolean hasstring) {
		View view;
		// each address row gets its own tag id
		addressCounter = addressCounter + 10;
		if(MyApplication.newUI){
			view = LayoutInflater.from(this).inflate(R.layout.contactaddaddress_new, null);
		}else {
			view = LayoutInflater.from(this).inflate(R.layout.contactaddaddress, null);
		}
		RelativeLayout templin = (RelativeLayout) view.findViewById(R.id.addaddressall_lin);
		addressContainer.addView(templin);
		TextView addresstv = (TextView) templin.findViewById(R.id.address_tv);

		RelativeLayout removerl = (RelativeLayout) templin.findViewById(R.id.remove_rl);
		addresstv.setTag(addressCounter);
		// The remove button appears only on loaded rows when more than one address was stored;
		// blank rows never show it.
		if (hasstring) {
			addresstv.setText(info);
			if (addressNum > 1) {
				removerl.setVisibility(View.VISIBLE);
			} else {
				removerl.setVisibility(View.GONE);
			}

		} else {
			removerl.setVisibility(View.GONE);
		} 
		removerl.setOnClickListener(new ContactRemoveClickListener(this,view));
		 
		// Tapping the address text starts location picking for this row through
		// AddContactLocationClickListener.
		addresstv.setOnClickListener(new AddContactLocationClickListener(this,addresstv));
	}

}
