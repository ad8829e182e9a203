package app.sync;


import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import app.data.callback.BillingAwsLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyDataBundle;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.UserNameCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.network.ApiClient;
import app.melleria.store.FamilyDataStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import app.ui.StringUtils2;
import app.ui.ViewFinder;
import app.util.MonthNames;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import app.melleria.store.DataMapper;
import app.network.UserSpareField3Comparators;
import com.obrevio.melleria.dao.SettingItem;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.PurchaseChecker;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import app.network.SyncManager;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.helper.DateTimeUtils;
import java.util.Map;
import android.content.ContentValues;
import android.content.Intent;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import java.util.Iterator;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CalendarSettings;
import com.obrevio.melleria.helper.CalendarIcsExporter;
import com.google.firebase.messaging.FirebaseMessaging;
import push.PushEndpointRegistrar;
import com.quatetro.phplogin.login.CHttpManager;
import java.io.File;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.obrevio.melleria.dao.FamilyCircleRecord;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.TextIndexPair;
import app.download.NameTextWatcher;
import app.download.S3ClientHolder;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;


public final class FamilySync {
    /**
     * Default shared preferences of the app, opened once in the constructor; queryCircleMembers
     * reads the stored "circleID" and "userID" values from it rather than opening the file again.
     */
    public final SharedPreferences preferences;
    /**
     * Circle ID read from the "circleID" preference when the object is built and not refreshed
     * afterwards, so a circle switch made later is not seen by importCalendars,
     * createSubscriptionLink or the UserNameCache created in the constructor.
     */
    public final String circleId;
    public final FamilyDataStore localDatabase;
    public final BillingAwsLogger clientProvider;
    public final AppPreferences settings;
    public final Context context;
    /**
     * Shared formatter whose time zone the constructor takes from settings; saveMemberPwd formats
     * its timestamp with it, so the stored text depends on that time zone rather than the device
     * default.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The process-wide UserNameCache instance; member merges reload it for the circle after users
     * were added, removed or changed email, and each call is wrapped so that a failure there
     * cannot undo a finished merge.
     */
    public UserNameCache helper;
    public ArrayList<ActionRecord> actionRecords;
    /**
     * Working copy of one circle's local users. syncMembers and syncCircleUsers remove each user
     * matched by email, so after their loops the list holds exactly the local users missing from
     * the download, which they then delete.
     */
    public ArrayList<UserSettings> users;
    /**
     * Local tokens of a circle, filled by syncDeviceTokens; matched entries are removed, and the
     * remainder are the tokens that no longer exist remotely.
     */
    public ArrayList<FamilyToken> tokens;
    /**
     * Local calendar events of the circle cached by mergeChanges; a matched event is removed so a
     * second record with the same ID in one batch is treated as new.
     */
    public ArrayList<CalendarItem> calendarItems;
    /**
     * Local notes filled either by mergeChanges or by downloadImageData; syncNoteImages and
     * syncTokenRecord search this list, so one of those loaders must run for the same circle first
     * or they find nothing.
     */
    public ArrayList<NoteRecord> notes;
    public ArrayList<Recipe> recipes;
    public ArrayList<TripRecord> trips;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<CommentRecord> comments;
    public ArrayList<CommentRecord> otherComments;
    /**
     * Local anniversary rows cached by mergeChanges; unlike the other caches, matches are not
     * removed from it.
     */
    public ArrayList<EventRecord> events;
    /**
     * Local contacts cached by mergeChanges; matched entries are removed during the merge.
     */
    public ArrayList<Contact> contacts;
    public ArrayList<TaskDao> tasks;

