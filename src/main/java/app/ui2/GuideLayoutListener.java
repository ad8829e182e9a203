/*
 * Pre-draw hook that shows a guide overlay over a TaskListFragment2 list once its second row is
 * laid out. It snapshots that row into an overlay added to the window's decor view, moves the
 * overlay's arrow and guide row to the row's screen height, starts two repeating slide animations
 * and records in preferences that the guide was shown. It stores the overlay, its container and
 * both animations in the fragment, and ViewRemoveListener handles a tap on the overlay. On every
 * path the listener removes itself and returns true, so it acts at most once.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;

public final class GuideLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final TaskListFragment2 guide;

    public GuideLayoutListener(TaskListFragment2 guide) {
        this.guide = guide;
    }

    @Override
    public final boolean onPreDraw() {
        final TaskListFragment2 guide = this.guide;
        // Fewer than two tasks means no second row to point at, so the hook detaches without
        // drawing anything.
        if (guide.tasks == null || guide.tasks.size() <= 1) {
            guide.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        // Index 1 is the second attached child; it is null when not yet laid out, which also ends
        // the hook.
        View item = guide.recyclerView.getChildAt(1);
        if (item == null) {
            guide.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        try {
        Window window = guide.activity.getWindow();
        int[] location = new int[2];
        // The row's screen y is applied as translationY so the arrow and guide row sit over the
        // row.
        item.getLocationOnScreen(location);
        guide.rootContainer = (ViewGroup) window.getDecorView();
        guide.footerView = LayoutInflater.from(guide.activity).inflate(R.layout.guideactivity, null);
        guide.rootContainer.addView(guide.footerView);
        // The snapshot is taken while the drawing cache is on and placed in an image sized to the
        // row.
        item.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
        item.setDrawingCacheEnabled(false);
        ImageView cacheImage = new ImageView(guide.activity);
        cacheImage.setImageBitmap(bm);
        cacheImage.setLayoutParams(new ViewGroup.LayoutParams(item.getWidth(), item.getHeight()));
        RelativeLayout alllinLayout = guide.footerView.findViewById(R.id.all_rl);
        RelativeLayout guideLayout = guide.footerView.findViewById(R.id.guide_rl);
        RelativeLayout leftLayout = guide.footerView.findViewById(R.id.left_all);
        ImageView iv = guide.footerView.findViewById(R.id.iv);
        ImageView moveImageView = guide.footerView.findViewById(R.id.move_iv);
        moveImageView.setImageResource(MyApplication.newUI ? R.drawable.task_move_leftright_drawable_new : R.drawable.task_move_leftright_drawable);
        iv.setTranslationY((float) location[1]);
        guideLayout.setTranslationY((float) location[1]);
        leftLayout.addView(cacheImage);
        int itemColor;
        // Overlay tint and background follow the dark or light theme flag.
        if (MyApplication.backtheme) {
            itemColor = guide.activity.getResources().getColor(R.color.white);
            alllinLayout.setBackgroundColor(guide.activity.getResources().getColor(R.color.guidealphablacktheme));
        } else {
            itemColor = guide.activity.getResources().getColor(R.color.tasks_gray);
            alllinLayout.setBackgroundColor(guide.activity.getResources().getColor(R.color.guidealphawhitetheme));
        }
        iv.getDrawable().setColorFilter(itemColor, PorterDuff.Mode.SRC_IN);
        if (guide.tasks != null && guide.tasks.size() > 1) {
            // For a parent task the arrow image is turned 180 degrees.
            if (guide.tasks.get(1).isIsparenttask()) {
                moveImageView.setRotation(180.0F);
            }
        }
        ImageView deleteView = guide.footerView.findViewById(R.id.delete_iv);
        deleteView.setImageResource(guide.dayCode);
        // Repeat count -1 is Animation.INFINITE, so both one-second slides, of dpToPx(128) and
        // dpToPx(108), loop with no end set here.
        guide.slideInAnimation = new TranslateAnimation(0.0F, (float) -DateTimeUtils.dpToPx(guide.activity, 128), 0.0F, 0.0F);
        guide.slideInAnimation.setDuration(1000L);
        guide.slideInAnimation.setRepeatCount(-1);
        guideLayout.setAnimation(guide.slideInAnimation);
        guide.slideInAnimation.start();
        guide.slideOutAnimation = new TranslateAnimation(0.0F, (float) -DateTimeUtils.dpToPx(guide.activity, 108), 0.0F, 0.0F);
        guide.slideOutAnimation.setDuration(1000L);
        guide.slideOutAnimation.setRepeatCount(-1);
        iv.setAnimation(guide.slideOutAnimation);
        guide.slideOutAnimation.start();
        // commit writes synchronously, so the shown flag is saved before the overlay can be tapped
        // away.
        SharedPreferences.Editor editor = guide.settings.prefs.edit();
        editor.putBoolean("hasshowguide", true);
        editor.commit();
        guide.footerView.setOnClickListener(new ViewRemoveListener(guide));
        } catch (Exception e) {
            // Removes the overlay only when it was actually attached to this container before the
            // failure.
            if (guide.rootContainer != null && guide.footerView != null
                    && guide.footerView.getParent() == guide.rootContainer) {
                guide.rootContainer.removeView(guide.footerView);
            }
        }
        // Errors while building the overlay drop any half-built overlay, and the listener is still
        // removed here.
        // Returning true lets the current frame draw.
        guide.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
