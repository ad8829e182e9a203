/*
 * Keeps a family circle's local store, reached through CircleDBHelper, in step with Amazon
 * DynamoDB tables. It handles account lookups and edits on FamilyMember, uploads of locally
 * changed rows, and downloads that merge server rows into the local store. Most server calls build
 * a DynamoDBMapper over the client from AmazonClientManager, query by email or circle ID page by
 * page through LastEvaluatedKey, and report outcomes as integer codes on a DbManagerTaskResult.
 * Downloads first load local rows into the list fields through the getall helpers, match each
 * server row by ID and usually remove the match, so leftovers mark rows the server no longer has.
 * Per-circle sync watermarks live in the app's default SharedPreferences under the circle ID plus
 * a suffix. The calls block on network I/O, so they cannot run on Android's main thread.
 */
package com.obrevio.melleria.aws.db;


import android.content.Context;
import android.util.Log;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionDao;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.ContactsDao;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyActivitys;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.RecipeDao;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.helper.StringCaseUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import android.content.SharedPreferences;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.NeedChangeEmaiInfoDao;
import com.obrevio.melleria.push.AwsPushHelper;
import push.PushPlatform;
import com.google.firebase.messaging.FirebaseMessaging;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.httprequest.MyRequest;
import com.obrevio.melleria.s3helper.TransferController;
import android.content.Intent;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDB;
import com.obrevio.melleria.widget.ProvideEvents;
import com.obrevio.melleria.widget.ProvideList;
import com.obrevio.melleria.widget.ProvideMonth;
import com.obrevio.melleria.widget.ProvideShopping;
import com.obrevio.melleria.widget.ProvideToday;
import com.obrevio.melleria.dao.ChangeEmailDao;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.obrevio.melleria.dao.NoteImageDao;
import com.obrevio.melleria.helper.ImageUtils;
import com.obrevio.melleria.helper.GoldHelper;
import com.obrevio.melleria.s3helper.UploadModel;
import com.obrevio.melleria.s3helper.Util;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


public class DbManager{

	/**
	 * Local store. Several methods take an AmazonDynamoDB or CircleDBHelper parameter also named
	 * db, which shadows this field; that is why some of them write this.db to reach the local
	 * store.
	 */
	private CircleDBHelper db;
	private AmazonClientManager clientManager;
	private SPHelper spHelper;
	/**
	 * Formatter in the time zone that spHelper returns, set in the constructor. Only
	 * changememberdata uses it; getpurchasestate and downloaduserdata build their own UTC
	 * formatters for expiry strings.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Snapshots of the local rows for the circle being synced, filled by the getall helpers and
	 * read by the download matchers. Most matchers remove the entry they match, so a snapshot
	 * serves one pass only and must be reloaded before the next pass; the entries left at the end
	 * are the local rows the server did not return.
	 */
	private ArrayList<ContactsDao> contactlist;
	private ArrayList<EventDao> eventList;
	private ArrayList<BirthdayRecord> birthdaylist;
	private ArrayList<NoteRecord> notelist;
	private ArrayList<RecipeDao> recipelist;
	private ArrayList<TaskDao> tasklist;
	private ArrayList<FamilyComments> commentsDaoslist;
	private ArrayList<FamilyComments> memocommentslists;
	/**
	 * Local tokens of the circle. downloadtokendata removes each entry whose device token the
	 * server returns, then deletes from the local store whatever is left.
	 */
	private ArrayList<FamilyToken> tokenslist;
	/**
	 * Local users of the circle. The user downloads read it to find the locally registered member,
	 * remove each entry that matches a server member by email, and delete the users still left
	 * afterwards.
	 */
	private ArrayList<UserDao> userslist;
	private ArrayList<EventRecord> annivDaos;
	private ArrayList<TripDao> triplist;
	/**
	 * Local actions of the circle, loaded only when a download page returns at least one activity;
	 * new server activities are checked against it before they are inserted.
	 */
	private ArrayList<ActionDao> actionlist;
	public DbManager(AmazonClientManager clientManager, CircleDBHelper db, SPHelper sp) {
		this.clientManager = clientManager;
		this.db = db;
		this.spHelper =sp;
		// The formatter follows the user's configured zone, so changememberdata writes wall-clock
		// times in that zone rather than in UTC.
		sdf.setTimeZone(spHelper.getTimeZone());
		// Process-wide list of image keys, emails and circle IDs already queued for download or
		// upload. Every user download checks it before queueing, so a key is queued at most once
		// per process; nothing in this class clears it.
		if(MyApplication.allkeys==null){
			MyApplication.allkeys = new ArrayList<>();
		}
	}
	
	
	//looks the email up in FamilyMember (as typed first, then lower-cased): 0 with the family ID if registered, 3 if not registered, 1 if absent, 2 on error.
	public void queryfamilyID(Context context, DbManagerTaskResult trace, String email){
		try{
			// The as-typed query runs only when the email holds an upper-case letter. A hit
			// returns at once; a miss sets 1 and falls through to the lower-cased query, whose
			// outcome overwrites that 1.
			if(StringCaseUtil.HasHighCase(email)) {
				AmazonDynamoDBClient ddb = clientManager.ddb();
				DynamoDBMapper mapper = new DynamoDBMapper(ddb);
				Condition rangeKeyCondition = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withS(email));
				QueryRequest queryRequest = new QueryRequest();
				queryRequest.setTableName("FamilyMember");
				queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
				QueryResult queryResult = ddb.query(queryRequest);
				List<FamilyMember> result = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
				// A row counts only when its family name is null or lacks the deletion marker; a
				// row carrying the marker is treated as if no row existed.
				if (result.size() > 0 && (result.get(0).getMemberFamilyName() == null || !result.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
					if (result.get(0).getIsRegister()) {
						trace.setInserttype(0);
						trace.setToken(result.get(0).getMemberFamilyID());
					} else {
						trace.setInserttype(3);
					}
					return;
				} else {
					trace.setInserttype(1);
				}
			}
			String emailchange = StringCaseUtil.changelowcase(email);
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			Condition rangeKeyCondition = new Condition()
					.withComparisonOperator(ComparisonOperator.EQ)
					.withAttributeValueList(new AttributeValue().withS(emailchange));
			QueryRequest queryRequest = new QueryRequest();
			queryRequest.setTableName("FamilyMember");
			queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
			QueryResult queryResult = ddb.query(queryRequest);
			List<FamilyMember> result = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
			if(result.size() > 0 && (result.get(0).getMemberFamilyName() == null|| !result.get(0).getMemberFamilyName().contains("------UserDelete------"))){
				if(result.get(0).getIsRegister()){
					trace.setInserttype(0);
					trace.setToken(result.get(0).getMemberFamilyID());
				}else{
					trace.setInserttype(3);
				}
			}else{
				trace.setInserttype(1);
			}
		}catch (AmazonServiceException ase) {
			trace.setInserttype(2);
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex) {
			trace.setInserttype(2);
		}
		
	}

