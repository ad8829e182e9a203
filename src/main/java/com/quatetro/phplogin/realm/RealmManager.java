/*
 * Wraps a MongoDB Realm App for the login flow. It picks the app ID for an AppName, logs users in
 * with email/password or anonymously, registers them and opens synced Realms. It also calls the
 * server functions that upload and download images and converts between image files and Base64.
 * Most state is static and shared: the App, the SyncConfiguration and the Realm handles are built
 * on first use and reused by later calls until ResetRealm clears some of them. Async results come
 * back through callback classes such as LoginResultDispatcher and CreateTableResultHandler. These
 * call the public static on... methods, which forward to private handle... methods that notify the
 * caller's callback.
 */
package com.quatetro.phplogin.realm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obrevio.melleria.activity.DelegatingCallback;
import com.obrevio.melleria.helper.PurchaseCallback;
import com.obrevio.orderverify.PreferenceUtil;
import com.quatetro.phplogin.bean.LocalImageData;
import com.quatetro.phplogin.login.AppName;

import io.realm.OrderedCollectionChangeSet;
import io.realm.Realm;
import io.realm.mongodb.App;
import io.realm.mongodb.AppConfiguration;
import io.realm.mongodb.Credentials;
import io.realm.mongodb.User;
import io.realm.mongodb.sync.SyncConfiguration;
import io.realm.mongodb.sync.SyncSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.bson.types.Binary;

/**
 * getInstance hands out one manager at a time. The Realm fields below are static, though, so a new
 * instance created after ResetRealm still sees the same App.
 */
public class RealmManager {

    /**
     * Application context stored by initRealmManager. getRealmInUI and ResetRealm read
     * PreferenceUtil through it, so initRealmManager must run before them.
     */
    private Context context;

    /**
     * Last Realm opened by getRealmInThread. Each call replaces it, and ResetRealm leaves it as it
     * is.
     */
    private static Realm threadRealm;
    /**
     * Realm opened asynchronously by getRealmInUI and handed to every later caller while it stays
     * open. ResetRealm closes and clears it.
     */
    private  static Realm defaultRealm;
    /**
     * Built once by whichever of getRealmInThread, getRealmInUI or getRealmConfig runs first,
     * using that call's user and partition. Later calls reuse it until ResetRealm sets it back to
     * null.
     */
    private static SyncConfiguration configuration;
    private static RealmManager instance;
    /**
     * Set by getRealmApp on every call but read only when realmApp is first built. An AppName
     * without a case keeps the previous value, which starts as the empty string.
     */
    private static String appID="";
    /**
     * Created once by getRealmApp and never cleared in this class, so the first AppName passed
     * decides the backend app for the rest of the process.
     */
    private static App realmApp;

    public interface LoginUserCallback {
        void onSuccess(User user);

        void onFailure(Throwable error);
    }

    public interface RegisterUserCallback {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    /**
     * Told the outcome of createTableWithClass through CreateTableResultHandler. onFailure
     * receives the transaction error's cause when there is one.
     */
    public interface CreateTableCallback {
        void onSuccess();

        void onFailure(Throwable error);
    }


    //create new instance
    public static RealmManager getInstance() {
        // Lazily creates the shared manager. After ResetRealm nulls instance, the next call builds
        // a fresh one whose context stays null until initRealmManager runs again.
        if (instance == null) {
            instance = new RealmManager();
        }
        return instance;
    }
    public void initRealmManager(Activity context) {
        // Keeps the application context rather than the Activity itself.
        this.context = context.getApplicationContext();
    }

    //auto login
    public void RealmAnonymousLogin(AppName appName,String teamID,LoginUserCallback callback){
        Credentials anonymousCredential = Credentials.anonymous();
        App mRealmApp = getRealmApp(appName);
        AtomicReference<User> user=new AtomicReference<>();
        // Mode 1 makes LoginResultDispatcher route the result to handleAnonymousLoginResult, which
        // logs it and passes the User or the error to callback.
        mRealmApp.loginAsync(anonymousCredential, new LoginResultDispatcher(callback,1));
    }
    //login
    public void loginRealmAsync(AppName appName,String realmAppID,String password, LoginUserCallback callback) {
        App mRealmApp = getRealmApp(appName);
        // realmAppID serves as the email of the email/password credential.
        Credentials credentials = Credentials.emailPassword(realmAppID, password);
        mRealmApp.loginAsync(credentials, new LoginResultDispatcher(callback,0));
    }

