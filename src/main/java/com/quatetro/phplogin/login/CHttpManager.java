/*
 * A singleton that builds form parameters for account, login, team, link and error-report
 * requests, sends them through HttpRequest, and turns each ResponseCallback result into one of the
 * small callback interfaces declared at the bottom. init must run first: it sets appName and the
 * application context, which many request builders and the preference writes depend on, and it
 * fires a device-based login whose result is ignored. Login-style methods take the parsed
 * LoginBean and hand its user to registOrLoginRealm, which saves the uid and a shared password,
 * then registers (first login) or logs in to Realm through RealmManager. A Realm login that fails
 * with error code 50 registers the account and retries. A static OkHttpClient serves the one
 * blocking call, checkEmailRegistWithSync, while link and account-change requests add a
 * second-based timestamp and an MD5 hex digest over some fields plus that timestamp.
 */
package com.quatetro.phplogin.login;

import app.ui.StringUtils2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrevio.orderverify.IDUtils;
import com.obrevio.orderverify.PreferenceUtil;
import com.quatetro.phplogin.bean.LoginBean;
import com.quatetro.phplogin.bean.LoginUserBean;
import com.quatetro.phplogin.net.CommonRequest;
import com.quatetro.phplogin.net.HttpRequest;
import com.quatetro.phplogin.net.HttpsUtils;
import com.quatetro.phplogin.net.OkHttpException;
import com.quatetro.phplogin.net.RequestParams;
import com.quatetro.phplogin.net.ResponseCallback;
import com.quatetro.phplogin.realm.RealmManager;

import io.realm.mongodb.AppException;
import io.realm.mongodb.ErrorCode;
import io.realm.mongodb.User;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method reads its instance state from the object returned by getInstance, so the
 * appName and context set by init apply to all later calls.
 */
public class CHttpManager {
    /**
     * Public, static and not final, assigned once in the static block at class load;
     * registOrLoginRealm and registOrLoginRealmAuto pass it as the Realm password for every uid.
     * Any reassignment changes the password used by later Realm calls.
     */
    public static String REALM_PASSWORD;
    static {
        REALM_PASSWORD = "REALM_PASSWORD_PLACEHOLDER";
    }

    /**
     * Shared by every instance. In this class only checkEmailRegistWithSync uses it, because the
     * other requests are sent through HttpRequest.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Stays null until init runs, so any method that calls appName.toString() before that throws a
     * NullPointerException.
     */
    private AppName appName;
    /**
     * Holds the application context rather than the Activity passed to init. registOrLoginRealm
     * uses it to reach PreferenceUtil.
     */
    private Context context;
    /**
     * Created on the first getInstance call and then reused, so appName and context survive
     * between calls.
     */
    private static CHttpManager instance;


    static {
        //配置https
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .pingInterval(20, TimeUnit.SECONDS)
                .followRedirects(true)
                .sslSocketFactory(HttpsUtils.initSSLSocketFactory(), HttpsUtils.initTrustManager());

        // Built once at class load with 60-second connect, read and write timeouts, a 20-second
        // ping interval and redirects followed. The SSL socket factory and trust manager both come
        // from HttpsUtils.
        mOkHttpClient = okHttpBuilder.build();
    }

    public static CHttpManager getInstance(){
        // Lazy creation: the first caller constructs the object and later callers get the same
        // one. A new instance has no appName until init is called on it.
        if(instance == null){
            instance = new CHttpManager();
        }
        return instance;
    }

