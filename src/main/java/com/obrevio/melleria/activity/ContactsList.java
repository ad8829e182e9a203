/*
 * Shows the contacts of one group in the current circle (or all of them), bucketed under the
 * uppercase initial of each name, with an alphabet strip for jumping between buckets. onCreate
 * reads userID and circleID from the default preferences and groupID from the launching intent,
 * then initdata loads rows from CircleDBHelper into mData and mGrouList and hands both to
 * ContactAdapter. The map and the list must stay in step, because list positions reported by the
 * ExpandableListView are turned into contacts through mGrouList first and then mData. onResume,
 * the title popup and refresh all rebuild the data in this same way.
 */
package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.adapter.ChooseContactAdapter;
import com.obrevio.melleria.adapter.ContactAdapter;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.PermissionHelper.PermissionCallback;
import com.obrevio.melleria.helper.SetStatusBarColorUntil;
import com.obrevio.melleria.impletems.LongClickInterface;
import com.obrevio.melleria.setview.LongClick;
import com.obrevio.melleria.view.AssortView;
import com.obrevio.melleria.view.AssortView.OnTouchAssortListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ContactsList extends Activity implements OnClickListener, LongClickInterface{
	
	private ExpandableListView expandablelv;
	private AssortView assortView;
    private RelativeLayout  back_rl,title_rl,import_rl;
    private ImageView add_iv;
    private LinearLayout show_lin;
    private TextView title_tv;
    
    private LongClick longClick;
    
    private ArrayList<ContactsDao > contactsDaos;
    
    private ArrayList<ContactsDao > groupcontacts;
    private UserDao userDao;
    /**
     * Keys are one-character labels, "A" to "Z" or "#". Because the TreeMap keeps them sorted, "#"
     * (char 35) comes before "A" (char 65).
     */
    private TreeMap<String, ArrayList<ContactsDao>> mData;
    /**
     * Holds the keys of mData in ascending order, so a group position equals an index here. It is
     * cleared and refilled in place, never replaced.
     */
    private ArrayList<String > mGrouList =  new ArrayList<String>();
    
    private ContactAdapter adapter;
    
    private String userID;
    private CircleDBHelper db;
    private String circleID;
    private String groupID;
    
    private Typeface typeface;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // The theme must be set before setContentView so that the inflated layout uses it; a value
        // outside 0 to 3 leaves the manifest theme in effect.
        switch (MyApplication.whichtheme) {
        case 0:
            setTheme(R.style.Circlebluetheme);
            break;
        case 1:
            setTheme(R.style.Circleorangetheme);
            break;
        case 2:
            setTheme(R.style.Circlegreentheme);
            break;
        case 3:
            setTheme(R.style.Circlepurpletheme);
            break;         
        default:
            break;
        }
        SetStatusBarColorUntil.setStatusBarColor(this, 1);
        setContentView(R.layout.contactlist);
        db= new CircleDBHelper(this);
        // Missing keys come back as "", so database lookups then run with empty IDs.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences",Context.MODE_PRIVATE);
		userID = sharedPreferences.getString("userID", "");
		circleID = sharedPreferences.getString("circleID", "");
		
		// The launching intent must carry extras with "groupID": "all" selects every contact,
		// anything else is a group's ID.
		groupID =getIntent().getExtras().getString("groupID");
		
        initviews();
        initdata();
    }
    
    
    private void initviews(){
    	add_iv =(ImageView) findViewById(R.id.add_iv);
    	show_lin =(LinearLayout) findViewById(R.id.noitem_lin);
    	
    	expandablelv =(ExpandableListView) findViewById(R.id.ed_list);
    	assortView  =(AssortView) findViewById(R.id.assort);
        import_rl =(RelativeLayout) findViewById(R.id.import_rl);
        title_tv =(TextView) findViewById(R.id.title_tv);
        back_rl =(RelativeLayout) findViewById(R.id.back_rl);
        title_rl =(RelativeLayout) findViewById(R.id.title_rl);
        
        import_rl.setOnClickListener(this);
        back_rl.setOnClickListener(this);
        title_rl.setOnClickListener(this);
        add_iv.setOnClickListener(this);
        // Consuming every group click stops groups from collapsing, so they stay open as initdata
        // expanded them.
        expandablelv.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
        
        expandablelv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For rows tagged with type 1, the group and child position tags are mapped
				// through mGrouList into mData to find the contact, which is passed to the
				// long-click menu in mode 4.
				int type = (Integer) view.getTag(R.id.fab_type);
                if(type == 1){
                    int childPosition = (Integer) view.getTag(R.id.fab_childposition);
                    int groupPosition = (Integer) view.getTag(R.id.fab_groupposition);
                    longClick.showlongclick(null, null, null, mData.get(mGrouList.get(groupPosition)).get(childPosition), null,4);
                }
				
				
				return true;
			}
        	
        	
		});
        expandablelv.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Intent intent = new Intent();
				intent.setClass(ContactsList.this, ContactDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The group position picks the letter key and the child position picks the contact
				// within that bucket.
				bundle.putString("contactID", mData.get(mGrouList.get(groupPosition)).get(childPosition).getContactID());
				intent.putExtras(bundle);
				startActivity(intent);
				
				return false;
			}
        	
        	
		});

        assortView.setOnTouchAssortListener(new OnTouchAssortListener() {
            // The bubble layout is inflated once and reused, and popupWindow stays non-null only
            // while a finger is on the strip.
            View layoutView =  LayoutInflater.from(ContactsList.this).
            		inflate(R.layout.alert_dialog_menu_layout, null);
			TextView text =(TextView) layoutView.findViewById(R.id.content);
			PopupWindow popupWindow;
			
			@Override
			public void onTouchAssortUP() {
				if(popupWindow!=null)
					popupWindow.dismiss();
				popupWindow = null;
			}

			@Override
			public void onTouchAssortListener(String letter) {
				// The touched letter becomes a group position through mGrouList.
				int index = mGrouList.indexOf(letter);
				expandablelv.setSelectedGroup(index);
				if (popupWindow != null) {
					text.setText(letter);
				} else {
					// The first letter of a touch creates a 200 by 200 pixel bubble centred on the
					// window; later letters only change its text until onTouchAssortUP dismisses
					// it.
					popupWindow = new PopupWindow(layoutView, 200, 200, false);
					popupWindow.showAtLocation(getWindow().getDecorView(),Gravity.CENTER, 0, 0);
				}
				text.setText(letter);
			}

		});
    }
    
    /**
     * Reloads the user, the contacts of the current group and all group records, then rebuilds the
     * buckets. mData is a new map on each call, and a new LongClick is registered with this
     * activity as its refresh target.
     */
    private void getdata(){
    	
        
        
    	userDao = db.getuserbyuserID(userID);
    	contactsDaos =db.getallcontactsingroup(circleID, groupID);
    	
        groupcontacts = db.getallgroupcontacts(circleID);
        mData= new TreeMap<String, ArrayList<ContactsDao>>();
        longClick = new LongClick(this, circleID,db,userDao);
        longClick.addlongclick(this);
        mGrouList.clear();
        
    	
        // For a specific group, the title comes from the group record whose contact ID matches
        // groupID; with no match the previous title stays.
        if (groupID.equals("all")) {
    	title_tv.setText(R.string.allcontacts);
	    }else {
	    	for (int i = 0; i <groupcontacts.size() ; i++) {
				if (groupID.equals(groupcontacts.get(i).getContactID())) {
				  title_tv.setText(groupcontacts.get(i).getGroupName());
	    		  break;
	    		}
			}
		}
        // Builds a display name from first name plus a space and then last name. For example,
        // "Ana" with a null last name gives "Ana ", and a null first name with last name "Li"
        // gives "Li".
        for (int j = 0; j < contactsDaos.size(); j++) {
        	String contactname;
        	
        	if (contactsDaos.get(j).getPersomFirstName()!=null) {
        		contactname = contactsDaos.get(j).getPersomFirstName() +" ";
			}else {
				contactname = "";
			}
        	if (contactsDaos.get(j).getPersonLastName()!=null) {
        		contactname =contactname + contactsDaos.get(j).getPersonLastName();
			}
        	
        	contactsDaos.get(j).setPersonName(contactname);
        	String contactfirstch = getfirstchar(contactsDaos.get(j).getPersonName());
        	if (contactfirstch!=null) {
        		ArrayList<ContactsDao> ab;
        		// A contact is appended to its letter's bucket, so within a bucket the order is
        		// the order returned by the database.
        		if (mData.containsKey(contactfirstch)) {
        			ab =mData.get(contactfirstch);
				}else {
					 ab = new ArrayList<ContactsDao>();
				}
        		ab.add(contactsDaos.get(j));
        		mData.put(contactfirstch, ab);
			}
		}
        
        // Entry iteration on a TreeMap is in ascending key order, which keeps mGrouList aligned
        // with mData.
        for (Map.Entry<String, ArrayList<ContactsDao>> entry : mData.entrySet()) {
        	String key =entry.getKey();
        	mGrouList.add(key);
		}
    	
        // The empty-state view appears only when the group has no contacts at all.
        if (contactsDaos.size()==0) {
			show_lin.setVisibility(View.VISIBLE);
		}else {
			show_lin.setVisibility(View.GONE);
		}
        
    }
    /**
     * Builds a new adapter on every call and expands every group, which together with the consumed
     * group clicks keeps all sections open.
     */
    private void initdata(){
         typeface = Typeface.createFromAsset(getAssets(), "fonts/OPENSANS-SEMIBOLD.TTF");
    	
    	getdata();
        
    	 adapter = new ContactAdapter(this, mData, mGrouList, typeface);
    	 
         expandablelv.setAdapter(adapter);
         
         for (int i = 0; i < mGrouList.size(); i++) {
             expandablelv.expandGroup(i);
         }
         
         
         
    }
    
    
   

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up contacts added or edited in activities started from this screen.
		initdata();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Passes the current groupID on so the new contact can be placed in the group being shown.
		case R.id.add_iv:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("groupID", groupID);
			intent.putExtras(bundle);
			intent.setClass(ContactsList.this, AddContactActivity.class);
			startActivity(intent);
			break;
		case R.id.back_rl:
			finish();
			break;
		case R.id.title_rl:
			// Opens a dropdown under the title that lists every group; picking one switches
			// groupID to that record's contact ID and rebuilds the list.
			View view = getLayoutInflater().inflate(R.layout.choosecontact, null);
		     final PopupWindow more_pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		     more_pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));// 设置背景图片，不能在布局中设置，要通过代码来设置
		     more_pop.setOutsideTouchable(true);// 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
             
		     more_pop.update();
		     more_pop.setTouchable(true);// 设置popupwindow内部可点击
		     more_pop.setFocusable(true);// 获取焦点
		    
		     
		     if (!more_pop.isShowing()) {  
		    	 more_pop.showAsDropDown(title_rl);  
		     }
		     ListView chooseListView = (ListView) view.findViewById(R.id.list_lv);
		     chooseListView.setAdapter(new ChooseContactAdapter(this, groupcontacts));
		     chooseListView.setDivider(null);
		     chooseListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int positon,long id) {
						more_pop.dismiss();
						groupID = groupcontacts.get(positon).getContactID();
                        initdata();
					}
					
				});
			break;
		case R.id.import_rl:
			// When the MyApplication.isIAB flag is set, the system-contacts import goes through
			// the permission helper; otherwise the CircleGold screen opens instead.
			if( MyApplication.isIAB){
				// Request code 2 is the code onResult checks before opening
				// SysContacts.
				PermissionHelper.checkAndRequestPermission(this, 2, mPermissionGrant);
		    	
			}else {
				Intent intent2 = new Intent();
				intent2.setClass(this, CircleGold.class);
				startActivity(intent2);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * Returns the uppercase initial used as a bucket key. "" or null gives "#", and "bob" gives
	 * 'b' minus 32, which is "B". "7x" gives "#". A Han character takes the first letter of its
	 * first pinyin reading, so a reading starting with "z" gives "Z".
	 */
	private String getfirstchar(String name){
		String candidate = "#";
		if (name == null || name.equals("")) {
			return candidate;
		}
		
		char c = name.charAt(0);
		String[] pinyinStringArray = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyinStringArray != null) {
            // pinyin4j returns lowercase readings, so subtracting 32 converts the ASCII letter to
            // uppercase; for characters with several readings only the first is used.
            candidate = String.valueOf((char) (pinyinStringArray[0].charAt(0) - 32));
        } else {
        	if (c >= 'a' && c <= 'z') {
				c = (char) (c - 32);
			}
			if (c >= 'A' && c <= 'Z') {
				candidate = String.valueOf(c);
			}
		}
		return candidate;
		
	}


	@Override
	public void refresh() {
		if (adapter!=null) {
			getdata();
			adapter.setdata(mData, mGrouList);
		}
	}
	/**
	 * Request code 2 opens SysContacts for the group currently shown, so imported contacts can
	 * target that group.
	 */
	private PermissionCallback mPermissionGrant = new PermissionCallback() {
        @Override
        public void onResult(int requestCode) {
        	if (requestCode == 2) {
        		Intent intent = new Intent();
    			Bundle bundle = new Bundle();
    			bundle.putString("groupID", groupID);
    			intent.putExtras(bundle);
    			intent.setClass(ContactsList.this, SysContacts.class);
    			startActivity(intent);
			}
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
    	Log.v("mtest", "permissionresult    ");
        // Hands the system's permission result to PermissionHelper together with mPermissionGrant,
        // which can then open the import screen after a grant.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }
}
