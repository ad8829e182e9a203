/*
 * Lets the user pick phone-book contacts and copy them into the app's contact table for one circle
 * and group. onCreate builds the toolbar and list, then starts ContactsLoader on a background
 * thread. getContacts reads every system contact with its name, phone, email, address, note, photo
 * and company rows, groups them under an initial letter, and posts message 0 to messageHandler. On
 * the main thread, messageHandler binds a ContactsAdapter and dismisses the progress dialog. The
 * save menu item later walks the same groupKeys and groupedContacts, inserting or updating each
 * selected contact, while onDestroy closes cursors only once dataLoaded is set.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import adapter.ContactsAdapter;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.AssortView;
import com.google.android.material.appbar.AppBarLayout;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.sourceforge.pinyin4j.PinyinHelper;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.DialogHelper;

public class SysContacts extends BaseAppCompatActivity implements View.OnClickListener {
	public FamilyDataStore dbHelper;
	/**
	 * Written by the loader thread and read in onDestroy, which closes it only after loading ends.
	 */
	public Cursor contactsCursor;
	public Cursor dataCursor;
	/**
	 * Flat list in the provider's display-name order; it feeds the grouping pass in getContacts.
	 */
	public ArrayList<Contact> contacts;
	/**
	 * Read from the app's default preference file, defaulting to "" when none is stored; it
	 * filters the existing-contact query and is stamped on each new contact.
	 */
	public String circleId;
	/**
	 * Taken from the launching intent's extras; the save handler turns null or "all" into null.
	 */
	public String groupId;
	public Toolbar toolbar;
	public ExpandableListView expandableList;
	public AssortView assortView;
	/**
	 * Filled only by the loader thread before message 0 is sent, and read on the main thread
	 * afterwards; its keys match groupKeys in the same sorted order.
	 */
	public TreeMap<String, ArrayList<Contact>> groupedContacts;// 分类联络人数据
	public final ArrayList<String> groupKeys = new ArrayList<>(); // 分类标签列表（A、B、C...）
	public ContactsAdapter adapter;
	public boolean ready;

	public static final int FIRST_INDEX = 0;
	public ProgressDialog progressDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and the theme must be set before setContentView inflates the layout, or
		// they do not take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.MelleRiaNormalTextTheme);
		ThemeUtils.applyActivityThemeLocked(this);
		setContentView(R.layout.contactslist);
		dbHelper = new FamilyDataStore(this);
		SharedPreferences mShare = getSharedPreferences(
				this.getPackageName() + "_preferences", Activity.MODE_PRIVATE);
		mShare.getString("userID", "");
		circleId = mShare.getString("circleID", "");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The activity must be started with extras, since getExtras() is dereferenced directly.
		groupId = bundle.getString("groupID");
		new ThemeHelper().initIconsWithExtra(this);

		toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.importcontacts));
		toolbar.inflateMenu(R.menu.circleeventmenu);
		// The save item is relabelled and starts hidden; menuItemListener handles its taps.
		MenuItem item = toolbar.getMenu().findItem(R.id.save_rl);
		item.setTitle(getResources().getString(R.string.completed_label));
		toolbar.setOnMenuItemClickListener(menuItemListener);

		DialogHelper.styleToolbar(getResources(), toolbar);

		toolbar.setNavigationOnClickListener(new SysContactsCloseListener(SysContacts.this));

		ready = false;
		assortView = (AssortView) findViewById(R.id.assort);
		item.setVisible(false);
		expandableList = (ExpandableListView) findViewById(R.id.ed_list);

		// The app bar loses its elevation and shadow animator, and the toolbar takes the page
		// background, so the header blends into the screen.
		if (MyApplication.newUI) {

			LinearLayout main = (LinearLayout) findViewById(R.id.main);
			main.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
			AppBarLayout appBar1 = findViewById(R.id.appbar);
			appBar1.setElevation(0f);
			appBar1.setStateListAnimator(null);

			toolbar.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
			toolbar.setTitleTextAppearance(SysContacts.this, R.style.ToolbarTheme);
		}

		assortView.setOnTouchAssortListener(new AssortTouchListener(SysContacts.this));

		expandableList.setOnGroupClickListener(new DisableGroupClickListener());
		expandableList.setOnChildClickListener(new ChildClickListener(SysContacts.this));

		// The loader starts before the dialog is shown, but its result reaches the UI only through
		// messageHandler on the main looper, which runs after onCreate returns and progressDialog
		// is assigned. The dialog is indeterminate and cancelable.
		new Thread(new ContactsLoader()).start();
		progressDialog = ProgressDialog.show(SysContacts.this, "loading", "loading", true, true);

	}

	@Override
	public void onClick(View v) {
		// The back_rl view closes the activity; any other id is ignored.
		switch (v.getId()) {
			case R.id.back_rl:
				finish();
				break;

			default:
				break;

		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();


		// Cursors are closed only once loading has finished, so a load still reading them is not
		// cut off. Each contact's dataCursor is closed once read, so only one a failed read left
		// open is held here.
		if (null != contactsCursor && dataLoaded) {
			contactsCursor.close();
		}
		if (null != dataCursor && dataLoaded) {
			dataCursor.close();
		}

	}

	/**
	 * Runs getContacts off the main thread so the contact-provider queries do not block the UI.
	 */
	public final class ContactsLoader implements Runnable {

		@Override
		public final void run() {
			getContacts();
		}

	}

	/**
	 * Set at the end of getContacts once both group collections are complete, whether or not the
	 * read loop threw.
	 */
	public boolean dataLoaded = false;


	/**
	 * For each contact row, it issues a second query on the Data table, folds those rows into one
	 * Contact and appends it to contacts. It then groups and sorts the contacts and signals the
	 * UI.
	 */
	private void getContacts() {
		final Uri ContactURI = ContactsContract.Contacts.CONTENT_URI;
		final String ID = ContactsContract.Contacts._ID;
		final String Name = ContactsContract.Contacts.DISPLAY_NAME;
		final String PHOTOID = ContactsContract.Contacts.PHOTO_ID;


		String[] PROJECTION = new String[]{ID, Name, PHOTOID};


		contacts = new ArrayList<Contact>();
		try {
			// managedQuery ties the cursor to the activity's lifecycle, and the localized sort
			// gives the order each group later keeps.
			contactsCursor = managedQuery(ContactURI, PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
			while (contactsCursor.moveToNext()) {
				Contact contact = new Contact();
				String uid = contactsCursor.getString(contactsCursor
						.getColumnIndex(ID));
				String name = contactsCursor.getString(contactsCursor
						.getColumnIndex(Name));
				// A null or empty display name becomes "Unknow", so personName is never empty and
				// the grouping pass can always read charAt(0).
				if (null != name && !name.equals("")) {
					contact.personName = name;
				} else {
					contact.personName = "Unknow";
				}
				// localID holds the provider's contact _ID; the save handler matches on it to find
				// a contact that was imported before.
				contact.localID = uid;
				String address = null;
				String email = null;
				String number = null;
				String[] projection = new String[]{ContactsContract.Data.MIMETYPE,
						ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
						ContactsContract.CommonDataKinds.Email.DATA1,
						ContactsContract.CommonDataKinds.Email.TYPE,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.TYPE,
						ContactsContract.CommonDataKinds.Email.TYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
						ContactsContract.CommonDataKinds.Note.NOTE,
						ContactsContract.CommonDataKinds.Photo.PHOTO,
						ContactsContract.CommonDataKinds.Organization.COMPANY

				};
				//Email.ADDRESS = data1
				//email Email.TYPE = data2
				// Phone.NUMBER = data1
				// phone Phone.TYPE = data2
				//StructuredName.FAMILY_NAME = data3
				//StructuredName.MIDDLE_NAME = data5
				//Note.NOTE = data1
				//Organization.COMPANY = data1
				//Photo.PHOTO = data15

				String[] selectionArgs = {uid,
						ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE,
						ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
				// One placeholder is for the contact ID and seven are for MIME types, and
				// selectionArgs lists them in that order. Adding a type needs both another "OR
				// MIMETYPE = ?" and an argument at the matching position.
				String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND ("
						+ ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ? OR "
						+ ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ? OR "
						+ ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ? OR "
						+ ContactsContract.Data.MIMETYPE+" = ?"+") ";

				dataCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
						projection, selection, selectionArgs, null);
				// Each row is one data item, and its MIMETYPE chooses the branch. Name, company
				// and note keep the last row seen, while phones, emails and addresses accumulate.
				while (dataCursor.moveToNext()) {
					if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
						contact.personLastName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
						contact.personMiddleName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
						contact.personFirstName = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));

					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
						contact.personCompany = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));


					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
						String currentPhone = "";
						String phoneNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						int phoneType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						// Types not listed leave the label as "", so a custom phone type yields ""
						// + inner separator + number.
						switch (phoneType) {
							case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								currentPhone = "moblie";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
								currentPhone = "home";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								currentPhone = "work";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
								currentPhone = "work fax";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
								currentPhone = "home fax";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
								currentPhone = "pager";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
								currentPhone = "main";
								break;
							case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
								currentPhone = "other";
								break;
						}

						// Entries are joined with the outer separator, and each label is joined to
						// its number with the inner one. For example, mobile 111 followed by work
						// 222 gives moblie + inner + 111 + outer + work + inner + 222.
						if (null != number && !number.equals(""))
							number += "-/* Separator */-" + currentPhone + "-/*:Separator:*/-" + phoneNumber;
						else
							number = currentPhone + "-/*:Separator:*/-" + phoneNumber;

					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
						String currentEmail = "";

						String emailAddress = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						int emailType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						switch (emailType) {
							case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
								currentEmail = "custom";
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
								currentEmail = "home";
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
								currentEmail = "work";
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
								currentEmail = "other";
								break;
							case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
								currentEmail = "mobile";
								break;
						}

						// Same layout as phones: label, inner separator, address, with entries
						// joined by the outer separator.
						if (null != email && !email.equals(""))
							email += "-/* Separator */-" + currentEmail + "-/*:Separator:*/-" + emailAddress;
						else
							email = currentEmail + "-/*:Separator:*/-" + emailAddress;


					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
						String currentAddress = "";
						currentAddress = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
						int addrType = dataCursor.getInt(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
						// Addresses carry no label; only the formatted text is joined with the
						// outer separator.
						if (null != address && !address.equals("")) {
							address += "-/* Separator */-" + currentAddress;
						} else {
							address = currentAddress;
						}

					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
						String currentNote = "";
						currentNote = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

						// A later note row replaces an earlier one.
						contact.personNote = currentNote;

					} else if (dataCursor.getString(
							dataCursor.getColumnIndex(ContactsContract.Data.MIMETYPE)).
							equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
						Bitmap photoBitmap = null;
						byte[] photo = dataCursor.getBlob(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
						// The blob is decoded to a Bitmap and passed to
						// ImageUtils.encodeBase64Thumbnail, whose result is stored; a null blob
						// leaves the image data null.
						if (photo != null) {
							photoBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(photo));
							contact.personImageData = ImageUtils.encodeBase64Thumbnail(photoBitmap, false);
						} else {
							contact.personImageData = null;
						}
					}
				}
				dataCursor.close();
				// A field left null means the contact had no rows of that kind.
				contact.personAddresses = address;
				contact.personEmail = email;
				contact.personPhones = number;
				contact.selected = false;
				contacts.add(contact);

			}
		} catch (Exception e) {
			// contacts read so far are still grouped and shown
		}

		// TreeMap keeps keys in natural String order, so "#" (code 35) sorts before "A" to "Z" and
		// group positions follow that order.
		groupedContacts = new TreeMap<>();
		for (int i = 0; i < contacts.size(); i++) {
			char oldHeaderChar = contacts.get(i).personName.charAt(0);
			char headerChar = oldHeaderChar;
			// pinyin4j returns null for a character that is not Chinese, which sends it down the
			// ASCII branch.
			String[] result = PinyinHelper.toHanyuPinyinStringArray(oldHeaderChar);
			String groupKey = null;
			if (result == null) {
				// ASCII lowercase is folded to uppercase by subtracting 32, so 'm' (109) becomes
				// 'M' (77). Anything outside A to Z, such as a digit or accented letter, goes
				// under "#".
				if (headerChar >= 97 && headerChar <= 122) {
					headerChar = (char) (headerChar - 32);
				}
				if (headerChar >= 65 && headerChar <= 90) {
					groupKey = String.valueOf(headerChar);
				} else {
					groupKey = "#";
				}
			} else {
				char head;
				// A Chinese initial takes the first letter of its first reading, uppercased the
				// same way; a reading starting with 'w' (119) gives 'W' (87).
				head = (char) (result[0].charAt(0) - 32);
				groupKey = String.valueOf(head);
			}

			if (groupKey != null) {
				ArrayList<Contact> tempList;
				if (groupedContacts.containsKey(groupKey)) {
					tempList = groupedContacts.get(groupKey);
				} else {
					tempList = new ArrayList<>();
				}
				// Contacts are appended in their sorted read order, so each group stays in
				// display-name order.
				tempList.add(contacts.get(i));
				groupedContacts.put(groupKey, tempList);
			}
		}

		// groupKeys copies the keys in TreeMap order, so group index i in the adapter and in the
		// expand loop maps to groupKeys.get(i).
		for (Map.Entry<String, ArrayList<Contact>> tempEntry : groupedContacts.entrySet()) {
			String headerKey = tempEntry.getKey();
			groupKeys.add(headerKey);
		}

		dataLoaded = true;
		Message msgd = new Message();
		msgd.what = 0;
		messageHandler.sendMessage(msgd);

	}

	/**
	 * The handler is created while the activity is constructed on the main thread, so this
	 * no-argument Handler binds to the main looper and may touch views. Message 0 binds the loaded
	 * groups, expands each one, and ends the progress dialog.
	 */
	public final Handler messageHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:


					adapter = new ContactsAdapter(SysContacts.this, groupedContacts, groupKeys);
					expandableList.setAdapter(adapter);
					for (int i = 0; i < groupKeys.size(); i++) {
						expandableList.expandGroup(i);
					}

				if(progressDialog!=null){
					progressDialog.dismiss();
				}

					break;

				default:
					break;
			}
		}
	};

	/**
	 * Handles the save item by walking every group in groupKeys order and writing each contact
	 * whose selected flag is set, then closing the activity. Any other item is consumed without
	 * action, because true is returned for all of them.
	 */
	public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public final boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case R.id.save_rl://完成
					// Null or "all" means no group, so contacts are stored with a null groupID.
					if (groupId == null || groupId.equals("all")) {
						groupId = null;
					}
					SQLiteDatabase db = dbHelper.database;
					// This circle's non-deleted, non-group contacts are loaded once, and each
					// selected contact is matched against this list by localID.
					ArrayList<Contact> contactlist = DataMapper.cursorToContactList(db.query
							("contact", null, "circleID = ? and isDelete=0 and isgroup=0", new String[]{circleId}, null, null, "groupsortnumber asc"));
					Contact existContact;
					for (int i = 0; i < groupKeys.size(); i++) {
						for (int j = 0; j < groupedContacts.get(groupKeys.get(i)).size(); j++) {
							Contact contact = groupedContacts.get(groupKeys.get(i)).get(j);
							if (contact.selected) {
								existContact = null;
								for (int k = 0; k < contactlist.size(); k++) {
									// A stored contact with a null localID never matches, and the
									// first match wins if several share one localID.
									if (contactlist.get(k).localID != null && contactlist.get(k).localID.equals(contact.localID)) {
										existContact = contactlist.get(k);
										break;
									}
								}

								// A new contact gets a random UUID as contactID, creation and
								// update times of now, and syncstatus 1.
								if (existContact == null) {
									contact.circleID = circleId;
									UUID uuid = UUID.randomUUID();
									String localcontactID = uuid.toString();
									contact.contactID = localcontactID;
									contact.createDate = System.currentTimeMillis();
									contact.groupID = groupId;
									contact.isGroup = 0;
									contact.isDelete = 0;
									contact.lastUpdateTime = System.currentTimeMillis();
									contact.syncstatus = 1;

									dbHelper.insertContact(contact, true);

								} else {
									// An existing contact keeps its stored contactID, circle and
									// creation time, so the row is updated in place; only its
									// group, update time and sync status change.
									contact.circleID = existContact.circleID;
									contact.contactID = existContact.contactID;
									contact.createDate = existContact.createDate;
									contact.groupID = groupId;
									contact.isDelete = 0;
									contact.isGroup = 0;
									contact.lastUpdateTime = System.currentTimeMillis();
									contact.syncstatus = 1;

									dbHelper.updateContact(contact, true);
								}
							}
						}
					}
					SysContacts.this.finish();
					break;

				default:
					break;
			}
			return true;
		}
	};

}
