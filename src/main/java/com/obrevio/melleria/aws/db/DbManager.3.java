package com.obrevio.melleria.aws.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilySubscription;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.db.DaoHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.obrevio.melleria.httprequest.MyRequest;
import com.obrevio.melleria.s3helper.TransferController;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes local records to DynamoDB tables and reads circle members back. After each successful
 * remote write, the local sync status is updated through CircleDBHelper.
 */
public class DbManager {
	private AmazonClientManager clientManager = null;
	
	private CircleDBHelper db;
	
	private ArrayList<UserDao> userslist;
	
	private SPHelper spHelper;

	/**
	 * In batch mode an empty list does nothing. Items already found on the server are only marked
	 * synced locally. All others get the new update time and are saved. Without batch mode, only
	 * adddatainfo is saved. An AmazonServiceException goes to wipeCredentialsOnAuthError, and
	 * every other exception is dropped.
	 */
	public void insertOtherTable(Context context,FamilyOtherTable adddatainfo,ArrayList<FamilyOtherTable> familyOtherTableArrayList,long time,boolean isbatch){
		try {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
			if (isbatch) {
				if(familyOtherTableArrayList.size()>0){
					// The family ID is taken from the first item only. The rule is that every item
					// in the batch belongs to that family.
					Condition condition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(familyOtherTableArrayList.get(0).getFc_famliyId()));
					List<FamilyOtherTable> resultlist = new ArrayList<FamilyOtherTable>();
					Map<String, AttributeValue> lastEvaluatedKey = null;
					// DynamoDB pages query results, so the query repeats with the previous
					// LastEvaluatedKey until it comes back null.
					do {
						QueryRequest queryRequest = new QueryRequest();
						queryRequest.setTableName("FamilyOtherTable");
						queryRequest.setIndexName("fetchNewData-index");
						queryRequest.addKeyConditionsEntry("fc_famliyId", condition);
						queryRequest.setExclusiveStartKey(lastEvaluatedKey);

						// A string comparison on the index sort key. It keeps every row whose
						// update time sorts after "0".
						Condition compareDate15f = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withS("0"));
						queryRequest.addKeyConditionsEntry("fc_dataUpdateTime", compareDate15f);

						Condition conditiontype = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS("2"));
						// The query filter runs after DynamoDB reads a page. A page can come back
						// empty while still carrying a LastEvaluatedKey, so the loop must not stop
						// on an empty result.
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
								// fc_dataUpdateTime holds seconds as a decimal string, so it is
								// scaled to milliseconds and truncated: "12.345" gives 12345. The
								// server's own timestamp is kept rather than the new time.
								long trippptx = (long) (Double.parseDouble(adddaa.getFc_dataUpdateTime()) * 1000);
								db.updatetripsyncstatus(adddaa.getFc_dataId(),trippptx,0);
							} else {
								adddaa.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(time));
								dyDBMapper.save(adddaa);
								db.updatetripsyncstatus(adddaa.getFc_dataId(),time,0);
							}
						}

					}else {
						for(FamilyOtherTable adddaa:familyOtherTableArrayList){
							adddaa.setFc_dataUpdateTime(DateFormateHelper.get15Stringtime(time));
							dyDBMapper.save(adddaa);
							db.updatetripsyncstatus(adddaa.getFc_dataId(),time,0);
						}
					}




				}
			}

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

	
	public void deleteOtherTable(final FamilyOtherTable deletedatainfo){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {
			dyDBMapper.delete(deletedatainfo);
		}catch (Exception ee){

		}
	}

	public void insertbirthdayandcontact(Context context,FamilyAllData addbracont,long time){
		try {
			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
			DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
			addbracont.setDataUpdateTime(DateFormateHelper.get15Stringtime(time));
			dyDBMapper.save(addbracont);
			// Data type 3 is treated as a birthday, and every other type as a contact.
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
	 * The local row is deleted only after the remote delete returns without throwing. Exceptions
	 * from clientManager.ddb() are not caught here.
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
			// Server values are merged only when exactly one record matches the email. With no
			// match, the local member is saved as it is.
			if (result.size()==1){
				if (result.get(0).getMemberFamilyName()!=null && result.get(0).getMemberFamilyName().contains("------UserDelete------")){
					// For a member carrying the delete marker, a vacation update skips the save
					// entirely. Any other update keeps the server's userSpareField3.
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
			// This is true whenever no exception was thrown, including when the save was skipped.
			issuccess=true;

		} catch (AmazonServiceException ex) {
			clientManager.wipeCredentialsOnAuthError(ex);
		}catch (Exception ee){
			
		}
		return issuccess;
	}

	public void insertdevicetoken(Context context,FamilyToken familyToken){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {

			Log.e("mtest","Inserting token"+familyToken.getDeviceToken()+"   "+familyToken.getUserID());
			dyDBMapper.save(familyToken);
			// The local token status is updated only after the save returns.
			db.updatetokensyncstatus(familyToken);
		} catch (AmazonServiceException ex) {
			Log.e("mtest","Error inserting token");
			clientManager.wipeCredentialsOnAuthError(ex);

		}catch (Exception ee){

		}
	}

	public void insertEvent(Context context,FamilyAllData eventdata,long time){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {

			Log.e("mtest","Inserting event");
			eventdata.setDataUpdateTime(DateFormateHelper.get15Stringtime(time));
			// Neither the save nor the local status update happens when the time formats to
			// "0.000".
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
	 * The db parameter shadows the field, so every local status update in this method goes to the
	 * passed helper.
	 */
	public void insertTaskorNote(Context context,FamilyAllData familyAllData, CircleDBHelper db,long time,boolean ispaid){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);
		try {
			// only saved when the flag is off, or when the special item is not yet on the server
			boolean inserttasknote =ispaid;
			// Only when ispaid is true and the ID equals this fixed value is the server checked.
			// If the item exists, nothing is saved. If it is absent, it is saved below. When
			// ispaid is true and the ID is any other value, nothing is saved and no local status
			// changes.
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
						// This uses the item's existing update time, not the time argument, and
						// only for type 0. Other types get no local status change on this path.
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




	public void updatesubsemail(final String oldemail,final String newemail){
	    new MyRequest().changeemail(oldemail,newemail);

	}

	public void insertpurchaseinfo(FamilySubscription addinfo,UserDao userDao){
		AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();
		DynamoDBMapper dyDBMapper = new DynamoDBMapper(dyAWSCredentials);

		// A subscription with an expiration date or the lifetime flag set to 1 is saved directly.
		// Otherwise getexpiretime must return 1 before anything is written.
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
					// The user row takes addinfo's expiration date as it stands after
					// getexpiretime, with syncstatus set to 1.
					userDao.setUserSpareField3(addinfo.getExpirationDate());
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
					// If the save fails, the local subscription is still updated, but its sync
					// status is left unchanged.
					db.updatesubsinfo(addinfo);
				}
			}
		}




	}

	public void getnewversion(Context context,DbManagerTaskResult dbManagerTaskResult){
		String version=new MyRequest().getversion(context);
		boolean hasnewversion=false;
		if (version!=null&&!version.equals("")){
			// The comparison is skipped when the fetched version equals the one stored as already
			// shown.
			if (!version.equals(spHelper.getHasshowversion())){
				hasnewversion=compareversion(version,getVersion(context));
			}
		}
		dbManagerTaskResult.setHasnewversion(hasnewversion);
		dbManagerTaskResult.setVersion(version);
	}

	/**
	 * Returns true only if s1 is strictly newer than s2. Up to three dot-separated parts are
	 * compared as integers, so "2.10.0" against "2.9.5" gives true. A third part is compared only
	 * when both strings have one, so "3.1" against "3.1.4" gives false. A part that is not an int
	 * throws NumberFormatException.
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
	
	public void finduser(Context context,String email,DbManagerTaskResult dbManagerTaskResult,long updatetime,boolean isfirst){

		// This reads the default preferences file. useurlapi falls back to MyApplication.istest
		// when unset.
		SharedPreferences preferences= context.getSharedPreferences(context.getPackageName()+"_preferences", 0);
		boolean useurlapi=preferences.getBoolean("useurlapi", MyApplication.istest);
		if (useurlapi){
			// With useurlapi set, circle data is downloaded only if signin returns true.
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
	
	public void downloaduser(Context context,String familyid,String emaadd,DbManagerTaskResult dbManagerTaskResult){
		try {

			AmazonDynamoDBClient dyAWSCredentials = clientManager.ddb();


			DynamoDBMapper dyDBMapper2 = new DynamoDBMapper(dyAWSCredentials);

			Map<String, AttributeValue> lastEvaluatedKey2 = null;
			Condition condition2 = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(familyid));
			// Runs before userslist is read below.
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
			// Only the first registered member found on the server is compared. reglogin lets that
			// member's data overwrite local rows that still have pending changes.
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


			for (FamilyMember member2 : familyMemberList2) {

				UserDao userDao = DaoHelper.getUserDao(member2);


				UserDao needupdate = null;

				for (int i = 0; i < userslist.size(); i++) {
					if (userslist.get(i).getUserEmail().equals(userDao.getUserEmail())) {
						needupdate = userslist.get(i);
						// Matched entries are removed, so after the loop userslist holds only
						// local users absent from the server.
						userslist.remove(i);
						break;
					}
				}

				if (needupdate != null) {
					if (needupdate.getCircleName() != null && needupdate.getCircleName().contains("------UserDelete------")) {
						// Rows with the delete marker are overwritten only when they have no
						// pending local change. reglogin does not apply here.
						if (needupdate.getSyncstatus() == 0) {
							if (userDao.getUserSpareField2() != null && !userDao.getUserSpareField2().equals("")) {
								if (!userDao.getUserSpareField2().equals(needupdate.getUserSpareField2()) || needupdate.getIconsync() != 1) {
									if (needupdate.getIconupdate() != 1) {
										String iconpath = userDao.getUserSpareField2();
										// MyApplication.allkeys keeps a key from being queued
										// twice, across calls as well. The "icon" or "back" suffix
										// tells downloadicons which image the key is for.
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
					// New members take their owner color as their current color before insertion.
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
			if (iconpaths.size() > 0) {
				TransferController.downloadicons(context, iconpaths);
			}

			// users left here are no longer in the circle on the server
			for (int i = 0; i < userslist.size(); i++) {
				// No local user is deleted while MyApplication.ischangeingemail is set.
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
			// Any non-service exception is only logged. Local rows handled before it stay changed.
			Log.v("mtest","delete user  type1");
		}
	}



	/**
	 * Uploads run in this fixed order. Nothing here catches exceptions, so one thrown by a step
	 * skips every later step.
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

}
