package app.sync;

import app.ui.ViewFinder;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyCircleRecord;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyDataBundle;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyNoteRecord;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyRecord;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TextIndexPair;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ImageUtils;

import app.data.callback.BillingAwsLogger;
import app.download.NameTextWatcher;
import app.download.S3ClientHolder;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FamilySync {
    public final Context context;
    public final BillingAwsLogger clientProvider;
    public final FamilyDataStore localDatabase;
    public final AppPreferences settings;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public ArrayList<FamilyNoteRecord> notes;
    public ArrayList<BirthdayRecord> birthdays;

    public ArrayList<CommentRecord> members;
    public ArrayList<CommentRecord> circles;


    public ArrayList<FamilyToken> tokens;


    /**
     * Reconciles one remote comment with the cached local list in members, which must be filled
     * first. A remote deletion flag deletes the local row. Otherwise the newer updateTime wins.
     * needrefresh is set only when a local row actually changes.
     */
    public final void syncComment(FamilyComments familycomments, String circleID, String circleUserEmail, boolean isFirstSync) {

        CommentRecord circleComment = null;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).commentId.equals(familycomments.getCommentID())) {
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
                // The comparison is strict, so equal timestamps keep the local row.
                if (circleChat.updateTime > circleComment.updateTime) {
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
                if (!isFirstSync && canComment(circleChat.authorEmail,circleID, circleUserEmail)) {
                    circleChat.status=3;
                }
                localDatabase.insertComment(circleChat, false,null);
                MyApplication.needrefresh = true;
            }
        }
    }

    /**
     * Pages through the LastComments-index for this circle, filtered to rows synced after
     * lastSyncTime. Returns false on any failure. AmazonServiceException goes to
     * wipeCredentialsOnAuthError, and other exceptions are only printed.
     */
    public final boolean downloadComments(String circleID, String circleUserEmail, DynamoDBMapper mapper, AmazonDynamoDBClient dynamoDBClient
            , String lastSyncTime, long currentTime, SharedPreferences.Editor sharedPrefsEdit) {
        boolean success = true;
        try {
            Map<String, AttributeValue> lastKeyEvaluated = null;
            Condition rangeKeyCondition = new Condition().withComparisonOperator(
                    ComparisonOperator.EQ).withAttributeValueList(
                    new AttributeValue().withS(circleID));
            // This is reloaded on every download. syncComment removes each entry it matches, so
            // afterwards the list holds only the local comments that no remote row matched.
            members = localDatabase.getComments(circleID);
            do {
                QueryRequest queryRequest = new QueryRequest();

                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("LastComments-index");
                queryRequest.addKeyConditionsEntry("commentFamilyID", rangeKeyCondition);
                // This is null on the first page, which starts from the beginning of the index.
                // Later pages continue from the key the previous result returned. The loop ends
                // when no key comes back.
                queryRequest.setExclusiveStartKey(lastKeyEvaluated);
                // The GT on a string attribute compares text, not time, so the stored watermark
                // must share the fixed-width format of commentSyncDate. The first-sync value "0"
                // sorts before any value starting with 1–9, so it fetches the circle's whole
                // history.
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition().withComparisonOperator(
                        ComparisonOperator.GT).withAttributeValueList(
                        new AttributeValue().withS(lastSyncTime)));

                QueryResult result = dynamoDBClient.query(queryRequest);
                lastKeyEvaluated = result.getLastEvaluatedKey();

                List<FamilyComments> family_comment = mapper.marshallIntoObjects(FamilyComments.class, result.getItems());
                if (family_comment.size() > 0) {
                    // With "0" (first sync), inserted comments keep the status that
                    // commentToEntity gives them and never get status 3.
                    boolean isFirstSync = lastSyncTime.equals("0");
                    for (FamilyComments familycomments : family_comment) {
                        syncComment(familycomments, circleID, circleUserEmail, isFirstSync);
                    }
                }
            } while (lastKeyEvaluated != null);
            // The watermark is stored five minutes behind currentTime, so the next query
            // (commentSyncDate GT watermark) reads the last 300 s again. For example, currentTime
            // 1,000,000,000 ms stores the text for 999,700,000 ms. Comments read twice do no harm,
            // because syncComment only writes when the remote updateTime is newer.
            sharedPrefsEdit.putString(circleID + "comments", DateTimeUtils.formatTimestamp(currentTime - 300 * 1000L));
            // This is reached only after every page has been processed. Any exception skips it, so
            // the next run repeats from the old watermark.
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
     * Pushes every locally pending row of the circle to the remote tables, one section per table.
     * Each row is tried on its own, so one failing row does not stop the rest. Local flags are
     * cleared only after a save returns, so failed rows stay pending for the next run.
     */
    public final void uploadPending(Context mContext, String circleID, DynamoDBMapper mapper, long currentTime) {
        {
            // This query has no circle filter, so pending subscriptions of every circle are
            // uploaded here.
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
                    // The uploaded copy always says not expired, whatever the local row holds.
                    data.setIsExpired(0);
                    data.setPurchaseToken(cursor.getString(cursor.getColumnIndex("purchaseToken")));
                    data.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
                    data.setIslifetime(cursor.getInt(cursor.getColumnIndex("islifetime")));
                    list.add(data);
                }
                cursor.close();
            }
            for (int i = 0; i < list.size(); i++) {
                // Rows with an expiration date are saved directly, and the local flag is reset
                // only if the save did not throw. Rows with a null or empty date go through
                // uploadSubscription instead.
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
            ArrayList<CircleUser> iconbackupdatelist = DataMapper.cursorToCircles(localDatabase.database.query("user",
                    null, "(backgroundneedupdate = 1 or iconneedupdate =1) and circleID = ?", new String[]{circleID}, null, null, null));
            for (int i = 0; i < iconbackupdatelist.size(); i++) {
                // The icon flag uploads with type 2 and the background flag with type 1. A row may
                // carry both flags.
                if (iconbackupdatelist.get(i).getIconupdate() == 1) {
                    ViewFinder.updateUserImage(2, mContext, iconbackupdatelist.get(i).getUserIcon(), iconbackupdatelist.get(i).getUserEmail());
                }
                if (iconbackupdatelist.get(i).getBackupdate() == 1) {
                    ViewFinder.updateUserImage(1, mContext, iconbackupdatelist.get(i).getCircleImg(), iconbackupdatelist.get(i).getUserEmail());
                }
            }
        }
        ArrayList<CircleUser> currentlist = DataMapper.cursorToCircles(localDatabase.database.query("user", null, "syncstatus = 1 and circleID = ?",
                new String[]{circleID}, null, null, null));
        {
            for (int j = 0; j < currentlist.size(); j++) {
                syncMember(DataMapper.circleToMember(currentlist.get(j)), currentTime, true);
            }
            for (int j = 0; j < currentlist.size(); j++) {
                syncMember(DataMapper.circleToMember(currentlist.get(j)), currentTime, true);
            }
        }
        {
            ArrayList<CircleUser> emailchangelist = DataMapper.cursorToCircles(localDatabase.database.query("user", null,
                    "changeemailchange = 1 and circleID = ?", new String[]{circleID}, null, null, null));
            // The remote member is deleted first. The local user row is removed only if that
            // delete did not throw, so a failure leaves both in place for a later run.
            for (int i = 0; i < emailchangelist.size(); i++) {
                FamilyMember data = DataMapper.circleToMember(emailchangelist.get(i));
                AmazonDynamoDBClient dynamoDBClient=clientProvider.getDynamoDbClient();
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
                    data.oldEmail = cursor.getString(cursor.getColumnIndex("oldemail"));
                    data.newEmail = cursor.getString(cursor.getColumnIndex("newemail"));
                    data.circleId = cursor.getString(cursor.getColumnIndex("circleID"));
                    data.syncStatus = cursor.getInt(cursor.getColumnIndex("syncstatus"));
                    String teamid = cursor.getString(cursor.getColumnIndex("teamID"));
                    String password = cursor.getString(cursor.getColumnIndex("password"));
                    list.add(data);
                }
                cursor.close();
            }
            for (int i = 0; i < list.size(); i++) {
                // Status 1 rewrites oldEmail to newEmail across the circle's local data and
                // uploads the returned bundle only when hasChanges is set. Status 2 resets the old
                // user's image, registration and spare field remotely before clearing the
                // changeemail row. Any other status is left untouched.
                if (list.get(i).syncStatus == 1) {
                    FamilyDataBundle familyAllData = localDatabase.replaceMemberId(list.get(i).circleId, list.get(i).oldEmail, list.get(i).newEmail);
                    if (familyAllData.hasChanges) {
                        batchSaveAll(mapper, familyAllData);
                    }
                } else if (list.get(i).syncStatus == 2) {
                    CircleUser user = localDatabase.findUserInCurrentCircle(list.get(i).oldEmail);
                    if (user != null) {
                        user.setCircleImg("");
                        user.setRegister(false);
                        user.setUserSpareField1("");
                        FamilyMember member1 = DataMapper.circleToMember(user);
                        try {
                            mapper.save(member1);
                            // The local user and the changeemail row change only after the remote
                            // save succeeds.
                            user.setSyncmongo(0);
                            localDatabase.updateUser(user, false);
                            localDatabase.deleteChangeEmail(2, user.getUserEmail());
                        } catch (AmazonServiceException ex) {
                            clientProvider.wipeCredentialsOnAuthError(ex);
                        } catch (Exception e) {
                        }
                    } else {
                        // When no user with the old email is left, the pending change is simply
                        // dropped.
                        localDatabase.deleteChangeEmail(2, list.get(i).oldEmail);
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
            ArrayList<FamilyNoteRecord> notelist = DataMapper.cursorToNotes(localDatabase.database.query("note", null, "syncstatus = 1 and nCircleID = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < notelist.size(); k++) {
                FamilyAllData taskAndNoteData = DataMapper.taskOrNoteToData(null,notelist.get(k));
                uploadTaskAndNote(taskAndNoteData,  localDatabase, currentTime,false,null);
            }
        }

        {
            // Tasks with status 3 are uploaded along with status 1.
            ArrayList<FamilyCircleRecord> tasklist = DataMapper.cursorToTasks(localDatabase.database.query("task", null,
                    "(syncstatus = 1 or syncstatus=3) and tpCircleID = ?",
                    new String[]{circleID}, null, null, null));
            Log.v("mtest", "uuuplpoadtask   " + tasklist.size());
            for (int k = 0; k < tasklist.size(); k++) {
                Log.v("mtest", "uuuplpoadtask" + tasklist.get(k).getTpTitle() + "  " + tasklist.get(k).getSyncstatus());
                FamilyAllData taskAndNoteData = DataMapper.taskOrNoteToData(tasklist.get(k),null);
                // Only this one fixed local key with status 3 is uploaded with the flag true.
                // Every other task passes false.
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
            // Comments with status 1, 2 or 4 all go through uploadComment, which handles each
            // status itself.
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
        // A single TransferManager is shared by every image upload started in this pass.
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
                    data.setStatus(cursor.getInt(cursor.getColumnIndex("syncstatus")));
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
                    // Images are staged under the app's external files directory. The folder is
                    // created on demand.
                    String folderName = mContext.getExternalFilesDir("") + "/" + "MelleRia"
                            + "/" + "IMAGESFOLDER";
                    File folder= new File(folderName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    String pathname = mContext.getExternalFilesDir("") + "/" + "MelleRia"
                            + "/" + "IMAGESFOLDER" + "/" + name;
                    File file = new File(pathname);
                    // A file already staged under this name is uploaded as it is, without
                    // re-encoding.
                    if (!file.exists()) {
                        // Names containing "_s" get a square thumbnail with a 10 KB budget. All
                        // other images get a 100 KB budget.
                        if (name.contains("_s")) {
                            file.createNewFile();
                            int degree = ImageUtils.getExifRotation(path);
                            // Re-encoding through Bitmap writes no EXIF orientation, so the
                            // rotation read from the source is applied to the pixels first.
                            Bitmap originBitmap = ImageUtils.loadSquareThumbnail(mContext,path);
                            originBitmap = ImageUtils.rotateBitmap(originBitmap, degree);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int quality = 100;
                            // Sizes are counted in whole KB, so the loop runs while the output is
                            // at least 11 × 1024 bytes. The qualities tried are 100, 100, 85, 70,
                            // 55, 40, 25 and 10. The last attempt encodes at 20 and stops whether
                            // or not the result fits.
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
                            // The upload reads the staged, re-encoded file, never the original
                            // url.
                            NameTextWatcher imageupload = new NameTextWatcher(mContext, Uri.parse(file.getPath()).toString(), tm);
                            imageupload.start();
                        } else {
                            file.createNewFile();
                            int degree = ImageUtils.getExifRotation(path);
                            File imgFile = new File(path);
                            FileInputStream fin = new FileInputStream(imgFile);
                            Bitmap originBitmap = BitmapFactory.decodeStream(fin);
                            originBitmap = ImageUtils.rotateBitmap(originBitmap, degree);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            originBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            int quality = 100;
                            // The loop runs while the output is at least 101 × 1024 bytes. The
                            // qualities tried are 100, 100, 85, 70, 55 and 40. Then quality drops
                            // to 25, below 30, so a final encode at 30 ends the loop.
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
                                // x is the whole number of 100 KB multiples. The scale is
                                // sqrt(1/x), so the pixel area shrinks about x times. For example,
                                // 450 KB gives x = 4 and scale 0.5. Anything from 101 to 199 KB
                                // gives x = 1, which keeps the dimensions and only re-encodes at
                                // 30.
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
            // Trip rows are matched on fc_famliyId. The remote update time is stamped with
            // currentTime before saving. The local sync time is updated only after the save
            // succeeds.
            ArrayList<FamilyRecord> othertableslist = DataMapper.cursorToOtherTables(localDatabase.database.query("trip", null, "syncstatus = 1 and fc_famliyId = ?",
                    new String[]{circleID}, null, null, null));
            for (int k = 0; k < othertableslist.size(); k++) {
                FamilyOtherTable othertables = DataMapper.otherTableToModel(othertableslist.get(k));
                try {
                    DynamoDBMapper mapper1 = null;
                    AmazonDynamoDBClient dynamoDBClient2=clientProvider.getDynamoDbClient();
                    mapper1 = new DynamoDBMapper(dynamoDBClient2);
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

    /**
     * This works like syncComment but matches against circles, which must be filled first. It has
     * no first-sync or permission branch, so inserted comments always keep the status that
     * commentToEntity gives them.
     */
    public final void mergeComment(FamilyComments familycomments) {


        CommentRecord circleComment = null;
        for (int i = 0; i < circles.size(); i++) {
            if (circles.get(i).commentId.equals(familycomments.getCommentID())) {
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
                // Equal timestamps keep the local row.
                if (circleChat.updateTime > circleComment.updateTime) {
                    //用远端  更新本地
                    localDatabase.updateComment(circleChat);
                    MyApplication.needrefresh = true;
                }
            }
        } else {
            //这说明本地无，远端有，插入本地
            if (familycomments.getCommentIsDeleted() == null || !familycomments.getCommentIsDeleted()) {
                CommentRecord circleChat = DataMapper.commentToEntity(familycomments);
                MyApplication.needrefresh = true;
                localDatabase.insertComment(circleChat, false,null);
            }
        }
    }
}
