/*
 * On a tap, takes the module at that position in availableModules, sets count to 1 on every saved
 * module with the same label, and places it after the saved modules that already have count 1. The
 * changed list is written back to modulesConfig as JSON and the screen is refreshed. A tap does
 * nothing while availableModules is empty.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CategoryInfo;

import adapter.ArrangeAdapter;
import app.melleria.store.DataMapper;

/**
 * Listener for module selection in ArranegModulesActivity.
 */
public final class ArrangeModuleSelectListener implements ArrangeAdapter.ItemClickListener {
    public final ArranegModulesActivity activity;

    public ArrangeModuleSelectListener(ArranegModulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.availableModules.size() > 0) {
            activity.changed = true;
            com.obrevio.melleria.dao.CategoryInfo selected = activity.availableModules.get(position);
            int count2 = 0;
            // savedModules is rebuilt from modulesConfig before counting, so the count and the
            // update below work on the current config.
            activity.savedModules = DataMapper.parseModules(activity, -1, activity.modulesConfig);
            for (com.obrevio.melleria.dao.CategoryInfo info : activity.savedModules) {
                if (info.count == 1) {
                    count2++;
                }
            }
            // count2 becomes the new position. For example, with three saved modules at count 1,
            // the picked module gets position 3, right after them.
            for (com.obrevio.melleria.dao.CategoryInfo info : activity.savedModules) {
                if (info.label.equals(selected.label)) {
                    info.count = 1;
                    info.position = count2;
                }
            }
            activity.modulesConfig = DataMapper.modulesToJson(activity.savedModules);
            ArranegModulesActivity.refreshModules(activity);
        }
    }
}
