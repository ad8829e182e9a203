/*
 * Background job that walks the memo's photo list. For each photo flagged as newly added, it
 * passes the photo's orientation, UUID and URL, along with the memo, to ImageUtils.downloadImage.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.ImageAttachment;
import com.obrevio.melleria.helper.ImageUtils;

public final class NewMemoUploadTask implements Runnable {
    public final NewMemo memo;

    public NewMemoUploadTask(NewMemo memo) {
        this.memo = memo;
    }

    @Override
    public void run() {
        for(int iin=0;iin<memo.photoList.size();iin++){
            // Photos whose isnewadd is false are skipped.
            if(memo.photoList.get(iin).isnewadd()){
                 ImageAttachment attachment=  memo.photoList.get(iin);
                 String forSignRequert=attachment.getUUID();
                 String quertypath=attachment.getUrl();
                 int orientation=attachment.getOrientaion();
                 ImageUtils.downloadImage(orientation,memo,forSignRequert,quertypath);
            }
        }
    }
}
