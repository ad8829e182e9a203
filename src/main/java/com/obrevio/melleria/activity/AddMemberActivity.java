/*
 * Screen that either adds a new circle member or edits an existing one, chosen by the "isedit" and
 * "ischild" intent extras. onCreate finds the signed-in user through the userID and circleID
 * stored in shared preferences, parses that user's per-member color overrides into colorMap, and
 * sets up the fields, the toolbar title and the action cards for the mode. The toolbar save item
 * is the main path. In edit mode it writes the name, the color and any changed icon to the "user"
 * table and starts a sync. In add mode it checks the input and gives a SyncManager a QUERY_USER
 * task, passing this activity as the task's progress callback. The photo and color callbacks
 * update member, selectedColor and iconChanged, which the save path reads later.
 */
package com.obrevio.melleria.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import adapter.ColorPickerAdapter;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.sync.SyncManager;
import util.StringHelper;
import util.DialogHelper;
import app.ui.ViewFinder;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.helper.ProgressDialogHelper;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.MyUserIcon;
import listeners.ActionCallback;
import listeners.ColorSelectionListener;
import listeners.DayChangeListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;

public class  AddMemberActivity extends BaseAppCompatActivity implements View.OnClickListener, DayChangeListener, ColorSelectionListener, ActionCallback {

    public static final int INITIAL_VALUE=0;
    public RelativeLayout userIconLayout;

    public CardView changeToAdultCard;
    public CardView deleteMemberCard;
    public MyUserIcon userIconView;
    public TextView emailLine;
    public EditText nameEdit;
    public EditText emailEdit;

    public ColorPickerAdapter colorAdapter;
    public GridView colorGrid;
    /**
     * The chosen color value. In edit mode it starts from the member's own color, and an override
     * in colorMap takes its place when one exists.
     */
    public int selectedColor;
    /**
     * JSON text of the current user's color overrides as read from the database; the save path
     * rebuilds it from colorMap.
     */
    public String otherUserColors;
    /**
     * Equals 1 when the member is a child account with no email; every check compares it against
     * 1.
     */
    public int isChild;
    public int isEditMode;
    /**
     * The member being edited, or a blank record when a child is added; it stays null when an
     * adult is added, which is why the save path and onColorSelected check it for null.
     */
    public UserSettings member;
    public UserSettings currentUser;
    /**
     * Set only by the photo callbacks, and it decides which of the two edit-mode save branches
     * runs.
     */
    public boolean iconChanged = false;

    public Toolbar toolbar;
    public TextView tipText;
    /**
     * Switched to UTC in onCreate before first use.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public FamilyDataStore dbHelper;
    /**
     * Always this activity, kept so the anonymous listener can reach a Context.
     */
    public AddMemberActivity activity;
    public BillingAwsLogger requestHelper;

    public String clickedUserId;
    public String circleId;
    public String userId;
    public PhotoHelper activityResultHelper;
    public boolean  isRegister;
    /**
     * Maps another member's userID to a color stored as decimal text, e.g. "7"; onCreate reads it
     * back with Integer.parseInt.
     */
    public HashMap<String,String> colorMap=new HashMap<>();

