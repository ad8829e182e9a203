/*
 * Logs a password-change result under the tag "Tag". On success it logs the result's toString, so
 * a null result would throw; on failure it logs the error text.
 */
package app.sync;

import com.quatetro.phplogin.login.CHttpManager;

public final class ChangePasswordCallback implements CHttpManager.CHttpCallBack {

    public ChangePasswordCallback() {

    }

    @Override
    public void onSuccess(Object result) {
        android.util.Log.e("Tag", "修改密码成功==========" + result.toString());
    }

    @Override
    public void onFailure(String error) {
        android.util.Log.e("Tag", "修改密码失败==========" + error);
    }

}
