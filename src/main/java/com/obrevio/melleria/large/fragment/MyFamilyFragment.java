/*
 * Shows the signed-in user's profile and the members of their circle, read from a local database,
 * and lets a registered user manage those members. initdata reads userID and circleID from shared
 * preferences, loads the user and the member list from CircleDBHelper, and fills an adult list and
 * a child list. setfenusedaos rebuilds both lists after each change. Server-side edits run through
 * a DbManagerTask: before starting one, the fragment stores a code in changewhich, and
 * syncrefresh, the SyncInterface method each task is given, branches on that code to update the
 * record, the screen or the preferences. Photo, color and new-owner choices come back through the
 * implemented callback interfaces, and edits are reported to an optional MemberInfoChangeListener.
 */
package com.obrevio.melleria.large.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.AddMemberActivity;
import com.obrevio.melleria.activity.MemberInfoActivity;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.activity.RemoveChangePasword;
import com.obrevio.melleria.activity.Welcoming;
import com.obrevio.melleria.adapter.ChooseCalendarColoradapter;
import com.obrevio.melleria.adapter.CircleMemberAdapter;
import com.obrevio.melleria.aws.db.AmazonClientManager;
import com.obrevio.melleria.aws.db.DbManagerTask;
import com.obrevio.melleria.aws.db.DbManagerType;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.dialog.ChangeOwnerDialog;
import com.obrevio.melleria.helper.AESHelper;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.DialogHelper;
import com.obrevio.melleria.helper.PermissionHelper;
import com.obrevio.melleria.helper.PhotoHelper;
import com.obrevio.melleria.impletems.ChooseColor;
import com.obrevio.melleria.impletems.ChoosePhoto;
import com.obrevio.melleria.impletems.SetColorBack;
import com.obrevio.melleria.impletems.SyncInterface;
import com.obrevio.melleria.view.MyUserIcon;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideToday;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * Is the click, item-click and long-click listener for every row and both member lists in its
 * layout, and the callback target for the photo helper, the color picker, the owner dialog and
 * every DbManagerTask it starts.
 */
