/*
 * Shows a one-time guide overlay over the task list's second row. On the first pre-draw where the
 * owner's visibleTasks has more than one entry, it snapshots child 1 of itemList into an image and
 * adds the guide layout to the window's decor view at that row's position. It then starts two
 * endless slide animations, stores "hasshowguide" in preferences and passes the owner to
 * DismissAnimationClickListener for taps. The views and animations it builds are kept in the
 * owner's guide fields.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;

public final class GuideOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final TaskListFragment owner;

    public GuideOnPreDrawListener(TaskListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        // isNewTaskFocused is set before any view work, so the guide is not retried through this
        // flag even if the setup below fails.
        if(!owner.isNewTaskFocused){
            if (owner.visibleTasks != null && owner.visibleTasks.size() > 1) {
                owner.isNewTaskFocused = true;
                TaskListFragment fragment = owner;
                // Child index 1 is the second visible row; the list may still have no view there,
                // which is why it is null-checked.
                View firstview = owner.itemList.getChildAt(1);
                if (firstview != null) {
                    try {
                        Window window = fragment.activity.getWindow();
                        int[] arrayOfInt = new int[2];
                        firstview.getLocationInWindow(arrayOfInt);
                        // The second call overwrites the first, so arrayOfInt ends up holding the
                        // row's on-screen x and y.
                        firstview.getLocationOnScreen(arrayOfInt);

                        fragment.guideContainer = ((ViewGroup) window.getDecorView());
                        fragment.guideView = LayoutInflater.from(fragment.activity).inflate(R.layout.guideactivity, null);
                        fragment.guideContainer.addView(fragment.guideView);
                        firstview.setDrawingCacheEnabled(true);
                        Bitmap firstcache = Bitmap.createBitmap(firstview.getDrawingCache());
                        firstview.setDrawingCacheEnabled(false);
                        ImageView firstImage = new ImageView(fragment.activity);
                        firstImage.setImageBitmap(firstcache);
                        ViewGroup.LayoutParams firstparams = new ViewGroup.LayoutParams(firstview.getWidth(), firstview.getHeight());
                        firstImage.setLayoutParams(firstparams);
                        RelativeLayout guideLayout = ((RelativeLayout) fragment.guideView.findViewById(R.id.guide_rl));
                        RelativeLayout llleft = ((RelativeLayout) fragment.guideView.findViewById(R.id.left_all));
                        RelativeLayout allrl = ((RelativeLayout) fragment.guideView.findViewById(R.id.all_rl));
                        RelativeLayout rightAllLayout = (RelativeLayout) fragment.guideView.findViewById(R.id.right_all);

                        ImageView guideIcon = (ImageView) fragment.guideView.findViewById(R.id.iv);
                        ImageView moveIcon = (ImageView) fragment.guideView.findViewById(R.id.move_iv);

                        
                        
                        // The icon and the highlight layout are both shifted down by the row's
                        // screen y; for example, a row at y=540 places them 540 pixels from the
                        // top of the decor view.
                        guideIcon.setTranslationY((float) arrayOfInt[1]);
                        if(MyApplication.newUI){
                            moveIcon.setImageResource(2131231254);
                        }else {
                            moveIcon.setImageResource(2131231471);
                        }
                        
                        guideLayout.setTranslationY((float) arrayOfInt[1]);
                        llleft.addView(firstImage);
                        
                        ((ImageView) fragment.guideView.findViewById(R.id.delete_iv)).setImageResource(ThemeUtils.getPlusIconRes());
                        allrl.setBackgroundColor(fragment.guideMaskColor);
                        guideIcon.getDrawable().setColorFilter(fragment.secondaryColor, PorterDuff.Mode.SRC_IN);


                        // The highlight layout takes the row's exact width and height and is
                        // aligned to the parent's right edge.
                        RelativeLayout.LayoutParams grayparams = new RelativeLayout.LayoutParams(firstview.getWidth(), firstview.getHeight());
                        grayparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        guideLayout.setLayoutParams(grayparams);

                        // right_all gets a width equal to the row's screen x and full height, so a
                        // row starting at x=0 gives it width 0.
                        RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(arrayOfInt[0], ViewGroup.LayoutParams.MATCH_PARENT);
                        rightAllLayout.setLayoutParams(rightparams);

                        // When the second visible task is a parent task, the move icon is turned
                        // 180 degrees.
                        if (owner.visibleTasks != null && owner.visibleTasks.size() > 1) {
                            if(owner.visibleTasks.get(1).isIsparenttask()){

                                moveIcon.setRotation(180);
                            }
                        }

                        // The highlight layout slides left by dpToPx of 128 and the icon by dpToPx
                        // of 108, both over 1000 ms and repeating endlessly, so the icon travels a
                        // shorter distance in the same time.
                        fragment.guideInAnimation = new TranslateAnimation(0.0F, -DateTimeUtils.dpToPx(fragment.activity, (float) 128), 0.0F, 0.0F);
                        fragment.guideInAnimation.setDuration(1000L);
                        fragment.guideInAnimation.setRepeatCount(Animation.INFINITE);
                        guideLayout.setAnimation(fragment.guideInAnimation);
                        fragment.guideInAnimation.start();

                        fragment.guideOutAnimation = new TranslateAnimation(0.0F, -DateTimeUtils.dpToPx(fragment.activity, (float) 108), 0.0F, 0.0F);
                        fragment.guideOutAnimation.setDuration(1000L);
                        fragment.guideOutAnimation.setRepeatCount(Animation.INFINITE);
                        guideIcon.setAnimation(fragment.guideOutAnimation);
                        fragment.guideOutAnimation.start();
                        // commit writes the flag synchronously before the dismiss listener is
                        // attached.
                        SharedPreferences.Editor editor = fragment.settings.prefs.edit();
                        editor.putBoolean("hasshowguide", true);
                        editor.commit();
                        fragment.guideView.setOnClickListener(new DismissAnimationClickListener(fragment));
                    } catch (Exception e) {
                        // On any failure, the guide view is removed only if it was already
                        // attached to the decor view, so a partial setup leaves no overlay behind.
                        if (fragment.guideContainer != null && fragment.guideView != null
                                && fragment.guideView.getParent() == fragment.guideContainer) {
                            fragment.guideContainer.removeView(fragment.guideView);
                        }
                    }
                }
            }
        }

        // This runs on every path, so the callback acts at most once per registration; returning
        // true lets the current frame draw.
        owner.itemList.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
