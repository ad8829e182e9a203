package app.sync;

import app.ui.ViewFinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.FamilyNoteRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.UserNameCache;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import util.MonthNames;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/*
 * Synchronises family members, device tokens, notes and calendar records
 * between the local store and DynamoDB.
 */
public final class FamilySync {

    // Orders circle users by their third spare field
    public static final Comparator<CircleUser> SPARE_FIELD3_COMPARATOR = new Comparator<CircleUser>() {
        @Override
        public int compare(CircleUser first, CircleUser second) {
            // A null third spare field on the first user throws a NullPointerException.
            return first.getUserSpareField3().compareTo(second.getUserSpareField3());
        }
    };

    public final Context context;
    public final BillingAwsLogger clientProvider;
    public final FamilyDataStore localDatabase;
    public final AppPreferences settings;
    public final SharedPreferences preferences;
    public final String circleId;
    public ArrayList<FamilyNoteRecord> notes;
    public ArrayList<Recipe> calendarRecords;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<CircleUser> users;
    public UserNameCache helper;
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must not be used from several
     * threads at once.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The record is matched by dataId against calendarRecords, which must already be loaded. A
     * remote copy replaces the local one only when its updateTime is strictly greater, so equal
     * times keep the local copy. MyApplication.optimizeactivty is set whenever the local store
     * changes.
     */
    public final void syncCalendarRecord(FamilyAllData data) {
        Recipe localRecipe = null;
        for (int i = 0; i < calendarRecords.size(); i++) {
            if (calendarRecords.get(i).dataId.equals(data.getDataID())) {
                localRecipe = calendarRecords.get(i);
                break;
            }
        }
        if (localRecipe != null) {
            Recipe remote = DataMapper.dataToRecipe(data);

            // if remote is newer, overwrite
            if (remote.updateTime > localRecipe.updateTime) {
                localDatabase.updateRecipe(remote, false, null, null);
                MyApplication.optimizeactivty = true;
            }
        } else {
            Recipe rcp = DataMapper.dataToRecipe(data);
            Log.v("mtest", "aaaaaaaaaainsert" + rcp.name);
            localDatabase.insertRecipe(rcp, false, null, null);
            MyApplication.optimizeactivty = true;
        }
    }