public class MyFamilyFragment extends Fragment implements OnClickListener, SyncInterface, OnItemClickListener,
        OnItemLongClickListener, ChooseColor, SetColorBack, ChoosePhoto {

    private RelativeLayout quit_rl, resetpassword_rl, changeowner_rl, email_rl;
    private LinearLayout cancel_lin, changeowner_lin, changepassword_lin;
    private TextView add_tp, email_tv;

    private TextView family_tv;

    private CircleMemberAdapter adapter, childadapter;
    private Activity context;
    private Toolbar toolbar;

    private RelativeLayout cancel_account_rl, circleback_rl;
    private ListView lv, child_lv;
    private ImageView circle_icon, noback_iv;

    /**
     * Read from shared preferences in initdata; userID is reloaded from preferences after an email
     * change in syncrefresh.
     */
    private String circleID, userID;

    /**
     * All members of the circle from the database; setfenusedaos requeries it and then removes the
     * current user, so it holds only the other members.
     */
    private ArrayList<UserDao> list;
    /**
     * Other members whose ischildaccount is not 1, backing lv. The adapter is built on this same
     * list object, so setfenusedaos clears and refills it in place rather than replacing it.
     */
    private ArrayList<UserDao> authList = new ArrayList<UserDao>();
    /**
     * Other members whose ischildaccount is 1, backing child_lv and refilled in place like
     * authList.
     */
    private ArrayList<UserDao> childList = new ArrayList<UserDao>();
    /**
     * userDao is the signed-in user; quituser is the member being removed by quitgroup, handed to
     * the next screen in syncrefresh; registeruser is the first member of the circle whose
     * isRegister is true, or null if none.
     */
    private UserDao userDao, quituser, registeruser;

    private TextView name_tv, circlename_tv;
    private MyUserIcon userIcon;

    private AmazonClientManager clientManager;

    private RelativeLayout name_rl, photo_rl, circlecolor_rl, circlename_rl, changepassword_rl;
    private PhotoHelper photoHelper;
    /**
     * Index into MyApplication.COLOR_RGB_CALEN for the user's own color; used to tint color_iv and
     * preselect the color picker.
     */
    private int whichcolor;
    private ImageView color_iv;
    private CircleDBHelper db;
    /**
     * Target of the next photo pick: 0 for the user's own icon, 1 for the circle background. Set
     * in onClick before the permission request, because changeicon and setphoto read it later.
     */
    private int whichicon;

    /**
     * Encoded new password kept between starting the change-password task and syncrefresh case 1,
     * which copies it onto userDao.
     */
    private String newencodepassword;
    /**
     * JSON text stored on the user's record that maps other members' IDs to color indices;
     * setfenusedaos parses it into colormap and setcolor rewrites it.
     */
    private String otherusershowcolor;
    /**
     * Reset to true on each OK press in the password dialog and cleared by the first empty field
     * found.
     */
    private boolean notempty = true;
    /**
     * Tells syncrefresh which task just finished: 1 password change, 2 member deletion, 3 account
     * cancellation, 4 email change, 5 password-reset request, 6 leaving the group, 7 ownership
     * transfer. For any other value syncrefresh only sets MyApplication.needupdate.
     */
    private int changewhich = 0;
    /**
     * Member ID to color index (as a string) for how the current user sees each other member;
     * parsed from otherusershowcolor.
     */
    private HashMap<String, String> colormap = new HashMap<String, String>();
    /**
     * Set by the delete flow in showlongclick when the member being deleted has a purchase expiry
     * later than networktime; syncrefresh case 2 reads it after the task ends.
     */
    private boolean deletebuyuser;
    /**
     * Set to UTC in onCreate, so expiry strings in spare field 3 are parsed as UTC times.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Epoch milliseconds fetched on a background thread in onCreate; it can still be null when a
     * delete or quit flow runs, and those flows then fall back to the device clock.
     */
    private Long networktime;

    /**
     * Told about profile edits through infochange with a code: 1 name, 2 own color, 3 icon, 4 icon
     * deleted, 5 email, 6 member deleted.
     */
    private MemberInfoChangeListener listener;

    private Typeface typeface;

    /**
     * Request code 5 is the one onClick uses on Android 13 (TIRAMISU) and later, 0 the one used
     * before it; both open the photo chooser once permission is granted.
     */
    private PermissionHelper.PermissionCallback mPermissionGrant = new PermissionHelper.PermissionCallback() {

        @Override
        public void onResult(int requestCode) {
            switch (requestCode) {
                case 0:
                    changeicon(context);
                    break;
                case 5:
                    changeicon(context);
                    break;

            }
        }
    };

    /**
     * Builds the helpers the rest of the fragment depends on. context is cached here, so every
     * later method uses the hosting activity captured at creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        db = new CircleDBHelper(context);
        clientManager = new AmazonClientManager(context);

        photoHelper = new PhotoHelper(context, this);

        // Must precede any parse in quitgroup or showlongclick so expiry strings are read as UTC.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The fetch runs off the main thread; until it finishes, networktime stays null and the
        // expiry checks use System.currentTimeMillis instead.
        new Thread(new Runnable() {

            @Override
            public void run() {
                networktime = DateFormateHelper.getnetworktime();
            }
        }).start();

    }

    /**
     * Views are found before initdata runs, since initdata writes into them and attaches the
     * adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myfamily, container, false);

        initviews(view);
        initdata();
        return view;
    }

    /**
     * Every tappable row sends taps to onClick, which dispatches on view ID; both member lists
     * share onItemClick and onItemLongClick, which tell them apart by the parent's ID.
     */
    private void initviews(View view) {
        quit_rl = view.findViewById(R.id.quit_group);
        resetpassword_rl = view.findViewById(R.id.reset_password_rl);
        changeowner_lin = (LinearLayout) view.findViewById(R.id.changeowner_lin);
        changeowner_rl = (RelativeLayout) view.findViewById(R.id.change_owner_rl);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        email_tv = (TextView) view.findViewById(R.id.user_email_tv);
        email_rl = (RelativeLayout) view.findViewById(R.id.user_email_lin);
        add_tp = (TextView) view.findViewById(R.id.addmember_tp);

        changepassword_lin = (LinearLayout) view.findViewById(R.id.changepassword_lin);
        cancel_account_rl = (RelativeLayout) view.findViewById(R.id.cancel_account_rl);
        cancel_lin = (LinearLayout) view.findViewById(R.id.cancel_lin);
        color_iv = (ImageView) view.findViewById(R.id.color_iv);
        me_tv = (TextView) view.findViewById(R.id.me_tv);
        family_tv = (TextView) view.findViewById(R.id.family_tv);
        member_tv = (TextView) view.findViewById(R.id.member_tv);
        lv = (ListView) view.findViewById(R.id.circle_members_lv);
        child_lv = (ListView) view.findViewById(R.id.circle_childmembers_lv);
        circle_icon = (ImageView) view.findViewById(R.id.circle_icon);
        noback_iv = (ImageView) view.findViewById(R.id.noback_iv);
        name_tv = (TextView) view.findViewById(R.id.user_name_tv);
        circlename_tv = (TextView) view.findViewById(R.id.circlename_tv);

        userIcon = (MyUserIcon) view.findViewById(R.id.user_icon);
        name_rl = (RelativeLayout) view.findViewById(R.id.user_name_lin);
        photo_rl = (RelativeLayout) view.findViewById(R.id.user_icon_rl);
        circlecolor_rl = (RelativeLayout) view.findViewById(R.id.user_color_rl);
        circlename_rl = (RelativeLayout) view.findViewById(R.id.family_name_rl);
        circleback_rl = (RelativeLayout) view.findViewById(R.id.familyback_rl);
        changepassword_rl = (RelativeLayout) view.findViewById(R.id.change_password_rl);

        quit_rl.setOnClickListener(this);
        changeowner_rl.setOnClickListener(this);
        resetpassword_rl.setOnClickListener(this);
        name_rl.setOnClickListener(this);
        photo_rl.setOnClickListener(this);
        circlename_rl.setOnClickListener(this);
        circleback_rl.setOnClickListener(this);
        email_rl.setOnClickListener(this);
        changepassword_rl.setOnClickListener(this);

        cancel_account_rl.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        child_lv.setOnItemClickListener(this);
        child_lv.setOnItemLongClickListener(this);

        circlecolor_rl.setOnClickListener(this);
        // The layout's toolbar is hidden on this screen.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * Bound in initviews along with the other views.
     */
    private TextView me_tv, member_tv;

    /**
     * Loads the user and circle from the database and fills every view; refresh calls it again,
     * which also builds new adapters.
     */
    private void initdata() {

        String peckname = context.getPackageName();
        // The preferences file is named after the package with an _preferences suffix and opened
        // with mode 0 (MODE_PRIVATE); syncrefresh clears the same keys on sign-out paths.
        SharedPreferences preferences = context.getSharedPreferences(peckname + "_preferences", 0);
        userID = preferences.getString("userID", "");
        circleID = preferences.getString("circleID", "");

        userDao = db.getuserbyuserID(userID);

        otherusershowcolor = userDao.getOtherusercolors();

        whichcolor = userDao.getUserownercolor();
        // SRC_IN replaces the swatch drawable's color while keeping its shape, so it shows the
        // chosen calendar color.
        color_iv.getDrawable().setColorFilter(MyApplication.COLOR_RGB_CALEN[whichcolor], PorterDuff.Mode.SRC_IN);

        list = db.getuserbycircleid(circleID);

        // Picks the first registered member; if none is registered, registeruser stays null and
        // the circle name and image code below skip it.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isRegister()) {
                registeruser = list.get(i);
                break;
            }

        }

        // Must run before the adapters are created, because it fills authList and childList and
        // sets the owner and cancel sections.
        setfenusedaos();

        name_tv.setText(userDao.getUserName());

        // A stored display email takes precedence; the login email is shown only when getShowEmail
        // is null.
        if (userDao.getShowEmail() == null) {
            email_tv.setText(userDao.getUserEmail());
        } else {
            email_tv.setText(userDao.getShowEmail());
        }

        add_tp.setVisibility(View.VISIBLE);
        // When no icon decodes from the stored Base64, the icon view draws itself from the user
        // record instead of a bitmap.
        Bitmap userbitmap = ImageUtils.toCircleBitmapFromBase64(userDao.getUserIcon(), false);
        if (userbitmap == null) {
            userIcon.setinfo(userDao, 2, false);
        } else {
            userIcon.setImageBitmap(userbitmap);
        }

        // A registered user gets the password section and cannot quit the group; anyone else gets
        // the quit row instead.
        if (userDao.isRegister()) {
            changepassword_lin.setVisibility(View.VISIBLE);
            quit_rl.setVisibility(View.GONE);
        } else {
            changepassword_lin.setVisibility(View.GONE);
            quit_rl.setVisibility(View.VISIBLE);
        }

        if (registeruser != null) {
            circlename_tv.setText(registeruser.getCircleName());
        }

        // Both adapters receive the fragment as a callback and the shared list objects that
        // setfenusedaos later refills.
        adapter = new CircleMemberAdapter(authList, context, this, false);
        lv.setAdapter(adapter);
        lv.setDivider(null);

        childadapter = new CircleMemberAdapter(childList, context, this, false);
        child_lv.setAdapter(childadapter);
        child_lv.setDivider(null);

        // A registered user's own record holds the circle image; other users take it from
        // registeruser, and it stays null if there is no registered member.
        String circleimg = null;

        if(userDao.isRegister()){
            circleimg = userDao.getCircleImg();
        }else {
            if(registeruser != null){
                circleimg = registeruser.getCircleImg();
            }
        }

        Bitmap circlebitmap = ImageUtils.decodeBase64Bitmap(circleimg);

        // When no image decodes, the placeholder view is shown in place of the circle image.
        if (circlebitmap == null) {
            circle_icon.setVisibility(View.GONE);
            noback_iv.setVisibility(View.VISIBLE);
        } else {
            circle_icon.setVisibility(View.VISIBLE);
            noback_iv.setVisibility(View.GONE);
            circle_icon.setImageBitmap(circlebitmap);
        }

        // Runs after the adapters are attached, since the height helper measures each adapter row.
        setListViewHeightBasedOnChildren(lv);
        setListViewHeightBasedOnChildren(child_lv);

    }

    /**
     * Requeries the circle, sets the owner-transfer and cancel sections, works out each other
     * member's display color and splits them into adult and child lists. Example: a circle of the
     * user, one adult and one child gives list size 3, so cancel_lin is hidden; after the user is
     * removed, authList holds the adult and childList the child.
     */
    private void setfenusedaos() {

        list = db.getuserbycircleid(circleID);
        // When the user is the only member, account cancellation is offered and owner transfer is
        // hidden.
        if (list.size() == 1) {

            cancel_lin.setVisibility(View.VISIBLE);
            changeowner_lin.setVisibility(View.GONE);
        } else {

            // Only a registered user may transfer ownership.
            if (userDao.isRegister()) {
                changeowner_lin.setVisibility(View.VISIBLE);
            } else {
                changeowner_lin.setVisibility(View.GONE);
            }
            cancel_lin.setVisibility(View.GONE);
        }

        // A JSON error is only printed, leaving colormap as it was before the call.
        if (otherusershowcolor != null && !otherusershowcolor.equals("")) {
            try {
                colormap = DateFormateHelper.JsonStringToHasMao(otherusershowcolor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Removes the first entry with the user's own ID, so the lists show only the other
        // members.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserID().equals(userID)) {
                list.remove(i);
                break;
            }
        }

        // Cleared before refilling because the adapters hold these same list objects.
        childList.clear();
        authList.clear();


        // Display color precedence is a colormap entry, then getColorForCurUser when it isn't -1,
        // then the member's own color. Example: colormap {"u2":"4"} gives member u2 color 4
        // whatever its own color is.
        for (int i = 0; i < list.size(); i++) {
            String cur_userid = list.get(i).getUserID();
            if (colormap.containsKey(cur_userid) && !userID.equals(list.get(i).getUserID())) {
                // The stored value is parsed as an int; a non-numeric entry would throw
                // NumberFormatException here.
                list.get(i).setSetedshowcolor(Integer.parseInt(colormap.get(cur_userid)));
            }else {
                if(list.get(i).getColorForCurUser() != -1 && !userID.equals(list.get(i).getUserID())){
                    list.get(i).setSetedshowcolor(list.get(i).getColorForCurUser());
                }else {
                    list.get(i).setSetedshowcolor(list.get(i).getUserownercolor());
                }
            }
            // A value of exactly 1 marks a child account; every other value lands in the adult
            // list.
            if (list.get(i).getIschildaccount() == 1) {
                childList.add(list.get(i));
            } else {
                authList.add(list.get(i));
            }
        }

        // With no other adult members there is no one to hand ownership to, so the cancel section
        // is shown in its place.
        if (authList.size() < 1) {
            changeowner_lin.setVisibility(View.GONE);
            cancel_lin.setVisibility(View.VISIBLE);
        }

    }


    /**
     * When another screen or callback has set MyApplication.needupdate, the lists are rebuilt and
     * the three widget providers are told to refresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (MyApplication.needupdate) {
            setfenusedaos();
            adapter.setdata(authList);
            childadapter.setdata(childList);
            setListViewHeightBasedOnChildren(lv);
            setListViewHeightBasedOnChildren(child_lv);

            // One intent is reused: setClass retargets it, so the same eventinfochange action goes
            // to ProvideToday, ProvideMonth and ProvideEvents in turn.
            Intent intent = new Intent(context, ProvideToday.class);
            intent.setAction("eventinfochange");
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideMonth.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideEvents.class);
            context.sendBroadcast(intent);
        }
    }

    /**
     * A position equal to the list's size is treated as the trailing add-member row and opens
     * AddMemberActivity with request code 10. Any other row opens MemberInfoActivity with code 11,
     * for registered users only. Both codes come back through onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.circle_members_lv:
                if (position == authList.size()) {
                    Intent addintent = new Intent();
                    addintent.setClass(context, AddMemberActivity.class);
                    startActivityForResult(addintent, 10);
                } else {
                    if (userDao.isRegister()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("ischild", 0);
                        // The member is identified to the next screen by email under the key
                        // clickuserID, with ischild telling which list it came from.
                        bundle.putString("clickuserID", authList.get(position).getUserEmail());

                        intent.putExtras(bundle);
                        intent.setClass(context, MemberInfoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                }
                break;
            case R.id.circle_childmembers_lv:
                if (position == childList.size()) {
                    Intent addintent = new Intent();
                    // For the child list, the add screen is told to create a child account.
                    addintent.putExtra("ischild", 1);
                    addintent.setClass(context, AddMemberActivity.class);
                    startActivityForResult(addintent, 10);
                } else {
                    if (userDao.isRegister()) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();

                        bundle.putInt("ischild", 1);
                        bundle.putString("clickuserID", childList.get(position).getUserEmail());

                        intent.putExtras(bundle);
                        intent.setClass(context, MemberInfoActivity.class);
                        startActivityForResult(intent, 11);
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Renames the circle locally once a non-empty name is entered. The OK listener is attached
     * after show, because AlertDialog creates its buttons then, and it replaces the default
     * dismiss so an empty entry keeps the dialog open.
     */
    private void changecirclenamedialog(final Activity context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.changenamedialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogview).setTitle(R.string.changename).setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText name_et = (EditText) dialogview.findViewById(R.id.send_name);
        name_et.setHint(R.string.melleria_name_tip);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (name_et.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.nofmailynametip, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // The circle name is stored on every member's row, so each row in the circle
                    // is updated, not just the user's.
                    ArrayList<UserDao> updatelists = db.getuserbycircleid(circleID);
                    for (int i = 0; i < updatelists.size(); i++) {
                        UserDao usertemp = updatelists.get(i);
                        usertemp.setCircleName(name_et.getText().toString());
                        db.updateusercoloum("circleName", usertemp);
                    }
                    userDao.setCircleName(name_et.getText().toString());
                    circlename_tv.setText(userDao.getCircleName());

                }
            }
        });

    }

    /**
     * Shows a loading dialog and starts a FORGET_PASSWORD_QUERY for the user's email; changewhich
     * 5 makes syncrefresh show the reset-email notice afterwards.
     */
    public void createforgetDialog(final Context context, String hinttext) {

        Dialog builder = DialogHelper.createLoadingDialog(context, "");

        builder.show();
        changewhich = 5;
        // This local client manager is used for this task in place of the field created in
        // onCreate.
        AmazonClientManager clientManager = new AmazonClientManager(context);
        DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);

        dbManagerTask.setemail(userDao.getUserEmail());
        dbManagerTask.setdialog(builder);
        dbManagerTask.setinterface(this);
        dbManagerTask.executeOnExecutor(DbManagerType.FORGET_PASSWORD_QUERY);

    }

    /**
     * Asks the user to confirm leaving the group and, if they confirm, marks their record deleted
     * on the server. When MyApplication.isIAB is set and spare field 3 holds a timestamp other
     * than empty or the two fixed values listed, an expiry later than networktime switches the
     * warning to the purchase-specific text. Example: an expiry one day past networktime sets
     * userbuyflag.
     */
    public void quitgroup(final UserDao longuserDao) {
        boolean userbuyflag = false;
        if (MyApplication.isIAB) {
            if (longuserDao.getUserSpareField3() != null && !longuserDao.getUserSpareField3().equals("")
                    && !longuserDao.getUserSpareField3().equals("2000-01-01 00:00:00")
                    && !longuserDao.getUserSpareField3().equals("2001-01-01 00:00:00")) {

                // network time may not have arrived yet
                if (networktime == null || networktime == 0) {
                    // Falls back to the device clock when the network time is still null or zero.
                    networktime = System.currentTimeMillis();
                }

                Date dateclicktime = new Date();

                try {
                    // If the expiry fails to parse, userbuyflag keeps its false default and the
                    // ordinary message is shown.
                    Date expiredate = sdf.parse(longuserDao.getUserSpareField3());
                    if (expiredate.getTime() > networktime) {
                        userbuyflag = true;
                    } else {
                        userbuyflag = false;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = getResources().getString(R.string.quitgrouptap);
        if (userbuyflag) {
            message = getResources().getString(R.string.userbuyquitgrouptip);
        }

        // The positive button is labelled no and the negative yes; only the negative button gets a
        // listener, so it alone starts the quit.
        builder.setMessage(message).setPositiveButton(R.string.dialogno, null)
                .setNegativeButton(R.string.dialogyes, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the task starts so syncrefresh runs the leave-group branch.
                changewhich = 6;
                alertDialog.dismiss();

                Dialog builder = DialogHelper.createLoadingDialog(context, "");
                builder.show();
                DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);

                // Kept in quituser for syncrefresh case 6. getCircleName is called on registeruser
                // here without a null check, so a registered member must exist. The deletion
                // marker is appended to the circle name before the update is sent.
                quituser = longuserDao;
                quituser.setCircleName(registeruser.getCircleName()+"------UserDelete------");
                dbManagerTask.setuserdao(quituser);
                dbManagerTask.setdialog(builder);
                dbManagerTask.setinterface(MyFamilyFragment.this);
                // The delete flag together with UPDATE_USER is how removal is requested; the same
                // pair is used for deleting a member in showlongclick.
                dbManagerTask.setdeleteuser(true);
                dbManagerTask.executeOnExecutor(DbManagerType.UPDATE_USER);
            }
        });
    }

    /**
     * Opens the owner-picker dialog when at least one other adult exists; the chosen email comes
     * back through setwhichemail, and changewhich 7 makes syncrefresh reload the user and lists.
     */
    public void changeowner() {

        if(authList !=null && authList.size()>0){
            changewhich = 7;
            ChangeOwnerDialog changeOwnerDialog = new ChangeOwnerDialog(context, authList, userDao.getUserEmail());
            changeOwnerDialog.setwhichemail(this);
            changeOwnerDialog.show(getFragmentManager(), "");
        }

    }

    /**
     * Dispatches taps on the rows wired in initviews by view ID.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.quit_group://退出全家共享组

                quitgroup(userDao);
                break;
            case R.id.change_owner_rl:
                changeowner();
                break;
            case R.id.reset_password_rl://重设密码

                createforgetDialog(context, "");

                break;

            case R.id.cancel_account_rl://注销用户

                // Account cancellation takes two confirmations; only the second dialog's yes
                // button starts the CANCEL_ACCOUNT task.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.deleteaccounttap).setPositiveButton(R.string.dialogno, null)
                        .setNegativeButton(R.string.dialogyes, null);
                final AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
                deleteDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);

                        builder2.setMessage(R.string.cancelaccounttap2).setTitle(R.string.cancelaccounttitle)
                                .setPositiveButton(R.string.dialogno, null)
                                .setNegativeButton(R.string.dialogyes, null);
                        final AlertDialog alertDialog2 = builder2.create();
                        alertDialog2.show();

                        alertDialog2.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertDialog2.dismiss();

                                Dialog loadingdialog = DialogHelper.createLoadingDialog(context, "");
                                loadingdialog.show();

                                // Set before the task starts so syncrefresh clears the preferences
                                // and returns to the welcome screen.
                                changewhich = 3;

                                DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);
                                dbManagerTask.setdialog(loadingdialog);
                                dbManagerTask.setinterface(MyFamilyFragment.this);
                                dbManagerTask.setuserandcircleid(circleID, userID);
                                dbManagerTask.executeOnExecutor(DbManagerType.CANCEL_ACCOUNT);
                            }
                        });
                    }
                });

                break;

            case R.id.user_name_lin:
                changenamedialog(context);
                break;

            case R.id.user_email_lin:
                changeemaildialog(context);
                break;

            case R.id.user_icon_rl:
                // Recorded before the permission request, since the grant callback reaches
                // changeicon, which reads it.
                whichicon = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.checkAndRequestPermission(context, 5,
                            mPermissionGrant);
                }else {
                    PermissionHelper.checkAndRequestPermission(context, 0,
                            mPermissionGrant);
                }

                break;

            // Opens a grid of calendar colors with the current color preselected; the fragment is
            // passed as the callback, and setcolor with other false handles a change to the user's
            // own color.
            case R.id.user_color_rl:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                View colorselect = View.inflate(context, R.layout.calendar_color_choicer, null);
                GridView gr = colorselect.findViewById(R.id.colors_gridView);
                builder2.setView(colorselect);
                final AlertDialog alertDialog = builder2.create();
                alertDialog.show();
                alertDialog.setCanceledOnTouchOutside(true);
                ChooseCalendarColoradapter chooseCalendarColoradapter = new ChooseCalendarColoradapter(context, color_iv,
                        alertDialog, whichcolor, this, false, null);
                gr.setAdapter(chooseCalendarColoradapter);

                break;
            case R.id.familyback_rl://背景
                // Same permission path as the user icon, but whichicon 1 makes setphoto treat the
                // result as the circle background.
                whichicon = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper.checkAndRequestPermission(context, 5,
                            mPermissionGrant);
                }else {
                    PermissionHelper.checkAndRequestPermission(context, 0,
                            mPermissionGrant);
                }
                break;
            case R.id.family_name_rl://更改标题

                changecirclenamedialog(context);
                break;

            case R.id.change_password_rl://修改密码
                // The row is only visible to registered users after initdata, but the role is
                // checked again here.
                if (userDao.isRegister()) {
                    changepassworddialog(context);
                } else {
                    Toast.makeText(context, "Only register can change password.", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * Shown instead of the edit dialog when the email may no longer be changed.
     */
    private void shownotchangeemaildialog(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.notmodified).setPositiveButton(R.string.dialogok, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void changeemaildialog(Activity context) {
        // A spare field 4 value of "1" blocks any further email change.
        if (userDao.getUserSpareField4() != null && userDao.getUserSpareField4().equals("1")) {
            shownotchangeemaildialog(context);
        } else {
            View dialogview = LayoutInflater.from(context).inflate(R.layout.changeemaildialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogview).setTitle(R.string.changeemail).setPositiveButton(R.string.dialogok, null)
                    .setNegativeButton(R.string.dialogcancel, null);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final EditText emali_et = (EditText) dialogview.findViewById(R.id.send_name);
            emali_et.setHint(R.string.useremail);

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The empty check uses the untrimmed text, so input made only of spaces passes
                    // it and is then rejected by the email format check on the trimmed text.
                    if (emali_et.getText().toString().equals("")) {
                        Toast.makeText(context, R.string.nousernametip, Toast.LENGTH_SHORT).show();
                    } else {
                        String newemail = emali_et.getText().toString().trim();
                        if (!DateFormateHelper.isEmail(newemail)) {
                            Toast.makeText(context, R.string.unvaliableemail, Toast.LENGTH_SHORT).show();
                        } else {
                            // Set before the CHANGE_EMAIL task starts so syncrefresh reloads the
                            // user and shows the new email.
                            changewhich = 4;
                            dialog.dismiss();
                            Dialog buider = DialogHelper.createLoadingDialog(context, "");

                            buider.show();
                            AmazonClientManager clientManager = new AmazonClientManager(context);
                            DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);
                            dbManagerTask.setdialog(buider);
                            dbManagerTask.setinterface(MyFamilyFragment.this);
                            dbManagerTask.setnewuseremai(newemail, userID);
                            dbManagerTask.setuserdao(userDao);
                            dbManagerTask.executeOnExecutor(DbManagerType.CHANGE_EMAIL);

                        }

                    }

                }
            });
        }

    }

    /**
     * Renames the user locally after a non-empty entry; it writes the database, sets
     * MyApplication.needupdate so onResume rebuilds the lists, and reports code 1 to the listener.
     */
    private void changenamedialog(Activity context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.changenamedialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogview).setTitle(R.string.changename).setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText name_et = (EditText) dialogview.findViewById(R.id.send_name);
        name_et.setHint(R.string.username);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (name_et.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.nousernametip, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    name_tv.setText(name_et.getText().toString());
                    userDao.setUserName(name_et.getText().toString());
                    db.updateusernomoral(userDao);
                    MyApplication.needupdate = true;

                    // The icon is redrawn from the updated record when no photo decodes.
                    Bitmap userbitmap = ImageUtils.toCircleBitmapFromBase64(userDao.getUserIcon(),false);
                    if (userbitmap == null) {
                        userIcon.setinfo(userDao, 2, false);
                    } else {
                        userIcon.setImageBitmap(userbitmap);
                    }


                    if (listener != null) {
                        listener.infochange(1, name_et.getText().toString(), 0, null);
                    }

                }
            }
        });

    }

    /**
     * Opens the photo chooser for whichicon. changeflag is true only for the user's own icon when
     * one is already stored; it is false for the circle background.
     */
    private void changeicon(Activity context) {
        boolean changeflag = false;

        if (whichicon == 0) {
            if (userDao.getUserIcon() == null || userDao.getUserIcon().equals("")) {
                changeflag = false;
            } else {
                changeflag = true;
            }
        } else {
            changeflag = false;
        }

        photoHelper.choosephoto(changeflag, whichicon);
    }

    /**
     * Changes the password after checking the three fields in order; the first empty one shows its
     * tip and stops the change. The old entry must match the stored password after AES decoding,
     * and the new and confirm entries must be equal. Example: old matches, new "abc", confirm
     * "abd" shows passwordnotsame and keeps the dialog open.
     */
    private void changepassworddialog(Activity context) {
        View dialogview = LayoutInflater.from(context).inflate(R.layout.changepassword, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogview).setTitle(R.string.changepassword).setPositiveButton(R.string.dialogok, null)
                .setNegativeButton(R.string.dialogcancel, null);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        final EditText old_pass = (EditText) dialogview.findViewById(R.id.old_pass);
        final EditText new_pass = (EditText) dialogview.findViewById(R.id.new_pass);
        final EditText confirm_pass = (EditText) dialogview.findViewById(R.id.confirm_pass);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                notempty = true;
                String old = old_pass.getText().toString();
                String newpass = new_pass.getText().toString();
                String confirm = confirm_pass.getText().toString();

                if (old.equals("")) {
                    Toast.makeText(context, R.string.nooldpasswordtip, Toast.LENGTH_SHORT).show();
                    notempty = false;
                } else if (newpass.equals("")) {
                    Toast.makeText(context, R.string.nonewpasswordtip, Toast.LENGTH_SHORT).show();
                    notempty = false;
                } else if (confirm.equals("")) {
                    Toast.makeText(context, R.string.noconfimpasswordtip, Toast.LENGTH_SHORT).show();
                    notempty = false;
                }

                if (notempty) {
                    AESHelper aesHelper = new AESHelper();
                    String oldpassword = aesHelper.decode(userDao.getUserPwd());

                    if (old.equals(oldpassword)) {

                        if (newpass.equals(confirm)) {
                            dialog.dismiss();

                            Dialog dialogloading = DialogHelper.createLoadingDialog(context, "");
                            dialogloading.show();
                            try {

                                // The new encoded password is set on every member record in the
                                // circle, not only the user's.
                                ArrayList<UserDao> changepassworddaos = db.getuserbycircleid(circleID);

                                AESHelper aesHelper2 = new AESHelper();
                                newencodepassword = aesHelper2.encode(newpass);

                                for (int i = 0; i < changepassworddaos.size(); i++) {
                                    changepassworddaos.get(i).setUserPwd(newencodepassword);
                                }

                                AmazonClientManager clientManager = new AmazonClientManager(context);
                                DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);
                                dbManagerTask.setdialog(dialogloading);
                                dbManagerTask.setchangepassworduserdaos(changepassworddaos);
                                // The task receives the plain new password and the encoded old
                                // one; changewhich 1 is set just before it starts so syncrefresh
                                // copies the new encoded password onto userDao.
                                dbManagerTask.setnewshortpassword(userID, newpass);
                                AESHelper aesHelper3 = new AESHelper();
                                String oldencodepassword = aesHelper3.encode(old);
                                dbManagerTask.setoldencodepassword(oldencodepassword);
                                dbManagerTask.setinterface(MyFamilyFragment.this);
                                changewhich = 1;
                                dbManagerTask.executeOnExecutor(DbManagerType.CHANGE_PASSWORD);
                            } catch (Exception e) {

                            }

                        } else {
                            Toast.makeText(context, R.string.passwordnotsame, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, R.string.oldpasswordiswrong, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }

    /**
     * Sets the list's height to the sum of its measured rows plus dividers. measure(0, 0) passes
     * UNSPECIFIED specs, so each row reports its natural height. Example: three rows of 60 px with
     * the divider set to null (divider height 0) gives 180. With no adapter it returns without
     * changing the height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {

            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The divider term counts gaps between rows, one fewer than the row count.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * Long-press on a member offers deletion to registered users; the add row is ignored. It
     * returns true in every case, so the press is consumed and no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.circle_members_lv:
                if (position == authList.size()) {

                } else {
                    if (userDao.isRegister()) {
                        showlongclick(context, authList.get(position));
                    }

                }
                break;

            case R.id.circle_childmembers_lv:
                if (position == childList.size()) {

                } else {
                    if (userDao.isRegister()) {
                        showlongclick(context, childList.get(position));
                    }

                }
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Shows a menu with only the delete entry visible, then a confirmation whose text depends on
     * whether the member has an active purchase. Confirming marks the member deleted through
     * UPDATE_USER with the delete flag, and syncrefresh case 2 rebuilds the lists.
     */
    private void showlongclick(final Context context, final UserDao longuserDao) {

        View longclick_view = LayoutInflater.from(context).inflate(R.layout.longclick, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setView(longclick_view);
        dialog.show();

        RelativeLayout longclickdelete_rl = longclick_view.findViewById(R.id.longclickdelete_rl);
        RelativeLayout longclickedit_rl = longclick_view.findViewById(R.id.longclickedit_rl);
        RelativeLayout longclicksort_rl = longclick_view.findViewById(R.id.longclicksort_rl);
        longclicksort_rl.setVisibility(View.GONE);
        longclickedit_rl.setVisibility(View.GONE);
        longclickdelete_rl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Reset each time so a result from an earlier deletion is never reused.
                deletebuyuser = false;
                if (MyApplication.isIAB) {
                    // Same purchase-expiry test as quitgroup; a parse failure explicitly leaves
                    // the flag false.
                    if (longuserDao.getUserSpareField3() != null && !longuserDao.getUserSpareField3().equals("")
                            && !longuserDao.getUserSpareField3().equals("2000-01-01 00:00:00")
                            && !longuserDao.getUserSpareField3().equals("2001-01-01 00:00:00")) {

                        // network time may not have arrived yet
                        if (networktime == null || networktime == 0) {
                            networktime = System.currentTimeMillis();
                        }

                        Date dateclicktime = new Date();

                        try {
                            Date expiredate = sdf.parse(longuserDao.getUserSpareField3());
                            if (expiredate.getTime() > networktime) {
                                deletebuyuser = true;
                            } else {
                                deletebuyuser = false;
                            }
                        } catch (ParseException e) {
                            deletebuyuser = false;
                            e.printStackTrace();
                        }
                    }
                }

                String message = getResources().getString(R.string.deletemembertap);
                if (deletebuyuser) {
                    message = getResources().getString(R.string.deletebuymembertip);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(message).setPositiveButton(R.string.dialogok, null)
                        .setNegativeButton(R.string.dialogcancel, null);
                final AlertDialog alertDialog = builder.create();

                alertDialog.show();

                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Set before the task starts so syncrefresh rebuilds the lists and handles
                        // a purchased member.
                        changewhich = 2;
                        alertDialog.dismiss();

                        Dialog builder = DialogHelper.createLoadingDialog(context, "");
                        builder.show();

                        DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);
                        // The deletion marker is appended to the member's own circle name before
                        // the record is sent.
                        longuserDao.setCircleName(longuserDao.getCircleName()+"------UserDelete------");
                        dbManagerTask.setuserdao(longuserDao);
                        dbManagerTask.setdialog(builder);
                        dbManagerTask.setinterface(MyFamilyFragment.this);
                        dbManagerTask.setdeleteuser(true);
                        dbManagerTask.executeOnExecutor(DbManagerType.UPDATE_USER);
                    }
                });

            }
        });

    }

    /**
     * Runs when a DbManagerTask this fragment started finishes, and branches on changewhich to
     * apply that task's result. Every branch ends by setting MyApplication.needupdate.
     */
    @Override
    public void syncrefresh() {
        if (changewhich == 1) {
            // Keeps the in-memory record in step with the password the task stored.
            userDao.setUserPwd(newencodepassword);
        } else if (changewhich == 2) {

            // Removing a member with an active purchase clears MyApplication.isIAB and resets the
            // registered user's purchase info to 0; the flag is cleared so it only applies once.
            if (deletebuyuser) {
                MyApplication.isIAB = false;
                deletebuyuser = false;

                if(registeruser != null){
                    db.updateusergoldinfo(registeruser, 0);
                }
            }

            // The lists are rebuilt from the database and the widgets are told to refresh, as in
            // onResume.
            if(listener !=null){
                listener.infochange(6, "", 0, null);
            }

            setfenusedaos();
            adapter.setdata(authList);
            childadapter.setdata(childList);
            setListViewHeightBasedOnChildren(lv);
            setListViewHeightBasedOnChildren(child_lv);

            Intent intent = new Intent(context, ProvideToday.class);
            intent.setAction("eventinfochange");
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideMonth.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideEvents.class);
            context.sendBroadcast(intent);
        } else if (changewhich == 3) {//取消账户

            // After cancelling the account, the stored IDs and sign-in flag are cleared and the
            // welcome screen is opened.
            MyApplication.isIAB = false;
            String peckname = context.getPackageName();
            SharedPreferences preferences = context.getSharedPreferences(peckname + "_preferences", 0);
            Editor userinfoEditor = preferences.edit();
            userinfoEditor.putString("circleID", "");
            userinfoEditor.putString("userID", "");
            userinfoEditor.putBoolean("hassingin", false);
            // commit writes synchronously, so the cleared values are in place before the next
            // activity starts.
            userinfoEditor.commit();

            Intent intent = new Intent();
            intent.setClass(context, Welcoming.class);
            startActivity(intent);
        } else if (changewhich == 4) {///修改email
            String peckname = context.getPackageName();
            SharedPreferences preferences = context.getSharedPreferences(peckname + "_preferences", 0);
            // The user is reloaded from the database instead of editing the in-memory record, and
            // the listener gets code 5 with the display email and user ID.
            userID = preferences.getString("userID", "");
            userDao = db.getuserbyuserID(userID);

            if (userDao.getShowEmail() == null) {
                email_tv.setText(userDao.getUserEmail());
            } else {
                email_tv.setText(userDao.getShowEmail());
            }

            if (listener != null) {
                listener.infochange(5, userDao.getShowEmail(), 0, userID);
            }
        } else if (changewhich == 5) {///重设密码
            // A password-reset request only shows a notice; no local data changes.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.resetemail).setPositiveButton(R.string.dialogok, null);
            final AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (changewhich == 6) {///退组

            // Leaving the group clears the stored sign-in, starts RemoveChangePasword in a fresh
            // task with the removed user's record and finishes this activity.
            String peckname = context.getPackageName();
            SharedPreferences preferences = context.getSharedPreferences(peckname + "_preferences", 0);
            Editor userinfoEditor = preferences.edit();
            userinfoEditor.putString("circleID", "");
            userinfoEditor.putString("userID", "");
            userinfoEditor.putBoolean("hassingin", false);
            userinfoEditor.commit();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userdao", quituser);
            intent.putExtras(bundle);
            intent.setClass(context, RemoveChangePasword.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the current task, so back
            // navigation cannot return to the old circle.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);

            context.finish();
        } else if (changewhich == 7) {///转移管理者
            // After ownership moves, the user and the registered member are reloaded, since either
            // may have changed role, and the password and quit sections are swapped to match.
            userDao = db.getuserbyuserID(userID);
            list = db.getuserbycircleid(circleID);

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isRegister()) {
                    registeruser = list.get(i);
                    break;
                }



            }

            if (userDao.isRegister()) {
                changepassword_lin.setVisibility(View.VISIBLE);
                quit_rl.setVisibility(View.GONE);
            } else {
                changepassword_lin.setVisibility(View.GONE);
                quit_rl.setVisibility(View.VISIBLE);
            }

            setfenusedaos();
            adapter.setdata(authList);



        }

        MyApplication.needupdate = true;

    }

    /**
     * Ignores any non-OK result. Request codes of 100 and above go to the photo helper; 10 (member
     * added) and 11 (member info closed) rebuild the lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode >= 100) {
            if (photoHelper != null) {
                photoHelper.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            switch (requestCode) {

                case 10:

                    setfenusedaos();
                    adapter.setdata(authList);
                    childadapter.setdata(childList);
                    setListViewHeightBasedOnChildren(lv);
                    setListViewHeightBasedOnChildren(child_lv);

                    break;
                case 11:
                    setfenusedaos();
                    adapter.setdata(authList);
                    childadapter.setdata(childList);
                    setListViewHeightBasedOnChildren(lv);
                    setListViewHeightBasedOnChildren(child_lv);

                    // After the member info screen, the widgets are refreshed here and needupdate
                    // is cleared; onActivityResult runs before onResume, so onResume does not
                    // repeat the rebuild.
                    Intent intent = new Intent(context, ProvideToday.class);
                    intent.setAction("eventinfochange");
                    context.sendBroadcast(intent);
                    intent.setClass(context, ProvideMonth.class);
                    context.sendBroadcast(intent);
                    intent.setClass(context, ProvideEvents.class);
                    context.sendBroadcast(intent);
                    MyApplication.needupdate = false;

                    break;

            }

        }

    }

    /**
     * With other true, stores the color chosen for that member in colormap, saves it as JSON on
     * the user's record and rebuilds the lists. Example: choosing index 3 for member u7 puts u7
     * mapped to "3". With other false, it saves the user's own color and reports code 2.
     */
    @Override
    public void setcolor(Boolean other, int which, UserDao userDao) {
        if (other) {
            if (userDao != null) {

                String cur_userid = userDao.getUserID();

                if (colormap.containsKey(cur_userid)) {
                    colormap.remove(cur_userid);
                }

                colormap.put(cur_userid, which + "");
                otherusershowcolor = DateFormateHelper.hashMapToJson(colormap);
                this.userDao.setOtherusercolors(otherusershowcolor);
                db.updateusernomoral(this.userDao);

                setfenusedaos();
                adapter.setdata(authList);
                childadapter.setdata(childList);
            }

        } else {
            whichcolor = which;
            this.userDao.setUserownercolor(which);
            db.updateusernomoral(this.userDao);
            // The icon is re-tinted only when no photo decodes, since a photo hides the fallback
            // drawing.
            if (ImageUtils.toCircleBitmapFromBase64(this.userDao.getUserIcon(),false) == null) {
                this.userDao.setSetedshowcolor(whichcolor);
                userIcon.setinfo(this.userDao, 2, false);
            }

            if (listener != null) {
                listener.infochange(2, null, whichcolor, null);
            }
        }

    }

    /**
     * Forwards results to PermissionHelper, which calls mPermissionGrant on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(context, requestCode, permissions, grantResults, mPermissionGrant);

    }

    /**
     * Finds the chosen owner by email among the adult members and starts CHANGE_OWNER from the
     * current user to that member; if no adult has that email, the loading dialog is closed and
     * nothing is sent.
     */
    @Override
    public void setwhichemail(String email, int which) {//转移管理者
        Dialog builder = DialogHelper.createLoadingDialog(context, "");
        builder.show();
        UserDao changeowneruserdao = null;
        for(int i= 0; i < authList.size(); i++){
            if(authList.get(i).getUserEmail().equals(email)){
                changeowneruserdao = authList.get(i);
                break;
            }
        }

        if(changeowneruserdao != null){

            DbManagerTask dbManagerTask = new DbManagerTask(context, clientManager, db);
            dbManagerTask.setdialog(builder);
            dbManagerTask.setinterface(this);
            dbManagerTask.setfromandtouserdao(userDao, changeowneruserdao);
            dbManagerTask.executeOnExecutor(DbManagerType.CHANGE_OWNER);
        }else {
            builder.dismiss();
        }

    }

    /**
     * For whichicon 0, stores a Base64 thumbnail as the user's icon, shows it cropped to a circle
     * and reports code 3. Otherwise shows the bitmap as the circle background and stores it on the
     * registered member's row when one exists.
     */
    @Override
    public void setphoto(Bitmap bitmap) {
        if (whichicon == 0) {
            userDao.setUserIcon(ImageUtils.encodeBase64Thumbnail(bitmap,false));
            db.updateusercoloum("userIcon", userDao);
            Bitmap userimg = ImageUtils.toCircleBitmap(bitmap);

            userIcon.setImageBitmap(userimg);

            if (listener != null) {
                listener.infochange(3, null, 0, userDao.getUserIcon());
            }
        } else {

            noback_iv.setVisibility(View.GONE);
            circle_icon.setVisibility(View.VISIBLE);
            circle_icon.setImageBitmap(bitmap);

            if(registeruser != null){
                registeruser.setCircleImg(ImageUtils.encodeBase64Thumbnail(bitmap,true));
                db.updateusercoloum("circleImg", registeruser);
            }
        }

    }

    /**
     * Clears the stored icon and spare field 2, reverts the shown color to the user's own color
     * and redraws the fallback icon, then reports code 4.
     */
    @Override
    public void deletephoto() {
        userDao.setUserIcon(null);
        userDao.setUserSpareField2("");
        db.updateusercoloum("userIcon", userDao);
        userDao.setSetedshowcolor(userDao.getUserownercolor());
        userIcon.setImageBitmap(null);
        userIcon.setinfo(userDao, 2, false);

        if (listener != null) {
            listener.infochange(4, null, whichcolor, null);
        }
    }

    public void setMemberInfoChangeListener(MemberInfoChangeListener listener) {
        this.listener = listener;
    }

    /**
     * which carries the codes listed on the listener field; name, colorint and newuserID hold the
     * value relevant to that code, or a default.
     */
    public interface MemberInfoChangeListener {
        public void infochange(int which, String name, int colorint, String newuserID);
    }

    /**
     * Reloads everything from preferences and the database, replacing both adapters.
     */
    public void refresh(){

        initdata();

    }

}