    /**
     * Encodes the text as UTF-8, digests it with MD5 and renders the 16-byte result as hex. Used
     * for the cookie fields of the account-change requests.
     */
    public static String getMD5Str(String text) {
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(text.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //1表示正数
        BigInteger bigInt = new BigInteger(1, digest);
        // The signum of 1 makes the digest an unsigned number, and %032x pads it back to 32
        // lowercase hex digits. Without padding, a digest starting with byte 0x0a would print as
        // "a…" with 31 digits instead of "0a…".
        String md5 = String.format("%032x", bigInt);
        return md5;
    }
    /**
     * Sends the device id, name and model with the app name. A successful response must look like
     * {"uid":{"uid":"..."}}. The inner string goes to onSuccess; a missing outer key reports the
     * raw body, and a parse error reports the exception message.
     */
    private void loginGhost(String deviceID,String deviceName, String model,CHttpCallBack callBack){
        RequestParams params = new RequestParams();
        params.put("device_id",deviceID);
        params.put("deviceName",deviceName);
        params.put("device_model",model);
        params.put("app",appName.toString());
        HttpRequest.loginGhost(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject1 = new JSONObject(responseObj.toString());
                    if(jsonObject1.has("uid")){
                        JSONObject JSON_RECORDS = jsonObject1.getJSONObject("uid");
                        // getString throws JSONException when the inner "uid" key is missing, and
                        // the catch below turns that into onFailure.
                        String uid = JSON_RECORDS.getString("uid");
                        callBack.onSuccess(uid);
                    }else {
                        callBack.onFailure("No column named content: " + responseObj);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }
    /**
     * Unlike getMD5Str, this hashes the bytes from the platform default charset. For ASCII input
     * the two produce the same digest. It returns an empty string if MD5 cannot be obtained, and
     * that empty string is then sent as the sign.
     */
    private static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte aByte : hash) {
            // Masking with 0xff reads the signed byte as 0–255, so byte -1 becomes "ff" instead of
            // a negative value. The loop below pads single digits, so byte 5 becomes "05".
            String hex1 = Integer.toHexString(0xff & aByte);
            while (hex1.length() < 2) {
                hex1 = "0" + hex1;
            }
            hex.append(hex1);
        }
        return hex.toString().toLowerCase();
    }
    /**
     * Posts only the login type and app name. The success object is cast to LoginBean, so
     * HttpRequest must deliver a parsed bean for this endpoint; a null bean reports "Something
     * Wrong".
     */
    public void anonymousLoginWithSuccess(final CHttpRegistOrLoginCallBack callBack) {
        final RequestParams params = new RequestParams();
        params.put("loginType","ANONYMOUS_LOGIN");
        params.put("app",appName.toString());
        HttpRequest.anonymousLoginWithSuccess(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    // onPHPSuccess fires with the Mongo uid before the Realm step starts, so the
                    // caller learns the uid even when Realm registration or login later fails.
                    callBack.onPHPSuccess(loginBean.getUser().getMongoUid());
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }

    /**
     * The three strings go out under the keys oldUid, newUid and newTeamId, whatever their
     * parameter names say. The response reaches the caller unparsed.
     */
    public void anonymousRegist(String email, String pwd, String appVersionName, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("oldUid", email);
        params.put("newUid", pwd);
        params.put("newTeamId", appVersionName);
        params.put("app",appName.toString());
        HttpRequest.anonymousRegist(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * nberror is sent as the "Authorization" field and uid as "token". Unlike the other login
     * paths, a successful bind skips onPHPSuccess and goes straight to the Realm register-or-login
     * step.
     */
    public void bindThirdLogin(LoginType loginType, String nberror, String uid,final CHttpRegistOrLoginCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("app",appName.toString());
        params.put("token",uid);
        params.put("Authorization", nberror);
        HttpRequest.bindThirdLogin(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }

    /**
     * Sends an empty parameter set with no app name and passes the response through unchanged.
     */
    public void changeToRealm(final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        HttpRequest.changeToRealm(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Asynchronous form of the email-existence check. The caller receives the raw response and
     * must interpret it.
     */
    public void checkEmailRegistWith(String email,final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("app",appName.toString());
        HttpRequest.checkEmailRegistWith(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * Blocking variant: execute() runs the request on the calling thread, and the callback fires
     * on that same thread. On the Android main thread the network call throws, and the catch below
     * reports it as "error".
     */
    public void checkEmailRegistWithSync(String email,final CHttpCallBack callBack){
        try {
            RequestParams params = new RequestParams();
            params.put("email", email);
            params.put("app", appName.toString());
            // The URL is HttpRequest.getNeededUrl() with "checkEmailExist.php" appended.
            // try-with-resources closes the Response and its body on every exit path.
            try (Response response = mOkHttpClient.newCall(CommonRequest.createPostRequest(HttpRequest.getNeededUrl() + "checkEmailExist.php", params)).execute()) {
            if (response.isSuccessful()) {
                JSONObject jsonObject = new JSONObject(response.body().string());
                if(jsonObject.has("sign")){
                    // sign values 1, 10, 11 and 2 all count as success and pass the whole
                    // JSONObject, so the caller must read "sign" again to tell them apart. Any
                    // other value, or a missing "sign", reports "error".
                    if(jsonObject.getInt("sign") == 1){
                        callBack.onSuccess(jsonObject);
                    }else if(jsonObject.getInt("sign") == 10){
                        callBack.onSuccess(jsonObject);
                    }else if(jsonObject.getInt("sign") == 11){
                        callBack.onSuccess(jsonObject);
                    }else if(jsonObject.getInt("sign") == 2){
                        callBack.onSuccess(jsonObject);
                    }else{
                        callBack.onFailure("error");
                    }
                }else{
                    callBack.onFailure("error");
                }

                // This log line runs only for HTTP-successful responses and only after the
                // callback has already been invoked.
                Log.v("mtest", "aaaaaaaassss request" + response.toString() + " " + jsonObject.toString());
            } else {
                callBack.onFailure("error");
            }
            }
        }catch (Exception e){
            // Network, I/O and JSON errors are all collapsed into the same "error" message, so the
            // cause is not passed on.
            callBack.onFailure("error");
        }
    }
    /**
     * Sends only the email, with no app name, and passes the response through.
     */
    public void checkUserManager(String email,final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        HttpRequest.checkUserManager(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Maps the server's sign field to an int callback. sign 1 becomes onSuccess(1) and sign 11
     * becomes onSuccess(11); any other sign, a missing sign or unparseable JSON is a failure.
     */
    public void checkWarningUser(String uid, final CHttpCheckWaringUserCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid",uid);
        params.put("app",appName.toString());
        HttpRequest.checkWarningUser(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject1 = new JSONObject(responseObj.toString());
                    if(jsonObject1.has("sign")){
                        if(jsonObject1.getInt("sign") == 1){
                            callBack.onSuccess(1);
                        }else if(jsonObject1.getInt("sign") == 11){
                            callBack.onSuccess(11);
                        }else{
                            callBack.onFailure("Something Wrong");
                        }
                    }else{
                        callBack.onFailure("Something Wrong");
                    }
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Creates a link for a team and uploads the given logo files with it. isPublic is sent as the
     * string "true" or "false". The request is signed with a timestamp and the md5 of the string
     * StringUtils2.concat builds from teamId, the salt literal and that timestamp. The success
     * result is the string at data.address.
     */
    public void createSubLink(String rlmid, String teamId, boolean isPublic , List<File> logos, final CHttpLinkCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("uid",rlmid);
        params.put("familyId",teamId);
        if(isPublic){
            params.put("public","true");
        }else{
            params.put("public","false");
        }
        // Integer division turns milliseconds into whole Unix seconds, for example 1234567 ms
        // becomes "1234". The same value is sent as s_timestamp and used in the signature, so the
        // server can rebuild the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        params.put("s_timestamp",timestamp);
        String rawStr = StringUtils2.concat(teamId,
                "SIGN_SALT_PLACEHOLDER", timestamp);
        // The signature uses the local md5 helper (default charset, empty string on failure)
        // rather than getMD5Str.
        params.put("sign", md5(rawStr));
        HttpRequest.createSubLink(params, logos, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {

                try {
                    JSONObject jsonObject1 = new JSONObject(responseObj.toString());
                    // Both nesting levels are checked. A response without data, or without
                    // data.address, reports the raw body in the failure message.
                    if(jsonObject1.has("data")){
                        JSONObject JSON_RECORDS = jsonObject1.getJSONObject("data");
                        if(JSON_RECORDS.has("address")){
                            String address = JSON_RECORDS.getString("address");
                            callBack.onSuccess(address);
                        }else{
                            callBack.onFailure("No column named content: " + responseObj);
                        }
                    }else {
                        callBack.onFailure("No column named content: " + responseObj);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }
    /**
     * nsdate is sent as token and usroid as uid. The app-name list is copied into an array and
     * serialized by Gson into a JSON array string: ["a","b"] becomes the text ["a","b"], and an
     * empty list becomes [].
     */
    public void deleteAllUserDataWithToken(String nsdate, String usroid, List<String> nbusr, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uid",usroid);
        params.put("token",nsdate);
        String[] arr = new String[nbusr.size()];
        for (int i = 0;i<nbusr.size();i++){
            arr[i] = nbusr.get(i);
        }
        params.put("appNameArr",new Gson().toJson(arr));
        HttpRequest.deleteAllUserDataWithToken(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * nsdate is sent as oldPwd and usroid as newPwd. The cookie is getMD5Str of old value + new
     * value + current seconds, and the same timestamp variable is sent alongside it.
     */
    public void melleriaChangePWD(String nsdate,String usroid,String teamID,final CHttpCallBack callBack) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String cookie = getMD5Str(nsdate + usroid + timestamp);

        RequestParams params = new RequestParams();
        params.put("cookie", cookie);
        params.put("timestamp", timestamp);
        // TextUtils.isEmpty is true for both null and "", so in either case the teamId field is
        // left out entirely.
        if (!TextUtils.isEmpty(teamID)) {
            params.put("teamId", teamID);
        }
        params.put("oldPwd", nsdate);
        params.put("newPwd", usroid);

        HttpRequest.melleriaChangePWD(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }
            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * teamId is optional and omitted when empty. A success must carry data.type as an int, which
     * is passed to onSuccess. Missing levels report "Something Wrong", and a parse error reports
     * the exception message.
     */
    public void melleriaCheckSwitch(String nsdate, final CHttpCheckCallBack callBack) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(nsdate)) {
            params.put("teamId", nsdate);
        }
        HttpRequest.melleriaCheckSwitch(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject1 = new JSONObject(responseObj.toString());
                    if(jsonObject1.has("data")){
                        JSONObject JSON_RECORDS = jsonObject1.getJSONObject("data");
                        if(JSON_RECORDS.has("type")){
                            int type = JSON_RECORDS.getInt("type");
                            callBack.onSuccess(type);
                        }else{
                            callBack.onFailure("Something Wrong");
                        }
                    }else {
                        callBack.onFailure("Something Wrong");
                    }
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sends only the email and passes the response through unparsed.
     */
    public void melleriaCheckUSerInGroup(String email, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        HttpRequest.melleriaCheckUSerInGroup(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * Sends the value as teamId even when it is empty or null, unlike the optional teamId in the
     * neighbouring methods.
     */
    public void melleriaCheckUpdate(String nsdate, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("teamId", nsdate);
        HttpRequest.melleriaCheckUpdate(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Fire-and-forget error report: both outcomes are ignored, so the caller learns nothing. Every
     * entry of extraParams is added after error and from, and a null map throws when iterated.
     */
    public void melleriaCollectError(String error, String from, HashMap<String, String> extraParams) {
        RequestParams params = new RequestParams();
        params.put("error", error);
        params.put("from", from);
        for(Map.Entry<String, String> entry: extraParams.entrySet()){
            params.put(entry.getKey(), entry.getValue());
        }

        HttpRequest.melleriaCollectError(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {

            }

            @Override
            public void onSuccess(Object responseObj) {

            }
        });
    }
    /**
     * Public shortcut that fixes the login type to USERPWD_LOGIN and passes an empty message, so
     * no token field is sent.
     */
    public void melleriaDataTransTempLogin(String key,String ts,final CHttpRegistOrLoginCallBack callBack) {
        melleriaDataTransTempLogin(LoginType.USERPWD_LOGIN,key,ts,"",callBack);
    }
    /**
     * The cookie is getMD5Str of teamID + current seconds. With a null teamID, Java concatenation
     * hashes "null" followed by the timestamp while the teamId field itself is omitted. ts is sent
     * as username.
     */
    public void melleriaDeleteTempUser(String teamID,String ts,final CHttpCallBack callBack) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String cookie = getMD5Str(teamID + timestamp);

        RequestParams params = new RequestParams();
        params.put("cookie", cookie);
        params.put("timestamp", timestamp);
        if (!TextUtils.isEmpty(teamID)) {
            params.put("teamId", teamID);
        }
        params.put("username", ts);

        HttpRequest.melleriaDeleteTempUser(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }
            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * Registration posts the same fields as loginCheck (type, app, platform "android", adm, pwd)
     * to a different endpoint. It then follows the same LoginBean path: onPHPSuccess first, then
     * Realm register-or-login.
     */
    public void melleriaRegist(LoginType loginType, String email, String pwd,final CHttpRegistOrLoginCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("app",appName.toString());
        params.put("platform","android");
        params.put("adm", email);
        params.put("pwd", pwd);
        HttpRequest.melleriaRegist(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    callBack.onPHPSuccess(loginBean.getUser().getMongoUid());
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }
    /**
     * nsdate is the old username, time the new username and usroid the old password. The cookie is
     * getMD5Str of old username + new username + current seconds.
     */
    public void famcalchangeUserName(String nsdate,String usroid,String time,String teamID,final CHttpCallBack callBack) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String cookie = getMD5Str(nsdate + time + timestamp);
        RequestParams params = new RequestParams();
        params.put("cookie", cookie);
        params.put("timestamp", timestamp);

        if (!TextUtils.isEmpty(teamID)) {
            params.put("teamId", teamID);
        }

        params.put("newUsername", time);
        params.put("oldUsername", nsdate);
        params.put("oldPassword", usroid);

        HttpRequest.famcalchangeUserName(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * The success object is cast to String and parsed with Gson. Each element of the "appArr"
     * array is read as a string into the returned list, so an empty array yields an empty list.
     * Failures forward the whole OkHttpException rather than its message.
     */
    public void getAllAppNameWith(String uid, final CHttpAllAppCallBack callBack) {
        RequestParams params =new RequestParams();
        params.put("uid",uid);
        params.put("appName",appName.toString());
        HttpRequest.getAllAppNameWith(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure);
            }

            @Override
            public void onSuccess(Object responseObj) {
                List<String> appNames = new ArrayList<>();
                JsonObject jsonObject = new Gson().fromJson((String) responseObj, JsonObject.class);
                JsonArray asJsonArray = jsonObject.getAsJsonArray("appArr");
                for (int i = 0;i<asJsonArray.size();i++){
                    JsonElement o = asJsonArray.get(i);
                    appNames.add(o.getAsString());
                }
                callBack.onSuccess(appNames);
            }
        });
    }

    /**
     * Sends null instead of a RequestParams object, so HttpRequest receives no parameters for this
     * call.
     */
    public void getInvoiceConfigSuccess(final CHttpCallBack callBack) {
        HttpRequest.getInvoiceConfigSuccess(null, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    public void getUserExtraData(String userId, String userEmail, String userDevice, String userCountry, final CHttpCallBack callBack) {
        RequestParams params =new RequestParams();
        params.put("userId",userId);
        params.put("userEmail",userEmail);
        params.put("userDevice",userDevice);
        params.put("userCountry",userCountry);
        params.put("appName",appName.toString());

        HttpRequest.getUserExtraData(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * isVip is sent as isSub with the value "true" or "false", alongside the current subscription
     * id and app name.
     */
    public void getUserPayExtraData(String userId, boolean isVip, String currentSubId, final CHttpCallBack callBack) {
        RequestParams params =new RequestParams();
        params.put("userId",userId);
        if(isVip) {
            params.put("isSub","true");
        }else {
            params.put("isSub","false");
        }
        params.put("currentSubId",currentSubId);
        params.put("appName",appName.toString());

        HttpRequest.getUserPayExtraData(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Must run before the request methods that read appName, and before registOrLoginRealm, which
     * needs the stored context.
     */
    public void init(AppName appName, Activity context) {
        this.appName = appName;
        // Keeping the application context rather than the Activity avoids holding the Activity
        // after it is destroyed. The device login started next sends IDUtils.getDeviceBrand as the
        // device_model field, and its result is discarded.
        this.context = context.getApplicationContext();
        //app进来
        loginGhost(IDUtils.getUniqueID(context),IDUtils.getDeviceName(context), IDUtils.getDeviceBrand(), new CHttpCallBack() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onSuccess(Object responseObj) {

            }
        });
    }

    /**
     * Username/password login: the same field set as melleriaRegist. A parsed LoginBean triggers
     * onPHPSuccess and then the Realm step; a null bean reports "Something Wrong".
     */
    public void loginCheck(LoginType loginType,String email, String pwd,final CHttpRegistOrLoginCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("app",appName.toString());
        params.put("platform","android");
        params.put("adm", email);
        params.put("pwd", pwd);
        HttpRequest.loginCheck(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    callBack.onPHPSuccess(loginBean.getUser().getMongoUid());
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }

    public void loginInWithThirdLogin(LoginType loginType,String email, String pwd, String message,final CHttpRegistOrLoginCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("app",appName.toString());
        // The token field is sent only for a non-empty message, so an empty or null message omits
        // it.
        if(!TextUtils.isEmpty(message)){
            params.put("token", message);
        }

        params.put("adm", email);
        params.put("pwd", pwd);
        HttpRequest.loginInWithThirdLogin(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    callBack.onPHPSuccess(loginBean.getUser().getMongoUid());
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }

    /**
     * Delegates with USERPWD_LOGIN and an empty message, so this login carries no token field.
     */
    public void loginInWithUserName(String email, String pwd,final CHttpRegistOrLoginCallBack callBack) {
        loginInWithThirdLogin(LoginType.USERPWD_LOGIN,email,pwd,"",callBack);
    }

    /**
     * Logs in to Realm with result as the username and pwd as the password. status reaches the
     * caller as the third argument of onSuccess; it is true on paths that registered the Realm
     * account in this flow.
     */
    public void loginRealm(LoginUserBean userBean, boolean status, String result,String pwd,final CHttpRegistOrLoginCallBack callBack){
        RealmManager.getInstance().loginRealmAsync( appName, result, pwd,new RealmManager.LoginUserCallback() {
            @Override
            public void onSuccess(User user) {
                callBack.onSuccess(userBean, user,status);
            }

            @Override
            public void onFailure(Throwable e) {
                // The failure is treated as an AppException so that its ErrorCode can be read.
                AppException error = (AppException) e;
                ErrorCode errorCode = error.getErrorCode();
                // Only numeric code 50 leads to registration; every other code is reported with
                // the exception's message.
                if(errorCode.intValue() == 50){
                    //登录失败，进行realm 注册
                    RealmManager.getInstance().registerRealmAsync(appName, result,pwd,new RealmManager.RegisterUserCallback() {
                        @Override
                        public void onFailure(String message) {
                            callBack.onFailure(message);
                        }

                        @Override
                        public void onSuccess() {
                            // onRegistSuccess is called before the retry, so the caller hears
                            // about registration before the final onSuccess or onFailure.
                            callBack.onRegistSuccess(userBean);
                            // The retry passes status true, so the caller's onSuccess learns that
                            // the Realm account was created during this login.
                            loginRealm(userBean,true,result,pwd,callBack);
                        }
                    });
                }else {
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }
    /**
     * Same signing, parameters and data.address parsing as createSubLink, but sent through
     * HttpRequest.refreshSubLink for an existing link.
     */
    public void refreshSubLink(String rlmid, String teamId, boolean isPublic , List<File> logos, final CHttpLinkCallback callBack) {
        RequestParams params = new RequestParams();
        params.put("uid",rlmid);
        params.put("familyId",teamId);
        if(isPublic){
            params.put("public","true");
        }else{
            params.put("public","false");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        params.put("s_timestamp",timestamp);
        String rawStr = StringUtils2.concat(teamId,
                "SIGN_SALT_PLACEHOLDER", timestamp);
        params.put("sign", md5(rawStr));
        HttpRequest.refreshSubLink(params, logos, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject jsonObject1 = new JSONObject(responseObj.toString());
                    if(jsonObject1.has("data")){
                        JSONObject JSON_RECORDS = jsonObject1.getJSONObject("data");
                        if(JSON_RECORDS.has("address")){
                            String address = JSON_RECORDS.getString("address");
                            callBack.onSuccess(address);
                        }else{
                            callBack.onFailure("No column named content: " + responseObj);
                        }
                    }else {
                        callBack.onFailure("No column named content: " + responseObj);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFailure(e.getMessage());
                }
            }
        });
    }
    /**
     * A null result does nothing and no callback fires. Otherwise the uid and REALM_PASSWORD are
     * written to preferences before any Realm call, so they are stored even when the Realm step
     * fails.
     */
    public void registOrLoginRealm(boolean isFirstLogin, LoginUserBean result, final CHttpRegistOrLoginCallBack callBack) {
        if(result != null){
            final String uid = result.getMongoUid();
            //保存uid到本地
            PreferenceUtil.getInstance(context).putString(PreferenceUtil.PHP_USER_UID,uid);

            PreferenceUtil.getInstance(context).putString(PreferenceUtil.PHP_USER_PASSWORD,REALM_PASSWORD);

            // A first login registers the Realm user and then logs in with status true. A
            // returning user logs in directly with status false; if that account is missing,
            // loginRealm's code-50 branch registers it.
            if(isFirstLogin){
                //执行realm注册进程
                RealmManager.getInstance().registerRealmAsync(appName, uid,REALM_PASSWORD,new RealmManager.RegisterUserCallback() {
                    @Override
                    public void onFailure(String message) {
                        callBack.onFailure(message);
                    }

                    @Override
                    public void onSuccess() {
                        callBack.onRegistSuccess(result);
                        loginRealm(result,true,uid,REALM_PASSWORD,callBack);
                    }
                });
            }else{
                //登录realm进程
                loginRealm(result,false,uid,REALM_PASSWORD,callBack);
            }
        }
    }

    /**
     * Same register-or-login branching as registOrLoginRealm, but without writing the uid and
     * password to preferences and without needing context.
     */
    public void registOrLoginRealmAuto(boolean isFirstLogin, LoginUserBean result, final CHttpRegistOrLoginCallBack callBack) {
        if(result != null){
            final String uid = result.getMongoUid();

            if(isFirstLogin){
                //执行realm注册进程
                RealmManager.getInstance().registerRealmAsync(appName, uid,REALM_PASSWORD,new RealmManager.RegisterUserCallback() {
                    @Override
                    public void onFailure(String message) {
                        callBack.onFailure(message);
                    }

                    @Override
                    public void onSuccess() {
                        callBack.onRegistSuccess(result);
                        loginRealm(result,true,uid,REALM_PASSWORD,callBack);
                    }
                });
            }else{
                //登录realm进程
                loginRealm(result,false,uid,REALM_PASSWORD,callBack);
            }
        }
    }

    /**
     * Sends the email with the app name and passes the response through unparsed.
     */
    public void sendForgetPwdEmailWith(String email,final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("app",appName.toString());
        HttpRequest.sendForgetPwdEmailWith(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * The Handler is bound to the main looper, so both outcomes are posted to the main thread
     * whatever thread HttpRequest calls back on. Most other methods here invoke the callback on
     * HttpRequest's thread directly.
     */
    public void sendMessageCodeWith(String email, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("app", appName.toString());
        Handler handler = new Handler(Looper.getMainLooper());
        HttpRequest.sendMessageCodeWith(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failure.getEmsg());
                    }
                });
            }

            @Override
            public void onSuccess(Object responseObj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(responseObj);
                    }
                });

            }
        });
    }
    /**
     * The pwd parameter is sent under the key "token".
     */
    public void sendResetEmailWith(String email, String pwd, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("app", appName.toString());
        params.put("token", pwd);
        HttpRequest.sendResetEmailWith(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * Sends an empty parameter set and passes the response through.
     */
    public void showResetBtn(final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        HttpRequest.showResetBtn(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Reports a sync error with the login type and both user ids. No app name is attached, and the
     * response is passed through.
     */
    public void userSyncErrorHandle(String errorCode, String error, String uid, String rlmUid, String errorTime, LoginType loginType,final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("errorCode",errorCode);
        params.put("error",error);
        params.put("uid", uid);
        params.put("rlmUid", rlmUid);
        params.put("errorTime",errorTime);

        HttpRequest.userSyncErrorHandle(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }
    /**
     * The email, app name and code are sent together. As in sendMessageCodeWith, both outcomes are
     * posted to the main thread.
     */
    public void verifyEmailCode(String email,String code, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("app", appName.toString());
        params.put("code", code);
        Handler handler = new Handler(Looper.getMainLooper());
        HttpRequest.verifyEmailCode(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(failure.getEmsg());
                    }
                });
            }
            @Override
            public void onSuccess(Object responseObj) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(responseObj);
                    }
                });

            }
        });
    }
    /**
     * Sends the email with the app name and passes the response through.
     */
    public void verifyOldUserWithEmail(String email, final CHttpCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("email",email);
        params.put("app", appName.toString());
        HttpRequest.verifyOldUserWithEmail(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                callBack.onSuccess(responseObj);
            }
        });
    }

    /**
     * Same field rules as loginInWithThirdLogin, with token omitted for an empty message, but sent
     * to the data-transfer temp-login endpoint. A parsed bean goes through onPHPSuccess and then
     * registOrLoginRealm.
     */
    private void melleriaDataTransTempLogin(LoginType loginType, String email, String pwd, String message, final CHttpRegistOrLoginCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("loginType",loginType.toString());
        params.put("app",appName.toString());
        if(!TextUtils.isEmpty(message)){
            params.put("token", message);
        }

        params.put("adm", email);
        params.put("pwd", pwd);
        HttpRequest.melleriaDataTransTempLogin(params, new ResponseCallback() {
            @Override
            public void onFailure(OkHttpException failure) {
                callBack.onFailure(failure.getEmsg());
            }

            @Override
            public void onSuccess(Object responseObj) {
                LoginBean loginBean = (LoginBean) responseObj;
                if(loginBean != null){
                    callBack.onPHPSuccess(loginBean.getUser().getMongoUid());
                    registOrLoginRealm(loginBean.isFirstLogin(),loginBean.getUser(),callBack);
                }else{
                    callBack.onFailure("Something Wrong");
                }
            }
        });
    }

    /**
     * General callback: the message is the failure text, and the success object is whatever
     * HttpRequest or the JSON parse produced, unconverted.
     */
    public interface CHttpCallBack {
        void onFailure(String message);

        void onSuccess(Object responseObj);

    }

    /**
     * On the full login paths the order is onPHPSuccess, then onRegistSuccess if a Realm account
     * was created, then onSuccess. onFailure can arrive after onPHPSuccess or onRegistSuccess.
     */
    public interface CHttpRegistOrLoginCallBack {
        void onFailure(String message);

        void onPHPSuccess(String s);

        void onRegistSuccess(LoginUserBean result);

        /**
         * updatePHPU carries loginRealm's status flag: true after a Realm registration in the same
         * flow, false for a plain login.
         */
        void onSuccess(LoginUserBean result, User user, boolean updatePHPU);

    }

    public interface CHttpLinkCallback {
        void onFailure(String message);

        /**
         * url receives the data.address string from createSubLink or refreshSubLink.
         */
        void onSuccess(String url);

    }

    public interface CHttpCheckWaringUserCallBack{
        void onFailure(String message);
        /**
         * responseObj is the server's sign value, either 1 or 11.
         */
        void onSuccess(int responseObj);

    }

    public interface CHttpAllAppCallBack{
        /**
         * Receives the raw OkHttpException so the caller can inspect more than the message.
         */
        void onFailure(OkHttpException failure);
        void onSuccess(List<String> responseObj);
    }
    public interface CHttpCheckCallBack{
        void onFailure(String message);
        /**
         * responseObj is the data.type integer from the switch check.
         */
        void onSuccess(int responseObj);
    }
    public interface CHttpLoginCheckCallback{
        void onFailure(String message);
        void onSuccess(LoginBean responseObj);
    }
}
