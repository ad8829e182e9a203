/*
 * Builds notification text for family items (events, tasks, shopping items, birthdays, memos,
 * anniversaries and trips) and delivers it to the device tokens of family members.
 * buildPushMessage or buildTaskMessage fills shared instance fields such as itemType, itemId,
 * userId, alertText and notifyMembers, and buildPayload later reads them, so one of those methods
 * must run before any send method. Each send method loads tokens from FamilyDataStore and passes
 * each one to sendToToken. That method publishes directly through SNS for ordinary endpoints and
 * hands back the raw device token for HCM endpoints. The HCM tokens are joined with spaces and
 * posted once, through the HCM path of publish, as a form-encoded HTTP request. Exceptions from
 * each token and each publish are caught, so one failing endpoint does not stop the rest.
 */
package push;

import app.ui.StringUtils;
import app.ui.StringUtils2;

import android.app.Activity;
import android.database.Cursor;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.MessageAttributeValue;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.ActivityUtils;
import com.obrevio.melleria.activity.EditTask;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.LocalServers;
import com.google.android.gms.measurement.internal.Snippets;
import app.melleria.store.DataMapper;
import app.melleria.store.FamilyDataStore;
import app.util.MonthNames;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.codehaus.jackson.map.ObjectMapper;

public final class PushSender {
    /**
     * SNS client routed through LocalServers.point; only the non-HCM branch of publish uses it.
     */
    public final AmazonSNSClient snsClient;
    public final FamilyDataStore dataAccess;
    public final String familyId;
    public final TimeZone timeZone;
    /**
     * Shared, static serializer used by toJson for both the inner payload and the outer
     * per-platform message map.
     */
    public static final ObjectMapper mapper = new ObjectMapper();
    /**
     * Must hold one of the seven strings buildPayload compares against, or type-1 payloads carry
     * no item ID and no sound.
     */
    public String itemType;
    public String itemId;
    /**
     * Holds the excluded user from buildTaskMessage or the adder from buildPushMessage;
     * sendUserDigest queries tokens by it and type-2 payloads send it.
     */
    public String userId;
    /**
     * Set only for events, and turned into ISO dates in type-1 event payloads together with
     * endTime.
     */
    public long startTime;
    public long endTime;
    /**
     * Final notification text; both build methods assign it and every payload type sends it as
     * "alert".
     */
    public String alertText;
    /**
     * Space-separated user IDs of the members to notify, as read from the item by
     * buildPushMessage.
     */
    public String notifyMembers;
    public String unusedText;
    public String memoId;
    /**
     * Must be loaded before findMember runs; buildPushMessage and sendFamilyDigest load it, while
     * notifyTaskAssignees relies on an earlier load.
     */
    public ArrayList<UserSettings> members;
    public ArrayList<FamilyToken> tokens;
    /**
     * When true, a task's itemId comes from its local foreign key instead of its local primary
     * key.
     */
    public boolean useForeignKey;

    /**
     * Credentials come from the configured identity pool in US_EAST_1, and the time zone from app
     * preferences is later used to render event dates.
     */
    public PushSender(Activity activity, String familyId, FamilyDataStore store) {
        this.familyId = familyId;
        this.dataAccess = store;
        com.amazonaws.auth.AWSCredentialsProvider provider = LocalServers.credentials(
                activity, MonthNames.getIdentityPoolId(activity), Regions.US_EAST_1);
        this.snsClient = LocalServers.point(new AmazonSNSClient(provider), LocalServers.SNS);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        this.timeZone = prefs.getTimeZone();
    }

    /**
     * Serializes with the shared mapper; a failure is printed and rethrown, so callers get an
     * exception and never a null string.
     */
    public static String toJson(HashMap<String, Object> payload) {
        try {
            return mapper.writeValueAsString(payload);
        } catch (Exception e) {
            e.printStackTrace();
            throw (RuntimeException) e;
        }
    }

