/*
 * Sends push notifications about changed events, tasks, shopping items, birthdays, memos,
 * anniversaries and trips, and about comments and purchases, to the devices of circle members. A
 * caller first fills the shared state (alert text, object type and ID, action, notify list,
 * sender) through setmessage, setsnsid, seteverymessage or setbuygoldmessage, then calls a
 * setpublish method; getData reads that state when each payload is built. The publish methods
 * match user IDs to token rows from CircleDBHelper and pass each row to setpublishplatform.
 * Non-HCM tokens are sent one at a time through Amazon SNS, while HCM tokens are joined with
 * spaces and posted once through ApiClient.
 */
package com.obrevio.melleria.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNS;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.MessageAttributeValue;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.obrevio.melleria.helper.LocalServers;
import push.PushPlatform;
import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.EventDao;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripDao;
import com.obrevio.melleria.dao.UserDao;
import com.obrevio.melleria.db.CircleDBHelper;
import com.obrevio.melleria.helper.DateFormateHelper;
import com.obrevio.melleria.helper.SPHelper;
import com.amazonaws.util.StringUtils;
import app.network.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 推送辅助类
 */
public class PushHelper {

    /**
     * Space-separated user IDs to notify, set by setmessage or setsnsid and split on single
     * spaces; a null or empty value means nobody is notified.
     */
    private String notifywho;
    private String username;
    /**
     * Notification text that getData puts in every payload; setmessage, setsnsid, seteverymessage
     * and setbuygoldmessage all overwrite it, so the last setter called wins.
     */
    private String alert;
    private String circleID;
    /**
     * Sender identity: setpublishcomments skips the member whose ID equals it, getData sends it in
     * comment payloads, and setpublisheveny loads this user's tokens. setmessage stores the user's
     * email here.
     */
    private String userID;
    private AmazonSNS sns;
    private CircleDBHelper db;
    /**
     * Object ID carried only by comment payloads (type 2).
     */
    private String memoid;
    /**
     * Read once from SPHelper in the constructor and used only to format event dates in setsnsid.
     */
    private TimeZone timeZone;
    /**
     * When true, setsnsid takes the task's getTpLocalFK value as the object ID instead of
     * getTpLocalPK.
     */
    private boolean issubtask;

    /**
     * Shared Jackson mapper that jsonify uses for every payload and envelope.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Per-platform SNS message attributes; getValidNotificationAttributes filters the entry for
     * the target platform, and a missing or null entry yields no attributes.
     */
    public static final Map<PushPlatform, Map<String, MessageAttributeValue>> attributesMap = new HashMap<PushPlatform, Map<String, MessageAttributeValue>>();
    /**
     * objecttype chooses the ID key getData writes for type 1 payloads, so it must be one of the
     * exact strings assigned in setsnsid or seteverymessage; actiontype records deleted, added or
     * updated.
     */
    private String objecttype;
    private String actiontype;
    private String objectid;

    /**
     * Event start and end times, copied by setsnsid and sent through
     * DateFormateHelper.get15Stringtime only in Event payloads.
     */
    private long startdate;
    private long enddate;
    private SPHelper spHelper;

    static {
        /*
         * Add platform specific attributes (optional). This can be used if the
         * same endpoint needs to be used by multiple devices.
         */
        attributesMap.put(PushPlatform.ADM, null);
        // All four registered platforms map to null, so with this table publish sends no message
        // attributes; HCM has no entry at all, which getValidNotificationAttributes also treats as
        // empty.
        attributesMap.put(PushPlatform.GCM, null);
        attributesMap.put(PushPlatform.APNS, null);
        attributesMap.put(PushPlatform.APNS_SANDBOX, null);
    }

    /**
     * circleID scopes every member and token query, and db must stay usable for as long as the
     * publish methods are called.
     */
    public PushHelper(Context mContext, String circleID, CircleDBHelper db) {
        this.circleID = circleID;
        this.db = db;
        // Obtains credentials from LocalServers for the given identity pool and the US East 1
        // region; the SNS client built below uses them.
        com.amazonaws.auth.AWSCredentialsProvider credentialsProvider = LocalServers.credentials(mContext,
        		"us-east-1:00000000-0000-0000-0000-000000000000", // identity pool ID
                Regions.US_EAST_1);
        
        // The SNS client is passed through LocalServers.point with LocalServers.SNS; every non-HCM
        // publish goes through this client.
        sns = LocalServers.point(new AmazonSNSClient(credentialsProvider), LocalServers.SNS);
        
        spHelper = SPHelper.getInstance(mContext);
        timeZone = spHelper.getTimeZone();
    }

