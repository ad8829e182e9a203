/*
 * Limits the recipe fragment's floating button. When MyApplication.isIAB is false and the host's
 * database already holds 5 or more recipes for the host's circleId and userId, shouldInterceptBack
 * returns true, and the intercepted click opens a purchase flow through
 * ColorUtil.startGoldPurchaseWithType.
 */
package app.ui2;

import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.floatingbutton.FloatingActionButtonCollection;
import com.obrevio.melleria.helper.ColorUtil;

public final class FloatingButtonListener implements FloatingActionButtonCollection.OnBackClickListener{

    public final RecipeFragment host;
    public FloatingButtonListener(RecipeFragment recipeFragment) {
        this.host = recipeFragment;
    }

    @Override
    public void onInterceptedClick() {
        ColorUtil.startGoldPurchaseWithType(host.activity, false, 16 , -1, 6);
    }

    @Override
    public boolean shouldInterceptBack() {

        if (MyApplication.isIAB){
            return false;
        }else {
            // The recipes are queried on every call, so the limit follows the current database
            // contents.
            if (host.dbHelper.getRecipes(0,host.circleId,host.userId).size() >= 5){
                return true;
            }else {
                return false;
            }
        }
    }

    @Override
    public void onCollapsed() {

    }
}