	/**
	 * Checks that the member's email is free, then writes a FamilyMember row. It sets 1 when the
	 * email is already used by an unmarked row, 0 on success, and 2 when the write or any query
	 * fails. With type 0 the member is inserted only when it is the main member or unregistered;
	 * any other type always appends the member at the end of the circle's order with its icon
	 * cleared.
	 */
	public void queryuser(Context context, UserDao dao, DbManagerTaskResult trace, boolean ismain, boolean isregister, long updatetime, int type){
		try{
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			if(type==0) {
				// The display email is checked first, but only when it holds an upper-case letter.
				// The stored email is checked next, and a live row under either one stops the
				// insert with code 1.
				if(StringCaseUtil.HasHighCase(dao.getShowEmail())) {
					Condition rangeKeyCondition = new Condition()
							.withComparisonOperator(ComparisonOperator.EQ)
							.withAttributeValueList(new AttributeValue().withS(dao.getShowEmail()));
					QueryRequest queryRequest = new QueryRequest();
					queryRequest.setTableName("FamilyMember");
					queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
					QueryResult queryResult = ddb.query(queryRequest);
					List<FamilyMember> result1 = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
					if (result1.size() > 0 && (result1.get(0).getMemberFamilyName() == null || !result1.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
						trace.setInserttype(1);
						return;
					}
				}
				Condition rangeKeyCondition = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withS(dao.getUserEmail()));
				QueryRequest queryRequest = new QueryRequest();
				queryRequest.setTableName("FamilyMember");
				queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
				QueryResult queryResult = ddb.query(queryRequest);
				List<FamilyMember> result = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
				if (result.size() > 0 && (result.get(0).getMemberFamilyName() == null || !result.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
					trace.setInserttype(1);
				}else {
					// The main member gets order 0. An unregistered member gets the next free
					// order, and a registered non-main member gets code 0 with no server write and
					// no order set.
					if(ismain){
						FamilyMember nowfamilyuser = DaoHelper.getTableUser(dao);
						nowfamilyuser.setMemberUpdateDate(DateFormateHelper.get15Stringtime(updatetime));
						nowfamilyuser.setMemberOrder(0);
						if(insertUser(context, nowfamilyuser, updatetime, ismain, false)){
							trace.setInserttype(0);
						}else{
							trace.setInserttype(2);
						}
					}else if(!isregister){
						// The new order is the highest memberOrder among every page of the
						// circle's rows plus one. For example, existing orders 0, 1 and 3 give 4,
						// and a circle with no rows gives 1.
						int order = 0;
						Condition rangeKeyCondition1 = new Condition()
								.withComparisonOperator(ComparisonOperator.EQ)
								.withAttributeValueList(new AttributeValue().withS(dao.getCircleID()));
						Map<String, AttributeValue> lastEvaluatedKey = null;
						do {
							QueryRequest queryRequest1 = new QueryRequest();
							queryRequest1.setTableName("FamilyMember");
							queryRequest1.setIndexName("GetFamilyUsers");
							queryRequest1.addKeyConditionsEntry("memberFamilyID", rangeKeyCondition1);
							queryRequest1.setExclusiveStartKey(lastEvaluatedKey);
							QueryResult queryResult1 = ddb.query(queryRequest1);
							lastEvaluatedKey = queryResult1.getLastEvaluatedKey();
							List<FamilyMember> result2 = mapper.marshallIntoObjects(FamilyMember.class, queryResult1.getItems());
							if (result2 != null) {
								if (result2.size() > 0) {
									for (int i = 0; i < result2.size(); i++) {
										if(result2.get(i).getMemberOrder()>order){
											order = result2.get(i).getMemberOrder();
										}
									}
								}
							}
						}while (lastEvaluatedKey != null);
						FamilyMember nowfamilyuser = DaoHelper.getTableUser(dao);
						nowfamilyuser.setMemberOrder(order + 1);
						if (insertUser(context, nowfamilyuser, updatetime, ismain, false)) {
							trace.setInserttype(0);
							trace.setUserorder(nowfamilyuser.getMemberOrder());
						} else {
							trace.setInserttype(2);
						}
					}else{
						// No row is written on this path, so the caller sees success while
						// userorder keeps whatever value it held before.
						trace.setInserttype(0);
					}
				}
			}else{
				// Same order computation as the unregistered branch above, but with no check for
				// an existing email.
				int order = 0;
				Condition rangeKeyCondition1 = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withS(dao.getCircleID()));
				Map<String, AttributeValue> lastEvaluatedKey = null;
				do {
					QueryRequest queryRequest1 = new QueryRequest();
					queryRequest1.setTableName("FamilyMember");
					queryRequest1.setIndexName("GetFamilyUsers");
					queryRequest1.addKeyConditionsEntry("memberFamilyID", rangeKeyCondition1);
					queryRequest1.setExclusiveStartKey(lastEvaluatedKey);
					QueryResult queryResult1 = ddb.query(queryRequest1);
					lastEvaluatedKey = queryResult1.getLastEvaluatedKey();
					List<FamilyMember> result2 = mapper.marshallIntoObjects(FamilyMember.class, queryResult1.getItems());
					if (result2 != null) {
						if (result2.size() > 0) {
							for (int i = 0; i < result2.size(); i++) {
								if(result2.get(i).getMemberOrder()>order){
									order = result2.get(i).getMemberOrder();
								}
							}
						}
					}
				}while (lastEvaluatedKey != null);
				FamilyMember nowfamilyuser = DaoHelper.getTableUser(dao);
				// The icon is blanked on the server row only; the UserDao passed in keeps its
				// icon.
				nowfamilyuser.setMemberIcon("");
				nowfamilyuser.setMemberOrder(order+1);
				if(insertUser(context, nowfamilyuser, updatetime, ismain, false)){
					trace.setInserttype(0);
					trace.setUserorder(nowfamilyuser.getMemberOrder());
				}else{
					trace.setInserttype(2);
				}

			}
		} catch (AmazonServiceException ase) {
			trace.setInserttype(2);
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex) {
			trace.setInserttype(2);
		}
	}
	
	
	//deletes the member rows of this email, then all activities, data and tokens of the circle.
	public void cancelaccount(Context context, String member, String circleID){
		// The client is built outside the try, so a failure there reaches the caller. Inside,
		// service errors wipe credentials and other errors are dropped silently; whatever was
		// deleted before the failure stays deleted.
		AmazonDynamoDBClient ddb = clientManager.ddb();
		DynamoDBMapper mapper = new DynamoDBMapper(ddb);
		try{
			Condition rangeKeyCondition = new Condition()
		    .withComparisonOperator(ComparisonOperator.EQ)
		    .withAttributeValueList(new AttributeValue().withS(member));
			QueryRequest queryRequest = new QueryRequest();
			queryRequest.setTableName("FamilyMember");
			queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
			QueryResult queryResult = ddb.query(queryRequest);
			List<FamilyMember> result = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
			// Every row stored under this email is deleted, not just the first one.
			for(int i=0; i<result.size(); i++){
				mapper.delete(result.get(i));
			}
			// Local rows of the email go before the circle-wide scans, so a later failure still
			// leaves the local account removed.
			db.deleteallthisemailuser(member);
			Condition rangeKeyCondition1 = new Condition()
					.withComparisonOperator(ComparisonOperator.EQ)
					.withAttributeValueList(new AttributeValue().withS(circleID));
			Map<String, AttributeValue> lastEvaluatedKey = null;
			// Each page's LastEvaluatedKey is read before that page's rows are deleted, and the
			// next request starts after it, so deleting during paging does not skip or repeat
			// rows.
			do {
				QueryRequest queryRequest1 = new QueryRequest();
				queryRequest1.setTableName("FamilyActivitys");
				queryRequest1.addKeyConditionsEntry("activityFamilyID", rangeKeyCondition1);
				queryRequest1.setExclusiveStartKey(lastEvaluatedKey);
				QueryResult queryResult1 = ddb.query(queryRequest1);
				lastEvaluatedKey = queryResult1.getLastEvaluatedKey();
				List<FamilyActivitys> result2 = mapper.marshallIntoObjects(FamilyActivitys.class, queryResult1.getItems());
				if (result2.size() > 0) {
					for (int i = 0; i < result2.size(); i++) {
						mapper.delete(result2.get(i));
					}
				}
			}while (lastEvaluatedKey != null);

			Condition rangeKeyCondition12 = new Condition()
					.withComparisonOperator(ComparisonOperator.EQ)
					.withAttributeValueList(new AttributeValue().withS(circleID));
			Map<String, AttributeValue> lastEvaluatedKey2 = null;
			do {
				QueryRequest queryRequest1 = new QueryRequest();
				queryRequest1.setTableName("FamilyAllData");
				// FamilyAllData is read through the circle-and-update-time index; with no range
				// condition, every row of the circle comes back.
				queryRequest1.setIndexName("dataFamilyID-dataUpdateTime");
				queryRequest1.addKeyConditionsEntry("dataFamilyID", rangeKeyCondition12);
				queryRequest1.setExclusiveStartKey(lastEvaluatedKey2);
				QueryResult queryResult1 = ddb.query(queryRequest1);
				lastEvaluatedKey2 = queryResult1.getLastEvaluatedKey();
				List<FamilyAllData> result2 = mapper.marshallIntoObjects(FamilyAllData.class, queryResult1.getItems());
				if (result2.size() > 0) {
					for (int i = 0; i < result2.size(); i++) {
						mapper.delete(result2.get(i));
					}
				}
			}while (lastEvaluatedKey2 != null);

			Condition rangeKeyCondition2 = new Condition()
					.withComparisonOperator(ComparisonOperator.EQ)
					.withAttributeValueList(new AttributeValue().withS(circleID));
			Map<String, AttributeValue> lastEvaluatedKey3 = null;
			do {
				QueryRequest queryRequest1 = new QueryRequest();
				queryRequest1.setTableName("FamilyToken");
				// The token index is keyed on the circleID attribute, so every device token
				// registered to the circle is deleted, including those of other members.
				queryRequest1.setIndexName("Get-tokenFamilyID-index");
				queryRequest1.setExclusiveStartKey(lastEvaluatedKey3);
				queryRequest1.addKeyConditionsEntry("circleID", rangeKeyCondition2);
				QueryResult queryResult1 = ddb.query(queryRequest1);
				lastEvaluatedKey3 = queryResult1.getLastEvaluatedKey();
				List<FamilyToken> result2 = mapper.marshallIntoObjects(FamilyToken.class, queryResult1.getItems());
				if (result2.size() > 0) {
					for (int i = 0; i < result2.size(); i++) {
						mapper.delete(result2.get(i));
					}
				}
			}while (lastEvaluatedKey3 != null);
		} catch (AmazonServiceException ase) {
			Log.v("mtest", "aaasdd1222");
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Clears one stored image on the member's server row and records the new field value. Type 1
	 * puts field into spare field 1 and empties the family image; type 2 puts it into spare field
	 * 2 and empties the icon; any other type saves the row unchanged. The local status changes
	 * only after the save succeeds, and every failure is dropped.
	 */
	public void deleteuserimageindb(Context context, int type, String field, String key, Long nowtime){
		try {
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			UserDao dao = db.getuserbyuserID(key);
			FamilyMember temp = DaoHelper.getTableUser(dao);
			if(type==1){
				temp.setUserSpareField1(field);
				temp.setMemberFamilyImg("");
			}else if(type==2){
				temp.setUserSpareField2(field);
				temp.setMemberIcon("");
			}
			mapper.save(temp);
			// Status 0 is stored with nowtime; in this class it always follows a successful server
			// write.
			db.updateusersyncstatus(key, 0, nowtime);
		} catch (Exception ex) {

		}
	}
	
	
	/**
	 * The codes here are the reverse of most methods: 1 means saved on the server and locally, 0
	 * means something failed.
	 */
	public void updatefamilyname(Context context, UserDao userDao, DbManagerTaskResult trace, long nowtime){
		try{
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			// The time is set on the UserDao before conversion, so the local row gets it too, and
			// it is also written as the formatted update date of the server row.
			userDao.setLastupdatetime(nowtime);
			FamilyMember temp = DaoHelper.getTableUser(userDao);
			temp.setMemberUpdateDate(DateFormateHelper.get15Stringtime(nowtime));
			mapper.save(temp);
			db.updateuser(userDao, false);
			trace.setInserttype(1);
		} catch (Exception ex) {
			trace.setInserttype(0);
		}
	}
	
	/**
	 * Writes one attribute of the member's server row through an UpdateItemRequest that DaoHelper
	 * fills from the field name. For "circleName" it first skips the update when the email's only
	 * server row carries the deletion marker. Errors are swallowed, and service errors also wipe
	 * credentials.
	 */
	public void updateuseritem(Context context, String field, UserDao userDao, Long nowtime) {
		try {
			boolean update=true;
			if(field.equals("circleName")) {
				AmazonDynamoDBClient ddb = clientManager.ddb();
				DynamoDBMapper mapper = new DynamoDBMapper(ddb);
				Condition rangeKeyCondition = new Condition()
						.withComparisonOperator(ComparisonOperator.EQ)
						.withAttributeValueList(new AttributeValue().withS(userDao.getUserEmail()));
				QueryRequest queryRequest = new QueryRequest();
				queryRequest.setTableName("FamilyMember");
				queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
				QueryResult queryResult = ddb.query(queryRequest);
				List<FamilyMember> result = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
				// The skip needs exactly one row; with two or more rows, or a marked name on a
				// lookup of any other field, the update still runs.
				if (result.size() == 1 && result.get(0).getMemberFamilyName() != null && !result.get(0).getMemberFamilyName().equals("") && result.get(0).getMemberFamilyName().contains("------UserDelete------")) {
					update = false;
				}
			}
			if(update) {
				AmazonDynamoDBClient ddb = clientManager.ddb();
				UpdateItemRequest updateItemRequest = new UpdateItemRequest();
				updateItemRequest.setTableName("FamilyMember");
				// The hash key is the user ID, while the lookup above and the local status update
				// below use the email.
				updateItemRequest.addKeyEntry("memberEmail", new AttributeValue().withS(userDao.getUserID()));
				DaoHelper.updatedbitem(updateItemRequest, field, userDao, nowtime);
				// The old values are requested but not read; only the side effect on the table
				// matters here.
				updateItemRequest.withReturnValues(ReturnValue.UPDATED_OLD);
				ddb.updateItem(updateItemRequest);
				db.updateusersyncstatus(userDao.getUserEmail(), 0, nowtime);
			}
		}catch (AmazonServiceException ase) {
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex){

		}
	}

	//moves the circle ownership from oldOwner to newOwner: 0 on success, 1 if saving the new owner failed, 2 if updating the old owner failed.
	public void changeowner(Context context, DbManagerTaskResult trace, UserDao oldOwner, UserDao newOwner) {
		// The new owner takes over the circle image, circle name and spare field 1 from the old
		// owner before anything is saved.
		newOwner.setCircleImg(oldOwner.getCircleImg());
		newOwner.setCircleName(oldOwner.getCircleName());
		newOwner.setUserSpareField1(oldOwner.getUserSpareField1());
		// Spare field 3 rules: an empty or null old value clears the new owner's. Otherwise, when
		// the old value is not the earlier fixed timestamp, and the new owner's value is null,
		// empty or that earlier timestamp, the new owner gets the later fixed timestamp. The
		// equality test against the later timestamp is already covered by the inequality test.
		if(oldOwner.getUserSpareField3()==null || oldOwner.getUserSpareField3().equals("")){
			newOwner.setUserSpareField3("");
		}else if((oldOwner.getUserSpareField3().equals("2001-01-01 00:00:00") || !oldOwner.getUserSpareField3().equals("2000-01-01 00:00:00")) &&
				(newOwner.getUserSpareField3()==null||newOwner.getUserSpareField3().equals("2000-01-01 00:00:00")||newOwner.getUserSpareField3().equals(""))){
			newOwner.setUserSpareField3("2001-01-01 00:00:00");
		}
		// The new owner becomes registered on the server row written next.
		newOwner.setRegister(true);
		AmazonDynamoDBClient ddb = clientManager.ddb();
		DynamoDBMapper mapper = new DynamoDBMapper(ddb);
		boolean isnewsuccess =true;
		//first, save the new owner
		FamilyMember nowfamilyuser = DaoHelper.getTableUser(newOwner);
		try {
			mapper.save(nowfamilyuser);
			db.updateuserowner(newOwner);
			// A pending change of type 2 is recorded before the old owner is demoted.
			// uploaduserdata later finishes the demotion from this record if the second step below
			// never completes.
			db.insertchangeeamil(nowfamilyuser.getMemberFamilyID(), oldOwner.getUserEmail(), newOwner.getUserEmail(), 2);
		} catch (AmazonServiceException ase) {
			isnewsuccess =false;
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex) {
			isnewsuccess =false;
		}
		//second, update the old owner
		if(isnewsuccess){
			// The old owner loses the circle image, registration and spare field 1, mirroring what
			// the new owner gained.
			oldOwner.setCircleImg("");
			oldOwner.setRegister(false);
			oldOwner.setUserSpareField1("");
			nowfamilyuser = DaoHelper.getTableUser(oldOwner);
			try {
				mapper.save(nowfamilyuser);
				db.updateuser(oldOwner, false);
				// The pending record is dropped only after the old owner's row is saved and its
				// local copy updated.
				db.deletechangeemail(oldOwner.getUserEmail(), 2);
				trace.setInserttype(0);
			} catch (AmazonServiceException ase) {
				clientManager.wipeCredentialsOnAuthError(ase);
				trace.setInserttype(2);
			} catch (Exception ex) {
				trace.setInserttype(2);
			}
		}else{
			// Code 1 means the first save failed and the old owner was left untouched.
			trace.setInserttype(1);
		}
	}

	/**
	 * Orders members by ascending memberOrder, so after sorting the member with the lowest order
	 * comes first; the owner repair in downloaduserdata uses this to pick the member it promotes.
	 */
	static Comparator<FamilyMember> comparatororder = new Comparator<FamilyMember>() {
		@Override
		public int compare(FamilyMember familyMember, FamilyMember t1) {
			if(familyMember.getMemberOrder()==t1.getMemberOrder()){
				return 0;
			}else if(familyMember.getMemberOrder()>t1.getMemberOrder()){
				return 1;
			}else{
				return -1;
			}
		}
	};

	/**
	 * Sorts first by the child-account value, lower first, then by ascending user order among
	 * members with the same child-account value.
	 */
	static Comparator<UserDao> comparatorordere = new Comparator<UserDao>() {
		@Override
		public int compare(UserDao familyMember, UserDao t1) {
			if(familyMember.getIschildaccount()==t1.getIschildaccount()) {
				if (familyMember.getUserOeder() == t1.getUserOeder()) {
					return 0;
				} else if (familyMember.getUserOeder() > t1.getUserOeder()) {
					return 1;
				} else {
					return -1;
				}
			}else{
				if(familyMember.getIschildaccount()>t1.getIschildaccount()){
					return 1;
				}else{
					return -1;
				}
			}
		}
	};

	/**
	 * Compares spare field 3 as text. These values are "yyyy-MM-dd HH:mm:ss" strings, so text
	 * order equals time order and the last element after sorting holds the latest expiry. A null
	 * value throws, and the callers add only non-empty values.
	 */
	static Comparator<UserDao> comparator = new Comparator<UserDao>() {
		@Override
		public int compare(UserDao familyMember, UserDao t1) {
			return familyMember.getUserSpareField3().compareTo(t1.getUserSpareField3());
		}
	};
	/**
	 * Puts data type 0 ahead of other types: it returns -1 whenever the first argument has type 0
	 * and 1 otherwise.
	 */
	static Comparator<FamilyAllData> comparator1 = new Comparator<FamilyAllData>() {
		@Override
		public int compare(FamilyAllData familyMember, FamilyAllData t1) {
			if(familyMember.getDataType()==0){
				return -1;
			}
			return 1;
		}
	};


    /**
     * Moves a member to a new email. Codes: 1 when the new email is taken, 2 when the check failed
     * or the new row could not be saved, 0 when the new row is saved and the old one deleted, 3
     * when the old row could not be deleted. After the new row is saved, the device token is
     * re-bound, the old row is removed, and the circle's rows that carry the old email are
     * rewritten and uploaded.
     */
    public void changeemail(Context mcontext, DbManagerTaskResult result,String newemail, FamilyMember updatemember, String oldemail, UserDao hasinsert) {
        String newemailstr = newemail;
        // checkemail returns 1 for taken, -1 for a lookup error and 0 for free; only 0 continues.
        int checkstate = checkemail(newemail);
        if(checkstate==1){
            result.setInserttype(1);
        }else if(checkstate==-1){
            result.setInserttype(2);
        }else{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            boolean insertsuccess = true;
            try {
                Log.v("mtest", "changeemail hasinsert");
                // The key is the lower-cased email, while the display email keeps the typed
                // casing; spare field 4 is set to "1" on the saved row.
                updatemember.setMemberEmail(StringCaseUtil.changelowcase(newemail));
                updatemember.setShowEmail(newemail);
                updatemember.setUserSpareField4("1");
                mapper.save(updatemember);
                UserDao newuser = new UserDao();
                newuser = DaoHelper.getUserDao(updatemember);
                newemailstr = StringCaseUtil.changelowcase(newemail);
                // Locally held icon and circle image win over whatever the server row converted
                // into, but only when they are non-empty.
                if(hasinsert.getUserIcon()!=null&&!hasinsert.getUserIcon().equals("")){
                    newuser.setUserIcon(hasinsert.getUserIcon());
                }
                if(hasinsert.getCircleImg()!=null&&!hasinsert.getCircleImg().equals("")){
                    newuser.setCircleImg(hasinsert.getCircleImg());
                }
                // Locally, the new user is inserted, the old one is marked deleted, and a pending
                // change of type 1 is recorded, which uploaduserdata can replay later.
                db.insertuser(newuser, false);
                db.updatedeleteuser(oldemail);
                db.insertchangeeamil(updatemember.getMemberFamilyID(), oldemail, newemailstr, 1);
            } catch (AmazonServiceException ex) {
                insertsuccess = false;
                Log.v("mtest", "changeemail hasinsertfailed");
                clientManager.wipeCredentialsOnAuthError(ex);
            }catch (Exception e){
                insertsuccess = false;
            }

            if(insertsuccess){
                try {
                    // Token handling sits in its own try, so a failure here is only logged and the
                    // old-row deletion below still runs.
                    SharedPreferences sharedPreferences = mcontext.getSharedPreferences(mcontext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    String deviceToken = sharedPreferences.getString("newdevicetoken", "");
                    String endpoint = sharedPreferences.getString("newendpoint", "");
                    if (deviceToken == null || deviceToken.equals("")){
                        // With no stored token, this blocks until Firebase returns one;
                        // Tasks.await throws when it is called on the main thread.
                        deviceToken = Tasks.await(FirebaseMessaging.getInstance().getToken());
                        AwsPushHelper awsPushHelper = new AwsPushHelper(mcontext, deviceToken);
                        endpoint = awsPushHelper.getendpoint(PushPlatform.GCM, deviceToken);
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString("newdevicetoken", deviceToken);
                        edit.putString("newendpoint", endpoint);
                        edit.putBoolean("neednewtoken", false);
                        edit.commit();
                    }
                    if(endpoint==null||!endpoint.equals("")){
                    FamilyToken FamilyToken = new FamilyToken();

                    FamilyToken.setCircleID(updatemember.getMemberFamilyID());
                    FamilyToken.setUserID(newemailstr);
                    FamilyToken.setDeviceToken(deviceToken);
                    FamilyToken.setEndpointArn(endpoint);
                    // The local token is looked up by token, circle and endpoint. A missing one is
                    // inserted with status 1; an existing one bound to another email is re-bound
                    // to the new lower-cased email with status 1.
                    FamilyToken gettoken = db.gettoken(deviceToken, updatemember.getMemberFamilyID(), endpoint);
                    if (gettoken == null) {
                        db.inserttoken(FamilyToken, 1);
                        Log.v("mtest", "changeemail inserttoken");
                    } else {
                        Log.v("mtest", "changeemail " + newemailstr + "  " + gettoken.getUserID());
                        if (!gettoken.getUserID().equals(newemailstr)) {
                            Log.v("mtest", "changeemail updatetoken");
                            gettoken.setUserID(newemailstr);
                            db.updatetoken(gettoken, 1);
                        }
                    }
                    // A failed server save is dropped, so the local token keeps its pending status
                    // and uploadtokendata retries it later.
                    try{
                        mapper.save(FamilyToken);
                        db.updatetokensyncstatus(FamilyToken);
                    }catch (Exception e){

                    }
                    }

                }catch (Exception e){
                    Log.v("mtest", e.toString()+"error");
                    e.printStackTrace();
                }

                // The old row is loaded by its old email key outside the try, so a load failure
                // goes to the caller rather than becoming code 3.
                FamilyMember deleteme = mapper.load(FamilyMember.class, oldemail);
                try {
                    mapper.delete(deleteme);
                    db.deletecanceluser(oldemail);
                    result.setInserttype(0);
                    Log.v("mtest", "changeemail hasdelete");
                } catch (AmazonServiceException ex) {
                    result.setInserttype(3);
                    Log.v("mtest", "changeemail hasdeletefailed");
                    clientManager.wipeCredentialsOnAuthError(ex);
                }catch (Exception ex){
                    Log.v("mtest", "changeemail hasdeleteerror");
                    result.setInserttype(3);
                }

                // setchangeemail rewrites the old email to the new one in the local rows and
                // returns the changed data and comments, which are then batch-saved. This runs
                // even when the old-row deletion failed.
                NeedChangeEmaiInfoDao setchangeemail = db.setchangeemail(updatemember.getMemberFamilyID(), oldemail, newemailstr);

                uploadallneedchangeemailinfodatas(mapper, setchangeemail);
            }else{
                result.setInserttype(2);
            }
        }


    }

    /**
     * Batch-saves the rewritten data rows and then the comments; an empty or null list is skipped.
     * Any failure is dropped, so a failed batch is not retried here.
     */
    private void uploadallneedchangeemailinfodatas(DynamoDBMapper mapper, NeedChangeEmaiInfoDao setchangeemail) {
        ArrayList<FamilyAllData> alldatas = setchangeemail.getAllDatas();
        ArrayList<FamilyComments> familyComments = setchangeemail.getFamilyComments();

try{
    if(alldatas!=null&&alldatas.size()>0){
        mapper.batchSave(alldatas);
    }
    if(familyComments!=null&&familyComments.size()>0){
        mapper.batchSave(familyComments);
    }
}catch (Exception e){

}

    }

    /**
     * Returns 1 when an unmarked server row exists under the email as typed or lower-cased, 0 when
     * none exists, and -1 on any error.
     */
    public int checkemail(String email){
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);


            // The as-typed lookup runs only for mixed-case input; a marked row found here does not
            // decide the result, and the lower-case check still runs.
            if(StringCaseUtil.HasHighCase(email)){
                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ.toString())
                        .withAttributeValueList(new AttributeValue().withS(email));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
                QueryResult alldataquery = ddb.query(queryRequest);

                List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
                if(nowusers.size()>0){
                    // A row with the deletion marker is ignored, so its email counts as free.
                    if(nowusers.get(0).getMemberFamilyName()!=null&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){

                    }else{
                        return 1;
                    }

                }
            }

                // Lower-cased lookup. A row with a null family name counts as taken, and only a
                // marked row counts as free.
                email = StringCaseUtil.changelowcase(email);

                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ.toString())
                        .withAttributeValueList(new AttributeValue().withS(email));
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
                QueryResult alldataquery = ddb.query(queryRequest);

            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
                if(nowusers.size()>0){
                    if(nowusers.get(0).getMemberFamilyName()==null){
                        return 1;
                    }
                    if(nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){

                    }else{
                        return 1;
                    }

                }

            return 0;
        }catch (Exception ex){
            return -1;
        }
    }


    /**
     * Checks the old password against the server, then rewrites every server row of this email.
     * Codes: 0 all saved, 1 old password mismatch, 2 no usable row, no server row or any error.
     * The reference row is the first registered one, or the first row when none is registered.
     */
    public void changepassword(Context mcontext, ArrayList<UserDao> allthisemailusers, long now, String oldpass, DbManagerTaskResult result) {
        UserDao useremail = null;
        for (int i=0;i<allthisemailusers.size();i++){
            if(allthisemailusers.get(i).isRegister()){
                useremail = allthisemailusers.get(i);
                break;
            }
        }

        // This fallback runs only when no row in the list is registered; an empty list ends with
        // code 2.
        if(useremail==null&&allthisemailusers!=null&&allthisemailusers.size()>0){
            useremail =allthisemailusers.get(0);
        }

        if(useremail==null){
            result.setInserttype(2);
            return;
        }

        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);


        //check old pass
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(useremail.getUserEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            if (nowusers.size() > 0) {
                String memberPwd = nowusers.get(0).getMemberPwd();
                // Exact string comparison with the stored password; a null stored password throws
                // and ends in code 2 through the catch.
                if(memberPwd.equals(oldpass)){

                }else{
                    result.setInserttype(1);
                    return;
                }
            }else{
                result.setInserttype(2);
                return;
            }
        }catch (Exception e){
            result.setInserttype(2);
            return;
        }
        try {
            // Each row is saved in turn. A failure stops the loop, so earlier rows stay saved
            // while later ones do not, and the code is still 2.
            for (int i=0;i<allthisemailusers.size();i++){
                FamilyMember updateuser = DaoHelper.getTableUser(allthisemailusers.get(i));
                updateuser.setMemberUpdateDate(DateFormateHelper.get15Stringtime(now));
                allthisemailusers.get(i).setLastupdatetime(now);
                mapper.save(updateuser);
                db.updateuser(allthisemailusers.get(i), false);
            }
            result.setInserttype(0);
        } catch (AmazonServiceException ex) {
            result.setInserttype(2);
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
            result.setInserttype(2);
        }
    }

    /**
     * Looks up one email. A single row with the deletion marker yields removebycircle true and
     * that row as UserDao; a single unmarked row yields removebycircle false; zero or several
     * rows, or any error, yield a null UserDao.
     */
    public void changemember(Context mcontext, String productMemberEmail, DbManagerTaskResult result) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(productMemberEmail));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            // A null family name throws here and lands in the catch, which nulls the UserDao.
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    UserDao waitinguser = DaoHelper.getUserDao(nowusers.get(0));
                    result.setRemovebycircle(true);
                    result.setUserDao(waitinguser);
                }else{
                    result.setRemovebycircle(false);
                }
            }else{
               result.setUserDao(null);
            }
        } catch (AmazonServiceException ex) {
            result.setUserDao(null);
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
            result.setUserDao(null);
        }
    }

    /**
     * No try here, so any server or local error reaches the caller. The new-password field
     * receives the update time formatted by sdf, then every local row of the email is replaced by
     * the saved row.
     */
    public void changememberdata(Context mcontext, FamilyMember changemember,long lastupdatetime) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        changemember.setMemberNewPwd(sdf.format(lastupdatetime));
        mapper.save(changemember);
        UserDao waitinguser = DaoHelper.getUserDao(changemember);
        db.deleteallthisemailuser(waitinguser.getUserEmail());
        db.insertuser(waitinguser, false);
    }


    /**
     * Saves a member row but first copies the family name, spare fields 1 and 3, registration and
     * password from the existing server row, so only other fields come from insertuser. A marked
     * server row blocks the save, and result is never written.
     */
    public void updateusernormal(FamilyMember insertuser, long now, DbManagerTaskResult result) {
        boolean hasupdate = true;
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(insertuser.getMemberEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());
            // The copy happens only when exactly one row exists; with zero or several rows,
            // insertuser is saved as given.
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName()!=null&&!nowusers.get(0).getMemberFamilyName().equals("")&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                   hasupdate =false;
                }else{

                    FamilyMember needdeleteuser = nowusers.get(0);
                    insertuser.setMemberFamilyName(needdeleteuser.getMemberFamilyName());
                    insertuser.setUserSpareField3(needdeleteuser.getUserSpareField3());
                    insertuser.setIsRegister(needdeleteuser.getIsRegister());
                    insertuser.setUserSpareField1(needdeleteuser.getUserSpareField1());
                    insertuser.setMemberPwd(needdeleteuser.getMemberPwd());


                }

            }
            // Status 0 with now is set locally only after the save succeeds.
            if (hasupdate) {
                mapper.save(insertuser);
                db.updateusersyncstatus(insertuser.getMemberEmail(), 0, now);
            }
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
        }
    }

    /**
     * Saves a member row and updates the local copy. Code 1 means the incoming row carries the
     * deletion marker while the server row is registered, so nothing is saved; code 0 is set
     * otherwise, even when a marked server row skipped the save. Errors leave result untouched.
     */
    public void updateuser(Context mcontext, FamilyMember insertuser,boolean isneedinsertuser,boolean isauthprofive,UserDao userinfo,long now, UserDao nowuserinfo, DbManagerTaskResult result) {
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ.toString())
                    .withAttributeValueList(new AttributeValue().withS(insertuser.getMemberEmail()));

            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult alldataquery = ddb.query(queryRequest);
            List<FamilyMember> nowusers = mapper.marshallIntoObjects(FamilyMember.class, alldataquery.getItems());

            boolean hasupdate = true;//default updatetable
            boolean needresetdevicetoken =false;
            // A null family name on insertuser throws here, skipping every write; the catch sets
            // no code.
            boolean needdeletefirst =insertuser.getMemberFamilyName().contains("------UserDelete------");
            if(nowusers.size()==1){
                if(nowusers.get(0).getMemberFamilyName()!=null&&!nowusers.get(0).getMemberFamilyName().equals("")&&nowusers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    hasupdate = false;
                }else{
                    // Outside auth-profile updates, registration and password come from the server
                    // row, not from insertuser.
                    if(!isauthprofive){
                        FamilyMember needdeleteuser = nowusers.get(0);
                        insertuser.setIsRegister(needdeleteuser.getIsRegister());
                        insertuser.setMemberPwd(needdeleteuser.getMemberPwd());
                    }

                }
                // Marking a registered member as deleted is refused; the caller gets code 1.
                if(needdeletefirst){
                    boolean isregisterold = nowusers.get(0).getIsRegister();
                    if(isregisterold){
                        needresetdevicetoken =true;
                    }
                }

            }
            // This block writes nothing unless hasupdate is still true.
            if(!needresetdevicetoken){
                if(hasupdate){
                    mapper.save(insertuser);
                    // For auth-profile updates, every local row of the email is replaced; the new
                    // row is inserted only when isneedinsertuser is set, otherwise the local rows
                    // are just removed.
                    if(isauthprofive){
                        userinfo.setCircleID(insertuser.getMemberFamilyID());
                        userinfo.setLastupdatetime(now);
                        db.deleteallthisemailuser(userinfo.getUserEmail());
                        if(isneedinsertuser){
                            db.insertuser(userinfo,false);
                        }
                    }else{
                        db.updateusersyncstatus(insertuser.getMemberEmail(), 0, now);
                    }
                }
                result.setInserttype(0);
            }else{
                //need reset device token
                result.setInserttype(1);
            }

        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){
        }
    }


    /**
     * Uploads one comment stamped with the network time. The local status becomes 0 on success and
     * 2 on failure, both with that time. When the network time is 0 nothing is sent and the local
     * row is left as it was.
     */
    public void insertcomments(Context context, FamilyComments insertcomment) {
        long currenttimefornetwork = DateFormateHelper.getnetworktimereal();
        if(currenttimefornetwork!=0){
            try{
                AmazonDynamoDBClient ddb = clientManager.ddb();
                FamilyComments tableComments = DaoHelper.getTableComments(insertcomment);
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                tableComments.setCommentSyncDate(DateFormateHelper.get15Stringtime(currenttimefornetwork));
                mapper.save(tableComments);
                Log.v("mtest", "uploadimage111");
                // The sync time stored locally equals the commentSyncDate string written to the
                // server, so the next download watermark lines up with it.
                db.updatecommentssyncstatus(tableComments.getCommentID(), currenttimefornetwork, 0);

            }catch (AmazonServiceException ex) {
                Log.v("mtest", "uploadimage111");
                db.updatecommentssyncstatus(insertcomment.getCommentID(),currenttimefornetwork, 2);
                clientManager.wipeCredentialsOnAuthError(ex);
            }catch (Exception e){
                Log.v("mtest", "uploadimage2222");
                db.updatecommentssyncstatus(insertcomment.getCommentID(),currenttimefornetwork, 2);
            }
        }
    }

    /**
     * Uploads one action stamped with the network time, but only while the first local action
     * returned for the event and ID still has status 1. Afterwards the local status becomes 0 with
     * that time.
     */
    public void insertaction(Context context, String action_eventid, ActionDao insertaction) {
        try{
            long currenttimefornetwork = DateFormateHelper.getnetworktimereal();
            if(currenttimefornetwork!=0){
                AmazonDynamoDBClient ddb = clientManager.ddb();
                DynamoDBMapper mapper = new DynamoDBMapper(ddb);
                FamilyActivitys action = DaoHelper.getCircleTableActivity(insertaction);
                action.setUpdateTime(DateFormateHelper.get15Stringtime(currenttimefornetwork));
                ArrayList<ActionDao> actionbyid = db.getactionbyid(action_eventid, insertaction.get_id());
                // actionbyid is indexed in the log line below whether or not the save ran.
                if(actionbyid!=null&&actionbyid.get(0).getSyncstatus()==1){
                    Log.v("mtest", "actioninsert  0 "+action.getActivityFamilyID());
                    mapper.save(action);
                    db.updateactionsyncstatus(insertaction.get_id(),currenttimefornetwork,0);
                }
                Log.v("mtest", "actioninsert  1"+actionbyid.get(0).getSyncstatus());


            }

        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            Log.v("mtest", "actioninsert  2");
        }catch (Exception e){

        }

    }



    /**
     * Stamps the row with now, saves it and marks the local anniversary synced with the same time.
     * Failures leave the local status pending, so the next upload retries the row.
     */
    public void insertAnniverary(FamilyAllData inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updateanniversyncstatus(inserdata.getDataID(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }


    /**
     * Same stamp, save and mark-synced pattern for recipes; a failed save leaves the local recipe
     * pending.
     */
    public void insertrecipe(FamilyAllData inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updaterecipesyncstatus(inserdata.getDataID(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }


    /**
     * Same pattern for trips in FamilyOtherTable, keyed by fc_dataId.
     */
    public void inserttrip(FamilyOtherTable inserdata,long now) {
        try{
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            inserdata.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(now));
            mapper.save(inserdata);
            db.updatetripsyncstatus(inserdata.getFc_dataId(),now,0);
        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        }catch (Exception e){

        }
    }


	/**
	 * With isbatch, uploads the given trip rows but skips those whose ID is already among the
	 * circle's type "2" rows on the server; those are only marked synced locally. Without isbatch,
	 * it saves the single row. An empty batch list does nothing.
	 */
	public void insertOtherTable(Context context,FamilyOtherTable adddatainfo,ArrayList<FamilyOtherTable> familyOtherTableArrayList,long time,boolean isbatch){
		try {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
			if (isbatch) {
				if(familyOtherTableArrayList.size()>0){
					Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(familyOtherTableArrayList.get(0).getFc_famliyId()));
					List<FamilyOtherTable> resultlist = new ArrayList<FamilyOtherTable>();
					Map<String, AttributeValue> lastEvaluatedKey = null;
					do {
						QueryRequest queryRequest = new QueryRequest();
						queryRequest.setTableName("FamilyOtherTable");
						queryRequest.setIndexName("fetchNewData-index");
						queryRequest.addKeyConditionsEntry("fc_famliyId", condition);
						queryRequest.setExclusiveStartKey(lastEvaluatedKey);

						// A range condition greater than the text "0" selects every row whose
						// update time string sorts after "0", so the scan covers the whole circle;
						// the index requires a range key condition.
						Condition compareDate15f = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withS("0"));
						queryRequest.addKeyConditionsEntry("fc_dataUpdateTime", compareDate15f);

						// The type filter is applied after DynamoDB reads each page, so a page can
						// come back empty while LastEvaluatedKey is still set; the loop keeps
						// going until the key is null.
						Condition conditiontype = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS("2"));
						queryRequest.addQueryFilterEntry("fc_type", conditiontype);

						QueryResult queryResult = dyAWSCredentials.query(queryRequest);
						lastEvaluatedKey = queryResult.getLastEvaluatedKey();

						List<FamilyOtherTable> result = dyDBMapper.marshallIntoObjects(FamilyOtherTable.class, queryResult.getItems());
						if (result.size() > 0) {
							resultlist.addAll(result);
						}


					}while (lastEvaluatedKey != null) ;


					if (resultlist.size()>0){
						for(FamilyOtherTable adddaa:familyOtherTableArrayList){
							// already on the server: only mark it as synced
							boolean needins = false;
							for(FamilyOtherTable data:resultlist){
								if (adddaa.getFc_dataId().equals(data.getFc_dataId())){
									needins = true;
								}
							}
							if (needins) {
								// The server row already exists, so the local copy is marked with
								// the item's own stored time: the string is read as seconds and
								// scaled to milliseconds, for example "12.5" gives 12500.
								long trippptx = (long) (Double.parseDouble(adddaa.getFc_dataUpdateTime()) * 1000);
								db.updatetripsyncstatus(adddaa.getFc_dataId(),trippptx,0);
							} else {
								adddaa.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(time));
								dyDBMapper.save(adddaa);
								db.updatetripsyncstatus(adddaa.getFc_dataId(),time,0);
							}
						}

					}else {
						// Nothing of this type was found on the server, so every item is stamped
						// with time and saved.
						for(FamilyOtherTable adddaa:familyOtherTableArrayList){
							adddaa.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(time));
							dyDBMapper.save(adddaa);
							db.updatetripsyncstatus(adddaa.getFc_dataId(),time,0);
						}
					}




				}
			}

			// Single-row path; with isbatch set it never runs, even for an empty list.
			if (!isbatch){
				adddatainfo.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(time));
				dyDBMapper.save(adddatainfo);
				db.updatetripsyncstatus(adddatainfo.getFc_dataId(),time,0);
			}
		} catch (AmazonServiceException ex) {
			clientManager.wipeCredentialsOnAuthError(ex);
		}catch (Exception ee){
			
		}
	}

	
	/**
	 * Deletes the row on the server only; no local state changes, and any failure is dropped.
	 */
	public void deleteOtherTable(final FamilyOtherTable deletedatainfo){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {
			dyDBMapper.delete(deletedatainfo);
		}catch (Exception ee){

		}
	}

	/**
	 * One path serves birthdays and contacts. Data type 3 marks the local birthday synced, and any
	 * other type marks the local contact synced, both with time.
	 */
	public void insertbirthdayandcontact(Context context,FamilyAllData addbracont,long time){
		try {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
			addbracont.setDataUpdateTime(DateFormateHelper.get15Stringtime(time));
			dyDBMapper.save(addbracont);
			if (addbracont.getDataType()==3){
				db.updatebirthdaysyncstatus(addbracont.getDataID(),time,0);	
			}else {
				db.updatecontactsyncstatus(addbracont.getDataID(),time,0);
			}
		} catch (AmazonServiceException ex) {
			clientManager.wipeCredentialsOnAuthError(ex);
		}catch (Exception ee){
			
		}
	}
	
	


	/**
	 * The local row is removed only after the server delete succeeds; on failure both stay and the
	 * local pending-delete flag remains for the next upload.
	 */
	public void deleteuser(Context context,final FamilyMember addmemberinfo){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {
			dyDBMapper.delete(addmemberinfo);
			db.deletecanceluser(addmemberinfo.getMemberEmail());


		} catch (Exception ee) {

		}
	}
	
	/**
	 * Saves a member row after merging it with the existing server row, and returns true when the
	 * query and any save succeeded, including when the save was deliberately skipped. With
	 * isupdatevacation, a marked server row is left alone; without it, the marked row's spare
	 * field 3 is kept.
	 */
	public boolean insertUser(Context context,FamilyMember addmemberinfo,long time,boolean isnewuser,boolean isupdatevacation){
		boolean issuccess=false;
		try {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);

			Condition condition=new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(addmemberinfo.getMemberEmail()));

			QueryRequest queryRequest=new QueryRequest();
			queryRequest.setTableName("FamilyMember");
			queryRequest.addKeyConditionsEntry("memberEmail", condition);
			QueryResult queryResult=dyAWSCredentials.query(queryRequest);

			List<FamilyMember> result=dyDBMapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
			boolean needupdate=true;
			// The merge runs only for exactly one existing row; otherwise addmemberinfo is saved
			// as given.
			if (result.size()==1){
				if (result.get(0).getMemberFamilyName()!=null && result.get(0).getMemberFamilyName().contains("------UserDelete------")){
					if (isupdatevacation){
						needupdate=false;
					}else {
						addmemberinfo.setUserSpareField3(result.get(0).getUserSpareField3());
					}
				}else {
					// keep the account fields already stored on the server
					FamilyMember oldmember=result.get(0);
					addmemberinfo.setMemberFamilyName(oldmember.getMemberFamilyName());
					addmemberinfo.setIsRegister(oldmember.getIsRegister());
					addmemberinfo.setMemberPwd(oldmember.getMemberPwd());
				}
			}

			if (needupdate){
				dyDBMapper.save(addmemberinfo);
				db.updateusersyncstatus(addmemberinfo.getMemberEmail(),0,time);
			}
			// The flag is set after the optional save, so a skipped save still reports success.
			issuccess=true;

		} catch (AmazonServiceException ex) {
			clientManager.wipeCredentialsOnAuthError(ex);
		}catch (Exception ee){
			
		}
		return issuccess;
	}

	/**
	 * The server client is built outside the try. Only a successful save updates the local token's
	 * sync status; a failure leaves it pending for uploadtokendata.
	 */
	public void insertdevicetoken(Context context,FamilyToken familyToken){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {

			Log.e("mtest","Inserting token"+familyToken.getDeviceToken()+"   "+familyToken.getUserID());
			dyDBMapper.save(familyToken);
			db.updatetokensyncstatus(familyToken);
		} catch (AmazonServiceException ex) {
			Log.e("mtest","Error inserting token");
			clientManager.wipeCredentialsOnAuthError(ex);

		}catch (Exception ee){

		}
	}

	/**
	 * Stamps the event with time and saves it, unless the stamp formats as "0.000", which happens
	 * when time is 0. The local event is marked synced only after a save.
	 */
	public void insertEvent(Context context,FamilyAllData eventdata,long time){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {

			Log.e("mtest","Inserting event");
			eventdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(time));
			if (!eventdata.getDataUpdateTime().equals("0.000")){
				dyDBMapper.save(eventdata);
				db.updateeventsynsstatus(eventdata.getDataID(),time,0);
			}

			Log.e("mtest","event inserted");
		} catch (AmazonServiceException ex) {
			Log.e("mtest","Error inserting event");
			clientManager.wipeCredentialsOnAuthError(ex);

		}catch (Exception ee){

		}

	}

	/**
	 * The db parameter shadows the field of the same name, so every local call in this method uses
	 * the passed store. The item is saved only when inserttasknote ends false. The flag starts as
	 * ispaid, so any other ID with ispaid set is never saved; uploadtaskdata sets the flag only
	 * for the fixed ID with status 3.
	 */
	public void insertTaskorNote(Context context,FamilyAllData familyAllData, CircleDBHelper db,long time,boolean ispaid){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {
			// only saved when the flag is off, or when the special item is not yet on the server
			boolean inserttasknote =ispaid;
			// For the fixed ID with the flag set, the server is asked whether the circle already
			// has that item. If it does, a type 0 item is only marked synced locally; if it does
			// not, the flag is cleared so the item is uploaded below.
			if (familyAllData.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C") && ispaid){

				Condition compareDate15f=new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(familyAllData.getDataFamilyID()));


				QueryRequest queryRequest=new QueryRequest();
				queryRequest.setTableName("FamilyAllData");
				queryRequest.addKeyConditionsEntry("dataFamilyID",compareDate15f);

				Condition compareDate15f1= new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C"));
				queryRequest.addKeyConditionsEntry("dataID",compareDate15f1);
				QueryResult queryResult=dyAWSCredentials.query(queryRequest);
				List<FamilyAllData> result=dyDBMapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());
				if (result!=null&&result.size()>0){
					
					if (familyAllData.getDataType()==0){
						db.updatetasksynsstatus(familyAllData.getDataID(),(long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000),0,familyAllData.getDataFamilyID());	
					}
				}else {
					inserttasknote=false;
				}
			}




			if (!inserttasknote){
				familyAllData.setDataUpdateTime(DateFormateHelper.get15Stringtime(time));
				dyDBMapper.save(familyAllData);
				if (familyAllData.getDataType()==0) {
					// The local sync time is read back from the stamp just written, as seconds
					// scaled to milliseconds, so local and server times match exactly.
					db.updatetasksynsstatus(familyAllData.getDataID(), (long) (Double.parseDouble(familyAllData.getDataUpdateTime()) * 1000), 0,familyAllData.getDataFamilyID());
					Log.v("mtest","insert list"+familyAllData.getDataTitle());
				}else {
					db.updatenotesynsstatus(familyAllData.getDataID(),(long)(Double.parseDouble(familyAllData.getDataUpdateTime())*1000),0);
				}
			}

		} catch (AmazonServiceException ex) {
			Log.e("mtest","Error inserting taskandnote");
			clientManager.wipeCredentialsOnAuthError(ex);

		}catch (Exception e){

		}
	}




	/**
	 * Delegates to MyRequest; nothing is written to DynamoDB or to the local store here.
	 */
	public void updatesubsemail(final String oldemail,final String newemail){
	    new MyRequest().changeemail(oldemail,newemail);

	}

	/**
	 * A subscription with an expiration date, or marked lifetime, is saved as it is. Otherwise
	 * MyRequest is asked for the expiry first, and only a result of 1 leads to the user and
	 * subscription updates below. Save failures are dropped, except in the second branch, where
	 * the subscription is still written locally.
	 */
	public void insertpurchaseinfo(FamilySubscription addinfo,UserDao userDao){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);

		if ((addinfo.getExpirationDate()!=null&&!addinfo.getExpirationDate().equals(""))||addinfo.isIslifetime()==1){
			try {

				dyDBMapper.save(addinfo);
				db.updatesubsinfosynstatus(addinfo.getMemberEmail());

			}catch (Exception ee){

			}
		}else {
			int adduser=new MyRequest().getexpiretime(addinfo);
			if (adduser==1){
				if (userDao!=null){
					userDao.setUserSpareField3(addinfo.getExpirationDate());
					// Spare field 3 takes the fetched expiration date, and status 1 queues the
					// user for the next user upload. When no UserDao is passed, the local user
					// with the subscription's email is used, if there is one.
					userDao.setSyncstatus(1);
					db.updateuser(userDao,true);
				}else {
					UserDao userDao2=db.getuserbyuserID(addinfo.getMemberEmail());
					if (userDao2!=null){
						userDao2.setUserSpareField3(addinfo.getExpirationDate());
						userDao2.setSyncstatus(1);
						db.updateuser(userDao2,true);
					}
				}
				try {
					dyDBMapper.save(addinfo);
					db.updatesubsinfo(addinfo);
					db.updatesubsinfosynstatus(addinfo.getMemberEmail());

				}catch (Exception ee){
					Log.v("mtest", "tttest111"+ee.toString()+addinfo.getMemberEmail());
					// The fetched expiry is kept locally even though the server save failed; the
					// subscription stays unsynced, so uploadsubsinfodata picks it up again.
					db.updatesubsinfo(addinfo);
				}
			}
		}




	}

	/**
	 * Sets hasnewversion only when the server returns a non-empty version that differs from the
	 * one already shown and that compareversion ranks above the installed version name. The server
	 * string is reported either way.
	 */
	public void getnewversion(Context context,DbManagerTaskResult dbManagerTaskResult){
		String version=new MyRequest().getversion(context);
		boolean hasnewversion=false;
		if (version!=null&&!version.equals("")){
			if (!version.equals(spHelper.getHasshowversion())){
				hasnewversion=compareversion(version,getVersion(context));
			}
		}
		dbManagerTaskResult.setHasnewversion(hasnewversion);
		dbManagerTaskResult.setVersion(version);
	}

	/**
	 * Compares up to three dot-separated numeric parts, stopping at the first that differs. "1.10"
	 * against "1.9" gives true because 10 minus 9 is positive. "1.2" against "1.2.5" gives false
	 * because a third part exists on one side only. A non-numeric part throws
	 * NumberFormatException to the caller.
	 */
	private boolean compareversion(String s1,String s2){
		String[] ss1=s1.split("\\.");
		String[] ss2=s2.split("\\.");
		if(ss1.length>0 && ss2.length>0){

			int a=Integer.parseInt(ss1[0])-Integer.parseInt(ss2[0]);
			if(a>0){
				return true;

			}else if(a<0){
				return false;

			}else{

				if(ss1.length>1 && ss2.length>1){
					int a1=Integer.parseInt(ss1[1])-Integer.parseInt(ss2[1]);
					if(a1>0){
						return true;

					}else if(a1<0){
						return false;

					}else{
						if(ss1.length>2 && ss2.length>2){
							if(Integer.parseInt(ss1[2])-Integer.parseInt(ss2[2])>0){
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Reads the installed version name from the package manager for this app's own package.
	 */
	public String getVersion(Context context) {
		PackageInfo info = null;
		PackageManager manager = context.getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionName;
	}
	
	/**
	 * With the "useurlapi" preference set, whose default is MyApplication.istest, the sign-in
	 * request runs first and the circle download runs only when it reports data. Otherwise the
	 * download runs directly.
	 */
	public void finduser(Context context,String email,DbManagerTaskResult dbManagerTaskResult,long updatetime,boolean isfirst){

		SharedPreferences preferences= context.getSharedPreferences(context.getPackageName()+"_preferences", 0);
		boolean useurlapi=preferences.getBoolean("useurlapi", MyApplication.istest);
		if (useurlapi){
			boolean getdata=new MyRequest().signin(context,db,email,updatetime,isfirst,dbManagerTaskResult,spHelper,isfirst);
			if (getdata){
				AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
				DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);

				downloadusercircleid(context,email,dyDBMapper,dbManagerTaskResult,dyAWSCredentials,updatetime,isfirst);
			}
		}else {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);

			downloadusercircleid(context,email,dyDBMapper,dbManagerTaskResult,dyAWSCredentials,updatetime,isfirst);
		}
	}
	
	/**
	 * Refreshes the local members of familyid from every page of the server's member rows, queues
	 * missing images for download, and deletes local members the server no longer lists. If one of
	 * those is emaadd, that user is reported with code 1, but only while no email change is in
	 * progress.
	 */
	public void downloaduser(Context context,String familyid,String emaadd,DbManagerTaskResult dbManagerTaskResult){
		try {

			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();


			DynamoDBMapper dyDBMapper2 = new DynamoDBMapper(dyAWSCredentials);

			Map<String, AttributeValue> lastEvaluatedKey2 = null;
			Condition condition2 = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(familyid));
			// Fills userslist, which is matched and trimmed below.
			getallcircleuser(familyid);

			ArrayList<String> iconpaths = new ArrayList<>();
			List<FamilyMember> familyMemberList2 = new ArrayList<>();
			do {
				QueryRequest queryRequest2 = new QueryRequest();
				queryRequest2.setExclusiveStartKey(lastEvaluatedKey2);
				queryRequest2.setTableName("FamilyMember");
				queryRequest2.setIndexName("GetFamilyUsers");
				queryRequest2.addKeyConditionsEntry("memberFamilyID", condition2);

				QueryResult queryResult2 = dyAWSCredentials.query(queryRequest2);
				lastEvaluatedKey2 = queryResult2.getLastEvaluatedKey();

				List<FamilyMember> result2 = dyDBMapper2.marshallIntoObjects(FamilyMember.class, queryResult2.getItems());
				familyMemberList2.addAll(result2);
			}while (lastEvaluatedKey2 != null);

			// Finds the first locally registered member; its email is compared with the server's
			// first registered member.
			boolean hasreg=false;
			String regemail="";
			for (int i=0;i<userslist.size();i++){
				if (userslist.get(i).isRegister()){
					hasreg=true;
					regemail=userslist.get(i).getUserEmail();
					break;
				}
			}
			// the registered member on the server differs from the local one
			boolean reglogin=false;
			if (hasreg){
				for (int i=0;i<familyMemberList2.size();i++){
					if (familyMemberList2.get(i).getIsRegister()){
						if (!regemail.equals(familyMemberList2.get(i).getMemberEmail())){
							reglogin=true;
						}
						break;
					}
				}
			}


			// Each server member is matched to a local member by email and removed from userslist,
			// so whatever remains at the end is absent on the server.
			for (FamilyMember member2 : familyMemberList2) {

				UserDao userDao = DaoHelper.getUserDao(member2);


				UserDao needupdate = null;

				// userslist shrinks as matches are removed, so index i is only valid until the
				// break.
				for (int i = 0; i < userslist.size(); i++) {
					if (userslist.get(i).getUserEmail().equals(userDao.getUserEmail())) {
						needupdate = userslist.get(i);
						userslist.remove(i);
						break;
					}
				}

				if (needupdate != null) {
					// A local copy with the deletion marker is refreshed only when its status is
					// 0, meaning it has no pending local change.
					if (needupdate.getCircleName() != null && needupdate.getCircleName().contains("------UserDelete------")) {
						if (needupdate.getSyncstatus() == 0) {
							if (userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")) {
								// An icon key is queued when it differs from the local one or the
								// last icon sync did not finish, and only when no local icon
								// upload is pending. The "icon" and "back" suffixes tell
								// TransferController which image the key is.
								if (!userDao.getUserSpareField2().equals(needupdate.getUserSpareField2()) || needupdate.getIconsync() != 1) {
									if (needupdate.getIconupdate() != 1) {
										String iconpath = userDao.getUserSpareField2();
										if (!MyApplication.allkeys.contains(iconpath)) {
											MyApplication.allkeys.add(iconpath);
											iconpaths.add(iconpath + "icon");
										}
									}
								}
							}
							if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
								if (!userDao.getUserSpareField1().equals(needupdate.getUserSpareField1()) || needupdate.getBacksync() != 1) {
									if (needupdate.getBackupdate() != 1) {
										String iconpath = userDao.getUserSpareField1();
										if (!MyApplication.allkeys.contains(iconpath)) {
											MyApplication.allkeys.add(iconpath);
											iconpaths.add(iconpath + "back");
										}
									}
								}
							}

							db.updateuser(userDao, false);
						}
					} else {
						// Unmarked members are refreshed when they have no pending change, or when
						// the registered member on the server differs from the local one; in that
						// case pending local edits are overwritten too.
						if (needupdate.getSyncstatus() == 0 || reglogin) {
							if (userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")) {
								if (!userDao.getUserSpareField2().equals(needupdate.getUserSpareField2()) || needupdate.getIconsync() != 1) {
									if (needupdate.getIconupdate() != 1) {
										String iconpath = userDao.getUserSpareField2();
										if (!MyApplication.allkeys.contains(iconpath)) {
											MyApplication.allkeys.add(iconpath);
											iconpaths.add(iconpath + "icon");
										}
									}
								}
							}
							if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
								if (!userDao.getUserSpareField1().equals(needupdate.getUserSpareField1()) || needupdate.getBacksync() != 1) {
									if (needupdate.getBackupdate() != 1) {
										String iconpath = userDao.getUserSpareField1();
										if (!MyApplication.allkeys.contains(iconpath)) {
											MyApplication.allkeys.add(iconpath);
											iconpaths.add(iconpath + "back");
										}
									}
								}
							}

							db.updateuser(userDao, false);
						}
					}

				} else {
					// A server member with no local copy is inserted with its owner color, and
					// both of its image keys are queued.
					userDao.setColorForCurUser(userDao.getUserownercolor());

					db.insertuser(userDao, true);
					if (userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")) {
						String iconpath = userDao.getUserSpareField2();
						if (!MyApplication.allkeys.contains(iconpath)) {
							MyApplication.allkeys.add(iconpath);
							iconpaths.add(iconpath + "icon");
						}
					}
					if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
						String iconpath = userDao.getUserSpareField1();
						if (!MyApplication.allkeys.contains(iconpath)) {
							MyApplication.allkeys.add(iconpath);
							iconpaths.add(iconpath + "back");
					    	}
					}
				}
			}
			// Downloads are started in one call, after the loop has collected every key.
			if (iconpaths.size() > 0) {
				TransferController.downloadicons(context, iconpaths);
			}

			// users left here are no longer in the circle on the server
			for (int i = 0; i < userslist.size(); i++) {
				// Deletion is skipped entirely while an email change is running, so the old
				// email's row survives this pass.
				if (!MyApplication.ischangeingemail) {
					db.deleteuser(userslist.get(i).getUserEmail());
					if (userslist.get(i).getUserEmail().equals(emaadd)) {
						dbManagerTaskResult.setUserDao(userslist.get(i));
						dbManagerTaskResult.setInserttype(1);
					}
				}
			}


		} catch (AmazonServiceException ex) {
			clientManager.wipeCredentialsOnAuthError(ex);
		}catch (Exception e){
			Log.v("mtest","delete user  type1");
		}
	}



	/**
	 * Uploads every locally pending change for the circle: subscriptions, users, tokens, then each
	 * data type, comments, recipes, note images and trips. The circle ID is passed where several
	 * helpers name their parameter userid. Each helper handles its own failures, so one failing
	 * type does not stop the rest.
	 */
	public void uploadcircledata(Context context, String circleID, DynamoDBMapper dyDBMapper, long time){
		uploadsubsinfodata(circleID,dyDBMapper);

		uploaduserdata(context,circleID,dyDBMapper,time);

		uploadtokendata(context,circleID);

		uploadeventdata(context,circleID,dyDBMapper,time);
		uploadnotedata(context,circleID,dyDBMapper,time);
		uploadtaskdata(context,circleID,dyDBMapper,time);
		uploadactiondata(context,circleID,dyDBMapper,time);
		uploadbirthdaydata(context,circleID,dyDBMapper,time);
		uploadanniverdata(context,circleID,dyDBMapper,time);
		uploadcontactdata(context,circleID,dyDBMapper,time);
		uploadcommentsdata(context,circleID,time);

		uoloadrecipe(circleID,time);

		uploadimagedata(context,circleID);

		uoloadtrip(circleID,time);

	}


    /**
     * Variant of the circle download that asks MyRequest whether each type has anything new before
     * querying DynamoDB. Watermarks are read from and written to the preferences under the circle
     * ID plus "action", "alldata" or "comments". Nothing runs when the network time is 0.
     */
    public void testdownloadcircledata(final Context context, String familyid, String userid, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB, boolean iswidgetRefresh, boolean isforce){
        SharedPreferences sharepfre = context.getSharedPreferences(context.getPackageName()+"_preferences", context.MODE_PRIVATE);

        String lastactiontime = sharepfre.getString(familyid +"action", "0");
        String lastalldatatime = sharepfre.getString(familyid + "alldata", "0");
        String lastcommentstime = sharepfre.getString(familyid + "comments","0");
        SharedPreferences.Editor editor =sharepfre.edit();
        boolean updatedatabase6 = sharepfre.getBoolean("dbversion6first",false);
        long nowtime = DateFormateHelper.getnetworktimereal();
        Log.v("mtest",lastactiontime+"actiontime"+lastalldatatime);
        if(nowtime!=0){
            MyRequest myRequest = new MyRequest(context,db);
            // Tokens are checked with time "0" on every pass, and the download has no watermark of
            // its own.
            boolean istoken = myRequest.downloadalldata("token",familyid,"0",userid,nowtime,editor);
            if(istoken){
                downloadtokendata(context,familyid,  mapper,  dynamoDB);
            }

            // With no action watermark yet, the check starts from now, so older activities are not
            // fetched on the first sync.
            if(lastactiontime.equals("0")){
                lastactiontime = DateFormateHelper.get15Stringtime(nowtime);
            }
            boolean isaction = myRequest.downloadalldata("activity",familyid,lastactiontime,userid,nowtime,editor);
            if(isaction){
                downloadactiondata(context,familyid,userid,mapper,dynamoDB,lastactiontime,nowtime,editor);
            }else {
                // With nothing new, the action watermark moves to now without overlap, while the
                // alldata and comment watermarks below step back 300000 ms, which is five minutes.
                editor.putString(familyid +"action",DateFormateHelper.get15Stringtime(nowtime));
                editor.commit();
            }
            // The "dbversion6first" flag is one preference for the whole app, not per circle, so
            // the note image pass runs once, for whichever circle syncs first.
            if(!updatedatabase6){
                updatenoteimageids(context,familyid,mapper,dynamoDB,iswidgetRefresh);
                editor.putBoolean("dbversion6first",true);
                editor.commit();
            }

            boolean isalldata = myRequest.downloadalldata("alldata",familyid,lastalldatatime,userid,nowtime,editor);
            Log.v("mtest","responce alldata "+isalldata);
            if(isalldata){
                downloadalldata(context,familyid, mapper,dynamoDB,lastalldatatime,nowtime,editor,iswidgetRefresh,true,null);
            }else {
                editor.putString(familyid+"alldata",DateFormateHelper.get15Stringtime(nowtime-5*60*1000));
                editor.commit();
            }

            boolean iscomment = myRequest.downloadalldata("comment",familyid,lastcommentstime,userid,nowtime,editor);
            if(iscomment){
                downloadcommentsdata(context,familyid,userid, mapper,dynamoDB,lastcommentstime,nowtime,editor);
            }else {
                editor.putString(familyid + "comments", DateFormateHelper.get15Stringtime(nowtime - 5 * 60 * 1000));
                editor.commit();
            }

        }

    }


    /**
     * Full download of a circle: tokens, actions, data, comments and trips, each from its own
     * watermark. Recipes are downloaded from time "0" across every local circle until spHelper
     * records that the recipe sync finished. Nothing runs when the network time is 0.
     */
    public void downloadcircledata(final Context context, String familyid, String userid, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB, boolean iswidgetRefresh, boolean isforce){
        SharedPreferences sharepfre = context.getSharedPreferences(context.getPackageName()+"_preferences", context.MODE_PRIVATE);

        String lastactiontime = sharepfre.getString(familyid +"action", "0");
        String lastalldatatime = sharepfre.getString(familyid + "alldata", "0");
        String lastcommentstime = sharepfre.getString(familyid + "comments","0");
        String lasttriptime = sharepfre.getString(familyid+"trips","0");
        SharedPreferences.Editor editor =sharepfre.edit();
        boolean updatedatabase6 = sharepfre.getBoolean("dbversion6first",false);
        long nowtime = DateFormateHelper.getnetworktimereal();
        Log.v("mtest",lastactiontime+"actiontime"+lastalldatatime);
        if(nowtime!=0){
            // Each download catches its own errors, so a failure in one step does not stop the
            // steps after it.
            downloadtokendata(context,familyid,  mapper,  dynamoDB);

            downloadactiondata(context, familyid, userid, mapper, dynamoDB, lastactiontime, nowtime, editor);

            if(!updatedatabase6){
                updatenoteimageids(context,familyid,mapper,dynamoDB,iswidgetRefresh);
                editor.putBoolean("dbversion6first",true);
                editor.commit();
            }
            editor.commit();

            downloadalldata(context, familyid, mapper, dynamoDB, lastalldatatime, nowtime, editor, iswidgetRefresh, true, null);

            downloadcommentsdata(context, familyid, userid, mapper, dynamoDB, lastcommentstime, nowtime, editor);

            // Circle IDs are collected without duplicates from all local users, so recipes of
            // every circle the device knows are fetched in this single pass.
            if (!spHelper.isSyncrecipe()) {
                ArrayList<UserDao> userDaos = db.getallusers();
                ArrayList<String> circleids = new ArrayList<>();
                for (int i = 0; i < userDaos.size(); i++) {
                    if(!circleids.contains(userDaos.get(i).getCircleID()))
                        circleids.add(userDaos.get(i).getCircleID());
                }
                downloadrecipe(circleids, mapper, dynamoDB, "0", iswidgetRefresh);
            }

            // Trips keep their own watermark under the circle ID plus "trips", which downloadTrip
            // moves only when its last argument is true.
            downloadTrip(familyid, mapper, dynamoDB, nowtime, editor, lasttriptime, true);
        }


    }

    /**
     * Merges one server task into the local store and returns true when a local row changed, or
     * when ischange already was. A local task is replaced only by a strictly newer server time; a
     * deleted server task is removed locally, and a deleted task with no local copy is ignored.
     */
    private boolean downloadtask(FamilyAllData familyAllData,boolean ischange){
        boolean needchange = ischange;
        TaskDao taskDao1 = null;
        for(int i=0;i<tasklist.size();i++){
            if(tasklist.get(i).getTpLocalPK().equals(familyAllData.getDataID())){
                taskDao1 = tasklist.get(i);
                tasklist.remove(i);
                break;
            }
        }
        if(taskDao1!=null){
            if(familyAllData.isDataHasDeleted()!=null&&familyAllData.isDataHasDeleted()){
                // For the fixed data ID, deletion goes through updatedeleteshoppinglist instead of
                // removing the row.
                if(familyAllData.getDataID().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")){
                    db.updatedeleteshoppinglist(familyAllData);
                }else{
                    db.deletetask(familyAllData.getDataID(),familyAllData.getDataFamilyID());
                }
            }else {
                TaskDao taskDao = DaoHelper.getTaskDao(familyAllData);
                // Equal times keep the local row, so re-downloading unchanged rows causes no
                // writes.
                if(taskDao.getLastUpdateTime()>taskDao1.getLastUpdateTime()){
                    db.updatetask(taskDao.getTpLocalPK(),taskDao,false,null,null,null,null);
                    needchange =true;
                }
            }

        }else {
            if(familyAllData.isDataHasDeleted()!=null&&familyAllData.isDataHasDeleted()){

            }else{
                TaskDao taskDao = DaoHelper.getTaskDao(familyAllData);
                db.inserttask(taskDao,false,null,null,null);
                needchange =true;
            }

        }
        return  needchange;
    }

    /**
     * Merges one circle comment. Updates need a strictly newer sync date, and deleted comments are
     * removed locally. On an incremental pass, which is every pass whose watermark is not "0", a
     * new comment on a note the user created or already commented on is inserted with status 3.
     */
    private void downloadcomments(FamilyComments familyComments, String familyid,String userid,boolean ischange){
        FamilyComments commentsDao1 = null;
        for(int i=0;i<commentsDaoslist.size();i++){
            if(commentsDaoslist.get(i).getCommentID().equals(familyComments.getCommentID())){
                commentsDao1 = commentsDaoslist.get(i);
                commentsDaoslist.remove(i);
                break;
            }
        }
        if(commentsDao1!=null){
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){
                db.deletecomment(familyComments.getCommentID());
                MyApplication.needrefresh = true;
            }else {
                FamilyComments commentsDao = DaoHelper.getCommentsDao(familyComments);
                if(commentsDao.getCommentSyncDate()>commentsDao1.getCommentSyncDate()){
                    db.updatecomments(commentsDao,false);
                    MyApplication.needrefresh = true;
                }
            }

        }else {
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){

            }else {
                FamilyComments commentsDao = DaoHelper.getCommentsDao(familyComments);
                // ischange receives the full-download flag from downloadcommentsdata, so on a
                // first full download no comment gets status 3.
                if(!ischange){
                    if(commentcontainsme( commentsDao.getMemoID(), familyid,  userid)){
                        commentsDao.setSyncstatus(3);
                    }

                }
                db.insertcomments(commentsDao,false,null);
                MyApplication.needrefresh = true;
            }
        }
    }
    /**
     * True when the local note's creator is userid, or when any of its local comments was written
     * by userid. A missing note gives false; only the first matching note is looked at.
     */
    private boolean commentcontainsme(String memoid,String familyid,String userid){
        boolean iscontain = false;
        ArrayList<NoteRecord> noteDaos = db.getnotebylocalpk(familyid,memoid);
        if(noteDaos!=null&&noteDaos.size()>0){
            if(noteDaos.get(0).getnCreateUserId().equals(userid)) return true;
            ArrayList<FamilyComments> commentsDaos = db.getthismemocomments(familyid,memoid);
            if(commentsDaos!=null&&commentsDaos.size()>0){
                for(int i=0;i<commentsDaos.size();i++){
                    if(commentsDaos.get(i).getCommentUserEmail().equals(userid)){
                        iscontain = true;
                        break;
                    }
                }
            }
        }
        Log.v("mtest","comment"+iscontain);
        return iscontain;
    }

    /**
     * Same merge as downloadcomments, but against the memo comment snapshot and with no status
     * change for new comments.
     */
    private void downloadmemocomments(FamilyComments familyComments){
        FamilyComments commentsDao1 = null;
        for(int i=0;i<memocommentslists.size();i++){
            if(memocommentslists.get(i).getCommentID().equals(familyComments.getCommentID())){
                commentsDao1 = memocommentslists.get(i);
                memocommentslists.remove(i);
                break;
            }
        }
        if(commentsDao1!=null){
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){
                db.deletecomment(familyComments.getCommentID());
                MyApplication.needrefresh = true;
            }else {
                FamilyComments commentsDao = DaoHelper.getCommentsDao(familyComments);
                if(commentsDao.getCommentSyncDate()>commentsDao1.getCommentSyncDate()){
                    db.updatecomments(commentsDao,false);
                    MyApplication.needrefresh = true;
                }
            }

        }else {
            if(familyComments.getCommentIsDeleted()!=null&&familyComments.getCommentIsDeleted()){

            }else {
                FamilyComments commentsDao = DaoHelper.getCommentsDao(familyComments);
                MyApplication.needrefresh = true;
                db.insertcomments(commentsDao,false,null);
            }
        }

    }

    /**
     * Merges one server note; the rules are the same as for tasks: strictly newer replaces,
     * deleted removes, and deleted with no local copy is ignored.
     */
    private boolean downloadnote(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        NoteRecord noteDao1 = null;
        for (int i = 0; i < notelist.size(); i++) {
            if (notelist.get(i).getnLocalPK().equals(familyAllData.getDataID())) {
                noteDao1 = notelist.get(i);
                notelist.remove(i);
                break;
            }
        }
        if (noteDao1 != null) {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {
                db.deletenote(familyAllData.getDataID());
            } else {
                NoteRecord noteDao = DaoHelper.getNoteDao(familyAllData);
                // Equal update times leave the local note as it is.
                if (noteDao.getnLastUpdateTime() > noteDao1.getnLastUpdateTime()) {
                    db.updatenote(noteDao.getnLocalPK(),noteDao, false,null,null,null);
                    needchange = true;
                }
            }

        } else {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {

            } else {
                NoteRecord noteDao = DaoHelper.getNoteDao(familyAllData);
                db.insertnote(noteDao, false,null);
                needchange = true;
            }

        }
        return needchange;
    }


    /**
     * Same as downloadnote but with no time comparison: every live server note overwrites its
     * local copy. updatenoteimageids uses it so image IDs are rewritten even when the times are
     * equal.
     */
    private boolean downloadupdatenote(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        NoteRecord noteDao1 = null;
        for (int i = 0; i < notelist.size(); i++) {
            if (notelist.get(i).getnLocalPK().equals(familyAllData.getDataID())) {
                noteDao1 = notelist.get(i);
                notelist.remove(i);
                break;
            }
        }
        if (noteDao1 != null) {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {
                db.deletenote(familyAllData.getDataID());
            } else {
                NoteRecord noteDao = DaoHelper.getNoteDao(familyAllData);
                db.updatenote(noteDao.getnLocalPK(),noteDao, false,null,null,null);
                needchange = true;
            }
        } else {
            if (familyAllData.isDataHasDeleted() != null && familyAllData.isDataHasDeleted()) {

            } else {
                NoteRecord noteDao = DaoHelper.getNoteDao(familyAllData);
                db.insertnote(noteDao, false,null);
                needchange = true;
            }

        }
        return needchange;
    }

    /**
     * Merges one server event. A null deletion flag is set to false before conversion. A server
     * event that is flagged deleted is still converted and applied, through update or insert,
     * rather than removed.
     */
    private boolean downloadevent(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        EventDao eventDao1 = null;
        for (int i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).getEventID().equals(familyAllData.getDataID())) {
                eventDao1 = eventList.get(i);
                eventList.remove(i);
                break;
            }
        }
        if (eventDao1 != null) {
            // The row is modified in place, so the caller's object also ends up with a non-null
            // flag.
            if (familyAllData.isDataHasDeleted() == null) {
                familyAllData.setDataHasDeleted(false);

            }
            EventDao eventDao = DaoHelper.geteventdao(familyAllData);
            if (eventDao.getLastUpdatateTime() > eventDao1.getLastUpdatateTime()) {
                db.updateevent(eventDao, false, null, null, null);
                needchange = true;
            }
        } else {
            if (familyAllData.isDataHasDeleted() == null) {
                familyAllData.setDataHasDeleted(false);
            }
            EventDao eventDao = DaoHelper.geteventdao(familyAllData);
            db.insertevent(eventDao, false, familyAllData.getDataUserID(), null);
            needchange = true;
        }
        return needchange;
    }

    /**
     * Merges one birthday: a strictly newer update time replaces the local row, a deleted flag
     * removes it, and a deleted row with no local copy is ignored. The deletion flag is unboxed
     * directly, so a null flag throws and stops the caller's current page.
     */
    private void downloadbirthday(FamilyAllData familyAllData) {
        BirthdayRecord birthdayDao1 = null;
        for (int i = 0; i < birthdaylist.size(); i++) {
            if (birthdaylist.get(i).getBirthdayID().equals(familyAllData.getDataID())) {
                birthdayDao1 = birthdaylist.get(i);
                birthdaylist.remove(i);
                break;
            }
        }
        if (birthdayDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deletebirthday(birthdayDao1.getBirthdayID());
            } else {
                BirthdayRecord birthdayDao = DaoHelper.getBirthdayDao(familyAllData);
                if (birthdayDao.getLastUpdateTime() > birthdayDao1.getLastUpdateTime()) {
                    db.updatebirthday(birthdayDao, false, null, null);
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                BirthdayRecord birthdayDao = DaoHelper.getBirthdayDao(familyAllData);
                db.insertbirthday(birthdayDao, false, null, null);
            }
        }
    }

    /**
     * Merges one recipe by strictly newer update time. The matched local entry stays in the
     * snapshot, and server rows carry no deletion handling here.
     */
    private void downloadrecipe(FamilyAllData familyAllData) {
        RecipeDao recipeDao1 = null;
        for (int i = 0; i < recipelist.size(); i++) {
            if (recipelist.get(i).getRecipeID().equals(familyAllData.getDataID())) {
                recipeDao1 = recipelist.get(i);
                break;
            }
        }
        if (recipeDao1 != null) {
            RecipeDao recipeDao = DaoHelper.getRecipeDao(familyAllData);
            if (recipeDao.getLastupdatetime() > recipeDao1.getLastupdatetime()) {
                db.updaterecipe(recipeDao, false, null, null);
            }

        } else {
            RecipeDao recipeDao = DaoHelper.getRecipeDao(familyAllData);
            Log.v("mtest","aaaaaaaaaainsert"+recipeDao.getTitle());
            db.insertrecipe(recipeDao, false, null, null);
        }
    }

    /**
     * Merges one trip by strictly newer fc_dataUpdateTime; as with recipes, matched entries stay
     * in the snapshot.
     */
    private void downloadtrip(FamilyOtherTable familyOtherTable) {
        TripDao tripDao1 = null;
        for (int i = 0; i < triplist.size(); i++) {
            if (triplist.get(i).getFc_dataId().equals(familyOtherTable.getFc_dataId())) {
                tripDao1 = triplist.get(i);
                break;
            }
        }
        if (tripDao1 != null) {
            TripDao tripDao = DaoHelper.getTripDao(familyOtherTable);
            if (tripDao.getFc_dataUpdateTime() > tripDao1.getFc_dataUpdateTime()) {
                db.updatetrip(tripDao, false, null, null);
            }
        } else {
            TripDao tripDao = DaoHelper.getTripDao(familyOtherTable);
            db.insertrip(tripDao, false, null, null);
        }
    }

    /**
     * Merges one anniversary; deleted rows are removed and newer rows replace older ones. The
     * match stays in the snapshot, so a later row with the same ID is compared with the same local
     * entry.
     */
    private boolean downloadanniver(FamilyAllData familyAllData,boolean ischange) {
        boolean needchange = ischange;
        EventRecord annivDao1 = null;
        for (int i = 0; i < annivDaos.size(); i++) {
            if (annivDaos.get(i).getDataID().equals(familyAllData.getDataID())) {
                annivDao1 = annivDaos.get(i);
                break;
            }
        }
        if (annivDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deleteanniver(familyAllData.getDataID());
            } else {
                EventRecord annivDao = DaoHelper.getAnniverDao(familyAllData);
                if (annivDao.getLastupdatetime() > annivDao1.getLastupdatetime()) {
                    db.updateannvi(annivDao, false, null, null);
                    needchange = true;
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                EventRecord annivDao = DaoHelper.getAnniverDao(familyAllData);
                db.insertannvi(annivDao, false, null, null);
                needchange = true;
            }
        }
        return  needchange;
    }

    /**
     * Merges one contact, for data types 4 and 5; the rules follow birthdays, including the
     * directly unboxed deletion flag.
     */
    private void downloadcontact(FamilyAllData familyAllData) {
        ContactsDao contactsDao1 = null;
        for (int i = 0; i < contactlist.size(); i++) {
            if (contactlist.get(i).getContactID().equals(familyAllData.getDataID())) {
                contactsDao1 = contactlist.get(i);
                contactlist.remove(i);
                break;
            }
        }
        if (contactsDao1 != null) {
            if (familyAllData.isDataHasDeleted()) {
                db.deletecontact(familyAllData.getDataID());
            } else {
                ContactsDao contactsDao = DaoHelper.getContactsDao(familyAllData);
                if (contactsDao.getLastUpdateTime() > contactsDao1.getLastUpdateTime()) {
                    db.updatecontact(contactsDao, false);
                }
            }
        } else {
            if (familyAllData.isDataHasDeleted()) {

            } else {
                ContactsDao contactsDao = DaoHelper.getContactsDao(familyAllData);
                db.insertcontact(contactsDao, false);
            }
        }
    }

    /**
     * One-time pass that re-fetches every note in the circle that has image IDs and overwrites the
     * local copies. After each non-empty page it refreshes the widgets if asked and flags the UI
     * for refresh. Service errors wipe credentials and return; other errors are printed.
     */
    public void updatenoteimageids(Context context, String familyId, DynamoDBMapper mapper, AmazonDynamoDB dynamoDB,
                                   boolean iswidgetRefresh){
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue()
                            .withS(familyId));
            Map<String, AttributeValue> lastKey = null;
            getallnote(familyId);
            do {
                QueryRequest queryRequest=new QueryRequest();
                QueryResult queryResult;
                queryRequest.setTableName("FamilyAllData");
                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                queryRequest.addKeyConditionsEntry("dataFamilyID",rangeKeyCondition);
                queryRequest.setExclusiveStartKey(lastKey);
                queryRequest.addKeyConditionsEntry("dataUpdateTime",new Condition().withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS("0")));
                // Only rows whose dataImageIDs attribute exists come back; other data types are
                // skipped by the type check below.
                queryRequest.addQueryFilterEntry("dataImageIDs",new Condition().withComparisonOperator(ComparisonOperator.NOT_NULL));
                queryResult = dynamoDB.query(queryRequest);
                lastKey=queryResult.getLastEvaluatedKey();
                List<FamilyAllData> queryList = mapper.marshallIntoObjects(FamilyAllData.class,queryResult.getItems());
                if(queryList.size()>0){
                    for(FamilyAllData familyAllData : queryList ){
                        if (familyAllData.getDataType() == 1) {
                            // The false flag is not used for anything here.
                            downloadupdatenote(familyAllData,false);
                        }
                    }
                    // One intent is re-targeted at each widget provider in turn, so all five get
                    // the same "allchange" action.
                    if(iswidgetRefresh){
                        Intent intent_widget = new Intent(context, ProvideMonth.class);
                        intent_widget.setAction("allchange");
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideToday.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideEvents.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideShopping.class);
                        context.sendBroadcast(intent_widget);
                        intent_widget.setClass(context, ProvideList.class);
                        context.sendBroadcast(intent_widget);
                    }
                    MyApplication.needrefresh = true;
                }
            } while (lastKey!=null);
        } catch (AmazonServiceException ex) {
            Log.v("mtest","noteimageidssize"+ex.getMessage());
            clientManager
                    .wipeCredentialsOnAuthError(ex);
            return ;
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Downloads the recipes of each listed circle that changed after downloadtime; the db
     * parameter here is the DynamoDB client, not the local store. The recipe-synced flag is set
     * only when every circle finished, because any exception skips that line.
     */
    public void downloadrecipe(ArrayList<String> ids,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,boolean isfirst) {
        try {
            Log.v("mtest", "aaaaaaarec11");
            for (int i = 0; i < ids.size(); i++) {
                Condition datafamilyid = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(ids.get(i)));


                // dataType is stored as a number, so the filter value is a numeric 7, unlike the
                // string conditions on IDs and times.
                Condition condition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withN("7"));
                getallrecipe(ids.get(i));
                Map<String, AttributeValue> lastkey = null;
                do {
                    QueryRequest queryRequest = new QueryRequest();
                    queryRequest.setTableName("FamilyAllData");
                    queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                    queryRequest.addKeyConditionsEntry("dataFamilyID", datafamilyid);
                    queryRequest.addQueryFilterEntry("dataType", condition);
                    queryRequest.setExclusiveStartKey(lastkey);
                    queryRequest.addKeyConditionsEntry("dataUpdateTime", new Condition()
                            .withComparisonOperator(ComparisonOperator.GT)
                            .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                    QueryResult queryResult = db.query(queryRequest);
                    lastkey = queryResult.getLastEvaluatedKey();
                    List<FamilyAllData> objlist = mapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());

                    if (objlist.size() > 0) {
                        for (Object obj : objlist) {
                            FamilyAllData results = (FamilyAllData) obj;
                            // The query filter already limits pages to type 7; the check guards
                            // the merge in case other rows slip through.
                            if (results.getDataType() == 7) {
                                MyApplication.needrefresh = true;
                                downloadrecipe(results);
                            }
                        }
                    }
                } while (lastkey != null);
            }
            // Once this flag is set, downloadcircledata stops fetching recipes from time "0".
            spHelper.setSyncrecipe(true);
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the circle's trips changed after downloadtime and merges them. With isfirst, the
     * trips watermark moves to five minutes before currenttimelong, so edits stamped just before
     * the pass are seen again next time. Errors are logged and the watermark stays put.
     */
    public void downloadTrip(String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,long currenttimelong,SharedPreferences.Editor editor,String downloadtime,boolean isfirst) {
        try {
            Log.e("mtest","aaaaaaarec11 circleID:"+cirlceId);
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            getalltrip(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyOtherTable");
                queryRequest.setIndexName("fetchNewData-index");
                queryRequest.addKeyConditionsEntry("fc_famliyId", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                // Times are compared as strings, so this relies on the stored update time strings
                // sorting in time order.
                queryRequest.addKeyConditionsEntry("fc_dataUpdateTime", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyOtherTable> objlist = mapper.marshallIntoObjects(FamilyOtherTable.class, queryResult.getItems());

                if (objlist.size() > 0) {
                    for (Object obj : objlist) {
                        FamilyOtherTable results = (FamilyOtherTable) obj;

                            MyApplication.needrefresh = true;
                            downloadtrip(results);

                    }
                }
            } while (lastkey != null);
            // The watermark is written only after every page was processed; an exception on any
            // page leaves it unchanged.
            if(isfirst){
                editor.putString(cirlceId + "trips", DateFormateHelper.get15Stringtime(currenttimelong - 5 * 60 * 1000));
                editor.commit();
            }
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            Log.e("mtest","aaaaaaarec11"+ex);
        } catch (Exception e) {
            Log.e("mtest","aaaaaaarec11"+e);
            e.printStackTrace();
        }
    }

    /**
     * Downloads every FamilyAllData row of the circle changed after downloadtime and sends each to
     * the merger for its type. When isfirst is set, the alldata watermark moves to five minutes
     * before currenttimelong. inserttype, when given, gets 1 on success and 0 on any failure.
     */
    public void downloadalldata(Context context,String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor,boolean isbackground,boolean isfirst,DbManagerTaskResult inserttype) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            // Every snapshot is reloaded before the scan, because most mergers remove entries as
            // they match.
            getallcontact(cirlceId);
            getallbirthday(cirlceId);
            getalltask(cirlceId);
            getallnote(cirlceId);
            getallanniver(cirlceId);
            getallevent(cirlceId);
            getallrecipe(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            boolean isdatachange = false;
            do {
                Log.v("mtest","kaishibirthdatsize  ");
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyAllData");
                queryRequest.setIndexName("dataFamilyID-dataUpdateTime");
                queryRequest.addKeyConditionsEntry("dataFamilyID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                // The lower bound is exclusive: a row stamped exactly at downloadtime is not
                // returned.
                queryRequest.addKeyConditionsEntry("dataUpdateTime", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                Log.v("mtest","kaishibirthdatsize  111  "+downloadtime);
                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyAllData> objlist = mapper.marshallIntoObjects(FamilyAllData.class, queryResult.getItems());
                Log.v("mtest","kaishibirthdatsize  222  "+objlist.size());
                if (objlist.size() > 0) {

                    Log.v("mtest", objlist.size()+" kaishi birthdatsize"+downloadtime+" "+lastkey);
                    for (Object obj : objlist) {
                        FamilyAllData results = (FamilyAllData) obj;
                        // Type map: 0 task, 1 note, 2 event, 3 birthday, 4 and 5 contact, 6
                        // anniversary, 7 recipe; any other type is ignored.
                        if (results.getDataType() == 0) {
                            isdatachange = downloadtask(results,isdatachange);
                        } else if (results.getDataType() == 1) {
                            isdatachange = downloadnote(results,isdatachange);
                        } else if (results.getDataType() == 2) {
                            // Events without both a start and an end time are skipped and never
                            // reach the local store.
                            if(results.getEvEndTime()!=null&&results.getEvStartTime()!=null){
                                isdatachange = downloadevent(results,isdatachange);
                            }

                        } else if (results.getDataType() == 3) {
                            downloadbirthday(results);
                        } else if (results.getDataType() == 4|| results.getDataType() == 5) {
                            downloadcontact(results);
                        } else if (results.getDataType() == 6) {
                            isdatachange = downloadanniver(results,isdatachange);
                        }else if (results.getDataType() == 7) {
                            downloadrecipe(results);
                        }
                    }
                    // refresh all home screen widgets
                    if(isdatachange||isbackground){
                        Intent intentwidget = new Intent(context,ProvideMonth.class);
                        intentwidget.setAction("allchange");
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideToday.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideEvents.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideShopping.class);
                        context.sendBroadcast(intentwidget);
                        intentwidget.setClass(context,ProvideList.class);
                        context.sendBroadcast(intentwidget);
                        MyApplication.needrefresh = true;
                    }
                }
            } while (lastkey != null);
            // Callers that pass isfirst false, such as getnotifydata, leave the watermark where it
            // was, so the same window is fetched again next time.
            if(isfirst){
                editor.putString(cirlceId + "alldata", DateFormateHelper.get15Stringtime(currenttimelong - 5 * 60 * 1000));
                editor.commit();
            }
            // inserttype is marked only after all pages, so 1 means the whole window was merged.
            if (inserttype!=null){
                inserttype.setInserttype(1);
            }

        } catch (AmazonServiceException ex) {
            Log.v("mtest", "aaaaaabirthdatsize  "  +ex.toString());
            clientManager.wipeCredentialsOnAuthError(ex);
            if (inserttype!=null){
                inserttype.setInserttype(0);
            }
        } catch (Exception e) {
            Log.v("mtest", "aaaaaabirthdatsize  "  +e.toString());
            e.printStackTrace();
            if (inserttype!=null){
                inserttype.setInserttype(0);
            }
        }
    }

    /**
     * The user ID given here is used as the memo key in downloadmemocommentsdata, and synctime is
     * formatted as the lower bound.
     */
    public void syncmemocomments(Context context,String userid,long currenttimelong,long synctime){
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        String synctimestring= DateFormateHelper.get15Stringtime(synctime);
        downloadmemocommentsdata(context, userid,mapper, ddb,synctimestring,currenttimelong);
    }

    /**
     * Downloads comments for one memo key that changed after downloadtime and merges them into the
     * memo comment snapshot. On success the note's last comment sync time becomes five minutes
     * before currenttimelong.
     */
    public void downloadmemocommentsdata(Context context, String cirlceId,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));

            getmemocomments(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("MemoLastComments-index");
                // The parameter named cirlceId is matched against the memoID key of the memo
                // index.
                queryRequest.addKeyConditionsEntry("memoID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyComments> objlist = mapper.marshallIntoObjects(FamilyComments.class, queryResult.getItems());

                if (objlist.size() > 0) {


                    Log.e("mtest", objlist.size()+"memocommentsize"+downloadtime);
                    for(Object obj:objlist){
                        FamilyComments results = (FamilyComments) obj;
                        downloadmemocomments(results);
                    }

                }
            } while (lastkey != null);
            // The field is named explicitly, because the db parameter of this method is the
            // DynamoDB client.
            this.db.updatenotelastcommentsynctime(cirlceId,currenttimelong-5*60*1000);
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The download runs first and the upload after it, unless downloadonly is set. downloadtime is
     * passed where the download takes the user ID, isfirst where it takes the widget flag, and
     * downloadonly where it takes the force flag.
     */
    public void synccircledata(Context context,String cirlceId,String downloadtime,long currenttimelong,boolean downloadonly,boolean isfirst) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        if (MyApplication.istest){
            testdownloadcircledata(context, cirlceId, downloadtime, mapper,ddb,isfirst,downloadonly);
        }else{

            downloadcircledata(context, cirlceId, downloadtime, mapper,ddb,isfirst,downloadonly);
        }
        if(!downloadonly){
            uploadcircledata(context, cirlceId, mapper,currenttimelong);
        }
    }

    /**
     * Background data fetch from the stored alldata watermark; isfirst is false, so the watermark
     * does not move and the same window is fetched on every call.
     */
    public void getnotifydata(Context context,String cirlceId,long currenttimelong) {
        AmazonDynamoDBClient ddb = clientManager.ddb();
        DynamoDBMapper mapper = new DynamoDBMapper(ddb);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        String downloadtime = sp.getString(cirlceId + "alldata", "0");
        SharedPreferences.Editor editor = sp.edit();
        Log.v("mtest", "oncre sync    sssssssaaaaaaa");
        downloadalldata(context, cirlceId, mapper, ddb, downloadtime, currenttimelong, editor, true, false, null);
    }

    /**
     * Like getnotifydata, but the watermark advances, the time comes from getnetworktime, and the
     * outcome is reported through inserttype.
     */
    public void refreshdataeveryday(Context context,String cirlceId,DbManagerTaskResult inserttype) {
        try {
            AmazonDynamoDBClient ddb = clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
            String downloadtime = sp.getString(cirlceId + "alldata", "0");
            SharedPreferences.Editor editor = sp.edit();
            downloadalldata(context, cirlceId, mapper, ddb, downloadtime, DateFormateHelper.getnetworktime(), editor, true, true, inserttype);
        } catch (Exception e) {
        }
    }




    /**
     * Downloads the circle's comments changed after downloadtime, merges each one, and moves the
     * comments watermark to five minutes before currenttimelong. Errors leave the watermark
     * unchanged.
     */
    public void downloadcommentsdata(Context context, String cirlceId,String userid,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor) {
        try {
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));

            getallcomments(cirlceId);
            Map<String, AttributeValue> lastkey = null;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyComments");
                queryRequest.setIndexName("LastComments-index");
                queryRequest.addKeyConditionsEntry("commentFamilyID", datafamilyid);
                queryRequest.setExclusiveStartKey(lastkey);
                queryRequest.addKeyConditionsEntry("commentSyncDate", new Condition()
                        .withComparisonOperator(ComparisonOperator.GT)
                        .withAttributeValueList(new AttributeValue().withS(downloadtime)));

                QueryResult queryResult = db.query(queryRequest);
                lastkey = queryResult.getLastEvaluatedKey();
                List<FamilyComments> objlist = mapper.marshallIntoObjects(FamilyComments.class, queryResult.getItems());

                if (objlist.size() > 0) {

                    boolean isall=false;
                    // A "0" watermark means a full download, and downloadcomments then inserts new
                    // comments without the status 3 mark.
                    if(downloadtime.equals("0")){
                        isall=true;
                    }


                    for(Object obj:objlist){
                        FamilyComments results = (FamilyComments) obj;
                        downloadcomments(results,cirlceId,userid,isall);
                    }

                }
            } while (lastkey != null);
            // The overlap means comments stamped up to five minutes before the pass are fetched
            // again; the merge skips those already stored, since equal sync dates cause no write.
            editor.putString(cirlceId+"comments", DateFormateHelper.get15Stringtime(currenttimelong-5*60*1000));
            editor.commit();
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches one page of the circle's activities newer than downloadtime and inserts those not
     * yet stored that pass the visibility and author checks, with status 2. On success the action
     * watermark moves to currenttimelong with no overlap. Later pages are not requested.
     */
    public void downloadactiondata(Context context, String cirlceId,String userid,DynamoDBMapper mapper,AmazonDynamoDB db,String downloadtime,long currenttimelong,SharedPreferences.Editor editor) {
        try {
            // A "0" watermark starts from now, so a first sync skips older activities entirely.
            if(downloadtime.equals("0")){
                downloadtime= DateFormateHelper.get15Stringtime(currenttimelong);

            }
            // currentuser is dereferenced below only for activities with edit types 16 to 18, so a
            // missing local user throws only when such an activity arrives.
            UserDao currentuser=this.db.getuserbyuserID(userid);
            Condition datafamilyid = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(cirlceId));
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyActivitys");
            queryRequest.setExclusiveStartKey(null);
            queryRequest.addKeyConditionsEntry("activityFamilyID", datafamilyid);

            queryRequest.addKeyConditionsEntry("updateTime", new Condition()
                    .withComparisonOperator(ComparisonOperator.GT)
                    .withAttributeValueList(new AttributeValue().withS(downloadtime)));

            QueryResult queryResult = db.query(queryRequest);

            List<FamilyActivitys> objlist = mapper.marshallIntoObjects(FamilyActivitys.class, queryResult.getItems());

            if (objlist.size() > 0) {
                getallactions(cirlceId);
                for (Object obj : objlist) {
                    FamilyActivitys results = (FamilyActivitys) obj;
                    ActionDao currentaction=null;
                    for(int i=0;i<actionlist.size();i++){
                        if(actionlist.get(i).equals(results)){
                            currentaction=actionlist.get(i);
                            break;
                        }
                    }
                    if(currentaction==null){

                        ActionDao actionDao=DaoHelper.getActionDao(results);
                        // unregistered users only see these actions when they are shared with them
                        if(actionDao.getEditType()<=18&&actionDao.getEditType()>=16){
                            if(!currentuser.isRegister()){
                                boolean inside=false;
                                if(actionDao.getShareUserIDs()!=null){
                                    // Share IDs are separated by single spaces and compared
                                    // exactly; for example "a@x b@x" lets "b@x" see the activity.
                                    String[] userids = actionDao.getShareUserIDs().split(" ");
                                    for(int i=0;i<userids.length;i++){
                                        if(userids[i].equals(userid)){
                                            inside=true;
                                            break;
                                        }
                                    }
                                }
                                if(!inside){
                                    continue;
                                }
                            }
                        }
                        // Only activities by someone else, dated no later than now, and with edit
                        // type up to 24 are stored; the "showaction" flag is set for the circle
                        // when one is.
                        if(!actionDao.getEditUserID().equals(userid)&&actionDao.getEditDateTime()<=currenttimelong&&actionDao.getEditType()<=24){
                                actionDao.setSyncstatus(2);
                                this.db.insertaction(actionDao,false);
                                editor.putBoolean(cirlceId+"showaction",true);
                                editor.commit();
                        }

                    }
                }
                MyApplication.needrefresh=true;
            }
            // The watermark is written only after the page is processed; an exception skips it,
            // and the same window is fetched again.
            editor.putString(cirlceId+"action", DateFormateHelper.get15Stringtime(currenttimelong));
            editor.commit();
        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);

        } catch (Exception e) {
        }
    }


    /**
     * userid is the circle ID passed from uploadcircledata. Rows with an expiration date are saved
     * directly; the rest go through insertpurchaseinfo, which fetches the expiry first.
     */
    public void uploadsubsinfodata(String userid,DynamoDBMapper mapper) {
        ArrayList<FamilySubscription> results= db.getallneedupdatesubsinfo(userid);
        for(int i=0;i<results.size();i++){
            FamilySubscription subs=results.get(i);
            if(subs.getExpirationDate()!=null&&!subs.getExpirationDate().equals("")){
                try{
                    mapper.save(subs);
                    db.updatesubsinfosynstatus(subs.getMemberEmail());
                }catch(Exception e){
                    Log.v("mtest", "tttest111"+e.toString()+subs.getMemberEmail() );
                }

            }else {
                insertpurchaseinfo(subs, null);
            }
        }
    }

    public void uploaduserdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<UserDao> results= db.getuserneeduploadtos3(userid);
        for(int i=0;i<results.size();i++){
            // Flag 1 marks a local image not yet uploaded: 2 is the icon type and 1 the circle
            // image type passed to TransferController.
            if(results.get(i).getIconupdate()==1){
                TransferController.uploadactions(context,2,results.get(i).getUserIcon(),results.get(i).getUserEmail());
            }
            if(results.get(i).getBackupdate()==1){
                TransferController.uploadactions(context,1,results.get(i).getCircleImg(),results.get(i).getUserEmail());
            }

        }
        // Pending member rows are saved with isupdatevacation true, so a server row carrying the
        // deletion marker is not overwritten.
        results = db.getuserneedupload(userid);
        for(int i=0;i<results.size();i++){
            insertUser(context,DaoHelper.getTableUser(results.get(i)),currenttimelong,false,true);
        }


        // Members the local store marks for deletion are removed on the server and then locally.
        results= db.getuserneeddelete(userid);
        for(int i=0;i<results.size();i++){
            deleteuser(context,DaoHelper.getTableUser(results.get(i)));
        }


        // Pending email changes: status 1 replays the type 1 change by rewriting local rows and
        // uploading them; any other status finishes a type 2 owner change by demoting the old
        // owner, as changeowner does.
        ArrayList<ChangeEmailDao> changeemaillist=db.getuserchangeemailnotchangedata(userid);
        for(int i=0;i<changeemaillist.size();i++){
            ChangeEmailDao changeEmailDao=changeemaillist.get(i);
           if(changeEmailDao.getSyncstatus()==1){
                NeedChangeEmaiInfoDao needChangeEmaiInfoDao= db.setchangeemail(changeEmailDao.getCirlceID(),changeEmailDao.getOldemail(),changeEmailDao.getNewemail());
                if(needChangeEmaiInfoDao.isTransactionok()){
                    uploadallneedchangeemailinfodatas(mapper,needChangeEmaiInfoDao);
                }
            }else{
                // When the old owner no longer exists locally, the pending record is simply
                // dropped.
                UserDao tempu= db.getuserbyuserID(changeEmailDao.getOldemail());
                if(tempu!=null){
                    tempu.setCircleImg("");
                    tempu.setRegister(false);
                    tempu.setUserSpareField1("");

                    FamilyMember tempfu=DaoHelper.getTableUser(tempu);

                    try{
                        mapper.save(tempfu);
                        db.updateuser(tempu,false);
                        db.deletechangeemail(tempu.getUserEmail(),2);
                    }catch(AmazonServiceException e){
                        clientManager.wipeCredentialsOnAuthError(e);
                    }catch (Exception e2){

                    }
                }else{
                    db.deletechangeemail(changeEmailDao.getOldemail(),2);
                }

            }
        }

    }

    /**
     * Uploads each pending local event through insertEvent; the mapper argument is not used, since
     * insertEvent builds its own.
     */
    public void uploadeventdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<EventDao> results= db.geteventneedupload(userid);
        Log.v("mtest", "uuuplpoadeventtt   " + results.size());
        for(int i=0;i<results.size();i++){
            insertEvent(context,DaoHelper.geteventtable(results.get(i)),currenttimelong);
        }
    }


    /**
     * Contacts reuse the birthday-and-contact converter with a null birthday.
     */
    public void uploadcontactdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<ContactsDao> results= db.getcontactneedupload(userid);
        Log.v("mtest", results.size() + "ssssszie");

        for(int i=0;i<results.size();i++){
            insertbirthdayandcontact(context,DaoHelper.getTableBirthdayAndContact(null,results.get(i)),currenttimelong);
        }
    }

    /**
     * Uploads each pending anniversary through insertAnniverary with the same stamp time.
     */
    public void uploadanniverdata(Context context,String userid,DynamoDBMapper mapper,long currenttimelong) {
        ArrayList<EventRecord> results= db.getanniverneedupload(userid);

        for(int i=0;i<results.size();i++){
            insertAnniverary(DaoHelper.getTableAnniverary(results.get(i)),currenttimelong);
        }
    }
    /**
     * Birthdays use the same converter with a null contact; the stored data type then routes the
     * sync status to the birthday table.
     */
    public void uploadbirthdaydata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<BirthdayRecord> birthdayDaos= db.getbirthdayneedupload(circleid);
        for(int i=0;i<birthdayDaos.size();i++){
            FamilyAllData tableBirthdayAndContact= DaoHelper.getTableBirthdayAndContact(birthdayDaos.get(i),null);
            insertbirthdayandcontact(context,tableBirthdayAndContact,now);
        }
    }


    /**
     * Uploads each pending local token of the circle through insertdevicetoken.
     */
    public void uploadtokendata(Context context,String circleid) {
        ArrayList<FamilyToken> familyTokens=db.gettokensneedupload(circleid);
        for(int i=0;i<familyTokens.size();i++){

            insertdevicetoken(context,familyTokens.get(i));
        }
    }


    /**
     * Tasks are uploaded through insertTaskorNote. Only the fixed ID with status 3 sets the flag
     * that checks the server first, so every other task is saved directly.
     */
    public void uploadtaskdata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<TaskDao> taskDaos=db.gettaskneedupload(circleid);
        Log.v("mtest","uuuplpoadtask   "+taskDaos.size());
        for(int i=0;i<taskDaos.size();i++){

            Log.v("mtest","uuuplpoadtask"+taskDaos.get(i).getTpTitle()+"  "+taskDaos.get(i).getSyncstatus());
            FamilyAllData tableTaskAndNote=DaoHelper.getTableTaskAndNote(taskDaos.get(i),null);
            if(taskDaos.get(i).getSyncstatus()==3&&taskDaos.get(i).getTpLocalPK().equals("BB6AE91B-9B8D-4AA3-A916-D9B5E69A4E3C")){
                insertTaskorNote(context,tableTaskAndNote,db,now,true);
            }else {
                insertTaskorNote(context,tableTaskAndNote,db,now,false);
            }

        }
    }



    //上传NoteImage文件
    public void uploadimagedata(Context context, String mcircleID) {

        // One TransferManager built from the credentials provider is shared by every upload in
        // this call. Each pending note image is compressed into the app's image folder if needed
        // and then uploaded.
        TransferManager tm=new TransferManager(Util.getCredProvider(context));

        ArrayList<NoteImageDao> noteImageDaos=db.getnoteimageneedupload(mcircleID);


        Log.v("mtest","aaaaaaa upload"+noteImageDaos.size());
        for(int i=0;i<noteImageDaos.size();i++){
            Log.v("mtest","uploadimage  "+noteImageDaos.get(i).getUUID());

            uploadimagemode(context,noteImageDaos.get(i).getUUID(), noteImageDaos.get(i).getUrl(),tm);
        }

    }


    /**
     * u上传NoteImage文件需要的方法
     */
    public void uploadimagemode(Context context,String fileName, String uri,TransferManager tm) {


         // Writes a compressed JPEG copy of the image under the app's image folder and uploads
         // that copy. An existing copy is uploaded as it is. File errors are printed and skip the
         // upload.
         try {

                // The folder is created on first use; the copy is named by the image's UUID.
                File file = new File(context.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER");
                if (!file.exists()) {
                    file.mkdirs();
                }

                File photo = new File(context.getExternalFilesDir("")+"/MelleRia/IMAGESFOLDER/"+ fileName);
                if (!photo.exists()) {
                    // Names containing "_s" are small thumbnails: a square thumbnail of the
                    // source, rotated to its EXIF orientation, compressed to about 10 KB.
                    if (fileName.contains("_s")){
                        photo.createNewFile();
                        int mScreenW = 288;
                        int orientation = ImageUtils.getExifRotation(uri);
                        Bitmap sourcebitMap =ImageUtils.loadSquareThumbnail(context, uri);
                        Bitmap bitMap=ImageUtils.rotateBitmap(sourcebitMap,orientation);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        int count = 100;
                        // 循环判断如果压缩后图片是否大于10kb,大于继续压缩
                        while (baos.toByteArray().length / 1024 > 10) {
                            // Size is counted in whole kilobytes, so the loop stops at 11263 bytes
                            // or less. Qualities tried: 100 twice, then 85, 70, 55, 40, 25, 10,
                            // and finally 20 once count has dropped below 10.
                            baos.reset();// 重置baos即清空baos
                            if(count < 10) {
                                bitMap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                                break;
                            }
                            bitMap.compress(Bitmap.CompressFormat.JPEG, count, baos);// 这里压缩count%，把压缩后的数据存放到baos中
                            count -= 15;// 每次都减少15

                        }
                        FileOutputStream fos = new FileOutputStream(photo);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        bitMap.recycle();

                        UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                        uploadModel.upload();
                    }else {
                        photo.createNewFile();

                        int orientation = ImageUtils.getExifRotation(uri);
                        FileInputStream fis = new FileInputStream(new File(uri));
                        Bitmap sourcebitMap = BitmapFactory.decodeStream(fis);
                        fis.close();
                        Bitmap bitMap=ImageUtils.rotateBitmap(sourcebitMap,orientation);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        int count = 100;
                        // Full images aim at 100 KB: qualities 100 twice, then 85, 70, 55, 40, and
                        // once count drops below 30, a last pass at 30.
                        while (baos.toByteArray().length / 1024 > 100) {
                            baos.reset();// 重置baos即清空baos

                            if(count < 30) {
                                bitMap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                                break;
                            }
                            bitMap.compress(Bitmap.CompressFormat.JPEG, count, baos);
                            count -= 15;// 每次都减少15



                        }
                        // If still too large, the sides shrink by the square root of 100 divided
                        // by the whole number of hundred-kilobyte units. For example, 350 KB gives
                        // 3, so a scale of 1/3 and sides of about 58 percent; 150 KB gives 1, so
                        // the size stays and only the quality-30 pass repeats.
                        if(baos.toByteArray().length / 1024>100){
                            double scale=1.0d/(baos.toByteArray().length / 1024/100);
                            double sqrtscale=scale;
                            sqrtscale= Math.sqrt(sqrtscale);
                            sqrtscale= (float) sqrtscale;
                            Bitmap smallbitMap= ImageUtils.scaleBitmap(bitMap,(float) sqrtscale);
                            baos.reset();
                            smallbitMap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        }
                        FileOutputStream fos = new FileOutputStream(photo);
                        fos.write(baos.toByteArray());
                        fos.flush();
                        fos.close();
                        bitMap.recycle();
                        UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                        uploadModel.upload();
                    }

                }else {
                    // The compressed copy already exists, so it is uploaded again without
                    // re-encoding.
                    UploadModel uploadModel=new UploadModel(context,Uri.parse(photo.getPath()).toString(),tm);
                    uploadModel.upload();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

    }



    /**
     * Uploads each pending comment of the circle through insertcomments, which skips all of them
     * when the network time is 0.
     */
    public void uploadcommentsdata(Context context,String circleid, long now) {
        ArrayList<FamilyComments> commentsDaos=db.getcommentsneedupload(circleid);
        for(int i=0;i<commentsDaos.size();i++){

            insertcomments(context,commentsDaos.get(i));
        }



    }

    //上传action数据
    public void uploadactiondata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        // Each pending action goes through insertaction, which saves only those still at local
        // status 1.
        ArrayList<ActionDao> actionDaos=db.getactionneedupload(circleid);
        for(int i=0;i<actionDaos.size();i++){
            insertaction(context,circleid,actionDaos.get(i));
        }

    }

    /**
     * Notes are always uploaded with the flag off, so every pending note is saved directly.
     */
    public void uploadnotedata(Context context,String circleid, DynamoDBMapper mapper, long now) {
        ArrayList<NoteRecord> noteDaos=db.getnoteneedupload(circleid);
        for(int i=0;i<noteDaos.size();i++){
            FamilyAllData tableTaskAndNote=DaoHelper.getTableTaskAndNote(null,noteDaos.get(i));
            insertTaskorNote(context,tableTaskAndNote,db,now,false);
        }
    }

    /**
     * Uploads each pending local recipe of the circle with the same stamp time.
     */
    public void uoloadrecipe(String circleid, long now) {
        ArrayList<RecipeDao> recipeDaos=db.getrecipeneedupload(circleid);
        for(int i=0;i<recipeDaos.size();i++){
            FamilyAllData tableRecipe=DaoHelper.getTablerecipe(recipeDaos.get(i));
            insertrecipe(tableRecipe,now);
        }
    }

    /**
     * Uploads each pending trip of the circle with the same stamp time.
     */
    public void uoloadtrip(String circleid, long now) {
        ArrayList<TripDao> tripDaos=db.gettripneedupload(circleid);
        for(int i=0;i<tripDaos.size();i++){
            inserttrip(DaoHelper.getTablertrip(tripDaos.get(i)),now);
        }
    }

    /**
     * 依据mail 下载相关的数据
     */
    public void downloadusercircleid(Context context, String email, DynamoDBMapper mapper, DbManagerTaskResult dbManagerTaskResult, AmazonDynamoDB ddb, long now,boolean isfirstime_after_reist) {
        // Finds the member row for email, tried as typed when it holds an upper-case letter and
        // then lower-cased, and downloads the circle's users. It reports whether the user was
        // removed from the circle, whether the name is null, and the stored email, and it applies
        // the server theme. A lookup miss deletes the local rows of the email.
        SharedPreferences userPrefs1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
        String circleId = userPrefs1.getString("circleID", "");
        Log.v("mtest","aaaaa");
        try {
            List<FamilyMember> familymembers;
            // The as-typed branch returns as soon as it finds any row; only an empty result falls
            // through to the lower-case lookup.
            boolean ishighcase= StringCaseUtil.HasHighCase(email);
            if(ishighcase){
                Log.v("mtest","aaaaa11");
                Condition rangeKeyCondition = new Condition()
                        .withComparisonOperator(ComparisonOperator.EQ)
                        .withAttributeValueList(new AttributeValue().withS(email));
                Log.v("mtest","aaaaa222");
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyMember");
                queryRequest.addKeyConditionsEntry("memberEmail",rangeKeyCondition);
                QueryResult queryResult = ddb.query(queryRequest);
                Log.v("mtest","aaaaa3333");
                familymembers=mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems());
                if(familymembers.size()>0){
                    if(familymembers.get(0).getMemberFamilyName()!=null&&familymembers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                        Log.v("mtest","beiyichu");
                        dbManagerTaskResult.setRemovebycircle(true);
                        UserDao userDao =DaoHelper.getUserDao(familymembers.get(0));
                        dbManagerTaskResult.setUserDao(userDao);
                        // A removed member's circle is still downloaded, but allow is false, so
                        // the registered member is not reported; the UserDao set just before is
                        // kept.
                        downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,false,now,isfirstime_after_reist);
                        return;
                    }else {

                        dbManagerTaskResult.setRemovebycircle(false);
                        if(familymembers.get(0).getMemberName()==null){
                            dbManagerTaskResult.setUsernameisnull(true);
                        }else {
                            dbManagerTaskResult.setUsernameisnull(false);
                        }
                    }
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,true,now,isfirstime_after_reist);
                    //如果数据库没有查到关于userDao的信息
                    if(!isfirstime_after_reist&&!circleId.equals(familymembers.get(0).getMemberFamilyID())){
                        dbManagerTaskResult.setUserDao(null);
                    }
                    dbManagerTaskResult.setUserEmail(familymembers.get(0).getMemberEmail());
                    // The server theme is adopted only when it differs from both the current theme
                    // and the previously saved one; it is then stored as both.
                    if(MyApplication.whichtheme!=familymembers.get(0).getUserTheme()){
                        if(spHelper.getWhichthemeold()!=familymembers.get(0).getUserTheme()){
                            MyApplication.changetheme=true;
                            MyApplication.whichtheme=familymembers.get(0).getUserTheme();
                            spHelper.setWhichtheme(MyApplication.whichtheme);
                            spHelper.setWhichthemeold(MyApplication.whichtheme);
                        }

                    }
                    return;
                }


            }

            //没有查到时按小写邮箱再查
            email=StringCaseUtil.changelowcase(email);
            Log.v("mtest","aaaaa11");
            // The lower-case lookup needs exactly one row; zero or several rows delete every local
            // row of the email and clear the UserDao.
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(email));
            Log.v("mtest","aaaaa222");
            QueryRequest queryRequest = new QueryRequest();
            queryRequest.setTableName("FamilyMember");
            queryRequest.addKeyConditionsEntry("memberEmail", rangeKeyCondition);
            QueryResult queryResult = ddb.query(queryRequest);
            Log.v("mtest","aaaaa3333");
            familymembers=mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems());

            Log.v("mtest","aaaaa4444");
            Log.v("mtest","querylistsize"+familymembers.size());

            if(familymembers.size()==1){
                if(familymembers.get(0).getMemberFamilyName()!=null&&familymembers.get(0).getMemberFamilyName().contains("------UserDelete------")){
                    Log.v("mtest","beiyichu");
                    dbManagerTaskResult.setRemovebycircle(true);
                    UserDao userDao =DaoHelper.getUserDao(familymembers.get(0));
                    dbManagerTaskResult.setUserDao(userDao);
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,false,now,isfirstime_after_reist);
                }else {
                    dbManagerTaskResult.setRemovebycircle(false);
                    if(familymembers.get(0).getMemberName()==null){
                        dbManagerTaskResult.setUsernameisnull(true);
                    }else {
                        dbManagerTaskResult.setUsernameisnull(false);
                    }
                    downloaduserdata(context,familymembers.get(0).getMemberFamilyID(),email,mapper,dbManagerTaskResult,ddb,true,now,isfirstime_after_reist);
                    //如果数据库没有查到关于userDao的信息
                    if(!isfirstime_after_reist&&!circleId.equals(familymembers.get(0).getMemberFamilyID())){
                        dbManagerTaskResult.setUserDao(null);
                    }
                    dbManagerTaskResult.setUserEmail(familymembers.get(0).getMemberEmail());
                    if(MyApplication.whichtheme!=familymembers.get(0).getUserTheme()){
                        if(spHelper.getWhichthemeold()!=familymembers.get(0).getUserTheme()){
                            MyApplication.changetheme=true;
                            MyApplication.whichtheme=familymembers.get(0).getUserTheme();
                            spHelper.setWhichtheme(MyApplication.whichtheme);
                            spHelper.setWhichthemeold(MyApplication.whichtheme);
                        }
                    }
                }

            }else {

                db.deleteallthisemailuser(email);
                dbManagerTaskResult.setUserDao(null);
            }

            // The owner check flag is cleared only on this path; the as-typed branch returns with
            // the flag unchanged.
            MyApplication.checkowner=false;
            return;
        } catch (AmazonServiceException ex) {
            // Code 1 here means a service error; any other error instead marks the network as
            // disconnected and leaves the code untouched.
            clientManager.wipeCredentialsOnAuthError(ex);
            dbManagerTaskResult.setInserttype(1);
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
            dbManagerTaskResult.setIsnetworkconnect(false);
            return;
        }
    }

    /**
     * Works out whether the circle has gold. The last registered member on the server becomes the
     * result's UserDao. Pro, or a static gold check on that member, gives gold. Failing that, the
     * latest non-sentinel expiry among the members grants it when it lies after now, and that
     * member's email is stored as "buyuseremail". Errors give code 1.
     */
    public void getpurchasestate(Context context, String memberFamilyID, DbManagerTaskResult dbManagerTaskResult, long now) {

        try {
            AmazonDynamoDBClient ddb =  clientManager.ddb();
            DynamoDBMapper mapper = new DynamoDBMapper(ddb);
            Condition hashKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(memberFamilyID));
            ArrayList<FamilyMember> infamilymember=new ArrayList<>();
            ArrayList<UserDao> goldarray=new ArrayList<>();
            Map<String, AttributeValue> mcursor=null;
            // Reads every page of the circle's members before deciding anything.
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setExclusiveStartKey(mcursor);
                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");

                queryRequest.addKeyConditionsEntry("memberFamilyID",hashKeyCondition);


                QueryResult queryResult = ddb.query(queryRequest);

                mcursor=queryResult.getLastEvaluatedKey();

                infamilymember.addAll(mapper.marshallIntoObjects(FamilyMember.class,queryResult.getItems()));

            }while (mcursor!=null);


            for(int i=0;i<infamilymember.size();i++){
                UserDao userDao=DaoHelper.getUserDao(infamilymember.get(i));
                // Empty values and the two fixed timestamps are left out, so only real expiry
                // strings compete below.
                if((userDao.getUserSpareField3()!=null)&&(!userDao.getUserSpareField3().equals(""))&&(!userDao.getUserSpareField3().equals("2000-01-01 00:00:00"))&&(!userDao.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                    goldarray.add(userDao);
                }
                // Each registered member overwrites the previous one, so the last one in page
                // order wins.
                if((userDao.isRegister())){
                    dbManagerTaskResult.setUserDao(userDao);
                }
            }
            UserDao userDaobyemail= dbManagerTaskResult.getUserDao();
            boolean isgoldbyserver=false;
            int isgoldbygoogle=0;
            if( (userDaobyemail!=null)&&(userDaobyemail.isRegister())){
                isgoldbyserver=GoldHelper.getstaticisgold(userDaobyemail,now);

                UserDao localuserdao=db.getuserbyhaveuserID(userDaobyemail.getUserEmail());
                if(MyApplication.ispro){
                    MyApplication.isIAB=true;
                    isgoldbygoogle=1;
                }else {
                    if(!isgoldbyserver){
                        MyApplication.isIAB=false;
                        isgoldbygoogle=0;
                    }else {
                        MyApplication.isIAB=true;
                        isgoldbygoogle=1;
                    }
                }


                // The local gold flag is raised when it differs, but it is never lowered here.
                if((isgoldbygoogle==1)&&(localuserdao!=null)){
                    if(localuserdao.getIsgold()!=isgoldbygoogle){
                        db.updateusergoldinfo(localuserdao,isgoldbygoogle);
                    }


                }
            }
            if(isgoldbygoogle==0){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                if(goldarray.size()>0){
                    // Sorting by the expiry text puts the latest expiry last.
                    Collections.sort(goldarray, comparator);
                    UserDao userDao = goldarray.get(goldarray.size()-1);
                    String endTime = userDao.getUserSpareField3();
                    Date date = new Date();
                    Date email_endtime=null;
                    try {
                        email_endtime = sdf.parse(endTime);
                        // The expiry is parsed as UTC and compared with now in milliseconds; a
                        // parse failure is printed and grants nothing.
                        if(email_endtime.getTime()>now){
                            MyApplication.isIAB=true;
                            SharedPreferences userPrefs1 = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = userPrefs1.edit();
                            editor.putString("buyuseremail",userDao.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

        }catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            dbManagerTaskResult.setInserttype(1);
            return;
        } catch (Exception ex) {
            dbManagerTaskResult.setInserttype(1);
            return;
        }

    }

    /**
     * Reconciles the circle's local members with every page of server rows and repairs ownership
     * so exactly one owner is registered. It then works out gold, queues image transfers and,
     * unless isIfJoin is set, deletes local members missing on the server. Errors give code 1.
     */
    public void downloaduserdata(Context context, String circleID, String userID, DynamoDBMapper mapper,DbManagerTaskResult taskResult, AmazonDynamoDB dynamoDB,boolean allow,long currenttime,boolean isIfJoin) {
        // A null circle ID returns before any snapshot is loaded or any code is set.
        if (circleID == null) return;
        try {
            Condition rangeKeyCondition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(new AttributeValue().withS(circleID));
            getallcircleuser(circleID);
            ArrayList<UserDao> bigger = new ArrayList<>();
            ArrayList<String> getkeylist = new ArrayList<>();
            ArrayList<FamilyMember> ownerlist = new ArrayList<FamilyMember>();
            ArrayList<FamilyMember> cloudlist = new ArrayList<FamilyMember>();
            Map<String, AttributeValue> lastEvaluatedKey = null;
            do {
                QueryRequest queryrequest = new QueryRequest();
                queryrequest.setExclusiveStartKey(lastEvaluatedKey);
                queryrequest.setTableName("FamilyMember");
                queryrequest.setIndexName("GetFamilyUsers");
                queryrequest.addKeyConditionsEntry("memberFamilyID", rangeKeyCondition);
                QueryResult queryResult = dynamoDB.query(queryrequest);
                lastEvaluatedKey = queryResult.getLastEvaluatedKey();
                List<FamilyMember> memberList = mapper.marshallIntoObjects(FamilyMember.class, queryResult.getItems());
                cloudlist.addAll(memberList);
            }while (lastEvaluatedKey != null);

            // rmiss is true when the first registered member on the server differs from the first
            // registered local member; matching then overwrites pending local edits too.
            boolean flag=false;
            String rUserEmail="";
            for (int i=0;i<userslist.size();i++){
                if(userslist.get(i).isRegister()){
                    rUserEmail=userslist.get(i).getUserEmail();
                    flag=true;
                    break;
                }
            }
            boolean rmiss=false;
            if(flag){
                for (int i=0;i<cloudlist.size();i++){
                    if(cloudlist.get(i).getIsRegister()){
                        if(!rUserEmail.equals(cloudlist.get(i).getMemberEmail())){
                            rmiss=true;
                        }
                        break;
                    }
                }
            }
            // rNum counts registered server members. ownerlist holds members that are not child
            // accounts, with a null child flag counting as not a child.
            int rNum=0;
            for (int i = 0; i < cloudlist.size(); i++) {
                FamilyMember familyMember = cloudlist.get(i);
                if (familyMember.getIsRegister())rNum++;
                if(familyMember.getIsChildAccount()==null||!familyMember.getIsChildAccount()){
                    ownerlist.add(familyMember);
                }
                UserDao daousers = DaoHelper.getUserDao(familyMember);
                // Members with a real expiry, not empty and not one of the two fixed timestamps,
                // go into bigger for the gold check.
                if (daousers.getUserSpareField3() != null && !daousers.getUserSpareField3().equals("")) {
                    if(!(daousers.getUserSpareField3().equals("2000-01-01 00:00:00") || daousers.getUserSpareField3().equals("2001-01-01 00:00:00"))){
                        bigger.add(daousers);
                    }
                }
                boolean m_isRegister = daousers.isRegister();
                // With allow set, each registered member overwrites the result's UserDao, so the
                // last one wins.
                if (m_isRegister&&allow) {
                    taskResult.setUserDao(daousers);
                }
                UserDao laterdao = null;
                for(int j = 0; j < userslist.size(); j++) {
                    String n_user = userslist.get(j).getUserEmail();
                    String c_user = daousers.getUserEmail();

                    if (n_user.equals(c_user)) {
                        laterdao = userslist.get(j);
                        userslist.remove(j);
                        break;
                    }
                }
                if (laterdao != null) {
                    // Marked local members follow the same image rules as live ones, but only when
                    // they have no pending change.
                    if(laterdao.getCircleName()!=null&&laterdao.getCircleName().contains("------UserDelete------")){
                        if(laterdao.getSyncstatus()==0){
                            if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                                String s=daousers.getUserSpareField2();
                                if((!daousers.getUserSpareField2().equals(laterdao.getUserSpareField2())||laterdao.getIconsync()!=1)&&laterdao.getIconupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步icon
                                    if (!MyApplication.allkeys.contains(s)){
                                        MyApplication.allkeys.add(s);
                                        getkeylist.add(s+"icon");
                                    }
                                }
                            }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                                String u=daousers.getUserEmail();
                                if (!MyApplication.allkeys.contains(u)){
                                    MyApplication.allkeys.add(u);
                                    // Without a server key, an inline base64 icon is uploaded,
                                    // first shrunk to a thumbnail when it holds at least 16384
                                    // characters; for example 20000 characters gives 19, which is
                                    // over 15. The email is the dedupe key.
                                    if (daousers.getUserIcon().length()/1024>15){
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getUserIcon());
                                        String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                        daousers.setUserIcon(tempicon);
                                        if (bitmap!=null){
                                            bitmap.recycle();
                                        }
                                    }
                                    TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                                }
                            }
                            if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                                String s=daousers.getUserSpareField1();
                                if((!daousers.getUserSpareField1().equals(laterdao.getUserSpareField1())||laterdao.getBacksync()!=1)&&laterdao.getBackupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步backimg
                                    if (!MyApplication.allkeys.contains(s)){
                                        MyApplication.allkeys.add(s);
                                        getkeylist.add(s+"back");
                                    }
                                }
                            }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                                // Inline circle images use the circle ID as the dedupe key and are
                                // shrunk from 102400 characters upward, that is 100 units of 1024.
                                String u=daousers.getCircleID();
                                if (!MyApplication.allkeys.contains(u)){
                                    MyApplication.allkeys.add(u);
                                    if (daousers.getCircleImg().length()/1024>100){
                                        Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getCircleImg());
                                        String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                        daousers.setCircleImg(tempicon);
                                        if (bitmap!=null){
                                            bitmap.recycle();
                                        }
                                    }
                                    TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                                }
                            }
                            // The server's row, possibly with a shrunk inline image, replaces the
                            // local copy.
                            db.updateuser(daousers,false);
                        }
                    }else if (laterdao.getSyncstatus() == 0 || rmiss) {//如果本地user的同步标志位没有同步，则过滤掉本地的更新数据
                        Log.v("mtest","update user"+ daousers.getUserEmail());
                        if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                            String s=daousers.getUserSpareField2();
                            if((!daousers.getUserSpareField2().equals(laterdao.getUserSpareField2())||laterdao.getIconsync()!=1)&&laterdao.getIconupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步icon
                                if (!MyApplication.allkeys.contains(s)){
                                    MyApplication.allkeys.add(s);
                                    getkeylist.add(s+"icon");
                                }
                            }
                        }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                            String u=daousers.getUserEmail();
                            if (!MyApplication.allkeys.contains(u)){
                                MyApplication.allkeys.add(u);
                                if (daousers.getUserIcon().length()/1024>15){
                                    Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getUserIcon());
                                    String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                    daousers.setUserIcon(tempicon);
                                    if (bitmap!=null){
                                        bitmap.recycle();
                                    }
                                }
                                TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                            }
                        }
                        if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                            String s=daousers.getUserSpareField1();
                            if((!daousers.getUserSpareField1().equals(laterdao.getUserSpareField1())||laterdao.getBacksync()!=1)&&laterdao.getBackupdate()!=1){//后台本地没有上次同步的key,或者key不相同则同步backimg
                                if (!MyApplication.allkeys.contains(s)){
                                    MyApplication.allkeys.add(s);
                                    getkeylist.add(s+"back");
                                }
                            }
                        }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                            String u=daousers.getCircleID();
                            if (!MyApplication.allkeys.contains(u)){
                                MyApplication.allkeys.add(u);
                                if (daousers.getCircleImg().length()/1024>100){
                                    Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getCircleImg());
                                    String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                    daousers.setCircleImg(tempicon);
                                    if (bitmap!=null){
                                        bitmap.recycle();
                                    }
                                }
                                TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                            }
                        }
                        db.updateuser(daousers,false);
                    }

                } else {
                    // New members are inserted with their owner color; image keys are queued for
                    // download, or inline images uploaded, as for matched members.
                    daousers.setColorForCurUser(daousers.getUserownercolor());
                    db.insertuser( daousers,true);
                    if (daousers.getUserSpareField2() != null && !daousers.getUserSpareField2().equals("")) {
                        String s=daousers.getUserSpareField2();
                        if (!MyApplication.allkeys.contains(s)){
                            MyApplication.allkeys.add(s);
                            getkeylist.add(s+"icon");
                        }
                    }else if(daousers.getUserIcon()!=null&&!daousers.getUserIcon().equals("")){
                        String u=daousers.getUserEmail();
                        if (!MyApplication.allkeys.contains(u)){
                            MyApplication.allkeys.add(u);
                            if (daousers.getUserIcon().length()/1024>15){
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getUserIcon());
                                String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, false);
                                daousers.setUserIcon(tempicon);
                                if (bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                            TransferController.uploadactions(context,2,daousers.getUserIcon(),daousers.getUserEmail());
                        }
                    }
                    if (daousers.getUserSpareField1() != null && !daousers.getUserSpareField1().equals("")) {
                        String s=daousers.getUserSpareField1();
                        if (!MyApplication.allkeys.contains(s)){
                            MyApplication.allkeys.add(s);
                            getkeylist.add(s+"back");
                        }
                    }else if(daousers.getCircleImg()!=null&&!daousers.getCircleImg().equals("")){
                        String u=daousers.getCircleID();
                        if (!MyApplication.allkeys.contains(u)){
                            MyApplication.allkeys.add(u);
                            if (daousers.getCircleImg().length()/1024>100){
                                Bitmap bitmap = ImageUtils.decodeBase64Bitmap(daousers.getCircleImg());
                                String tempicon = ImageUtils.encodeBase64Thumbnail(bitmap, true);
                                daousers.setCircleImg(tempicon);
                                if (bitmap!=null){
                                    bitmap.recycle();
                                }
                            }
                            TransferController.uploadactions(context,1,daousers.getCircleImg(),daousers.getUserEmail());
                        }
                    }
                    Log.v("mtest","insert user"+ daousers.getUserEmail()+"   "+daousers.getCircleID());
                }
            }
            // The owner repair with server writes runs only while MyApplication.checkowner is set,
            // and the flag is cleared afterwards.
            if (MyApplication.checkowner){
                if(ownerlist.size()>0){
                    // No registered owner: the one with the lowest order is registered locally and
                    // on the server, and gets the first non-null family name among the owners when
                    // its own is empty.
                    if (rNum==0) {//空的，hold住owner
                        Collections.sort(ownerlist,comparatororder);
                        db.updateuserownerinfo(ownerlist.get(0).getMemberEmail(),0);
                        ownerlist.get(0).setIsRegister(true);
                        taskResult.setUserDao(DaoHelper.getUserDao(ownerlist.get(0)));
                        String pFname="";
                        if(ownerlist.get(0).getMemberFamilyName()==null||ownerlist.get(0).getMemberFamilyName().equals("")){//没设置FName则设置一下
                            for (int i = 0; i < ownerlist.size(); i++) {
                                if(ownerlist.get(i).getMemberFamilyName()!=null){
                                    pFname=ownerlist.get(i).getMemberFamilyName();
                                    break;
                                }
                            }
                            ownerlist.get(0).setMemberFamilyName(pFname);
                        }
                        mapper.save(ownerlist.get(0));
                        rNum=1;
                    }else if(rNum==1){//只有一个owner,hold住owner
                        //do nothing
                    }else {//有多个owner,去掉多余的
                        // Several registered owners: when any owner has a non-null spare field 1,
                        // every registered owner whose spare field 1 is empty is demoted;
                        // otherwise the first registered owner in order is kept and the rest are
                        // demoted.
                        Collections.sort(ownerlist,comparatororder);
                        boolean spareflage=false;
                        for (int i = 0; i < ownerlist.size(); i++) {//判断同步的users表中是否有spare1的值
                            if(ownerlist.get(i).getUserSpareField1()!=null){
                                spareflage=true;
                                break;
                            }
                        }

                        int n=0;
                        // Example: registered owners with orders 0, 2 and 5 and no spare field 1
                        // anywhere keep order 0 and demote 2 and 5, saving each demotion to the
                        // server.
                        for (int i = 0; i < ownerlist.size(); i++) {
                            if(spareflage){
                                String actipass =ownerlist.get(i).getUserSpareField1();
                                if (ownerlist.get(i).getIsRegister()&&(actipass==null||actipass.equals(""))){
                                    ownerlist.get(i).setIsRegister(false);
                                    mapper.save(ownerlist.get(i));
                                }

                            }else {
                                if (ownerlist.get(i).getIsRegister()){
                                    n++;
                                    if (n==1){
                                        continue;
                                    }
                                    ownerlist.get(i).setIsRegister(false);
                                    mapper.save(ownerlist.get(i));
                                }

                            }
                        }
                    }
                }
                MyApplication.checkowner=false;
            }

            // Even with the check flag off, a circle with no registered owner gets the
            // lowest-order owner promoted and saved.
            if ((rNum == 0)&&(ownerlist.size() > 0)) {//空的，hold住owner
                Collections.sort(ownerlist,comparatororder);
                taskResult.setUserDao(DaoHelper.getUserDao(ownerlist.get(0)));
                db.updateuserownerinfo(ownerlist.get(0).getMemberEmail(),0);
                ownerlist.get(0).setIsRegister(true);
                String pFname="";
                if(ownerlist.get(0).getMemberFamilyName()==null||ownerlist.get(0).getMemberFamilyName().equals("")){//没设置FName则设置一下
                    for (int i = 0; i < ownerlist.size(); i++) {
                        if(ownerlist.get(i).getMemberFamilyName()!=null){
                            pFname=ownerlist.get(i).getMemberFamilyName();
                            break;
                        }
                    }
                    ownerlist.get(0).setMemberFamilyName(pFname);
                }
                mapper.save(ownerlist.get(0));
            }

            // Gold comes from pro status or a static check on the registered member; with no
            // registered member, isgold stays 0.
            UserDao myfamily = taskResult.getUserDao();
            boolean getstaticisgold=false;
            if (myfamily != null &&  myfamily.isRegister()){
                getstaticisgold = GoldHelper.getstaticisgold(myfamily,currenttime);
            }
            UserDao buyuser = null;
            int isgold = 0;
            if(myfamily != null &&  myfamily.isRegister()) {
                buyuser = db.getuserbyhaveuserID(myfamily.getUserEmail());
                if(MyApplication.ispro){
                    isgold = 1;
                    MyApplication.isIAB=true;
                }else {
                    if (!getstaticisgold){
                        isgold = 0;
                        MyApplication.isIAB=false;
                    }else {
                        isgold=1;
                        MyApplication.isIAB=true;
                    }
                }
            }
            boolean isExit =false;
            //本地记录的buyuser的gold值
            int isgold2_1 = 0;
            // For a gold circle, the local buyer's gold flag is raised to match; isgold2_1 keeps
            // the old local value for the deletion loop.
            if(isgold==1&&(buyuser!=null)){
                isgold2_1 = buyuser.getIsgold();
                if (isgold2_1!=isgold){
                    db.updateusergoldinfo(buyuser, isgold);
                }
            }

            boolean qIsgold=false;
            MyApplication.havebuyuser=false;
            // Not gold by member: the latest real expiry in the circle decides qIsgold, and that
            // member is stored as "buyuseremail" when the expiry lies after currenttime.
            if (isgold==0) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                if (bigger.size()>0){
                    Collections.sort(bigger, comparator);
                    UserDao daoq = bigger.get(bigger.size() - 1);
                    MyApplication.havebuyuser=true;
                    String starttime=daoq.getUserSpareField3();
                    Date nowdate=new Date();
                    try {
                        long startmillis = (dateFormat.parse(starttime)).getTime();
                        if(startmillis>currenttime){
                            qIsgold=true;
                            MyApplication.isIAB=true;
                            String packagename=context.getPackageName();
                            SharedPreferences preferences=context.getSharedPreferences(packagename+"_preferences",Context.MODE_PRIVATE);
                            preferences.edit().putString("buyuseremail",daoq.getUserEmail()).commit();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // isExit marks that the latest expiry belongs to the user being synced.
                    if (daoq.getUserEmail().equals(userID)){
                        isExit=true;
                    }
                }
                // The local buyer's flag is reconciled only when it differs from the computed
                // value.
                if (buyuser != null) {
                    isgold2_1 = buyuser.getIsgold();
                    if (isgold2_1!=(qIsgold?1:0)){
                        boolean isholdper=false;
                        boolean showre=false;
                        // When the user's own subscription appears lapsed and a purchase token is
                        // stored, the store is asked for the current expiry to tell a pause or
                        // hold from a real expiry.
                        if (!qIsgold&&isExit){
                            //过期时检查订阅是否暂停或处于hold状态
                            if(spHelper.getPurchaseToken()!=null&&!spHelper.getPurchaseToken().equals("")){
                                //如果subid不为空的情况下才需要联网
                                FamilySubscription sub=  new FamilySubscription();
                                sub.setPurchaseToken(spHelper.getPurchaseToken());
                                sub.setSubscriptionId(spHelper.getSubscriptionID());
                                sub.setPlatform("Android");
                                MyRequest mr=new MyRequest();
                                // A result of 1 means the request succeeded and sub now carries
                                // the expiry, resume time and payment state.
                                int relt = mr.getexpiretime(sub);//results = 1代表成功
                                if (relt==1){
                                    Date date=new Date();
                                    try {
                                        long exptime = (dateFormat.parse(sub.getExpirationDate())).getTime();
                                        // An expiry at or before now confirms the lapse; a set
                                        // auto-resume time shows a pause and payment state 0 shows
                                        // a hold. A later expiry restores gold.
                                        if (exptime<=currenttime){
                                            qIsgold=false;
                                            if (sub.getAutoResumeTimeMillis()!=null&&!sub.getAutoResumeTimeMillis().equals("")){
                                                showre=true;
                                            }
                                            if(sub.getPaymentState()==0){
                                                isholdper=true;
                                            }
                                        }else {
                                            qIsgold=true;
                                        }

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Each of the pause and hold prompts clears the stored purchase token,
                            // so the store is not asked again on the next sync.
                            if (showre){
                                MyApplication.showrenewonpause=true;
                                spHelper.setPurchaseToken("");
                            }
                            if(isholdper){
                                MyApplication.showrenewonhold=true;
                                spHelper.setPurchaseToken("");
                            }
                            if (!qIsgold){
                                MyApplication.showrenew=true;
                            }
                        }
                        // The local flag always gets the final value; losing gold also turns off
                        // email notifications for userID.
                        db.updateusergoldinfo(buyuser, qIsgold?1:0);
                        if (!qIsgold){
                            UserDao userdao=db.getuserbyuserID(userID);
                            if (userdao!=null){
                                if (userdao.getEmailnotification()==1){
                                    userdao.setEmailnotification(0);
                                    db.updateusernomoral(userdao);
                                }
                            }
                        }
                    }
                }
                isgold = qIsgold?1:0;

            }

            // Image keys from every member are downloaded in one call after the loop.
            if (getkeylist.size()>0){
                TransferController.downloadicons(context,getkeylist);
            }

            // When joining, local members missing on the server are kept.
            if(isIfJoin){
                return;
            }


            for (int i = 0; i < userslist.size(); i++) {
                // When the circle just lost gold that the local buyer still had, and this leftover
                // is the stored buyer, the stored email is cleared and the buyer's name is kept
                // for the UI.
                if (isgold==0&&isgold2_1==1) {
                    SharedPreferences preferences=context.getSharedPreferences(context.getPackageName()+"_preferences",Context.MODE_PRIVATE);
                    String quitbuyuseremail=preferences.getString("buyuseremail","");
                    if (quitbuyuseremail.equals(userslist.get(i).getUserEmail())){
                        preferences.edit().putString("buyuseremail","").commit();
                        MyApplication.quitbuyusername=userslist.get(i).getUserName();//正常情况下普通用户购买第三方gold的名字
                        MyApplication.showrenew=false;
                    }
                }
                db.deleteuser(userslist.get(i).getUserEmail());
                Log.v("mtest","download  user delete"+ userslist.get(i).getUserID());
            }

        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
            taskResult.setInserttype(1);
        }catch (Exception e){
            taskResult.setInserttype(1);
        }
    }


    /**
     * Simpler reconciliation of the circle's members, with no owner repair, no gold check and no
     * check of pending local image uploads. Every missing image key is queued, inline images are
     * uploaded, and local members absent on the server are deleted. Errors are swallowed, and
     * service errors also wipe credentials.
     */
    public void downloaduserdata(Context context,String circleid, DynamoDBMapper mapper,
                 AmazonDynamoDB ddb) {

        try {
		    AttributeValue attributeValue = new AttributeValue().withS(circleid);
		    Condition condition = new Condition()
		            .withComparisonOperator(ComparisonOperator.EQ)
		            .withAttributeValueList(attributeValue);
			// Fills userslist; each matched member is removed from it, so the final loop deletes
			// only unmatched ones.
			getallcircleuser(circleid);

            ArrayList<String> keys=new ArrayList<>();

            Map<String, AttributeValue> lastEvaluatedKey = null;
            Log.v("mtest","userr   " + circleid+ "   "+ userslist.size());
			do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setExclusiveStartKey(lastEvaluatedKey);
                queryRequest.setTableName("FamilyMember");
                queryRequest.setIndexName("GetFamilyUsers");
                queryRequest.addKeyConditionsEntry("memberFamilyID", condition);
                QueryResult result = ddb.query(queryRequest);
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<FamilyMember> familylist= mapper.marshallIntoObjects(FamilyMember.class, result
                        .getItems());

				for(FamilyMember familyMember:familylist){
                    UserDao userDao=DaoHelper.getUserDao(familyMember);
                    // match against the locally stored users; whatever is left afterwards gets deleted
                    UserDao olduser=null;
                    for(int i=0;i<userslist.size();i++){

                        if(userslist.get(i).getUserEmail().equals(userDao.getUserEmail())){
                            olduser=userslist.get(i);
                            userslist.remove(i);
                            break;

                        }
                    }

                    // An unmatched server member is new locally: it is inserted with its owner
                    // color and its images are handled.
                    if(olduser==null){
                        userDao.setColorForCurUser(userDao.getUserownercolor());
                        db.insertuser(userDao,true);

                        if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                            String circlename = userDao.getUserSpareField2();

                            if(!MyApplication.allkeys.contains(circlename)) {
                                MyApplication.allkeys.add(circlename);
                                keys.add(circlename+"icon");
                            }

                        }else {
                            // The upload branch runs only when the server holds no icon key, and
                            // it sends the inline icon unchanged, with no thumbnail step.
                            if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                String usericonkey = userDao.getUserEmail();

                                if (!MyApplication.allkeys.contains(usericonkey)) {
                                    MyApplication.allkeys.add(usericonkey);
                                    TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                }
                            }

                        }
                        if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                            String circleimgname = userDao.getUserSpareField1();

                            if(!MyApplication.allkeys.contains(circleimgname)) {
                                MyApplication.allkeys.add(circleimgname);
                                keys.add(circleimgname+"back");
                            }
                        }else {
                            if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                String usericonkey = userDao.getCircleID();
                                if (!MyApplication.allkeys.contains(usericonkey)) {
                                    MyApplication.allkeys.add(usericonkey);
                                    TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                }
                            }
                        }
                        Log.v("mtest","insert userwwwwwww"+userDao.getUserEmail());
                    }else {
                        // Marked local members are refreshed only when their status is 0; the
                        // continue skips nothing else, as it is the last step of the loop.
                        if(olduser.getCircleName()!=null && olduser.getCircleName().contains("------UserDelete------")){
                            if(olduser.getSyncstatus()==0){

                                if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                                    if(!userDao.getUserSpareField2().equals(olduser.getUserSpareField2()) || olduser.getIconsync()!=1) {
                                        Log.v("mtest", "    download  fffuck  888 " + olduser.getUserSpareField2() + "   " + userDao.getUserSpareField2() + "   " + olduser.getIconsync());
                                        String circlename = userDao.getUserSpareField2();

                                        if(!MyApplication.allkeys.contains(circlename)) {
                                            MyApplication.allkeys.add(circlename);
                                            keys.add(circlename+"icon");
                                        }
                                    }
                                }else {
                                    if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                        String usericonkey = userDao.getUserEmail();

                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                        }
                                    }

                                }
                                if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                                    if(!userDao.getUserSpareField1().equals(olduser.getUserSpareField1()) || olduser.getBacksync()!=1) {
                                        Log.v("mtest", "    download  fffuck  55 " + olduser.getUserSpareField1() + "   " + userDao.getUserSpareField1() + "   " + olduser.getBacksync());
                                        String circleimgname = userDao.getUserSpareField1();

                                        if(!MyApplication.allkeys.contains(circleimgname)) {
                                            MyApplication.allkeys.add(circleimgname);
                                            keys.add(circleimgname+"back");
                                        }
                                    }
                                }else {
                                    if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                        String usericonkey = userDao.getCircleID();
                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                        }
                                    }
                                }

                                db.updateuser(userDao,false);

                            }
                            continue;
                        }else {
                            // Live local members with pending changes, status not 0, keep their
                            // local version.
                            if(olduser.getSyncstatus()==0){
                                if(userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")){
                                    if(!userDao.getUserSpareField2().equals(olduser.getUserSpareField2()) || olduser.getIconsync()!=1) {
                                        Log.v("mtest", "    download  fffuck  7777 " + olduser.getUserSpareField2() + "   " + userDao.getUserSpareField2() + "   " + olduser.getIconsync());
                                        String circlename = userDao.getUserSpareField2();

                                        if(!MyApplication.allkeys.contains(circlename)) {
                                            MyApplication.allkeys.add(circlename);
                                            keys.add(circlename+"icon");
                                        }
                                    }
                                }else {
                                    if (userDao.getUserIcon() != null && !userDao.getUserIcon().equals("")) {
                                        String usericonkey = userDao.getUserEmail();

                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,2, userDao.getUserIcon(), userDao.getUserEmail());
                                        }
                                    }

                                }

                                if (userDao.getUserSpareField1() != null && !userDao.getUserSpareField1().equals("")) {
                                    if(!userDao.getUserSpareField1().equals(olduser.getUserSpareField1()) || olduser.getBacksync()!=1) {
                                        Log.v("mtest", "    download  fffuck  66 " + olduser.getUserSpareField1() + "   " + userDao.getUserSpareField1() + "   " + olduser.getBacksync());
                                        String circleimgname = userDao.getUserSpareField1();

                                        if(!MyApplication.allkeys.contains(circleimgname)) {
                                            MyApplication.allkeys.add(circleimgname);
                                            keys.add(circleimgname+"back");
                                        }
                                    }
                                }else {
                                    if (userDao.getCircleImg() != null && !userDao.getCircleImg().equals("")) {
                                        String usericonkey = userDao.getCircleID();
                                        if (!MyApplication.allkeys.contains(usericonkey)) {
                                            MyApplication.allkeys.add(usericonkey);
                                            TransferController.uploadactions(context,1, userDao.getCircleImg(), userDao.getUserEmail());
                                        }
                                    }
                                }

                                db.updateuser(userDao,false);
                                Log.v("mtest","update userwwwww"+userDao.getUserEmail());
                            }
                        }



                    }
				}


			}while (lastEvaluatedKey != null);

			// Downloads start after every page has been processed.
			if(keys.size()>0){
			    TransferController.downloadicons(context,keys);
            }

            // Members that never matched a server row are deleted locally.
            for(int i=0;i<userslist.size();i++){
			    db.deleteuser(userslist.get(i).getUserEmail());
            }

        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception ex) {

        }
	
	}

    /**
     * Downloads every device token of the circle and inserts new ones locally with status 0;
     * existing ones are updated when the user or endpoint differs.
     */
    public void downloadtokendata(Context context,String circleid, DynamoDBMapper mapper,
                                  AmazonDynamoDB ddb) {

        try {
            // The snapshot is loaded before paging; matched tokens are removed from it as they are
            // found.
            getallcirlcetoken(circleid);

            AttributeValue attributeValue = new AttributeValue().withS(circleid);
            Condition condition = new Condition()
                    .withComparisonOperator(ComparisonOperator.EQ)
                    .withAttributeValueList(attributeValue);

            Map<String, AttributeValue> lastEvaluatedKey = null;
            boolean hasitems = false;
            do {
                QueryRequest queryRequest = new QueryRequest();
                queryRequest.setTableName("FamilyToken");
                queryRequest.setIndexName("Get-tokenFamilyID-index");
                queryRequest.setExclusiveStartKey(lastEvaluatedKey);
                queryRequest.addKeyConditionsEntry("circleID", condition);
                QueryResult result = ddb.query(queryRequest);
                lastEvaluatedKey = result.getLastEvaluatedKey();
                List<FamilyToken> list = mapper.marshallIntoObjects(FamilyToken.class, result
                        .getItems());
                if(list.size()>0){
                    hasitems = true;
                    for(FamilyToken tokenDao:list){
                        FamilyToken oldtoken=null;
                        for(int i=0;i<tokenslist.size();i++){

                            // Tokens are matched by device token alone, so the same token under
                            // another circle or user is still one local row.
                            if(tokenslist.get(i).getDeviceToken().equals(tokenDao.getDeviceToken())){
                                oldtoken=tokenslist.get(i);
                                tokenslist.remove(i);
                                break;

                            }
                        }

                        if(oldtoken==null){
                            db.inserttoken(tokenDao,0);
                        }else {
                            // The stored row changes only when the owner or the endpoint changed;
                            // an identical token causes no write.
                            if(!oldtoken.getUserID().equals(tokenDao.getUserID()) || !oldtoken.getEndpointArn().equals(tokenDao.getEndpointArn())){
                                db.updatetoken(tokenDao,0);
                            }

                        }


                    }

                }

            }while (lastEvaluatedKey != null);

            // This deletion runs once after every page, against the tokens not matched on any page.
            // When the query returned no items at all this block is skipped, so local tokens are
            // left as they are.
            if(hasitems){
                for(int i=0;i<tokenslist.size();i++){
                    db.deletetoken(tokenslist.get(i));
                }
            }



        } catch (AmazonServiceException ex) {
            clientManager.wipeCredentialsOnAuthError(ex);
        } catch (Exception ex) {

        }

    }

	/**
	 * Each getall helper replaces one snapshot field with a fresh read from the local store, and
	 * must run before the matching merge, because most merges remove entries.
	 */
	private void getallactions(String circleid) {
        actionlist=db.getallactions(circleid);
    }

    /**
     * Logs each local user's email with its icon and background sync flags while loading the
     * snapshot.
     */
    private void getallcircleuser(String circleid) {
        userslist=db.getallusers(circleid);
        for(int i=0;i<userslist.size();i++) {
            Log.v("mtest","download alluser    "+userslist.get(i).getUserEmail() +"    "+userslist.get(i).getIconsync()+"   "+userslist.get(i).getBacksync());
        }
    }

    /**
     * Recipes and trips are read with offset 0 and a null filter.
     */
    private void getallrecipe(String circleid) {
        recipelist=db.getallrecipe(circleid,0,null);
    }

    private void getalltrip(String circleid) {
        triplist=db.getalltrip(circleid,0,null);
    }
    private void getallevent(String circleid) {
        eventList=db.geteventbycircleid(circleid);
    }
    private void getalltask(String circleid) {
        tasklist=db.gettaskbycircleid(circleid);
    }
    private void getallcontact(String circleid) {
        contactlist=db.getallcontacts(circleid);
    }
    private void getallbirthday(String circleid) {
        birthdaylist=db.getallBirthdays(circleid);
    }
    private void getallcomments(String circleid) {
        commentsDaoslist=db.getallcomments(circleid);
    }

    private void getmemocomments(String circleid) {
        memocommentslists=db.getmemocomments(circleid);
    }

    private void getallanniver(String circleid){
        annivDaos=db.getallAnnivers(circleid);
    }

    private void getallnote(String circleid){
        notelist=db.getnotebycircleid(circleid);
    }

    private void getallcirlcetoken(String circleid){
        tokenslist=db.gettokensyncbycircleid(circleid);
    }

    /**
     * Binds this device's push token to the user in the circle. With a stored token, it saves the
     * token on the server and locally when needinsert is set, and does nothing otherwise. Without
     * one, it asks Firebase for a token and, on a background thread, creates the endpoint, stores
     * both and registers them.
     */
    public void createdevicetokenandendpoint(Context context,String userid,String circleid,boolean needinsert){
        try {
            SharedPreferences sp=context.getSharedPreferences(context.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE);
            String devicetoken=sp.getString("newdevicetoken","");
            String endpoint=sp.getString("newendpoint","");

            if(devicetoken!=null && !devicetoken.equals("")){
                if(needinsert){
                    FamilyToken familyToken=new FamilyToken();
                    familyToken.setCircleID(circleid);
                    familyToken.setUserID(userid);
                    familyToken.setDeviceToken(devicetoken);
                    familyToken.setEndpointArn(endpoint);

                    // The server save runs first; local insert or re-binding follows even if that
                    // save failed, because insertdevicetoken swallows its errors.
                    insertdevicetoken(context,familyToken);

                    FamilyToken oldtoken=db.gettoken(devicetoken,circleid,endpoint);
                    if(oldtoken==null){
                        db.inserttoken(familyToken,1);
                    }else {

                        if(!oldtoken.getUserID().equals(userid)){
                            oldtoken.setUserID(userid);
                            db.updatetoken(oldtoken,1);
                        }

                    }
                }
            }else {
                // The callback arrives later, so this method returns before any token is stored.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed Firebase request stops here, and the next call asks again.
                        if (!task.isSuccessful()) {
                            return;
                        }
// Get the token
                        String token = task.getResult();


                        // The endpoint request is a network call, so it runs on a new thread
                        // rather than inside the completion callback.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {


                                String enpoint = null;
                                try {
                                    // Only a non-empty endpoint stores the pair and registers the
                                    // token; an empty one leaves the preferences unchanged, so the
                                    // next call retries.
                                    enpoint = new AwsPushHelper(context,token).getendpoint(PushPlatform.GCM, token);

                                    if(enpoint!= null && !enpoint.equals("")){
                                        SharedPreferences.Editor edit=sp.edit();
                                        edit.putString("newdevicetoken",token);
                                        edit.putString("newendpoint",enpoint);
                                        edit.putBoolean("neednewtoken",false);
                                        edit.commit();

                                        FamilyToken familyToken=new FamilyToken();
                                        familyToken.setCircleID(circleid);
                                        familyToken.setUserID(userid);
                                        familyToken.setDeviceToken(token);
                                        familyToken.setEndpointArn(enpoint);
                                        insertdevicetoken(context,familyToken);
                                        FamilyToken oldtoken=db.gettoken(token,circleid,enpoint);
                                        if(oldtoken==null){
                                            db.inserttoken(familyToken,1);
                                        }else {

                                            if(!oldtoken.getUserID().equals(userid)){
                                                oldtoken.setUserID(userid);
                                                db.updatetoken(oldtoken,1);

                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();



                    }
                });
            }


        }catch (Exception e){
            Log.v("mtest",e.toString()+"error");
            e.printStackTrace();
        }

    }

    /**
     * True only for a non-null context with an active network that reports itself available; a
     * null context or no active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