    public MenuItem saveMenuItem;
    /**
     * Only the save item is handled, and the listener returns true for every item, so every click
     * counts as consumed.
     */
    public final Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {

            int itemId = item.getItemId();
            if (itemId == R.id.save_rl) {
                if (isEditMode==1){
                    String sname = nameEdit.getText().toString();
                    // Only an exactly empty name is rejected; since there is no trim, a name made
                    // only of spaces is accepted.
                    if (!sname.equals("")){
                        member.setUserName(sname);
                        clickedUserId=member.getUserID();
                        if (colorMap.containsKey(clickedUserId)){
                            colorMap.remove(clickedUserId);
                        }
                        // The color is stored as text, e.g. 5 becomes "5", to match the parse in
                        // onCreate.
                        colorMap.put(clickedUserId,selectedColor+"");
                        // This JSON is the current user's own color overrides for other members.
                        // In edit mode it is saved to the current user's row in both branches.
                        otherUserColors= DateTimeUtils.toJsonString(colorMap);
                        Log.e("Tag","9999=========="+otherUserColors+" "+selectedColor+" "+iconChanged);
                        // Icon-changed branch: it first rewrites the member's own row, including
                        // the icon, and then writes the current user's overrides to the current
                        // user's row.
                        if (iconChanged){
                            FamilyDataStore dataStore = dbHelper;
                            UserSettings record = member;
                            ContentValues values = new ContentValues();
                            values.put("userIcon", record.getUserIcon());
                            // A non-empty icon marks iconneedupdate as 1. A removed icon sets it
                            // to 0 and also blanks userSpareField2, matching what onIconRemoved
                            // did to the record.
                            if(record.getUserIcon()!=null&&!record.getUserIcon().equals("")){
                                values.put("iconneedupdate", 1);
                            }else {
                                values.put("userSpareField2","");
                                values.put("iconneedupdate", 0);
                            }
                            values.put("userName", record.getUserName());
                            values.put("userOwnColor",record.getUserownercolor());
                            // A null override string is left out, so the existing column value is
                            // kept.
                            if (record.getOtherusercolors()!=null){
                                values.put("otherusercolors",record.getOtherusercolors());
                            }
                            String oldIcon = record.getUserIcon();
                            // The icon is cleared after it has been copied into values, so the
                            // copy handed to SyncManager below is taken from a record with an
                            // empty icon. oldIcon keeps the value for the upload call.
                            record.setUserIcon("");
                            int syncstatus = record.getSyncstatus();
                            // A row whose syncstatus is 2 keeps that value; any other status
                            // becomes 1.
                            if(syncstatus!=2){
                                values.put("syncstatus", 1);
                            }
                            String[] params = {record.getUserEmail(), record.getCircleID()};
                            // Rows are matched on email plus circle ID, so a user in several
                            // circles is updated only in this circle.
                            dataStore.db.update("user", values, "userEmail=? and circleID=?", params);
                            currentUser.setOtherusercolors(otherUserColors);
                            ContentValues colorValues = new ContentValues();
                            colorValues.put("otherusercolors", currentUser.getOtherusercolors());
                            if(currentUser.getSyncstatus()!=2){
                                colorValues.put("syncstatus", 1);
                            }
                            String[] colorParams = {currentUser.getUserEmail(), currentUser.getCircleID()};
                            dataStore.db.update("user", colorValues, "userEmail=? and circleID=?", colorParams);
                            Intent intent = new Intent();
                            intent.setPackage(dataStore.context.getPackageName());
                            // The broadcast is limited to this app's own package through
                            // setPackage.
                            intent.setAction("eventinfochange");
                            dataStore.context.sendBroadcast(intent);
                            UserSettings users=new UserSettings();
                            users=DataMapper.copyCircle(record);
                            // A separate SyncManager pushes the copied record with UPDATE_USER;
                            // the copy is its currentUser.
                            SyncManager manager = new SyncManager(dataStore.context, new BillingAwsLogger(dataStore.context), dataStore);
                            manager.currentUser=users;
                            manager.runSyncTask(ServerOperation.UPDATE_USER);
                            // The image upload uses the icon saved before clearing and runs only
                            // when that icon was non-empty.
                            if(oldIcon!=null&&!oldIcon.equals("")){
                                ViewFinder.saveImage(2,dataStore.context,oldIcon,record.getUserEmail());
                            }
                        }else{
                            // Without an icon change, only the current user's overrides are
                            // written directly; updateUser then saves the member record with its
                            // new name.
                            currentUser.setOtherusercolors(otherUserColors);
                            FamilyDataStore dataStore = dbHelper;
                            UserSettings record = currentUser;
                            ContentValues values = new ContentValues();
                            values.put("otherusercolors", record.getOtherusercolors());
                            int syncstatus = record.getSyncstatus();
                            if(syncstatus!=2){
                                values.put("syncstatus", 1);
                            }
                            String[] params = {record.getUserEmail(), record.getCircleID()};
                            dataStore.db.update("user", values, "userEmail=? and circleID=?", params);
                            dbHelper.updateUser(member,true);
                        }
                        // Both edit branches end here, so the screen closes with RESULT_OK after
                        // either one.
                        MyApplication.needupdate=true;
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        Toast.makeText(activity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
                    }
                }
              else{
                // Add mode: the input is checked, then the new member is queried or created on the
                // server.
                String semail = emailEdit.getText().toString();
                String sname = nameEdit.getText().toString();
                int cannext =1;
                if(isChild==1){
                    // A child gets a random UUID in place of an email, so the empty-email toast
                    // and the format check never apply to children.
                    semail= UUID.randomUUID().toString();
                }
                // Both checks run before the result is used, so an empty email and an empty name
                // show two toasts.
                if (semail.equals("")){
                    Toast.makeText(activity, R.string.nouseremailtip, Toast.LENGTH_SHORT).show();
                    cannext=0;
                }
                if (sname.equals("")){
                    Toast.makeText(activity, R.string.nousernametip, Toast.LENGTH_SHORT).show();
                    cannext=0;
                }
                if (cannext!=0){
                    if (!(isChild==1)){
                        // Only an adult's email is trimmed, and only after the empty check, so an
                        // email of only spaces reaches isValidEmail as an empty string.
                        semail=semail.trim();
                        boolean email= DateTimeUtils.isValidEmail(semail);
                        if (!email) {
                            Toast.makeText(activity, R.string.emailnotavailable, Toast.LENGTH_SHORT).show();
                            cannext =0;
                        }
                    }
                }
                if (cannext!=0){
                    // The progress dialog is shown here and handed to SyncManager through
                    // setLoginInfo; the activity does not close it itself.
                    Dialog dialog2 = ProgressDialogHelper.create(activity);
                    dialog2.show();
                    SyncManager manager = new SyncManager(activity, requestHelper, dbHelper);
                    manager.setLoginInfo(semail, currentUser.getUserPwd(), dialog2);
                    manager.circleId = circleId;
                    manager.email = semail;
                    manager.getUserName = sname;
                    manager.getOwnerColor = selectedColor;
                    manager.getRegistered = false;
                    manager.pendingName = currentUser.getUserName();
                    manager.accountType = isChild;
                    manager.getProgressCallback = activity;
                    // member is null when an adult is added, so an icon path is sent only for a
                    // child whose icon was set.
                    if (member!=null&&member.getUserIcon()!=null){
                        manager.getUserIconPath = member.getUserIcon();
                    }
                    // The task runs on a pool thread and the screen stays open; it does not finish
                    // here as the edit path does.
                    manager.runSyncTaskOnPool(ServerOperation.QUERY_USER);
                    MyApplication.needupdate = true;
                    MyApplication.changeshowwho=true;
                }

               }
            }

            return true;
        }
    };


