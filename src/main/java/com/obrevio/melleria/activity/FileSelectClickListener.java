/*
 * Click listener for one folder row in the LocalFileDetailActivity folder picker. It loads the
 * images of the folder at its position, shows them in the grid, updates the title and the stored
 * folder name, and closes the picker dialog.
 */
package com.obrevio.melleria.activity;

import android.view.View;

public final class FileSelectClickListener implements View.OnClickListener{
        public final LocalFileDetailActivity.FolderAdapter holder;
        public final int position;

        public FileSelectClickListener(LocalFileDetailActivity.FolderAdapter holder, int position) {
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when the adapter has no listener. When it has one, it must be a
            // FolderPickDialog, whose outer activity and dialog are used.
            if(holder.listener!=null){
                LocalFileDetailActivity.FolderPickDialog dialog = (LocalFileDetailActivity.FolderPickDialog) holder.listener;
                LocalFileDetailActivity activity=dialog.outer;
                // The position is fixed when the listener is built, but it indexes folderNames as
                // that list stands at click time.
                activity.imageList=activity.imageFinder.getImagesByBucket(activity.folderNames.get(position));
                activity.titleText.setText(activity.folderNames.get(position));
                activity.gridAdapter.items=activity.imageList;
                activity.gridAdapter.notifyDataSetChanged();
                activity.folderName=activity.folderNames.get(position);
                dialog.dialog.dismiss();
            }
        }

    }
