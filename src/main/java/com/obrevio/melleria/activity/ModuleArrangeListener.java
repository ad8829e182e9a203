/*
 * Resets a clicked module's ordering and writes the change back into the activity's module
 * configuration.
 */
package com.obrevio.melleria.activity;

import com.obrevio.melleria.dao.CategoryInfo;

import java.util.ArrayList;

import adapter.ArrangeAdapter;
import app.melleria.store.DataMapper;

public final class ModuleArrangeListener implements ArrangeAdapter.ItemClickListener {
    public final ArranegModulesActivity arrangeModulesActivity;

    public ModuleArrangeListener(ArranegModulesActivity activity) {
        arrangeModulesActivity = activity;
    }

    @Override
    public void onItemClick(int position) {
        arrangeModulesActivity.changed = true;
        CategoryInfo category = arrangeModulesActivity.enabledModules.get(position);
        // Works on a fresh parse of the stored configuration, so position only selects which label
        // to match.
        ArrayList<CategoryInfo> all = DataMapper.parseModules(arrangeModulesActivity, -1, arrangeModulesActivity.modulesConfig);
        arrangeModulesActivity.savedModules = all;
        for (CategoryInfo categoryInfo : all) {
            // Every parsed module with the clicked label gets count and position 0.
            if (categoryInfo.label.equals(category.label)){
                categoryInfo.count = 0;
                categoryInfo.position = 0;
            }
        }
        // The configuration is serialized from savedModules, so savedModules must hold the edited
        // list before this call and the refresh that follows.
        arrangeModulesActivity.modulesConfig = DataMapper.modulesToJson(arrangeModulesActivity.savedModules);
        ArranegModulesActivity.refreshModules(arrangeModulesActivity);
    }
}