    /**
     * 支付界面购买成功后，推送给所有circle权限内所有用户
     */
    public void setpublishbuyinfos() {
        // Targets every member of the circle with no notify list or settings check, using type 3
        // payloads that carry only alert, sound and token; call setbuygoldmessage first so alert
        // holds the purchase text.
        userDaos = db.getuserbycircleid(circleID);
        // 取出circle中所有人
        tokenDaos = db.gettokenbycircleid(circleID);// 取出circle中所有人的token
        String tokens = "";
        UserDao user;
        String platom;
        // The nested scan pairs each user with every token row whose user ID matches, so a user
        // with several devices yields several tokens.
        for (int i = 0; i < userDaos.size(); i++) {
            user = userDaos.get(i);
            try {
                if (user != null) {
                    for (int j = 0; j < tokenDaos.size(); j++) {
                        if (user.getUserID().equals(tokenDaos.get(j).getUserID())) {
                            // Non-HCM tokens are published immediately inside setpublishplatform;
                            // only HCM device tokens come back to be collected.
                            platom = setpublishplatform(tokenDaos.get(j), 3);
                            if (platom != null && !platom.equals("")) {
                                tokens += platom + " ";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception while matching one user abandons that user's remaining token rows,
                // but the loop goes on with the next user.
                continue;
            }

        }
        if (tokens != null && !tokens.equals("")) {
            // Drops the trailing space, so "t1 t2 " becomes "t1 t2", which getData sends as the
            // devicetoken value of one batched message.
            tokens = tokens.substring(0, tokens.length() - 1);
            try {
                // The "HCM" ARN argument is not used on the HCM path; publish posts the JSON to
                // the HMS relay servlet.
                publish("HCM", PushPlatform.HCM, tokens, 3);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Routes one token row by its endpoint ARN, testing in this order with the first match
     * winning: the literal "HCM" marker, then substrings for Android FCM, iOS production and iOS
     * sandbox; anything else is treated as GCM. Only the HCM branch returns a value, the device
     * token, for the caller to batch. Every other branch publishes through SNS at once, logs or
     * swallows any failure, and returns null.
     */
    public String setpublishplatform(FamilyToken tokenDao, int type) {
        String platfromtoken = null;
        if (tokenDao.getEndpointArn().equals("HCM")) {// 华为
            platfromtoken = tokenDao.getDeviceToken();
        } else if (tokenDao.getEndpointArn().contains("MelleRia_Android_FCM")) {// 安卓
            try {
                PublishResult publishResult = publish(tokenDao.getEndpointArn(), PushPlatform.GCM,
                        tokenDao.getDeviceToken(), type);
                // Logs the SNS message ID on success; any exception is logged by the catch below
                // instead of being propagated.
                Log.v("mtest", "publish4" + publishResult.getMessageId());
            } catch (Exception e) {
                Log.v("mtest", "publish4" + e.toString());
            }
        } else if (tokenDao.getEndpointArn().contains("MelleRiaPro")) {// 苹果生产
            try {
                publish(tokenDao.getEndpointArn(), PushPlatform.APNS, tokenDao.getDeviceToken(), type);
            } catch (Exception e) {
            }
        } else if (tokenDao.getEndpointArn().contains("MelleRiaDev")) {// 苹果开发
            try {
                publish(tokenDao.getEndpointArn(), PushPlatform.APNS_SANDBOX, tokenDao.getDeviceToken(),
                        type);
            } catch (Exception e) {
            }
        } else {// 其他安卓
            try {
                publish(tokenDao.getEndpointArn(), PushPlatform.GCM, tokenDao.getDeviceToken(), type);
            } catch (Exception e) {
            }
        }
        return platfromtoken;
    }

    /**
     * 新评论推送给要通知的成员
     */
    public void setpublishcomments() {
        // Needs setmessage first, which supplies notifywho, alert, memoid and the sender userID
        // that the type 2 payload carries.
        userDaos = db.getuserbycircleid(circleID);// 取出circle中的用户
        tokenDaos = db.gettokenbycircleid(circleID);// 取出circle中所有人的token
        if (notifywho != null && !notifywho.equals("")) {
            String[] notifywholist = notifywho.split(" ");
            UserDao user;
            String tokens = "";
            String platform;
            for (int i = 0; i < notifywholist.length; i++) {
                user = getuser(notifywholist[i]);
                try {
                    if (user != null) {
                        // Only members whose getShownewcomments is 1 are notified; any other value
                        // skips the member entirely.
                        if (user.getShownewcomments() == 1) {
                            for (int j = 0; j < tokenDaos.size(); j++) {
                                // The sender never receives a notification for their own comment.
                                if (!userID.equals(user.getUserID())) {
                                    if (user.getUserID().equals(tokenDaos.get(j).getUserID())) {
                                        platform = setpublishplatform(tokenDaos.get(j), 2);
                                        if (platform != null && !platform.equals("")) {
                                            tokens += platform + " ";
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    continue;
                }
            }
            if (tokens != null && !tokens.equals("")) {
                tokens = tokens.substring(0, tokens.length() - 1);
                try {
                    // All collected HCM tokens go out in one request with a type 2 payload.
                    publish("HCM", PushPlatform.HCM, tokens, 2);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 设置工讯
     * 
     * @param mContext
     * @param userID
     * @param shopping
     * @param isdelete
     * @param isadd
     * @param title
     * @param content
     * @param odbobject_tag
     * @return 推送内容
     */
    public String seteverymessage(Context mContext, String userID, boolean shopping, boolean isdelete, boolean isadd,
            String title, String content, String odbobject_tag) {
        // Prepares a task or shopping-item notification for setpublisheveny. Deletion outranks
        // addition, so isdelete and isadd both true yield "deleted"; neither true yields
        // "updated".
        objectid = odbobject_tag;
        this.userID = userID;
        String type = "";
        String activity = "";
        if (shopping) {
            objecttype = "Shopping item";
            type = mContext.getResources().getString(R.string.itemname3);
        } else {
            objecttype = "Task";
            type = mContext.getResources().getString(R.string.itemname2);
        }
        if (isdelete) {
            actiontype = "deleted";
            activity = mContext.getResources().getString(R.string.itemtype3);
        } else if (isadd) {
            actiontype = "added";
            activity = mContext.getResources().getString(R.string.itemtype1);
        } else {
            actiontype = "updated";
            activity = mContext.getResources().getString(R.string.itemtype2);
        }
        // pushstring receives four arguments in order: type label, action label, title and
        // content.
        alert = String.format(mContext.getResources().getString(R.string.pushstring), type, activity, title, content);

        return alert;
    }

    /**
     * 工讯推送
     *
     */
    public void setpublisheveny() {
        // Targets only the devices of the user stored by seteverymessage, with no notify list or
        // settings filter, and sends type 1 payloads keyed by objecttype.
        tokenDaos = db.gettokenbyuserid(userID);// 取出该用户的token
        String tokens = "";
        String platform;
        for (int i = 0; i < tokenDaos.size(); i++) {
            platform = setpublishplatform(tokenDaos.get(i), 1);
            if (platform != null && !platform.equals("")) {
                tokens += platform + " ";
            }
        }
        if (tokens != null && !tokens.equals("")) {
            tokens = tokens.substring(0, tokens.length() - 1);

            try {
                publish("HCM", PushPlatform.HCM, tokens, 1);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each publish method and setsnsid reload these lists before use; getuser reads userDaos, so
     * its answer depends on the most recent load.
     */
    private ArrayList<UserDao> userDaos;
    private ArrayList<FamilyToken> tokenDaos;

    /**
     * 设置推送内容
     * 
     * @throws IOException
     */
    public void setpublish() throws IOException {
        // Unlike the other publish methods this one does not reload userDaos, so getuser relies on
        // the member list loaded by an earlier call such as setsnsid; that call also fills
        // notifywho, alert, objecttype and objectid for the type 1 payload.
        tokenDaos = db.gettokenbycircleid(circleID);// 取出circle中所有人的token
        for (int i = 0; i < tokenDaos.size(); i++) {
            // Debug log of every token row in the circle.
            Log.v("mtest", tokenDaos.get(i).getUserID() + "    " + tokenDaos.get(i).getDeviceToken());
        }
        if (notifywho != null && !notifywho.equals("")) {
            String[] notifywholist = notifywho.split(" ");// 取出要通知的人
            UserDao user;
            String tokens = "";
            String platform;
            String people = "";
            for (int i = 0; i < notifywholist.length; i++) {
                user = getuser(notifywholist[i]);
                if (user != null) {
                    if (i != (notifywholist.length - 1)) {
                        people += user.getUserName() + ", ";
                    } else {
                        people += user.getUserName();
                    }
                    try {
                        for (int j = 0; j < tokenDaos.size(); j++) {
                            if (user.getUserID().equals(tokenDaos.get(j).getUserID())) {
                                platform = setpublishplatform(tokenDaos.get(j), 1);
                                if (platform != null && !platform.equals("")) {
                                    tokens += platform + " ";
                                }
                            }
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            if (tokens != null && !tokens.equals("")) {
                tokens = tokens.substring(0, tokens.length() - 1);

                try {
                    publish("HCM", PushPlatform.HCM, tokens, 1);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * 执行发送操作
     */
    private PublishResult publish(String endpointArn, PushPlatform platform, String token, int type) {
        // Builds the per-platform body and sends it. HCM bodies are posted to a relay endpoint
        // through ApiClient and null is returned, with endpointArn ignored; other platforms are
        // published to endpointArn through SNS and the SNS result is returned.
        final PublishRequest publishRequest = new PublishRequest();
        final Map<String, MessageAttributeValue> notificationAttributes = getValidNotificationAttributes(
                attributesMap.get(platform));
        if (notificationAttributes != null && !notificationAttributes.isEmpty()) {
            publishRequest.setMessageAttributes(notificationAttributes);
        }
        // With the json message structure, SNS expects a JSON object keyed by platform name whose
        // values are platform-specific payload strings, and messageMap below supplies that shape.
        publishRequest.setMessageStructure("json");
        // If the message attributes are not set in the requisite method,
        // notification is sent with default attributes
        String message;
        Map<String, String> messageMap = new HashMap<String, String>();
        // HCM gets the bare data map, GCM wraps it under "data", and both APNS variants wrap it
        // under "aps".
        if (platform.name().equals("HCM")) {
            message = gethuaweimessage(token, type);
        } else if (platform.name().equals("GCM")) {
            message = getSampleAndroidMessage(token, type);
        } else {
            message = getiosSampleAndroidMessage(token, type);
        }
        // The inner message is already a JSON string, so the envelope nests it as an escaped
        // string, e.g. {"GCM":"{\"data\":{...}}"}.
        messageMap.put(platform.name(), message);
        final String jsonMessage = jsonify(messageMap);

        if (platform.name().equals("HCM")) {

            System.out.println("{Message Body: " + jsonMessage + "}");
            // HCM bodies bypass SNS; the devicetoken field inside may hold several space-separated
            // tokens.
            ApiClient.postJson("https://famcalandroidsecured.beesoft.io/HMSSnsServlet", jsonMessage);
            return null;
        } else {
            publishRequest.setTargetArn(endpointArn);
            System.out.println("{Message Body: " + jsonMessage + "}");
            StringBuilder buff = new StringBuilder();
            buff.append("{Message Attributes: ");
            // Logs each attribute as a quoted key-value pair; the last character is then removed
            // before the closing brace is added.
            for (Map.Entry<String, MessageAttributeValue> entry : notificationAttributes.entrySet()) {
                buff.append("(\"" + entry.getKey() + "\": \"" + entry.getValue().getStringValue() + "\")" + ",");
            }
            buff.deleteCharAt(buff.length() - 1);
            buff.append("}");
            System.out.println(buff.toString());
            // For direct publish to mobile end points, topicArn is not
            // relevant.
            publishRequest.setMessage(jsonMessage);

            // Any SNS error propagates to the caller, where setpublishplatform catches it.
            return sns.publish(publishRequest);
        }
    }

    // 发送的具体message
    public String getSampleAndroidMessage(String tokens, int type) {
        // GCM payload: the getData fields under a "data" key, serialized to a string for the SNS
        // envelope.
        Map<String, Object> messageMap = new HashMap<String, Object>();
        messageMap.put("data", getData(tokens, type));

        return jsonify(messageMap);
    }

    public String gethuaweimessage(String tokens, int type) {
        // The HCM payload is the getData map itself with no wrapper.
        return jsonify(getData(tokens, type));
    }

    public String getiosSampleAndroidMessage(String tokens, int type) {
        // Used for both APNS platforms; the getData fields sit directly inside "aps".
        Map<String, Object> messageMap = new HashMap<String, Object>();
        messageMap.put("aps", getData(tokens, type));

        return jsonify(messageMap);
    }

    public String getSampleAppleMessage(String token) {
        // Builds a fixed APNs body from the current alert, with objectid under taskID, without
        // going through getData's type switch.
        Map<String, Object> messageMap = new HashMap<String, Object>();
        Map<String, String> siginfoMap = new HashMap<String, String>();
        siginfoMap.put("alert", alert);
        siginfoMap.put("sound", "default");
        siginfoMap.put("taskID", objectid);
        messageMap.put("aps", siginfoMap);
        return jsonify(messageMap);
    }

    public static String jsonify(Object message) {
        try {
            // Serializes with the shared mapper; a failure is printed and then rethrown.
            return objectMapper.writeValueAsString(message);
        } catch (Exception e) {
            e.printStackTrace();
            throw (RuntimeException) e;
        }
    }

    public void setmessage(UserDao user, String notifylist, String conent, String memoid) {
        // Sets up a comment notification. alert becomes "<name>: <content>", so user Ann writing
        // "hi" gives "Ann: hi"; notifylist is the space-separated ID list read by
        // setpublishcomments or setpublish.
        this.notifywho = notifylist;
        this.userID = user.getUserEmail();
        this.username = user.getUserName();
        this.alert = username + ": " + conent;
        this.memoid = memoid;
    }

    /**
     * 支付界面购买成功后的消息内容
     * 
     * @param title
     */
    public void setbuygoldmessage(String title) {
        // Only alert changes; setpublishbuyinfos then sends it to the whole circle.
        this.alert = title;
    }

    public void setissubtask(boolean is) {
        // Must be set before setsnsid, which reads it when a task is passed.
        this.issubtask = is;
    }

    public String setsnsid(Context mContext, EventDao eventDao, TaskDao taskDao, BirthdayRecord birthDao, NoteRecord noteDao,
            EventRecord annivDao, TripDao tripDao, String activities, boolean isadd, String userID) {
        // Fills the shared state from the first non-null record, checked in the order event, task,
        // birthday, note, anniversary, trip, and returns the formatted alert. type_object records
        // which branch ran, 1 to 6, and later decides how the title and date are formatted.
        this.userID = userID;
        String type = "";
        String activity = "";
        String title = null;
        boolean allday = false;
        int type_object = 0;
        // Default date for the alert is network time, falling back to the device clock when that
        // returns 0; events and notes override it with their own time, while birthdays and
        // anniversaries keep it.
        long testtonetwork = DateFormateHelper.getnetworktime();
        if (testtonetwork == 0) {
            testtonetwork = System.currentTimeMillis();
        }
        if (eventDao != null) {
            if (eventDao.getRepeatIsAllDay() == 1) {
                allday = true;
            }

            objectid = eventDao.getEventID();
            startdate = eventDao.getRepeatStartTime();
            enddate = eventDao.getRepeatEndTime();
            objecttype = "Event";
            type = mContext.getResources().getString(R.string.itemname1);
            if (eventDao.getHasDeleted() == 1) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            type_object = 1;
            title = eventDao.getTitle();
            this.notifywho = eventDao.getNotifyMembers();
            // Event alerts show the repeat start time instead of the default date.
            testtonetwork = eventDao.getRepeatStartTime();
        } else if (taskDao != null) {
            objectid = taskDao.getTpLocalPK();
            if (issubtask) {
                objectid = taskDao.getTpLocalFK();
            }
            if (taskDao.isFromshopping()) {
                objecttype = "Shopping item";
                type = mContext.getResources().getString(R.string.itemname3);
            } else {
                objecttype = "Task";
                type = mContext.getResources().getString(R.string.itemname2);
            }
            if (taskDao.isDelete()) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            this.notifywho = taskDao.getTpAssignToEmails();
            type_object = 2;
            title = taskDao.getTpTitle();

        } else if (birthDao != null) {
            objectid = birthDao.getBirthdayID();
            objecttype = "Birthday";
            type = mContext.getResources().getString(R.string.itemname5);
            if (birthDao.getIsDelete() == 1) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            this.notifywho = birthDao.getBirthdayNotify();
            type_object = 3;
            title = birthDao.getBirthdayName();
        } else if (noteDao != null) {
            objectid = noteDao.getnLocalPK();
            objecttype = "Memo";
            type = mContext.getResources().getString(R.string.itemname4);
            if (noteDao.getIsDelete() == 1) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            // Memo recipients come from getDataSpareField1, and no title is read because the memo
            // alert shows only the date.
            this.notifywho = noteDao.getDataSpareField1();
            type_object = 4;
            testtonetwork = noteDao.getnDate();

        } else if (annivDao != null) {
            objectid = annivDao.getDataID();
            objecttype = "Anniversary";
            type = mContext.getResources().getString(R.string.itemname6);
            if (annivDao.getIsdelete() == 1) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            this.notifywho = annivDao.getNotify();
            type_object = 5;
            title = annivDao.getTitle();
        } else if (tripDao != null) {
            objectid = tripDao.getFc_dataId();
            objecttype = "Trip";
            type = mContext.getResources().getString(R.string.itemname9);
            if (tripDao.getFc_hasDelete() == 1) {
                actiontype = "deleted";
                activity = mContext.getResources().getString(R.string.itemtype3);
            } else if (isadd) {
                actiontype = "added";
                activity = mContext.getResources().getString(R.string.itemtype1);
            } else {
                actiontype = "updated";
                activity = mContext.getResources().getString(R.string.itemtype2);
            }
            // Trip recipients come from getFc_whoCreate.
            this.notifywho = tripDao.getFc_whoCreate();
            type_object = 6;
            title = tripDao.getFc_title();

        }

        // Reloads members so getuser can turn each notify ID into a display name; setpublish later
        // matches against this same list.
        userDaos = db.getuserbycircleid(circleID);
        String people = "";
        if (notifywho != null && !notifywho.equals("")) {
            String[] notifywholist = notifywho.split(" ");
            UserDao user;
            // Unknown IDs are skipped; names are joined with ", ", and the last index gets no
            // separator.
            for (int i = 0; i < notifywholist.length; i++) {
                user = getuser(notifywholist[i]);
                if (user != null) {
                    if (i != (notifywholist.length - 1)) {
                        people += user.getUserName() + ", ";
                    } else {
                        people += user.getUserName();
                    }
                }
            }
        }
        // Trims a separator left when the last ID matched nobody: for IDs "a b c" with c unknown,
        // "Ann, Bob, " becomes "Ann, Bob".
        if (!people.equals("") && people.length() >= 2
                && people.substring(people.length() - 2, people.length()).equals(", ")) {
            people = people.substring(0, people.length() - 2);
        }
        // Tasks get no date, only the trailing comma. A memo's title is replaced by the date alone.
        // Trips get no trailing comma, matching their own format string.
        if (type_object != 2) {
            // Every branch here casts the context to Activity, so callers must pass an Activity
            // for any record other than a task.
            if (type_object == 1) {
                // Event dates go through setdedate with the all-day flag and the stored timezone,
                // so title "Lunch" becomes "Lunch, <formatted start>,".
                title = title + ", "
                        + DateFormateHelper.setdedate((Activity) mContext, testtonetwork, allday, timeZone) + ",";
            } else if (type_object == 3) {
                title = title + ", " + DateFormateHelper.setdate((Activity) mContext, testtonetwork) + ",";
            } else if (type_object == 4) {
                title = DateFormateHelper.setdate((Activity) mContext, testtonetwork) + ",";
            } else if (type_object == 5) {
                title = title + ", " + DateFormateHelper.setdate((Activity) mContext, testtonetwork) + ",";
            } else if (type_object == 6) {
                title = title + ", " + DateFormateHelper.setdate((Activity) mContext, testtonetwork);
            }
        } else {
            title = title + ",";
        }
        // Trips use pushstringtrip and every other record uses pushstrings; both get the same five
        // arguments: type label, action label, activities, formatted title and people.
        if (type_object == 6) {
            alert = String.format(mContext.getResources().getString(R.string.pushstringtrip), type, activity,
                    activities, title, people);
        } else {
            alert = String.format(mContext.getResources().getString(R.string.pushstrings), type, activity,
                    activities, title, people);
        }

        return alert;
    }

    /**
     * Linear search over the last loaded userDaos; returns null when no ID matches and, with
     * duplicates, the last match, because the loop does not stop early.
     */
    private UserDao getuser(String id) {
        UserDao user = null;
        for (int i = 0; i < userDaos.size(); i++) {
            if (userDaos.get(i).getUserID().equals(id)) {
                user = userDaos.get(i);
            }
        }
        return user;
    }

    /**
     * Builds payload fields by type: 1 adds an ID key chosen by objecttype plus alert and token,
     * with Event also carrying start and end dates; 2 carries the sender userID and memoid; 3
     * carries only alert, sound and token. Any other type yields an empty map.
     */
    private Map<String, Object> getData(String deviceToken, int type) {
        Map<String, Object> messageMap = new HashMap<String, Object>();
        if (type == 1) {// 工讯人设置提醒
            // An objecttype outside the listed strings adds no ID key and no sound, leaving only
            // alert and devicetoken.
            if (objecttype.equals("Event")) {
                messageMap.put("eventID", objectid);
                messageMap.put("sound", "default");
                messageMap.put("startDate", DateFormateHelper.get15Stringtime(startdate));
                messageMap.put("endDate", DateFormateHelper.get15Stringtime(enddate));
            } else if (objecttype.equals("Task")) {
                messageMap.put("taskID", objectid);
                messageMap.put("sound", "default");
            } else if (objecttype.equals("Shopping item")) {
                messageMap.put("taskID", objectid);
                messageMap.put("sound", "default");
            } else if (objecttype.equals("Birthday")) {
                messageMap.put("birthID", objectid);
                messageMap.put("sound", "default");
            } else if (objecttype.equals("Memo")) {
                messageMap.put("sound", "default");
                messageMap.put("memoid", objectid);
            } else if (objecttype.equals("Anniversary")) {
                messageMap.put("anniversaryID", objectid);
                messageMap.put("sound", "default");
            } else if (objecttype.equals("Trip")) {
                messageMap.put("tripID", objectid);
                messageMap.put("sound", "default");
            }

            messageMap.put("alert", alert);
            // devicetoken is the single device token on the SNS paths and the space-joined batch
            // on the HCM path.
            messageMap.put("devicetoken", deviceToken);
        } else if (type == 2) {// 工讯被评论
            messageMap.put("userid", userID);
            messageMap.put("sound", "default");
            messageMap.put("alert", alert);
            messageMap.put("devicetoken", deviceToken);
            messageMap.put("memoid", memoid);
        } else if (type == 3) {// 支付界面购买成功后
            messageMap.put("sound", "default");
            messageMap.put("alert", alert);
            messageMap.put("devicetoken", deviceToken);
        }
        return messageMap;
    }

    /**
     * Returns a new map holding only the entries whose string value is not blank; a null input
     * gives an empty map, which publish treats as no attributes.
     */
    public static Map<String, MessageAttributeValue> getValidNotificationAttributes(
            Map<String, MessageAttributeValue> notificationAttributes) {
        Map<String, MessageAttributeValue> validAttributes = new HashMap<String, MessageAttributeValue>();

        if (notificationAttributes == null) {
            return validAttributes;
        }

        for (Map.Entry<String, MessageAttributeValue> entry : notificationAttributes.entrySet()) {
            // if the notification attribute's value is null or empty, we skip
            // adding it.
            if (StringUtils.isBlank(entry.getValue().getStringValue())) {
                continue;
            }
            validAttributes.put(entry.getKey(), entry.getValue());
        }

        return validAttributes;
    }

}
