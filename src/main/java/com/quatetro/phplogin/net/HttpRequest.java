/*
 * Maps each server action to a static method that sends the caller's params and ResponseCallback
 * to one fixed PHP path. Most methods pass a relative path to ActivityUtils.postRequest, with a
 * fresh StringBuilder and either LoginBean.class (login, registration, code verification, old-user
 * check) or null. The rest build an absolute URL by joining getNeededUrl() and a path, then call
 * RequestMode: getRequest, postFile, postMultipart or the image loaders. The class keeps no state
 * beyond constant paths, so calls need no set order. Request methods return void, so results reach
 * the caller only through the callback.
 */
package com.quatetro.phplogin.net;

import com.obrevio.melleria.activity.ActivityUtils;
import com.quatetro.phplogin.bean.LoginBean;

import java.io.File;
import java.util.List;

public class HttpRequest {

    //沙盒模式
    private static final String AUTH_SANDBOX_URL="http://auth-sandbox.example/";
    //生产模式
    private static final String AUTH_PRODUCT_URL="https://auth.example/";


    /**
     * checkUserManager sends this path as an absolute URL (getNeededUrl() plus path) through
     * RequestMode.getRequest, not through ActivityUtils.postRequest.
     */
    private static final String CHECK_USER_MANAGER="appClass/melleria/checkUserIsManager.php";

    /**
     * changeToRealm uses it the same way, with the getNeededUrl() prefix and a GET call.
     */
    private static final String  CHANGE_TO_REALM="appClass/melleria/changeToRealm.php";

    //解除绑定
    private static final String DELETE_USER_DATA_PHP = "deleteUserData.php";//token删除

    /**
     * getUserExtraData posts to this path.
     */
    private static final String COLLECT_COMMON_DATA = "collectUserData.php";

    /**
     * getUserPayExtraData posts to this path.
     */
    private static final String COLLECT_USER_PAY_PHP = "collectUserPay.php";

    /**
     * verifyOldUserWithEmail posts to this path, passing LoginBean.class as the last argument.
     */
    private static final String VERIFY_OLD_USER = "verifyOldUser.php";

    //邮箱验证
    private static final String CHECK_EMAIL_EXIST_PHP = "checkEmailExist.php";//邮箱检查是否注册过

    //发送验证码
    private static final String SEND_LOGIN_EMAIL_PHP = "sendLoginEmail.php";//email发送登陆用的验证码

    //重新发送验证码
    private static final String RESEND_EMAIL_PHP = "sendResetEmail.php";

    //发送忘记密码验证码
    private static final String SEND_FORGET_EMAIL_PHP = "sendForgetEmail.php";//发送忘记密码的验证码

    //验证用的验证码
    private static final String VERIFY_EMAIL_PHP = "verifyEmailCode.php";//email验证码验证

    //用户名注册  返回一个token
    private static final String MELLERIA_REGIST = "appClass/melleria/regist.php";

    //登陆接口
    private static final String LOGIN_PHP = "login.php";//用户名登陆

    //第三方绑定
    private static final String BIND_THIRD_PHP = "bindThirdLogin.php";//用第三方账号绑定

    //手机注册
    private static final String REGISTER_ANONYMOUS_PHP = "registAnonymous.php";

    //手机登陆
    private static final String LOGIN_ANONYMOUS_PHP = "loginAnonymous.php";

    //设备登陆 (device "ghost" login; the original path is not in the sources)
    private static final String LOGIN_GHOST_PHP = "loginGhost.php";

    //错误收集接口
    private static final String ERROR_PHP = "collectError/addError.php";//错误收集接口

    //是否现实重置按钮
    private static final String RESET_STATUS_PHP = "collectError/getResetStatus.php";//reset按钮是否出现

    //账户被限定状态
    private static final String CHECK_WARNING_USER="checkWarningUser.php";

    //获取用户的APP
    private static final String CHECK_USER_APP_PHP = "checkUserApp.php";

    //配置接口
    private static final String CONFIG_PHP="config.php";//配置接口

    //发票的公式接口
    private static final String INVOICE_CONFIG_PHP="invoice/getInvoiceConfig.php";

    //melleria 部分接口
    private static final String LOGIN_CHECK = "appClass/melleria/login_check.php";//检查用户是否可以登陆,获取testflight编号


    //melleria regist接口如上



    private static final String MELLERIA_LOGIN_PHP = "appClass/melleria/login.php";//登陆接口


