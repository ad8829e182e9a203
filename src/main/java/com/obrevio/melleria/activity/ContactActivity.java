/*
 * Shows one contact of the current circle from the local database: name, company, note, photo, and
 * rows built at run time for each address, phone and email. Tapping a phone row opens the dialer
 * and tapping an email row opens a send intent. onCreate picks a theme, reads the user and circle
 * IDs from preferences and the contactID from the intent, then initviews binds the views before
 * initdata fills them. The group list and the chosen index are filled by initdata and then read
 * and changed by the group chooser dialog, which saves the new group. Delete only flags the record
 * and marks it for sync.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.view.MyUserIcon;

import java.util.ArrayList;

/**
 * Both the fixed rows and the group label send their clicks to onClick, which tells them apart by
 * view ID.
 */
public class ContactActivity extends Activity implements View.OnClickListener {
	
	private MyUserIcon icon_iv;
	private RelativeLayout back_rl;
	private RelativeLayout edit_rl;
	private TextView name_title;
	private TextView company_title;
	private TextView note_tv;
	private RelativeLayout delete_rl;
	private LinearLayout phone_lin;
	private LinearLayout email_lin;
	private LinearLayout address_lin;
	private TextView group_tv;

	private String phonestr;
	private String emailstr;
	private String addressstr;
	private String circleID;
	private CircleDBHelper db;
	/**
	 * Group records of the circle. A group's ID is read from its getContactID field, and a
	 * contact's getGroupID is matched against it.
	 */
	private ArrayList<ContactsDao> contactsDaos;
	private String contactID;
	private ContactsDao contactsDao;
	/**
	 * Index into contactsDaos and contactsarray of the contact's current group. It is only
	 * meaningful when choosecontactdao is non-null.
	 */
	private int whichtasklist;
	private ContactsDao choosecontactdao;
	private LinearLayout note_lin;
	private RelativeLayout phone_rl;
	private RelativeLayout email_rl;
	private RelativeLayout address_rl;
	private String groupID;
	/**
	 * The split regexes below are these strings escaped. formatbefore separates a label from its
	 * value, and formatafter separates one entry from the next.
	 */
	private String formatbefore = "-/*:Separator:*/-";
	private String formatafter = "-/* Separator */-";
	/**
	 * Position last tapped in the group chooser. The OK button commits it, so if nothing is tapped
	 * it keeps its earlier value, starting at 0.
	 */
	private int currentwhichposition;
	private String userID;
	/**
	 * Overwritten for each phone row, so it ends as the last phone's number. The permission
	 * callback dials it.
	 */
	private String callnumber;
	/**
	 * Group names in the same order as contactsDaos, so list position i maps to
	 * contactsDaos.get(i).
	 */
	private ArrayList<String> contactsarray = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme must be set before setContentView so the layout inflates with it. Any
		// whichtheme outside 0 to 3 leaves the manifest theme.
		if (!MyApplication.ispad) {
			switch (MyApplication.whichtheme) {
			case 0:
				this.setTheme(R.style.Circlebluetheme);
				break;
			case 1:
				this.setTheme(R.style.Circleorangetheme);
				break;
			case 2:
				this.setTheme(R.style.Circlegreentheme);
				break;
			case 3:
				this.setTheme(R.style.Circlepurpletheme);
				break;
			}
			SetStatusBarColorUntil.setStatusBarColor(ContactActivity.this, 1);
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			switch (MyApplication.whichtheme) {
			case 0:
				this.setTheme(R.style.Circlebluethemedialogwhenlarge);
				break;
			case 1:
				this.setTheme(R.style.Circleorangethemedialogwhenlarge);
				break;
			case 2:
				this.setTheme(R.style.Circlegreenthemedialogwhenlarge);
				break;
			case 3:
				this.setTheme(R.style.Circlepurplethemedialogwhenlarge);
				break;
			}
		}
		setContentView(R.layout.contactactivity);
		db = new CircleDBHelper(ContactActivity.this);
		// This name matches the default preferences file. Missing keys give empty strings.
		SharedPreferences sp = getSharedPreferences(getPackageName()
				+ "_preferences", Activity.MODE_PRIVATE);
		userID = sp.getString("userID", "");
		circleID = sp.getString("circleID", "");
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry a "contactID" extra.
		contactID = bundle.getString("contactID");
		initviews();
		initdata();
	}

	private void initviews() {
		edit_rl = (RelativeLayout) findViewById(R.id.edit_rl);
		// The edit row starts hidden but still gets a listener below, so the edit case in onClick
		// stays wired if it is shown.
		edit_rl.setVisibility(View.GONE);
		name_title = (TextView) findViewById(R.id.name_tv);
		company_title = (TextView) findViewById(R.id.company_tv);
		icon_iv = (MyUserIcon) findViewById(R.id.icon_iv);
		back_rl = (RelativeLayout) findViewById(R.id.task_cancel_rl);
		delete_rl = (RelativeLayout) findViewById(R.id.task_delete_rl);
		phone_lin = (LinearLayout) findViewById(R.id.phone_lin);
		phone_rl = (RelativeLayout) findViewById(R.id.phone_rl);
		email_lin = (LinearLayout) findViewById(R.id.email_lin);
		email_rl = (RelativeLayout) findViewById(R.id.email_rl);
		address_lin = (LinearLayout) findViewById(R.id.address_lin);
		address_rl = (RelativeLayout) findViewById(R.id.address_rl);
		note_lin = (LinearLayout) findViewById(R.id.note_lin);
		note_tv = (TextView) findViewById(R.id.note_tv);
		group_tv = (TextView) findViewById(R.id.group_tv);
		
		back_rl.setOnClickListener(this);
		delete_rl.setOnClickListener(this);
		group_tv.setOnClickListener(this);
		edit_rl.setOnClickListener(this);
	}

	private void initdata() {
		contactsDaos = db.getallgroupcontacts(circleID); // 根据圈子id得到该圈子对应的所有组
		// Takes the first record returned, so the lookup must find at least one row.
		contactsDao = db.getcontactbyid(circleID, contactID).get(0); // 根据该id得到指定的contact
		name_title.setText(contactsDao.getPersonName());
		company_title.setText(contactsDao.getPersonCompany());
		if (contactsDao.getPesonNote() != null
				&& !contactsDao.getPesonNote().equals("")) {
			note_tv.setText(contactsDao.getPesonNote());
		} else {
			note_lin.setVisibility(View.GONE); // 若没有note内容则不显示note部分
		}
		addressstr = contactsDao.getPersonAddresses();
		phonestr = contactsDao.getPresonPhones();
		emailstr = contactsDao.getPersonEmail();
		groupID = contactsDao.getGroupID();
		// The label stays "None" and choosecontactdao stays null when the loop finds no group
		// matching the contact's groupID.
		group_tv.setText("None");
		for (int i = 0; i < contactsDaos.size(); i++) {
			contactsarray.add(contactsDaos.get(i).getGroupName());
			if (contactsDao.getGroupID() != null
					&& contactsDao.getGroupID().equals(
							contactsDaos.get(i).getContactID())) {
				choosecontactdao = contactsDaos.get(i);
				whichtasklist = i;
				group_tv.setText(choosecontactdao.getGroupName());
			}
		}

		if (contactsDao.getPersonImageData() != null
				&& !contactsDao.getPersonImageData().equals("")) {
			// The photo is stored as Base64 text, decoded and then cropped to a circle.
			Bitmap decoded = ImageUtils.decodeBase64Bitmap(contactsDao
					.getPersonImageData());
			Bitmap bitmap = ImageUtils.toCircleBitmap(decoded);
			icon_iv.setImageBitmap(bitmap);
		} else {
			icon_iv.setImageResource(R.drawable.people_icon);
		}

		if (addressstr != null && !addressstr.equals("")) {
			// Addresses are split only on the entry separator, with no label part, and numbered
			// from 1 as "Address 1", "Address 2".
			String[] addressarray = addressstr
					.split("\\-\\/\\* Separator \\*\\/\\-");
			for (int i = 0; i < addressarray.length; i++) {
				View view = LayoutInflater.from(ContactActivity.this).inflate(
						R.layout.contactaddress, null);
				TextView title = (TextView) view.findViewById(R.id.textview);
				TextView content = (TextView) view.findViewById(R.id.textview1);
				title.setText("Address " + (i + 1));
				content.setText(addressarray[i]);
				address_lin.addView(view);
			}
		} else { // 要是没有地址就直接改变没有地址信息这部分的显示状态
			address_rl.setVisibility(View.GONE);
		}

		if (phonestr != null && !phonestr.equals("")) {
			String[] phones = phonestr.split("\\-\\/\\* Separator \\*\\/\\-");
			for (int i = 0; i < phones.length; i++) {
				String[] temp = phones[i].split("\\-\\/\\*:Separator:\\*\\/\\-");
				View view = LayoutInflater.from(ContactActivity.this).inflate(
						R.layout.contacttextview, null);
				TextView tView = (TextView) view.findViewById(R.id.textview);
				tView.setText(labelledRow(temp));
				phone_lin.addView(view);
				callnumber = temp[1];
				// A final copy per row, so each row's listener dials its own number rather than
				// the shared callnumber.
				final String phonenumber = temp[1];
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String number = "tel:"+phonenumber;
						// ACTION_DIAL only fills in the dialer and places no call.
						Intent it = new Intent(Intent.ACTION_DIAL,Uri.parse(number));
						startActivity(it);
					}
				});
			}
		} else {
			phone_rl.setVisibility(View.GONE);
		}

		if (emailstr != null && !emailstr.equals("")) {
			String[] emails = emailstr.split("\\-\\/\\* Separator \\*\\/\\-");
			for (int i = 0; i < emails.length; i++) {
				String[] temp = emails[i].split("\\-\\/\\*:Separator:\\*\\/\\-");
				View view = LayoutInflater.from(ContactActivity.this).inflate(
						R.layout.contacttextview, null);
				TextView tView = (TextView) view.findViewById(R.id.textview);
				tView.setText(labelledRow(temp));
				final String toemail = temp[1];
				email_lin.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The recipient goes in EXTRA_EMAIL as a one-element array. With the
						// text/plain type, any app handling that type may respond.
						Intent intent = new Intent(Intent.ACTION_SEND);
	            		 intent.setType("text/plain");
	            		 intent.putExtra(Intent.EXTRA_EMAIL, new String[] { toemail });
	            		 startActivity(intent);
					}
				});
			}
		} else {
			email_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows a phone or email entry as "Label   value", with the value coloured from the three
	 * spaces on. An entry with no label splits into ["", value], so the whole row is the value and
	 * colouring starts at 0. For "Mobile   555" the span starts at index 6.
	 */
	private SpannableString labelledRow(String[] temp) {
		String content;
		int start;
		if (temp[0].length() == 0) {
			content = temp[1];
			start = 0;
		} else {
			// Upper-cases only the first letter of the label.
			content = temp[0].substring(0, 1).toUpperCase()
					+ temp[0].substring(1) + "   " + temp[1];
			start = content.indexOf("   "); // 找到要变色的字符串的第一个子符的位置
		}
		SpannableString s = new SpannableString(content);
		// The span runs from the three spaces to the end of the text, so only the value is
		// coloured when there is a label.
		s.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.blue_theme)), start, content.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_cancel_rl:
			finish();
			break;
		case R.id.edit_rl: {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isnew", false);
			bundle.putString("contactID", contactID);
			intent.putExtras(bundle);
			intent.setClass(ContactActivity.this, AddContactActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.task_delete_rl: {
			final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
					ContactActivity.this);
			builder.setMessage(R.string.deletecontacttap).setPositiveButton(
					R.string.dialogok, null)
					.setNegativeButton(R.string.dialogcancel, null);
			final android.app.AlertDialog dialog = builder.create();
			dialog.show();
			// getButton is called after show() because the dialog's buttons exist only once it is
			// shown. This listener replaces the default one, so the dialog must be dismissed by
			// hand.
			Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// A soft delete: the record is flagged, marked for sync with a fresh timestamp
					// and saved through updatedeletecontact, not removed.
					contactsDao.setIsDelete(1);
					contactsDao.setSyncstatus(1);
					contactsDao.setLastUpdateTime(System.currentTimeMillis());
					db.updatedeletecontact(contactsDao);
					// The flag is shared through MyApplication and set before this screen closes.
					MyApplication.needupdate = true;
					finish();
				}
			});
		}
			break;
		case R.id.group_tv: {
			final View alertdialogView = LayoutInflater.from(
					ContactActivity.this).inflate(
					R.layout.savewhicheventchoice, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(alertdialogView).setTitle("Choose group")
					.setPositiveButton(R.string.dialogok, null)
					.setNegativeButton(R.string.dialogcancel, null);
			final AlertDialog dialog = builder.create();
			dialog.show();
			final ListView singlechoice_lv = (ListView) alertdialogView.findViewById(R.id.choice_item_lv);
			// Fetched after show() for the same reason as in the delete dialog. Cancel has a null
			// listener and only dismisses.
			final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			singlechoice_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.my_simple_list_item_single_choice, contactsarray));
			// Pre-checks the current group only when one matched in initdata. Otherwise nothing is
			// checked and currentwhichposition keeps its old value.
			if (choosecontactdao != null) {
				singlechoice_lv.setItemChecked(whichtasklist, true);
				currentwhichposition = whichtasklist;
			}
			singlechoice_lv.setDivider(null);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Example: with no group set and no tap, currentwhichposition is 0, so OK
					// assigns the first group in the list. An empty group list does nothing.
					if (contactsDaos != null && contactsDaos.size() > 0) {
						whichtasklist = currentwhichposition;
						choosecontactdao = contactsDaos.get(whichtasklist);
						group_tv.setText(choosecontactdao.getGroupName());
						// The chosen group's ID, read from its getContactID field, becomes the
						// contact's groupID. The contact is saved as pending sync.
						contactsDao.setGroupID(choosecontactdao.getContactID());
						contactsDao.setLastUpdateTime(System.currentTimeMillis());
						contactsDao.setSyncstatus(1);
						db.updatecontact(contactsDao, true);
					}
				}
			});
			singlechoice_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only records the tap. Nothing is saved until OK is pressed.
					currentwhichposition = position;
				}
			});
			break;
		}
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.v("mtest","permissionresult    ");
		// Hands the result to PermissionHelper, which reports back through mPermissionGrant.
		PermissionHelper.onRequestPermissionsResult(this,requestCode, permissions,grantResults,mPermissionGrant);
	}

	private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback() {

		@Override
		public void onResult(int requestCode) {
			switch (requestCode) {
			// Request code 3 opens the dialer with callnumber, the last phone number set in
			// initdata. Other codes are ignored.
			case 3:
				String number = "tel:"+callnumber;
				Intent myIntentDial = new Intent(Intent.ACTION_DIAL,Uri.parse(number));
				startActivity(myIntentDial);
				break;

			default:
				break;
			}
		}
	};

}
