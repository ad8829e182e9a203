/*
 * Logs the result of a link request under the tag "Tag". On success it logs the returned isPublic
 * value together with the link passed to the constructor; on failure it logs the error text.
 */
package app.sync;

import app.ui.StringUtils2;
import com.quatetro.phplogin.login.CHttpManager;

public final class PublicLinkCallback implements CHttpManager.CHttpLinkCallback {
    public PublicLinkCallback(String link) {
        this.link = link;
    }

    public final String link;


    @Override
    public void onSuccess(String isPublic) {
        android.util.Log.e("Tag", StringUtils2.concat("resetEmptySubLink 99999=======isPublic: link:", isPublic, " ") + link);
    }

    @Override
    public void onFailure(String error) {
        android.util.Log.e("Tag", " resetEmptySubLink 99999=======error" + error);
    }
}