    public static final Comparator memberOrderComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            FamilyMember member1 = (FamilyMember) o1;
            FamilyMember member2 = (FamilyMember) o2;
            // Compares with == and > instead of subtracting, so very large or very negative order
            // values cannot wrap into a wrong sign. Lower memberOrder sorts first, which is why
            // index 0 after sorting is treated as the earliest member.
            return (member1.getMemberOrder() == member2.getMemberOrder() ? 0 : (member1.getMemberOrder() > member2.getMemberOrder() ? 1
                    : -1));
        }
    };

    /**
     * Orders members by the purchase date text in userSpareField3. The format yyyy-MM-dd HH:mm:ss
     * is fixed-width and starts with the year, so string order equals time order. A null value
     * would throw, which is why every caller filters null and empty values before sorting.
     */
    public static final Comparator spareField3Comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            UserSettings settings1 = (UserSettings) o1;
            UserSettings settings2 = (UserSettings) o2;
            return settings1.getUserSpareField3().compareTo(settings2.getUserSpareField3());
        }
    };

    /**
     * Build map of synced calendar settings from UserSettings; an unregistered user takes
     * the family calendar values from the first registered user in the list
     */
    public static HashMap buildSettingsMap(UserSettings self, ArrayList<UserSettings> users) {
        // The map keys are fixed strings read back by createCalendarSubscriptions and
        // createSubscriptionLink; the int values are boxed as Integer, which is what their (int)
        // and (Integer) casts unbox.
        HashMap<String, Object> map = new HashMap<>();

        // The member's own calendar settings are a JSON object stored as text in userSpareField9.
        // A null, empty or blank string skips parsing and leaves every value at its default of 0
        // or "".
        String myCalendar = self.getUserSpareField9();
        int myCalendarValue = 0, myPrivateValue = 0, othersValue = 0, melleriaValue = 0;
        String myurl = "", famcalurl = "";

        if (myCalendar != null && !myCalendar.equals("") && myCalendar.trim().length() > 0) {
            JSONObject calendarsync = JSON.parseObject(myCalendar);
            // Each key is read twice, once to test for null and once to use; a missing key yields
            // 0 or "", so a partly filled object still produces a complete map. Example:
            // {"my_calendar":1} gives my_sw_calendar_val 1 and my_private_val 0.
            myCalendarValue = calendarsync.getInteger("my_calendar") != null ? calendarsync.getInteger("my_calendar") : 0;
            myPrivateValue = calendarsync.getInteger("my_private") != null ? calendarsync.getInteger("my_private") : 0;
            othersValue = calendarsync.getInteger("other_public") != null ? calendarsync.getInteger("other_public") : 0;
            myurl = calendarsync.getString("my_url") != null ? calendarsync.getString("my_url") : "";
        }

        // An unregistered member takes the family calendar keys from the first registered member
        // in list order. When nobody in the list is registered, myCalendar keeps the member's own
        // string and its melleria keys are used instead.
        if (!self.isRegister()) {
            for (UserSettings ord : users) {
                if (ord.isRegister()) {
                    myCalendar = ord.getUserSpareField9();
                    break;
                }
            }
        }

        // Second parse, possibly of another member's JSON; only melleria_calendar and melleria_url
        // are taken from it. Example: unregistered self with my_calendar 1 and a registered owner
        // with melleria_calendar 1 give both my_sw_calendar_val 1 and melleria_sw_calendar_val 1.
        if (myCalendar != null && !myCalendar.equals("") && myCalendar.trim().length() > 0) {
            JSONObject calendarsync = JSON.parseObject(myCalendar);
            melleriaValue = calendarsync.getInteger("melleria_calendar") != null ? calendarsync.getInteger("melleria_calendar") : 0;
            famcalurl = calendarsync.getString("melleria_url") != null ? calendarsync.getString("melleria_url") : "";
        }

        map.put("my_sw_calendar_val", myCalendarValue);
        map.put("my_private_val", myPrivateValue);
        map.put("other_public_val", othersValue);
        map.put("melleria_sw_calendar_val", melleriaValue);
        map.put("my_url", myurl);
        map.put("melleria_url", famcalurl);

        return map;
    }

    // --- Small utility methods ---

    private static String encodeFormValue(String value) {
        try {
            // Form values are percent-encoded so characters such as + and & in an email cannot
            // split the form body or be read as a space; for example "a+b@x" is sent as
            // "a%2Bb%40x".
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform is required to support, so this fallback to
            // the raw text is only reached if the encoder still rejects the name.
            return value;
        }
    }

    /**
     * Sets resultCode to 1 on a non-null result after a successful upload. uploadPending passes
     * null everywhere, so background uploads report nothing and the null check keeps them from
     * failing here.
     */
    public static void markDone(SyncState result) {
        if (result != null) result.resultCode = 1;
    }

    /**
     * Fetches the public store page with Jsoup and copies the text found next to the "App info"
     * label into result.latestVersion.
     */
    public static void fetchStoreVersion(SyncState result) {
        try {
            String rValue = "";
            // The request waits at most 30000 ms. A timeout, a network error or any parsing
            // problem lands in the catch below and leaves result completely untouched, including
            // visible.
            Document doc = Jsoup.connect(com.obrevio.melleria.helper.LocalServers.url("https://play.google.com/store/apps/details?id=com.obrevio.melleria&hl=en")).timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get();

            if (doc != null) {
                // getElementsContainingOwnText matches only elements whose own text, not the text
                // of their children, contains the label.
                Elements elements = doc.getElementsContainingOwnText("App info");
                for (Element e : elements) {
                    if (e.siblingElements() != null) {
                        Elements ele = e.siblingElements();
                        // Each sibling overwrites rValue, so the text of the last sibling of the
                        // last matching element is kept; with no match at all rValue stays "".
                        for (Element siblingElement : ele) {
                            rValue = siblingElement.text();
                        }
                    }
                }
            }

            Log.v("mtest", "aaaaaaaaasss" + rValue);
            // visible is set even when rValue is "", so a caller showing the version must check
            // latestVersion for emptiness itself.
            result.visible = true;
            result.latestVersion = rValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The returned SettingItem is discarded, so the caller learns nothing about a failed request
     * or a refusal by the server.
     */
    public static void changeEmail(String oldEmail, String newEmail) {
        ApiClient.postJson("https://sync-service.example/userservlet", "method=changeemail&oldemail=" + encodeFormValue(oldEmail) + "&newemail=" + encodeFormValue(newEmail));
    }

    /**
     * Writes the three lists produced by FamilyDataStore.replaceMemberId with one mapper batch
     * each; null or empty lists are skipped.
     */
    public static void batchSaveAll(DynamoDBMapper mapper, FamilyDataBundle bundle) {
        ArrayList<FamilyAllData> allDataList = bundle.allData;
        ArrayList<FamilyComments> commentsList = bundle.comments;
        ArrayList<FamilyOtherTable> otherTablesList = bundle.otherTables;

        // One try covers all three batches, so when the data batch throws, the comments and
        // other-table batches are not attempted either and the exception is dropped.
        try {
            if (allDataList != null && allDataList.size() > 0) {
                mapper.batchSave(allDataList);
            }
            if (commentsList != null && commentsList.size() > 0) {
                mapper.batchSave(commentsList);
            }
            if (otherTablesList != null && otherTablesList.size() > 0) {
                mapper.batchSave(otherTablesList);
            }
        } catch (Exception e) {
            // save failures are ignored
        }

    }

    public static void saveShowEmail(Context context, UserSettings leadUser) {
        // Same preferences file as the rest of the class: the package name followed by
        // "_preferences".
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String emails = preferences.getString("calendarshowemail", "").trim();
        // Entries are separated by spaces, so the test is on whole entries. The value is trimmed
        // on each read. For example, "" becomes " a@x" when saved and "a@x" the next time it is
        // read.
        if (!(" " + emails + " ").contains(" " + leadUser.getUserEmail() + " ")) {
            // commit writes synchronously, so the extended list is on disk before the method
            // returns and a following read already sees it.
            editor.putString("calendarshowemail", emails + " " + leadUser.getUserEmail());
            editor.commit();
        }
    }

    /**
     * Returns 2 if the circle's update record exists, 1 if not, 0 if the query failed.
     */
    public int queryUpdateFlag(String circleId) {
        AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
        // A new mapper is created for each call from the client that clientProvider returns at
        // that moment.
        DynamoDBMapper mapper = new DynamoDBMapper(client);
        int result = 0;
        try {

            FamilyAllData famalld = new FamilyAllData();
            // The mapper builds the key condition from the key attributes set on this prototype
            // object; the "_update" suffix on the circle ID selects the circle's marker record.
            famalld.setDataID(circleId + "_update");
            famalld.setDataFamilyID(circleId);
            DynamoDBQueryExpression<FamilyAllData> queryExpression = new DynamoDBQueryExpression<FamilyAllData>()
                    .withHashKeyValues(famalld).withConsistentRead(false);

            List<FamilyAllData> results = mapper.query(FamilyAllData.class, queryExpression);
            if (results.size() > 0) {
                result = 2;
            } else {
                result = 1;
            }

        } catch (AmazonServiceException ex) {
            // Service errors go to wipeCredentialsOnAuthError and leave result at 0; other
            // exceptions also leave 0, so 0 stands for "could not tell".
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {

        }

        return result;
    }



    /**
     * Comments of one memo, filled by loadComments and consumed by mergeComment, which removes
     * each matched entry.
     */
    public ArrayList<CommentRecord> circles;
    /**
     * Recipe rows of one circle, filled by loadRecipes; syncCalendarRecord searches it without
     * removing entries.
     */
    public ArrayList<Recipe> calendarRecords;



    /**
     * Signs a user in. With the "useurlapi" preference on, the HTTP sign-in response decides the
     * outcome; when that preference is off, the request fails or the server answers resultcode -1,
     * the method falls back to loadMemberByEmail against DynamoDB. addTail chooses the request
     * style and, when true, skips removing stale local users and the final circle check.
     */
    public final void syncSignIn(Context context, String email, SyncState outputParams, long nowMillis, boolean addTail) {
        // Set on every path that must fall back to the DynamoDB lookup at the end of the method.
        boolean isGroup = false;
        // The preference defaults to MyApplication.istest, so test builds take the HTTP path
        // unless the preference says otherwise.
        boolean jsonStr=StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE)
                .getBoolean("useurlapi", MyApplication.istest);
        if (jsonStr) {
            FamilyMember familyMember=null;
            ApiClient apiClient=new ApiClient();
            Log.v("mtest","jsonstr responce  start");

            String url="https://sync.example/userservlet";

            SettingItem  mitocItem;

            // Both branches send the same form body with the email percent-encoded; only the
            // sending call differs.
            if(addTail) {
                String value="method="+"signin"+"&useremail="+encodeFormValue(email);
                mitocItem=apiClient.signIn(value);
            }else {

                String value="method="+"signin"+"&useremail="+encodeFormValue(email);
                mitocItem=ApiClient.postJson(url,value);
            }

            // key carries the raw response body; enabled tells whether the request itself
            // succeeded, and only then is the body parsed.
            String jsonstr=mitocItem.key;

            if (mitocItem.enabled){
                JSONObject jobj= JSON.parseObject(jsonstr);
                // resultcode selects the outcome: 3 clears the local account, 2 takes the first
                // returned member as the user, 1 reports failure, 0 merges the full member list,
                // and -1 triggers the DynamoDB fallback.
                int resultcode=(Integer) jobj.get("resultcode");
                if(resultcode!=-1){
                    switch (resultcode){
                        case 3:
                            // The email is lowercased with Locale.ROOT so the deletion matches
                            // stored lowercase keys on every device locale, including ones with
                            // special casing rules.
                            localDatabase.deleteUserData(email.toLowerCase(Locale.ROOT));
                            outputParams.user=null;
                            break;
                        case 2:
                            outputParams.success = true;
                            String memberInfo=jobj.getString("userinfo");

                            ArrayList<FamilyMember> familyMembers=(ArrayList<FamilyMember>)MonthNames.parseList(FamilyMember.class,memberInfo);
                            // userinfo is a JSON list; only its first element becomes the user
                            // here, and an empty list makes get(0) throw out of this method.
                            familyMember=familyMembers.get(0);
                            outputParams.user= DataMapper.memberToCircle(familyMember);

                            break;
                        case 1:
                            outputParams.success=false;
                            outputParams.user=null;
                            break;
                        case 0:
                            outputParams.success = false;
                            SharedPreferences prefs = StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
                            // Read before the merge so the final check can compare the server's
                            // circle with the circle this device had stored before the call.
                            String ownCircleId = prefs.getString("circleID", "");
                            String infoJson=jobj.getString("userinfo");
                            ArrayList<FamilyMember> list = ( ArrayList<FamilyMember>) MonthNames.parseList(FamilyMember.class,infoJson);
                            // The circle comes from the first returned member; its local users are
                            // loaded once and matched against the whole returned list.
                            String circleida = list.get(0).getMemberFamilyID();
                            boolean finded = false;

                            // Matched users are removed from this list during the loop, so what
                            // remains are local users absent from the server list.
                            ArrayList<UserSettings> allUserlist=localDatabase.getUsers(circleida);

                            try {
                                // set when the registered owner on the server differs from the local one
                                boolean delemail=false;
                                String curowneremail="";
                                // paiduser collects members with a real purchase date;
                                // icondeletekeys collects S3 keys, suffixed "icon" or "back", that
                                // are downloaded together after the loop.
                                ArrayList<UserSettings> paiduser=new ArrayList<UserSettings>();
                                ArrayList<String> icondeletekeys=new ArrayList<String>();

                                // Only the first registered local user is taken for the owner
                                // comparison below.
                                for (int i = 0; i < allUserlist.size(); i++) {
                                    if (allUserlist.get(i).isRegister()){
                                        finded=true;
                                        curowneremail=allUserlist.get(i).getUserEmail();
                                        break;
                                    }
                                }
                                if(finded){
                                    // Only the first registered member of the server list is
                                    // compared; a different email means the owner changed and sets
                                    // delemail.
                                    for(int j=0;j<list.size();j++){
                                        if(list.get(j).getIsRegister()){
                                            if(!curowneremail.equals(list.get(j).getMemberEmail())){
                                                delemail=true;
                                            }
                                            break;
                                        }

                                    }

                                }


                                // Each server member is converted to a UserSettings and matched
                                // against local users by exact email.
                                for (int i = 0; i < list.size(); i++) {
                                    UserSettings user=DataMapper.memberToCircle(list.get(i));
                                    // Purchase dates that are null, empty or equal to either of
                                    // the two fixed values are not counted as purchases.
                                    if(user.getUserSpareField3()!=null&&!user.getUserSpareField3().equals("")&&(!user.getUserSpareField3().equals("2000-01-01 00:00:00")&&!user.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                                        paiduser.add(user);
                                    }
                                    // Matches the typed email or its lowercase form; the server's
                                    // spelling goes to outputParams.email, and a theme that
                                    // differs from the running one is applied to MyApplication and
                                    // saved in AppPreferences.
                                    if (user.getUserEmail().equals(email)||user.getUserEmail().equals(email.toLowerCase(Locale.ROOT))) {
                                        outputParams.email = user.getUserEmail();
                                        if (MyApplication.whichtheme!=user.getUserTheme()) {
                                            MyApplication.changetheme=true;
                                            MyApplication.whichtheme=user.getUserTheme();
                                            settings.setWhichTheme(user.getUserTheme());
                                        }
                                    }

                                    // If several members are registered, the last one in list
                                    // order ends up as outputParams.user.
                                    if (user.isRegister()) {
                                        outputParams.user = user;
                                    }

                                    UserSettings theUser=null;
                                    // Removing the match keeps the leftover list meaningful and
                                    // stops a second server entry with the same email from
                                    // matching the same local row.
                                    for (int j = 0; j < allUserlist.size(); j++) {
                                        if (allUserlist.get(j).getUserEmail().equals(user.getUserEmail())) {

                                            theUser=allUserlist.get(j);
                                            allUserlist.remove(j);
                                            break;
                                        }
                                    }


                                    if(theUser!=null) {
                                        // A local user whose circle name carries the deleted
                                        // marker is refreshed from the server only when it has no
                                        // pending local change (syncstatus 0); delemail does not
                                        // force an update in this branch.
                                        if(theUser.getCircleName()!=null&&theUser.getCircleName().contains("------UserDelete------")){

                                            if(theUser.getSyncstatus()==0) {
                                                // A non-empty userSpareField2 is an S3 icon key;
                                                // without one, an inline base64 icon in userIcon is
                                                // handled instead and written straight to a file.
                                                if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                    // The server icon key is queued for download when it
                                                    // differs from the local key or the local icon sync
                                                    // flag is not 1. It is not queued while the local
                                                    // row has a pending icon update (iconupdate == 1).
                                                    if ((!user.getUserSpareField2().equals(theUser.getUserSpareField2()) || theUser.getIconsync() != 1) && theUser.getIconupdate() != 1) {
                                                        String iconkey = user.getUserSpareField2();
                                                        // MyApplication.allkeys removes duplicates across
                                                        // users and across calls. A key already in it is
                                                        // skipped completely: no download, no
                                                        // thumbnail and no image save.
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "icon");
                                                        }

                                                    }
                                                }else{
                                                    // Inline icons are deduplicated by the member's
                                                    // email in MyApplication.allkeys, since they have no
                                                    // S3 key to dedupe by.
                                                    if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                        String iconkey = user.getUserEmail();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            // Integer division sets the shrink threshold: base64
                                                            // text of 16,384 characters gives 16 and is
                                                            // re-encoded as a thumbnail, while 16,383 characters
                                                            // give 15 and are saved as they are.
                                                            if(user.getUserIcon().length()/1024>15) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                                user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                                if (thumgbitmp != null) {
                                                                    // The decoded bitmap is recycled once it has been
                                                                    // re-encoded, releasing its pixel memory before the
                                                                    // next member is handled.
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            // Image kind 2 is used for member icons, here and in
                                                            // uploadPending; kind 1 is used for circle
                                                            // background images.
                                                            ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                // userSpareField1 is the background image key,
                                                // handled like the icon key but with a "back" suffix
                                                // and the backsync and backupdate flags.
                                                if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                    if ((!user.getUserSpareField1().equals(theUser.getUserSpareField1()) || theUser.getBacksync() != 1) && theUser.getBackupdate() != 1) {
                                                        String iconkey = user.getUserSpareField1();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "back");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                        String iconkey = user.getCircleID();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            // Background images have a larger threshold: base64
                                                            // text of 103,424 characters or more (101 after
                                                            // dividing by 1024) is re-encoded as a thumbnail.
                                                            if(user.getCircleImg().length()/1024>100) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                                user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                // The server copy, with any shrunk image text,
                                                // replaces the local row for this member.
                                                localDatabase.updateUser(user,false);
                                            }


                                        }else{
                                            // Active local users are refreshed when nothing is
                                            // pending locally, or regardless of pending edits when
                                            // the registered owner changed on the server.
                                            if(theUser.getSyncstatus()==0||delemail){
                                                Log.v("mtest","update user"+user.getUserEmail());


                                                if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                    if ((!user.getUserSpareField2().equals(theUser.getUserSpareField2()) || theUser.getIconsync() != 1) && theUser.getIconupdate() != 1) {
                                                        String iconkey = user.getUserSpareField2();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "icon");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                        String iconkey = user.getUserEmail();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            if(user.getUserIcon().length()/1024>15) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                                user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                    if ((!user.getUserSpareField1().equals(theUser.getUserSpareField1()) || theUser.getBacksync() != 1) && theUser.getBackupdate() != 1) {
                                                        String iconkey = user.getUserSpareField1();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            icondeletekeys.add(iconkey + "back");
                                                        }

                                                    }
                                                }else{
                                                    if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                        String iconkey = user.getCircleID();
                                                        if (!MyApplication.allkeys.contains(iconkey)) {
                                                            MyApplication.allkeys.add(iconkey);
                                                            if(user.getCircleImg().length()/1024>100) {

                                                                Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                                user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                                if (thumgbitmp != null) {
                                                                    thumgbitmp.recycle();
                                                                }
                                                            }
                                                            ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                        }

                                                    }
                                                }
                                                localDatabase.updateUser(user, false);
                                            }
                                        }
                                    }else{

                                        // A user new to this device takes its display color from
                                        // the owner color and is inserted before its images are
                                        // processed.
                                        user.setColorForCurUser(user.getUserownercolor());
                                        localDatabase.insertUser(user);
                                            // A new user has no local image state to compare with,
                                            // so any key is queued unless MyApplication.allkeys
                                            // already holds it.
                                            if(user.getUserSpareField2()!=null&&!user.getUserSpareField2().equals("")){

                                                String iconkey = user.getUserSpareField2();
                                                if (!MyApplication.allkeys.contains(iconkey)) {
                                                    MyApplication.allkeys.add(iconkey);
                                                    icondeletekeys.add(iconkey + "icon");
                                                }

                                            }else{
                                                if(user.getUserIcon()!=null&&!user.getUserIcon().equals("")){
                                                    String iconkey = user.getUserEmail();
                                                    if (!MyApplication.allkeys.contains(iconkey)) {
                                                        MyApplication.allkeys.add(iconkey);
                                                        if(user.getUserIcon().length()/1024>15) {

                                                            Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                                            user.setUserIcon(ImageUtils.encodeBase64Thumbnail(thumgbitmp,false));
                                                            if (thumgbitmp != null) {
                                                                thumgbitmp.recycle();
                                                            }
                                                        }
                                                        ViewFinder.saveImage(2, context, user.getUserIcon(),user.getUserEmail());
                                                    }

                                                }
                                            }
                                            if(user.getUserSpareField1()!=null&&!user.getUserSpareField1().equals("")){
                                                String iconkey = user.getUserSpareField1();
                                                if (!MyApplication.allkeys.contains(iconkey)) {
                                                    MyApplication.allkeys.add(iconkey);
                                                    icondeletekeys.add(iconkey + "back");
                                                }

                                            }else{
                                                if(user.getCircleImg()!=null&&!user.getCircleImg().equals("")){
                                                    String iconkey = user.getCircleID();
                                                    if (!MyApplication.allkeys.contains(iconkey)) {
                                                        MyApplication.allkeys.add(iconkey);
                                                        if(user.getCircleImg().length()/1024>100) {

                                                            Bitmap thumgbitmp = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                                            user.setCircleImg(ImageUtils.encodeBase64Thumbnail(thumgbitmp,true));
                                                            if (thumgbitmp != null) {
                                                                thumgbitmp.recycle();
                                                            }
                                                        }
                                                        ViewFinder.saveImage(1, context, user.getCircleImg(),user.getUserEmail());
                                                    }

                                                }
                                            }


                                        Log.v("mtest","insert user"+user.getUserEmail()+"   "+user.getCircleID());

                                    }


                                }
                                // goldcheck becomes true when the registered user is pro or has an
                                // unexpired purchase; usergetgold and userbuygold hold the local
                                // and the expected isgold values.
                                boolean goldcheck=false;
                                int usergetgold=0;
                                int userbuygold=0;
                                UserSettings buyuser=null;

                                    if(outputParams.user!=null&&outputParams.user.isRegister()) {

                                        // Expiry is judged against the nowMillis argument rather
                                        // than a clock read here, so callers control the reference
                                        // time.
                                        boolean ispaid=PurchaseChecker.isNotExpired(outputParams.user, nowMillis);


                                        buyuser=localDatabase.findUserByEmail(outputParams.user.getUserEmail());
                                        // MyApplication.ispro overrides the purchase check and
                                        // counts as paid.
                                        if(MyApplication.ispro){
                                            goldcheck=true;
                                            userbuygold=1;
                                            MyApplication.isIAB=true;
                                        }else if(!ispaid){
                                            MyApplication.isIAB=false;
                                            goldcheck=false;
                                        }else{
                                            MyApplication.isIAB=true;
                                            userbuygold=1;
                                            goldcheck=true;

                                        }
                                        // isgold is written only when it differs from the expected
                                        // value, so an unchanged state causes no database write.
                                        if(goldcheck&&buyuser!=null){
                                            usergetgold=buyuser.getIsgold();
                                            if(usergetgold!=userbuygold){
                                                localDatabase.updateUserGold(userbuygold,buyuser);
                                            }

                                        }
                                    }
                                // Cleared before the fallback below so it reflects only this
                                // sign-in.
                                MyApplication.havebuyuser=false;

                                boolean hadrenewrequest=false;
                                // Without an active purchase of the registered user, the circle
                                // still counts as paid if the latest purchase date of any member
                                // lies in the future.
                                if(!goldcheck) {
                                    String fomate1 = "yyyy-MM-dd HH:mm:ss";

                                    SimpleDateFormat sdf1 = new SimpleDateFormat(fomate1);
                                    sdf1.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    if (paiduser.size() > 0) {
                                        // Ascending sort by the date text, so the last element
                                        // carries the latest purchase date.
                                        Collections.sort(paiduser, UserSpareField3Comparators.userSpareField3Comparator);
                                        UserSettings theBuyUser=paiduser.get(paiduser.size()-1);
                                        MyApplication.havebuyuser=true;
                                        String laybuy = paiduser.get(paiduser.size() - 1).getUserSpareField3();
                                        Date nowDate = new Date();

                                        try {

                                            // The date is parsed as UTC; a ParseException leaves
                                            // goldcheck false and is only printed.
                                            long myTime1 = (sdf1.parse(laybuy).getTime());


                                            // A future date grants paid status and stores that
                                            // member's email as "buyuseremail", which the removal
                                            // step below compares against.
                                            if (myTime1 > nowMillis) {
                                                goldcheck = true;
                                                MyApplication.isIAB = true;
                                                String packageName = context.getPackageName();
                                                SharedPreferences config = context.getSharedPreferences(packageName
                                                        + "_preferences", context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = config.edit();
                                                editor.putString("buyuseremail",theBuyUser.getUserEmail());
                                                editor.commit();

                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // Exact, case-sensitive comparison with the typed email; a
                                        // match means this user is the latest buyer.
                                        if(theBuyUser.getUserEmail().equals(email)){
                                            hadrenewrequest=true;
                                        }
                                    }
                                    if (buyuser != null) {
                                        usergetgold = buyuser.getIsgold();
                                        // Local isgold follows the final decision. Losing paid
                                        // status also switches off email notification for this
                                        // user and shows the renew prompt when this user was the
                                        // latest buyer.
                                        if (usergetgold != (goldcheck ? 1 : 0)) {


                                            localDatabase.updateUserGold(goldcheck ? 1 : 0, buyuser);

                                            if(!goldcheck){
                                                UserSettings buycircleuser=localDatabase.findUserInCurrentCircle(email);
                                                if(buycircleuser!=null&&buycircleuser.getEmailnotification()==1){
                                                    buycircleuser.setEmailnotification(0);
                                                    localDatabase.saveUser(buycircleuser);
                                                }
                                            }

                                            if(!goldcheck&&hadrenewrequest){
                                                MyApplication.showrenew=true;
                                            }

                                        }
                                    }
                                }



                                // The queued image keys are downloaded once, after every member has
                                // been processed.
                                if (icondeletekeys.size() > 0) {
                                    ViewFinder.downloadFiles(context,icondeletekeys);
                                }
                                // Stale local users are removed only when addTail is false.
                                if(!addTail) {
                                    for (int i = 0; i < allUserlist.size(); i++) {
                                        // When paid status was lost while the owner had been gold,
                                        // a departing user matching "buyuseremail" clears that
                                        // preference, is recorded as quitbuyusername and
                                        // suppresses the renew prompt.
                                        if (!goldcheck&&usergetgold==1) {
                                            SharedPreferences theprefs = context.getSharedPreferences(context.getPackageName()
                                                    + "_preferences", context.MODE_PRIVATE);
                                            String buyemail = theprefs.getString("buyuseremail", "");
                                            if (buyemail.equals(allUserlist.get(i).getUserEmail())) {
                                                SharedPreferences.Editor editor = theprefs.edit();
                                                editor.putString("buyuseremail", "");
                                                editor.commit();
                                                MyApplication.quitbuyusername = allUserlist.get(i).getUserName();
                                                MyApplication.showrenew = false;
                                            }

                                        }

                                        // Every leftover local user is removed from the database,
                                        // buyer or not.
                                        localDatabase.removeUser(allUserlist.get(i).getUserEmail());

                                        Log.v("mtest", "download  user delete" + allUserlist.get(i).getUserID());

                                    }
                                }

                            } catch (Exception e) {

                            }

                            if(!addTail){
                                // A sign-in into a circle other than the one stored on this device
                                // returns no user, so the caller does not switch circles silently.
                                if(!ownCircleId.equals(list.get(0).getMemberFamilyID())){
                                    outputParams.user = null;
                                }
                            }


                            break;

                    }
                }else {
                    // resultcode -1 sets resultCode 1 and sends the request to the DynamoDB
                    // fallback below.
                    outputParams.resultCode=1;
                    isGroup=true;
                }
            }else {
                String errorMessage=mitocItem.errorMessage;
                if(errorMessage!=null&&!errorMessage.equals("")){
                    // A non-empty error message is reported through ViewFinder.reportError
                    // together with the email before falling back.
                    ViewFinder.reportError(0, context, mitocItem.errorMessage, email);
                }
                isGroup=true;
            }
        }else{
            isGroup = true;
        }

        if (isGroup) {
            // Fallback path: one client and mapper are passed on so the member lookup and the
            // following member merge share them.
            AmazonDynamoDBClient dbClient = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(dbClient);
            loadMemberByEmail(context, email, mapper, outputParams, dbClient, nowMillis, addTail);
        }
    }


    /**
     * Replaces the users field with the circle's local rows; every matching pass needs a fresh
     * load, because matching removes entries.
     */
    public final void loadAllUsers(String familyId) {
        users = localDatabase.getUsers(familyId);
        for (int i = 0; i < users.size(); i++) {
            // Logged per user: email, icon sync flag and background sync flag.
            Log.v("mtest","download alluser    "+users.get(i).getUserEmail()+"    "+users.get(i).getIconsync()+"   "+users.get(i).getBacksync());
        }
    }


    public final void loadRecipes(String familyId) {
        SQLiteDatabase db = localDatabase.database;
        String whereClause = "circleID = ?";
        // The circle ID is bound through "?" rather than pasted into the SQL text; rows come back
        // newest first by createTime.
        Cursor cursor = db.query("recipe", null,
                whereClause, new String[]{familyId}, null, null, "createTime desc");
        calendarRecords = DataMapper.cursorToRecipes(cursor);

    }



    public final void loadComments(String orderId) {
        SQLiteDatabase db = localDatabase.database;
        String argValue = "memoID = ? and commentIsDeleted=0";
        // Only comments with commentIsDeleted 0 are loaded, so mergeComment treats locally deleted
        // comments as not stored.
        Cursor cursor = db.query("comments", null,
                argValue, new String[]{orderId}, null, null, null);
        circles = DataMapper.cursorToCommentList(cursor);

    }


    /**
     * Asks the server for the latest Android version and sets operationResult.visible when it is
     * newer than the installed versionName, unless the "showversion" preference already holds that
     * version.
     */
    public final void checkAppVersion(Context context, SyncState operationResult) {



        boolean hasupdatecontent=false;
        String url="https://sync.example/appversion";
        String value="platform="+"Android";
        SettingItem mitocItem=ApiClient.postJson(url,value);
        // key carries the response body; a failed request leaves version1 null and visible false.
        String jsonstr=mitocItem.key;


        String version1=null;
        if (mitocItem.enabled){
            JSONObject jsonObject = JSON.parseObject(jsonstr);
            Object version= jsonObject.get("version");
            if (version!=null){
                version1 = (String) version;
            }
        }
        // A version equal to the "showversion" preference counts as already handled, so no update
        // is reported for it again.
        if(version1!=null&&!version1.equals("")&&!version1.equals(settings.prefs.getString("showversion",""))) {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName=packageInfo.versionName;
            // Parts are compared as integers from the left, which ranks 3.10 above 3.9 where a
            // string comparison would not. Example: server 3.10.0 against local 3.9.5 gives a
            // first-part difference of 0 and a second-part difference of 1, so an update is
            // reported.
            String[] goalSplit=version1.split("\\.");
            String[] localSplit=versionName.split("\\.");
            if(goalSplit.length>0&&localSplit.length>0){
                // A part that is not a plain integer makes Integer.parseInt throw, and nothing in
                // this method catches it.
                int subversion=Integer.parseInt(goalSplit[0])-Integer.parseInt(localSplit[0]);
                if(subversion>0){
                    hasupdatecontent=true;
                }else{
                    // A lower server part ends the comparison with no update; only equal parts
                    // move on to the next position.
                    if(subversion<0){

                    }else{
                        if(goalSplit.length>1&&localSplit.length>1) {
                            int subversion1 = Integer.parseInt(goalSplit[1]) - Integer.parseInt(localSplit[1]);

                            if (subversion1 > 0) {
                                hasupdatecontent = true;
                            } else {
                                if (subversion1 < 0) {

                                } else {
                                    // At most three parts are compared; when either side has fewer
                                    // parts, equal leading parts mean no update.
                                    if(goalSplit.length>2&&localSplit.length>2){
                                        int subversion2=Integer.parseInt(goalSplit[2])-Integer.parseInt(localSplit[2]);

                                        if(subversion2>0){
                                            hasupdatecontent=true;
                                        }
                                    }

                                }

                            }
                        }
                    }

                }

            }
        }


        // latestVersion is set even when no update is reported, and it stays null after a failed
        // request.
        operationResult.visible=hasupdatecontent;
        operationResult.latestVersion=version1;


    }



    /**
     * Pulls every FamilyAllData change of the circle named by email since that key's stored
     * "alldata" timestamp, merges it, and forces the widget refresh.
     */
    public final void syncData(Context context, String email, long currentTime) {
        AmazonDynamoDBClient dbClient = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(dbClient);
        SharedPreferences preferences = StringUtils2.getPrefs(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);

        // The default "0" makes the first call read every record, since the query asks for update
        // times greater than "0".
        String thetag=preferences.getString(email+"alldata", "0");

        // The editor receives the new timestamp only after a successful merge; no SyncState is
        // passed, so failures are not reported.
        pullAllData(email, mapper, dbClient, thetag, currentTime, preferences.edit(), true, null);
    }

    // Uploading records and tokens, handling subscriptions and activities, and merging pending
    // changes.

    public ArrayList<ActionRecord> calendars;

    // ─── Role: Membership refresh ──────────────────────────────────────────────
    // Fetches all FamilyMember records of a family, collects those with an expiration
    // date, and computes IAB shared-purchase state.
    public final void refreshMembership(Context ctx,
                                        String familyId,
                                        SyncState result,
                                        long currentMs) {
        // Members with a real purchase date, consulted when the registered user has no active
        // purchase of their own.
        ArrayList<UserSettings> validExpirations = new ArrayList<>();
        FamilyDataStore db = localDatabase;
        BillingAwsLogger provider = clientProvider;
        try {
            ArrayList<FamilyMember> familyMembers = new ArrayList<>();
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            // The GetFamilyUsers index is keyed by memberFamilyID, so this condition lists all
            // members of the family.
            Condition indexCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            Map<String, AttributeValue> lastKey = null;
            // Paging: the first request has no start key, each later one starts after the previous
            // page, and a null LastEvaluatedKey ends the loop.
            do {
                QueryRequest req = new QueryRequest();
                req.setExclusiveStartKey(lastKey);
                req.setTableName("FamilyMember");
                req.setIndexName("GetFamilyUsers");
                req.addKeyConditionsEntry("memberFamilyID", indexCondition);
                QueryResult res = dynamo.query(req);
                lastKey = res.getLastEvaluatedKey();
                familyMembers.addAll(dynamoMapper.marshallIntoObjects(FamilyMember.class, res.getItems()));
            } while (lastKey != null);
            for (FamilyMember fm : familyMembers) {
                UserSettings cfu = DataMapper.memberToCircle(fm);
                if (cfu.getUserSpareField3() != null &&
                        !cfu.getUserSpareField3().equals("") &&
                        !cfu.getUserSpareField3().equals("2000-01-01 00:00:00") &&
                        !cfu.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                    validExpirations.add(cfu);
                }
                // result.user ends as the last registered member in list order; with nobody
                // registered it keeps whatever value the caller put there.
                if (cfu.isRegister()) {
                    result.user = cfu;
                }
            }

            boolean isIAB = false;
            UserSettings registeredUser = result.user;
            if (registeredUser != null && registeredUser.isRegister()) {
                isIAB = PurchaseChecker.isNotExpired(registeredUser, currentMs);
                UserSettings localuser = db.findUserByEmail(registeredUser.getUserEmail());
                if (MyApplication.ispro) {
                    MyApplication.isIAB = true;
                    isIAB = true;
                } else if (!isIAB) {
                    MyApplication.isIAB = false;
                } else {
                    MyApplication.isIAB = true;
                    isIAB = true;
                }
                // This step only upgrades: a local isgold of 0 becomes 1, while an expired
                // purchase does not reset it to 0 here.
                if (isIAB && localuser != null &&
                        localuser.getIsgold() != (isIAB ? 1 : 0)) {
                    db.updateUserGold(isIAB ? 1 : 0, localuser);
                }
            }

            // Fallback when the registered user is not paid: the member with the latest purchase
            // date decides.
            if (!isIAB) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (validExpirations.size() > 0) {
                    // Sorted by the date text, so the last element has the latest purchase date.
                    Collections.sort(validExpirations, spareField3Comparator);
                    UserSettings cfu = validExpirations.get(validExpirations.size() - 1);
                    String exp = cfu.getUserSpareField3();
                    Date date = new Date();
                    try {
                        Date datesr = simpleDateFormat.parse(exp);
                        // Compared as UTC milliseconds with currentMs; a future date sets isIAB
                        // and stores that member as "buyuseremail".
                        if (datesr.getTime() > currentMs) {
                            MyApplication.isIAB = true;
                            SharedPreferences prefs = ctx.getSharedPreferences(
                                    ctx.getPackageName() + "_preferences",
                                    Context.MODE_PRIVATE);
                            prefs.edit().putString("buyuseremail", cfu.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
            // resultCode 1 marks a failure in this method, unlike markDone, where 1 means success.
            result.resultCode = 1;
        } catch (Exception e) {
            result.resultCode = 1;
        }
    }

    // ─── Role: Individual item uploaders ──────────────────────────────────────

    public final void uploadAllData(FamilyAllData datas, long time, SyncState result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            // The upload time is stamped on the record before saving, and the same time marks the
            // local anniversary row afterwards.
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
            // Runs only after a successful save; if save throws, the local row keeps its pending
            // flag and uploadPending selects it again.
            localDatabase.markAnniversaryUpdated(time, datas.getDataID());
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Event insert / push ─────────────────────────────────────────────

    // Saves a newly created event to DynamoDB and marks it done.
    public final void insertEventData(FamilyAllData datas, long time, SyncState result) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Log.e("mtest", "Inserting event");
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            // A formatted time of "0.000" is not saved, so the event is neither uploaded nor
            // marked and stays pending locally.
            if (!datas.getDataUpdateTime().equals("0.000")) {
                mapper.save(datas);
                markDone(result);
                // Clears the local pending state with the same time that was stamped on the cloud
                // record.
                localDatabase.resetEventSync(time, datas.getDataID());
            }
            Log.e("mtest", "event inserted");
        } catch (AmazonServiceException ex) {
            Log.e("mtest", "Error inserting event");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // Saves a modified event to DynamoDB without post-save bookkeeping.
    public final void pushEventData(FamilyAllData datas, long time) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Log.e("mtest", "Inserting event");
            // Same "0.000" guard as insertEventData, but no local row is updated and no result is
            // reported, so the caller must track the event's sync state itself.
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            if (!datas.getDataUpdateTime().equals("0.000")) {
                mapper.save(datas);
            }
        } catch (AmazonServiceException ex) {
            Log.e("mtest", "Error inserting event");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            Log.e("mtest", "Error inserting event" + e.toString());
        }
    }

    // ─── Role: Other-table uploader ────────────────────────────────────────────

    public final void uploadOtherTables(FamilyOtherTable mFamilyOtherTable,
                                        ArrayList listfamilyopenrecipe,
                                        long time, boolean isfamily, SyncState result) {

        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            FamilyDataStore db = localDatabase;
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            // With isfamily, a batch of shared rows is uploaded, skipping rows already in the
            // cloud; without it, only mFamilyOtherTable is uploaded and the batch list is ignored.
            if (isfamily) {
                // Fetch the family's type-2 rows already in the cloud.
                if (listfamilyopenrecipe.size() > 0) {
                    // The family ID of the first row is used for the query, so every row in the
                    // batch is expected to belong to that family.
                    Condition condition1 = new Condition()
                            .withComparisonOperator(ComparisonOperator.EQ)
                            .withAttributeValueList(new AttributeValue().withS(
                                    ((FamilyOtherTable) listfamilyopenrecipe.get(0)).getFc_famliyId()));
                    ArrayList<FamilyOtherTable> listfamily = new ArrayList<>();
                    Map<String, AttributeValue> lastKey = null;
                    do {
                        QueryRequest req = new QueryRequest();
                        req.setTableName("FamilyOtherTable");
                        req.setIndexName("fetchNewData-index");
                        req.addKeyConditionsEntry("fc_famliyId", condition1);
                        req.setExclusiveStartKey(lastKey);
                        Condition condition31 = new Condition()
                                .withComparisonOperator(ComparisonOperator.GT)
                                .withAttributeValueList(new AttributeValue().withS("0"));
                        // The range condition "greater than "0"" on the update time makes the
                        // index return every row of the family.
                        req.addKeyConditionsEntry("fc_dataUpdateTime", condition31);
                        Condition conditionc23 = new Condition()
                                .withComparisonOperator(ComparisonOperator.EQ)
                                .withAttributeValueList(new AttributeValue().withS("2"));
                        // The fc_type filter is applied after DynamoDB reads each page, so a page
                        // can come back empty while more pages remain; the loop continues until
                        // LastEvaluatedKey is null.
                        req.addQueryFilterEntry("fc_type", conditionc23);
                        QueryResult res = dynamo.query(req);
                        lastKey = res.getLastEvaluatedKey();
                        List<FamilyOtherTable> result1 = dynamoMapper
                                .marshallIntoObjects(FamilyOtherTable.class, res.getItems());
                        if (result1.size() > 0) {
                            listfamily.addAll(result1);
                        }
                    } while (lastKey != null);

                    if (listfamily.size() > 0) {
                        // Rows are matched by fc_dataId in a nested scan, costing local rows times
                        // cloud rows comparisons.
                        for (FamilyOtherTable mfamilyOpenRecipe : (ArrayList<FamilyOtherTable>) listfamilyopenrecipe) {
                            boolean isfound = false;
                            for (FamilyOtherTable cfamilyRecipe : listfamily) {
                                if (mfamilyOpenRecipe.getFc_dataId()
                                        .equals(cfamilyRecipe.getFc_dataId())) {
                                    isfound = true;
                                    break;
                                }
                            }
                            if (isfound) {
                                // Row already in the cloud — mark it synced with its own time.
                                String mrowid = mfamilyOpenRecipe.getFc_dataId();
                                // The stored update time is a decimal number of seconds;
                                // multiplying by 1000 and truncating gives milliseconds, so "12.5"
                                // becomes 12500.
                                long mut = (long) (Double.parseDouble(mfamilyOpenRecipe.getFc_dataUpdateTime()) * 1000);
                                db.updateTripSyncTime(mut, mrowid);

                            } else {
                                // Row not in the cloud yet — upload it, then mark as synced.
                                mfamilyOpenRecipe.setFc_dataUpdateTime(
                                        DateTimeUtils.formatTime(time));
                                // Each save is followed at once by its local sync mark, so a
                                // failure part-way leaves earlier rows marked and later rows
                                // pending.
                                dynamoMapper.save(mfamilyOpenRecipe);

                                db.updateTripSyncTime(time, mfamilyOpenRecipe.getFc_dataId());
                            }
                        }
                    } else {
                        // No cloud entries — upload all given rows.
                        for (FamilyOtherTable mfamilyOpenRecipe : (ArrayList<FamilyOtherTable>) listfamilyopenrecipe) {
                            mfamilyOpenRecipe.setFc_dataUpdateTime(DateTimeUtils.formatTime(time));
                            dynamoMapper.save(mfamilyOpenRecipe);

                            db.updateTripSyncTime(time, mfamilyOpenRecipe.getFc_dataId());
                        }
                    }
                }
            }
            // Single-row path; markDone runs only here, so the batch path never reports success
            // through result.
            if (!isfamily) {
                if (mFamilyOtherTable != null) {
                    mFamilyOtherTable.setFc_dataUpdateTime(DateTimeUtils.formatTime(time));
                    dynamoMapper.save(mFamilyOtherTable);
                    markDone(result);
                    db.updateTripSyncTime(time, mFamilyOtherTable.getFc_dataId());
                }
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Task/Note uploader ──────────────────────────────────────────────

    public final void uploadTaskAndNote(FamilyAllData data,
                                        FamilyDataStore db,
                                        long time,
                                        boolean isFamily,
                                        SyncState result) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            // For the fixed data ID, isFamily means "upload only if the cloud has no copy". For
            // any other ID, isFamily set means nothing is uploaded at all.
            if (data.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C") && isFamily) {
                Condition eqCircle = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(data.getDataFamilyID()));
                isFamily = false;
                Condition eqTrip = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(
                                "BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C"));
                QueryRequest inspect = new QueryRequest();
                inspect.setTableName("FamilyAllData");
                // Both table keys are given, so the query finds at most the one record with this
                // family and ID.
                inspect.addKeyConditionsEntry("dataFamilyID", eqCircle);
                inspect.addKeyConditionsEntry("dataID", eqTrip);
                QueryResult res = ddb.query(inspect);
                List<FamilyAllData> existingTrips = mapper.marshallIntoObjects(
                        FamilyAllData.class, res.getItems());
                // When the cloud already has the record, a type 0 row is marked synced with its
                // own update time, and isFamily is set back to true so the upload below is
                // skipped.
                if (existingTrips != null && existingTrips.size() > 0) {
                    if (data.getDataType() == 0) {
                        String rowid = data.getDataID();
                        // Decimal seconds to milliseconds, as in uploadOtherTables; for example
                        // "7.25" becomes 7250.
                        long orignalupdate = (long) (Double.parseDouble(data.getDataUpdateTime()) * 1000);
                        db.updateListSyncTime(orignalupdate, rowid, data.getDataFamilyID());
                    }
                    isFamily = true;
                }
            }
            if (!isFamily) {
                // The local row is marked with the time read back from the formatted string, so
                // the local and cloud copies hold the same value.
                data.setDataUpdateTime(DateTimeUtils.formatTime(time));
                mapper.save(data);
                markDone(result);

                // Type 0 rows are tasks (mergeChanges stores type 0 as TaskDao); every other type
                // sent here is marked through markNoteUpdated.
                if (data.getDataType() == 0) {
                    String rowid = data.getDataID();
                    long orignalupdate = (long) (Double.parseDouble(data.getDataUpdateTime()) * 1000);
                    db.updateListSyncTime(orignalupdate, rowid, data.getDataFamilyID());
                    Log.v("mtest", "insert list" + data.getDataTitle());
                } else {
                    String noteId = data.getDataID();
                    long orignalupdate = (long) (Double.parseDouble(data.getDataUpdateTime()) * 1000);
                    db.markNoteUpdated(noteId, orignalupdate);
                }
            }
        } catch (AmazonServiceException ex) {
            Log.e("mtest", "Error inserting taskandnote");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Member sync ────────────────────────────────────────────────────

    public final boolean syncMember(FamilyMember cfm, long time, boolean nosync) {
        // Returns false only when an exception occurred; a deliberately skipped save still returns
        // true.
        boolean result = true;
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            Condition condition1 = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cfm.getMemberEmail()));
            QueryRequest newQueryRequest = new QueryRequest();
            newQueryRequest.setTableName("FamilyMember");
            // memberEmail is the table's hash key, so at most one record is expected for the
            // email.
            newQueryRequest.addKeyConditionsEntry("memberEmail", condition1);
            QueryResult res = dynamo.query(newQueryRequest);
            List<FamilyMember> result1 = dynamoMapper.marshallIntoObjects(FamilyMember.class,
                    res.getItems());
            boolean shouldSave = true;
            if (result1.size() == 1) {
                // A cloud record marked deleted is not revived when nosync is true; otherwise its
                // purchase date is copied onto cfm so the upload cannot overwrite it.
                if (result1.get(0).getMemberFamilyName() != null &&
                        result1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    if (nosync) {
                        shouldSave = false;
                    } else {
                        cfm.setUserSpareField3(result1.get(0).getUserSpareField3());
                    }
                } else {
                    // For an active cloud record, family name, registration and password stay as
                    // the cloud has them; every other field of cfm overwrites the record.
                    FamilyMember dfm = result1.get(0);
                    cfm.setMemberFamilyName(dfm.getMemberFamilyName());
                    cfm.setIsRegister(dfm.getIsRegister());
                    cfm.setMemberPwd(dfm.getMemberPwd());
                }
            }
            // With zero or several cloud records, cfm is saved exactly as given.
            if (shouldSave) {
                dynamoMapper.save(cfm);
                localDatabase.markUserSynced(time, cfm.getMemberEmail());
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    // ─── Role: Activity uploader ──────────────────────────────────────────────

    public final void uploadActivity(String email, ActionRecord action) {
        FamilyDataStore db = localDatabase;
        // A time of 0 stops the upload before anything is touched, so the action stays pending for
        // the next run.
        long time = DateTimeUtils.currentTime();
        if (time == 0) return;
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            FamilyActivitys fc = DataMapper.activityToFamily(action);
            fc.setUpdateTime(DateTimeUtils.formatTime(time));

            // The local copy decides: only an action still flagged syncstatus 1 is uploaded. An
            // empty lookup makes get(0) throw, which the catch below swallows.
            ArrayList<ActionRecord> actions = db.findActionsByRowId(action.id, email);
            if (actions.get(0).syncstatus == 1) {
                mapper.save(fc);
                db.markActionPending(action.id, time);
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Typed data uploader (birthday / contact) ──────────────────────

    public final void uploadDataByType(
            FamilyAllData datas,
            long time, SyncState result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            FamilyDataStore db = localDatabase;
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
            // Type 3 is a birthday; every other type sent here is marked as a contact
            // (mergeChanges reads types 4 and 5 as contacts).
            if (datas.getDataType() == 3) {
                db.markBirthdaySynced(time, datas.getDataID());
            } else {
                db.markContactSynced(time, datas.getDataID());
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Comment uploader ───────────────────────────────────────────────

    public final void uploadComment(CommentRecord uploadRecord) {
        FamilyDataStore db = localDatabase;
        BillingAwsLogger provider = clientProvider;
        long time = DateTimeUtils.currentTime();
        if (time == 0) return;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            FamilyComments fc = DataMapper.commentToModel(uploadRecord);
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            fc.setCommentSyncDate(DateTimeUtils.formatTime(time));

            dynamoMapper.save(fc);

            // Status 0 marks the comment synced with this time. A service error below sets status
            // 2, which uploadPending selects again; other exceptions leave the status unchanged.
            db.updateCommentSyncStatus(0, time, fc.getCommentID());

        } catch (AmazonServiceException e) {
            Log.v("mtest", "uploadimage111");
            db.updateCommentSyncStatus(2, time, uploadRecord.commentID);
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Token uploader ─────────────────────────────────────────────────

    public final void uploadToken(FamilyToken ftoken) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            // The token is saved without a timestamp; markTokenPending updates its local row only
            // after the save succeeds.
            mapper.save(ftoken);
            localDatabase.markTokenPending(ftoken);
        } catch (AmazonServiceException ex) {
            Log.e("mtest", "Error inserting token");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    public final void uploadSubscription(FamilySubscription subscription, UserSettings currentControllingUser) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        FamilyDataStore db = localDatabase;
        // && binds tighter than ||, so a subscription is saved directly when it has a non-empty
        // expiration date or is lifetime; otherwise the store is asked first.
        if (subscription.getExpirationDate() != null &&
                !subscription.getExpirationDate().equals("") ||
                subscription.isIslifetime() == 1) {
            try {
                mapper.save(subscription);
                db.resetSubscriptionSync(subscription.getMemberEmail());
            } catch (Exception e) {
            }
        } else {
            // A return of 1 means the check found an update; the code then reads getExpirationDate
            // from the same object, relying on the call having filled it.
            boolean isUpdate = SyncManager.checkSubscription(subscription) == 1;
            if (isUpdate) {
                if (currentControllingUser != null) {
                    // The controlling member gets the new expiration as its purchase date and
                    // syncstatus 1, so uploadPending later pushes it to FamilyMember through
                    // syncMember.
                    currentControllingUser.setUserSpareField3(subscription.getExpirationDate());
                    currentControllingUser.setSyncstatus(1);
                    db.updateUser(currentControllingUser, true);

                } else {
                    UserSettings currentuser = db.findUserInCurrentCircle(
                            subscription.getMemberEmail());
                    if (currentuser != null) {
                        currentuser.setUserSpareField3(subscription.getExpirationDate());
                        currentuser.setSyncstatus(1);
                        db.updateUser(currentuser, true);
                    }
                }

                // On a failed save the subscription is still written locally, so the checked data
                // is kept on the device.
                try {
                    mapper.save(subscription);
                    db.updateSubscription(subscription);
                    db.resetSubscriptionSync(subscription.getMemberEmail());
                } catch (Exception e) {
                    Log.v("mtest", "tttest111" + e.toString() + subscription
                            .getMemberEmail());
                    db.updateSubscription(subscription);
                }
            }
        }
    }

    public final void uploadFamilyData(FamilyAllData datas, long time, SyncState result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDBClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
            // Runs only after a successful save; a failure leaves the recipe pending for the next
            // upload.
            localDatabase.updateRecipeTime(time, datas.getDataID());

        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
        return;
    }

    // ─── Role: Pending activity processor ─────────────────────────────────────
    // Filters and stores the deduplicated new activities.
    public final void processPendingActivities(String email,
                                               ArrayList<FamilyActivitys> listFamily,
                                               UserSettings owner,
                                               String myEmail,
                                               long currentms,
                                               SharedPreferences.Editor editor) {
        if (listFamily.size() > 0) {
            FamilyDataStore db = localDatabase;
            // The email parameter is used as the circle key here; pullActivities passes the family
            // ID for it.
            calendars = db.findActionsByCircle(email);
            for (FamilyActivitys family : listFamily) {
                ActionRecord actionRecord = null;
                for (int j = 0; j < calendars.size(); j++) {
                    // Matching relies on ActionRecord.equals accepting a FamilyActivitys argument.
                    if (calendars.get(j).equals(family)) {
                        actionRecord = calendars.get(j);
                        break;
                    }
                }
                if (actionRecord == null) {
                    ActionRecord action = DataMapper.activityToModel(family);
                    // Edit types 16 to 18 are shown to an unregistered viewer only if myEmail
                    // appears in the space-separated shareUserIDs; a registered viewer gets all of
                    // them.
                    if (action.editType <= 18 && action.editType >= 16) {
                        if (!owner.isRegister()) {
                            if (action.shareUserIDs != null) {
                                String[] members = action.shareUserIDs.split(" ");
                                boolean isInvolved = false;
                                for (int k = 0; k < members.length; k++) {
                                    if (members[k].equals(myEmail)) {
                                        isInvolved = true;
                                        break;
                                    }
                                }
                                if (!isInvolved) {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        }
                    }

                    // Activities made by myEmail itself are not stored again.
                    if (action.editUserID.equals(myEmail)) {
                    } else {
                        // Activities dated after currentms are skipped for now, and edit types
                        // above 24 are dropped except 31, 32 and 33; for example 20 and 31 are
                        // kept while 25 is dropped.
                        if (action.editDateTime <= currentms) {
                            if (action.editType > 24 && action.editType != 31 && action.editType != 32 &&
                                    action.editType != 33) {
                                continue;
                            }
                            // Stored with syncstatus 2, and the preference key circle plus
                            // "showaction" is set to true and committed for each stored activity.
                            action.syncstatus = 2;
                            db.insertAction(action, false);
                            editor.putBoolean(
                                    email + "showaction", true);
                            editor.commit();
                        }
                    }
                }
            }
            // needrefresh is set whenever the list was non-empty, even if every activity was
            // skipped.
            MyApplication.needrefresh = true;
        }
    }

    /**
     * Local tasks of the circle cached by mergeChanges; matches are removed.
     */
    public ArrayList<TaskDao> pendingRecords;
    /**
     * Local comments of the circle cached by mergeChanges; matches are removed.
     */
    public ArrayList<CommentRecord> commentRecords;

    /**
     * Applies each downloaded record to the local store for one family. A record that is not
     * stored locally and not marked deleted is inserted. A stored record marked deleted is
     * removed, and a stored record with a strictly newer timestamp replaces the local row. A
     * deletion for a record that was never stored locally, or that is deleted here, is ignored.
     */
    public final void mergeChanges(String familyId, ArrayList<FamilyAllData> dataList, boolean forceRefresh) {
        Context context = this.context;
        SharedPreferences sharedPreferences = StringUtils2.getPreferences(context.getPackageName(), "_preferences", context, Context.MODE_PRIVATE);
        // A "comments" timestamp of "0" means the circle's comments were never synced; then new
        // comments are stored without the participant status 3.
        String commentsSetting = sharedPreferences.getString(familyId + "comments", "0");
        // The stored "userID" preference, compared with note creators and commenters by
        // isNoteParticipant.
        String userId = sharedPreferences.getString("userID", "");
        FamilyDataStore familyDataStore = this.localDatabase;
        // Local rows are read once, before the loop. Matches are looked up in these lists rather
        // than in the database, so rows written during this call are not seen again. Rows deleted
        // here are read too, so that an older server copy does not come back over the deletion.
        this.contacts = familyDataStore.queryContacts(familyId);
        this.birthdays = familyDataStore.queryBirthdays(familyId);
        this.pendingRecords = familyDataStore.queryTasks(familyId);
        this.notes = familyDataStore.queryNotes(familyId);
        this.events = familyDataStore.queryAnniversaries(familyId);
        this.calendarItems = familyDataStore.queryEvents(familyId);
        loadRecipes(familyId);
        this.commentRecords = familyDataStore.getComments(familyId);
        boolean commentsDefault = commentsSetting.equals("0");
        Iterator<FamilyAllData> it = dataList.iterator();
        // set when a task, note, event or anniversary was written, so the widgets get refreshed
        boolean changed = false;
        int count = 0;
        while (it.hasNext()) {
            FamilyAllData next = it.next();
            count++;
            Log.v("mtest", "aaaaaaaassss  " + next.getDataType() + "  " + count);
            // A record without a deleted flag counts as not deleted (events set it below).
            if (next.isDataHasDeleted() == null && next.getDataType() != 2) {
                next.setDataHasDeleted(Boolean.FALSE);
            }
            // Record types: 0 task, 1 note, 2 calendar event, 3 birthday, 4 and 5 contact, 6
            // anniversary, 7 recipe, 8 comment; any other type falls through and is ignored.
            if (next.getDataType() != 0) {
                if (next.getDataType() != 1) {
                    if (next.getDataType() != 2) {
                        if (next.getDataType() != 3) {
                            if (next.getDataType() == 4 || next.getDataType() == 5) {
                                com.obrevio.melleria.dao.Contact contact = null;
                                for (int i = 0; i < this.contacts.size(); i++) {
                                    // A match needs the same ID and not both sides deleted, so a
                                    // remote deletion of a contact already deleted here finds no
                                    // match and, being deleted, is not inserted either.
                                    if (this.contacts.get(i).contactID.equals(next.getDataID()) && !(this.contacts.get(i).isDelete == 1 && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                                        contact = this.contacts.get(i);
                                        // Removing the match means a second non-deleted record
                                        // with the same ID in this batch finds no match and is
                                        // inserted.
                                        this.contacts.remove(i);
                                        break;
                                    }
                                }
                                if (contact != null) {
                                    if (next.isDataHasDeleted()) {
                                        // Contacts are removed with a direct SQL delete by
                                        // contactID, without going through a store method.
                                        familyDataStore.db.delete("contact", "contactID=?", new String[]{next.getDataID()});
                                    } else {
                                        com.obrevio.melleria.dao.Contact updated = DataMapper.dataToContact(next);
                                        // Strictly newer wins: equal lastUpdateTime values leave
                                        // the local contact as it is.
                                        if (updated.lastUpdateTime > contact.lastUpdateTime) {
                                            familyDataStore.updateContact(updated, false);
                                        }
                                    }
                                } else if (!next.isDataHasDeleted()) {
                                    familyDataStore.insertContact(DataMapper.dataToContact(next), false);
                                }
                            } else if (next.getDataType() != 6) {
                                if (next.getDataType() == 7) {
                                    // Type 7 records are merged against calendarRecords, which
                                    // loadRecipes above filled for this family.
                                    syncCalendarRecord(next);
                                } else if (next.getDataType() == 8) {
                                    CommentRecord commentRecord = null;
                                    for (int i = 0; i < this.commentRecords.size(); i++) {
                                        if (this.commentRecords.get(i).commentID.equals(next.getDataID()) && !(this.commentRecords.get(i).commentIsDeleted == 1 && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                                            commentRecord = this.commentRecords.get(i);
                                            this.commentRecords.remove(i);
                                            break;
                                        }
                                    }
                                    if (commentRecord != null) {
                                        if (next.isDataHasDeleted()) {
                                            familyDataStore.deleteComment(next.getDataID());
                                            // Comment changes set needrefresh but not changed, so
                                            // on their own they do not trigger the widget
                                            // broadcast.
                                            MyApplication.needrefresh = true;
                                        } else {
                                            com.obrevio.melleria.dao.CommentRecord updated = DataMapper.dataToComment(next);
                                            if (updated.commentSyncDate > commentRecord.commentSyncDate) {
                                                familyDataStore.updateComment(updated);
                                                MyApplication.needrefresh = true;
                                            }
                                        }
                                    } else if (!next.isDataHasDeleted()) {
                                        com.obrevio.melleria.dao.CommentRecord added = DataMapper.dataToComment(next);
                                        // In a circle whose comments were synced before, a new
                                        // comment on a note the user created or commented on gets
                                        // syncstatus 3.
                                        if (!commentsDefault && isNoteParticipant(added.memoID, added.commentFamilyID, userId)) {
                                            added.syncstatus = 3;
                                        }
                                        familyDataStore.insertComment(added, false, null);
                                        MyApplication.needrefresh = true;
                                    }
                                }
                            } else {
                                com.obrevio.melleria.dao.EventRecord eventRecord = null;
                                for (int i = 0; i < this.events.size(); i++) {
                                    // Anniversaries are not removed from the cache on a match, so
                                    // a second record with the same ID compares against the same
                                    // old local row.
                                    if (this.events.get(i).getDataID().equals(next.getDataID()) && !(this.events.get(i).getIsdelete() == 1 && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                                        eventRecord = this.events.get(i);
                                        break;
                                    }
                                }
                                if (eventRecord != null) {
                                    if (next.isDataHasDeleted()) {
                                        familyDataStore.db.delete("anniversary", "dataID=?", new String[]{next.getDataID()});
                                        MyApplication.optimizeactivty = true;
                                        // Anniversary deletes, updates and inserts set
                                        // optimizeactivty and changed, so they do trigger the
                                        // widget broadcast.
                                        changed = true;
                                    } else {
                                        com.obrevio.melleria.dao.EventRecord updated = DataMapper.dataToSchedule(next);
                                        if (updated.getLastupdatetime() > eventRecord.getLastupdatetime()) {
                                            familyDataStore.updateAnniversary(updated, false, null, null);
                                            MyApplication.optimizeactivty = true;
                                            changed = true;
                                        }
                                    }
                                } else if (!next.isDataHasDeleted()) {
                                    familyDataStore.insertAnniversary(DataMapper.dataToSchedule(next), false, null, null);
                                    MyApplication.optimizeactivty = true;
                                    changed = true;
                                }
                            }
                        } else {
                            com.obrevio.melleria.dao.BirthdayRecord birthdayRecord = null;
                            for (int i = 0; i < this.birthdays.size(); i++) {
                                if (this.birthdays.get(i).getBirthdayID().equals(next.getDataID()) && !(this.birthdays.get(i).getIsDelete() == 1 && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                                    birthdayRecord = this.birthdays.get(i);
                                    this.birthdays.remove(i);
                                    break;
                                }
                            }
                            if (birthdayRecord != null) {
                                if (next.isDataHasDeleted()) {
                                    // Birthday changes set optimizeactivty but not changed, so
                                    // they alone do not trigger the widget broadcast.
                                    familyDataStore.db.delete("birthday", "birthdayID=?", new String[]{birthdayRecord.getBirthdayID()});
                                    MyApplication.optimizeactivty = true;
                                } else {
                                    com.obrevio.melleria.dao.BirthdayRecord updated = DataMapper.dataToBirthday(next);
                                    if (updated.getLastUpdateTime() > birthdayRecord.getLastUpdateTime()) {
                                        familyDataStore.updateBirthday(updated, false, null, null);
                                        MyApplication.optimizeactivty = true;
                                    }
                                }
                            } else if (!next.isDataHasDeleted()) {
                                familyDataStore.insertBirthday(DataMapper.dataToBirthday(next), false, null, null);
                                MyApplication.optimizeactivty = true;
                            }
                        }
                    } else if (next.getEvEndTime() != null && next.getEvStartTime() != null) {
                        CalendarItem calendarItem = null;
                        for (int i = 0; i < this.calendarItems.size(); i++) {
                            // Events are matched by ID alone, and this branch deletes no row: a
                            // remote event flagged deleted is written through dataToEvent like any
                            // other change.
                            if (this.calendarItems.get(i).getEventID().equals(next.getDataID())) {
                                calendarItem = this.calendarItems.get(i);
                                this.calendarItems.remove(i);
                                break;
                            }
                        }
                        if (calendarItem != null) {
                            // A missing deleted flag is set to false before conversion, which also
                            // sets optimizeactivty and isupdatesubscribelink.
                            if (next.isDataHasDeleted() == null) {
                                next.setDataHasDeleted(Boolean.FALSE);
                                MyApplication.optimizeactivty = true;
                                MyApplication.isupdatesubscribelink = true;
                            }
                            com.obrevio.melleria.dao.CalendarItem updated = DataMapper.dataToEvent(next);
                            // Example: local 5000 and remote 5000 leave the row untouched; remote
                            // 5001 updates it and marks the subscription links for an update.
                            if (updated.getLastUpdatateTime() > calendarItem.getLastUpdatateTime()) {
                                familyDataStore.updateEvent(updated, null, null, null, false);
                                MyApplication.optimizeactivty = true;
                                MyApplication.isupdatesubscribelink = true;
                                changed = true;
                            }
                        } else {
                            if (next.isDataHasDeleted() == null) {
                                next.setDataHasDeleted(Boolean.FALSE);
                                MyApplication.optimizeactivty = true;
                            }
                            // New events are inserted under the creator ID carried by the record.
                            familyDataStore.insertEvent(DataMapper.dataToEvent(next), next.getDataUserID(), null, false);
                            MyApplication.optimizeactivty = true;
                            MyApplication.isupdatesubscribelink = true;
                            changed = true;
                        }
                    }
                } else {
                    NoteRecord noteRecord = null;
                    for (int i = 0; i < this.notes.size(); i++) {
                        if (this.notes.get(i).getnLocalPK().equals(next.getDataID()) && !(this.notes.get(i).getIsDelete() == 1 && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                            noteRecord = this.notes.get(i);
                            this.notes.remove(i);
                            break;
                        }
                    }
                    if (noteRecord != null) {
                        // A null deleted flag counts as not deleted for notes.
                        if (next.isDataHasDeleted() != null && next.isDataHasDeleted()) {
                            familyDataStore.deleteNote(next.getDataID());
                            MyApplication.optimizeactivty = true;
                            changed = true;
                        } else {
                            NoteRecord updated = DataMapper.dataToNote(next);
                            if (updated.getnLastUpdateTime() > noteRecord.getnLastUpdateTime()) {
                                // The update is keyed by the local primary key of the converted
                                // note.
                                familyDataStore.updateNote(updated.getnLocalPK(), updated, false, null, null, null);
                                MyApplication.optimizeactivty = true;
                                changed = true;
                            }
                        }
                    } else if (!(next.isDataHasDeleted() != null && next.isDataHasDeleted())) {
                        familyDataStore.insertNote(DataMapper.dataToNote(next), false, null);
                        MyApplication.optimizeactivty = true;
                        changed = true;
                    }
                }
            } else {
                com.obrevio.melleria.dao.TaskDao taskDao = null;
                for (int i = 0; i < this.pendingRecords.size(); i++) {
                    if (this.pendingRecords.get(i).getTpLocalPK().equals(next.getDataID()) && !(this.pendingRecords.get(i).isDelete() && Boolean.TRUE.equals(next.isDataHasDeleted()))) {
                        taskDao = this.pendingRecords.get(i);
                        this.pendingRecords.remove(i);
                        break;
                    }
                }
                if (taskDao != null) {
                    if (next.isDataHasDeleted() != null && next.isDataHasDeleted()) {
                        // The fixed task ID is not deleted but marked through markTaskDeleted; any
                        // other task row is removed by its ID and circle.
                        if (next.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")) {
                            familyDataStore.markTaskDeleted(next);
                        } else {
                            familyDataStore.db.delete("task", "tpLocakPK=? and tpCircleID=?", new String[]{next.getDataID(), next.getDataFamilyID()});
                        }
                        MyApplication.optimizeactivty = true;
                    } else {
                        com.obrevio.melleria.dao.TaskDao updated = DataMapper.dataToTask(next);
                        // Strictly newer wins; equal timestamps leave the stored task untouched.
                        if (updated.getLastUpdateTime() > taskDao.getLastUpdateTime()) {
                            familyDataStore.updateTask(updated.getTpLocalPK(), updated, false, null, null, null, false);
                            MyApplication.optimizeactivty = true;
                            changed = true;
                        }
                    }
                } else if (!(next.isDataHasDeleted() != null && next.isDataHasDeleted())) {
                    familyDataStore.insertTask(DataMapper.dataToTask(next), false, null, null, false);
                    MyApplication.optimizeactivty = true;
                    changed = true;
                }
            }
        }
        // forceRefresh sends the broadcast even when nothing changed; pullAllData passes its
        // containSave flag here.
        if (changed || forceRefresh) {
            // One Intent with action "allchange" is reused and only its target class changes, so
            // each of the five widget providers receives the same action.
            Intent intent = new Intent(context, ProvideMonth.class);
            intent.setAction("allchange");
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideToday.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideEvents.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideShopping.class);
            context.sendBroadcast(intent);
            intent.setClass(context, ProvideList.class);
            context.sendBroadcast(intent);
            MyApplication.needrefresh = true;
        }
    }
    public ArrayList<TripRecord> familyRecords;

    /**
     * Merges a downloaded member list into the circle's local users: it queues image downloads,
     * repairs the number of registered members, recomputes paid state and deletes local users
     * missing from the download unless skipRemoval is set. With dirty, the registered download
     * becomes the callback's user. An exception stops the work and sets result code 1.
     */
    public final void syncMembers(
            final String syncTeamId,
            final ArrayList<FamilyMember> users1,
            final boolean dirty,
            final SyncState callback,
            final String strEmail,
            final DynamoDBMapper mapper,
            long currentMillis,
            boolean skipRemoval
    ) {
        boolean settingsChanged = false;
        try {
            // Fills users; entries are removed as they match, so the leftovers are deleted at the
            // end.
            this.loadAllUsers(syncTeamId);
            // tempusers2 holds members with a real purchase date; allurl collects S3 keys to
            // download; familyMermbers holds non-child members for the owner repair.
            ArrayList<UserSettings> tempusers2 = new ArrayList<>();
            ArrayList<String> allurl = new ArrayList<>();
            ArrayList<FamilyMember> familyMermbers = new ArrayList<>();
            int regCount = 0;
            boolean findReged = false;
            String reged = "";

            for (int i = 0; i < this.users.size(); i++) {
                if (this.users.get(i).isRegister()) {
                    reged = this.users.get(i).getUserEmail();
                    findReged = true;
                    break;
                }
            }

            // The registered member differs between the local and the downloaded data
            boolean findNew = false;
            // findNew is true when the first registered downloaded member differs from the first
            // registered local user; active users are then refreshed even with pending local
            // edits.
            if (findReged) {
                for (int i = 0; i < users1.size(); i++) {
                    if (users1.get(i).getIsRegister()) {
                        if (reged.equals(users1.get(i).getMemberEmail())) {
                            findNew = false;
                        } else {
                            findNew = true;
                        }
                        break;
                    }
                }
            }

            for (FamilyMember currentUser : users1) {
                UserSettings oldUser = null;
                UserSettings user;

                if (currentUser.getIsRegister()) {
                    regCount++;
                }

                // Child accounts never take part in owner selection; a null flag counts as not a
                // child.
                if (currentUser.getIsChildAccount() == null || currentUser.getIsChildAccount() == false) {
                    familyMermbers.add(currentUser);
                }

                user = DataMapper.memberToCircle(currentUser);
                if (user.getUserSpareField3() != null && !user.getUserSpareField3().equals("")
                        && !user.getUserSpareField3().equals("2000-01-01 00:00:00") && !user.getUserSpareField3().equals("2001-01-01 00:00:00")) {
                    tempusers2.add(user);
                }

                // With dirty, the last registered member in download order becomes the callback's
                // user.
                if (user.isRegister() && dirty) {
                    callback.setUser(user);
                }

                // Exact email match; removing the match leaves local-only users in the list.
                for (int j = 0; j < this.users.size(); j++) {
                    if (this.users.get(j).getUserEmail().equals(user.getUserEmail())) {
                        oldUser = this.users.get(j);
                        this.users.remove(j);
                        break;
                    }
                }

                if (oldUser != null) {
                    // A deleted-marked local user is updated only without pending local changes;
                    // findNew does not apply to it.
                    if (oldUser.getCircleName() != null && oldUser.getCircleName().contains("------UserDelete------")) {
                        if (oldUser.getSyncstatus() == 0) {
                            if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                                if ((!user.getUserSpareField2().equals(oldUser.getUserSpareField2()) || oldUser.getIconsync() != 1) && oldUser.getIconupdate() != 1) {
                                    String key = user.getUserSpareField2();
                                    if (!MyApplication.allkeys.contains(key)) {
                                        MyApplication.allkeys.add(key);
                                        allurl.add(key + "icon");
                                    }
                                }
                            } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                                String email = user.getUserEmail();
                                if (!MyApplication.allkeys.contains(email)) {
                                    MyApplication.allkeys.add(email);
                                    // Icons over 15 after dividing the base64 length by 1024 are
                                    // re-encoded as thumbnails; 20,480 characters give 20 and are
                                    // shrunk.
                                    if (user.getUserIcon().length() / 1024 > 15) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                        user.setUserIcon(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                                }
                            }

                            if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                                // A changed key or an unsynced background triggers a download,
                                // unless a local background change is pending (backupdate 1).
                                if (!user.getUserSpareField1().equals(oldUser.getUserSpareField1()) || oldUser.getBacksync() != 1) {
                                    if (oldUser.getBackupdate() != 1) {
                                        String key = user.getUserSpareField1();
                                        if (!MyApplication.allkeys.contains(key)) {
                                            MyApplication.allkeys.add(key);
                                            allurl.add(key + "back");
                                        }
                                    }
                                }
                            } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                                String circleId = user.getCircleID();
                                if (!MyApplication.allkeys.contains(circleId)) {
                                    MyApplication.allkeys.add(circleId);
                                    // Background images use 100 as threshold; 102,400 characters
                                    // give exactly 100 and are kept, 103,424 give 101 and are
                                    // shrunk.
                                    if (user.getCircleImg().length() / 1024 > 100) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                        user.setCircleImg(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                                }
                            }

                            if (user.getUserEmail() != null && oldUser.getUserEmail() != null &&
                                    !user.getUserEmail().equals(oldUser.getUserEmail())) {
                                settingsChanged = true;
                            }

                            // The downloaded row, with any shrunk image text, replaces the local
                            // one.
                            this.localDatabase.updateUser(user, false);
                        }
                    } else {
                        // Active users are updated when nothing is pending locally or when the
                        // owner changed.
                        if (oldUser.getSyncstatus() == 0 || findNew) {
                            Log.v("mtest", "update user" + user.getUserEmail());

                            if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                                if ((!user.getUserSpareField2().equals(oldUser.getUserSpareField2()) || oldUser.getIconsync() != 1) && oldUser.getIconupdate() != 1) {
                                    String key = user.getUserSpareField2();
                                    if (!MyApplication.allkeys.contains(key)) {
                                        MyApplication.allkeys.add(key);
                                        allurl.add(key + "icon");
                                    }
                                }
                            } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                                String email = user.getUserEmail();
                                if (!MyApplication.allkeys.contains(email)) {
                                    MyApplication.allkeys.add(email);
                                    if (user.getUserIcon().length() / 1024 > 15) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                        user.setUserIcon(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                                }
                            }

                            if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                                if (!user.getUserSpareField1().equals(oldUser.getUserSpareField1()) || oldUser.getBacksync() != 1) {
                                    if (oldUser.getBackupdate() != 1) {
                                        String key = user.getUserSpareField1();
                                        if (!MyApplication.allkeys.contains(key)) {
                                            MyApplication.allkeys.add(key);
                                            allurl.add(key + "back");
                                        }
                                    }
                                }
                            } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                                String circleId = user.getCircleID();
                                if (!MyApplication.allkeys.contains(circleId)) {
                                    MyApplication.allkeys.add(circleId);

                                    if (user.getCircleImg().length() / 1024 > 100) {
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                        String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                        user.setCircleImg(newbitmap);
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                        }
                                    }
                                    ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                                }
                            }

                            if (user.getUserEmail() != null && oldUser.getUserEmail() != null &&
                                    !user.getUserEmail().equals(oldUser.getUserEmail())) {
                                settingsChanged = true;
                            }

                            this.localDatabase.updateUser(user, false);
                        }
                    }
                } else {
                    // A user new to this device takes its color from the owner color, marks the
                    // name cache for reloading and is inserted.
                    user.setColorForCurUser(user.getUserownercolor());
                    settingsChanged = true;
                    this.localDatabase.insertUser(user);
                    if (user.getUserSpareField2() != null && !user.getUserSpareField2().equals("")) {
                        String key = user.getUserSpareField2();
                        if (!MyApplication.allkeys.contains(key)) {
                            MyApplication.allkeys.add(key);
                            allurl.add(key + "icon");
                        }
                    } else if (user.getUserIcon() != null && !user.getUserIcon().equals("")) {
                        String email = user.getUserEmail();
                        if (!MyApplication.allkeys.contains(email)) {
                            MyApplication.allkeys.add(email);
                            if (user.getUserIcon().length() / 1024 > 15) {
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getUserIcon());
                                String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                user.setUserIcon(newbitmap);
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                            ViewFinder.saveImage(2, context, user.getUserIcon(), user.getUserEmail());
                        }
                    }

                    if (user.getUserSpareField1() != null && !user.getUserSpareField1().equals("")) {
                        String key = user.getUserSpareField1();
                        if (!MyApplication.allkeys.contains(key)) {
                            MyApplication.allkeys.add(key);
                            allurl.add(key + "back");
                        }
                    } else if (user.getCircleImg() != null && !user.getCircleImg().equals("")) {
                        String circleId = user.getCircleID();
                        if (!MyApplication.allkeys.contains(circleId)) {
                            MyApplication.allkeys.add(circleId);
                            if (user.getCircleImg().length() / 1024 > 100) {
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(user.getCircleImg());
                                String newbitmap = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                user.setCircleImg(newbitmap);
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                            }
                            ViewFinder.saveImage(1, context, user.getCircleImg(), user.getUserEmail());
                        }
                    }

                    boolean isSelectChange = false;
                    android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                    SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                    // Adds the new member to "calendarshowemail" with the same whole-entry test as
                    // saveShowEmail, but without trimming, so the first entry keeps a leading
                    // space.
                    String apkwrite = iap_prefs.getString("calendarshowemail", "");
                    if (!(" " + apkwrite + " ").contains(" " + user.getUserEmail() + " ")) {
                        apkwrite = apkwrite + " " + user.getUserEmail();
                        isSelectChange = true;
                    }

                    if (isSelectChange) {
                        iap_prefsEdit.putString("calendarshowemail", apkwrite);
                        iap_prefsEdit.commit();
                    }
                }
            }

            // checkowner requests one repair pass: with no registered member, the lowest
            // memberOrder is promoted and saved; with more than one, the extras are demoted.
            if (MyApplication.checkowner) {
                Comparator<FamilyMember> comparator = memberOrderComparator;
                if (familyMermbers.size() > 0) {
                    if (regCount == 0) {
                        Collections.sort(familyMermbers, comparator);
                        this.localDatabase.markUserRegistered(familyMermbers.get(0).getMemberEmail());
                        familyMermbers.get(0).setIsRegister(Boolean.TRUE);
                        callback.setUser(DataMapper.memberToCircle(familyMermbers.get(0)));
                        String name = familyMermbers.get(0).getMemberFamilyName();
                        // If the promoted member has no family name, the first non-null name in
                        // sorted order is copied; a non-null empty name at index 0 is taken and
                        // ends the loop.
                        if (name == null || name.equals("")) {
                            for (int i = 0; i < familyMermbers.size(); i++) {
                                String tempname = "";
                                if (familyMermbers.get(i).getMemberFamilyName() != null) {
                                    tempname = familyMermbers.get(i).getMemberFamilyName();
                                    familyMermbers.get(0).setMemberFamilyName(tempname);
                                    break;
                                } else {
                                    familyMermbers.get(0).setMemberFamilyName(tempname);
                                }
                            }
                        }
                        // The promoted member is written to DynamoDB; markUserRegistered has
                        // already flagged it locally.
                        mapper.save(familyMermbers.get(0));
                        regCount = 1;
                    } else if (regCount != 1) {
                        // More than one owner: keep only one registered member
                        Collections.sort(familyMermbers, comparator);
                        // If any member has a non-null background key in userSpareField1,
                        // registered members without one lose registration; otherwise the first
                        // registered member by order keeps it and the rest lose it.
                        boolean adminCheck = false;
                        for (int i = 0; i < familyMermbers.size(); i++) {
                            if (familyMermbers.get(i).getUserSpareField1() != null) {
                                adminCheck = true;
                                break;
                            }
                        }
                        int idx = 0;
                        for (int i = 0; i < familyMermbers.size(); i++) {
                            if (adminCheck) {
                                String admin = familyMermbers.get(i).getUserSpareField1();
                                if (familyMermbers.get(i).getIsRegister() && (admin == null || admin.equals(""))) {
                                    familyMermbers.get(i).setIsRegister(Boolean.FALSE);
                                    // With a pending callback the demotion is only marked synced
                                    // locally; otherwise it is saved to DynamoDB first.
                                    if (callback.isPending()) {
                                        localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                    } else {
                                        mapper.save(familyMermbers.get(i));
                                        this.localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                    }
                                }
                            } else {
                                if (familyMermbers.get(i).getIsRegister()) {
                                    idx++;
                                    // Example: orders 1, 2 and 3 with 2 and 3 registered and no
                                    // background keys; the member with order 2 stays registered
                                    // and order 3 is demoted.
                                    if (idx != 1) {
                                        familyMermbers.get(i).setIsRegister(Boolean.FALSE);
                                        if (callback.isPending()) {
                                            Log.e("Tag", "333333");
                                            localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                        } else {
                                            mapper.save(familyMermbers.get(i));
                                            localDatabase.markUserSynced(currentMillis, familyMermbers.get(i).getMemberEmail());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Cleared here, so the repair runs once per request of checkowner.
                MyApplication.checkowner = false;
            }

            // Performs the same promotion without checkowner; after a promotion above regCount is
            // 1, so it does not run twice.
            if (regCount == 0 && familyMermbers.size() > 0) {
                Comparator<FamilyMember> comparator = memberOrderComparator;
                Collections.sort(familyMermbers, comparator);
                callback.setUser(DataMapper.memberToCircle(familyMermbers.get(0)));
                this.localDatabase.markUserRegistered(familyMermbers.get(0).getMemberEmail());
                familyMermbers.get(0).setIsRegister(Boolean.TRUE);
                String name = familyMermbers.get(0).getMemberFamilyName();
                if (name == null || name.equals("")) {
                    for (int i = 0; i < familyMermbers.size(); i++) {
                        String tempname = "";
                        if (familyMermbers.get(i).getMemberFamilyName() != null) {
                            tempname = familyMermbers.get(i).getMemberFamilyName();
                            familyMermbers.get(0).setMemberFamilyName(tempname);
                            break;
                        } else {
                            familyMermbers.get(0).setMemberFamilyName(tempname);
                        }
                    }
                }
                mapper.save(familyMermbers.get(0));
            }

            // The registered user may come from the download with dirty set, from a promotion, or
            // from the caller's earlier value.
            UserSettings currentRegisteredUser = callback.getUser();
            UserSettings localUser = null;
            int currentIsGold;
            boolean ishaveiab;

            if (currentRegisteredUser != null && currentRegisteredUser.isRegister()) {
                boolean notExpired = PurchaseChecker.isNotExpired(currentRegisteredUser, currentMillis);
                localUser = this.localDatabase.queryUser(currentRegisteredUser.getUserEmail());
                if (MyApplication.ispro) {
                    MyApplication.isIAB = true;
                    ishaveiab = true;
                } else if (!notExpired) {
                    MyApplication.isIAB = false;
                    ishaveiab = false;
                } else {
                    MyApplication.isIAB = true;
                    ishaveiab = true;
                }

                // Only upgrades isgold to 1 here; a downgrade happens in the fallback below.
                if (ishaveiab && localUser != null) {
                    currentIsGold = localUser.getIsgold();
                    if (currentIsGold != 1) {
                        this.localDatabase.updateUserGold(1, localUser);
                    }
                } else {
                    currentIsGold = 0;
                }
            } else {
                ishaveiab = false;
                currentIsGold = 0;
            }

            // Cleared so it reflects only this run.
            MyApplication.havebuyuser = false;

            if (!ishaveiab) {
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpleDateFormat2.setTimeZone(TimeZone.getTimeZone("UTC"));
                boolean showrenew = false;
                // The member with the latest purchase date decides whether the circle is still paid
                if (tempusers2.size() > 0) {
                    Collections.sort(tempusers2, spareField3Comparator);
                    UserSettings maxUser = tempusers2.get(tempusers2.size() - 1);
                    MyApplication.havebuyuser = true;
                    String purchaseDateStr = maxUser.getUserSpareField3();
                    new Date();
                    try {
                        long purchaseDate = simpleDateFormat2.parse(purchaseDateStr).getTime();
                        // Parsed as UTC and compared with currentMillis; a future date marks the
                        // circle paid and stores "buyuseremail".
                        if (purchaseDate > currentMillis) {
                            ishaveiab = true;
                            MyApplication.isIAB = true;
                            android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                            SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                            iap_prefsEdit.putString("buyuseremail", maxUser.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // showrenew records that strEmail, compared exactly, is the latest buyer.
                    if (maxUser.getUserEmail().equals(strEmail)) {
                        showrenew = true;
                    }
                }

                if (localUser != null) {
                    currentIsGold = localUser.getIsgold();
                    if (currentIsGold != (ishaveiab ? 1 : 0)) {
                        // When the latest buyer loses paid state, the stored purchase token is
                        // checked with SyncManager.checkSubscription before the renew prompt is
                        // decided.
                        if (!ishaveiab && showrenew) {
                            String currentPurchaseToken = this.settings.prefs.getString("purchaseToken", "");
                            boolean onpause = false;
                            boolean onhold = false;
                            if (currentPurchaseToken != null && !settings.prefs.getString("purchaseToken", "").equals("")) {
                                FamilySubscription subscriptionParam = new FamilySubscription();

                                subscriptionParam.setPurchaseToken(settings.prefs.getString("purchaseToken", ""));
                                subscriptionParam.setSubscriptionId(settings.prefs.getString("subscriptionID", ""));
                                subscriptionParam.setPlatform("Android");

                                int paynum = SyncManager.checkSubscription(subscriptionParam);
                                if (paynum == 1) {
                                    new Date();
                                    try {
                                        // A result of 1 means the call filled the subscription; a
                                        // future expiration restores paid state, otherwise a
                                        // non-empty autoResumeTimeMillis means paused and
                                        // paymentState 0 means on hold.
                                        long expirationDate = simpleDateFormat2.parse(subscriptionParam.getExpirationDate()).getTime();
                                        if (expirationDate > currentMillis) {
                                            ishaveiab = true;
                                        } else {
                                            if (subscriptionParam.getAutoResumeTimeMillis() != null && !subscriptionParam.getAutoResumeTimeMillis().equals("")) {
                                                onpause = true;
                                            }
                                            if (subscriptionParam.getPaymentState() == 0) {
                                                onhold = true;
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Paused or on hold also clears the stored purchase token; the plain
                            // renew prompt is shown in every unpaid case here.
                            if (ishaveiab == false) {
                                if (onpause) {
                                    MyApplication.showrenewonpause = true;
                                    settings.setPurchaseToken("");
                                }
                                if (onhold) {
                                    MyApplication.showrenewonhold = true;
                                    settings.setPurchaseToken("");
                                }
                                MyApplication.showrenew = true;
                            }
                        }

                        // isgold follows the final decision, and losing it switches off email
                        // notification for strEmail.
                        this.localDatabase.updateUserGold(ishaveiab ? 1 : 0, localUser);
                        if (!ishaveiab) {
                            UserSettings notifyUser = this.localDatabase.findUserByEmail(strEmail);
                            if (notifyUser != null && notifyUser.getEmailnotification() == 1) {
                                notifyUser.setEmailnotification(0);
                                this.localDatabase.saveUser(notifyUser);
                            }
                        }
                    }
                }
            }

            // All queued S3 keys are downloaded in one call after the loop.
            if (allurl.size() > 0) {
                ViewFinder.downloadFiles(this.context, allurl);
            }

            // Local users left over were not in the downloaded list
            if (!skipRemoval) {
                for (int i = 0; i < this.users.size(); i++) {
                    // If paid state was lost while the owner was gold, a removed user matching
                    // "buyuseremail" clears that preference and is recorded as quitbuyusername.
                    if (ishaveiab == false) {
                        if (currentIsGold == 1) {

                            android.content.SharedPreferences iap_prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", android.content.Context.MODE_PRIVATE);
                            String buyemail = iap_prefs.getString("buyuseremail", "");
                            if (buyemail.equals(users.get(i).getUserEmail())) {
                                SharedPreferences.Editor iap_prefsEdit = iap_prefs.edit();
                                iap_prefsEdit.putString("buyuseremail", "").commit();
                                MyApplication.quitbuyusername = this.users.get(i).getUserName();
                                MyApplication.showrenew = false;
                            }
                        }
                    }
                    // Each leftover local user is deleted, and the name cache is marked for
                    // reloading.
                    this.localDatabase.removeUser(this.users.get(i).getUserEmail());
                    settingsChanged = true;
                    Log.v("mtest", "download  user delete" + this.users.get(i).getUserID());
                }
            }
        } catch (Exception e) {
            // Any exception skips the remaining steps and reports result code 1.
            callback.setResultCode(1);
        }

        // The name cache is reloaded once at the end when users were added, removed or changed
        // email.
        if (settingsChanged) {
            try {
                if (helper != null) {
                    helper.refreshUserNames(syncTeamId);
                }
            } catch (Exception ignored) {
            }
        }

    }

    public ArrayList<TripRecord> colorRecords;

    /**
     * Brings the locally stored device tokens in line with the given remote ones:
     * new tokens are inserted, changed ones updated, and local ones without a remote match deleted.
     *
     * @param userId identifier passed to the local token lookup
     * @param remoteTokens List of tokens from remote storage
     */
    public final void syncDeviceTokens(String userId, ArrayList<FamilyToken> remoteTokens) {
        // tokens is replaced with the local rows found for userId, which callers pass as a circle
        // ID.
        tokens = localDatabase.getTokensByCircle(userId);
        
        for (FamilyToken remoteToken : remoteTokens) {
            FamilyToken matchingLocal = null;
            
            // Find matching local token
            for (int i = 0; i < tokens.size(); i++) {
                // Matched by device token; the local entry is removed before validation, so even
                // an invalid remote token protects its local twin from deletion.
                if (tokens.get(i).getDeviceToken().equals(remoteToken.getDeviceToken())) {
                    matchingLocal = tokens.get(i);
                    tokens.remove(i);
                    break;
                }
            }
            
            // Validate remote token
            if (remoteToken.getUserID() == null || remoteToken.getEndpointArn() == null) {
                // A remote token without user ID or endpoint is neither inserted nor used to
                // update a local one.
                continue;
            }
            
            // Update or insert token based on existence
            if (matchingLocal != null) {
                // A local token is updated only when both of its values are set and either
                // differs; it is written with status 0, unlike the 1 used when this device
                // registers a token.
                if (matchingLocal.getEndpointArn() != null && 
                    matchingLocal.getUserID() != null &&
                    (!matchingLocal.getUserID().equals(remoteToken.getUserID()) ||
                    !matchingLocal.getEndpointArn().equals(remoteToken.getEndpointArn()))) {
                    localDatabase.updateToken(remoteToken, 0);
                }
            } else {
                localDatabase.insertToken(remoteToken, 0);
            }
        }
        
        // Delete unmatched local tokens
        for (FamilyToken token : tokens) {
            localDatabase.deleteToken(token);
        }
    }

    /**
     * Merges remote trip data into local storage: unknown trips are inserted,
     * known ones are updated when the remote copy is newer.
     *
     * @param memberId family identifier matched against fc_famliyId
     * @param remoteTrips List of trips from remote storage
     */
    public final void syncTrips(String memberId, ArrayList<FamilyOtherTable> remoteTrips) {
        // Reads the circle's local trip rows newest first; matches are not removed, so duplicates
        // in one batch compare against the same row.
        colorRecords = DataMapper.cursorToOtherTables(
            localDatabase.db.query("trip", null, "fc_famliyId = ?", new String[]{memberId}, null, null, "fc_createTime desc")
        );
        
        for (int i = 0; i < remoteTrips.size(); i++) {
            TripRecord matchingLocal = null;
            FamilyOtherTable remoteTrip = remoteTrips.get(i);
            
            // Find matching local record
            for (int j = 0; j < colorRecords.size(); j++) {
                if (colorRecords.get(j).getFc_dataId().equals(remoteTrip.getFc_dataId())) {
                    matchingLocal = colorRecords.get(j);
                    break;
                }
            }
            
            if (matchingLocal != null) {
                // Update existing trip
                TripRecord remoteRecord = DataMapper.otherTableToEntity(remoteTrip);
                // Strictly newer update time wins; no deletion flag is examined here.
                if (remoteRecord.getFc_dataUpdateTime() > matchingLocal.getFc_dataUpdateTime()) {
                    localDatabase.updateFamilyRecord(remoteRecord, false, null, null);
                    MyApplication.optimizeactivty = true;
                    MyApplication.needrefresh = true;
                }
            } else {
                TripRecord remoteRecord = DataMapper.otherTableToEntity(remoteTrip);
                // New trips set optimizeactivty and needrefresh.
                localDatabase.insertFamilyRecord(remoteRecord, false, null, null);
                MyApplication.optimizeactivty = true;
                MyApplication.needrefresh = true;
            }
        }
    }

    /**
     * Deletes a member and the family's cloud data: the member records for the email, the local
     * user data, then every activity, data record and token of the family, one delete call per
     * item.
     */
    public final void deleteFamilyData(String email, String familyId) {
        Condition condition;

        AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();

        DynamoDBMapper mapper = new DynamoDBMapper(client);
        try {
            condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(email));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", condition);
            QueryResult rsp = client.query(queryRequest);
            List<Map<String, AttributeValue>> listMap = rsp.getItems();
            List<FamilyMember> dd = mapper.marshallIntoObjects(FamilyMember.class, listMap);
            // memberEmail is the hash key, so this normally holds a single record.
            if (dd.size() > 0) {
                for (int j = 0; j < dd.size(); j++) {
                    mapper.delete(dd.get(j));
                }
            }
            // Local data is removed right after the member records; a failure later leaves the
            // family's shared records in DynamoDB.
            localDatabase.deleteUserData(email);

            condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            // Each table is paged to its end before the next starts, so deletion runs activities,
            // data, then tokens.
            Map<String, AttributeValue> lastKeyEvaluated = null;
            do {
                queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyActivitys");
                queryRequest.addKeyConditionsEntry("activityFamilyID", condition);
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                rsp = client.query(queryRequest);
                lastKeyEvaluated = rsp.getLastEvaluatedKey();
                listMap = rsp.getItems();
                List<FamilyActivitys> datas = mapper.marshallIntoObjects(FamilyActivitys.class, listMap);
                if (datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        mapper.delete(datas.get(j));
                    }
                }
            } while (lastKeyEvaluated != null);

            condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            lastKeyEvaluated = null;
            do {
                queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyAllData");
                // Only the family condition is given on the index, so every record of the family
                // is returned regardless of update time.
                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                queryRequest.addKeyConditionsEntry("dataFamilyID", condition);
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                rsp = client.query(queryRequest);
                lastKeyEvaluated = rsp.getLastEvaluatedKey();
                listMap = rsp.getItems();
                List<FamilyAllData> datas = mapper.marshallIntoObjects(FamilyAllData.class, listMap);
                if (datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        mapper.delete(datas.get(j));
                    }
                }
            } while (lastKeyEvaluated != null);

            condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            lastKeyEvaluated = null;
            do {
                queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyToken");
                queryRequest.setIndexName("Get-tokenFamilyID-index");
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                // Tokens are found through the circle index rather than by device token.
                queryRequest.addKeyConditionsEntry("circleID", condition);
                rsp = client.query(queryRequest);
                lastKeyEvaluated = rsp.getLastEvaluatedKey();
                listMap = rsp.getItems();
                List<FamilyToken> datas = mapper.marshallIntoObjects(FamilyToken.class, listMap);
                if (datas.size() > 0) {
                    for (int j = 0; j < datas.size(); j++) {
                        mapper.delete(datas.get(j));
                    }
                }
            } while (lastKeyEvaluated != null);

        } catch (AmazonServiceException ex) {
            Log.v("mtest", "aaasdd1222");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception exception) {
        }
    }

    public final void importCalendars(CalendarSettings dialog, SyncState resultdata) {
        ArrayList<CalendarItem> calendarItems = new ArrayList<>();
        try {
            // The four boolean flags go, in order, to the loadEventsForCircle parameters that
            // shareCalendar names showbir, showAnn, showTask and showNote. Type 6 loads nothing,
            // type 7 loads only with the repeat switch on, and types 5 and 10 use the same flags.
            if (dialog.type == 1) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, true, dialog.completedCheckBox.isChecked(), true, false);
            } else if (dialog.type == 2) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, dialog.privateCheckBox.isChecked(), true, true, false);
            } else if (dialog.type == 3) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, false, dialog.completedCheckBox.isChecked(), true, false);
            } else if (dialog.type == 4) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, dialog.privateCheckBox.isChecked(), false, true, false);
            } else if (dialog.type == 5) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, true, true, false, true);
            } else if (dialog.type == 6) {
            } else if (dialog.type == 7) {
                if (dialog.repeatSwitch.isChecked()) {
                    calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, dialog.privateCheckBox.isChecked(), false, true, false);
                }
            } else if (dialog.type == 8) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, dialog.privateCheckBox.isChecked(), dialog.completedCheckBox.isChecked(), true, false);
            } else if (dialog.type == 9) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, dialog.privateCheckBox.isChecked(), dialog.completedCheckBox.isChecked() && dialog.alertSwitch.isChecked(), true, false);
            } else if (dialog.type == 10) {
                calendarItems = localDatabase.loadEventsForCircle(this.circleId, dialog.descriptionText, true, true, false, true);
            }
        } catch (Exception e) {
            // -2 reports that loading failed; nothing is exported.
            resultdata.resultCode = -2;
            return;
        }

        try {
            String circleName;
            String circlefileID;
            // Types 5 and 10 name the calendar after the circle with calendar_name and noteText
            // and file it under the circle ID; other types use name_calendar, nameText and
            // userSpareField7.
            if (dialog.type == 10 || dialog.type == 5) {
                circlefileID = dialog.extraInfo.getCircleID();
                circleName = context.getResources().getString(R.string.calendar_name);
                String nickname = dialog.noteText;
                if (nickname == null) {
                    nickname = "";
                }
                // "XXX" in the string resource is replaced by the nickname; a null nickname
                // becomes "".
                circleName = circleName.replace("XXX", nickname);
            } else {
                circlefileID = dialog.extraInfo.getUserSpareField7();
                circleName = context.getResources().getString(R.string.name_calendar);
                String nickname = dialog.nameText;
                if (nickname == null) {
                    nickname = "";
                }
                circleName = circleName.replace("XXX", nickname);
            }

            CalendarIcsExporter icsFileExportHelper = new CalendarIcsExporter(context);
            icsFileExportHelper.configure(circlefileID, circleName, dialog.timeZone);
            // An empty list is still exported, which is the case for type 6.
            icsFileExportHelper.exportEvents(calendarItems);
            for (CalendarItem ac : calendarItems)
            {
                Log.e("Tag", "sssss-------" + ac.getTitle() + " " + ac.getWhoMembers() + " " + ac.getDataSpareField2() + " " + ac.getDataauserID() + " " + calendarItems.size());
            }
        } catch (Exception e) {
            resultdata.resultCode = -2;
            return;
        }
    }

    /**
     * Moves a member to a new email address unless an active member already uses it.
     * The outcome is written to resultdata.resultCode.
     */
    public final void changeMemberEmail(Context context, SyncState resultdata, String newMemberEmail, FamilyMember mem, String oldMemberEmail, UserSettings Circle, boolean isAllowcalendar) {
        // isfoundInUser means -1 lookup failed, 0 email free, 1 taken by an active member.
        int isfoundInUser = -1;
        AmazonDynamoDBClient client;

        DynamoDBMapper mapper;
        Condition activitycondition;
        QueryRequest queryRequest;
        QueryResult rsp;
        List<Map<String, AttributeValue>> listMap;
        String Email = newMemberEmail;
        try {
            isfoundInUser = 0;
            client = clientProvider.getDynamoDBClient();
            mapper = new DynamoDBMapper(client);
            // An email containing uppercase letters is checked first exactly as typed, then in
            // lowercase; an all-lowercase email is checked once.
            if (MonthNames.hasUpperCase(newMemberEmail)) {
                activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(newMemberEmail));
                queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", activitycondition);
                rsp = client.query(queryRequest);
                listMap = rsp.getItems();
                List<FamilyMember> mem1 = mapper.marshallIntoObjects(FamilyMember.class, listMap);
                if (mem1.size() > 0) {
                    // A record without a family name counts as taken; one carrying the deleted
                    // marker counts as free.
                    if (mem1.get(0).getMemberFamilyName() == null) {
                        isfoundInUser = 1;
                    } else if (mem1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                        isfoundInUser = 0;
                    } else {
                        isfoundInUser = 1;
                    }

                } else {
                    isfoundInUser = 0;
                }
            }
            // An active member under the exact spelling already settles it
            if (isfoundInUser != 1) {
                String lowEmail = newMemberEmail.toLowerCase(Locale.ROOT);
                activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(lowEmail));
                queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", activitycondition);
                rsp = client.query(queryRequest);
                listMap = rsp.getItems();
                List<FamilyMember> mem1 = mapper.marshallIntoObjects(FamilyMember.class, listMap);
                if (mem1.size() > 0) {
                    if (mem1.get(0).getMemberFamilyName() == null) {
                        isfoundInUser = 1;
                    } else if (mem1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                        isfoundInUser = 0;
                    } else {
                        isfoundInUser = 1;
                    }
                } else {
                    isfoundInUser = 0;
                }
            }
        } catch (Exception ex) {
            isfoundInUser = -1;
        }
        // Result codes: 1 taken, 2 lookup or save failed, 0 moved, 3 new record saved but old
        // record not deleted.
        if (isfoundInUser == 1) {

            resultdata.resultCode = 1;
        } else if (isfoundInUser == -1) {
            resultdata.resultCode = 2;
        } else {

            FamilyMember newMem = mem;
            boolean rightMem = false;
            client = clientProvider.getDynamoDBClient();
            mapper = new DynamoDBMapper(client);
            try {
                rightMem = true;
                Log.v("mtest", "changeemail hasinsert");
                // The key is the lowercase email, while showEmail keeps the spelling as typed.
                newMem.setMemberEmail(Email.toLowerCase(Locale.ROOT));
                newMem.setShowEmail(Email);
                // userSpareField7 keeps the first old email across repeated changes, because it is
                // only set while empty.
                if (newMem.getUserSpareField7() == null || newMem.getUserSpareField7().equals("")) {
                    newMem.setUserSpareField7(oldMemberEmail);
                }
                if (!isAllowcalendar) {
                    // isAllowcalendar false writes "1" into userSpareField4.
                    newMem.setUserSpareField4("1");
                }
                mapper.save(newMem);

                UserSettings user = new UserSettings();

                user = DataMapper.memberToCircle(newMem);
                Email = Email.toLowerCase(Locale.ROOT);
                // Icon and circle image are carried over from Circle when it has them.
                if (Circle.getUserIcon() != null && !Circle.getUserIcon().equals("")) {
                    user.setUserIcon(Circle.getUserIcon());
                }
                if (Circle.getCircleImg() != null && !Circle.getCircleImg().equals("")) {
                    user.setCircleImg(Circle.getCircleImg());
                }
                localDatabase.saveUser(user);
                // The old local user is removed and an email change of kind 1 is recorded;
                // uploadPending rewrites the old email in the circle's data for kind 1 records.
                localDatabase.removeUser(oldMemberEmail);

                localDatabase.insertEmailChange(1, newMem.getMemberFamilyID(), oldMemberEmail, Email.toLowerCase(Locale.ROOT));


            } catch (AmazonServiceException ex) {
                Log.v("mtest", "changeemail hasinsertfailed");
                rightMem = false;
                BillingAwsLogger.wipeCredentialsOnAuthError(ex);
            } catch (Exception exception) {
                rightMem = false;
            }

            if (rightMem) {
                try {
                    SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                    String deviceToken = sharedPreferences.getString("newdevicetoken", "");

                    // A stored token and endpoint are reused; otherwise a fresh Firebase token is
                    // fetched and registered, and both are stored with "neednewtoken" cleared.
                    String endpointdevice = sharedPreferences.getString("newendpoint", "");
                    if (deviceToken == null || deviceToken.equals("")) {
                        // Tasks.await blocks until the token task has completed. A failure lands
                        // in the outer catch, which only logs, and the old member is still deleted
                        // below.
                        deviceToken = com.google.android.gms.tasks.Tasks.await(FirebaseMessaging.getInstance().getToken());
                        PushEndpointRegistrar client1 = new PushEndpointRegistrar(context);
                        endpointdevice = "";
                        try {
                            // A failed endpoint registration leaves the endpoint "".
                            endpointdevice = client1.register(deviceToken).getEndpointArn();
                        } catch (Exception e) {

                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("newdevicetoken", deviceToken);
                        editor.putString("newendpoint", endpointdevice);
                        editor.putBoolean("neednewtoken", false);
                        editor.commit();

                    }
                    // Without an endpoint only the token is skipped; the old member record is
                    // still deleted below.
                    if (endpointdevice == null || !endpointdevice.equals("")) {
                    FamilyToken tt = new FamilyToken();
                    tt.setCircleID(newMem.getMemberFamilyID());
                    tt.setUserID(Email);
                    tt.setDeviceToken(deviceToken);
                    tt.setEndpointArn(endpointdevice);
                    // The local token row is inserted with status 1, or its user ID is replaced,
                    // before the cloud save.
                    FamilyToken familyToken = localDatabase.findToken(deviceToken, newMem.getMemberFamilyID(), endpointdevice);
                    if (familyToken == null) {
                        localDatabase.insertToken(tt, 1);
                        Log.v("mtest", "changeemail inserttoken");

                    } else {
                        Log.v("mtest", "changeemail " + Email + "  " + familyToken.getUserID());
                        if (!familyToken.getUserID().equals(Email)) {
                            Log.v("mtest", "changeemail updatetoken");
                            familyToken.setUserID(Email);
                            localDatabase.updateToken(familyToken, 1);

                        }
                    }

                    try {
                        mapper.save(tt);
                        // A failed token save skips markTokenSynced and is otherwise ignored.
                        localDatabase.markTokenSynced(tt);
                    } catch (Exception ex) {
                    }
                    }
                } catch (Exception ex) {
                    Log.v("mtest", ex.toString() + "error");
                    ex.printStackTrace();
                }

            }

            if (rightMem) {
                // The old record is loaded by its old email key and deleted; local rows under the
                // old email are removed directly by SQL.
                FamilyMember memdelete = mapper.load(FamilyMember.class, oldMemberEmail);
                try {
                    mapper.delete(memdelete);
                    String[] whereArgs = {oldMemberEmail};
                    localDatabase.db.delete("user", "userEmail=?", whereArgs);
                    resultdata.resultCode = 0;
                    Log.v("mtest", "changeemail hasdelete");
                } catch (AmazonServiceException ex) {
                    resultdata.resultCode = 3;
                    Log.v("mtest", "changeemail hasdeletefailed");

                    BillingAwsLogger.wipeCredentialsOnAuthError(ex);
                } catch (Exception exception) {
                    Log.v("mtest", "changeemail hasdeleteerror");
                    resultdata.resultCode = 3;
                }
                // The circle's data is rewritten from the old to the new email even when deleting
                // the old record failed.
                batchSaveAll(mapper, localDatabase.replaceMemberId(newMem.getMemberFamilyID(), oldMemberEmail, Email));
            } else {
                resultdata.resultCode = 2;
            }
            try {
                if (helper != null) {
                    // Reached only when the email was free, whether the move then succeeded or
                    // not.
                    helper.refreshUserNames(Circle.getCircleID());

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Codes: 0 active registered member, 3 active unregistered member, 1 no active member, 2
     * error.
     */
    public final void checkMemberStatus(SyncState resultDate, String memberEmail) {
        try {
            // Emails with uppercase letters are looked up as typed first; an active hit returns at
            // once, otherwise 1 is set and the lowercase lookup below decides the final code.
            if (MonthNames.hasUpperCase(memberEmail)) {

                AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
                DynamoDBMapper mapper = new DynamoDBMapper(client);
                Condition activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(memberEmail));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", activitycondition);
                QueryResult rsp = client.query(queryRequest);
                List<Map<String, AttributeValue>> listMap = rsp.getItems();
                List<FamilyMember> mem1 = mapper.marshallIntoObjects(FamilyMember.class, listMap);
                if (mem1.size() > 0 && (mem1.get(0).getMemberFamilyName() == null
                        || !mem1.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
                    if (mem1.get(0).getIsRegister()) {
                        resultDate.resultCode = 0;
                        mem1.get(0).getMemberFamilyID();
                    } else {
                        resultDate.resultCode = 3;
                    }
                    return;
                }
                resultDate.resultCode = 1;
            }
            String lowbccEmail = memberEmail.toLowerCase(Locale.ROOT);
            AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            Condition activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(lowbccEmail));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", activitycondition);
            QueryResult rsp = client.query(queryRequest);
            List<Map<String, AttributeValue>> listMap = rsp.getItems();
            List<FamilyMember> mem1 = mapper.marshallIntoObjects(FamilyMember.class, listMap);
            // Same rule for the lowercase key: deleted-marked records count as absent.
            if (mem1.size() > 0 && (mem1.get(0).getMemberFamilyName() == null
                    || !mem1.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
                if (mem1.get(0).getIsRegister()) {
                    resultDate.resultCode = 0;
                    mem1.get(0).getMemberFamilyID();
                } else {
                    resultDate.resultCode = 3;
                }
            } else {
                resultDate.resultCode = 1;
            }

        } catch (AmazonServiceException ex) {
            resultDate.resultCode = 2;
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception exception) {
            resultDate.resultCode = 2;
        }
    }

    /**
     * Reports success with the converted user only when exactly one record exists and it carries
     * the deleted marker; an active record gives success false, and no record or an error gives
     * user null.
     */
    public final void lookupDeletedMember(String memberEmail, SyncState resultdata) {
        AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(client);
        List<FamilyMember> mem1;
        try {
            Condition activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(memberEmail));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", activitycondition);
            QueryResult rsp = client.query(queryRequest);
            List<Map<String, AttributeValue>> listMap = rsp.getItems();
            mem1 = mapper.marshallIntoObjects(FamilyMember.class, listMap);
            if (mem1.size() == 1) {
                // A record without a family name throws here and ends with user null through the
                // catch.
                if (mem1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    UserSettings user = DataMapper.memberToCircle(mem1.get(0));
                    resultdata.success = true;
                    resultdata.user = user;
                } else {
                    resultdata.success = false;
                }

            } else {
                resultdata.user = null;
            }
        } catch (AmazonServiceException ex) {
            resultdata.user = null;
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception exception) {
            resultdata.user = null;
        }
    }

    /**
     * Syncs circle members between the app's local database and DynamoDB.
     */
    public final void joinCircle(UserSettings user, SyncState result, boolean reg, long date, int joinType)
    {
        try
        {

            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
            DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
            // joinType 0 first checks that neither the shown email nor the key email belongs to an
            // active member, returning 1 if one does; reg then creates the owner with order 0,
            // otherwise the member is appended. Other join types append without checks and with
            // the icon cleared.
            if(joinType == 0)
            {
                // Only a shown email that passes MonthNames.isValid is checked.
                if(MonthNames.isValid(user.getShowEmail()))
                {
                    Condition searchContentCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(user.getShowEmail()));
                    QueryRequest queryRequest = new QueryRequest();
                    queryRequest.setTableName("FamilyMember");
                    queryRequest.addKeyConditionsEntry("memberEmail", searchContentCondition);
                    QueryResult queryResult = ddbClient.query(queryRequest);

                    List<FamilyMember> results = dbMapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
                    // the shown email already belongs to a member that was not deleted
                    if(results.size()>0&&(results.get(0).getMemberFamilyName()==null
                            ||!results.get(0).getMemberFamilyName().contains("------UserDelete------")))
                    {
                        result.resultCode = 1;
                        return;
                    }
                }

                Condition searchContentCondition2 = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(user.getUserEmail()));
                QueryRequest queryRequest2 = new QueryRequest();
                queryRequest2.setTableName("FamilyMember");
                queryRequest2.addKeyConditionsEntry("memberEmail", searchContentCondition2);
                QueryResult queryResult2 = ddbClient.query(queryRequest2);
                List<FamilyMember> items = dbMapper.marshallIntoObjects(FamilyMember.class, queryResult2.getItems());
                int itemSize = items.size();
                if(itemSize > 0&&(items.get(0).getMemberFamilyName()==null
                        ||!items.get(0).getMemberFamilyName().contains("------UserDelete------")))
                {
                    result.resultCode = 1;
                }
                else if(reg)
                {
                    FamilyMember mem= DataMapper.circleToMember(user);
                    mem.setMemberUpdateDate(DateTimeUtils.formatTime(date));
                    mem.setMemberOrder(0);
                    // syncMember copies cloud fields if a record exists and returns false on
                    // failure, which becomes code 2.
                    if(syncMember(mem, date, false))
                    {
                        result.resultCode = 0;
                    }
                    else
                    {
                        result.resultCode = 2;
                    }
                }
                else
                {
                    Condition searchContentCondition3 = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(user.getCircleID()));
                    Map<String, AttributeValue> startKey = null;
                    // The search starts at 0, so the first member of an empty circle gets order 1;
                    // with orders 1 and 3 present, the new member gets 4.
                    int currentOrder =0;
                    // find the highest member order in the circle
                    do
                    {
                        QueryRequest queryRequest3 = new QueryRequest();
                        queryRequest3.setTableName("FamilyMember");
                        queryRequest3.setIndexName("GetFamilyUsers");
                        queryRequest3.addKeyConditionsEntry("memberFamilyID", searchContentCondition3);
                        queryRequest3.setExclusiveStartKey(startKey);
                        QueryResult queryResult3 = ddbClient.query(queryRequest3);
                        startKey = queryResult3.getLastEvaluatedKey();
                        List<FamilyMember> items3 = dbMapper.marshallIntoObjects(FamilyMember.class, queryResult3.getItems());
                        if(items3!=null&&items3.size()>0)
                        {
                            for(int i=0;i<items3.size();i++)
                            {
                                if(items3.get(i).getMemberOrder()>currentOrder)
                                {
                                    currentOrder = items3.get(i).getMemberOrder();
                                }
                            }
                        }

                    }
                    while ( startKey != null );
                    FamilyMember mem= DataMapper.circleToMember(user);
                    mem.setMemberOrder(currentOrder+1);
                    if(syncMember(mem, date, false))
                    {
                        result.resultCode = 0;
                        // retryCount carries the assigned order back to the caller.
                        result.retryCount = mem.getMemberOrder();
                    }
                    else
                    {
                        result.resultCode = 2;
                    }
                }
            }
            else
            {
                Condition searchContentCondition2 = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(user.getCircleID()));
                Map<String, AttributeValue> startKey = null;
                int currentOrder =0;
                // find the highest member order in the circle
                do
                {
                    QueryRequest queryRequest2 = new QueryRequest();
                    queryRequest2.setTableName("FamilyMember");
                    queryRequest2.setIndexName("GetFamilyUsers");
                    queryRequest2.addKeyConditionsEntry("memberFamilyID", searchContentCondition2);
                    queryRequest2.setExclusiveStartKey(startKey);
                    QueryResult queryResult2 = ddbClient.query(queryRequest2);
                    startKey = queryResult2.getLastEvaluatedKey();
                    List<FamilyMember> items2 = dbMapper.marshallIntoObjects(FamilyMember.class, queryResult2.getItems());
                    if(items2!=null&&items2.size()>0)
                    {
                        for(int i=0;i<items2.size();i++)
                        {
                            if(items2.get(i).getMemberOrder()>currentOrder)
                            {
                                currentOrder = items2.get(i).getMemberOrder();
                            }
                        }
                    }

                }
                while ( startKey != null );
                FamilyMember mem= DataMapper.circleToMember(user);
                // The icon text is cleared before saving on this path.
                mem.setMemberIcon("");
                mem.setMemberOrder(currentOrder+1);
                if(syncMember(mem, date, false))
                {
                    result.resultCode = 0;
                    result.retryCount = mem.getMemberOrder();
                }
                else
                {
                    result.resultCode = 2;
                }
            }

        }
        catch (AmazonServiceException e)
        {
            result.resultCode = 2;
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        }
        catch (Exception e)
        {
            result.resultCode = 2;
        }
        try
        {
            if(helper!=null)
            {
                // The name cache is reloaded for the circle whatever the result was.
                helper.loadUserNames(user.getCircleID());
            }
        }
        catch (Exception e)
        {

        }
    }
    public final void saveMemberPwd(FamilyMember member, long date)
    {
        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
        DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
        // The formatted timestamp, in the settings time zone, is stored in memberNewPwd; no try
        // surrounds the save, so a service error reaches the caller.
        member.setMemberNewPwd(dateFormat.format(date));
        dbMapper.save(member);
        UserSettings user = DataMapper.memberToCircle(member);
        // The local row is replaced by deleting the user's data and inserting the converted
        // member.
        localDatabase.deleteUserData(user.getUserEmail());
        localDatabase.insertUser(user);
    }
    public final void createCalendarSubscriptions(String teamname, String parentemail,UserSettings user, TimeZone eventTimeZone, HashMap prem)
    {
        // The casts unbox Integer values, so the map must come from buildSettingsMap or hold the
        // same keys.
        int pubSwitch = (int)prem.get("my_sw_calendar_val");
        int subLink = (int)prem.get("melleria_sw_calendar_val");
        String nameCalendar = context.getResources().getString(R.string.name_calendar).replace("XXX", "Melleria");
        CalendarIcsExporter cre = new CalendarIcsExporter(context);
        // The calendar ID passed here is the literal "family-id".
        cre.configure("family-id", nameCalendar, eventTimeZone);
        cre.resetCalendarFile();

        ArrayList<File> files = new ArrayList<File>();
        File filsIcs = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
        if(filsIcs.exists())
        {
            files.add(filsIcs);
            // A private link (public flag false) is requested when my_sw_calendar_val is 1, and a
            // public one when the user is registered and melleria_sw_calendar_val is 1; both can
            // run.
            if(pubSwitch == 1)
            {
                CHttpManager.getInstance().createSubLink(teamname,parentemail,false,files, new PublicLinkCallback(teamname));
            }
            if(user.isRegister()&&subLink == 1)
            {
                CHttpManager.getInstance().createSubLink(teamname,parentemail,true,files, new SubLinkCallback(teamname));
            }

        }

    }
    /**
     * Moves registration from the local user usersql to the server user usermongo in two saves:
     * first usermongo becomes registered and takes the images, circle name and background key;
     * then usersql loses them. Codes: 0 both saved, 1 first failed, 2 second failed.
     */
    public final void mergeRegistration(SyncState result, UserSettings usersql, UserSettings usermongo)
    {
        FamilyDataStore dataBaseHelper = localDatabase;
        usermongo.setCircleImg(usersql.getCircleImg());
        usermongo.setCircleName(usersql.getCircleName());
        usermongo.setUserSpareField1(usersql.getUserSpareField1());
        // Purchase rule: when usersql has a date other than the 2000 value and usermongo's is
        // null, empty or the 2000 value, usermongo gets the 2001 value; a real date on usermongo
        // stays. An empty usersql date clears usermongo's.
        if(usersql.getUserSpareField3()!=null&&!usersql.getUserSpareField3().equals(""))
        {
            if((usersql.getUserSpareField3().equals("2001-01-01 00:00:00")
                    ||!usersql.getUserSpareField3().equals("2000-01-01 00:00:00"))&&(usermongo.getUserSpareField3()==null
                    ||usermongo.getUserSpareField3().equals("2000-01-01 00:00:00")||usermongo.getUserSpareField3().equals("")))
            {
                usermongo.setUserSpareField3("2001-01-01 00:00:00");
            }
        }
        else
        {
            usermongo.setUserSpareField3("");
        }

        usermongo.setRegister(true);

        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
        DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
        FamilyMember mem = DataMapper.circleToMember(usermongo);
        boolean subWright = true;
        try
        {
            dbMapper.save(mem);
            usermongo.setSyncmongo(0);
            dataBaseHelper.saveUserFromServer(usermongo);
            // An email change of kind 2 is recorded, so uploadPending can repeat the second step
            // if it fails.
            dataBaseHelper.insertEmailChange(2, mem.getMemberFamilyID(), usersql.getUserEmail(), usermongo.getUserEmail());

        }
        catch (AmazonServiceException e)
        {
            subWright = false;
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        }
        catch (Exception e)
        {
            subWright = false;
        }

        if(subWright)
        {
            boolean subRead = true;
            usersql.setCircleImg("");

            usersql.setRegister(false);
            usersql.setUserSpareField1("");
            FamilyMember mem1 = DataMapper.circleToMember(usersql);
            try
            {
                dbMapper.save(mem1);
                usersql.setSyncmongo(0);
                dataBaseHelper.updateUser(usersql, false);
                // After the second save succeeds, the kind 2 record is deleted.
                dataBaseHelper.deleteChangeEmail(2, usersql.getUserEmail());

            }
            catch (AmazonServiceException e)
            {
                subRead = false;
                BillingAwsLogger.wipeCredentialsOnAuthError(e);
            }
            catch (Exception e)
            {
                subRead = false;
            }
            if(subRead)
            {
                result.resultCode = 0;

            }
            else{
                result.resultCode = 2;
            }
        }
        else{
            result.resultCode = 1;
        }

    }

    public final void syncUserPassword(ArrayList<UserSettings> users, long date, String pwdnew, SyncState result)
    {
        AppPreferences settings = this.settings;
        UserSettings user = null;
        // Picks the first registered user, or the first user; an empty list gives code 2.
        for(int i = 0; i<users.size(); i++)
        {
            if(users.get(i).isRegister())
            {
                user = users.get(i);
                break;
            }
        }
        if(user == null&&users.size()>0)
        {
            user = users.get(0);
        }
        if(user == null)
        {
            result.resultCode = 2;
            return;
        }

        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
        DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);

        try
        {
            Condition searchContentCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(user.getUserEmail()));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", searchContentCondition);
            QueryResult queryResult = ddbClient.query(queryRequest);

            List results = dbMapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
            if(results.size() > 0)
            {
                // Continues only when the cloud password already equals pwdnew; a different one
                // gives code 1, a missing record or an error code 2.
                if(!((FamilyMember)results.get(0)).getMemberPwd().equals(pwdnew))
                {
                    result.resultCode = 1;
                    return;
                }
            }
            else
            {
                result.resultCode = 2;
                return;
            }
        }
        catch(Exception e)
        {
            result.resultCode = 2;
            return;
        }


        try
        {
            for(int i = 0;i<users.size();i++)
            {
                // Registered users with a team ID also change the password through CHttpManager;
                // its callback runs later and does not affect the code set here.
                if(users.get(i).isRegister()&&settings.getTeamId()!=null&&!settings.getTeamId().equals(""))
                {
                    CHttpManager.getInstance().melleriaChangePWD(pwdnew, users.get(i).getUserPwd(), settings.getTeamId(),new ChangeEmailCallback(this,users,i,pwdnew));
                }
                FamilyMember mem = DataMapper.circleToMember(users.get(i));
                mem.setMemberUpdateDate(DateTimeUtils.formatTime(date));
                users.get(i).setLastupdatetime(date);
                // Each user is saved with the new update date; a failure part-way leaves earlier
                // saves in place and returns 2.
                dbMapper.save(mem);
                users.get(i).setSyncmongo(0);
                localDatabase.updateUser(users.get(i), false);


            }
            result.resultCode = 0;


        }
        catch(AmazonServiceException e)
        {
            result.resultCode = 2;
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        }
        catch(Exception e)
        {
            result.resultCode = 2;
        }

    }

    public final void shareCalendar(Context context, String teamname, String famName, String idShare, String cmt,
                               TimeZone eventTimeZone, boolean showbir, boolean showAnn, boolean showTask, boolean showNote) {
        try {
            // Errors are dropped silently; createSubscriptionLink afterwards only tests whether
            // basic.ics exists.
            ArrayList<CalendarItem> eves = localDatabase.loadEventsForCircle(cmt, teamname, showbir, showAnn, showTask, showNote);
            CalendarIcsExporter cre =new CalendarIcsExporter(context);
            cre.configure(idShare, famName, eventTimeZone);
            cre.writeIcsFile(eves);
        }
        catch (Exception e){}

    }
    /**
     * Local comments of the circle loaded by downloadComments; syncComment removes each match.
     */
    public ArrayList<CommentRecord> members;


    /**
     * Full sync of one circle. The test branch asks SyncManager.syncTableData per table whether to
     * pull; the normal branch pulls tokens, activities when requested, image IDs once, data,
     * comments, recipes once and trips. Unless isBackgroundSync, pending local changes are
     * uploaded afterwards.
     */
    public final void syncData(Context context, String circleUserId, String circleId, long syncCursor, boolean isBackgroundSync, boolean updateWidgets) {
        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
        DynamoDBMapper dynamoDBMapper = new DynamoDBMapper(ddbClient);
        if (MyApplication.istest) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            // Each table has its own timestamp preference keyed by circle ID plus a suffix; "0"
            // means never synced.
            String lastSyncTime = prefs.getString(circleUserId + "action", "0");
            String lastDataSyncTime = prefs.getString(circleUserId + "alldata", "0");
            String lastCommentSyncTime = prefs.getString(circleUserId + "comments", "0");

            SharedPreferences.Editor spEditor = prefs.edit();
            boolean runOnce = prefs.getBoolean("dbversion6first", false);
            long requestSyncCursor = DateTimeUtils.getCurrentTime();
            Log.v("mtest", lastSyncTime + "actiontime" + lastDataSyncTime);
            // A cursor of 0 skips every download; the upload at the end still runs.
            if (requestSyncCursor != 0) {
                SyncManager syncManager = new SyncManager(context, localDatabase);
                // syncTableData decides whether the table is read from DynamoDB and also receives
                // the editor.
                if (syncManager.syncTableData("token", circleUserId, "0", circleId, requestSyncCursor, spEditor)) {
                    fetchTokens(circleUserId, dynamoDBMapper, ddbClient);
                }
                // With no stored activity time, reading starts at the current time, so older
                // activities are not loaded on a first sync.
                if (lastSyncTime.equals("0")) {
                    lastSyncTime = DateTimeUtils.formatTime(requestSyncCursor);
                }
                if (syncManager.syncTableData("activity", circleUserId, lastSyncTime, circleId, requestSyncCursor, spEditor)) {
                    pullActivities(circleUserId, circleId, dynamoDBMapper, ddbClient, lastSyncTime, requestSyncCursor, spEditor);

                } else {
                    // When activities are not pulled, their timestamp still moves to the cursor.
                    spEditor.putString(circleUserId + "action", DateTimeUtils.formatTime(requestSyncCursor));
                    spEditor.commit();
                }

                if (!runOnce) {  //第一次启动
                    downloadImageData(context, circleUserId, dynamoDBMapper, ddbClient, updateWidgets);
                    spEditor.putBoolean("dbversion6first", true);
                    spEditor.commit();
                }
                boolean syncAllData = syncManager.syncTableData("alldata", circleUserId, lastDataSyncTime, circleId, requestSyncCursor, spEditor);
                Log.v("mtest", "responce alldata " + syncAllData);
                if (syncAllData) {
                    pullAllData(circleUserId, dynamoDBMapper, ddbClient, lastDataSyncTime, requestSyncCursor, spEditor, updateWidgets, null);
                } else {

                    // The stored time is 5 minutes (300,000 ms) before the cursor, so records
                    // written shortly before this sync are read again next time; re-merging a
                    // record with an unchanged timestamp changes nothing.
                    spEditor.putString(circleUserId + "alldata", DateTimeUtils.formatTime(requestSyncCursor - 5 * 60 * 1000));
                    spEditor.commit();
                }
                if (syncManager.syncTableData("comment", circleUserId, lastCommentSyncTime, circleId, requestSyncCursor, spEditor)) {
                    downloadComments(circleUserId, circleId, dynamoDBMapper, ddbClient, lastCommentSyncTime, requestSyncCursor, spEditor);
                } else {
                    spEditor.putString(circleUserId + "comments", DateTimeUtils.formatTime(requestSyncCursor - 5 * 60 * 1000));
                    spEditor.commit();
                }
            }
        } else {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            String lastSyncTime = prefs.getString(circleUserId + "action", "0");
            String lastDataSyncTime = prefs.getString(circleUserId + "alldata", "0");
            String lastCommentSyncTime = prefs.getString(circleUserId + "comments", "0");
            String lasttripsSyncTime = prefs.getString(circleUserId + "trips", "0");

            SharedPreferences.Editor spEditor = prefs.edit();
            boolean runOnce = prefs.getBoolean("dbversion6first", false);
            long requestSyncCursor = DateTimeUtils.getCurrentTime();
            Log.v("mtest", lastSyncTime + "actiontime" + lastDataSyncTime);
            if (requestSyncCursor != 0) {
                // The "usemongodb" preference counts only once "hasdownloaddynamedb" is set.
                boolean usemongodb = settings.prefs.getBoolean("usemongodb", false);
                if (usemongodb) {
                    if (!settings.prefs.getBoolean("hasdownloaddynamedb", false)) {
                        usemongodb = false;
                    }
                }

                // For a circle whose comments synced before, while firtmongocircledata is set,
                // data is read from 10 days back: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, which
                // still fits in an int. Without usemongodb the flag is cleared instead.
                if (!lastCommentSyncTime.equals("0")) {
                    if (MyApplication.firtmongocircledata) {
                        if (usemongodb) {
                            lastDataSyncTime = DateTimeUtils.formatTime(requestSyncCursor - 10 * 24 * 60 * 60 * 1000);
                        } else {
                            MyApplication.firtmongocircledata = false;
                        }
                    }
                }


                // Tokens are read on every normal sync; the result is only logged.
                boolean requesttokens = fetchTokens(circleUserId, dynamoDBMapper, ddbClient);


                // Activities are read only after a merge set optimizeactivty, and the flag is
                // cleared afterwards.
                if (MyApplication.optimizeactivty) {

                    pullActivities(circleUserId, circleId, dynamoDBMapper, ddbClient, lastSyncTime, requestSyncCursor, spEditor);

                    MyApplication.optimizeactivty = false;
                }


                if (!runOnce) {  //第一次启动
                    // Note image IDs are downloaded once; "dbversion6first" records that the step
                    // ran.
                    downloadImageData(context, circleUserId, dynamoDBMapper, ddbClient, updateWidgets);
                    spEditor.putBoolean("dbversion6first", true);
                    spEditor.commit();
                }
                spEditor.commit();


                // Data is pulled on every normal sync; the returned flag is only logged.
                boolean requestAllDataFlag = pullAllData(circleUserId, dynamoDBMapper, ddbClient, lastDataSyncTime, requestSyncCursor, spEditor, updateWidgets, null);


                boolean requestCommentsFlag = true;

                // Comments come from DynamoDB only when usemongodb is off.
                if (!usemongodb) {
                    requestCommentsFlag = downloadComments(circleUserId, circleId, dynamoDBMapper, ddbClient, lastCommentSyncTime, requestSyncCursor, spEditor);

                }
                // Recipes of every circle are downloaded once
                if (!settings.prefs.getBoolean("syncrecipe", false)) {
                    // Circle IDs of all non-child users, each listed once, so every circle's
                    // recipes are read.
                    ArrayList<UserSettings> contacts = DataMapper.cursorToCircles(localDatabase.database.query("user", null, "ischildaccount" + "=0", null, null, null, "userOrder asc"));
                    ArrayList<String> circleIds = new ArrayList<>();
                    for (int i = 0; i < contacts.size(); i++) {
                        if (!circleIds.contains(contacts.get(i).getCircleID())) {
                            circleIds.add(contacts.get(i).getCircleID());
                        }
                    }
                    try {

                        Log.v("mtest", "aaaaaaarec11");

                        for (int j = 0; j < circleIds.size(); j++) {


                            Condition rangeKeyCondition = new Condition()
                                    .withComparisonOperator(ComparisonOperator.EQ)
                                    .withAttributeValueList(new AttributeValue().withS(circleIds.get(j)));
                            // dataType is numeric, so the filter uses the number 7; the key
                            // condition "greater than "0"" covers every update time.
                            Condition filter = new Condition()
                                    .withComparisonOperator(ComparisonOperator.EQ)
                                    .withAttributeValueList(new AttributeValue().withN("7"));

                            // calendarRecords is reloaded for each circle before that circle's
                            // records are merged.
                            loadRecipes(circleIds.get(j));
                            Map<String, AttributeValue> lastKeyEvaluate = null;
                            do {
                                com.amazonaws.services.dynamodbv2.model.QueryRequest queryRequest = new com.amazonaws.services.dynamodbv2.model.QueryRequest();
                                queryRequest.setTableName("FamilyAllData");
                                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                                queryRequest.addKeyConditionsEntry("dataFamilyID", rangeKeyCondition);
                                queryRequest.addQueryFilterEntry("dataType", filter);
                                queryRequest.setExclusiveStartKey(lastKeyEvaluate);
                                Condition rangeKeyCondition2 = new Condition()
                                        .withComparisonOperator(ComparisonOperator.GT)
                                        .withAttributeValueList(new AttributeValue().withS("0"));
                                queryRequest.addKeyConditionsEntry("dataUpdateTime", rangeKeyCondition2);
                                QueryResult queryResult = ddbClient.query(queryRequest);
                                lastKeyEvaluate = queryResult.getLastEvaluatedKey();
                                List<FamilyAllData> items = dynamoDBMapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());
                                if (items.size() > 0) {
                                    for (Object object : items) {
                                        FamilyAllData fcAllData = (FamilyAllData)object;
                                        if (fcAllData.getDataType() == 7) {

                                            MyApplication.needrefresh = true;

                                            syncCalendarRecord(fcAllData);

                                        }

                                    }

                                }

                            } while (lastKeyEvaluate != null);


                        }
                        // The once-only flag is set only after every circle succeeded; an error
                        // leaves it unset so the next sync tries again.
                        SharedPreferences.Editor recipeEditor = settings.prefs.edit();
                        recipeEditor.putBoolean("syncrecipe", true);
                        recipeEditor.commit();


                    } catch (AmazonServiceException ex) {
                        BillingAwsLogger.wipeCredentialsOnAuthError(ex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                boolean requsttrips = false;
                try {

                    Condition rangeKeyCondition = new Condition()
                            .withComparisonOperator(ComparisonOperator.EQ)
                            .withAttributeValueList(new AttributeValue().withS(circleUserId));

                    ArrayList<FamilyOtherTable> itemlist = new ArrayList<>();
                    Map<String, AttributeValue> lastKeyEvaluate = null;
                    do {
                        com.amazonaws.services.dynamodbv2.model.QueryRequest queryRequest = new com.amazonaws.services.dynamodbv2.model.QueryRequest();
                        queryRequest.setTableName("FamilyOtherTable");
                        queryRequest.setIndexName("fetchNewData-index");
                        queryRequest.addKeyConditionsEntry("fc_famliyId", rangeKeyCondition);
                        queryRequest.setExclusiveStartKey(lastKeyEvaluate);
                        Condition rangeKeyCondition2 = new Condition()
                                .withComparisonOperator(ComparisonOperator.GT)
                                .withAttributeValueList(new AttributeValue().withS(lasttripsSyncTime));
                        queryRequest.addKeyConditionsEntry("fc_dataUpdateTime", rangeKeyCondition2);
                        QueryResult queryResult = ddbClient.query(queryRequest);
                        lastKeyEvaluate = queryResult.getLastEvaluatedKey();
                        List<FamilyOtherTable> items = dynamoDBMapper.marshallIntoObjects(FamilyOtherTable.class, queryResult.getItems());
                        if (items.size() > 0) {
                            itemlist.addAll(items);

                        }

                    } while (lastKeyEvaluate != null);

                    syncTrips(circleUserId, itemlist);
                    // Stored 5 minutes before the cursor, as for data and comments.
                    spEditor.putString(circleUserId+"trips", DateTimeUtils.formatTime(requestSyncCursor - 5 * 60 * 1000));
                    spEditor.commit();
                    requsttrips = true;
                } catch (AmazonServiceException ex) {
                    BillingAwsLogger.wipeCredentialsOnAuthError(ex);
                    Log.e("mtest", "aaaaaaarec11"+ex);
                } catch (Exception e) {
                    Log.e("mtest", "aaaaaaarec11"+e);
                    e.printStackTrace();
                }


                Log.e("mtest", "aaaaaaaassss uploadtomongodb" + requestAllDataFlag + "  " + requesttokens + " " + requestCommentsFlag+" "+requsttrips);
            }
        }
        // Background syncs skip the upload step.
        if (!isBackgroundSync) {
            uploadPending(context, circleUserId, dynamoDBMapper, syncCursor);
        }
    }

    // True when the user created the note or has commented on it
    public final boolean isNoteParticipant(String noteId, String circleId, String userId) {
        // Only the first note found is checked; a missing note returns false.
        ArrayList<NoteRecord> noteList = localDatabase.findNotes(circleId, noteId);
        boolean participant = false;
        if (noteList.size() > 0) {
            if (noteList.get(0).getnCreateUserId().equals(userId)) {
                return true;
            }
            ArrayList<CommentRecord> commentList = localDatabase.getComments(circleId, noteId);
            if (commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    if (commentList.get(i).commentUserEmail.equals(userId)) {
                        participant = true;
                        break;
                    }
                }
            }
        }
        Log.v("mtest", "comment" + participant);
        return participant;
    }

    /**
     * Reads the comments of one note changed after lastSyncTime and merges each into local rows.
     */
    public final void fetchNoteComments(String noteId, long syncCursor, long lastSyncTime) {
        AmazonDynamoDB db = clientProvider.getDynamoDBClient();
        DynamoDBMapper mapper = new DynamoDBMapper(db);
        String lastSyncDate = DateTimeUtils.formatTime(lastSyncTime);
        try {
            Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(noteId));
            // circles must be filled before mergeComment runs.
            loadComments(noteId);
            Map<String, AttributeValue> lastKeyEvaluate = null;
            do {
                QueryRequest request = new QueryRequest();
                request.setTableName("FamilyComments");
                request.setIndexName("MemoLastComments-index");
                request.addKeyConditionsEntry("memoID", condition);
                request.setExclusiveStartKey(lastKeyEvaluate);
                request.addKeyConditionsEntry("commentSyncDate",
                        new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(lastSyncDate)));
                QueryResult result = db.query(request);
                lastKeyEvaluate = result.getLastEvaluatedKey();
                List<FamilyComments> list = mapper.marshallIntoObjects(FamilyComments.class, result.getItems());
                if (list.size() > 0) {
                    Log.e("mtest", list.size() + "memocommentsize" + lastSyncDate);
                    for (FamilyComments comments : list) {
                        mergeComment(comments);
                    }
                }
            } while (lastKeyEvaluate != null);
            // The note's comment time is set 300,000 ms (5 minutes) before syncCursor, so late
            // writes are read again.
            localDatabase.updateNoteCommentSyncTime(noteId, syncCursor - 300000L);
        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void createSubscriptionLink(String linkOwnerId, String accountId, boolean isPublic, UserSettings member, String calendarId,
            TimeZone timeZone, Map<String, Object> linkSettings, boolean alsoPublic, String circleName, String userName, long time,
            ArrayList<UserSettings> memberList) {
        // The casts unbox Integer values, so a missing key throws NullPointerException. my_url and
        // melleria_url must also be present, because onSuccess calls equals on them.
        int privateVal = (Integer) linkSettings.get("my_private_val");
        int publicVal = (Integer) linkSettings.get("other_public_val");
        String myUrl = (String) linkSettings.get("my_url");
        String melleriaUrl = (String) linkSettings.get("melleria_url");
        // Public links use the circle calendar (calendar_name with circleName, filed under
        // member.getCircleID()); private links use name_calendar with userName and
        // userSpareField7. The last two flags are false and true for public, true and false for
        // private.
        if (isPublic) {
            String calendarName = context.getResources().getString(R.string.calendar_name).replace("XXX", circleName);
            shareCalendar(context, calendarId, calendarName, member.getCircleID(), circleId, timeZone, privateVal == 1,
                    publicVal == 1, false, true);
        } else {
            String calendarName = context.getResources().getString(R.string.name_calendar).replace("XXX", userName);
            shareCalendar(context, calendarId, calendarName, member.getUserSpareField7(), circleId, timeZone,
                    privateVal == 1, publicVal == 1, true, false);
        }
        ArrayList<File> files = new ArrayList<>();
        File file = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
        if (file.exists()) {
            files.add(file);
            // The callback runs later. With alsoPublic it requests the public link after the
            // private one succeeds, passing alsoPublic false, so a call with isPublic false and
            // alsoPublic true produces exactly two requests.
            CHttpManager.getInstance().createSubLink(linkOwnerId, accountId, isPublic, files, new CHttpManager.CHttpLinkCallback() {
                @Override
                public final void onFailure(String error) {
                    Log.e("Tag", " 99999=======error" + error);
                }

                @Override
                public final void onSuccess(String link) {
                    // The public link is created after the private one
                    if (alsoPublic) {
                        FamilySync.this.createSubscriptionLink(member.getUserSpareField7(), FamilySync.this.circleId, true, member,
                                calendarId, timeZone, linkSettings, false, circleName, userName, time, memberList);
                    }
                    Log.e("Tag",
                            " 99999=======isPublic:" + isPublic + " link:" + link + " " + myUrl.equals(link) + " "
                            + melleriaUrl.equals(link) + " " + linkOwnerId);
                }
            });
        }
    }

    /**
     * Result codes here are 1 for success and 0 for failure, the reverse of markDone's neighbours
     * that use 0 for success.
     */
    public final void saveMember(UserSettings user, SyncState result, long updateTime) {
        try {
            AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            user.setLastupdatetime(updateTime);
            FamilyMember member = DataMapper.circleToMember(user);
            member.setMemberUpdateDate(DateTimeUtils.formatTime(updateTime));
            mapper.save(member);
            user.setSyncmongo(0);
            localDatabase.updateUser(user, false);
            result.resultCode = 1;
        } catch (Exception e) {
            result.resultCode = 0;
        }
    }

    public final void registerDeviceToken(Context context, String userId, String circleId, boolean upload) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            String deviceToken = sharedPreferences.getString("newdevicetoken", "");
            String endpoint = sharedPreferences.getString("newendpoint", "");
            // A stored token is uploaded when upload is set and mirrored locally; without one,
            // Firebase is asked asynchronously and TokenFetchListener continues later.
            if (deviceToken != null && !deviceToken.equals("")) {
                if (upload) {
                    FamilyToken token = new FamilyToken();
                    token.setCircleID(circleId);
                    token.setUserID(userId);
                    token.setDeviceToken(deviceToken);
                    token.setEndpointArn(endpoint);
                    uploadToken(token);
                    // The local row is inserted with status 1, or its user ID is replaced.
                    FamilyToken localToken = localDatabase.findToken(deviceToken, circleId, endpoint);
                    if (localToken == null) {
                        localDatabase.insertToken(token, 1);
                    } else if (!localToken.getUserID().equals(userId)) {
                        localToken.setUserID(userId);
                        localDatabase.updateToken(localToken, 1);
                    }
                }
            } else {
                // No token stored yet: ask Firebase for one
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new TokenFetchListener(this, context, sharedPreferences, circleId, userId));
            }
        } catch (Exception e) {
            Log.v("mtest", e.toString() + "error");
            e.printStackTrace();
        }
    }

    public final void downloadImageData(Context context, String circleUserId, DynamoDBMapper dynamoDBMapper, AmazonDynamoDBClient ddbClient, boolean updateWidgets) {
        try {
            Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(circleUserId));
            // notes is filled here for syncNoteImages.
            notes = localDatabase.getNotesByCircle(circleUserId);
            Map<String, AttributeValue> lastKeyEvaluate = null;
            do {
                QueryRequest request = new QueryRequest();
                request.setTableName("FamilyAllData");
                request.setIndexName("dataFamilyID-dataUpdateTime");
                request.addKeyConditionsEntry("dataFamilyID", condition);
                request.setExclusiveStartKey(lastKeyEvaluate);
                request.addKeyConditionsEntry("dataUpdateTime",
                        new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS("0")));
                // Only records that carry image IDs are returned, filtered after each page is
                // read.
                request.addQueryFilterEntry("dataImageIDs",
                        new Condition().withComparisonOperator(ComparisonOperator.NOT_NULL));
                QueryResult result = ddbClient.query(request);
                lastKeyEvaluate = result.getLastEvaluatedKey();
                List<FamilyAllData> list = dynamoDBMapper.marshallIntoObjects(FamilyAllData.class, result.getItems());
                if (list.size() > 0) {
                    for (FamilyAllData data : list) {
                        // Only type 1 records (notes) are applied.
                        if (data.getDataType() == 1) {
                            syncNoteImages(data);
                        }
                    }
                    // Widgets are refreshed once per non-empty page.
                    if (updateWidgets) {
                        Intent intent = new Intent(context, ProvideMonth.class);
                        intent.setAction("allchange");
                        context.sendBroadcast(intent);
                        intent.setClass(context, ProvideToday.class);
                        context.sendBroadcast(intent);
                        intent.setClass(context, ProvideEvents.class);
                        context.sendBroadcast(intent);
                        intent.setClass(context, ProvideShopping.class);
                        context.sendBroadcast(intent);
                        intent.setClass(context, ProvideList.class);
                        context.sendBroadcast(intent);
                    }
                    MyApplication.needrefresh = true;
                }
            } while (lastKeyEvaluate != null);
        } catch (AmazonServiceException e) {
            Log.v("mtest", "noteimageidssize" + e.getMessage());
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the local note with the remote note's ID (from notes, loaded by downloadImageData) the
     * remote image IDs when they differ. A note not stored locally is left to the data sync.
     */
    public final void syncNoteImages(FamilyAllData data) {
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getnLocalPK().equals(data.getDataID())) {
                if (!data.getDataImageIDs().equals(notes.get(i).getNoteimageids())) {
                    ContentValues values = new ContentValues();
                    // The column name is nnoteimageids; only the image IDs change.
                    values.put("nnoteimageids", data.getDataImageIDs());
                    localDatabase.database.update("note", values, "nLocalPK = ?", new String[]{data.getDataID()});
                }
                break;
            }
        }
    }

    public final void deleteDeviceToken() {
        try {
            AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            String deviceToken = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .getString("newdevicetoken", "");
            // deviceToken is the table's hash key; only the first record found is deleted.
            if (deviceToken != null && !deviceToken.equals("")) {
                Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(deviceToken));
                QueryRequest request = new QueryRequest();
                request.setTableName("FamilyToken");
                request.addKeyConditionsEntry("deviceToken", condition);
                List<FamilyToken> list = mapper.marshallIntoObjects(FamilyToken.class, client.query(request).getItems());
                if (list != null && list.size() > 0) {
                    mapper.delete(list.get(0));
                    localDatabase.removeToken(list.get(0));
                }
            }
        } catch (Exception e) {}
    }

    public final void updateMemberImage(int imageType, String value, String userId, Long updateTime) {
        try {
            AmazonDynamoDBClient client = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            FamilyMember member = DataMapper.circleToMember(localDatabase.getUser(userId));
            // Kind 1 stores a background key and clears the inline image; kind 2 an icon key;
            // other kinds save the member unchanged. Errors are swallowed, leaving the local image
            // time.
            if (imageType == 1) {
                member.setUserSpareField1(value);
                member.setMemberFamilyImg("");
            } else if (imageType == 2) {
                member.setUserSpareField2(value);
                member.setMemberIcon("");
            }
            mapper.save(member);
            localDatabase.updateUserImageTime(updateTime, userId);
        } catch (Exception e) {}
    }

    /**
     * Syncs the family circle's data between the local database and DynamoDB.
     */
    public ArrayList<BirthdayRecord> allPendingBirthdays;
    public ArrayList<NoteRecord> allPendingNotes;
    public ArrayList<Recipe> allPendingRecipes;
    public ArrayList<TripRecord> resourceRecords;
    // endregion

    /**
     * Saves {@code callData} to the FamilyMember table unless the cloud record is
     * marked as deleted. A member being deleted whose cloud record is registered
     * is not saved; the callback then gets result code 1.
     */
    public final void syncMemberRecord(FamilyMember callData, boolean syncWithInbox, boolean isAdminUser,
                                       UserSettings settings, long updateTimestamp, SyncState callback) {

        boolean circleUpdated = false;
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(callData.getMemberEmail()));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddbClient.query(queryRequest);
            List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());

            boolean needinsert = true;
            // A null local family name throws here and leaves the callback's code untouched.
            boolean deleteMember = callData.getMemberFamilyName().contains("------UserDelete------");
            if (memberList.size() == 1) {
                if (memberList.get(0).getMemberFamilyName() != null && !memberList.get(0).getMemberFamilyName().equals("")
                        && memberList.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    // A cloud record marked deleted is not overwritten, yet the callback still
                    // receives 0.
                    needinsert = false;
                } else {
                    // Non-admin saves keep the cloud's registration and password.
                    if (!isAdminUser) {

                        callData.setIsRegister(memberList.get(0).getIsRegister());
                        callData.setMemberPwd(memberList.get(0).getMemberPwd());
                    }
                    needinsert = true;
                }

                if (deleteMember) {
                    if (memberList.get(0).getIsRegister()) {
                        deleteMember = true;
                    } else {
                        deleteMember = false;
                    }
                } else {
                    deleteMember = false;
                }
            } else {
                deleteMember = false;
            }
            if (deleteMember) {
                callback.resultCode = 1;
                return;
            }

            if (needinsert) {
                mapper.save(callData);
                if (isAdminUser) {
                    // The user names are reloaded afterwards, even if the local update fails.
                    circleUpdated = true;
                    // The admin's own local rows are replaced: new circle ID and update time, old
                    // data deleted, reinserted only with syncWithInbox.
                    settings.setCircleID(callData.getMemberFamilyID());
                    settings.setLastupdatetime(updateTimestamp);
                    localDatabase.deleteUserData(settings.getUserEmail());
                    if (syncWithInbox) {
                        localDatabase.insertUser(settings);
                    }

                } else {
                    localDatabase.markUserSynced(updateTimestamp, callData.getMemberEmail());
                }

            }

            callback.resultCode = 0;
        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
        }

        if (circleUpdated && helper != null) {
            try {
                helper.loadUserNames(settings.getCircleID());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the {@link FamilyActivitys} records of {@code familyId} updated after
     * {@code lastActionTimestamp} ("0" means after {@code syncTimestamp}), hands them
     * to {@link #processPendingActivities} and stores the new action timestamp.
     */
    public final void pullActivities(String familyId, String callbackEmail, DynamoDBMapper dynamoDBMapper,
                                     AmazonDynamoDBClient ddbClient, String lastActionTimestamp, long syncTimestamp,
                                     SharedPreferences.Editor editor) {
        try {
            String cutoffTime = lastActionTimestamp;
            if (lastActionTimestamp.equals("0")) {
                cutoffTime = DateTimeUtils.formatTime(syncTimestamp);
            }
            UserSettings user = localDatabase.findUserInCurrentCircle(callbackEmail);
            ArrayList<FamilyActivitys> incomingActivities = new ArrayList<>();
            Log.e("Tag", "888888=========" + "读了activityFamily表:" + cutoffTime);
            Condition familyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(
                    new AttributeValue().withS(familyId));
            // The query is built once; only the start key changes per page.
            QueryRequest activityQuery = new QueryRequest();
            activityQuery.setTableName("FamilyActivitys");
            activityQuery.setExclusiveStartKey(null);
            activityQuery.addKeyConditionsEntry("activityFamilyID", familyCondition);
            Condition timestampCondition = new Condition().withComparisonOperator(ComparisonOperator.GT)
                    .withAttributeValueList(new AttributeValue().withS(cutoffTime));
            activityQuery.addKeyConditionsEntry("updateTime", timestampCondition);
            Map<String, AttributeValue> lastKey = null;
            do {
                activityQuery.setExclusiveStartKey(lastKey);
                QueryResult result = ddbClient.query(activityQuery);
                lastKey = result.getLastEvaluatedKey();
                List<FamilyActivitys> fetchedActivities = dynamoDBMapper.marshallIntoObjects(FamilyActivitys.class,
                        result.getItems());
                if (fetchedActivities.size() > 0) {
                    incomingActivities.addAll(fetchedActivities);
                }
            } while (lastKey != null);
            processPendingActivities(familyId, incomingActivities, user, callbackEmail, syncTimestamp, editor);
            // Stored time is the sync time itself, without the 5-minute margin used for data and
            // comments.
            editor.putString(familyId + "action", DateTimeUtils.formatTime(syncTimestamp));
            editor.commit();

        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the calendar sync flags from the form state, stores them in the
     * member's {@code userSpareField9} in DynamoDB and locally. The result code is
     * -1 when the cloud member is marked deleted or a write fails.
     */
    public final void saveMemberCalendarSettings(FamilyMember callData, CalendarSettings eventPara, long updateTimestamp, SyncState result, String circleID) {
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(callData.getMemberEmail()));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddbClient.query(queryRequest);
            List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
            boolean needinsert = true;
            if (memberList.size() == 1) {
                if (memberList.get(0).getMemberFamilyName() != null && !memberList.get(0).getMemberFamilyName().equals("")
                        && memberList.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    needinsert = false;
                } else {
                    // Cloud values of name, purchase date, registration, background key and
                    // password overwrite callData so only the calendar field changes.
                    callData.setMemberFamilyName(memberList.get(0).getMemberFamilyName());
                    callData.setUserSpareField3(memberList.get(0).getUserSpareField3());
                    callData.setIsRegister(memberList.get(0).getIsRegister());
                    callData.setUserSpareField1(memberList.get(0).getUserSpareField1());
                    callData.setMemberPwd(memberList.get(0).getMemberPwd());
                    needinsert = true;
                }
            }
            if (!needinsert) {
                result.resultCode = -1;

            } else {

                // startDate and endDate carry calendar IDs here; types 10, 7 and 5 replace the
                // personal ID by circleID, other types replace the alert ID.
                String alertCalendarID = eventPara.startDate;
                String personalCalendarID = eventPara.endDate;
                int eventtype = eventPara.type;
                if (eventtype == 10 || eventtype == 7 || eventtype == 5) {
                    personalCalendarID = circleID;
                } else {
                    alertCalendarID = circleID;
                }

                boolean isRegistered = callData.getIsRegister();
                com.alibaba.fastjson.JSONObject sync_tag = new com.alibaba.fastjson.JSONObject();

                // Example: type 1, completed checked, alert off, registered gives my_calendar 1,
                // my_private 1, other_public 0 (overwritten by the alert-off branch),
                // melleria_calendar 0 and melleria_url "".
                if (eventtype == 1) {

                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);
                    sync_tag.put("my_private", 1);

                    if (eventPara.completedCheckBox.isChecked()) {
                        sync_tag.put("other_public", 1);
                    } else {
                        sync_tag.put("other_public", 0);

                    }
                    // The melleria keys are written only for registered members. Unregistered
                    // members get no melleria entries at all.
                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                        sync_tag.put("other_public", 0);

                    }

                } else if (eventtype == 2) {
                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);
                    sync_tag.put("other_public", 1);

                    if (eventPara.privateCheckBox.isChecked()) {
                        sync_tag.put("my_private", 1);
                    } else {
                        sync_tag.put("my_private", 0);
                    }

                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                        sync_tag.put("other_public", 0);

                    }

                } else if (eventtype == 3) {
                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);
                    sync_tag.put("my_private", 0);

                    if (eventPara.getCompletedCheckBox().isChecked()) {
                        sync_tag.put("other_public", 1);
                    } else {
                        sync_tag.put("other_public", 0);
                    }

                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                        sync_tag.put("other_public", 0);

                    }
                } else if (eventtype == 4) {
                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);
                    sync_tag.put("other_public", 0);

                    if (eventPara.getPrivateCheckBox().isChecked()) {
                        sync_tag.put("my_private", 1);
                    } else {
                        sync_tag.put("my_private", 0);
                    }

                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                        sync_tag.put("other_public", 0);
                    }
                } else if (eventtype == 5 && isRegistered) {

                    if (eventPara.getRepeatSwitch().isChecked()) {
                        sync_tag.put("my_calendar", 1);
                        sync_tag.put("my_url", alertCalendarID);
                        if (eventPara.getPrivateCheckBox().isChecked()) {
                            sync_tag.put("my_private", 1);
                        } else {
                            sync_tag.put("my_private", 0);
                        }
                        if (eventPara.getCompletedCheckBox().isChecked()) {
                            sync_tag.put("other_public", 1);
                        } else {
                            sync_tag.put("other_public", 0);
                        }

                    } else {
                        sync_tag.put("my_calendar", 0);
                        sync_tag.put("my_url", "");
                        sync_tag.put("my_private", 0);
                        sync_tag.put("other_public", 0);
                    }
                    sync_tag.put("melleria_calendar", 1);
                    sync_tag.put("melleria_url", personalCalendarID);

                } else if (eventPara.getType() == 6) {
                    sync_tag.put("my_calendar", 0);
                    sync_tag.put("my_url", "");
                    sync_tag.put("my_private", 0);
                    sync_tag.put("other_public", 0);
                    if (isRegistered) {
                        if (eventPara.getAlertSwitch().isChecked()) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        } else {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                    }
                } else if (eventPara.getType() == 7) {

                    if (isRegistered) {

                        if (eventPara.getRepeatSwitch().isChecked()) {
                            sync_tag.put("my_calendar", 1);
                            sync_tag.put("my_url", alertCalendarID);
                            if (eventPara.getPrivateCheckBox().isChecked()) {
                                sync_tag.put("my_private", 1);
                            } else {
                                sync_tag.put("my_private", 0);
                            }
                            sync_tag
                                    .put("other_public", 0);
                        } else {
                            sync_tag.put("my_calendar", 0);
                            sync_tag
                                    .put("my_url", "");
                            sync_tag.put("my_private", 0);
                            sync_tag
                                    .put("other_public", 0);
                        }


                        // Type 7 never links the melleria calendar, even for registered members.
                        sync_tag
                                .put("melleria_calendar", 0);
                        sync_tag
                                .put("melleria_url", "");

                    }
                } else if (eventPara.getType() == 8) {
                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);

                    if (eventPara.getPrivateCheckBox().isChecked()) {
                        sync_tag.put("my_private", 1);
                    } else {
                        sync_tag.put("my_private", 0);
                    }
                    if (eventPara.getCompletedCheckBox().isChecked()) {
                        sync_tag.put("other_public", 1);
                    } else {
                        sync_tag.put("other_public", 0);
                    }
                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", "");
                        }
                        sync_tag.put("other_public", 0);

                    }

                } else if (eventPara.getType() == 9) {
                    sync_tag.put("my_calendar", 1);
                    sync_tag.put("my_url", alertCalendarID);

                    if (eventPara.getPrivateCheckBox().isChecked()) {
                        sync_tag.put("my_private", 1);
                    } else {
                        sync_tag.put("my_private", 0);
                    }

                    if (eventPara.getAlertSwitch().isChecked()) {
                        if (eventPara.getCompletedCheckBox().isChecked()) {
                            sync_tag.put("other_public", 1);
                        } else {
                            sync_tag.put("other_public", 0);
                        }

                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 1);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }

                    } else {
                        // With the alert off, melleria_url keeps personalCalendarID next to a 0
                        // flag. Types 1 to 4 and 8 clear it to "" instead.
                        sync_tag.put("other_public", 0);
                        if (isRegistered) {
                            sync_tag.put("melleria_calendar", 0);
                            sync_tag.put("melleria_url", personalCalendarID);
                        }
                    }

                } else if (eventPara.getType() == 10) {
                    if (isRegistered) {
                        sync_tag.put("melleria_calendar", 1);
                        sync_tag.put("melleria_url", personalCalendarID);

                        if (eventPara.getRepeatSwitch().isChecked()) {
                            sync_tag.put("my_calendar", 1);
                            if (eventPara.getCompletedCheckBox().isChecked()) {
                                sync_tag.put("other_public", 1);
                            } else {
                                sync_tag.put("other_public", 0);
                            }
                            if (eventPara.getPrivateCheckBox().isChecked()) {
                                sync_tag.put("my_private", 1);
                            } else {
                                sync_tag.put("my_private", 0);
                            }


                            sync_tag.put("my_url", alertCalendarID);

                        } else {
                            sync_tag.put("my_calendar", 0);
                            sync_tag.put("my_private", 0);
                            sync_tag.put("other_public", 0);

                            sync_tag.put("my_url", "");
                        }

                    }

                }

                // The chosen calendar ID is returned through result's team ID.
                if (eventPara.getType() == 10 || eventPara.getType() == 7 || eventPara.getType() == 5) {
                    result.setTeamId(personalCalendarID);
                } else {
                    result.setTeamId(alertCalendarID);
                }

                // The JSON text goes to userSpareField9 in the cloud and to the local row with the
                // timestamp.
                callData.setUserSpareField9(sync_tag.toJSONString());
                mapper.save(callData);
                localDatabase.updateUserSyncStatus(updateTimestamp, callData.getMemberEmail(), sync_tag.toJSONString());
                result.setResultCode(0);

            }

        } catch (AmazonServiceException e) {
            result.resultCode = -1;
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
            result.resultCode = -1;
        }
    }

    /**
     * Pages through the FamilyAllData records of {@code familyId} updated after
     * {@code syncTimestamp}, merges them and stores the new all-data timestamp,
     * set five minutes before {@code syncTimestampSp}.
     */
    public final boolean pullAllData(String familyId, DynamoDBMapper dynamoDBMapper,
                                     AmazonDynamoDBClient ddbClient, String syncTimestamp, long syncTimestampSp,
                                     SharedPreferences.Editor editor, boolean containSave, SyncState result) {

        boolean executionSucceeded = false;
        try {
            Condition familyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            ArrayList<FamilyAllData> incomingEntries = new ArrayList<>();
            Map<String, AttributeValue> lastKey = null;
            QueryResult result1;
            do {
                QueryRequest allDataQuery = new QueryRequest();
                allDataQuery.setTableName("FamilyAllData");
                allDataQuery.setIndexName("dataFamilyID-dataUpdateTime");
                allDataQuery.addKeyConditionsEntry("dataFamilyID", familyCondition);
                allDataQuery.setExclusiveStartKey(lastKey);
                // The condition is rebuilt per page with the same value.
                Condition timestampCondition = new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(syncTimestamp));
                allDataQuery.addKeyConditionsEntry("dataUpdateTime", timestampCondition);
                result1 = ddbClient.query(allDataQuery);
                lastKey = result1.getLastEvaluatedKey();

                List<FamilyAllData> dataList = dynamoDBMapper.marshallIntoObjects(FamilyAllData.class, result1.getItems());
                if (dataList.size() > 0) {
                    incomingEntries.addAll(dataList);
                }
            } while (lastKey != null);

            // Merging starts only after every page is read, so a failure on a late page merges
            // nothing.
            mergeChanges(familyId, incomingEntries, containSave);
            // Example: syncTimestampSp 1,000,000 stores formatTime(700,000); a failure leaves the
            // timestamp, so the next call re-reads from the same point.
            editor.putString(familyId + "alldata", DateTimeUtils.formatTime(syncTimestampSp - 5 * 60000));
            editor.commit();
            if (result != null) {
                result.resultCode = 1;
            }

            executionSucceeded = true;
        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
            if (result != null) {
                result.resultCode = 0;
            }
        } catch (Exception e) {
            if (result != null) {
                result.resultCode = 0;
            }
        }
        return executionSucceeded;
    }

    public final void handleFailure(UserSettings currentUser, Long syncTimestampSp) {
        // Always throws a NullPointerException, which is swallowed.
        try {
            throw null;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Merges the given data, other tables and tokens into the current circle,
     * inside one transaction when the database is open, and marks the first sync done.
     */
    public final void syncAll(ArrayList<FamilyAllData> dataList, ArrayList<FamilyToken> familyTokens, ArrayList<FamilyOtherTable> familyOtherTables) {
        SharedPreferences sp = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String userCircleId = sp.getString("circleID", "");
        String userEmail = sp.getString("userID", "");
        localDatabase.findUserInCurrentCircle(userEmail);
        sp.edit();
        DateTimeUtils.currentTime();
        SQLiteDatabase txdatabase = localDatabase.database;
        if (txdatabase != null) {
            try {
                // All three merges run in one transaction.
                txdatabase.beginTransaction();
                mergeChanges(userCircleId, dataList, false);
                syncTrips(userCircleId, familyOtherTables);
                syncDeviceTokens(userCircleId, familyTokens);

                txdatabase.setTransactionSuccessful();
                settings.prefs.edit().putBoolean("firstsync", true).commit();
            } catch (Exception e) {
                Log.v("mtest", "aaaaaaaassss" + e.toString());
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls every change back, and
                // "firstsync" stays unset.
                txdatabase.endTransaction();

            }
        } else {
            mergeChanges(userCircleId, dataList, false);
            syncTrips(userCircleId, familyOtherTables);
            syncDeviceTokens(userCircleId, familyTokens);

            // apply writes asynchronously here, unlike the commit above.
            settings.prefs.edit().putBoolean("firstsync", true).apply();
        }

    }

    /**
     * Saves {@code callData} with the cloud record's name, registration and password
     * fields, unless the cloud record is marked as deleted.
     */
    public final void saveMember(FamilyMember callData, long updateTimestamp) {

        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDBClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(callData.getMemberEmail()));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddbClient.query(queryRequest);
            List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
            boolean needinsert = true;
            if (memberList.size() == 1) {
                if (memberList.get(0).getMemberFamilyName() != null && !memberList.get(0).getMemberFamilyName().equals("")
                        && memberList.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    needinsert = false;
                } else {
                    callData.setMemberFamilyName(memberList.get(0).getMemberFamilyName());
                    callData.setUserSpareField3(memberList.get(0).getUserSpareField3());
                    callData.setIsRegister(memberList.get(0).getIsRegister());
                    callData.setUserSpareField1(memberList.get(0).getUserSpareField1());
                    callData.setMemberPwd(memberList.get(0).getMemberPwd());
                    needinsert = true;
                }
            }
            if (needinsert) {
                // On failure the local sync flag stays and the row is selected again.
                mapper.save(callData);
                localDatabase.markUserSynced(updateTimestamp, callData.getMemberEmail());

            }

        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
        }

    }


    /**
     * Reconciles one remote comment with the cached local list in members, which must be filled
     * first. A remote deletion flag deletes the local row (one deleted here stays as it is).
     * Otherwise the newer updateTime wins. needrefresh is set only when a local row actually changes.
     */
    public final void syncComment(FamilyComments familycomments, String circleID, String circleUserEmail, boolean isFirstSync) {

        CommentRecord circleComment = null;
        for (int i = 0; i < members.size(); i++) {
            // A match needs the same ID and not both sides deleted.
            if (members.get(i).commentID.equals(familycomments.getCommentID()) && !(members.get(i).commentIsDeleted == 1 && Boolean.TRUE.equals(familycomments.getCommentIsDeleted()))) {
                circleComment = members.get(i);
                members.remove(i);
                break;
            }
        }
        if (circleComment != null) {
            //这说明 本地有远端有，要更新
            if (familycomments.getCommentIsDeleted() != null && familycomments.getCommentIsDeleted()) {
                //更新本地数据
                //删除
                localDatabase.deleteComment(familycomments.getCommentID());
                MyApplication.needrefresh = true;
            } else {
                CommentRecord circleChat = DataMapper.commentToEntity(familycomments);
                if (circleChat.commentSyncDate > circleComment.commentSyncDate) {
                    //用远端  更新本地
                    localDatabase.updateComment(circleChat);
                    MyApplication.needrefresh = true;
                }
            }
        } else {
            //这说明本地无，远端有，插入本地
            if ((familycomments.getCommentIsDeleted() == null || !familycomments.getCommentIsDeleted())) {
                CommentRecord circleChat = DataMapper.commentToEntity(familycomments);
                // 检查circleComment权限
                if (!isFirstSync && isNoteParticipant(circleChat.memoID, circleID, circleUserEmail)) {
                    circleChat.syncstatus=3;
                }
                localDatabase.insertComment(circleChat, false,null);
                MyApplication.needrefresh = true;
            }
        }
    }

    public final boolean downloadComments(String circleID, String circleUserEmail, DynamoDBMapper mapper, AmazonDynamoDBClient dynamoDBClient
            , String lastSyncTime, long currentTime, SharedPreferences.Editor sharedPrefsEdit) {
        boolean success = true;
        try {
            Map<String, AttributeValue> lastKeyEvaluated = null;
            Condition rangeKeyCondition = new Condition().withComparisonOperator(
                    ComparisonOperator.EQ).withAttributeValueList(
                    new AttributeValue().withS(circleID));
            // members is filled here for syncComment.
            members = localDatabase.getComments(circleID);
            do {
                QueryRequest queryRequest = new QueryRequest();

                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("LastComments-index");
                queryRequest.addKeyConditionsEntry("commentFamilyID", rangeKeyCondition);
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition().withComparisonOperator(
                        ComparisonOperator.GT).withAttributeValueList(
                        new AttributeValue().withS(lastSyncTime)));

                QueryResult result = dynamoDBClient.query(queryRequest);
                lastKeyEvaluated = result.getLastEvaluatedKey();

                List<FamilyComments> family_comment = mapper.marshallIntoObjects(FamilyComments.class, result.getItems());
                if (family_comment.size() > 0) {
                    // isFirstSync is true when the stored time is "0".
                    boolean isFirstSync = lastSyncTime.equals("0");
                    for (FamilyComments familycomments : family_comment) {
                        syncComment(familycomments, circleID, circleUserEmail, isFirstSync);
                    }
                }
            } while (lastKeyEvaluated != null);
            // Stored 300,000 ms (5 minutes) before currentTime; a failure returns false and leaves
            // the timestamp.
            sharedPrefsEdit.putString(circleID + "comments", DateTimeUtils.formatTimestamp(currentTime - 300 * 1000L));
            sharedPrefsEdit.commit();
        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
            success = false;
        } catch (Exception ex) {
            success = false;
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Pushes every pending local change of one circle in fixed order: subscriptions, images,
     * members, email changes, tokens, events, notes, tasks, activities, birthdays, anniversaries,
     * contacts, comments, recipes, note images and trips. Each upload marks its own rows, so a
     * failed row stays pending.
     */
    public final void uploadPending(Context mContext, String circleID, DynamoDBMapper mapper, long currentTime) {
        {
            // Subscriptions with syncstatus 1 are read for every circle, not filtered by circleID.
            Cursor cursor = localDatabase.database.query("subsinfo", null, "syncstatus =1",
                    null, null, null, null);

            ArrayList<FamilySubscription> list = new ArrayList<FamilySubscription>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FamilySubscription data = new FamilySubscription();
                    data.setIsRenewing(cursor.getInt(cursor.getColumnIndex("isRenewing")));
                    data.setExpirationDate(cursor.getString(cursor.getColumnIndex("expirationDate")));
                    data.setSubscribeDate(cursor.getString(cursor.getColumnIndex("subscribeDate")));
                    data.setSubscriptionId(cursor.getString(cursor.getColumnIndex("subscriptionid")));
                    data.setMemberEmail(cursor.getString(cursor.getColumnIndex("userEmail")));
                    data.setIsExpired(0);
                    data.setPurchaseToken(cursor.getString(cursor.getColumnIndex("purchaseToken")));
                    data.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
                    data.setIslifetime(cursor.getInt(cursor.getColumnIndex("islifetime")));
                    list.add(data);
                }
                cursor.close();
            }
            for (int i = 0; i < list.size(); i++) {
                // A subscription with an expiration date is saved directly; others go through
                // uploadSubscription's check.
                if (list.get(i).getExpirationDate() != null && !list.get(i).getExpirationDate().equals("")) {
                    try {
                        mapper.save(list.get(i));
                        localDatabase.resetSubscriptionSync(list.get(i).getMemberEmail());
                    } catch (Exception e) {
                        Log.v("mtest", "tttest111" + e.toString() + list.get(i).getMemberEmail());
                    }
                } else {
                    uploadSubscription(list.get(i), null);
                }
            }
        }

        {
            // Images flagged for update are rewritten as local files.
            ArrayList<UserSettings> iconbackupdatelist = DataMapper.cursorToCircles(localDatabase.database.query("user",
                    null, "(backgroundneedupdate = 1 or iconneedupdate =1) and circleID = ?", new String[]{circleID}, null, null, null));
            for (int i = 0; i < iconbackupdatelist.size(); i++) {
                if (iconbackupdatelist.get(i).getIconupdate() == 1) {
                    ViewFinder.saveImage(2, mContext, iconbackupdatelist.get(i).getUserIcon(), iconbackupdatelist.get(i).getUserEmail());
                }
                if (iconbackupdatelist.get(i).getBackupdate() == 1) {
                    ViewFinder.saveImage(1, mContext, iconbackupdatelist.get(i).getCircleImg(), iconbackupdatelist.get(i).getUserEmail());
                }
            }
        }
        ArrayList<UserSettings> currentlist = DataMapper.cursorToCircles(localDatabase.database.query("user", null, "syncstatus = 1 and circleID = ?",
                new String[]{circleID}, null, null, null));
        {
            // nosync true: a cloud deletion is not overwritten.
            for (int j = 0; j < currentlist.size(); j++) {
                syncMember(DataMapper.circleToMember(currentlist.get(j)), currentTime, true);
            }
            for (int j = 0; j < currentlist.size(); j++) {
                syncMember(DataMapper.circleToMember(currentlist.get(j)), currentTime, true);
            }
        }
        {
            // Users with changeemailchange 1 are deleted from the cloud and locally.
            ArrayList<UserSettings> emailchangelist = DataMapper.cursorToCircles(localDatabase.database.query("user", null,
                    "changeemailchange = 1 and circleID = ?", new String[]{circleID}, null, null, null));
            for (int i = 0; i < emailchangelist.size(); i++) {
                FamilyMember data = DataMapper.circleToMember(emailchangelist.get(i));
                AmazonDynamoDBClient dynamoDBClient=clientProvider.getDynamoDBClient();
                DynamoDBMapper new_mapper = new DynamoDBMapper(dynamoDBClient);
                try {
                    new_mapper.delete(data);
                    String whereArgs[] = {data.getMemberEmail()};
                    localDatabase.database.delete("user", "userEmail=?", whereArgs);
                } catch (Exception e) {
                }
            }
            Cursor cursor = localDatabase.database.query("changeemail", null, "circleID = ?",
                    new String[]{circleID}, null, null, null);
            ArrayList<TextIndexPair> list = new ArrayList<TextIndexPair>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TextIndexPair data = new TextIndexPair();
                    data.primaryText = cursor.getString(cursor.getColumnIndex("oldemail"));
                    data.secondaryText = cursor.getString(cursor.getColumnIndex("newemail"));
                    data.tertiaryText = cursor.getString(cursor.getColumnIndex("circleID"));
                    // syncstatus holds the change kind, 1 or 2.
                    data.number = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                    String teamid = cursor.getString(cursor.getColumnIndex("teamID"));
                    String password = cursor.getString(cursor.getColumnIndex("password"));
                    list.add(data);
                }
                cursor.close();
            }
            for (int i = 0; i < list.size(); i++) {
                // Kind 1 rewrites the old email in the circle's data; batchSaveAll runs only when
                // hasMore is set.
                if (list.get(i).number == 1) {
                    FamilyDataBundle familyAllData = localDatabase.replaceMemberId(list.get(i).tertiaryText, list.get(i).primaryText, list.get(i).secondaryText);
                    if (familyAllData.hasMore) {
                        batchSaveAll(mapper, familyAllData);
                    }
                } else if (list.get(i).number == 2) {
                    // Kind 2 repeats mergeRegistration's second step; a missing user just drops
                    // the record.
                    UserSettings user = localDatabase.findUserInCurrentCircle(list.get(i).primaryText);
                    if (user != null) {
                        user.setCircleImg("");
                        user.setRegister(false);
                        user.setUserSpareField1("");
                        FamilyMember member1 = DataMapper.circleToMember(user);
                        try {
                            mapper.save(member1);
                            user.setSyncmongo(0);
                            localDatabase.updateUser(user, false);
                            localDatabase.deleteChangeEmail(2, user.getUserEmail());
                        } catch (AmazonServiceException ex) {
                            clientProvider.wipeCredentialsOnAuthError(ex);
                        } catch (Exception e) {
                        }
                    } else {
                        localDatabase.deleteChangeEmail(2, list.get(i).primaryText);
                    }
                }
            }
        }

        {
            ArrayList<FamilyToken> taglist = DataMapper.cursorToTokens(localDatabase.database.query("token", null, "circleID = ? and syncstatus =1",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < taglist.size(); k++) {
                uploadToken(taglist.get(k));
            }
        }

        {
            ArrayList<CalendarItem> eventlist = DataMapper.cursorToEventList(localDatabase.database.query("event", null, "syncstatus = 1 and eCircleID = ?",
                    new String[]{circleID}, null, null, null));
            Log.v("mtest", "uuuplpoadeventtt   " + eventlist.size());
            for (int k = 0; k < eventlist.size(); k++) {
                FamilyAllData taskAndNoteData = DataMapper.eventToData(eventlist.get(k));
                insertEventData(taskAndNoteData, currentTime, null);
            }
        }

        {
            ArrayList<NoteRecord> notelist = DataMapper.cursorToNotes(localDatabase.database.query("note", null, "syncstatus = 1 and nCircleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < notelist.size(); k++) {
                FamilyAllData taskAndNoteData = DataMapper.taskOrNoteToData(null,notelist.get(k));
                uploadTaskAndNote(taskAndNoteData,  localDatabase, currentTime,false,null);
            }
        }

        {
            ArrayList<TaskDao> tasklist = DataMapper.cursorToTasks(localDatabase.database.query("task", null,
                    "(syncstatus = 1 or syncstatus=3) and tpCircleID = ?",
                    new String[]{circleID}, null, null, null));
            Log.v("mtest", "uuuplpoadtask   " + tasklist.size());
            for (int k = 0; k < tasklist.size(); k++) {
                Log.v("mtest", "uuuplpoadtask" + tasklist.get(k).getTpTitle() + "  " + tasklist.get(k).getSyncstatus());
                FamilyAllData taskAndNoteData = DataMapper.taskOrNoteToData(tasklist.get(k),null);
                // The fixed task ID with status 3 is uploaded only when the cloud lacks it.
                if (tasklist.get(k).getSyncstatus() == 3 && tasklist.get(k).getTpLocalPK().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")) {
                    uploadTaskAndNote(taskAndNoteData,  localDatabase, currentTime,true,null);
                } else {
                    uploadTaskAndNote(taskAndNoteData,  localDatabase, currentTime,false,null);
                }
            }
        }

        {
            ArrayList<ActionRecord> activitylist = DataMapper.cursorToActivities(localDatabase.database.query("action", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int i = 0; i < activitylist.size(); i++) {
                uploadActivity(circleID, activitylist.get(i));
            }
        }
        {
            ArrayList<BirthdayRecord> birthdaylist = DataMapper.cursorToBirthdayList(localDatabase.database.query("birthday", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < birthdaylist.size(); k++) {
                FamilyAllData birthdayData = DataMapper.birthdayOrContactToData(birthdaylist.get(k), null);
                uploadDataByType(birthdayData,currentTime,  null);
            }
        }
        {
            ArrayList<EventRecord> schedulelist = DataMapper.cursorToScheduleList(localDatabase.database.query("anniversary", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < schedulelist.size(); k++) {
                FamilyAllData scheduleData = DataMapper.scheduleToData(schedulelist.get(k));
                uploadAllData(scheduleData,  currentTime,null);
            }
        }

        {
            ArrayList<Contact> contactlist = DataMapper.cursorToContactList(localDatabase.database.query("contact", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null));
              Log.v("mtest", contactlist.size() + "ssssszie");
            for (int k = 0; k < contactlist.size(); k++) {
                FamilyAllData contactData = DataMapper.birthdayOrContactToData(null,contactlist.get(k));
                uploadDataByType(contactData, currentTime, null);
            }
        }

        {
            // Comments with status 1, 2 or 4 are uploaded.
            ArrayList<CommentRecord> commentlist = DataMapper.cursorToCommentList(localDatabase.database.query("comments", null, "(syncstatus = 1 or syncstatus=2 or syncstatus=4)  and commentFamilyID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < commentlist.size(); k++) {
                uploadComment(commentlist.get(k));
            }
        }

        {
            ArrayList<Recipe> recipelist = DataMapper.cursorToRecipes(localDatabase.database.query("recipe", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < recipelist.size(); k++) {
                FamilyAllData recipeData = DataMapper.recipeToData(recipelist.get(k));
                uploadFamilyData(recipeData, currentTime, null);
            }
        }
        // One TransferManager is shared by all image uploads.
        TransferManager tm = new TransferManager(S3ClientHolder.getS3Client(mContext));
        {
            Cursor cursor = localDatabase.database.query("noteimages", null, "syncstatus = 1 and circleID = ?",
                    new String[]{circleID}, null, null, null);

            ArrayList<ImageAttachment> list = new ArrayList<ImageAttachment>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ImageAttachment data = new ImageAttachment();
                    data.setUUID(cursor.getString(cursor.getColumnIndex("uuid")));
                    data.setCircleID(cursor.getString(cursor.getColumnIndex("circleID")));
                    data.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    data.setSyncstatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
                    list.add(data);
                }
                cursor.close();
            }
            Log.v("mtest", "aaaaaaa upload" + list.size());
            for (int i = 0; i < list.size(); i++) {
                Log.e("mtest", "传图片======uploadimage  " + list.get(i).getUUID());
                String name = list.get(i).getUUID();
                String path = list.get(i).getUrl();
                try {
                    String folderName = mContext.getExternalFilesDir("") + "/" + "MelleRia"
                            + "/" + "IMAGESFOLDER";
                    File folder= new File(folderName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String pathname = mContext.getExternalFilesDir("") + "/" + "MelleRia"
                            + "/" + "IMAGESFOLDER" + "/" + name;
                    File file = new File(pathname);
                    if (!file.exists()) {
                        // Names containing "_s" are square thumbnails aimed at 10 KB or less.
                        if (name.contains("_s")) {
                            file.createNewFile();
                            int degree = ImageUtils.getExifRotation(path);
                            Bitmap originBitmap = ImageUtils.loadSquareThumbnail(mContext,path);
                            originBitmap = ImageUtils.rotateBitmap(originBitmap, degree);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int quality = 100;
                            // Quality runs 100, 100, 85, 70, 55, 40, 25, 10; once it drops below
                            // 10, a final compress at 20 ends the loop.
                            while (baos.toByteArray().length / 1024 > 10) {
                                baos.reset();
                                if (quality < 10) {
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                    break;
                                } else {
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                    quality = quality - 15;
                                }
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(baos.toByteArray());
                            fos.flush();
                            fos.close();
                            originBitmap.recycle();
                            NameTextWatcher imageupload = new NameTextWatcher(mContext, Uri.parse(file.getPath()).toString(), tm);
                            imageupload.start();
                        } else {
                            file.createNewFile();
                            int degree = ImageUtils.getExifRotation(path);
                            File imgFile = new File(path);
                            FileInputStream fin = new FileInputStream(imgFile);
                            Bitmap originBitmap = BitmapFactory.decodeStream(fin);
                            fin.close();
                            originBitmap = ImageUtils.rotateBitmap(originBitmap, degree);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int quality = 100;
                            // Quality runs 100, 100, 85, 70, 55, 40; once it drops below 30, a
                            // final compress at 30 ends the loop.
                            while (baos.toByteArray().length / 1024 > 100) {
                                baos.reset();
                                if (quality < 30) {
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                                    break;
                                } else {
                                    originBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                                    quality = quality - 15;
                                }
                            }
                            // still too large: shrink the image itself
                            if (baos.toByteArray().length / 1024 > 100) {
                                int x = baos.toByteArray().length / 1024 / 100;
                                double ratio = 1.0 / x;
                                float scale = (float) Math.sqrt(ratio);
                                Bitmap scaledBitmap = ImageUtils.scaleBitmap(originBitmap, scale);
                                baos.reset();//重置baos即清空baos
                                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            fos.write(baos.toByteArray());
                            fos.flush();
                            fos.close();
                            originBitmap.recycle();
                            NameTextWatcher imageupload = new NameTextWatcher(mContext, Uri.parse(file.getPath()).toString(), tm);
                            imageupload.start();
                        }
                    } else {
                        NameTextWatcher imageupload = new NameTextWatcher(mContext, Uri.parse(file.getPath()).toString(), tm);
                        imageupload.start();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        {
            ArrayList<TripRecord> othertableslist = DataMapper.cursorToOtherTables(localDatabase.database.query("trip", null, "syncstatus = 1 and fc_famliyId = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < othertableslist.size(); k++) {
                FamilyOtherTable othertables = DataMapper.otherTableToModel(othertableslist.get(k));
                try {
                    DynamoDBMapper mapper1 = null;
                    AmazonDynamoDBClient dynamoDBClient2=clientProvider.getDynamoDBClient();
                    mapper1 = new DynamoDBMapper(dynamoDBClient2);
                    // Trips are stamped with formatTimestamp and marked synced with currentTime.
                    othertables.setFc_dataUpdateTime(DateTimeUtils.formatTimestamp(currentTime));
                    mapper1.save(othertables);
                    localDatabase.updateTripSyncTime(currentTime,othertables.getFc_dataId());
                } catch (AmazonServiceException ex) {
                    clientProvider.wipeCredentialsOnAuthError(ex);
                } catch (Exception e) {
                }
            }
        }
    }

    public final void mergeComment(FamilyComments familycomments) {


        CommentRecord circleComment = null;
        // circles must come from loadComments; matched by ID alone.
        for (int i = 0; i < circles.size(); i++) {
            if (circles.get(i).commentID.equals(familycomments.getCommentID())) {
                circleComment = circles.get(i);
                circles.remove(i);
                break;
            }
        }
        if (circleComment != null) {
            //这说明 本地有远端有，要更新
            if (familycomments.getCommentIsDeleted() != null && familycomments.getCommentIsDeleted()) {
                //更新本地数据
                //删除
                localDatabase.deleteComment(familycomments.getCommentID());
                MyApplication.needrefresh = true;
            } else {
                CommentRecord circleChat = DataMapper.commentToEntity(familycomments);
                if (circleChat.commentSyncDate > circleComment.commentSyncDate) {
                    //用远端  更新本地
                    localDatabase.updateComment(circleChat);
                    MyApplication.needrefresh = true;
                }
            }
        } else {
            //这说明本地无，远端有，插入本地
            if (familycomments.getCommentIsDeleted() == null || !familycomments.getCommentIsDeleted()) {
                CommentRecord circleChat = DataMapper.commentToEntity(familycomments);
                // needrefresh is set before the insert.
                MyApplication.needrefresh = true;
                localDatabase.insertComment(circleChat, false,null);
            }
        }
    }

    /*
     * Synchronises family members, device tokens, notes and calendar records
     * between the local store and DynamoDB.
     */

    public final void syncCalendarRecord(FamilyAllData data) {
        Recipe localRecipe = null;
        // calendarRecords comes from loadRecipes; matches stay in the list, and no deletion flag
        // is read.
        for (int i = 0; i < calendarRecords.size(); i++) {
            if (calendarRecords.get(i).recipeID.equals(data.getDataID())) {
                localRecipe = calendarRecords.get(i);
                break;
            }
        }
        if (localRecipe != null) {
            Recipe remote = DataMapper.dataToRecipe(data);

            // if remote is newer, overwrite
            if (remote.lastUpdateTime > localRecipe.lastUpdateTime) {
                localDatabase.updateRecipe(remote, false, null, null);
                MyApplication.optimizeactivty = true;
            }
        } else {
            Recipe rcp = DataMapper.dataToRecipe(data);
            Log.v("mtest", "aaaaaaaaaainsert" + rcp.title);
            localDatabase.insertRecipe(rcp, false, null, null);
            MyApplication.optimizeactivty = true;
        }
    }

    public final boolean fetchTokens(String circleID, DynamoDBMapper mapper, AmazonDynamoDBClient client) {
        boolean fetched = false;
        try {
            Condition ifCircle = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(circleID));
            // Now execute the query
            ArrayList<FamilyToken> tokens = new ArrayList<>();
            QueryResult result;
            Map<String, AttributeValue> lastKeyEvaluated = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyToken");
                queryRequest.setIndexName("Get-tokenFamilyID-index");
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                queryRequest.addKeyConditionsEntry("circleID", ifCircle);

                result = client.query(queryRequest);

                lastKeyEvaluated = result.getLastEvaluatedKey();

                List<FamilyToken> dataItemRange = mapper.marshallIntoObjects(FamilyToken.class, result.getItems());

                if (dataItemRange.size() > 0) {
                    tokens.addAll(dataItemRange);
                }
            } while(lastKeyEvaluated != null);
            // Returns true only after all pages were read and reconciled.
            syncDeviceTokens(circleID, tokens);
            fetched = true;
        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
        }catch (Exception err){

        }
        return fetched;
    }

    public final void syncTokenRecord(FamilyAllData data) {
        NoteRecord localToken = null;
        // Uses the notes cache: a match is deleted or overwritten without timestamp comparison; an
        // unknown record is inserted unless deleted.
        for (int i = 0; i < notes.size(); i++) {
            if (notes.get(i).getnLocalPK().equals(data.getDataID())) {
                localToken = notes.get(i);
                notes.remove(i);
                break;
            }
        }
        if (localToken != null) {
            if (data.isDataHasDeleted() != null && (data.isDataHasDeleted())) {
                localDatabase.deleteNote(data.getDataID());
            } else {
                NoteRecord note = DataMapper.dataToNote(data);
                localDatabase.updateNote(note.getnLocalPK(), note, false, null, null, null);
            }
        } else {

            // insert if we haven't seen this record before
            if (data.isDataHasDeleted() == null || (!data.isDataHasDeleted())) {
                NoteRecord note = DataMapper.dataToNote(data);
                localDatabase.insertNote(note, false, null);
            }
        }
    }

    public final void syncCircleUsers(Context context, String circleID, String current, final SyncState state) {
        // and get users on this circle
        boolean updateHelper = false;
        final BillingAwsLogger clientProvider = this.clientProvider;
        final ArrayList<FamilyMember> fetched = new ArrayList<>();
        ArrayList<String> filekeys = new ArrayList<>();
        try {
            final AmazonDynamoDBClient datBaseClient = clientProvider.getDynamoDBClient();
            final DynamoDBMapper mapper = new DynamoDBMapper(datBaseClient);
            final Condition getCircle = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(circleID));

            QueryResult resultList;
            Map<String, AttributeValue> lastKeyEvaluated = null;

            // Like syncMembers, but without inline images or paid-state logic.
            loadAllUsers(circleID); // load local users

            do {
                QueryRequest queryRequest = new QueryRequest();

                queryRequest.setExclusiveStartKey(lastKeyEvaluated);

                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");
                queryRequest.addKeyConditionsEntry("memberFamilyID", getCircle);

                resultList = datBaseClient.query(queryRequest);//get * from familymember where memberfamilyid = " "

                lastKeyEvaluated = resultList.getLastEvaluatedKey();

                List<FamilyMember> dataItemRange = mapper.marshallIntoObjects(FamilyMember.class, resultList.getItems());

                fetched.addAll(dataItemRange);
            } while (lastKeyEvaluated != null);

            String circleuseremail = ""; //找到数据库中新的circleuser中是否含有设置为isregister的User
            boolean isfinded = false;
            for (int i = 0; i < users.size(); i++){
                if (users.get(i).isRegister()){
                    circleuseremail = users.get(i).getUserEmail();
                    isfinded = true;
                    break;
                }
            }
            // set when the remote registered user differs from the local one
            boolean ownerChanged = false;
            if (isfinded){
                for (int i = 0; i < fetched.size(); i++){
                    if (fetched.get(i).getIsRegister()){
                        if (!circleuseremail.equals(fetched.get(i).getMemberEmail())){
                            ownerChanged = true;
                        }
                        break;
                    }

                }
            }

            // handle updates
            for (final FamilyMember f : fetched) {

                UserSettings remote = DataMapper.memberToCircle(f);

                UserSettings circleUser = null;

                for (int i = 0; i < users.size(); i++) {

                    if (users.get(i).getUserEmail().equals(remote.getUserEmail())) {
                        circleUser = users.get(i);
                        users.remove(i);
                        break;
                    }
                }

                if (circleUser != null) {

                    // local user is marked as deleted
                    if (circleUser.getCircleName() != null && circleUser.getCircleName().contains("------UserDelete------")) {
                        if(circleUser.getSyncstatus() == 0 ){
                            if (remote.getUserSpareField2() != null && !remote.getUserSpareField2().equals("") &&
                                    (!remote.getUserSpareField2().equals(circleUser.getUserSpareField2()) || circleUser.getIconsync() != 1) &&
                                    circleUser.getIconupdate() != 1){
                                String filekey = remote.getUserSpareField2();
                                if (!MyApplication.allkeys.contains(filekey)){
                                    MyApplication.allkeys.add(filekey);
                                    filekeys.add(filekey + "icon");
                                }
                            }
                            if (remote.getUserSpareField1() != null && !remote.getUserSpareField1().equals("") &&
                                    (!remote.getUserSpareField1().equals(circleUser.getUserSpareField1()) || circleUser.getBacksync() != 1) &&
                                    circleUser.getBackupdate() != 1){
                                String filekey = remote.getUserSpareField1();
                                if (!MyApplication.allkeys.contains(filekey)){
                                    MyApplication.allkeys.add(filekey);
                                    filekeys.add(filekey + "back");
                                }
                            }
                            if (remote.getUserEmail() != null && circleUser.getUserEmail() != null && !remote.getUserEmail().equals(circleUser.getUserEmail())) {
                                updateHelper = true;
                            }
                            localDatabase.updateUser(remote, false);
                        }
                    } else {
                        // Active users update when nothing is pending or the owner changed.
                        if (circleUser.getSyncstatus() == 0 || ownerChanged) {
                            if (remote.getUserSpareField2() != null && !remote.getUserSpareField2().equals("") &&
                                    (!remote.getUserSpareField2().equals(circleUser.getUserSpareField2()) || circleUser.getIconsync() != 1) &&
                                    circleUser.getIconupdate() != 1){
                                String filekey = remote.getUserSpareField2();
                                if (!MyApplication.allkeys.contains(filekey)){
                                    MyApplication.allkeys.add(filekey);
                                    filekeys.add(filekey + "icon");
                                }
                            }
                            if (remote.getUserSpareField1() != null && !remote.getUserSpareField1().equals("") &&
                                    (!remote.getUserSpareField1().equals(circleUser.getUserSpareField1()) || circleUser.getBacksync() != 1) &&
                                    circleUser.getBackupdate() != 1){
                                String filekey = remote.getUserSpareField1();
                                if (!MyApplication.allkeys.contains(filekey)){
                                    MyApplication.allkeys.add(filekey);
                                    filekeys.add(filekey + "back");
                                }
                            }
                            if (remote.getUserEmail() != null && circleUser.getUserEmail() != null && !remote.getUserEmail().equals(circleUser.getUserEmail())) {
                                updateHelper = true;
                            }
                            localDatabase.updateUser(remote, false);
                        }
                    }
                } else {
                    // new remote user: store it locally
                    remote.setColorForCurUser(remote.getUserownercolor());
                    updateHelper = true;
                    localDatabase.insertUser(remote);
                    if (remote.getUserSpareField2() != null && !remote.getUserSpareField2().equals("")){
                        String filekey = remote.getUserSpareField2();
                        if (!MyApplication.allkeys.contains(filekey)){
                            MyApplication.allkeys.add(filekey);
                            filekeys.add(filekey + "icon");
                        }
                    }
                    if (remote.getUserSpareField1() != null && !remote.getUserSpareField1().equals("")){
                        String filekey = remote.getUserSpareField1();
                        if (!MyApplication.allkeys.contains(filekey)){
                            MyApplication.allkeys.add(filekey);
                            filekeys.add(filekey + "back");
                        }
                    }
                    // New members are added to "calendarshowemail".
                    saveShowEmail(context, remote);
                }
            }
            if (filekeys.size() > 0){
                ViewFinder.downloadFiles(context, filekeys);
            }

            // remove the remaining local users, which no longer exist remotely
            for (int i = 0; i < users.size(); i++) {
                // While ischangeingemail is set, no local user is removed.
                if (MyApplication.ischangeingemail){
                    continue;
                }
                localDatabase.removeUser(users.get(i).getUserEmail());
                updateHelper = true;

                // Removing the current user returns it in state with code 1.
                if (users.get(i).getUserEmail().equals(current)) {
                    state.user = users.get(i);
                    state.resultCode = 1;
                }
            }

        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
        } catch (Exception err) {
            Log.e("mtest", "delete user  type1:" + err);
        }

        if (updateHelper) {
            try {
                if (this.helper != null) {
                    this.helper.loadUserNames(circleID);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void loadMemberByEmail(Context context, String current, DynamoDBMapper mapper, SyncState state,
                                   AmazonDynamoDBClient datBaseClient, long timestamp, boolean onstart) {
        SharedPreferences preferences;
        String circleID;
        preferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        circleID = preferences.getString("circleID", "");
        try {

            // A valid email is looked up as typed first; any record found returns early, without
            // resetting checkowner.
            if ( MonthNames.checkEmail(current)){
                final Condition getEmail = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue()
                                .withS(current));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", getEmail);
                QueryResult resultList = datBaseClient.query(queryRequest);
                Log.v("mtest", "aaaaa3333");
                List<FamilyMember> dataItemRange = mapper.marshallIntoObjects(FamilyMember.class, resultList.getItems());
                if (dataItemRange.size() > 0) {
                    if (dataItemRange.get(0).getMemberFamilyName() != null && dataItemRange.get(0).getMemberFamilyName().contains("------UserDelete------")){
                        Log.v("mtest", "beiyichu");
                        state.success = true;
                        state.user = DataMapper.memberToCircle(dataItemRange.get(0));
                        queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), current, mapper, state, datBaseClient, false, timestamp, onstart);
                    }else {
                        state.success = false;
                        // cancelled is true when the record has no member name.
                        if (dataItemRange.get(0).getMemberName() == null) {
                            state.cancelled = true;
                        } else {
                            state.cancelled = false;
                        }
                        queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), current, mapper, state, datBaseClient, true, timestamp, onstart);
                        if (!onstart && !circleID.equals(dataItemRange.get(0).getMemberFamilyID())){
                            state.user = null;
                        }
                        state.email = dataItemRange.get(0).getMemberEmail();
                        // The theme is applied only when it differs from the running theme and
                        // from "whichthemeold".
                        if (MyApplication.whichtheme != dataItemRange.get(0).getUserTheme() && this.settings.prefs.getInt("whichthemeold", -1) != dataItemRange.get(0).getUserTheme()){
                            MyApplication.changetheme = true;
                            MyApplication.whichtheme = dataItemRange.get(0).getUserTheme();
                            settings.setWhichTheme(MyApplication.whichtheme);
                            SharedPreferences.Editor editor = settings.prefs.edit();
                            editor.putInt("whichthemeold", MyApplication.whichtheme);
                            editor.commit();
                        }
                    }
                    return;
                }
            }
            String emailmini = current.toLowerCase(Locale.ROOT);
            final Condition getEmail = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(emailmini));
            Log.v("mtest", "aaaaa222");
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", getEmail);
            QueryResult resultList = datBaseClient.query(queryRequest);

            List<FamilyMember> dataItemRange = mapper.marshallIntoObjects(FamilyMember.class, resultList.getItems());

            // The lowercase lookup needs exactly one record; otherwise local data is deleted and
            // user is null.
            if (dataItemRange.size() == 1){
                if (dataItemRange.get(0).getMemberFamilyName() != null && dataItemRange.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    state.success = true;
                    state.user = DataMapper.memberToCircle(dataItemRange.get(0));
                    queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), emailmini, mapper, state, datBaseClient, false, timestamp, onstart);
                } else {
                    state.success = false;
                    if (dataItemRange.get(0).getMemberName() == null){
                        state.cancelled = true;
                    }else {
                        state.cancelled = false;
                    }
                    queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), emailmini, mapper, state, datBaseClient, true, timestamp, onstart);
                    if (!onstart && !circleID.equals(dataItemRange.get(0).getMemberFamilyID())){
                        state.user = null;
                    }
                    state.email = dataItemRange.get(0).getMemberEmail();
                    if(MyApplication.whichtheme != dataItemRange.get(0).getUserTheme() && this.settings.prefs.getInt("whichthemeold", -1) != dataItemRange.get(0).getUserTheme() ){
                        MyApplication.changetheme = true;
                        MyApplication.whichtheme = dataItemRange.get(0).getUserTheme();
                        settings.setWhichTheme(MyApplication.whichtheme);
                        SharedPreferences.Editor editor = settings.prefs.edit();
                        editor.putInt("whichthemeold", MyApplication.whichtheme);
                        editor.commit();
                    }
                }
            }else {
                this.localDatabase.deleteUserData(emailmini);
                state.user = null;
            }
            // checkowner is reset only on this path.
            MyApplication.checkowner = false;
            return;
        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
            state.resultCode = 1;
        } catch (Exception err) {err.printStackTrace();
            // Other errors clear pending instead of setting a code.
            state.pending = false;
        }
    }

    public final void queryFamilyMembers(String familyID, String email, DynamoDBMapper mapper, SyncState state,
                                    AmazonDynamoDBClient datBaseClient, boolean loggedUserIsCircleMember, long timestamp, boolean onstart){
        // A null family ID returns at once.
        if (familyID == null) return;

        try {
            ArrayList<FamilyMember> list = new ArrayList<>();
            final Condition getCircle = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(familyID));

            QueryResult resultList;
            Map<String, AttributeValue> lastKeyEvaluated = null;

            do {
                QueryRequest queryRequest = new QueryRequest();

                queryRequest.setExclusiveStartKey(lastKeyEvaluated);

                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");
                queryRequest.addKeyConditionsEntry("memberFamilyID", getCircle);

                resultList = datBaseClient.query(queryRequest);//get * from familymember where memberfamilyid = " "

                lastKeyEvaluated = resultList.getLastEvaluatedKey();

                List<FamilyMember> dataItemRange = mapper.marshallIntoObjects(FamilyMember.class, resultList.getItems());

                list.addAll(dataItemRange);
            } while(lastKeyEvaluated != null);


            // An empty list skips the merge, so no local user is removed.
            if (!list.isEmpty()) {
                this.syncMembers(familyID, list, loggedUserIsCircleMember, state, email, mapper, timestamp, onstart);
            }

        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
            state.resultCode = 1;
        } catch (Exception err) {
            state.resultCode = 1;
            Log.e("mtest", "aaaaa:"+ err);
        }
    }

    public final void queryCircleMembers(ArrayList<FamilyMember> list, SyncState state, long timestamp){
        String circleIDLocalString;
        String useremail;
        SharedPreferences preferences = this.preferences;
        // Uses the stored circle and user IDs; dirty false, removal enabled.
        circleIDLocalString = preferences.getString("circleID", "");
        useremail = preferences.getString("userID", "");
        final AmazonDynamoDBClient datBaseClient = this.clientProvider.getDynamoDBClient();
        final DynamoDBMapper mapper = new DynamoDBMapper(datBaseClient);
        this.syncMembers(circleIDLocalString, list, false, state, useremail, mapper, timestamp, false);
    }

    public FamilySync(Context context,
                      BillingAwsLogger clientProvider,
                      FamilyDataStore localDatabase,
                      AppPreferences settings) {
        this.context = context;
        this.clientProvider = clientProvider;
        this.localDatabase = localDatabase;
        this.settings = settings;
        this.dateFormat.setTimeZone(settings.getTimeZone());
        // allkeys is static and shared across instances, so downloads are deduplicated for the
        // whole process.
        if (MyApplication.allkeys == null){
            MyApplication.allkeys = new ArrayList<>();
        }


        preferences = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        // Read once; later circle switches are not reflected.
        circleId = preferences.getString("circleID", "");

       // The name cache is created once, for the first circle seen.
       if (UserNameCache.instance == null) {
           UserNameCache.instance = new UserNameCache(context, circleId);
       }

        this.helper = UserNameCache.instance;
       // Called for its side effect; the instance is discarded.
       FirebaseAnalytics.getInstance(context);
    }
}