    /**
     * Builds one platform payload: type 1 carries an item ID key that depends on itemType, type 2
     * carries userid and memoid, type 3 carries only sound, alert and token, and any other type
     * gives an empty map. For example, itemType "Memo" with type 1 gives sound, memoid, alert and
     * devicetoken. Tasks and shopping items share the "taskID" key.
     */
    public final HashMap<String, Object> buildPayload(int type, String token) {
        HashMap<String, Object> data = new HashMap<>();

        // For type 1, itemType must be non-null because equals is called on it; an unmatched value
        // still gets alert and devicetoken, but no sound and no ID.
        if (type == 1) {
            if (itemType.equals("Event")) {
                data.put("eventID", itemId);
                data.put("sound", "default");
                data.put("startDate", DateTimeUtils.formatIsoDate(startTime));
                data.put("endDate", DateTimeUtils.formatIsoDate(endTime));
            } else if (itemType.equals("Task")) {
                data.put("taskID", itemId);
                data.put("sound", "default");
            } else if (itemType.equals("Shopping item")) {
                data.put("taskID", itemId);
                data.put("sound", "default");
            } else if (itemType.equals("Birthday")) {
                data.put("birthID", itemId);
                data.put("sound", "default");
            } else if (itemType.equals("Memo")) {
                data.put("sound", "default");
                data.put("memoid", itemId);
            } else if (itemType.equals("Anniversary")) {
                data.put("anniversaryID", itemId);
                data.put("sound", "default");
            } else if (itemType.equals("Trip")) {
                data.put("tripID", itemId);
                data.put("sound", "default");
            }
            data.put("alert", alertText);
            data.put("devicetoken", token);
        } else if (type == 2) {
            data.put("userid", userId);
            data.put("sound", "default");
            data.put("alert", alertText);
            data.put("devicetoken", token);
            data.put("memoid", memoId);
        } else if (type == 3) {
            data.put("sound", "default");
            data.put("alert", alertText);
            data.put("devicetoken", token);
        }

        return data;
    }

