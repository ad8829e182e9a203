/*
 * Finishes an image upload started by ImageUploadModel, acting only on the completed event. It
 * marks the model COMPLETED and asks NetworkService to delete the user's previous image object. It
 * then stores the new object key in the user's row, flags the row for sync and runs a SyncManager
 * DELETE_USERIMAGE_INDB task. type, taken from the model's deleteMode, picks the columns: 2 means
 * userSpareField2 with iconneedupdate, and any other value means userSpareField1 with
 * backgroundneedupdate.
 */
package app.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amazonaws.services.s3.model.ProgressEvent;
import com.amazonaws.services.s3.model.ProgressListener;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.s3helper.NetworkService;
import app.melleria.store.FamilyDataStore;
import app.sync.ServerOperation;
import app.data.callback.BillingAwsLogger;
import app.sync.SyncManager;

public final class UploadProgressListener implements ProgressListener {
    public final int type;
    public final ImageUploadModel model;

    public UploadProgressListener(ImageUploadModel model, int deleteMode) {
        this.model = model;
        this.type = deleteMode;
    }

    @Override
    public void progressChanged(ProgressEvent event) {
        // 4: completed
        if (event.getEventCode() == 4) {
            model.state = TransferTask.TransferState.COMPLETED;
            String key = model.userEmail;
            String b = model.objectKey;
            Log.v("mtest", "upload s" + key + "   " + b);
            FamilyDataStore familyDataManager = model.userDao;

            ContentValues values = new ContentValues();
            String existimagekey = "";
            // If the user is not found in the current circle, there is no old key and no delete is
            // requested. The update below still runs and matches rows by userEmail.
            UserSettings localUser = familyDataManager.findUserInCurrentCircle(key);
            if (localUser != null) {
                if (type == 2){
                    existimagekey = localUser.getUserSpareField2();
                }else {
                    existimagekey = localUser.getUserSpareField1();
                }

            }

            Context context = familyDataManager.context;
            // Failures to start the service are swallowed, so the database update still happens.
            if (existimagekey != null &&  !existimagekey.equals("")) {
                try {
                    Intent intent = new Intent(context, NetworkService.class);
                    intent.setAction("deleteicon");
                    intent.putExtra("deletekey", existimagekey);
                    context.startService(intent);
                } catch (Exception e) {

                }
            }

            if (type ==2){
                // The cleared update flag, syncstatus 1 and the new object key are written in a
                // single update.
                values.put("iconneedupdate", 0);
                values.put("syncstatus", 1);
                values.put("userSpareField2", b);
                familyDataManager.database.update("user", values, "userEmail=?",
                        new String[]{key});
            }else {
                values.put("backgroundneedupdate", 0);
                values.put("syncstatus", 1);
                values.put("userSpareField1", b);
                familyDataManager.database.update("user", values, "userEmail=?",
                        new String[]{key});
            }

            SyncManager syncManager = new SyncManager(context, new BillingAwsLogger(context), familyDataManager );
            // The same type, user key and new object key are handed to the sync task before it
            // runs.
            syncManager.deleteMode = type;
            syncManager.getUserImageId = key;
            syncManager.getImageName = b;
            syncManager.runSyncTask(ServerOperation.DELETE_USERIMAGE_INDB);



        }
    }
}