    @Override
    public final void onPhotoChanged(Bitmap cropped) {
        // The stored icon is the Base64 thumbnail of the uncropped bitmap; only the copy shown on
        // screen is made circular.
        member.setUserIcon(ImageUtils.encodeBase64Thumbnail(cropped, false));
        iconChanged = true;
        cropped = ImageUtils.toCircleBitmap(cropped);
        userIconView.setImageBitmap(cropped);
        userIconView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onIconRemoved() {
        // Clears the icon and userSpareField2 to match the edit save path. With an empty name the
        // icon view is hidden; otherwise it shows a placeholder drawn from the typed name and the
        // selected color.
        member.setUserIcon(null);
        member.setUserSpareField2("");
        iconChanged = true;
        if (DialogHelper.isTextEqual(nameEdit,"")) {
            userIconView.setVisibility(View.GONE);
        } else {
            userIconView.setVisibility(View.VISIBLE);
            userIconView.setImageBitmap(null);
            member.setUserName(nameEdit.getText().toString());
        }
        member.setSetedshowcolor(selectedColor);
        userIconView.bindUser(member, 2, false);
    }

    @Override
    public final void refresh() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onColorSelected(Boolean isAllDay, int startDate, UserSettings otherUser) {
        selectedColor=startDate;
        colorAdapter.selectedColor = startDate;
        colorAdapter.notifyDataSetChanged();
        if (member!=null){
            if (member.getUserIcon() == null || member.getUserIcon().equals("")){
                if (!DialogHelper.isTextEqual(nameEdit,"")){
                    member.setSetedshowcolor(selectedColor);
                    member.setUserName(nameEdit.getText().toString());
                    userIconView.bindUser(member, 2, false);
                }
            }

        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (activityResultHelper != null)
                activityResultHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_to_adult_li) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Dialog that turns a child into an adult by asking for an email. These local
            // emailEdit and nameEdit shadow the fields: they are the dialog's views, not the
            // screen's.
            View getpswLayout = inflater.inflate(R.layout.adultmemberdialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = StringHelper
                    .addCancelButton(DialogHelper.setupViewBuilder(dialogBuilder,getpswLayout,R.string.adult_member, R.string.save,null),
                            R.string.dialogcancel,null,dialogBuilder,true);
            EditText emailEdit=(EditText)getpswLayout.findViewById(R.id.send_name);
            TextView nameEdit=(TextView)getpswLayout.findViewById(R.id.name);
            nameEdit.setText(member.getUserName());
            emailEdit.setHint(R.string.email_address);
            Button positive=alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Setting the listener directly on the positive button replaces AlertDialog's own
            // dismiss-on-click, so the dialog stays open until AddMemberConfirmClickListener acts.
            positive.setOnClickListener(new AddMemberConfirmClickListener(this,emailEdit,this,alertDialog));

        } else if (id == R.id.delete_member_li) {
            String message = getResources().getString(R.string.deletemembertap);
            AlertDialog.Builder downgradeDialogBuilder = new AlertDialog.Builder(this);
            AlertDialog downgradeDialog = DialogHelper.createAlertDialog(downgradeDialogBuilder.setMessage(message)
                            .setPositiveButton(R.string.dialogok, null), R.string.dialogcancel, null,
                    downgradeDialogBuilder);
            // The confirm button is set the same way, so DeleteMemberListener controls when the
            // dialog closes.
            downgradeDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new DeleteMemberListener(this, downgradeDialog, this));


        } else if (id == R.id.user_icon_rl) {
            // Tells PhotoHelper whether there is an icon, so its chooser can offer removal.
            boolean hasIcon = member.getUserIcon() != null && !member.getUserIcon().equals("");
            activityResultHelper.showLongClickDialog(0, hasIcon);

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which is called a few lines below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Missing extras default to 0 and false, which means adding an adult.
        isChild=getIntent().getIntExtra("ischild",0);
        isEditMode=getIntent().getIntExtra("isedit",0);
        isRegister=getIntent().getBooleanExtra("isregister",false);
        activity=this;
        ThemeUtils.applyActivityThemeLocked(this);
        activityResultHelper=new PhotoHelper(this,this);
        if(MyApplication.newUI){
            setContentView(R.layout.addmemberactivity_new);
        }else{
            setContentView(R.layout.addmemberactivity);
        }
        dbHelper=new FamilyDataStore(this);
        requestHelper=new BillingAwsLogger(this);
        // This is the default shared-preferences file name, so these are the app's default
        // settings.
        SharedPreferences settings = getSharedPreferences(getPackageName() +
                "_preferences", Context.MODE_PRIVATE);
        userId = settings.getString("userID", "");
        circleId = settings.getString("circleID", "");
        // currentUser is used right away with no null check, so the stored userID must exist in
        // the current circle.
        currentUser=dbHelper.findUserInCurrentCircle(userId);
        otherUserColors=currentUser.getOtherusercolors();
        if (otherUserColors!=null&&!otherUserColors.equals("")){
            try {
                // If parsing fails, colorMap keeps the empty map it was initialised with.
                colorMap=DateTimeUtils.parseColorMap(otherUserColors);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Adding an adult leaves member null.
        if (isEditMode==1){
            clickedUserId = getIntent().getStringExtra("clickuserID");
            member=dbHelper.findUserInCurrentCircle(clickedUserId);
        }else if (isChild == 1) {
            member=new UserSettings();
        }

        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // initStaticData runs on a background thread so the UI thread is not blocked.
        new Thread((new Runnable() {
            @Override
            public void run() {//定义一个线程
                DateTimeUtils.initStaticData();
                getDataStopTime();
            }
        })).start();
        new ThemeHelper().initIconsWithExtra(this);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.circleeventmenu);
        toolbar.setOnMenuItemClickListener(menuItemClickListener);
        DialogHelper.applyToolbarStyle(this.getResources(),toolbar);

        toolbar.setNavigationOnClickListener(new AddMemberCloseClickListener(this));
        emailLine=(TextView)findViewById(R.id.useremail_line);
        tipText=(TextView)findViewById(R.id.tip_tv);
        userIconLayout=(RelativeLayout)findViewById(R.id.user_icon_rl);
        userIconView=(MyUserIcon)findViewById(R.id.user_icon);
        nameEdit=(EditText)findViewById(R.id.send_name);
        emailEdit=(EditText)findViewById(R.id.send_email);
        colorGrid=(GridView)findViewById(R.id.color_gv);
        changeToAdultCard=(CardView)findViewById(R.id.change_to_adult);
        deleteMemberCard=(CardView)findViewById(R.id.delete_member);
        LinearLayout changeToAdultLinear=(LinearLayout)findViewById(R.id.change_to_adult_li);
        LinearLayout deleteMemberLinear = (LinearLayout)findViewById(R.id.delete_member_li);
        userIconLayout.setOnClickListener(this);
        changeToAdultLinear.setOnClickListener(this);
        deleteMemberLinear.setOnClickListener(this);
        if (isChild==1){
            // Only the child form listens to name edits, since only that form shows the icon.
            nameEdit.addTextChangedListener(new AddMemberTextWatcher(this));
        }

        // A child has no email field but has an icon; an adult has the opposite.
        if (isChild==1){
            emailLine.setVisibility(View.GONE);
            emailEdit.setVisibility(View.GONE);
            userIconLayout.setVisibility(View.VISIBLE);
            tipText.setText(activity.getResources().getString(R.string.addchildmember_tip));
        }else {
            emailLine.setVisibility(View.VISIBLE);
            emailEdit.setVisibility(View.VISIBLE);
            userIconLayout.setVisibility(View.GONE);
            tipText.setText(activity.getResources().getString(R.string.addmember_text));
        }

        if (isEditMode==1){
            Menu menu = toolbar.getMenu();
            saveMenuItem= menu.findItem(R.id.save_rl);
            saveMenuItem.setTitle(getResources().getString(R.string.save));
            toolbar.setTitle(getResources().getString(R.string.editmember));
            // The override wins over the member's own color: with an own color of 3 and colorMap
            // holding "7" for this user, selectedColor becomes 7.
            selectedColor=member.getUserownercolor();
            if (colorMap!=null&&clickedUserId!=null) {
                if (colorMap.containsKey(clickedUserId)){
                    selectedColor= Integer.parseInt(colorMap.get(clickedUserId));
                }
            }
            nameEdit.setText(member.getUserName());
            nameEdit.setSelection(member.getUserName().length());
            emailEdit.setText(member.getUserEmail());
            // If the icon does not decode to a bitmap, a placeholder drawn from the name and color
            // is shown instead.
            Bitmap bitmap = ImageUtils.toCircleBitmapFromBase64(member.getUserIcon(), false);
            member.setSetedshowcolor(selectedColor);
            if (bitmap==null){
                userIconView.bindUser(member, 2, false);
            }else{
                userIconView.setImageBitmap(bitmap);
            }
        }else{
            toolbar.setTitle(getResources().getString(R.string.addMember));
            Menu menu = toolbar.getMenu();
            menu.findItem(R.id.save_rl).setTitle(getResources().getString(R.string.add));
        }
        // The adapter is built after selectedColor is settled so that the first highlight is
        // correct.
        colorAdapter=new ColorPickerAdapter(this,null,null, selectedColor,this,false,null);
        colorGrid.setAdapter(colorAdapter);
        GridView myGridView = colorGrid;

        Adapter myGridAdapter = myGridView.getAdapter();
        if (myGridAdapter != null) {
            int totalHeight =0;
            // One item is measured per row of six columns, each plus 8dp of spacing. For 18
            // colors, items 0, 6 and 12 are measured, giving a height of three item heights plus
            // 24dp.
            for(int i=0; i<myGridAdapter.getCount(); i+=6){
                View item=myGridAdapter.getView(i,null,myGridView);
                item.measure(0,0);
                int itemHeight=item.getMeasuredHeight()+ DateTimeUtils.dpToPx(this,8.0f);
                totalHeight+=itemHeight;
            }
            ViewGroup.LayoutParams params = myGridView.getLayoutParams();
            params.height = totalHeight;

            // The cast assumes the grid's parent gives it margin-capable layout params; the 10
            // used as margins is in pixels.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
            mp.setMargins(10,10, 10,10);
            myGridView.setLayoutParams(params);
        }
        // Edit mode gives four layouts. A registered child gets editable fields and both cards. A
        // registered adult gets dimmed, disabled fields and only the delete card. An unregistered
        // child gets editable fields and only the change-to-adult card. An unregistered adult gets
        // disabled fields and no cards.
        if (isEditMode==1){
            tipText.setVisibility(View.GONE);
            if (isRegister){
                if (isChild==1){
                    nameEdit.setEnabled(true);
                    emailEdit.setEnabled(true);
                    userIconLayout.setEnabled(true);
                    changeToAdultCard.setVisibility(View.VISIBLE);
                    deleteMemberCard.setVisibility(View.VISIBLE);
                    if (saveMenuItem != null) {
                        saveMenuItem.setVisible(true);
                    }
                    toolbar.setTitle(getResources().getString(R.string.editmember));
                    nameEdit.setAlpha(1.0f);
                    emailEdit.setAlpha(1.0f);
                }else{

                    nameEdit.setEnabled(false);
                    emailEdit.setEnabled(false);
                    userIconLayout.setEnabled(false);
                    changeToAdultCard.setVisibility(View.GONE);
                    deleteMemberCard.setVisibility(View.VISIBLE);
                    if (saveMenuItem != null) {
                        saveMenuItem.setVisible(true);
                    }
                    toolbar.setTitle(getResources().getString(R.string.editmember));
                    nameEdit.setAlpha(0.5f);
                    emailEdit.setAlpha(0.5f);
                }
            }else{
                if (isChild==1){
                    nameEdit.setEnabled(true);
                    emailEdit.setEnabled(true);
                    userIconLayout.setEnabled(true);
                    changeToAdultCard.setVisibility(View.VISIBLE);
                    deleteMemberCard.setVisibility(View.GONE);
                    if (saveMenuItem != null) {
                        saveMenuItem.setVisible(true);
                    }
                    toolbar.setTitle(getResources().getString(R.string.editmember));
                    nameEdit.setAlpha(1.0f);
                    emailEdit.setAlpha(1.0f);
                }else{

                    nameEdit.setEnabled(false);
                    emailEdit.setEnabled(false);
                    userIconLayout.setEnabled(false);
                    changeToAdultCard.setVisibility(View.GONE);
                    deleteMemberCard.setVisibility(View.GONE);
                    if (saveMenuItem != null) {
                        saveMenuItem.setVisible(true);
                    }
                    toolbar.setTitle(getResources().getString(R.string.editmember));
                    nameEdit.setAlpha(0.5f);
                    emailEdit.setAlpha(0.5f);
                }
            }
        }else{
            // Add mode always hides both cards and enables every input.
            tipText.setVisibility(View.VISIBLE);
            changeToAdultCard.setVisibility(View.GONE);
            deleteMemberCard.setVisibility(View.GONE);
            nameEdit.setEnabled(true);
            emailEdit.setEnabled(true);
            userIconLayout.setEnabled(true);
            toolbar.setTitle(getResources().getString(R.string.addMember));
            nameEdit.setAlpha(1.0f);
            emailEdit.setAlpha(1.0f);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    private void getDataStopTime(){

    }
}
