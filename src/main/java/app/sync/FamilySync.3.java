package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.data.callback.BillingAwsLogger;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.network.SyncManager;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyNoteRecord;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.PurchaseChecker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

// This file is one piece of a larger class that syncs the family calendar data with the cloud.
// This piece covers uploading records and tokens, handling subscriptions and activities, and
// merging pending changes. Members used here but declared in other pieces:
//   public static void markDone(OperationResult result)
public final class FamilySync {

    public final BillingAwsLogger clientProvider;
    public final FamilyDataStore localDatabase;

    public ArrayList<ActionRecord> calendars;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<FamilyNoteRecord> notes;
    public static final Comparator spareField3Comparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return ((UserSettings) o1).getUserSpareField3()
                    .compareTo(((UserSettings) o2).getUserSpareField3());
        }
    };

    // ─── Role: Membership refresh ──────────────────────────────────────────────
    // Fetches all FamilyMember records of a family, collects those with an expiration
    // date, and computes IAB shared-purchase state.
    public final void refreshMembership(Context ctx,
                                        String familyId,
                                        OperationResult result,
                                        long currentMs) {
        ArrayList<UserSettings> validExpirations = new ArrayList<>();
        FamilyDataStore db = localDatabase;
        BillingAwsLogger provider = clientProvider;
        try {
            ArrayList<FamilyMember> familyMembers = new ArrayList<>();
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            Condition indexCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            Map<String, AttributeValue> lastKey = null;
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
                if (cfu.isRegister()) {
                    result.user = cfu;
                }
            }

            boolean isIAB = false;
            UserSettings registeredUser = result.user;
            if (registeredUser != null && registeredUser.isRegister()) {
                isIAB = PurchaseChecker.isPurchaseValid(registeredUser, currentMs);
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
                if (isIAB && localuser != null &&
                        localuser.getIsgold() != (isIAB ? 1 : 0)) {
                    db.updateUserGold(isIAB ? 1 : 0, localuser);
                }
            }

            if (!isIAB) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (validExpirations.size() > 0) {
                    Collections.sort(validExpirations, spareField3Comparator);
                    UserSettings cfu = validExpirations.get(validExpirations.size() - 1);
                    String exp = cfu.getUserSpareField3();
                    Date date = new Date();
                    try {
                        Date datesr = simpleDateFormat.parse(exp);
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
            result.resultCode = 1;
        } catch (Exception e) {
            result.resultCode = 1;
        }
    }

    // ─── Role: Individual item uploaders ──────────────────────────────────────

    public final void uploadAllData(FamilyAllData datas, long time, OperationResult result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
            localDatabase.markAnniversaryUpdated(time, datas.getDataID());
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Event insert / push ─────────────────────────────────────────────

    // Saves a newly created event to DynamoDB and marks it done.
    public final void insertEventData(FamilyAllData datas, long time, OperationResult result) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Log.e("mtest", "Inserting event");
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            if (!datas.getDataUpdateTime().equals("0.000")) {
                mapper.save(datas);
                markDone(result);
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
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Log.e("mtest", "Inserting event");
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
                                        long time, boolean isfamily, OperationResult result) {

        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            FamilyDataStore db = localDatabase;
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            if (isfamily) {
                // Fetch the family's type-2 rows already in the cloud.
                if (listfamilyopenrecipe.size() > 0) {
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
                        req.addKeyConditionsEntry("fc_dataUpdateTime", condition31);
                        Condition conditionc23 = new Condition()
                                .withComparisonOperator(ComparisonOperator.EQ)
                                .withAttributeValueList(new AttributeValue().withS("2"));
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
                                long mut = (long) (Double.parseDouble(mfamilyOpenRecipe.getFc_dataUpdateTime()) * 1000);
                                db.updateTripSyncTime(mut, mrowid);

                            } else {
                                // Row not in the cloud yet — upload it, then mark as synced.
                                mfamilyOpenRecipe.setFc_dataUpdateTime(
                                        DateTimeUtils.formatTime(time));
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
                                        OperationResult result) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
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
                inspect.addKeyConditionsEntry("dataFamilyID", eqCircle);
                inspect.addKeyConditionsEntry("dataID", eqTrip);
                QueryResult res = ddb.query(inspect);
                List<FamilyAllData> existingTrips = mapper.marshallIntoObjects(
                        FamilyAllData.class, res.getItems());
                if (existingTrips != null && existingTrips.size() > 0) {
                    if (data.getDataType() == 0) {
                        String rowid = data.getDataID();
                        long orignalupdate = (long) (Double.parseDouble(data.getDataUpdateTime()) * 1000);
                        db.updateListSyncTime(orignalupdate, rowid, data.getDataFamilyID());
                    }
                    isFamily = true;
                }
            }
            if (!isFamily) {
                data.setDataUpdateTime(DateTimeUtils.formatTime(time));
                mapper.save(data);
                markDone(result);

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
        boolean result = true;
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            Condition condition1 = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cfm.getMemberEmail()));
            QueryRequest newQueryRequest = new QueryRequest();
            newQueryRequest.setTableName("FamilyMember");
            newQueryRequest.addKeyConditionsEntry("memberEmail", condition1);
            QueryResult res = dynamo.query(newQueryRequest);
            List<FamilyMember> result1 = dynamoMapper.marshallIntoObjects(FamilyMember.class,
                    res.getItems());
            boolean shouldSave = true;
            if (result1.size() == 1) {
                if (result1.get(0).getMemberFamilyName() != null &&
                        result1.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    if (nosync) {
                        shouldSave = false;
                    } else {
                        cfm.setUserSpareField3(result1.get(0).getUserSpareField3());
                    }
                } else {
                    FamilyMember dfm = result1.get(0);
                    cfm.setMemberFamilyName(dfm.getMemberFamilyName());
                    cfm.setIsRegister(dfm.getIsRegister());
                    cfm.setMemberPwd(dfm.getMemberPwd());
                }
            }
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
        long time = DateTimeUtils.currentTime();
        if (time == 0) return;
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            FamilyActivitys fc = DataMapper.activityToFamily(action);
            fc.setUpdateTime(DateTimeUtils.formatTime(time));

            ArrayList<ActionRecord> actions = db.findActionsByRowId(action.rowId, email);
            if (actions.get(0).status == 1) {
                mapper.save(fc);
                db.markActionPending(action.rowId, time);
            }
        } catch (AmazonServiceException ex) {
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Typed data uploader (birthday / contact) ──────────────────────

    public final void uploadDataByType(
            FamilyAllData datas,
            long time, OperationResult result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            FamilyDataStore db = localDatabase;
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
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
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            FamilyComments fc = DataMapper.commentToModel(uploadRecord);
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            fc.setCommentSyncDate(DateTimeUtils.formatTime(time));

            dynamoMapper.save(fc);

            db.updateCommentSyncStatus(0, time, fc.getCommentID());

        } catch (AmazonServiceException e) {
            Log.v("mtest", "uploadimage111");
            db.updateCommentSyncStatus(2, time, uploadRecord.commentId);
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception ignored) {
        }
    }

    // ─── Role: Token uploader ─────────────────────────────────────────────────

    public final void uploadToken(FamilyToken ftoken) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            mapper.save(ftoken);
            localDatabase.markTokenPending(ftoken);
        } catch (AmazonServiceException ex) {
            Log.e("mtest", "Error inserting token");
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception ignored) {
        }
    }

    public final void uploadSubscription(FamilySubscription subscription, UserSettings currentControllingUser) {
        AmazonDynamoDBClient ddb = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        FamilyDataStore db = localDatabase;
        if (subscription.getExpirationDate() != null &&
                !subscription.getExpirationDate().equals("") ||
                subscription.isIslifetime() == 1) {
            try {
                mapper.save(subscription);
                db.resetSubscriptionSync(subscription.getMemberEmail());
            } catch (Exception e) {
            }
        } else {
            boolean isUpdate = SyncManager.checkSubscription(subscription) == 1;
            if (isUpdate) {
                if (currentControllingUser != null) {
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

    public final void uploadFamilyData(FamilyAllData datas, long time, OperationResult result) {
        BillingAwsLogger provider = clientProvider;
        try {
            AmazonDynamoDBClient dynamo = provider.getDynamoDbClient();
            DynamoDBMapper dynamoMapper = new DynamoDBMapper(dynamo);
            datas.setDataUpdateTime(DateTimeUtils.formatTime(time));
            dynamoMapper.save(datas);
            markDone(result);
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
            calendars = db.findActionsByCircle(email);
            for (FamilyActivitys family : listFamily) {
                ActionRecord actionRecord = null;
                for (int j = 0; j < calendars.size(); j++) {
                    if (calendars.get(j).equals(family)) {
                        actionRecord = calendars.get(j);
                        break;
                    }
                }
                if (actionRecord == null) {
                    ActionRecord action = DataMapper.activityToModel(family);
                    if (action.type <= 18 && action.type >= 16) {
                        if (!owner.isRegister()) {
                            if (action.members != null) {
                                String[] members = action.members.split(" ");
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

                    if (action.creatorEmail.equals(myEmail)) {
                    } else {
                        if (action.actionTime <= currentms) {
                            if (action.type > 24 && action.type != 31 && action.type != 32 &&
                                    action.type != 33) {
                                continue;
                            }
                            action.status = 2;
                            db.insertAction(action, false);
                            editor.putBoolean(
                                    email + "showaction", true);
                            editor.commit();
                        }
                    }
                }
            }
            MyApplication.needrefresh = true;
        }
    }

}
