/*
 * Runs one of two jobs on behalf of a TodayFragment, chosen by the action value. Action 0 builds
 * the limited-time offer dialog. It inflates the layout, requires every listed child view, and
 * stores a binding and an AlertDialog on a new SubscriptionPresenter. It then sizes the dialog's
 * window, routes cancel and buy clicks to the presenter, and logs an "enter_market" event. Finally
 * it chooses one of three consecutive offer periods, or closes the dialog when the time falls in
 * none. Any other action posts a countdown message carrying the current time to the owner's
 * handler.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.SubscriptionPresenter;
import app.ui.ViewFinder;
import app.ui.binding.LimitedOfferDialogBinding;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.MyApplication;
import com.obrevio.melleria.helper.DateTimeUtils;
import com.obrevio.melleria.helper.UserBehaviorLogger;
import com.obrevio.melleria.view.MarkerView;
import com.obrevio.melleria.view.StackCardContainer;
import com.obrevio.orderverify.event.UserBehaviorManager;

public final class OfferRunnable implements Runnable {
    /**
     * Selects the branch of run: 0 shows the offer dialog, and every other value posts a countdown
     * tick.
     */
    public final int action;
    public final TodayFragment owner;

    public OfferRunnable(TodayFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                SubscriptionPresenter presenter = new SubscriptionPresenter(owner.hostActivity);
                long now = owner.pendingTime;
                // The deadline is the owner's pendingTime shifted by the billing offer value. It
                // is later compared against the presenter settings' offer value, so both sources
                // must use the same time unit as MyApplication.timeunit.
                long deadline = now + owner.billing.getLimitedTimeOffer();
                Activity activity = presenter.activity;
                // Inflated with no parent and without attaching, so the view only enters a window
                // through the dialog built below.
                View view = activity.getLayoutInflater().inflate(R.layout.limitedtimeofferdialognew, null, false);
                // Holds the ID of the most recent lookup. After an early break out of the block,
                // the error below can name exactly the view that was missing.
                int id;
                // Each required view is looked up in turn; the first missing one aborts binding
                bind:
                {
                    id = R.id.buy;
                    LinearLayout buy = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (buy == null) break bind;
                    id = R.id.cancel_iv;
                    ImageView cancelIv = (ImageView) ViewFinder.findChildView(id, view);
                    if (cancelIv == null) break bind;
                    id = R.id.cancel_rl;
                    RelativeLayout cancelRl = (RelativeLayout) ViewFinder.findChildView(id, view);
                    if (cancelRl == null) break bind;
                    id = R.id.center_pic1;
                    TextView centerPic1 = (TextView) ViewFinder.findChildView(id, view);
                    if (centerPic1 == null) break bind;
                    id = R.id.center_pic2;
                    TextView centerPic2 = (TextView) ViewFinder.findChildView(id, view);
                    if (centerPic2 == null) break bind;
                    id = R.id.center_pic3;
                    RelativeLayout centerPic3 = (RelativeLayout) ViewFinder.findChildView(id, view);
                    if (centerPic3 == null) break bind;
                    id = R.id.center_pic3_tv;
                    TextView centerPic3Tv = (TextView) ViewFinder.findChildView(id, view);
                    if (centerPic3Tv == null) break bind;
                    id = R.id.center_pic3_tv_save;
                    TextView centerPic3TvSave = (TextView) ViewFinder.findChildView(id, view);
                    if (centerPic3TvSave == null) break bind;
                    id = R.id.end_tv1;
                    MarkerView endTv1 = (MarkerView) ViewFinder.findChildView(id, view);
                    if (endTv1 == null) break bind;
                    id = R.id.end_tv2;
                    MarkerView endTv2 = (MarkerView) ViewFinder.findChildView(id, view);
                    if (endTv2 == null) break bind;
                    id = R.id.end_tv3;
                    MarkerView endTv3 = (MarkerView) ViewFinder.findChildView(id, view);
                    if (endTv3 == null) break bind;
                    id = R.id.main;
                    LinearLayout main = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (main == null) break bind;
                    id = R.id.pic1;
                    LinearLayout pic1 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (pic1 == null) break bind;
                    id = R.id.pic1_tv;
                    TextView pic1Tv = (TextView) ViewFinder.findChildView(id, view);
                    if (pic1Tv == null) break bind;
                    id = R.id.pic1_tv_save;
                    TextView pic1TvSave = (TextView) ViewFinder.findChildView(id, view);
                    if (pic1TvSave == null) break bind;
                    id = R.id.pic2;
                    LinearLayout pic2 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (pic2 == null) break bind;
                    id = R.id.pic2_tv;
                    TextView pic2Tv = (TextView) ViewFinder.findChildView(id, view);
                    if (pic2Tv == null) break bind;
                    id = R.id.pic2_tv_save;
                    TextView pic2TvSave = (TextView) ViewFinder.findChildView(id, view);
                    if (pic2TvSave == null) break bind;
                    id = R.id.pic3;
                    LinearLayout pic3 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (pic3 == null) break bind;
                    id = R.id.pic3_tv;
                    TextView pic3Tv = (TextView) ViewFinder.findChildView(id, view);
                    if (pic3Tv == null) break bind;
                    id = R.id.pic3_tv_save;
                    TextView pic3TvSave = (TextView) ViewFinder.findChildView(id, view);
                    if (pic3TvSave == null) break bind;
                    id = R.id.save_li3;
                    LinearLayout saveLi3 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (saveLi3 == null) break bind;
                    id = R.id.save_tv3;
                    TextView saveTv3 = (TextView) ViewFinder.findChildView(id, view);
                    if (saveTv3 == null) break bind;
                    id = R.id.stack;
                    StackCardContainer stack = (StackCardContainer) ViewFinder.findChildView(id, view);
                    if (stack == null) break bind;
                    id = R.id.time_li1;
                    LinearLayout timeLi1 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (timeLi1 == null) break bind;
                    id = R.id.time_li2;
                    LinearLayout timeLi2 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (timeLi2 == null) break bind;
                    id = R.id.time_li3;
                    LinearLayout timeLi3 = (LinearLayout) ViewFinder.findChildView(id, view);
                    if (timeLi3 == null) break bind;
                    id = R.id.time_tv1;
                    TextView timeTv1 = (TextView) ViewFinder.findChildView(id, view);
                    if (timeTv1 == null) break bind;
                    id = R.id.time_tv2;
                    TextView timeTv2 = (TextView) ViewFinder.findChildView(id, view);
                    if (timeTv2 == null) break bind;
                    id = R.id.time_tv3;
                    TextView timeTv3 = (TextView) ViewFinder.findChildView(id, view);
                    if (timeTv3 == null) break bind;
                    // This ID comes from a library's R class rather than the app's. The layout's
                    // title view must therefore carry that same ID value, or binding stops here.
                    id = com.appsflyer.R.id.title;
                    TextView title = (TextView) ViewFinder.findChildView(id, view);
                    if (title == null) break bind;
                    id = R.id.title1;
                    TextView title1 = (TextView) ViewFinder.findChildView(id, view);
                    if (title1 == null) break bind;
                    id = R.id.title2;
                    TextView title2 = (TextView) ViewFinder.findChildView(id, view);
                    if (title2 == null) break bind;
                    id = R.id.title3;
                    TextView title3 = (TextView) ViewFinder.findChildView(id, view);
                    if (title3 == null) break bind;

                    // The inflated root is cast to RelativeLayout, so a different root type in the
                    // layout throws ClassCastException at this point.
                    presenter.binding = new LimitedOfferDialogBinding((RelativeLayout) view,
                            buy, cancelRl, centerPic1, centerPic2, centerPic3,
                            centerPic3TvSave, endTv1, endTv2, endTv3, pic1,
                            pic1Tv, pic1TvSave, pic2, pic2Tv, pic2TvSave,
                            pic3, pic3Tv, pic3TvSave, saveTv3,
                            stack, timeLi1, timeLi2, timeLi3,
                            timeTv1, timeTv2, timeTv3, title, title1,
                            title2, title3);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setView(presenter.binding.root);
                    presenter.dialog = builder.create();
                    // Lets a tap outside the dialog cancel it.
                    presenter.dialog.setCanceledOnTouchOutside(true);
                    // Skips showing a window for an activity that is already finishing. The code
                    // below still configures the dialog either way.
                    if (!activity.isFinishing()) {
                        presenter.dialog.show();
                    }
                    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
                    defaultDisplay.getWidth();
                    defaultDisplay.getHeight();
                    // Clears the window's default background so only the layout's own drawables
                    // are visible.
                    presenter.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    WindowManager.LayoutParams attributes = presenter.dialog.getWindow().getAttributes();
                    // Only the width is changed, fixed at 320dp converted to pixels. The
                    // attributes are then written back so the window picks up the new width.
                    attributes.width = DateTimeUtils.dip2px(activity, 320.0F);
                    presenter.dialog.getWindow().setAttributes(attributes);
                    presenter.binding.title.setTypeface(presenter.typeface);
                    // The presenter is the click listener for both the cancel area and the buy
                    // button.
                    presenter.binding.cancelRl.setOnClickListener(presenter);
                    presenter.binding.buy.setOnClickListener(presenter);
                    UserBehaviorLogger logger = new UserBehaviorLogger(activity);
                    // Logging errors are swallowed, so a failed event still lets the period
                    // selection below run.
                    try {
                        UserBehaviorManager.getInstance()
                                .logEventRealTimeWithName("enter_market", logger.userId, null, logger);
                    } catch (Exception e) {
                        // logging failures are ignored
                    }
                    // Find which of the three consecutive offer periods the time falls in
                    long start = presenter.settings.getLimitedTimeOffer();
                    // Each period is half-open, spanning start plus k times timeunit up to start
                    // plus (k+1) times timeunit. The value passed on is the deadline's offset into
                    // that period. For example, with start 100 and timeunit 10, a deadline of 105
                    // selects page 0 with offset 5.
                    if (start <= deadline && deadline < MyApplication.timeunit + start) {
                        presenter.pageIndex = 0;
                        presenter.refreshPlanPage(deadline - start);
                    } else {
                        long timeunit = MyApplication.timeunit;
                        long secondStart = start + timeunit;
                        // Continuing the example, a deadline of 113 falls in the second period
                        // (110 to 119), giving page 1 with offset 3.
                        if (secondStart <= deadline && deadline < timeunit * 2L + start) {
                            presenter.pageIndex = 1;
                            presenter.refreshPlanPage(deadline - secondStart);
                        } else {
                            long thirdStart = 2L * timeunit + start;
                            // A deadline of 125 lands in the third period, giving page 2 with
                            // offset 5. Values like 99 or 130 fall through to the dismissal below.
                            if (thirdStart <= deadline && deadline < timeunit * 3L + start) {
                                presenter.pageIndex = 2;
                                presenter.refreshPlanPage(deadline - thirdStart);
                            } else {
                                // When the time is outside all three periods, the dialog that was
                                // just created is closed again if it is on screen.
                                Dialog dialog = presenter.dialog;
                                if (dialog != null && dialog.isShowing()) {
                                    presenter.dialog.dismiss();
                                }
                            }
                        }
                    }
                    // Returning here keeps a successful bind from reaching the throw after the
                    // block.
                    return;
                }
                // Reached only through a break out of the bind block, where id still holds the ID
                // whose lookup returned null.
                String resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            // Any action other than 0 lands here.
            default: {
                long nowSeconds = DateTimeUtils.getCurrentTime();
                Message message = new Message();
                // The message goes to the owner's countdownHandler with what set to 2 and the
                // current DateTimeUtils time under "time". The handler on its own thread decides
                // how the tick is applied.
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putLong("time", nowSeconds);
                message.setData(bundle);
                owner.countdownHandler.sendMessage(message);
                return;
            }
        }
    }
}