    //sign out
    public void logOutRealm(App app,LogOutCallback logOutCallback){
        User currentUser = app.currentUser();
        currentUser.logOutAsync(new DelegatingCallback(logOutCallback,22));
    }

   //get Realm user
    public User getRealmUser(AppName appName) {
        App mRealmApp = getRealmApp(appName);
        User currentUser = mRealmApp.currentUser();
        return currentUser;
    }

    //reconnect
    public void reconnectRealm(App app){
         app.getSync().reconnect();
    }


    //sign up
    public void registerRealmAsync(AppName appName,String realmAppID,String password, RegisterUserCallback callback){
        App mRealmApp=getRealmApp(appName);

        // Only the error's message string reaches onFailure, not the error object, unlike the
        // login callbacks.
        mRealmApp.getEmailPassword().registerUserAsync(realmAppID, password, new App.Callback<Void>() {
            @Override
            public void onResult(App.Result<Void> result) {
                if (result.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(result.getError().getErrorMessage());
                }
            }
        });

    }

    //create Realm
    public void createTableWithClass(Realm realm,Class clz,CreateTableCallback handler) {
        // Both outcomes go to CreateTableResultHandler. handler gets onSuccess on commit and
        // onFailure with the error's cause (or the error itself) otherwise.
        realm.executeTransactionAsync(new DelegatingCallback(clz,23),
                new CreateTableResultHandler(handler), //onSuccess
                new CreateTableResultHandler(handler)); //onFailure

    }

    /**
     * Opens a Realm synchronously on the calling thread and returns null for a null or empty ID.
     * Because configuration is cached, the ID and appName only matter on the first call: if the
     * first call used partition A, a later call with B still opens A.
     */
    public Realm getRealmInThread(String realmAppID,AppName appName){
        if(realmAppID==null||TextUtils.isEmpty(realmAppID))
            return null;
        if(configuration==null) {
            if(realmApp==null)
            {
                // Reached only while realmApp is null, so appName selects the backend app once per
                // process.
                realmApp=getRealmApp(appName);

            }

               // The configuration is bound to whichever user is logged in at this moment.
               User user = realmApp.currentUser();
            configuration = new SyncConfiguration
                    .Builder(user, realmAppID) //partition
                    .allowQueriesOnUiThread(true)
                    .allowWritesOnUiThread(true)
                    .waitForInitialRemoteData()
                    .build();

        }
        // Each call stores the newly returned Realm in threadRealm, replacing the previous
        // reference.
        threadRealm = Realm.getInstance(configuration);

        return threadRealm;
    }

