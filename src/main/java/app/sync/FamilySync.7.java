package app.sync;

import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.CircleUser;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.CalendarIcsExporter;
import com.obrevio.melleria.helper.UserNameCache;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.data.callback.BillingAwsLogger;
import util.MonthNames;
import com.quatetro.phplogin.login.CHttpManager;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Syncs circle members between the app's local database and DynamoDB.
 */
public final class FamilySync
{
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

    /** Local database. */
    public final FamilyDataStore localDatabase;
    /** App preferences. */
    public final AppPreferences settings;
    /** Provides the DynamoDB client. */
    public final BillingAwsLogger clientProvider;
    public final Context context;

    public ArrayList<CalendarItem> events;
    public ArrayList<FamilyToken> tokens;
    public UserNameCache helper;
    public final void joinCircle(CircleUser user, SyncState result, boolean reg, long date, int joinType)
    {
        try
        {

            AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
            DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
            if(joinType == 0)
            {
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
                    Map<String, AttributeValue> startKey;
                    int currentOrder =0;
                    // find the highest member order in the circle
                    do
                    {
                        QueryRequest queryRequest3 = new QueryRequest();
                        queryRequest3.setTableName("FamilyMember");
                        queryRequest3.setIndexName("GetFamilyUsers");
                        queryRequest3.addKeyConditionsEntry("memberFamilyID", searchContentCondition3);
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
                Map<String, AttributeValue> startKey;
                int currentOrder =0;
                // find the highest member order in the circle
                do
                {
                    QueryRequest queryRequest2 = new QueryRequest();
                    queryRequest2.setTableName("FamilyMember");
                    queryRequest2.setIndexName("GetFamilyUsers");
                    queryRequest2.addKeyConditionsEntry("memberFamilyID", searchContentCondition2);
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
                helper.loadUserNames(user.getCircleID());
            }
        }
        catch (Exception e)
        {

        }
    }
    public final void saveMemberPwd(FamilyMember member, long date)
    {
        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
        DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
        member.setMemberNewPwd(dateFormat.format(date));
        dbMapper.save(member);
        CircleUser user = DataMapper.memberToCircle(member);
        localDatabase.deleteUserData(user.getUserEmail());
        localDatabase.insertUser(user);
    }
    public final void createCalendarSubscriptions(String teamname, String parentemail,CircleUser user, TimeZone eventTimeZone, HashMap prem)
    {
        int pubSwitch = (int)prem.get("my_sw_calendar_val");
        int subLink = (int)prem.get("melleria_sw_calendar_val");
        String nameCalendar = context.getResources().getString(R.string.name_calendar).replace("XXX", "Melleria");
        CalendarIcsExporter cre = new CalendarIcsExporter(context);
        cre.configure("family-id", nameCalendar, eventTimeZone);
        cre.resetCalendarFile();

        ArrayList<File> files = new ArrayList<File>();
        File filsIcs = new File(context.getExternalFilesDir("") + "/MelleRia/SUBFILE/basic.ics");
        if(filsIcs.exists())
        {
            files.add(filsIcs);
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
    public final void mergeRegistration(SyncState result, CircleUser usersql, CircleUser usermongo)
    {
        FamilyDataStore dataBaseHelper = localDatabase;
        usermongo.setCircleImg(usersql.getCircleImg());
        usermongo.setCircleName(usersql.getCircleName());
        usermongo.setUserSpareField1(usersql.getUserSpareField1());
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

        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
        DynamoDBMapper dbMapper = new DynamoDBMapper(ddbClient);
        FamilyMember mem = DataMapper.circleToMember(usermongo);
        boolean subWright = true;
        try
        {
            dbMapper.save(mem);
            usermongo.setSyncmongo(0);
            dataBaseHelper.saveUserFromServer(usermongo);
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

    public final void syncUserPassword(ArrayList<CircleUser> users, long date, String pwdnew, SyncState result)
    {
        AppPreferences settings = this.settings;
        CircleUser user = null;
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

        AmazonDynamoDBClient ddbClient = clientProvider.getDynamoDbClient();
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
                if(users.get(i).isRegister()&&settings.getTeamId()!=null&&!settings.getTeamId().equals(""))
                {
                    CHttpManager.getInstance().melleriaChangePWD(pwdnew, users.get(i).getUserPwd(), settings.getTeamId(),new ChangeEmailCallback(this,users,i,pwdnew));
                }
                FamilyMember mem = DataMapper.circleToMember(users.get(i));
                mem.setMemberUpdateDate(DateTimeUtils.formatTime(date));
                users.get(i).setLastupdatetime(date);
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
            ArrayList<CalendarItem> eves = localDatabase.loadEventsForCircle(cmt, teamname, showbir, showAnn, showTask, showNote);
            CalendarIcsExporter cre =new CalendarIcsExporter(context);
            cre.configure(idShare, famName, eventTimeZone);
            cre.writeIcsFile(eves);
        }
        catch (Exception e){}

    }

}
