/*
 * Handles clicks on the main button of a FloatingActionButtonCollection. A skipped registration
 * shows a prompt instead, a back-click listener may claim the click, and otherwise the menu
 * toggles: collapsing hides the backdrop and fades the items, expanding shows the backdrop and
 * pops the items in one after another.
 */
package com.obrevio.melleria.floatingbutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.obrevio.melleria.helper.RegisterPromptDialog;

public final class ToggleClickListener implements View.OnClickListener {
    public final FloatingActionButtonCollection collection;
    public ToggleClickListener(FloatingActionButtonCollection collection){
        this.collection = collection;
    }

    @Override
    public final void onClick(View it) {

        final FloatingActionButtonCollection collection = this.collection;

        // context must be an Activity or the cast throws; nothing toggles on this path.
        if (collection.appPreferences != null && collection.appPreferences.isSkipRegister()) {
            new RegisterPromptDialog((Activity) collection.context, collection.appPreferences).showRegisterDialog();
            return;
        }

        if (collection.backClickListener  != null && collection.backClickListener.shouldInterceptBack()) {
            collection.backClickListener.onInterceptedClick();

        }else {
             // Called before expanded changes, as rotateMainFab reads the flag for its direction.
             collection.rotateMainFab();

             if (collection.expanded) {



                 collection.contentView.setVisibility(View.GONE);
                 collection.hideChildren();
                 collection.expanded = false;
                 //影藏背景
                 if (collection.backClickListener  != null) {
                     collection.backClickListener.onCollapsed();
                 }

             } else {
                 collection.contentView.setVisibility(View.VISIBLE);
                 if (collection.backClickListener  != null) {
                     // onCollapsed is reported on expand as well.
                     collection.backClickListener.onCollapsed();
                 }
                 // Running sets are cancelled on every child, so a fade from an earlier collapse
                 // cannot finish after this expand.
                 for (int i = 0; i < collection.getChildCount(); i++){
                     View childAt = collection.getChildAt(i);
                     AnimatorSet animatorSet = (AnimatorSet) childAt.getTag();
                     if (animatorSet != null) {
                         animatorSet.cancel();
                     }

                     if (i != 1 && i != 0) {


                         // 设置菜单项的动画效果
                         childAt.setVisibility(View.VISIBLE);
                         // Alpha is set to 0 first so the item stays invisible while it waits out
                         // its start delay.
                         childAt.setAlpha(0f);
                         ObjectAnimator scaleX = ObjectAnimator.ofFloat(childAt, "scaleX",0f,1f);
                         ObjectAnimator scaleY =  ObjectAnimator.ofFloat(childAt, "scaleY",0f,1f);
                         ObjectAnimator fadeIn =  ObjectAnimator.ofFloat(childAt, "alpha", 0f, 1f);


                         AnimatorSet set = new AnimatorSet();
                         set.playTogether(scaleX,scaleY ,fadeIn );
                         set.setDuration(collection.animationDuration);
                         // The delay is 40ms per position from the end: with five children, index
                         // 4 starts after 40ms and index 2 after 120ms, so the item nearest the
                         // main button appears first.
                         set.setStartDelay( ((collection.getChildCount() - i) * 40));
                         set.setInterpolator(new OvershootInterpolator());
                         set.start();



                         // Stored so hideChildren or the next toggle can cancel it.
                         childAt.setTag(set);
                     }

                 }
                 collection.expanded = true;

             }
         }
    }
}