    //Set Realm for UI Thread
    public void getRealmInUI(String realmAppID,AppName appName,Realm.Callback callback){
        // Delivers the shared Realm to callback, logging in first when the App has no current
        // user.
        if(realmApp==null)
            realmApp=getRealmApp(appName);
        if(realmApp.currentUser()==null) {
            //no realmApp user
            String phpUID = PreferenceUtil.getInstance(context).getString(PreferenceUtil.PHP_USER_UID);
            String phpPSD = PreferenceUtil.getInstance(context).getString(PreferenceUtil.PHP_USER_PASSWORD);
            // An empty UID, including the one ResetRealm stores, ends the flow with a "No User"
            // error and no login attempt.
            if (TextUtils.isEmpty(phpUID)) {
                //no php user
                callback.onError(new Exception("No User"));
            }else{
                //siginIn
                getInstance().loginRealmAsync(appName, phpUID, phpPSD, new LoginUserCallback() {
                    @Override
                    public void onSuccess(User user) {
                        // Building the configuration after login means currentUser is the user
                        // just logged in. The step is skipped if an earlier call already built
                        // one.
                        if (configuration == null)
                            configuration = new SyncConfiguration
                                    .Builder(realmApp.currentUser(), realmAppID)
                                    .allowQueriesOnUiThread(true)
                                    .allowWritesOnUiThread(true)
                                    .waitForInitialRemoteData()
                                    .build();
                        //Check realm instance
                        if (defaultRealm == null || defaultRealm.isClosed()) {
                            // A new Realm is opened only when none is cached or the cached one is
                            // closed. Otherwise the open one is returned at once.
                            Realm.getInstanceAsync(configuration, new Realm.Callback() {
                                @Override
                                public void onSuccess(Realm realm) {
                                    defaultRealm = realm;
                                    callback.onSuccess(defaultRealm);

                                }

                                @Override
                                public void onError(Throwable exception) {
                                    // Errors are rewrapped as a plain Exception carrying only the
                                    // message, so the original type and stack trace do not reach
                                    // callback.
                                    callback.onError(new Exception(exception.getMessage()));
                                }
                            });
                        } else {
                            callback.onSuccess(defaultRealm);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        callback.onError(new Exception(error.getMessage()));
                    }
                });
            }
        }else{
            // Same configuration and Realm steps as the login branch, run directly because a user
            // is already logged in.
            if (configuration == null)
                configuration = new SyncConfiguration
                        .Builder(realmApp.currentUser(), realmAppID)
                        .allowQueriesOnUiThread(true)
                        .allowWritesOnUiThread(true)
                        .waitForInitialRemoteData()
                        .build();
            //Check realm instance
            if (defaultRealm == null || defaultRealm.isClosed()) {
                Realm.getInstanceAsync(configuration, new Realm.Callback() {
                    @Override
                    public void onSuccess(Realm realm) {
                        defaultRealm = realm;
                        callback.onSuccess(defaultRealm);

                    }

                    @Override
                    public void onError(Throwable exception) {
                        callback.onError(new Exception(exception.getMessage()));
                    }
                });
            } else {
                callback.onSuccess(defaultRealm);
            }
        }
    }

    //Set Realm for sync sesstion thread
    public SyncConfiguration getRealmConfig(AppName appName,String ID){
        // Returns the cached configuration, building it from the current user and ID only when
        // none exists yet.
        if(configuration==null)
        {
            configuration = new SyncConfiguration
                    .Builder(getRealmUser(appName), ID)
                    .allowQueriesOnUiThread(true)
                    .allowWritesOnUiThread(true)
                    .waitForInitialRemoteData()
                    .build();
            // Deletes the local Realm files for the freshly built configuration, so the first sync
            // starts from empty local data. This happens only on the call that builds it, not when
            // getRealmInThread or getRealmInUI built it earlier.
            Realm.deleteRealm(configuration);
        }
        return configuration;
    }

    // get Realm sync session state
    public SyncSession.State showSyncSessionState(App app,SyncConfiguration config){
        // Looks up the sync session the App keeps for this configuration and returns its current
        // state.
        SyncSession session = app.getSync().getSession(config);
       return session.getState();
    }

    //Set App Configuration
    public App getRealmApp(AppName appName){
        // Maps the product to its DEVELOP_ ID. Switching on a null appName throws
        // NullPointerException.
        switch (appName){
            case BabyLog:
                appID=RealmID.DEVELOP_BABY_LOG;
                break;
            case CheckBook:
                appID=RealmID.DEVELOP_CHECKBOOK;
                break;
            case Expense:
                appID=RealmID.DEVELOP_EXPENSE;
                break;
            case HoursKeeper:
                appID=RealmID.DEVELOP_HOURS_KEEPER;
                break;
            case InvoiceNow:
                appID=RealmID.DEVELOP_INVOICE_NOW;
                break;
            case MonthlyCycles:
                appID=RealmID.DEVELOP_MONTHLY_CYCLE;
                break;
            case PocketSchedule:
                appID=RealmID.DEVELOP_POCKET_SCHEDULE;
                break;
            case Melleria:
                appID=RealmID.DEVELOP_MELLERIA;
                break;
        }
        // appID takes effect only here, on the first call. Later calls return the existing App
        // whatever appName says.
        if(realmApp==null){
            realmApp = new App(new AppConfiguration.Builder(appID)
                    .appName("10.18.0")
                    .build());
        }
        return realmApp;
    }


    //realm  call back
    public interface RealmCallback {
        void onSuccess(Realm realm);

        void onError(String msg);
    }

    /**
     * Each method receives the ranges of one kind of change from an OrderedCollectionChangeSet.
     */
    public interface RealmChangeCallback{
        void onInsert(OrderedCollectionChangeSet.Range[] insertions);

        void onUpdate(OrderedCollectionChangeSet.Range[] changes);

        void onDelete(OrderedCollectionChangeSet.Range[] deletions);
    }


    //image ServerFunction
    public interface UploadImageCallback {
        void onSuccess();
        void onFailure(String msg);
    }
    /**
     * Calls the server function "uploadFile" with the image data, name and type, in that order,
     * expecting a String result. With no logged-in user it fails at once without a network call.
     */
    public void uploadImage(App app, LocalImageData m,UploadImageCallback callback){
        List<Object> list = Arrays.asList(m.getImageData(),m.getImageName(), m.getImageType());
        User currentUser = app.currentUser();
        if(currentUser!=null){
            currentUser.getFunctions().callFunctionAsync("uploadFile", list,String.class, new DelegatingCallback(callback,24) );
        }else{
            callback.onFailure("Upload Failed");
        }

    }

    public interface DownloadImageCallBack{
        void onSuccess(String msg);
        void onFailure(String msg);
    }
    public void downloadImageWithName(App app, String imageName, String fileName, DownloadImageCallBack callBack){
        User currentUser = app.currentUser();
        List<Object> list = Arrays.asList(imageName);
        if(currentUser!=null){
            // Calls the server function "downloadFile" with the image name and expects a BSON
            // Binary. fileName travels with the callback so the result can be written to that
            // path.
            currentUser.getFunctions().callFunctionAsync("downloadFile", list,Binary.class, new PurchaseCallback(this,4,callBack,fileName) );
        }else{
            callBack.onFailure("Download Failed");
        }
    }

    public interface LogOutCallback{
        void onSuccess();
        void onFailure(String msg);
    }

    /**
     * Decodes Base64 text and writes the bytes to fileName, replacing any existing file. Write
     * errors are only printed and fileName is returned either way, so the return value does not
     * show whether the file was written.
     */
    public String base64ToFile(String base64,String fileName) {
        //base64 String to byte[](image byte[])
        byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
        //handle abnormal scenes
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }

    /**
     * Writes the given bytes as they are to fileName, with no decoding. As in the String overload,
     * failures are printed and fileName is still returned, which is why handleDownloadImageResult
     * checks the file length afterwards.
     */
    public String base64ToFile(byte [] bytes,String fileName) {
        //handle abnormal scenes
        for (int i = 0; i < bytes.length; ++i) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            fos.write(bytes);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    /**
     * Reads the file at path and returns its Base64 encoding. Returns null for an empty path or
     * when opening or reading throws.
     */
    public String imageToBase64(String path){
        if(TextUtils.isEmpty(path)){
            return null;
        }
        FileInputStream inputStream = null;
        String imgStr = null;
        try {
            inputStream = new FileInputStream(path);
            // Sizes the buffer from available() and fills it with a single read.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);

            // The flags include neither NO_WRAP nor URL_SAFE, so the text is split into lines and
            // uses '+' and '/'.
            imgStr = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch(Exception e) {
            e.printStackTrace();
        } finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgStr;
    }

    /**
     * Clears the saved PHP UID, so getRealmInUI reports "No User" until new credentials are
     * stored. It also removes the shared Realm's listeners before closing it, then drops the
     * manager and configuration. realmApp with its logged-in user, appID and threadRealm keep
     * their values.
     */
    public void ResetRealm(){
        PreferenceUtil.getInstance(context).putString(PreferenceUtil.PHP_USER_UID,"");
        if(defaultRealm!=null&&!defaultRealm.isClosed()){
            defaultRealm.removeAllChangeListeners();
            defaultRealm.close();
        }
        defaultRealm=null;
        instance=null;
        // With configuration null, the next Realm request rebuilds it from the current user and
        // that call's partition.
        configuration=null;
    }

    // entry points used by the callback dispatcher classes
    public static void onLoginResult(LoginUserCallback callback, App.Result result) {
        handleLoginResult(callback, result);
    }

    public static void createObject(Class clz, Realm realm) {
        createObjectInRealm(clz, realm);
    }

    public static void onCreateTableSuccess(CreateTableCallback callback) {
        handleCreateTableSuccess(callback);
    }

    public static void onLogOutResult(LogOutCallback callback, App.Result result) {
        handleLogOutResult(callback, result);
    }

    public static void onAnonymousLoginResult(LoginUserCallback callback, App.Result result) {
        handleAnonymousLoginResult(callback, result);
    }

    public static void onDownloadImageResult(RealmManager manager, DownloadImageCallBack callBack, String fileName, App.Result result) {
        manager.handleDownloadImageResult(callBack, fileName, result);
    }

    public static void onUploadImageResult(UploadImageCallback callback, App.Result result) {
        handleUploadImageResult(callback, result);
    }

    public static void onCreateTableError(CreateTableCallback callback, Throwable error) {
        handleCreateTableError(callback, error);
    }

    private static void handleAnonymousLoginResult(LoginUserCallback callback, App.Result result) {
        if (result.isSuccess()) {
            Log.v("AUTH", "Successfully authenticated anonymously.");
            // The cast relies on a successful login result holding a User.
            callback.onSuccess((User) result.get());
        } else {
            callback.onFailure(result.getError());
            Log.e("AUTH", result.getError().toString());
        }
    }

    /**
     * Realm allows createObject only inside a write transaction, so this must run from within one.
     */
    private static void createObjectInRealm(Class clz, Realm realm) {
        realm.createObject(clz);
    }

    private static void handleCreateTableSuccess(CreateTableCallback callback) {
        callback.onSuccess();
    }

    /**
     * For example, a RealmException wrapping an IllegalArgumentException reaches onFailure as the
     * IllegalArgumentException.
     */
    private static void handleCreateTableError(CreateTableCallback callback, Throwable error) {
        // Passes the cause, or the error itself when the error has no cause.
        callback.onFailure(error.getCause() != null ? error.getCause() : error);
    }

    private void handleDownloadImageResult(DownloadImageCallBack callBack, String fileName, App.Result result) {
        if (result.isSuccess()) {
            // The Binary's bytes are written raw to fileName.
            byte[] data = ((Binary) result.get()).getData();
            String path = base64ToFile(data, fileName);
            // Success requires a regular file at path with exactly as many bytes as were received.
            // A 2048-byte payload whose write failed leaves no file or a shorter one, which
            // reports "Download Failed". An empty payload passes once an empty file exists.
            if (new File(path).isFile() && new File(path).length() == data.length) {
                callBack.onSuccess(path);
            } else {
                callBack.onFailure("Download Failed");
            }
        } else {
            // Server errors pass their own message rather than the local failure text.
            callBack.onFailure(result.getError().getErrorMessage());
        }
    }

    private static void handleLogOutResult(LogOutCallback callback, App.Result result) {
        if (result.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFailure(result.getError().getErrorMessage());
        }
    }

    private static void handleLoginResult(LoginUserCallback callback, App.Result result) {
        if (result.isSuccess()) {
            callback.onSuccess((User) result.get());
        } else {
            // Unlike register, logout and upload, a login failure passes the whole error object.
            callback.onFailure(result.getError());
        }
    }

    private static void handleUploadImageResult(UploadImageCallback callback, App.Result result) {
        if (result.isSuccess()) {
            // The String returned by the server function is not read; only success is reported.
            callback.onSuccess();
        } else {
            callback.onFailure(result.getError().getErrorMessage());
        }
    }

}