    /**
     * melleriaCheckUpdate posts to this path with a null class argument.
     */
    private static final String MELLERIA_CHECK_UPDATE="appClass/melleria/checkUpdate.php";//更新提醒

    /**
     * melleriaChangePWD posts to this path.
     */
    private static final String MELLERIA_CHANGE_PWD = "appClass/melleria/changePwd.php";//更新密码


    /**
     * melleriaCheckUSerInGroup posts to this path.
     */
    private static final String MELLERIA_CHECK_USER_IN_GROUP = "appClass/melleria/checkUserInGroup.php";//用户检查

    /**
     * melleriaCheckSwitch posts to this path.
     */
    private static final String MELLERIA_CHECK_SWITCH = "appClass/melleria/checkSwitch.php";//检查Gmail默认邮箱是否打开状态


    /**
     * famcalchangeUserName posts to this path.
     */
    private static final String MELLERIA_CHANGE_USER_NAME = "appClass/melleria/changeUsername.php";//用户改名


    //收集错误
    private static final String MELLERIA_COLLECT_ERROR="appClass/melleria/collectFailError.php";//调用接口获取错误信息




    //无用的
    private static final String USER_COMMON_DATA_PHP="collectUserData.php";//获取用户信息


    //生成三方链接
    private static final String CREATE_SUBSCRIBE_LINK = "appClass/melleria/cal_createLink.php";

    //刷新ICS 的three-party Link 连接
    private static final String REFRESH_SUBSCRIBE_LINK = "appClass/melleria/cal_refreshLink.php";

    //melleria 用户临时转正的接口
    private static final String MELLERIA_DELETE_TEMP_USER="appClass/melleria/deleteTempUser.php";


    /**
     * Always returns the production base. It ends with '/', so paths are appended with no leading
     * slash: base + "appClass/melleria/checkUserIsManager.php" keeps a single '/' between host and
     * path. A path starting with '/' would give a double slash.
     */
    public static String getNeededUrl() {
        // Runs the production constant through LocalServers.url. The result prefixes the only four
        // absolute-URL calls: checkUserManager, changeToRealm, createSubLink and refreshSubLink.
        return com.obrevio.melleria.helper.LocalServers.url(AUTH_PRODUCT_URL);
    }

    public static void getRealmApp(){
        //todo realm有关的操作

    }

    /**
     * Returns false on every call and sends no request.
     */
    public static boolean logout(){
        return false;
    }

    public static void userObserverTokenChange(){
    }

    /**
     * Returns false on every call and sends no request.
     */
    public static boolean checkUserState(){
        return false;
    }
    /**
     * Takes params and a callback but makes no request, so the callback is not invoked.
     */
    public static void resetUserRealmCompletion(RequestParams params, ResponseCallback responseCallback){
    }


    public static void removeUserObserver(){
    }


    //-----------------------第一次启动---------------------------------

    public static void verifyOldUserWithEmail(RequestParams params,ResponseCallback responseCallback) {
        //判断是不是旧版本

        ActivityUtils.postRequest(new StringBuilder(), VERIFY_OLD_USER,params,responseCallback, LoginBean.class);
    }






    //-----------------------邮箱检查---------------------------------
    public static void checkEmailRegistWith(RequestParams params, ResponseCallback responseCallback){

        // The class argument is null here. Only the login, registration, verification and old-user
        // calls pass LoginBean.class.
        ActivityUtils.postRequest(new StringBuilder(), CHECK_EMAIL_EXIST_PHP,params,responseCallback,null);
    }

    public static void sendMessageCodeWith(RequestParams params, ResponseCallback responseCallback){

        // Sends the login code. sendResetEmailWith and sendForgetPwdEmailWith differ from it only
        // in path.
        ActivityUtils.postRequest(new StringBuilder(), SEND_LOGIN_EMAIL_PHP,params,responseCallback,null);
    }

    public static void sendResetEmailWith(RequestParams params, ResponseCallback responseCallback){

        // Same call shape as sendMessageCodeWith, aimed at the reset-email path.
        ActivityUtils.postRequest(new StringBuilder(), RESEND_EMAIL_PHP,params,responseCallback,null);
    }

    public static void sendForgetPwdEmailWith(RequestParams params, ResponseCallback responseCallback){

        // Same call shape again, aimed at the forgot-password path.
        ActivityUtils.postRequest(new StringBuilder(), SEND_FORGET_EMAIL_PHP,params,responseCallback,null);
    }