    /**
     * Returns true only when every page was read and syncDeviceTokens returned normally. Service
     * errors go to the credential handler, other exceptions are swallowed, and both return false.
     * The local list shadows the tokens field, which is left untouched.
     */
    public final boolean fetchTokens(String circleID, DynamoDBMapper mapper, AmazonDynamoDBClient client) {
        boolean fetched = false;
        try {
            Condition ifCircle = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(circleID));
            // Now execute the query
            ArrayList<FamilyToken> tokens = new ArrayList<>();
            QueryResult result;
            Map<String, AttributeValue> lastKeyEvaluated = null;
            // DynamoDB returns a query in pages. A null LastEvaluatedKey marks the last page, and
            // a null start key reads from the beginning.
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
            // Tokens are synced only after all pages are collected, so a failure on any page means
            // nothing is synced.
            syncDeviceTokens(circleID, tokens);
            fetched = true;
        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
        }catch (Exception err){

        }
        return fetched;
    }

    /**
     * Matches remote data against notes by local key and removes the hit. Each note is used once,
     * and the entries left afterwards were absent from this remote batch. A null deleted flag
     * counts as not deleted.
     */
    public final void syncTokenRecord(FamilyAllData data) {
        FamilyNoteRecord localToken = null;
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
                FamilyNoteRecord note = DataMapper.dataToNote(data);
                localDatabase.updateNote(note.getnLocalPK(), note, false, null, null, null);
            }
        } else {

            // insert if we haven't seen this record before
            if (data.isDataHasDeleted() == null || (!data.isDataHasDeleted())) {
                FamilyNoteRecord note = DataMapper.dataToNote(data);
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
            final AmazonDynamoDBClient datBaseClient = clientProvider.getDynamoDbClient();
            final DynamoDBMapper mapper = new DynamoDBMapper(datBaseClient);
            final Condition getCircle = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(circleID));

            QueryResult resultList;
            Map<String, AttributeValue> lastKeyEvaluated = null;

            // This must run before the loop below. The loop consumes users, and its leftovers
            // decide which local users are removed.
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
            // Only the first remote member flagged as registered is compared. With no registered
            // local user, ownerChanged stays false.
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

                CircleUser remote = DataMapper.memberToCircle(f);

                CircleUser circleUser = null;

                // Matching is by email, and a matched entry is removed from users, so each local
                // user pairs with at most one remote member. Whatever is left in users after this
                // loop is treated as deleted remotely.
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
                            // Queue an icon download when the remote key is non-empty and either
                            // differs from the local key or the local icon sync flag is not 1. The
                            // download is skipped while the local iconupdate flag is 1.
                            if (remote.getUserSpareField2() != null && !remote.getUserSpareField2().equals("") &&
                                    (!remote.getUserSpareField2().equals(circleUser.getUserSpareField2()) || circleUser.getIconsync() != 1) &&
                                    circleUser.getIconupdate() != 1){
                                String filekey = remote.getUserSpareField2();
                                // MyApplication.allkeys is shared across the app, so a key queued
                                // once is never queued again in this process. The suffix tells the
                                // downloader the kind, e.g. key "k1" is queued as "k1icon" or
                                // "k1back".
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
                        // A change of owner forces the update even when the local sync status is
                        // not 0. Users marked as deleted above never get this override.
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
                    saveShowEmail(context, remote);
                }
            }
            // All collected keys go out in a single batch after every member has been processed.
            if (filekeys.size() > 0){
                ViewFinder.downloadFiles(context, filekeys);
            }

            // remove the remaining local users, which no longer exist remotely
            for (int i = 0; i < users.size(); i++) {
                if (MyApplication.ischangeingemail){
                    continue;
                }
                localDatabase.removeUser(users.get(i).getUserEmail());
                updateHelper = true;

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

        // The name cache is reloaded only when a user was added, removed or renamed. A failure
        // during the reload is ignored.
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
        preferences = context.getSharedPreferences(context.getPackageName()+"_preferences", 0);
        circleID = preferences.getString("circleID", "");
        try {

            // The exact email is tried first, then the lowercased form. This first query returns
            // early on any non-empty result; an empty result falls through to the second query.
            if ( MonthNames.checkEmail(current)){
                final Condition getEmail = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue()
                                .withS(current));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                // This queries the table's own key on memberEmail, without an index, and reads
                // only the first page.
                queryRequest.addKeyConditionsEntry("memberEmail", getEmail);
                QueryResult resultList = datBaseClient.query(queryRequest);
                Log.v("mtest", "aaaaa3333");
                List<FamilyMember> dataItemRange = mapper.marshallIntoObjects(FamilyMember.class, resultList.getItems());
                if (dataItemRange.size() > 0) {
                    // A family name containing the delete marker yields success true and a sync
                    // with loggedUserIsCircleMember false. Any other family name yields success
                    // false, and cancelled is set when the member has no name.
                    if (dataItemRange.get(0).getMemberFamilyName() != null && dataItemRange.get(0).getMemberFamilyName().contains("------UserDelete------")){
                        Log.v("mtest", "beiyichu");
                        state.success = true;
                        state.user = DataMapper.memberToCircle(dataItemRange.get(0));
                        queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), current, mapper, state, datBaseClient, false, timestamp, onstart);
                    }else {
                        state.success = false;
                        if (dataItemRange.get(0).getMemberName() == null) {
                            state.cancelled = true;
                        } else {
                            state.cancelled = false;
                        }
                        queryFamilyMembers(dataItemRange.get(0).getMemberFamilyID(), current, mapper, state, datBaseClient, true, timestamp, onstart);
                        // Outside start-up, a remote family that differs from the stored circleID
                        // clears the user that queryFamilyMembers may have set.
                        if (!onstart && !circleID.equals(dataItemRange.get(0).getMemberFamilyID())){
                            state.user = null;
                        }
                        state.message = dataItemRange.get(0).getMemberEmail();
                        // The remote theme is adopted only when it differs from both the current
                        // theme and the last adopted one. Recording it under "whichthemeold" keeps
                        // the same remote value from being applied again.
                        if (MyApplication.whichtheme != dataItemRange.get(0).getUserTheme() && this.settings.preferences.getInt("whichthemeold", -1) != dataItemRange.get(0).getUserTheme()){
                            MyApplication.changetheme = true;
                            MyApplication.whichtheme = dataItemRange.get(0).getUserTheme();
                            settings.setWhichTheme(MyApplication.whichtheme);
                            SharedPreferences.Editor editor = settings.preferences.edit();
                            editor.putInt("whichthemeold", MyApplication.whichtheme);
                            editor.commit();
                        }
                    }
                    return;
                }
            }
            String emailmini = current.toLowerCase();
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

            // The lowercased lookup accepts exactly one item. Zero or several items clear the
            // local data for that email and null the user.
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
                    state.message = dataItemRange.get(0).getMemberEmail();
                    if(MyApplication.whichtheme != dataItemRange.get(0).getUserTheme() && this.settings.preferences.getInt("whichthemeold", -1) != dataItemRange.get(0).getUserTheme() ){
                        MyApplication.changetheme = true;
                        MyApplication.whichtheme = dataItemRange.get(0).getUserTheme();
                        settings.setWhichTheme(MyApplication.whichtheme);
                        SharedPreferences.Editor editor = settings.preferences.edit();
                        editor.putInt("whichthemeold", MyApplication.whichtheme);
                        editor.commit();
                    }
                }
            }else {
                this.localDatabase.clearUserData(emailmini);
                state.user = null;
            }
            // This flag is cleared only on the lowercased path; the early return above leaves it
            // as it was.
            MyApplication.checkowner = false;
            return;
        } catch (AmazonServiceException ex) {
            clientProvider.wipeCredentialsOnAuthError(ex);
            state.resultCode = 1;
        } catch (Exception err) {err.printStackTrace();
            state.pending = false;
        }
    }

    public final void queryFamilyMembers(String familyID, String email, DynamoDBMapper mapper, SyncState state,
                                    AmazonDynamoDBClient datBaseClient, boolean loggedUserIsCircleMember, long timestamp, boolean onstart){
        // A null family leaves state untouched. An empty member list skips syncMembers.
        if (familyID == null) return;

        try {
            ArrayList<FamilyMember> list = new ArrayList<>();
            final Condition getCircle = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(familyID));

            QueryResult resultList;
            Map<String, AttributeValue> lastKeyEvaluated = null;

            // Every page is collected before syncMembers sees the list, so it always gets the full
            // family.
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

    /**
     * Uses the stored circleID and userID, which are "" when absent. The sync runs with
     * loggedUserIsCircleMember false and onstart false.
     */
    public final void queryCircleMembers(ArrayList<FamilyMember> list, SyncState state, long timestamp){
        String circleIDLocalString;
        String useremail;
        SharedPreferences preferences = this.preferences;
        circleIDLocalString = preferences.getString("circleID", "");
        useremail = preferences.getString("userID", "");
        final AmazonDynamoDBClient datBaseClient = this.clientProvider.getDynamoDbClient();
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
        // Formatted times follow the time zone from settings rather than the device default.
        this.dateFormat.setTimeZone(settings.getTimeZone());
        // allkeys is created lazily and shared by every instance, so queued keys persist across
        // syncs.
        if (MyApplication.allkeys == null){
            MyApplication.allkeys = new ArrayList<>();
        }


        // This is the default preferences file name with private mode. circleId is read once here,
        // so a later change to the stored circle is not seen by this instance.
        preferences = context.getSharedPreferences(context.getPackageName()+"_preferences", 0);
        circleId = preferences.getString("circleID", "");

       // The name cache is process-wide and keeps the circle of the first instance that created
       // it.
       if (UserNameCache.instance == null) {
           UserNameCache.instance = new UserNameCache(context, circleId);
       }

        this.helper = UserNameCache.instance;
       // Called for its side effect; the returned instance is not kept.
       FirebaseAnalytics.getInstance(context);
    }

}