    /**
     * Linear scan with no early exit, so when IDs repeat the last match wins; returns null when no
     * member matches.
     */
    public final UserSettings findMember(String userId) {
        UserSettings found = null;
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserID().equals(userId)) {
                found = members.get(i);
            }
        }
        return found;
    }

    /**
     * Per-platform SNS message attributes. The static block maps four platforms to null, and HCM
     * has no entry, so every lookup in publish currently finds no attributes.
     */
    public static final HashMap<PushPlatform, Map<String, MessageAttributeValue>> platformAttributes = new HashMap<>();

    /**
     * Wraps the payload in an SNS "json" message keyed by the platform name. HCM messages are
     * posted over HTTP and the method returns null; every other platform is published to the
     * target ARN and gets the SNS result.
     */
    public final PublishResult publish(String target, PushPlatform platform,
                                  String token, int type) {
        String result = null;
        boolean success = false;
        PublishRequest request = new PublishRequest();
        Map<String, MessageAttributeValue> attributes = platformAttributes.get(platform);
        Map<String, MessageAttributeValue> snsAttributes = new HashMap<>();

        // Copies only attributes whose string value is non-empty after trimming; blank or
        // whitespace-only values are dropped.
        if (attributes != null) {
            for (Map.Entry<String, MessageAttributeValue> entry : attributes.entrySet()) {
                String v = entry.getValue().getStringValue();
                boolean empty = v == null || v.length() < 1;
                if (!empty) {
                    String trimmed = v.trim();
                    empty = trimmed == null || trimmed.length() < 1;
                }
                if (!empty) {
                    snsAttributes.put(entry.getKey(), entry.getValue());
                }
            }
        }

        // Attributes are set only when at least one survives, so an empty map is never attached to
        // the request.
        if (!snsAttributes.isEmpty()) {
            request.setMessageAttributes(snsAttributes);
        }

        request.setMessageStructure("json");
        HashMap<String, Object> messages = new HashMap<>();

        // HCM gets the bare payload, GCM wraps it under "data", and every other platform (APNS,
        // APNS_SANDBOX, ADM) wraps it under "aps". Each inner object is serialized to a string
        // before the outer map is serialized, so GCM ends up as {"GCM":"{\"data\":{...}}"}.
        if (platform.name().equals("HCM")) {
            messages.put(platform.name(), toJson(buildPayload(type, token)));
        } else if (platform.name().equals("GCM")) {
            HashMap<String, Object> apns = new HashMap<>();
            apns.put("data", buildPayload(type, token));
            messages.put(platform.name(), toJson(apns));
        } else {
            HashMap<String, Object> apns = new HashMap<>();
            apns.put("aps", buildPayload(type, token));
            messages.put(platform.name(), toJson(apns));
        }

        String messageJson = toJson(messages);

        // On this path, token may be several device tokens joined by spaces, all carried in the
        // one devicetoken field; the target argument is not used.
        if (platform.name().equals("HCM")) {
            System.out.println("{Message Body: " + messageJson + "}");

            InputStream is = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(LocalServers.url("https://notify.example/HMSSnsServlet"));
                urlConnection = (HttpURLConnection) url.openConnection();
                // The read timeout is five minutes and the connect timeout is thirty seconds.
                urlConnection.setReadTimeout(5 * 60 * 1000);
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("accept", "*/*");
                urlConnection.setRequestProperty("connection", "Keep-Alive");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);

                DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                // The body is a single form field, notifydata, whose value is the message JSON,
                // URL-encoded as UTF-8.
                dos.write(("notifydata=" + URLEncoder.encode(messageJson, "UTF-8")).getBytes());
                dos.flush();
                dos.close();

                // A non-200 response throws, the generic catch below swallows it, and success
                // stays false, so the response is not parsed.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    urlConnection.getResponseCode();
                    urlConnection.getResponseCode();
                    throw new RuntimeException(" responseCode is not 200 ... ");
                }

                is = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // success is set only after the whole body has been read without an exception.
                success = true;
                result = sb.toString();
            } catch (MalformedURLException e) {
                e.toString();
                e.printStackTrace();
            } catch (InterruptedIOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.toString();
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.disconnect();
            }
            // The response is expected to be JSON with an integer resultcode and a string
            // requestcode; both are only logged.
            if (success) {
                JSONObject jsonObj = JSON.parseObject(result);
                int resultCode = (Integer) jsonObj.get("resultcode");
                String requestCode = (String) jsonObj.get("requestcode");
                Log.v("mtest", "Message  " + resultCode + "   " + requestCode);
            }
        } else {
            // The non-HCM path sets the endpoint ARN as target and logs the body and the
            // attributes before publishing.
            request.setTargetArn(target);
            System.out.println("{Message Body: " + messageJson + "}");
            StringBuilder attrs = new StringBuilder();
            attrs.append("{Message Attributes: ");
            for (Map.Entry<String, MessageAttributeValue> entry : snsAttributes.entrySet()) {
                attrs.append("(\"" + entry.getKey() + "\": \"" + entry.getValue().getStringValue() + "\"),");
            }
            // Removes the trailing comma after the last attribute; with no attributes it removes
            // the space instead, giving "{Message Attributes:}".
            attrs.deleteCharAt(attrs.length() - 1);
            attrs.append("}");
            System.out.println(attrs.toString());
            request.setMessage(messageJson);
            // SNS exceptions propagate to the caller; sendToToken catches them for each token.
            return snsClient.publish(request);
        }

        // Reached only on the HCM path, whether or not the post succeeded.
        return null;
    }

    static {


        // Null values mean no message attributes are attached for these platforms.
        platformAttributes.put(PushPlatform.ADM, null);
        platformAttributes.put(PushPlatform.GCM, null);

        platformAttributes.put(PushPlatform.APNS, null);
        platformAttributes.put(PushPlatform.APNS_SANDBOX, null);

    }

    /**
     * Task-specific variant of buildPushMessage. It sets itemType, takes itemId from result and
     * userId from excludeUser, and stores the formatted pushstring text in alertText as well as
     * returning it. The format arguments are the item name, the action word, assignTo and addedBy,
     * in that order.
     */
    public final String buildTaskMessage(EditTask task, String excludeUser, boolean shopping, boolean deleted,
                                    boolean fromAdd, String assignTo, String addedBy, String result) {
        itemId = result;
        userId = excludeUser;

        String itemName = "";
        String itemTypeName = "";
        String actionText = "";
        if (shopping) {
            itemType = "Shopping item";
            itemName = task.getResources().getString(R.string.itemname3);
        } else {
            itemType = "Task";
            itemName = task.getResources().getString(R.string.itemname2);
        }
        // Deletion takes precedence over fromAdd, so a deleted item always gets the deleted action
        // text.
        if (deleted) {
            itemTypeName = task.getResources().getString(R.string.itemtype3);
        } else if (fromAdd) {
            itemTypeName = task.getResources().getString(R.string.itemtype1);
        } else {
            itemTypeName = task.getResources().getString(R.string.itemtype2);
        }
        actionText = String.format(task.getResources().getString(R.string.pushstring), itemName, itemTypeName, assignTo, addedBy);
        alertText = actionText;
        return actionText;
    }

    /**
     * For each ID in notifyMembers that resolves to a loaded member, sends a type-1 message to
     * every token of that member. HCM tokens are collected and sent together in one HCM post at
     * the end. members must already be loaded, because findMember scans it and this method does
     * not load it.
     */
    public final void notifyTaskAssignees() throws IOException {
        tokens = dataAccess.getTokensByCircle(familyId);

        for (int i = 0; i < tokens.size(); i++) {
            Log.v("mtest", tokens.get(i).getUserID() + "    " + tokens.get(i).getDeviceToken());
        }
        if (notifyMembers != null && !notifyMembers.equals("")) {
            String delim = " ";
            // Split on a single space; each resulting entry is looked up on its own, and unknown
            // IDs are skipped.
            String[] notified = notifyMembers.split(delim);
            String token = "";
            String emails = "";
            for (int i = 0; i < notified.length; i++) {
                UserSettings user = findMember(notified[i]);
                if (user == null) {
                    continue;
                }
                if (i != notified.length - 1) {
                    emails = StringUtils2.appendUser(user, Snippets.builderOf(emails), ", ");
                } else {
                    emails = StringUtils.appendLast(user, Snippets.builderOf(emails));
                }
                // The try covers every token of one member, so an exception stops the rest of that
                // member's tokens but not other members.
                try {
                    for (int j = 0; j < tokens.size(); j++) {
                        if (user.getUserID().equals(tokens.get(j).getUserID())) {
                            String subToken = sendToToken(tokens.get(j), 1);
                            if (subToken != null && !subToken.equals("")) {
                                // Each collected HCM token is followed by a space so the tokens
                                // can be joined into one field.
                                token += subToken + " ";
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // The HCM post happens only when at least one HCM token was collected.
            if (token != null && !token.equals("")) {
                token = StringUtils.removeTail(token, 1, 0);
                try {
                    publish("HCM", PushPlatform.HCM, token,
                            1);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Sends a type-3 message to every token of every member in the circle, reloading both members
     * and tokens first. HCM tokens are gathered and posted together, as in notifyTaskAssignees.
     */
    public final void sendFamilyDigest() {
        members = dataAccess.getUsersInCircle(familyId);
        UserSettings user;
        String token = "";
        tokens = dataAccess.getTokensByCircle(familyId);

        for (int i = 0; i < members.size(); i++) {
            user = members.get(i);
            if (user == null) {
                continue;
            }

            try {
                for (int j = 0; j < tokens.size(); j++) {
                    if (user.getUserID().equals(tokens.get(j).getUserID())) {
                        String subToken = sendToToken(tokens.get(j), 3);
                        if (subToken != null && !subToken.equals("")) {
                            token += subToken + " ";
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        if (token != null && !token.equals("")) {
            token = ActivityUtils.substringFrom(token, -1, 0);
            try {
                publish("HCM", PushPlatform.HCM, token,
                        3);
            } catch (Exception e) {

            }
        }
    }


    /**
     * Sends a type-1 message to every token stored for userId, querying the token table directly.
     * A null userId becomes the string "null" through String.valueOf, so the query then looks for
     * that literal value.
     */
    public final void sendUserDigest() {
        Cursor tc = dataAccess.database.query("token", null, "userID = ?",
                new String[]{String.valueOf(userId)}, null, null, null);
        tokens = DataMapper.cursorToTokens(tc);

        String token = "";
        String subToken;
        for (int i = 0; i < tokens.size(); i++) {
            subToken = sendToToken(tokens.get(i), 1);
            if (subToken != null && !subToken.equals("")) {
                token = StringUtils2.concatWith(token, subToken, " ");
            }
        }

        // As in the other senders, the gathered HCM tokens go out in a single post.
        if (token != null && !token.equals("")) {
            token = StringUtils.removeTail(token, 1, 0);
            try {
                publish("HCM", PushPlatform.HCM, token,
                        1);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns the device token for endpoints marked "HCM" without sending anything, so the caller
     * can batch it, and returns null for every other endpoint after publishing to it. The platform
     * is chosen by which marker substring the ARN contains, checked in order: the first gives GCM,
     * the second APNS, the third APNS_SANDBOX, and any other ARN falls back to GCM. Publish
     * exceptions are caught here, and only the first branch logs them.
     */
    public final String sendToToken(FamilyToken item, int type) {
        String result = null;
        if (item.getEndpointArn().equals("HCM")) {
            result = item.getDeviceToken();
        } else {
            String endpointArn = item.getEndpointArn();
            if (endpointArn.contains("MelleRia_Android_FCM")) {
                try {
                    PublishResult res = publish(
                            item.getEndpointArn(),
                            PushPlatform.GCM, item.getDeviceToken(), type);
                    // The message ID is logged only on this branch.
                    Log.v("mtest", "publish4" + res.getMessageId());
                } catch (Exception e) {
                    Log.v("mtest", "publish4" + e.toString());
                }
            } else if (endpointArn.contains("MelleRiaPro")) {
                try {
                    publish(
                            item.getEndpointArn(),
                            PushPlatform.APNS, item.getDeviceToken(), type);
                } catch (Exception e) {

                }
            } else if (endpointArn.contains("MelleRiaDev")) {
                try {

                    publish(
                            item.getEndpointArn(),
                            PushPlatform.APNS_SANDBOX, item.getDeviceToken(), type);
                } catch (Exception e) {

                }
            } else {
                try {
                    publish(
                            item.getEndpointArn(),
                            PushPlatform.GCM, item.getDeviceToken(), type);
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Builds the notification text for one item and fills the shared fields used by the send
     * methods. The first non-null argument, in the order event, task, birthday, memo, anniversary,
     * trip, decides the item type code from 1 to 6. If all of them are null, the code stays 0:
     * item fields are left as they were and only the format string is applied. The text comes from
     * pushstringtrip for trips and pushstrings otherwise.
     */
    public final String buildPushMessage(Activity activity, CalendarItem event, TaskDao task,
                                    BirthdayRecord birthday, NoteRecord memo, EventRecord anniversary, TripRecord trip,
                                    String assignTo, boolean isAdd, String addedBy) {
        userId = addedBy;
        String result = null;
        int itemTypeCode = 0;
        int allDay = 0;
        String eventName = null;
        String action = "";
        String itemName = "";
        String addedUser = "";
        // The fallback time is the stored time, or the current time when it is zero; birthdays,
        // anniversaries and trips use it, while events and memos replace it with their own time.
        long time = DateTimeUtils.getStoredTime();
        if (time == 0L) {
            time = System.currentTimeMillis();
        }

        if (event != null) {
            itemTypeCode = 1;
            // Only an exact value of 1 counts as all-day.
            allDay = event.getRepeatIsAllDay() == 1 ? 1 : 0;
            itemId = event.getEventID();
            startTime = event.getRepeatStartTime();
            endTime = event.getRepeatEndTime();
            itemType = "Event";
            itemName = activity.getResources().getString(R.string.itemname1);
            if (event.getHasDeleted() == 1) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            eventName = event.getTitle();
            notifyMembers = event.getNotifyMembers();
            time = event.getRepeatStartTime();
        } else if (task != null) {
            itemTypeCode = 2;
            itemId = task.getTpLocalPK();
            // useForeignKey replaces the primary-key ID that was just assigned.
            if (useForeignKey) {
                itemId = task.getTpLocalFK();
            }
            if (task.isFromshopping()) {
                itemType = "Shopping item";
                itemName = activity.getResources().getString(R.string.itemname3);
            } else {
                itemType = "Task";
                itemName = activity.getResources().getString(R.string.itemname2);
            }
            if (task.isDelete()) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            notifyMembers = task.getTpAssignToEmails();
            eventName = task.getTpTitle();
        } else if (birthday != null) {
            itemTypeCode = 3;
            itemId = birthday.getBirthdayID();
            itemType = "Birthday";
            itemName = activity.getResources().getString(R.string.itemname5);
            if (birthday.getIsDelete() == 1) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            notifyMembers = birthday.getBirthdayNotify();
            eventName = birthday.getBirthdayName();
        } else if (memo != null) {
            // Memos set no title, so for code 4 eventName is later replaced entirely by the
            // formatted date.
            itemTypeCode = 4;
            itemId = memo.getnLocalPK();
            itemType = "Memo";
            itemName = activity.getResources().getString(R.string.itemname4);
            if (memo.getIsDelete() == 1) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            notifyMembers = memo.getDataSpareField1();
            time = memo.getnDate();
        } else if (anniversary != null) {
            itemTypeCode = 5;
            itemId = anniversary.getDataID();
            itemType = "Anniversary";
            itemName = activity.getResources().getString(R.string.itemname6);
            if (anniversary.getIsdelete() == 1) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            notifyMembers = anniversary.getNotify();
            eventName = anniversary.getTitle();
        } else if (trip != null) {
            itemTypeCode = 6;
            itemId = trip.getFc_dataId();
            itemType = "Trip";
            itemName = activity.getResources().getString(R.string.itemname9);
            if (trip.getFc_hasDelete() == 1) {
                action = activity.getResources().getString(R.string.itemtype3);
            } else if (isAdd) {
                action = activity.getResources().getString(R.string.itemtype1);
            } else {
                action = activity.getResources().getString(R.string.itemtype2);
            }
            notifyMembers = trip.getFc_whoCreate();
            eventName = trip.getFc_title();
        }

        // Members are reloaded on every call so that findMember resolves IDs against the current
        // circle.
        members = dataAccess.getUsersInCircle(familyId);
        if (notifyMembers != null && !notifyMembers.equals("")) {
            String delim = " ";
            String[] individuals = notifyMembers.split(delim);

            // Resolved names are joined with ", ". If the last ID does not resolve to a member,
            // the string may end in the separator, which the check below removes.
            for (int i = 0; i < individuals.length; i++) {
                UserSettings user = findMember(individuals[i]);
                if (user == null) {
                    continue;
                }
                if (i != individuals.length - 1) {
                    addedUser = StringUtils2.appendUser(user, Snippets.builderOf(addedUser), ", ");
                } else {
                    addedUser = StringUtils.appendLast(user, Snippets.builderOf(addedUser));
                }
            }
        }
        // The length guard keeps substring in range before the last two characters are compared.
        if (!addedUser.equals("") && addedUser.length() >= 2) {
            if (addedUser.substring(addedUser.length() - 2, addedUser.length()).equals(", ")) {
                addedUser = StringUtils.removeTail(addedUser, 2, 0);
            }
        }
        // Tasks keep their title as the name, ending in the comma the dated names end in.
        if (itemTypeCode == 2) {
            eventName = eventName + ",";
        } else if (itemTypeCode == 1) {
            StringBuilder builder = StringUtils.startBuilder(eventName, ", ");
            // All-day events read day, month and year in UTC, while the clock time is always read
            // in the user's zone; all-day events drop that time anyway.
            Calendar calendar = allDay == 1 ? new GregorianCalendar(TimeZone.getTimeZone("UTC")) : new GregorianCalendar(timeZone);
            calendar.setTimeInMillis(time);
            // Order 0 renders day-month-year, 2 renders year-month-day, and 1 renders
            // month-day-year; any other value leaves dateText null. _month is zero-based, as
            // Calendar returns it.
            int format = DateTimeUtils.getDateOrder(activity);
            int _day = calendar.get(Calendar.DAY_OF_MONTH);
            int _month = calendar.get(Calendar.MONTH);
            int _year = calendar.get(Calendar.YEAR);
            Calendar calendarNotify = new GregorianCalendar(timeZone);
            calendarNotify.setTimeInMillis(time);
            int _hour = calendarNotify.get(Calendar.HOUR_OF_DAY);
            int _minute = calendarNotify.get(Calendar.MINUTE);
            // The time part is prefixed with " ," and is blanked for all-day events.
            String dateTime = " ," + DateTimeUtils.formatTime(_hour, _minute);
            dateTime = allDay == 1 ? "" : dateTime;
            String dateText = null;
            switch (format) {
                case 0:
                    dateText = StringUtils2.startBuilderInt(_day, " ").append(MonthNames.getMonthName(_month, activity)).append(", ").append(_year)
                            .append(dateTime)
                            .toString();
                    break;
                case 2:
                    dateText = StringUtils2.startBuilderInt(_year, ", ").append(MonthNames.getMonthName(_month, activity)).append(" ").append(_day)
                            .append(dateTime)
                            .toString();
                    break;
                case 1:
                    dateText = MonthNames.getMonthName(_month, activity) + " " + _day
                            + ", " + _year + dateTime;
                    break;

            }
            eventName = StringUtils2.appendToString(builder, dateText, ",");
        } else if (itemTypeCode == 3) {
            // Birthdays and anniversaries get the title, ", ", the formatted date-time and a
            // trailing comma.
            eventName = StringUtils.startBuilder(eventName, ", ").append(DateTimeUtils.formatDateTime(activity, time))
                    .append(",").toString();
        } else if (itemTypeCode == 4) {
            // For memos the name is only the formatted date-time and a comma.
            eventName = DateTimeUtils.formatDateTime(activity, time) + ",";
        } else if (itemTypeCode == 5) {
            eventName = StringUtils.startBuilder(eventName, ", ").append(DateTimeUtils.formatDateTime(activity, time))
                    .append(",").toString();
        } else if (itemTypeCode == 6) {
            // Trips get no trailing comma, unlike the other dated names.
            eventName = StringUtils.startBuilder(eventName, ", ").append(DateTimeUtils.formatDateTime(activity, time))
                    .toString();
        }

        String format;
        if (itemTypeCode == 6) {
            format = activity.getResources().getString(R.string.pushstringtrip);
        } else {
            format = activity.getResources().getString(R.string.pushstrings);
        }
        // The arguments are, in order, the item name, the action word, assignTo, the name with its
        // date, and the notified members' names; the same text is stored in alertText and
        // returned.
        result = String.format(format, itemName, action, assignTo, eventName, addedUser);
        alertText = result;
        return result;
    }

}