    public static void  verifyEmailCode(RequestParams params, ResponseCallback responseCallback){

        // Passes LoginBean.class like the login methods, unlike the three send-code methods above
        // it.
        ActivityUtils.postRequest(new StringBuilder(), VERIFY_EMAIL_PHP,params,responseCallback,LoginBean.class);
    }

    public static void loginInWithUserName(RequestParams params, ResponseCallback responseCallback){

        // Posts to login.php, the same path and class that loginInWithThirdLogin uses.
        ActivityUtils.postRequest(new StringBuilder(), LOGIN_PHP,params,responseCallback, LoginBean.class);
    }

    /**
     * The path and class are identical to loginInWithUserName, so any difference between the two
     * kinds of login must be carried in the params the caller builds.
     */
    public static void  loginInWithThirdLogin(RequestParams params, ResponseCallback responseCallback){
        //第三方登陆是用这个
        ActivityUtils.postRequest(new StringBuilder(), LOGIN_PHP,params,responseCallback, LoginBean.class);
    }

    public static void bindThirdLogin(RequestParams params, ResponseCallback responseCallback){

        // Binding posts to its own path with a null class, separate from the login.php call used
        // for third-party login.
        ActivityUtils.postRequest(new StringBuilder(), BIND_THIRD_PHP,params,responseCallback,null);
    }

    public static void  anonymousRegist(RequestParams params, ResponseCallback responseCallback){

        // Anonymous registration passes null, while anonymousLoginWithSuccess passes
        // LoginBean.class.
        ActivityUtils.postRequest(new StringBuilder(), REGISTER_ANONYMOUS_PHP,params,responseCallback,null);

    }

    public static void loginGhost(RequestParams params, ResponseCallback responseCallback){

        // Posts to the ghost-login path with a null class argument.
        ActivityUtils.postRequest(new StringBuilder(), LOGIN_GHOST_PHP,params,responseCallback,null);
    }

    public static void anonymousLoginWithSuccess(RequestParams params, ResponseCallback responseCallback){

        // The only anonymous call that passes LoginBean.class.
        ActivityUtils.postRequest(new StringBuilder(), LOGIN_ANONYMOUS_PHP,params,responseCallback, LoginBean.class);
    }





    public static void userSyncErrorHandle(RequestParams params, ResponseCallback responseCallback){

        // Posts to collectError/addError.php. melleriaCollectError posts to a different,
        // melleria-specific path.
        ActivityUtils.postRequest(new StringBuilder(), ERROR_PHP,params,responseCallback,null);
    }


    public static void getUserExtraData(RequestParams params, ResponseCallback responseCallback){

        // Posts to collectUserData.php with a null class.
        ActivityUtils.postRequest(new StringBuilder(), COLLECT_COMMON_DATA,params,responseCallback,null);

    }

    public static void getUserPayExtraData(RequestParams params, ResponseCallback responseCallback){

        // Same shape as getUserExtraData, aimed at the payment-data path.
        ActivityUtils.postRequest(new StringBuilder(), COLLECT_USER_PAY_PHP,params,responseCallback,null);

    }

    /**
     * Nothing is added to params here, so the caller must put in whatever the server uses to
     * identify the account whose data is deleted.
     */
    public static void deleteAllUserDataWithToken(RequestParams params, ResponseCallback responseCallback){
        //注销账号

        ActivityUtils.postRequest(new StringBuilder(), DELETE_USER_DATA_PHP,params,responseCallback,null);

    }

    public static void checkUserManager(RequestParams params, ResponseCallback responseCallback){

        // The base ends with '/' and this path has no leading one, so the join holds a single
        // slash.
        String url = getNeededUrl() + CHECK_USER_MANAGER;

        // GET with a null class. The URL is already absolute, so no relative-path handling
        // applies.
        RequestMode.getRequest(url, params, responseCallback, null);
    }

    public static void changeToRealm(RequestParams params, ResponseCallback responseCallback){

        // Same pattern as checkUserManager: base plus a melleria path, sent with getRequest.
        String url = getNeededUrl() + CHANGE_TO_REALM;

        RequestMode.getRequest(url, params, responseCallback, null);
    }


    public static void getAllAppNameWith(RequestParams params, ResponseCallback responseCallback){

        // Posts to checkUserApp.php with a null class.
        ActivityUtils.postRequest(new StringBuilder(), CHECK_USER_APP_PHP,params,responseCallback,null);
    }

