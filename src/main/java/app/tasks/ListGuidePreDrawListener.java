/*
 * Runs once, just before the task list is next drawn, to show a swipe-gesture guide. It finds the
 * first task whose DataSpareField1 equals the fragment's userId and copies that row's on-screen
 * image into an overlay inflated onto the window's decor view. It then sizes the overlay's panes
 * around the row and starts two repeating slide animations. The hasshowlistguide preference is
 * stored and a click handler for dismissing the overlay is set. The overlay view, its container
 * and both animations are stored on the fragment. The listener always removes itself afterwards.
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
import com.obrevio.melleria.dao.TaskDao;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.ThemeUtils;
import com.obrevio.melleria.view.RadiusCardView;

import java.util.ArrayList;

/**
 * One-shot pre-draw hook. It overlays the swipe guide on the first task whose DataSpareField1
 * equals userId, then unregisters itself.
 */
public final class ListGuidePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final TaskListFragment host;

    public ListGuidePreDrawListener(TaskListFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        TaskListFragment host = this.host;
        ArrayList<TaskDao> tasks = host.allTasks;
        // A null or empty task list skips straight to unregistering, so no guide appears.
        if (tasks != null && tasks.size() > 0) {
            for (int i = 0; i < host.allTasks.size(); ++i) {
                if (host.allTasks.get(i).getDataSpareField1() != null && host.allTasks.get(i).getDataSpareField1().equals(host.userId)) {
                    // The swipe guide is shown only once, over the matching row
                    if (host.isGuideShowing) {
                        // With the guide already showing, the loop stops at the first match, so at
                        // most one row is ever considered.
                        break;
                    }
                    host.isGuideShowing = true;
                    // getChildAt uses the task index as a child index, so a row that is not
                    // attached, such as one scrolled out of view, gives null and ends the search
                    // with no overlay while isGuideShowing stays true.
                    View view = host.groupList.getChildAt(i);
                    String dataSpareField2 = host.allTasks.get(i).getDataSpareField2();
                    if (view == null) {
                        break;
                    }
                    try {
                        Window window = host.activity.getWindow();
                        int[] viewPositions = new int[2];
                        view.getLocationOnScreen(viewPositions);
                        // The decor view is the window's root, so the overlay covers the whole
                        // screen, status area included.
                        host.guideContainer = (ViewGroup)window.getDecorView();
                        View createView = LayoutInflater.from(host.activity).inflate(R.layout.guidelistitemlarge, (ViewGroup)null);
                        host.guideView = createView;
                        host.guideContainer.addView(createView);
                        // isCurrent marks the task whose TpLocalPK matches currentListId; only
                        // that row gets the selected background below.
                        boolean isCurrent = host.allTasks.get(i).getTpLocalPK().equals(host.currentListId);
                        // Copy the row's appearance into the overlay
                        view.setDrawingCacheEnabled(true);
                        // createBitmap copies the cache, so the image stays valid after the
                        // drawing cache is turned off.
                        Bitmap viewDrawingCache = Bitmap.createBitmap(view.getDrawingCache());
                        view.setDrawingCacheEnabled(false);
                        ImageView imView = new ImageView(host.activity);
                        imView.setImageBitmap(viewDrawingCache);
                        imView.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), view.getHeight()));
                        RelativeLayout allRelativeLayout = host.guideView.findViewById(R.id.all_rl);
                        RelativeLayout guideRelativeLayout = host.guideView.findViewById(R.id.guide_rl);
                        RelativeLayout left_allRelativeLayout = host.guideView.findViewById(R.id.left_all);
                        RelativeLayout right_allRelativeLayout = host.guideView.findViewById(R.id.right_all);
                        RelativeLayout realright_allRelativeLayout = host.guideView.findViewById(R.id.realright_all);
                        ImageView iv = host.guideView.findViewById(R.id.iv);
                        ImageView privacy_iv = host.guideView.findViewById(R.id.privacy_iv);
                        RadiusCardView backview = host.guideView.findViewById(R.id.backview);
                        ImageView delete_iv = host.guideView.findViewById(R.id.delete_iv);
                        delete_iv.setImageResource(ThemeUtils.getPlusIconRes());
                        // The card's corners follow the row's place in the list: the first row
                        // rounds the first two radii, a single row rounds all three, the last row
                        // rounds only the third and a middle row rounds none.
                        if (i == 0) {
                            if (host.allTasks.size() == 1) {
                                backview.setCornerRadii(host.smallPadding, host.smallPadding, host.smallPadding);
                            } else {
                                backview.setCornerRadii(host.smallPadding, host.smallPadding, 0.0F);
                            }
                        } else if (i == host.allTasks.size() - 1) {
                            backview.setCornerRadii(0.0F, 0.0F, host.smallPadding);
                        } else {
                            backview.setCornerRadii(0.0F, 0.0F, 0.0F);
                        }
                        // The hand image sits at the row's screen y and starts two row widths to
                        // the left, so a 1000 px row places it at x = -2000.
                        iv.setTranslationY((float)viewPositions[1]);
                        iv.setTranslationX((float)(-view.getWidth() * 2));
                        backview.setTranslationY((float)viewPositions[1]);
                        left_allRelativeLayout.addView(imView);
                        int selectedColor = MyApplication.backtheme ? host.activity.getResources().getColor(R.color.blackselected_color) : host.activity.getResources().getColor(R.color.selected_color);
                        allRelativeLayout.setBackgroundColor(host.guideMaskColor);
                        if (isCurrent) {
                            guideRelativeLayout.setBackgroundColor(selectedColor);
                        }
                        iv.getDrawable().setColorFilter(host.secondaryColor, PorterDuff.Mode.SRC_IN);
                        // The right pane's width equals the row's x offset on screen; for a row
                        // starting at x = 0 it has zero width.
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(viewPositions[0], ViewGroup.LayoutParams.MATCH_PARENT);
                        right_allRelativeLayout.setLayoutParams(layoutParams1);
                        // For example, a 1000 px row on a screen where 12 dp is 36 px gives 2 *
                        // 1000 + 36 * 5 = 2180 px for the icon area.
                        int iconLayoutWidth = view.getWidth() * 2 + (DateTimeUtils.dpToPx(host.activity, 12.0F) * 5);
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(iconLayoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        realright_allRelativeLayout.setLayoutParams(layoutParams2);
                        // Only the exact value "1" counts as private; null or any other value
                        // picks the non-private icon.
                        boolean isPrivacy = dataSpareField2 != null && dataSpareField2.equals("1");
                        if (isPrivacy) {
                            privacy_iv.setImageResource(MyApplication.newUI ? 2131231266 : R.drawable.b_private);
                        } else {
                            privacy_iv.setImageResource(MyApplication.newUI ? R.drawable.b_ic_non_private : R.drawable.b_non_private);
                        }
                        // The guide slides 128 dp left while the hand image slides 108 dp left,
                        // each over 1000 ms.
                        host.guideInAnimation = new TranslateAnimation(0.0F, (float)(-DateTimeUtils.dpToPx(host.activity, 128.0F)), 0.0F, 0.0F);
                        host.guideInAnimation.setDuration(1000L);
                        // An infinite repeat count makes both slides replay every second
                        // until the overlay is dismissed.
                        host.guideInAnimation.setRepeatCount(Animation.INFINITE);
                        guideRelativeLayout.setAnimation(host.guideInAnimation);
                        host.guideInAnimation.start();
                        host.guideOutAnimation = new TranslateAnimation(0.0F, (float)(-DateTimeUtils.dpToPx(host.activity, 108.0F)), 0.0F, 0.0F);
                        host.guideOutAnimation.setDuration(1000L);
                        host.guideOutAnimation.setRepeatCount(Animation.INFINITE);
                        iv.setAnimation(host.guideOutAnimation);
                        host.guideOutAnimation.start();
                        // commit writes synchronously, so the guide is recorded as shown before
                        // the overlay is used.
                        SharedPreferences.Editor editor = host.settings.prefs.edit();
                        editor.putBoolean("hasshowlistguide", true);
                        editor.commit();
                        // The overlay's click handler receives the fragment, whose stored overlay
                        // fields it can use to dismiss the guide.
                        host.guideView.setOnClickListener(new DismissOverlayClickListener(host));
                    } catch (Exception e) {
                        // Any failure while building the overlay removes whatever was already
                        // added to the decor view, and the loop ends without a guide.
                        if (host.guideContainer != null && host.guideView != null) {
                            host.guideContainer.removeView(host.guideView);
                        }
                        break;
                    }
                    break;
                }
            }
        }
        // The listener is removed on every path, so the search runs only for the first draw after
        // registration; returning true lets that frame draw.
        host.groupList.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
