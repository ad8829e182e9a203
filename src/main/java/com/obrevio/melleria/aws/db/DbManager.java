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

/**
 * Runs DynamoDB reads and writes on the FamilyMember, FamilyActivitys, FamilyAllData and
 * FamilyToken tables and mirrors some of them into the local CircleDBHelper. Results go back
 * through DbManagerTaskResult.setInserttype, and each method defines its own codes.
 */
public class DbManager{

	private CircleDBHelper db;
	private AmazonClientManager clientManager;
	private SPHelper spHelper;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private ArrayList<ContactsDao> contactlist;
	private ArrayList<EventDao> eventList;
	private ArrayList<BirthdayRecord> birthdaylist;
	private ArrayList<NoteRecord> notelist;
	private ArrayList<RecipeDao> recipelist;
	private ArrayList<TaskDao> tasklist;
	private ArrayList<FamilyComments> commentsDaoslist;
	private ArrayList<FamilyComments> memocommentslists;
	private ArrayList<FamilyToken> tokenslist;
	private ArrayList<UserDao> userslist;
	private ArrayList<EventRecord> annivDaos;
	private ArrayList<TripDao> triplist;
	private ArrayList<ActionDao> actionlist;
	public DbManager(AmazonClientManager clientManager, CircleDBHelper db, SPHelper sp) {
		this.clientManager = clientManager;
		this.db = db;
		this.spHelper =sp;
		// spHelper must be non-null. Times formatted by sdf follow the zone stored there, not the
		// device default.
		sdf.setTimeZone(spHelper.getTimeZone());
		// Building any DbManager makes sure MyApplication.allkeys is non-null. An existing list is
		// kept as it is.
		if(MyApplication.allkeys==null){
			MyApplication.allkeys = new ArrayList<>();
		}
	}
	
	
	//looks the email up in FamilyMember (as typed first, then lower-cased): 0 with the family ID if registered, 3 if not registered, 1 if absent, 2 on error.
	public void queryfamilyID(Context context, DbManagerTaskResult trace, String email){
		try{
			// A mixed-case email is first looked up exactly as typed. A live row found that way
			// decides the result and returns. Otherwise the lower-cased lookup below runs and
			// overwrites the code.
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
				// Only the first returned row is checked. A null family name counts as a live
				// member. A name containing the UserDelete marker counts as absent.
				if (result.size() > 0 && (result.get(0).getMemberFamilyName() == null || !result.get(0).getMemberFamilyName().contains("------UserDelete------"))) {
					if (result.get(0).getIsRegister()) {
						trace.setInserttype(0);
						trace.setToken(result.get(0).getMemberFamilyID());
					} else {
						trace.setInserttype(3);
					}
					return;
				} else {
					// This 1 is provisional. The lower-case query below always sets the final
					// code.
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
	 * Codes are 1 if the email already has a live row, 0 on success and 2 on any failure. Type 0
	 * checks for duplicates first. Any other type skips the check and adds the user at the next
	 * member order with an empty icon.
	 */
	public void queryuser(Context context, UserDao dao, DbManagerTaskResult trace, boolean ismain, boolean isregister, long updatetime, int type){
		try{
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			if(type==0) {
				// When the show email has upper case, it is checked verbatim as well as userEmail.
				// A live row under either one blocks the insert.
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
					// The main user is always written with order 0 and an update date taken from
					// updatetime.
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
						// Order starts at 0, so the first member added to an empty circle gets
						// order 1.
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
							QueryResult queryResult1 = ddb.query(queryRequest1);
							lastEvaluatedKey = queryResult1.getLastEvaluatedKey();
							List<FamilyMember> result2 = mapper.marshallIntoObjects(FamilyMember.class, queryResult1.getItems());
							if (result2 != null) {
								if (result2.size() > 0) {
									for (int i = 0; i < result2.size(); i++) {
										// This keeps the highest order in the circle. For example,
										// orders 0, 2 and 5 give the new member order 6.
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
						trace.setInserttype(0);
					}
				}
			}else{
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
				// Non-type-0 inserts always start with an empty icon.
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
		// These lines sit outside the try, so an exception from clientManager.ddb() reaches the
		// caller.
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
			// This deletes every FamilyMember row keyed by this email, not just the one in
			// circleID.
			for(int i=0; i<result.size(); i++){
				mapper.delete(result.get(i));
			}
			// Local rows for the email are removed only after every remote member delete returned.
			db.deleteallthisemailuser(member);
			Condition rangeKeyCondition1 = new Condition()
					.withComparisonOperator(ComparisonOperator.EQ)
					.withAttributeValueList(new AttributeValue().withS(circleID));
			Map<String, AttributeValue> lastEvaluatedKey = null;
			do {
				QueryRequest queryRequest1 = new QueryRequest();
				queryRequest1.setTableName("FamilyActivitys");
				queryRequest1.addKeyConditionsEntry("activityFamilyID", rangeKeyCondition1);
				// The start key is null for the first page. Each later page resumes from the
				// previous LastEvaluatedKey until none is returned.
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
				// FamilyToken rows are found through the circleID index rather than the table key.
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
	 * Type 1 stores field in spare field 1 and clears the family image. Type 2 stores field in
	 * spare field 2 and clears the icon. Any other type saves the row unchanged. Exceptions are
	 * swallowed.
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
			// The local sync status is reset only after the remote save succeeded.
			db.updateusersyncstatus(key, 0, nowtime);
		} catch (Exception ex) {

		}
	}
	
	
	/**
	 * The codes here are 1 on success and 0 on failure.
	 */
	public void updatefamilyname(Context context, UserDao userDao, DbManagerTaskResult trace, long nowtime){
		try{
			AmazonDynamoDBClient ddb = clientManager.ddb();
			DynamoDBMapper mapper = new DynamoDBMapper(ddb);
			// Set before converting, so the remote row and the local copy carry the same nowtime.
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
	
	public void updateuseritem(Context context, String field, UserDao userDao, Long nowtime) {
		try {
			boolean update=true;
			// A circleName change is skipped when this email has exactly one row and that row
			// carries the UserDelete marker.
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
				if (result.size() == 1 && result.get(0).getMemberFamilyName() != null && !result.get(0).getMemberFamilyName().equals("") && result.get(0).getMemberFamilyName().contains("------UserDelete------")) {
					update = false;
				}
			}
			if(update) {
				AmazonDynamoDBClient ddb = clientManager.ddb();
				UpdateItemRequest updateItemRequest = new UpdateItemRequest();
				updateItemRequest.setTableName("FamilyMember");
				updateItemRequest.addKeyEntry("memberEmail", new AttributeValue().withS(userDao.getUserID()));
				DaoHelper.updatedbitem(updateItemRequest, field, userDao, nowtime);
				updateItemRequest.withReturnValues(ReturnValue.UPDATED_OLD);
				ddb.updateItem(updateItemRequest);
				// The local sync status is reset only after the remote update returned.
				db.updateusersyncstatus(userDao.getUserEmail(), 0, nowtime);
			}
		}catch (AmazonServiceException ase) {
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex){

		}
	}

	//moves the circle ownership from oldOwner to newOwner: 0 on success, 1 if saving the new owner failed, 2 if updating the old owner failed.
	public void changeowner(Context context, DbManagerTaskResult trace, UserDao oldOwner, UserDao newOwner) {
		newOwner.setCircleImg(oldOwner.getCircleImg());
		newOwner.setCircleName(oldOwner.getCircleName());
		newOwner.setUserSpareField1(oldOwner.getUserSpareField1());
		// Spare field 3 rules: an empty or null old value clears the new owner's value. A
		// non-empty old value other than "2000-01-01 00:00:00" sets the new owner to "2001-01-01
		// 00:00:00", but only when the new value is null, empty or "2000-01-01 00:00:00". In every
		// other case the new owner keeps its own value.
		if(oldOwner.getUserSpareField3()==null || oldOwner.getUserSpareField3().equals("")){
			newOwner.setUserSpareField3("");
		}else if((oldOwner.getUserSpareField3().equals("2001-01-01 00:00:00") || !oldOwner.getUserSpareField3().equals("2000-01-01 00:00:00")) &&
				(newOwner.getUserSpareField3()==null||newOwner.getUserSpareField3().equals("2000-01-01 00:00:00")||newOwner.getUserSpareField3().equals(""))){
			newOwner.setUserSpareField3("2001-01-01 00:00:00");
		}
		// The new owner must be registered before its row is built and saved.
		newOwner.setRegister(true);
		AmazonDynamoDBClient ddb = clientManager.ddb();
		DynamoDBMapper mapper = new DynamoDBMapper(ddb);
		boolean isnewsuccess =true;
		//first, save the new owner
		FamilyMember nowfamilyuser = DaoHelper.getTableUser(newOwner);
		try {
			mapper.save(nowfamilyuser);
			db.updateuserowner(newOwner);
			// This change-email record (type 2) is removed again only once the old owner has been
			// saved.
			db.insertchangeeamil(nowfamilyuser.getMemberFamilyID(), oldOwner.getUserEmail(), newOwner.getUserEmail(), 2);
		} catch (AmazonServiceException ase) {
			isnewsuccess =false;
			clientManager.wipeCredentialsOnAuthError(ase);
		} catch (Exception ex) {
			isnewsuccess =false;
		}
		//second, update the old owner
		if(isnewsuccess){
			oldOwner.setCircleImg("");
			oldOwner.setRegister(false);
			oldOwner.setUserSpareField1("");
			nowfamilyuser = DaoHelper.getTableUser(oldOwner);
			try {
				mapper.save(nowfamilyuser);
				db.updateuser(oldOwner, false);
				db.deletechangeemail(oldOwner.getUserEmail(), 2);
				trace.setInserttype(0);
			} catch (AmazonServiceException ase) {
				clientManager.wipeCredentialsOnAuthError(ase);
				trace.setInserttype(2);
			} catch (Exception ex) {
				trace.setInserttype(2);
			}
		}else{
			trace.setInserttype(1);
		}
	}

	/**
	 * Sorts ascending by memberOrder.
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
	 * Sorts by ischildaccount ascending first, then by userOeder ascending within equal
	 * ischildaccount values.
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
	 * Compares spare field 3 as strings. Both values must be non-null.
	 */
	static Comparator<UserDao> comparator = new Comparator<UserDao>() {
		@Override
		public int compare(UserDao familyMember, UserDao t1) {
			return familyMember.getUserSpareField3().compareTo(t1.getUserSpareField3());
		}
	};
	static Comparator<FamilyAllData> comparator1 = new Comparator<FamilyAllData>() {
		@Override
		public int compare(FamilyAllData familyMember, FamilyAllData t1) {
			if(familyMember.getDataType()==0){
				return -1;
			}
			return 1;
		}
	};

}
