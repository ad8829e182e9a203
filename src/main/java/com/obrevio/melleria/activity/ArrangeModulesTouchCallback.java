/*
 * Drag-and-drop callback for the module list of ArranegModulesActivity. While the activity's ready
 * flag is set, items can be dragged but not swiped, and the reverse holds while it is clear. Each
 * move reorders activity.enabledModules to match the adapter and re-reads the saved modules from
 * activity.modulesConfig. It then sets each saved module's position to its index in the reordered
 * list, matched by label, and writes the result back into modulesConfig as JSON. When a drag ends,
 * refreshModules is called on the activity.
 */
package com.obrevio.melleria.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevio.melleria.dao.CategoryInfo;
import app.melleria.store.DataMapper;
import touch.ItemTouchCallback;

import java.util.Collections;

public final class ArrangeModulesTouchCallback extends ItemTouchCallback.DragSwipeCallback {
    public final ArranegModulesActivity activity;

    public ArrangeModulesTouchCallback(ArranegModulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isDragEnabled() {
        return activity.ready;
    }

    @Override
    public final boolean isSwipeEnabled() {
        return !activity.ready;
    }

    @Override
    public final void onDragFinished() {
        ArranegModulesActivity.refreshModules(activity);
    }

    @Override
    public final boolean onMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder dst) {
        activity.changed = true;
        int srcPos = src.getAdapterPosition();
        int targetPos = dst.getAdapterPosition();
        activity.enabledAdapter.notifyItemMoved(srcPos, targetPos);
        // Adjacent swaps carry the dragged item to targetPos and shift the items in between by
        // one. For example, moving index 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        if (srcPos < targetPos) {
            for (int i = srcPos; i < targetPos; i++) {
                Collections.swap(activity.enabledModules, i, i + 1);
            }
        } else {
            for (int i = srcPos; i > targetPos; i--) {
                Collections.swap(activity.enabledModules, i, i - 1);
            }
        }
        //交换两者的position
        int temp_old = activity.enabledModules.get(srcPos).position;
        activity.enabledModules.get(srcPos).position = activity.enabledModules.get(targetPos).position;
        activity.enabledModules.get(targetPos).position = temp_old;

        activity.savedModules = DataMapper.parseModules(activity, -1, activity.modulesConfig);
        // A saved module whose label is not in enabledModules keeps the position it was parsed
        // with.
        for (CategoryInfo categoryInfo : activity.savedModules) {
            for (int i = 0; i < activity.enabledModules.size(); i++) {
                if (categoryInfo.label.equals(activity.enabledModules.get(i).label)) {
                    categoryInfo.position = i;
                    break;
                }
            }
        }


        //保存
        activity.modulesConfig = DataMapper.modulesToJson(activity.savedModules);
        return true;
    }

    @Override
    public final void onSwiped(int adapted) {
    }

    @Override
    public final boolean canSwipe(int adapted) {
        return true;
    }
}
