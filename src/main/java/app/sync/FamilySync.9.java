package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.EventFormHolder;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.UserNameCache;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Syncs the family circle's data between the local database and DynamoDB.
 */
public final class FamilySync {

    // region [Fields]
    public final Context context;
    public final FamilyDataStore localDatabase;
    public final BillingAwsLogger clientProvider;
    public final AppPreferences settings;
    public UserNameCache helper;

    public ArrayList<TaskDao> pendingRecords;
    public ArrayList<BirthdayRecord> allPendingBirthdays;
    public ArrayList<NoteRecord> allPendingNotes;
    public ArrayList<Recipe> allPendingRecipes;
    public ArrayList<TripRecord> resourceRecords;
    public ArrayList<FamilyToken> tokens;
    // endregion

    /**
     * Saves {@code callData} to the FamilyMember table unless the cloud record is
     * marked as deleted. A member being deleted whose cloud record is registered
     * is not saved; the callback then gets result code 1.
     */
    public final void syncMemberRecord(FamilyMember callData, boolean syncWithInbox, boolean isAdminUser,
                                       UserSettings settings, long updateTimestamp, OperationResult callback) {

        boolean circleUpdated = false;
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
            DynamoDBMapper mapper = new DynamoDBMapper(ddbClient);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(callData.getMemberEmail()));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            // memberEmail is matched by EQ. The deleted-marker check below relies on at most one
            // record per email.
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddbClient.query(queryRequest);
            List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());

            boolean needinsert = true;
            // A null family name on callData throws here, and the generic catch below swallows it,
            // so callback.resultCode keeps whatever value it had.
            boolean deleteMember = callData.getMemberFamilyName().contains("------UserDelete------");
            // Only an exact single match is checked. With no cloud record the member is saved as
            // new, and a delete request is never blocked.
            if (memberList.size() == 1) {
                if (memberList.get(0).getMemberFamilyName() != null && !memberList.get(0).getMemberFamilyName().equals("")
                        && memberList.get(0).getMemberFamilyName().contains("------UserDelete------")) {
                    needinsert = false;
                } else {
                    // Non-admin writes keep the cloud registration flag and password, so a member
                    // edit cannot overwrite them.
                    if (!isAdminUser) {

                        callData.setIsRegister(memberList.get(0).getIsRegister());
                        callData.setMemberPwd(memberList.get(0).getMemberPwd());
                    }
                    needinsert = true;
                }

                // A delete is refused only when the cloud record is registered. An unregistered
                // member marked for deletion is saved like any other change.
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
                // Result code 1 means the registered member was not deleted. Nothing is written to
                // the cloud or locally.
                callback.resultCode = 1;
                return;
            }

            if (needinsert) {
                mapper.save(callData);
                if (isAdminUser) {
                    // The user names are reloaded afterwards, even if the local update fails.
                    circleUpdated = true;
                    settings.setCircleID(callData.getMemberFamilyID());
                    settings.setLastupdatetime(updateTimestamp);
                    // This runs after the cloud save. The local rows for the user's email are
                    // removed and put back only when syncWithInbox is true; otherwise they stay
                    // removed.
                    localDatabase.deleteUserData(settings.getUserEmail());
                    if (syncWithInbox) {
                        localDatabase.insertUser(settings);
                    }

                } else {
                    localDatabase.markUserSynced(updateTimestamp, callData.getMemberEmail());
                }

            }

            // Zero is set only when no exception occurs. On any failure the callback keeps its
            // previous code.
            callback.resultCode = 0;
        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
        }

        // helper may be null. A failure while reloading names is ignored, so it never changes the
        // result code.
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
            // "0" stands for no stored action time, so the cutoff falls back to syncTimestamp
            // formatted the same way.
            if (lastActionTimestamp.equals("0")) {
                cutoffTime = DateTimeUtils.formatTime(syncTimestamp);
            }
            UserSettings user = localDatabase.findUserInCurrentCircle(callbackEmail);
            ArrayList<FamilyActivitys> incomingActivities = new ArrayList<>();
            Log.e("Tag", "888888=========" + "读了activityFamily表:" + cutoffTime);
            Condition familyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(
                    new AttributeValue().withS(familyId));
            QueryRequest activityQuery = new QueryRequest();
            activityQuery.setTableName("FamilyActivitys");
            // A null start key makes the query begin at the first matching item.
            activityQuery.setExclusiveStartKey(null);
            activityQuery.addKeyConditionsEntry("activityFamilyID", familyCondition);
            Condition timestampCondition = new Condition().withComparisonOperator(ComparisonOperator.GT)
                    .withAttributeValueList(new AttributeValue().withS(cutoffTime));
            activityQuery.addKeyConditionsEntry("updateTime", timestampCondition);
            QueryResult result = ddbClient.query(activityQuery);
            List<FamilyActivitys> fetchedActivities = dynamoDBMapper.marshallIntoObjects(FamilyActivitys.class,
                    result.getItems());
            if (fetchedActivities.size() > 0) {
                incomingActivities.addAll(fetchedActivities);
            }
            processPendingActivities(familyId, incomingActivities, user, callbackEmail, syncTimestamp, editor);
            // The action time advances to syncTimestamp even when no activities were found. It is
            // stored only if processing did not throw.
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
    public final void saveMemberCalendarSettings(FamilyMember callData, EventFormHolder eventPara, long updateTimestamp, OperationResult result, String circleID) {
        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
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
                    // The cloud name, registration, password and spare fields 1 and 3 replace the
                    // caller's values, so saving the calendar flags keeps them.
                    callData.setMemberFamilyName(memberList.get(0).getMemberFamilyName());
                    callData.setUserSpareField3(memberList.get(0).getUserSpareField3());
                    callData.setIsRegister(memberList.get(0).getIsRegister());
                    callData.setUserSpareField1(memberList.get(0).getUserSpareField1());
                    callData.setMemberPwd(memberList.get(0).getMemberPwd());
                    needinsert = true;
                }
            }
            if (!needinsert) {
                // Result code -1 means the cloud member is marked deleted, and nothing is saved.
                result.resultCode = -1;

            } else {

                String alertCalendarID = eventPara.startDate;
                String personalCalendarID = eventPara.endDate;
                int eventtype = eventPara.type;
                // For types 10, 7 and 5 the circle ID becomes the personal calendar ID. Every
                // other type uses it as the alert calendar ID. For example, type 5 keeps startDate
                // as alertCalendarID.
                if (eventtype == 10 || eventtype == 7 || eventtype == 5) {
                    personalCalendarID = circleID;
                } else {
                    alertCalendarID = circleID;
                }

                boolean isRegistered = callData.getIsRegister();
                com.alibaba.fastjson.JSONObject sync_tag = new com.alibaba.fastjson.JSONObject();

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
                        // With the alert off, other_public is forced to 0, replacing the value the
                        // checkbox put above.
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
                    // Registered type 5 always links the personal calendar, whatever the repeat
                    // switch says.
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

                    // An unregistered type 7 adds no keys, so the stored flags are "{}".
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
                    // An unregistered type 10 adds no keys, so the stored flags are "{}".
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

                // Types 10, 7 and 5 report personalCalendarID and the rest report alertCalendarID,
                // mirroring the split above.
                if (eventPara.getType() == 10 || eventPara.getType() == 7 || eventPara.getType() == 5) {
                    result.setTeamId(personalCalendarID);
                } else {
                    result.setTeamId(alertCalendarID);
                }

                // The cloud record is saved first, and then the local row gets the same JSON. If
                // the local update fails, the cloud keeps the new flags and the result is -1.
                callData.setUserSpareField9(sync_tag.toJSONString());
                mapper.save(callData);
                localDatabase.updateUserSyncStatus(updateTimestamp, callData.getMemberEmail(), sync_tag.toJSONString());
                result.setResultCode(0);

            }

        } catch (AmazonServiceException e) {
            // Any failure sets -1, including one after the cloud save has already succeeded.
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
                                     SharedPreferences.Editor editor, boolean containSave, OperationResult result) {

        boolean executionSucceeded = false;
        try {
            Condition familyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(familyId));
            ArrayList<FamilyAllData> incomingEntries = new ArrayList<>();
            Map<String, AttributeValue> lastKey = null;
            QueryResult result1;
            // DynamoDB returns query results in pages. getLastEvaluatedKey is null only after the
            // last page, and each non-null key becomes the next request's exclusive start key.
            do {
                QueryRequest allDataQuery = new QueryRequest();
                allDataQuery.setTableName("FamilyAllData");
                // The query runs on this index. dataFamilyID is matched by EQ and dataUpdateTime
                // by GT, so only records strictly newer than syncTimestamp are returned.
                allDataQuery.setIndexName("dataFamilyID-dataUpdateTime");
                allDataQuery.addKeyConditionsEntry("dataFamilyID", familyCondition);
                allDataQuery.setExclusiveStartKey(lastKey);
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

            // Merging starts only after every page has been fetched. A failure during paging
            // merges nothing and leaves the stored timestamp unchanged.
            mergeChanges(familyId, incomingEntries, containSave);
            // 5 * 60000 ms is five minutes. For example, syncTimestampSp 1,000,300,000 is stored
            // as the time of 1,000,000,000. If this value is passed back as syncTimestamp, the
            // strict GT query reads records from those last five minutes again.
            editor.putString(familyId + "alldata", DateTimeUtils.formatTime(syncTimestampSp - 5 * 60000));
            editor.commit();
            // result is optional. Here 1 means success and 0 means failure, which is the reverse
            // of the codes used by the member methods.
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
        // packageName + "_preferences" is the Android default shared-preferences file, so these
        // values are the app-wide settings.
        SharedPreferences sp = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        String userCircleId = sp.getString("circleID", "");
        String userEmail = sp.getString("userID", "");
        localDatabase.findUserInCurrentCircle(userEmail);
        sp.edit();
        DateTimeUtils.currentTime();
        // A transaction is used only when the local database handle exists.
        SQLiteDatabase txdatabase = localDatabase.database;
        if (txdatabase != null) {
            try {
                txdatabase.beginTransaction();
                mergeChanges(userCircleId, dataList, false);
                syncTrips(userCircleId, familyOtherTables);
                syncDeviceTokens(userCircleId, familyTokens);

                // firstsync is set only after all three steps succeed inside the transaction.
                txdatabase.setTransactionSuccessful();
                settings.preferences.edit().putBoolean("firstsync", true).commit();
            } catch (Exception e) {
                // The exception is logged and not rethrown. endTransaction then rolls back all
                // three steps, and firstsync stays unset.
                Log.v("mtest", "aaaaaaaassss" + e.toString());
            } finally {
                txdatabase.endTransaction();

            }
        } else {
            // Without a database handle the steps run one by one with no rollback. Any exception
            // here propagates to the caller, and firstsync stays unset.
            mergeChanges(userCircleId, dataList, false);
            syncTrips(userCircleId, familyOtherTables);
            syncDeviceTokens(userCircleId, familyTokens);

            settings.preferences.edit().putBoolean("firstsync", true).apply();
        }

    }

    /**
     * Saves {@code callData} with the cloud record's name, registration and password
     * fields, unless the cloud record is marked as deleted.
     */
    public final void saveMember(FamilyMember callData, long updateTimestamp) {

        try {
            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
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
            // This uses the same merge rule as saveMemberCalendarSettings. A cloud record marked
            // deleted is skipped silently, since there is no result to report.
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
                mapper.save(callData);
                // The local row is marked synced only after the cloud save returns.
                localDatabase.markUserSynced(updateTimestamp, callData.getMemberEmail());

            }

        } catch (AmazonServiceException e) {
            BillingAwsLogger.wipeCredentialsOnAuthError(e);
        } catch (Exception e) {
        }

    }

}