    public static void checkWarningUser(RequestParams params, ResponseCallback responseCallback){

        // Posts to checkWarningUser.php with a null class.
        ActivityUtils.postRequest(new StringBuilder(), CHECK_WARNING_USER,params,responseCallback,null);
    }



    //------------melleria-------------
    public static void melleriaRegist(RequestParams params, ResponseCallback responseCallback){

        // Registration passes LoginBean.class, the same as the login calls.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_REGIST,params,responseCallback,LoginBean.class);
    }

    /**
     * Posts to the melleria login path, not to the shared login.php used by loginInWithUserName.
     */
    public static void melleriaDataTransTempLogin(RequestParams params , ResponseCallback responseCallback){

        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_LOGIN_PHP,params,responseCallback,LoginBean.class);
    }

    public static void famcalchangeUserName(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria rename path with a null class.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_CHANGE_USER_NAME,params,responseCallback,null);
    }



    public static void melleriaCheckUpdate(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria update-check path.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_CHECK_UPDATE,params,responseCallback,null);
    }

    public static void melleriaCheckUSerInGroup(RequestParams params, ResponseCallback responseCallback){

        // Posts to the melleria group-check path.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_CHECK_USER_IN_GROUP,params,responseCallback,null);
    }

    public static void melleriaCheckSwitch(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria switch-check path.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_CHECK_SWITCH,params,responseCallback,null);
    }

    public static void melleriaChangePWD(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria password-change path.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_CHANGE_PWD,params,responseCallback,null);
    }



    public static void melleriaCollectError(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria error path, which is distinct from ERROR_PHP used by
        // userSyncErrorHandle.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_COLLECT_ERROR,params,responseCallback,null);
    }



    /**
     * Posts to LOGIN_CHECK with LoginBean.class.
     */
    public static void loginCheck(RequestParams params,ResponseCallback responseCallback){

        // Goes to the melleria login_check path with LoginBean.class, like the other login calls.
        ActivityUtils.postRequest(new StringBuilder(), LOGIN_CHECK,params,responseCallback, LoginBean.class);

    }

    public static void showResetBtn(RequestParams params,ResponseCallback responseCallback){

        // Posts to collectError/getResetStatus.php with a null class.
        ActivityUtils.postRequest(new StringBuilder(), RESET_STATUS_PHP,params,responseCallback,null);
    }

    public static void getInvoiceConfigSuccess(RequestParams params,ResponseCallback responseCallback){

        // Posts to invoice/getInvoiceConfig.php with a null class.
        ActivityUtils.postRequest(new StringBuilder(), INVOICE_CONFIG_PHP,params,responseCallback,null);
    }

    public static void createSubLink(RequestParams params, List<File> files, ResponseCallback responseCallback){

        // File calls build absolute URLs like checkUserManager. Params and the file list go
        // together to RequestMode.postFile with a null class.
        String url = getNeededUrl() + CREATE_SUBSCRIBE_LINK;
        RequestMode.postFile(url,params,files,responseCallback,null);
    }

    public static void refreshSubLink(RequestParams params,List<File> files,ResponseCallback responseCallback){

        String url = getNeededUrl() + REFRESH_SUBSCRIBE_LINK;
        // Identical to createSubLink except for the path.
        RequestMode.postFile(url,params,files,responseCallback,null);
    }

    public static void melleriaDeleteTempUser(RequestParams params,ResponseCallback responseCallback){

        // Posts to the melleria temp-user path with a null class.
        ActivityUtils.postRequest(new StringBuilder(), MELLERIA_DELETE_TEMP_USER,params,responseCallback,null);
    }


    public static void postMultipartApi(RequestParams params, List<File> files, ResponseCallback responseCallback){

        String url = "url地址";

        // Sends params and files through RequestMode.postMultipart with a null class.
        RequestMode.postMultipart(url, params,files, responseCallback, null);
    }

    public static void postImgApi(RequestParams params, String savePath, ResponseByteCallback responseByteCallback){
        String url = "url地址";

        // Image calls take a savePath and a ResponseByteCallback in place of ResponseCallback.
        // This one sends through postLoadImg.
        RequestMode.postLoadImg(url, params,savePath, responseByteCallback);
    }

    public static void getImgApi(RequestParams params, String savePath,ResponseByteCallback responseByteCallback){
        String url = "url";

        // The getLoadImg counterpart of postImgApi, with the same savePath and byte callback.
        RequestMode.getLoadImg(url, params,savePath, responseByteCallback);
    }

}
