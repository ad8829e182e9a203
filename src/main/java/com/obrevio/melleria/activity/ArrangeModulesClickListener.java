/*
 * Resets the module arrangement on click. It marks the activity as changed, replaces modulesConfig
 * with the JSON of DataMapper.defaultModules, then calls refreshModules so the screen shows the
 * new config.
 */
package com.obrevio.melleria.activity;

import android.view.View;

import app.melleria.store.DataMapper;

public final class ArrangeModulesClickListener implements View.OnClickListener {
    public final ArranegModulesActivity activity;
    
    public ArrangeModulesClickListener(ArranegModulesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        ArranegModulesActivity act = activity;
        act.changed = true;
        act.modulesConfig =
                DataMapper.modulesToJson(
                        DataMapper.defaultModules()
                );
        ArranegModulesActivity.refreshModules(act);
    }
}
