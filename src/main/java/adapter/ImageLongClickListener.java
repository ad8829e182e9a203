/*
 * Opens the photo action dialog on a long press of a pager photo, but only when the image view's
 * tag is non-empty. The pager code sets a non-empty tag when it shows, or starts showing, a full
 * image rather than a placeholder.
 */
package adapter;

import android.view.View;

import app.dialog.PhotoLongClickDialog;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public final class ImageLongClickListener implements View.OnLongClickListener{

    public final ImageViewTouch imageView;
    public final PhotoPagerAdapter adapter;

    public ImageLongClickListener(PhotoPagerAdapter pagerAdapter, ImageViewTouch iv){
        adapter=pagerAdapter;
        imageView=iv;
    }

    @Override
    public final boolean onLongClick(View v) {
        String temptag = (String) imageView.getTag();

        if(temptag!=null&&!temptag.equals("")){
            PhotoLongClickDialog dialog=new PhotoLongClickDialog(adapter.activity);
            dialog.listener = new PhotoLongClickDialog.PhotoActionListener() {
                @Override
                public void copyimage() {

                }

                @Override
                public void shareImagegraph() {

                }

                @Override
                public void saveImagegraph() {

                }
            };
            dialog.show();
        }
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
