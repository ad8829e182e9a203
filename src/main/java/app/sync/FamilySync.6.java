package app.sync;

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
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.EventFormHolder;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyRecord;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.helper.CalendarIcsExporter;
import com.obrevio.melleria.helper.UserNameCache;
import com.google.firebase.messaging.FirebaseMessaging;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import util.MonthNames;
import push.PushEndpointRegistrar;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Syncs one circle between the local store and the DynamoDB tables. Methods report through
 * SyncState fields rather than return values, and each sync call overwrites tokens and
 * colorRecords.
 */
public final class FamilySync {
    
    public final FamilyDataStore localDatabase;
    public final BillingAwsLogger clientProvider;
    public final Context context;
    public final String circleId;
    public UserNameCache helper;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<FamilyRecord> colorRecords;
    public ArrayList<ActionRecord> calendars;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<CommentRecord> circles;

    /**
     * Brings the locally stored device tokens in line with the given remote ones:
     * new tokens are inserted, changed ones updated, and local ones without a remote match deleted.
     *
     * @param userId identifier passed to the local token lookup
     * @param remoteTokens List of tokens from remote storage
     */
    public final void syncDeviceTokens(String userId, ArrayList<FamilyToken> remoteTokens) {
        // This lookup replaces the tokens field. After the method, the field holds the local
        // tokens that were deleted.
        tokens = localDatabase.getUnsyncedTokens(userId);
        
        for (FamilyToken remoteToken : remoteTokens) {
            FamilyToken matchingLocal = null;
            
            // Find matching local token
            for (int i = 0; i < tokens.size(); i++) {
                if (tokens.get(i).getDeviceToken().equals(remoteToken.getDeviceToken())) {
                    matchingLocal = tokens.get(i);
                    // Removing the match means that after the outer loop tokens holds only local
                    // entries with no remote counterpart, and those are deleted below. The break
                    // keeps the index valid after the removal.
                    tokens.remove(i);
                    break;
                }
            }
            
            // Validate remote token
            if (remoteToken.getUserID() == null || remoteToken.getEndpointArn() == null) {
                continue;
            }
            
            // Update or insert token based on existence
            if (matchingLocal != null) {
                // An update happens only when the local copy has both user ID and endpoint set and
                // one of them differs. A local copy with either field null is left as it is.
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
        // Trips are loaded newest first by fc_createTime into colorRecords, replacing its previous
        // contents. Matching below is by fc_dataId without removal, so duplicate remote IDs each
        // compare against the same local record.
        colorRecords = DataMapper.toFamilyRecords(
            localDatabase.db.query("trip", null, "fc_famliyId = ?", new String[]{memberId}, null, null, "fc_createTime desc")
        );
        
        for (int i = 0; i < remoteTrips.size(); i++) {
            FamilyRecord matchingLocal = null;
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
                FamilyRecord remoteRecord = DataMapper.toFamilyRecord(remoteTrip);
                // Only a strictly newer remote time wins: remote 1700 against local 1700 keeps the
                // local copy, while 1701 replaces it.
                if (remoteRecord.getFc_dataUpdateTime() > matchingLocal.getFc_dataUpdateTime()) {
                    localDatabase.updateFamilyRecord(remoteRecord, false, null, null);
                    // The refresh flags are raised only when a row was actually written.
                    MyApplication.optimizeactivty = true;
                    MyApplication.needrefresh = true;
                }
            } else {
                FamilyRecord remoteRecord = DataMapper.toFamilyRecord(remoteTrip);
                localDatabase.insertFamilyRecord(remoteRecord, false, null, null);
                MyApplication.optimizeactivty = true;
                MyApplication.needrefresh = true;
            }
        }
    }

    /**
     * Deletes in this order: the remote member rows for email, the local user data, then every
     * activity, data item and token of the family. Any failure stops the sequence with the earlier
     * deletions already done. Service errors go to wipeCredentialsOnAuthError, and other
     * exceptions are dropped without any signal to the caller.
     */
    public final void deleteFamilyData(String email, String familyId) {
        Condition condition;

        AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();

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
            if (dd.size() > 0) {
                for (int j = 0; j < dd.size(); j++) {
                    mapper.delete(dd.get(j));
                }
            }
            localDatabase.deleteUserData(email);

            condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            Map<String, AttributeValue> lastKeyEvaluated = null;
            // The first request carries no start key, and a null LastEvaluatedKey means the last
            // page has been read.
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
                // The data table is reached through the dataFamilyID-dataUpdateTime index because
                // the family ID is the key there. The same paging loop applies.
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
                // Tokens are matched on circleID through Get-tokenFamilyID-index.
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

    /**
     * Loads the circle's events with flags chosen by dialog.type and writes them through
     * CalendarIcsExporter. Type 6, type 7 with the repeat switch off, and any unlisted type export
     * an empty list. Only failures set resultCode, to -2, and success leaves it unchanged.
     */
    public final void importCalendars(EventFormHolder dialog, SyncState resultdata) {
        ArrayList<CalendarItem> calendarItems = new ArrayList<>();
        try {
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
            resultdata.resultCode = -2;
            return;
        }

        try {
            String circleName;
            String circlefileID;
            // Types 5 and 10 name the file by circle ID and fill calendar_name with noteText. The
            // other types use getUserSpareField7 and fill name_calendar with nameText.
            if (dialog.type == 10 || dialog.type == 5) {
                circlefileID = dialog.extraInfo.getCircleID();
                circleName = context.getResources().getString(R.string.calendar_name);
                String nickname = dialog.noteText;
                if (nickname == null) {
                    nickname = "";
                }
                // A null nickname becomes "", so the "XXX" placeholder is simply removed. With a
                // template "XXX Calendar" and nickname "Ann", the name becomes "Ann Calendar".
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
    public final void changeMemberEmail(Context context, SyncState resultdata, String newMemberEmail, FamilyMember mem, String oldMemberEmail, CircleUser Circle, boolean isAllowcalendar) {
        // Tri-state: -1 means a lookup failed, 0 means the address is free, and 1 means an active
        // member already uses it. A record whose family name contains the "------UserDelete------"
        // marker counts as free. One with a null family name counts as taken.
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
            client = clientProvider.getDynamoDbClient();
            mapper = new DynamoDBMapper(client);
            // The exact spelling is queried only when it contains upper case. The lowercased query
            // below runs whenever that one found no active member, because this method stores
            // member keys lowercased.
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
                String lowEmail = newMemberEmail.toLowerCase();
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
        // Result codes: 1 means the address is taken, 2 means the lookup or the save failed, 0
        // means the member was moved, and 3 means it was moved but the old record could not be
        // deleted.
        if (isfoundInUser == 1) {

            resultdata.resultCode = 1;
        } else if (isfoundInUser == -1) {
            resultdata.resultCode = 2;
        } else {

            // newMem is the caller's object, not a copy, so the field changes below stay visible
            // to the caller even if the save fails.
            FamilyMember newMem = mem;
            boolean rightMem = false;
            client = clientProvider.getDynamoDbClient();
            mapper = new DynamoDBMapper(client);
            try {
                rightMem = true;
                Log.v("mtest", "changeemail hasinsert");
                // The key is stored lowercase, while showEmail keeps the spelling as typed.
                newMem.setMemberEmail(Email.toLowerCase());
                newMem.setShowEmail(Email);
                // This is set only when empty, so after repeated changes the field keeps the first
                // recorded old address.
                if (newMem.getUserSpareField7() == null || newMem.getUserSpareField7().equals("")) {
                    newMem.setUserSpareField7(oldMemberEmail);
                }
                if (!isAllowcalendar) {
                    newMem.setUserSpareField4("1");
                }
                // The new record is saved before the old one is deleted further down, so a failure
                // in between leaves both email records in the remote table.
                mapper.save(newMem);

                CircleUser user = new CircleUser();

                user = DataMapper.toCircleUser(newMem);
                // From here Email is lowercase, so the token user ID and the comparisons against
                // stored tokens use the lowercase form.
                Email = Email.toLowerCase();
                if (Circle.getUserIcon() != null && !Circle.getUserIcon().equals("")) {
                    user.setUserIcon(Circle.getUserIcon());
                }
                if (Circle.getCircleImg() != null && !Circle.getCircleImg().equals("")) {
                    user.setCircleImg(Circle.getCircleImg());
                }
                localDatabase.saveUser(user);
                localDatabase.clearEmail(oldMemberEmail);

                localDatabase.replaceEmail(1, newMem.getMemberFamilyID(), oldMemberEmail, Email.toLowerCase());


            } catch (AmazonServiceException ex) {
                Log.v("mtest", "changeemail hasinsertfailed");
                rightMem = false;
                BillingAwsLogger.wipeCredentialsOnAuthError(ex);
            } catch (Exception exception) {
                rightMem = false;
            }

            if (rightMem) {
                try {
                    // This is the default preferences file name, "<package name>_preferences".
                    SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

                    String deviceToken = sharedPreferences.getString("newdevicetoken", "");

                    String endpointdevice = sharedPreferences.getString("newendpoint", "");
                    if (deviceToken == null || deviceToken.equals("")) {
                        // getResult() on the messaging Task throws if the token task has not
                        // completed yet. That exception lands in the outer catch, which only logs,
                        // and the old member is still deleted below.
                        deviceToken = (String) FirebaseMessaging.getInstance().getToken().getResult();
                        PushEndpointRegistrar client1 = new PushEndpointRegistrar(context);
                        endpointdevice = "";
                        try {
                            // If registration fails, endpointdevice stays empty, and that empty
                            // value is still written to preferences with neednewtoken false.
                            endpointdevice = client1.register(deviceToken).getEndpointArn();
                        } catch (Exception e) {

                        }
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("newdevicetoken", deviceToken);
                        editor.putString("newendpoint", endpointdevice);
                        editor.putBoolean("neednewtoken", false);
                        editor.commit();

                    }
                    if (endpointdevice != null && endpointdevice.equals("")) {
                        // Returning here leaves the whole method, so the old member record is not
                        // deleted, batchSaveAll and the helper refresh are skipped, and resultCode
                        // keeps whatever value the caller set. A failed registration stores an
                        // empty endpoint with the token above, so later calls read it back and
                        // return here too.
                        return;
                    }
                    FamilyToken tt = new FamilyToken();
                    tt.setCircleID(newMem.getMemberFamilyID());
                    tt.setUserID(Email);
                    tt.setDeviceToken(deviceToken);
                    tt.setEndpointArn(endpointdevice);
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
                        // A failed remote save is ignored. markTokenSynced runs only after the
                        // save succeeds.
                        mapper.save(tt);
                        localDatabase.markTokenSynced(tt);
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                    Log.v("mtest", ex.toString() + "error");
                    ex.printStackTrace();
                }

            }

            if (rightMem) {
                // This load sits outside the try below, so a service error here propagates out of
                // the method instead of setting resultCode 3.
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
                // This runs even when deleting the old record failed with code 3.
                batchSaveAll(mapper, localDatabase.collectEmailChanges(newMem.getMemberFamilyID(), oldMemberEmail, Email));
            } else {
                resultdata.resultCode = 2;
            }
            try {
                if (helper != null) {
                    helper.refresh(Circle.getCircleID());

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Result codes: 0 means active and registered, 3 means active but not registered, 1 means no
     * active member, and 2 means the lookup failed. A member counts as active when its family name
     * is null or lacks the "------UserDelete------" marker.
     */
    public final void checkMemberStatus(SyncState resultDate, String memberEmail) {
        try {
            // The exact spelling is tried first only when it contains upper case. An active hit
            // there returns early. Otherwise code 1 is set, and the lowercase query below
            // overwrites it with the final code.
            if (MonthNames.hasUpperCase(memberEmail)) {

                AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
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
            String lowbccEmail = memberEmail.toLowerCase();
            AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            Condition activitycondition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(lowbccEmail));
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
     * Queries the exact spelling only. Exactly one item carrying the deleted marker sets success
     * and user. One active item sets success to false and leaves user untouched. Zero or several
     * items set user to null and leave success untouched.
     */
    public final void lookupDeletedMember(String memberEmail, SyncState resultdata) {
        AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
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
                // A null family name throws here and ends in the generic catch with user set to
                // null.
                if (mem1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    CircleUser user = DataMapper.toCircleUser(mem1.get(0));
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
}
