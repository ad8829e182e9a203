/*
 * Recomputes the memo screen's layout on each global layout pass. The window's visible frame sets
 * pendingFlagA, which is compared with pendingFlagB, the flag kept from the previous pass. Work is
 * done only on the first pass (pendingTime 0) or when the flag changes, so repeated passes in the
 * same state leave the layout alone. When the flag is false, the date, privacy and notify rows are
 * shown according to canEdit and privacyType, and photoLayoutAll is sized from the note editor.
 * All state lives in fields of the NewMemo passed in.
 */
package com.obrevio.melleria.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;

/**
 * Watches global layout to detect the soft keyboard and resize photoLayoutAll to match.
 */
public final class NewMemoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewMemo memo;
    public final View rootView;

    public NewMemoLayoutListener(NewMemo newMemo, View rootV) {
        memo = newMemo;
        rootView = rootV;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff;
        final Rect r = new Rect();

        // On pads the sizes are recomputed on every pass. thumbSize = (width − 97dp) / 3; e.g.
        // 1000px wide at density 2 gives (1000 − 194) / 3 = 268.
        if (MyApplication.ispad) {
            // Pad sizes come from the measured root_lin layout, so they follow rotation and
            // resizing.
            RelativeLayout root = rootView.findViewById(R.id.root_lin);
            memo.screenWidth = root.getMeasuredWidth();
            memo.screenHeight = root.getMeasuredHeight();
            memo.thumbSize = (memo.screenWidth - NewMemo.dpToPx(memo, 97.0F)) / 3;
            // photoBoxHeight is the height minus 254dp minus thumbSize; e.g. 1600px at density 2
            // with thumbSize 268 gives 1600 − 508 − 268 = 824.
            memo.photoBoxHeight = memo.screenHeight - NewMemo.dpToPx(memo, 254.0F) - memo.thumbSize;
        }
        // The visible frame's bottom rises when the window is covered from below. heightDiff is
        // the covered height in pixels and is only used on phones.
        rootView.getWindowVisibleDisplayFrame(r);
        heightDiff = rootView.getRootView().getHeight() - r.bottom;
        // Editors measured below 200dp are raised to this minimum in the sizing branches.
        int minEditHeight = NewMemo.dpToPx(memo, 200.0F);
        if (MyApplication.ispad) {
            // 可见区域底部未变化时视为键盘未弹出
            int trueDif = memo.displayHeight - r.bottom;
            // On pads the flag is true only in landscape with the visible bottom above
            // displayHeight. In portrait it is always false, so the sizing branch runs even when
            // trueDif is nonzero.
            if (trueDif == 0) {
                memo.pendingFlagA = false;
            } else {
                if (memo.isLandscape) {
                    memo.pendingFlagA = true;
                } else {
                    memo.pendingFlagA = false;
                }
            }
            // This is an edge check: pendingTime 0 lets the first pass through, and incrementing
            // it means later passes act only when the flag changes.
            if (memo.pendingFlagB != memo.pendingFlagA || memo.pendingTime == 0) {
                memo.pendingTime++;

                if (!memo.pendingFlagA) {
                    LinearLayout.LayoutParams params;
                    // A zero and a nonzero trueDif use separate margin sets: 169 or 113dp versus
                    // 181 or 125dp, depending on whether the privacy row is shown.
                    if (trueDif == 0) {
                        memo.dateLayout.setVisibility(View.VISIBLE);

                        if (memo.canEdit) {
                            memo.privacyLayout.setVisibility(View.VISIBLE);
                        } else {
                            memo.privacyLayout.setVisibility(View.GONE);
                        }
                        if (memo.privacyType == 0) {
                            memo.notifyLayout.setVisibility(View.VISIBLE);
                        } else {
                            memo.notifyLayout.setVisibility(View.GONE);
                        }
                        int editHeight = memo.noteEditText.getMeasuredHeight();
                        int marginPlus = 0;
                        // isShown is read after the visibility calls, so the margin follows the
                        // rows just set. 56dp more is added when the notify row is shown; e.g.
                        // both rows shown gives 169 + 56 = 225dp.
                        if (memo.privacyLayout.isShown()) {
                            marginPlus += 169;
                        } else {
                            marginPlus += 113;
                        }
                        if (memo.notifyLayout.isShown()) {
                            marginPlus += 56;
                        }
                        // There are three cases. An editor under 200dp gets that minimum, and the
                        // box is margin + 200dp + thumbSize. An editor reaching the cap makes the
                        // box fill its parent. Otherwise the box is margin + editor height +
                        // thumbSize; e.g. density 2, margin 225dp, editor 500px and thumbSize 268
                        // give 450 + 500 + 268 = 1218px.
                        if (memo.noteEditText.getMeasuredHeight() < minEditHeight) {
                            memo.noteEditText.setMinHeight(minEditHeight);
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.thumbSize);
                        } else if (editHeight >= memo.photoBoxHeight) {
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                        } else {
                            int height = memo.noteEditText.getMeasuredHeight();
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + height + memo.thumbSize);
                        }
                    } else {
                        memo.dateLayout.setVisibility(View.VISIBLE);
                        if (memo.canEdit) {
                            memo.privacyLayout.setVisibility(View.VISIBLE);
                        } else {
                            memo.privacyLayout.setVisibility(View.GONE);
                        }
                        if (memo.privacyType == 0) {
                            memo.notifyLayout.setVisibility(View.VISIBLE);
                        } else {
                            memo.notifyLayout.setVisibility(View.GONE);
                        }
                        int editHeight = memo.noteEditText.getMeasuredHeight();
                        int marginPlus = 0;
                        if (memo.privacyLayout.isShown()) {
                            marginPlus += 181;
                        } else {
                            marginPlus += 125;
                        }
                        if (memo.notifyLayout.isShown()) {
                            marginPlus += 56;
                        }
                        if (memo.noteEditText.getMeasuredHeight() < minEditHeight) {
                            memo.noteEditText.setMinHeight(minEditHeight);
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.thumbSize);
                        } else if (editHeight >= rootView.getRootView().getHeight() - NewMemo.dpToPx(memo, 181.0F) - memo.thumbSize) {
                            // With a nonzero trueDif, the fill-parent cap is the root view height
                            // minus 181dp and thumbSize, instead of photoBoxHeight.
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                        } else {
                            int height = memo.noteEditText.getMeasuredHeight();
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + height + memo.thumbSize);
                        }
                    }
                    memo.photoLayoutAll.setLayoutParams(params);
                } else {
                    // While the flag is true, the photo area only wraps its content.
                    LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    memo.photoLayoutAll.setLayoutParams(params);
                }
            }
            // Saving the flag lets the next pass detect a change.
            memo.pendingFlagB = memo.pendingFlagA;
        } else {
            // thumbSize and photoBoxHeight are not computed on phones. They keep whatever values
            // NewMemo holds.
            if (heightDiff <= 200) {
                // Phones compare raw pixels: more than 200px covered sets the flag, so this
                // threshold does not scale with density.
                memo.pendingFlagA = false;
            } else {
                memo.pendingFlagA = true;
            }
            if (memo.pendingFlagB != memo.pendingFlagA || memo.pendingTime == 0) {
                memo.pendingTime++;

                if (!memo.pendingFlagA) {
                    memo.dateLayout.setVisibility(View.VISIBLE);
                    if (memo.canEdit) {
                        memo.privacyLayout.setVisibility(View.VISIBLE);
                    } else {
                        memo.privacyLayout.setVisibility(View.GONE);
                    }
                    if (memo.privacyType == 0) {
                        memo.notifyLayout.setVisibility(View.VISIBLE);
                    } else {
                        memo.notifyLayout.setVisibility(View.GONE);
                    }
                    int editHeight = memo.noteEditText.getMeasuredHeight();
                    int marginPlus = 0;
                    // Phone margins match the pad's nonzero-trueDif case: 181 or 125dp, plus 56dp
                    // for the notify row.
                    if (memo.privacyLayout.isShown()) {
                        marginPlus += 181;
                    } else {
                        marginPlus += 125;
                    }
                    if (memo.notifyLayout.isShown()) {
                        marginPlus += 56;
                    }
                    LinearLayout.LayoutParams params;
                    if (memo.noteEditText.getMeasuredHeight() < minEditHeight) {
                        memo.noteEditText.setMinHeight(minEditHeight);
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.thumbSize);
                    } else if (editHeight >= memo.photoBoxHeight) {
                        // On phones the fill-parent cap is photoBoxHeight.
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                    } else {
                        int height = memo.noteEditText.getMeasuredHeight();
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                NewMemo.dpToPx(memo, marginPlus) + height + memo.thumbSize);
                    }
                    memo.photoLayoutAll.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    memo.photoLayoutAll.setLayoutParams(params);
                }
            }
            memo.pendingFlagB = memo.pendingFlagA;
        }
    }


}
