package app.sync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.UserNameCache;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quatetro.phplogin.login.CHttpManager;
import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.network.SyncManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public final class FamilySync {
    public ArrayList<FamilyToken> tokens;
    public ArrayList<NoteRecord> notes;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<Recipe> calendarRecords;
    public ArrayList<CommentRecord> members;
    public ArrayList<CommentRecord> circles;
    public ArrayList<TripRecord> trips;
    /**
     * SimpleDateFormat keeps mutable state, so it must not be used from several threads at once.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public final Context context;
    public final BillingAwsLogger clientProvider;
    public final FamilyDataStore localDatabase;
    public final AppPreferences settings;
    public final SharedPreferences preferences;
    public final String circleId;
    public UserNameCache helper;


    /**
     * The two branches share one set of preference keys, circleUserId plus "action", "alldata",
     * "comments" or "trips", where "0" means never synced. Pending uploads run after all
     * downloads, and only for a foreground sync. That includes the case where the zero-time check
     * skipped every download.
     */
    public final void syncData(Context context, String circleUserId, String circleId, long syncCursor, boolean isBackgroundSync, boolean updateWidgets) {
        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
        DynamoDBMapper dynamoDBMapper = new DynamoDBMapper(ddbClient);
        if (MyApplication.istest) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            String lastSyncTime = prefs.getString(circleUserId + "action", "0");
            String lastDataSyncTime = prefs.getString(circleUserId + "alldata", "0");
            String lastCommentSyncTime = prefs.getString(circleUserId + "comments", "0");

            SharedPreferences.Editor spEditor = prefs.edit();
            boolean runOnce = prefs.getBoolean("dbversion6first", false);
            long requestSyncCursor = DateTimeUtils.getCurrentTime();
            Log.v("mtest", lastSyncTime + "actiontime" + lastDataSyncTime);
            // A zero current time skips every download step in this branch.
            if (requestSyncCursor != 0) {
                SyncManager syncManager = new SyncManager(context, localDatabase);
                if (syncManager.shouldSync("token", circleUserId, "0", circleId, requestSyncCursor, spEditor)) {
                    fetchTokens(circleUserId, dynamoDBMapper, ddbClient);
                }
                // With no stored action cursor, activities start from the current time instead of
                // "0".
                if (lastSyncTime.equals("0")) {
                    lastSyncTime = DateTimeUtils.formatTime(requestSyncCursor);
                }
                if (syncManager.shouldSync("activity", circleUserId, lastSyncTime, circleId, requestSyncCursor, spEditor)) {
                    pullActivities(circleUserId, circleId, dynamoDBMapper, ddbClient, lastSyncTime, requestSyncCursor, spEditor);

                } else {
                    // When SyncManager declines, the action cursor still moves to now and nothing
                    // is fetched.
                    spEditor.putString(circleUserId + "action", DateTimeUtils.formatTime(requestSyncCursor));
                    spEditor.commit();
                }

                // downloadImageData catches its own exceptions, so this flag is set once the call
                // returns, whether or not every page was processed.
                if (!runOnce) {  //第一次启动
                    downloadImageData(context, circleUserId, dynamoDBMapper, ddbClient, updateWidgets);
                    spEditor.putBoolean("dbversion6first", true);
                    spEditor.commit();
                }
                boolean syncAllData = syncManager.shouldSync("alldata", circleUserId, lastDataSyncTime, circleId, requestSyncCursor, spEditor);
                Log.v("mtest", "responce alldata " + syncAllData);
                if (syncAllData) {
                    pullAllData(circleUserId, dynamoDBMapper, ddbClient, lastDataSyncTime, requestSyncCursor, spEditor, updateWidgets, null);
                } else {

                    // The stored cursor lags the request time by 5 * 60 * 1000 = 300,000 ms. The
                    // next query asks for items newer than the cursor, so the last five minutes
                    // are read again on the following run.
                    spEditor.putString(circleUserId + "alldata", DateTimeUtils.formatTime(requestSyncCursor - 5 * 60 * 1000));
                    spEditor.commit();
                }
                if (syncManager.shouldSync("comment", circleUserId, lastCommentSyncTime, circleId, requestSyncCursor, spEditor)) {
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
                // usemongodb is honoured only after hasdownloaddynamedb is set. Until then this
                // run behaves as if it were false.
                boolean usemongodb = settings.preferences.getBoolean("usemongodb", false);
                if (usemongodb) {
                    if (!settings.preferences.getBoolean("hasdownloaddynamedb", false)) {
                        usemongodb = false;
                    }
                }

                if (!lastCommentSyncTime.equals("0")) {
                    if (MyApplication.firtmongocircledata) {
                        if (usemongodb) {
                            // 10 * 24 * 60 * 60 * 1000 is evaluated in int as 864,000,000 ms (ten
                            // days), which is below Integer.MAX_VALUE. From 25 days up the product
                            // would overflow before it is widened to long. The all-data cursor is
                            // only rewound here. firtmongocircledata stays true on this branch, so
                            // every run repeats the rewind until the flag is cleared elsewhere.
                            lastDataSyncTime = DateTimeUtils.formatTime(requestSyncCursor - 10 * 24 * 60 * 60 * 1000);
                        } else {
                            MyApplication.firtmongocircledata = false;
                        }
                    }
                }


                // In this branch tokens are fetched on every run, without asking SyncManager.
                boolean requesttokens = fetchTokens(circleUserId, dynamoDBMapper, ddbClient);


                // Activities are pulled only while optimizeactivty is set, and the flag is cleared
                // right after. A later run pulls them again only if the flag is set again.
                if (MyApplication.optimizeactivty) {

                    pullActivities(circleUserId, circleId, dynamoDBMapper, ddbClient, lastSyncTime, requestSyncCursor, spEditor);

                    MyApplication.optimizeactivty = false;
                }


                if (!runOnce) {  //第一次启动
                    downloadImageData(context, circleUserId, dynamoDBMapper, ddbClient, updateWidgets);
                    spEditor.putBoolean("dbversion6first", true);
                    spEditor.commit();
                }
                // Commits any edits still pending on the shared editor before the all-data
                // download starts.
                spEditor.commit();


                boolean requestAllDataFlag = pullAllData(circleUserId, dynamoDBMapper, ddbClient, lastDataSyncTime, requestSyncCursor, spEditor, updateWidgets, null);


                boolean requestCommentsFlag = true;

                // When usemongodb is true, comments are not fetched and requestCommentsFlag stays
                // true.
                if (!usemongodb) {
                    requestCommentsFlag = downloadComments(circleUserId, circleId, dynamoDBMapper, ddbClient, lastCommentSyncTime, requestSyncCursor, spEditor);

                }
                // Recipes of every circle are downloaded once
                if (!settings.preferences.getBoolean("syncrecipe", false)) {
                    // Circle IDs come from non-child accounts in userOrder. Duplicates are dropped
                    // and first-seen order is kept, so each circle is queried once.
                    ArrayList<Contact> contacts = DataMapper.cursorToCircles(localDatabase.database.query("user", null, "ischildaccount" + "=0", null, null, null, "userOrder asc"));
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
                            Condition filter = new Condition()
                                    .withComparisonOperator(ComparisonOperator.EQ)
                                    .withAttributeValueList(new AttributeValue().withN("7"));

                            loadRecipes(circleIds.get(j));
                            Map<String, AttributeValue> lastKeyEvaluate = null;
                            do {
                                com.amazonaws.services.dynamodbv2.model.QueryRequest queryRequest = new com.amazonaws.services.dynamodbv2.model.QueryRequest();
                                queryRequest.setTableName("FamilyAllData");
                                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                                queryRequest.addKeyConditionsEntry("dataFamilyID", rangeKeyCondition);
                                // A query filter is applied after items are read, so a page can be
                                // empty and still carry a LastEvaluatedKey. The loop must continue
                                // until the key is null.
                                queryRequest.addQueryFilterEntry("dataType", filter);
                                queryRequest.setExclusiveStartKey(lastKeyEvaluate);
                                Condition rangeKeyCondition2 = new Condition()
                                        .withComparisonOperator(ComparisonOperator.GT)
                                        .withAttributeValueList(new AttributeValue().withS("0"));
                                // dataUpdateTime is compared as a string, and "0" is the lowest
                                // bound used here, so this covers every formatted update time.
                                queryRequest.addKeyConditionsEntry("dataUpdateTime", rangeKeyCondition2);
                                QueryResult queryResult = ddbClient.query(queryRequest);
                                lastKeyEvaluate = queryResult.getLastEvaluatedKey();
                                List<FamilyAllData> items = dynamoDBMapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());
                                if (items.size() > 0) {
                                    for (Object object : items) {
                                        FamilyAllData fcAllData = (FamilyAllData)object;
                                        // Repeats the dataType filter on the mapped object, and
                                        // only these items go to syncCalendarRecord.
                                        if (fcAllData.getDataType() == 7) {

                                            MyApplication.needrefresh = true;

                                            syncCalendarRecord(fcAllData);

                                        }

                                    }

                                }

                            } while (lastKeyEvaluate != null);


                        }
                        // syncrecipe is written only after every circle has been paged to the end.
                        // Any exception jumps past this, and the next run downloads recipes for
                        // all circles again.
                        SharedPreferences.Editor recipeEditor = settings.preferences.edit();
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
                        // Attribute names must match the index exactly as spelled.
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
                    // The trip cursor advances only after every page was collected and syncTrips
                    // returned. On failure it keeps its old value and the same range is asked for
                    // again. A stored "0" means the first run asks for every trip newer than "0".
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
        if (!isBackgroundSync) {
            uploadPending(context, circleUserId, dynamoDBMapper, syncCursor);
        }
    }

    // True when the user created the note or has commented on it
    public final boolean isNoteParticipant(String noteId, String circleId, String userId) {
        ArrayList<NoteRecord> noteList = localDatabase.findNotes(circleId, noteId);
        boolean participant = false;
        if (noteList.size() > 0) {
            // Only the first local note with this ID is checked. A note that is not stored locally
            // yields false.
            if (noteList.get(0).getnCreateUserId().equals(userId)) {
                return true;
            }
            ArrayList<CommentRecord> commentList = localDatabase.getComments(circleId, noteId);
            if (commentList.size() > 0) {
                for (int i = 0; i < commentList.size(); i++) {
                    if (commentList.get(i).userId.equals(userId)) {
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
     * Pulls comments on one note whose commentSyncDate is later than lastSyncTime and hands each
     * one to syncComment.
     */
    public final void fetchNoteComments(String noteId, long syncCursor, long lastSyncTime) {
        AmazonDynamoDB db = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(db);
        String lastSyncDate = DateTimeUtils.formatTime(lastSyncTime);
        try {
            Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(noteId));
            loadNoteComments(noteId);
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
                        syncComment(comments);
                    }
                }
            } while (lastKeyEvaluate != null);
            // The note's comment cursor is set to 300,000 ms (five minutes) before syncCursor, and
            // only after all pages succeeded. On an exception it is left unchanged.
            localDatabase.updateNoteCommentSyncTime(noteId, syncCursor - 300000L);
        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void createSubscriptionLink(String linkOwnerId, String accountId, boolean isPublic, Contact member, String calendarId,
            TimeZone timeZone, Map<String, Object> linkSettings, boolean alsoPublic, String circleName, String userName, long time,
            ArrayList<Contact> memberList) {
        // The casts unbox Integer values, so a missing key throws NullPointerException. my_url and
        // melleria_url must also be present, because onSuccess calls equals on them.
        int privateVal = (Integer) linkSettings.get("my_private_val");
        int publicVal = (Integer) linkSettings.get("other_public_val");
        String myUrl = (String) linkSettings.get("my_url");
        String melleriaUrl = (String) linkSettings.get("melleria_url");
        if (isPublic) {
            String calendarName = context.getResources().getString(R.string.calendar_name).replace("XXX", circleName);
            // A public calendar is keyed by the member's circle ID. A private one is keyed by
            // getUserSpareField7.
            createCalendarFile(context, calendarId, calendarName, member.getCircleID(), circleId, timeZone, privateVal == 1,
                    publicVal == 1, false, true);
        } else {
            String calendarName = context.getResources().getString(R.string.name_calendar).replace("XXX", userName);
            createCalendarFile(context, calendarId, calendarName, member.getUserSpareField7(), circleId, timeZone,
                    privateVal == 1, publicVal == 1, true, false);
        }
        ArrayList<File> files = new ArrayList<>();
        File file = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
        // Nothing is uploaded and no callback fires unless basic.ics exists at this path.
        if (file.exists()) {
            files.add(file);
            CHttpManager.getInstance().createSubLink(linkOwnerId, accountId, isPublic, files, new CHttpManager.CHttpLinkCallback() {
                @Override
                public final void onFailure(String error) {
                    Log.e("Tag", " 99999=======error" + error);
                }

                @Override
                public final void onSuccess(String link) {
                    // The public link is created after the private one
                    if (alsoPublic) {
                        // The nested call passes alsoPublic false, so the recursion stops after
                        // one public link.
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

    public final void saveMember(Contact user, SyncResult result, long updateTime) {
        try {
            AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            // The local object gets the new time before the remote save. The local row is
            // rewritten, and syncmongo cleared, only when mapper.save returns.
            user.setLastupdatetime(updateTime);
            FamilyMember member = DataMapper.toFamilyMember(user);
            member.setMemberUpdateDate(DateTimeUtils.formatTime(updateTime));
            mapper.save(member);
            user.setSyncmongo(0);
            localDatabase.updateUser(user, false);
            // status 1 means the remote save and the local update both completed. Any exception
            // yields 0.
            result.status = 1;
        } catch (Exception e) {
            result.status = 0;
        }
    }

    public final void registerDeviceToken(Context context, String userId, String circleId, boolean upload) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                    0);
            String deviceToken = sharedPreferences.getString("newdevicetoken", "");
            String endpoint = sharedPreferences.getString("newendpoint", "");
            // With a stored token and upload false, nothing happens.
            if (deviceToken != null && !deviceToken.equals("")) {
                if (upload) {
                    FamilyToken token = new FamilyToken();
                    token.setCircleID(circleId);
                    token.setUserID(userId);
                    token.setDeviceToken(deviceToken);
                    token.setEndpointArn(endpoint);
                    uploadToken(token);
                    // The local row is matched on token, circle and endpoint. A missing row is
                    // inserted, and an existing row that belongs to another user is reassigned to
                    // this user.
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
                        .addOnCompleteListener(new TokenCompleteListener(this, context, sharedPreferences, circleId, userId));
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
                // Only items that carry dataImageIDs are returned, and only those of dataType 1
                // are processed.
                request.addQueryFilterEntry("dataImageIDs",
                        new Condition().withComparisonOperator(ComparisonOperator.NOT_NULL));
                QueryResult result = ddbClient.query(request);
                lastKeyEvaluate = result.getLastEvaluatedKey();
                List<FamilyAllData> list = dynamoDBMapper.marshallIntoObjects(FamilyAllData.class, result.getItems());
                if (list.size() > 0) {
                    for (FamilyAllData data : list) {
                        if (data.getDataType() == 1) {
                            syncNoteImages(data);
                        }
                    }
                    // Widgets are notified once per non-empty page, even when the page held no
                    // type-1 item. One Intent is reused, and setClass changes only its target
                    // while the "allchange" action stays.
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

    public final void deleteDeviceToken() {
        try {
            AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            String deviceToken = context.getSharedPreferences(context.getPackageName() + "_preferences", 0)
                    .getString("newdevicetoken", "");
            if (deviceToken != null && !deviceToken.equals("")) {
                Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(deviceToken));
                QueryRequest request = new QueryRequest();
                request.setTableName("FamilyToken");
                // Queries the table by its key with no index and deletes only the first match. The
                // remote row is removed before the local one, and all errors are discarded.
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
            AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(client);
            FamilyMember member = DataMapper.toFamilyMember(localDatabase.getUser(userId));
            // Type 1 sets spare field 1 and clears memberFamilyImg. Type 2 sets spare field 2 and
            // clears memberIcon. Any other value saves the member unchanged.
            if (imageType == 1) {
                member.setUserSpareField1(value);
                member.setMemberFamilyImg("");
            } else if (imageType == 2) {
                member.setUserSpareField2(value);
                member.setMemberIcon("");
            }
            mapper.save(member);
            // The local image time moves only after the remote save succeeded.
            localDatabase.updateUserImageTime(updateTime, userId);
        } catch (Exception e) {}
    }
}
