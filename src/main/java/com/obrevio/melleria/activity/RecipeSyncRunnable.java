/*
 * Records changed recipe images and starts their downloads. Each image in the activity's list is
 * handled first, then the cover image. An image with changed set and a non-empty uuid becomes an
 * ImageAttachment with sync status 1, status 1 and the activity's circle ID. That record is
 * inserted through insertNoteImage and then passed to ImageUtils.downloadImage with the image's
 * source. Changed images without a uuid are skipped.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.dao.RecipeImage;
import com.obrevio.melleria.helper.ImageUtils;

import java.util.ArrayList;

public final class RecipeSyncRunnable implements Runnable {
    public final RecipeActivity activity;
    public RecipeSyncRunnable(RecipeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        ArrayList<RecipeImage> list = activity.images;
        // The size check only skips the loop; an empty list still falls through to the cover.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).changed) {
                    RecipeImage image = list.get(i);
                    String imageUuid = list.get(i).uuid;
                    if (imageUuid != null && !imageUuid.equals("")) {
                        ImageAttachment record = new ImageAttachment();
                        record.setUrl(image.url);
                        record.setUUID(image.uuid);
                        record.setSyncstatus(1);
                        record.setStatus(1);
                        record.setCircleID(activity.circleId);
                        activity.dataManager.insertNoteImage(record);
                        String uuid = record.getUUID();
                        String url = record.getUrl();
                        ImageUtils.downloadImage(image.source, activity, uuid, url);
                    }
                }
            }
        }
        // coverImage is read without a null check, so it must be set before this runs.
        RecipeImage cover = activity.coverImage;
        String coverUuid = cover.uuid;
        if (coverUuid != null && !coverUuid.equals("") && cover.changed) {
            ImageAttachment record = new ImageAttachment();
            record.setUrl(cover.url);
            record.setUUID(cover.uuid);
            record.setSyncstatus(1);
            record.setStatus(1);
            record.setCircleID(activity.circleId);
            activity.dataManager.insertNoteImage(record);
            String uuid = record.getUUID();
            String url = record.getUrl();
            ImageUtils.downloadImage(cover.source, activity, uuid, url);
        }
    }
}
