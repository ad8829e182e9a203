package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.data.callback.BillingAwsLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBQueryExpression;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.dao.ActionRecord;
import com.obrevio.melleria.dao.BirthdayRecord;
import com.obrevio.melleria.dao.CalendarItem;
import com.obrevio.melleria.dao.CommentRecord;
import com.obrevio.melleria.dao.Contact;
import com.obrevio.melleria.dao.EventRecord;
import com.obrevio.melleria.dao.FamilyAllData;
import com.obrevio.melleria.dao.FamilyComments;
import com.obrevio.melleria.dao.FamilyDataBundle;
import com.obrevio.melleria.dao.FamilyMember;
import com.obrevio.melleria.dao.FamilyOtherTable;
import com.obrevio.melleria.dao.FamilyToken;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.Recipe;
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.dao.TripRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.UserNameCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import app.network.ApiClient;
import app.melleria.store.FamilyDataStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class FamilySync {
    public final SharedPreferences preferences;
    public final String circleId;
    public final FamilyDataStore localDatabase;
    public final BillingAwsLogger clientProvider;
    public final AppPreferences settings;
    public final Context context;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public UserNameCache helper;
    public ArrayList<ActionRecord> actionRecords;
    public ArrayList<UserSettings> users;
    public ArrayList<FamilyToken> tokens;
    public ArrayList<CalendarItem> calendarItems;
    public ArrayList<NoteRecord> notes;
    public ArrayList<Recipe> recipes;
    public ArrayList<TripRecord> trips;
    public ArrayList<BirthdayRecord> birthdays;
    public ArrayList<CommentRecord> comments;
    public ArrayList<CommentRecord> otherComments;
    public ArrayList<EventRecord> events;
    public ArrayList<Contact> contacts;
    public ArrayList<TaskDao> tasks;

    public FamilySync(BillingAwsLogger clientProvider, FamilyDataStore localDatabase, AppPreferences settings, Context context) {
        this.clientProvider = clientProvider;
        this.localDatabase = localDatabase;
        this.context = context;
        this.settings = settings;
        // Every string this formatter produces or parses is in the zone from settings, not the
        // device default.
        dateFormat.setTimeZone(settings.getTimeZone());
        // Created here so later code can add keys to the shared list without checking for null
        // first.
        if (MyApplication.allkeys == null) MyApplication.allkeys = new ArrayList<>();
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Read once when the object is built, so a later change to the stored circle ID is not
        // seen here. It is "" when none is stored.
        circleId = preferences.getString("circleID", "");
        FirebaseAnalytics.getInstance(context);
    }

    public static final Comparator memberOrderComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            FamilyMember l1 = (FamilyMember) o1;
            FamilyMember l2 = (FamilyMember) o2;
            // Sorts by memberOrder, lowest first. Equal orders compare as 0, so a stable sort
            // keeps their current order: orders 3, 1, 2 become 1, 2, 3.
            return (l1.getMemberOrder() == l2.getMemberOrder() ? 0 : (l1.getMemberOrder() > l2.getMemberOrder() ? 1
                    : -1));
        }
    };

    public static final Comparator spareField3Comparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            UserSettings l1 = (UserSettings) o1;
            UserSettings l2 = (UserSettings) o2;
            // Plain string order, so "10" sorts before "9". Both values must be non-null.
            return l1.getUserSpareField3().compareTo(l2.getUserSpareField3());
        }
    };

    /**
     * Build map of synced calendar settings from UserSettings; an unregistered user takes
     * the family calendar values from the first registered user in the list
     */
    public static HashMap buildSettingsMap(UserSettings self, ArrayList<UserSettings> users) {
        HashMap<String, Object> map = new HashMap<>();

        String myCalendar = self.getUserSpareField9();
        int myCalendarValue = 0, myPrivateValue = 0, othersValue = 0, melleriaValue = 0;
        String myurl = "", famcalurl = "";

        // Only non-blank text is parsed. A key missing from the JSON leaves its value at 0 or "".
        if (myCalendar != null && !myCalendar.equals("") && myCalendar.trim().length() > 0) {
            JSONObject calendarsync = JSON.parseObject(myCalendar);
            myCalendarValue = calendarsync.getInteger("my_calendar") != null ? calendarsync.getInteger("my_calendar") : 0;
            myPrivateValue = calendarsync.getInteger("my_private") != null ? calendarsync.getInteger("my_private") : 0;
            othersValue = calendarsync.getInteger("other_public") != null ? calendarsync.getInteger("other_public") : 0;
            myurl = calendarsync.getString("my_url") != null ? calendarsync.getString("my_url") : "";
        }

        // The personal values above always come from self. Only the family calendar values may
        // come from another user. If no user in the list is registered, self's own JSON is used.
        if (!self.isRegister()) {
            for (UserSettings ord : users) {
                if (ord.isRegister()) {
                    myCalendar = ord.getUserSpareField9();
                    break;
                }
            }
        }

        // myCalendar now holds either self's JSON or the first registered user's JSON.
        if (myCalendar != null && !myCalendar.equals("") && myCalendar.trim().length() > 0) {
            JSONObject calendarsync = JSON.parseObject(myCalendar);
            melleriaValue = calendarsync.getInteger("melleria_calendar") != null ? calendarsync.getInteger("melleria_calendar") : 0;
            famcalurl = calendarsync.getString("melleria_url") != null ? calendarsync.getString("melleria_url") : "";
        }

        map.put("my_sw_calendar_val", myCalendarValue);
        map.put("my_private_val", myPrivateValue);
        map.put("other_public_val", othersValue);
        map.put("melleria_sw_calendar_val", melleriaValue);
        map.put("my_url", myurl);
        map.put("melleria_url", famcalurl);

        return map;
    }

    // --- Small utility methods ---

    public static void markDone(OperationResult result) {
        // A null result is allowed and ignored.
        if (result != null) result.resultCode = 1;
    }

    public static void fetchStoreVersion(OperationResult result) {
        try {
            String rValue = "";
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.obrevio.melleria&hl=en").timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get();

            // rValue ends up as the text of the last sibling of the last element whose own text
            // contains "App info". It stays "" if no such element is found.
            if (doc != null) {
                Elements elements = doc.getElementsContainingOwnText("App info");
                for (Element e : elements) {
                    if (e.siblingElements() != null) {
                        Elements ele = e.siblingElements();
                        for (Element siblingElement : ele) {
                            rValue = siblingElement.text();
                        }
                    }
                }
            }

            Log.v("mtest", "aaaaaaaaasss" + rValue);
            // These are set only when the fetch succeeds. On any exception the result is left as
            // it was.
            result.visible = true;
            result.email = rValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void changeEmail(String oldEmail, String newEmail) {
        ApiClient.postJson("https://sync-service.example/userservlet", "method=changeemail&oldemail=" + oldEmail + "&newemail=" + newEmail);
    }

    public static void batchSaveAll(DynamoDBMapper mapper, FamilyDataBundle bundle) {
        ArrayList<FamilyAllData> allDataList = bundle.allData;
        ArrayList<FamilyComments> commentsList = bundle.comments;
        ArrayList<FamilyOtherTable> otherTablesList = bundle.otherTables;

        try {
            // The lists are saved in this order. An exception stops the remaining saves and is not
            // reported. Null or empty lists are skipped.
            if (allDataList != null && allDataList.size() > 0) {
                mapper.batchSave(allDataList);
            }
            if (commentsList != null && commentsList.size() > 0) {
                mapper.batchSave(commentsList);
            }
            if (otherTablesList != null && otherTablesList.size() > 0) {
                mapper.batchSave(otherTablesList);
            }
        } catch (Exception e) {
            // save failures are ignored
        }

    }

    public static void saveShowEmail(Context context, UserSettings leadUser) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String emails = preferences.getString("calendarshowemail", "").trim();
        // This is a substring test on the whole stored string. Entries are separated by spaces,
        // and the value is trimmed on each read. For example, "" becomes " a@x" when saved and
        // "a@x" the next time it is read.
        if (!emails.contains(leadUser.getUserEmail())) {
            editor.putString("calendarshowemail", emails + " " + leadUser.getUserEmail());
            editor.commit();
        }
    }

    /**
     * Returns 2 if the circle's update record exists, 1 if not, 0 if the query failed.
     */
    public int queryUpdateFlag(String circleId) {
        // Each call creates a new mapper from the provider's current client.
        AmazonDynamoDBClient client = clientProvider.getDynamoDbClient();
        DynamoDBMapper mapper = new DynamoDBMapper(client);
        int result = 0;
        try {

            FamilyAllData famalld = new FamilyAllData();
            // The update record has the hash key circleId plus "_update", so "abc" becomes
            // "abc_update".
            famalld.setDataID(circleId + "_update");
            famalld.setDataFamilyID(circleId);
            DynamoDBQueryExpression<FamilyAllData> queryExpression = new DynamoDBQueryExpression<FamilyAllData>()
                    .withHashKeyValues(famalld).withConsistentRead(false);

            List<FamilyAllData> results = mapper.query(FamilyAllData.class, queryExpression);
            if (results.size() > 0) {
                result = 2;
            } else {
                result = 1;
            }

        } catch (AmazonServiceException ex) {
            // Auth errors clear the stored credentials. Any failure leaves the result at 0.
            BillingAwsLogger.wipeCredentialsOnAuthError(ex);
        } catch (Exception e) {

        }

        return result;
    }

}
