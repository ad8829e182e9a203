package com.obrevio.melleria.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrevio.melleria.R;

/**
 * Watches global layout to detect the soft keyboard and resize editContainer to match.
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

        // On pads the sizes are recomputed on every pass. spacing = (width − 97dp) / 3; e.g.
        // 1000px wide at density 2 gives (1000 − 194) / 3 = 268.
        if (MyApplication.ispad) {
            RelativeLayout root = rootView.findViewById(R.id.root_lin);
            memo.layoutWidth = root.getMeasuredWidth();
            memo.layoutHeight = root.getMeasuredHeight();
            memo.spacing = (memo.layoutWidth - NewMemo.dpToPx(memo, 97.0F)) / 3;
            memo.maxEditorHeight = memo.layoutHeight - NewMemo.dpToPx(memo, 254.0F) - memo.spacing;
        }
        rootView.getWindowVisibleDisplayFrame(r);
        // Pixels hidden below the visible frame. The phone branch compares this with 200 raw
        // pixels, not dp.
        heightDiff = rootView.getRootView().getHeight() - r.bottom;
        int minEditHeight = NewMemo.dpToPx(memo, 200.0F);
        if (MyApplication.ispad) {
            // 可见区域底部未变化时视为键盘未弹出
            int trueDif = memo.lastBottom - r.bottom;
            if (trueDif == 0) {
                memo.keyboardShown = false;
            } else {
                if (memo.keyboardRequested) {
                    memo.keyboardShown = true;
                } else {
                    memo.keyboardShown = false;
                }
            }
            // Acts only on a change of keyboard state or on the first pass. setLayoutParams
            // triggers another layout, and without this guard it would trigger itself repeatedly.
            if (memo.wasKeyboardShown != memo.keyboardShown || memo.layoutCount == 0) {
                memo.layoutCount++;

                if (!memo.keyboardShown) {
                    LinearLayout.LayoutParams params;
                    if (trueDif == 0) {
                        memo.contentView.setVisibility(View.VISIBLE);

                        if (memo.hasAttachments) {
                            memo.attachmentBar.setVisibility(View.VISIBLE);
                        } else {
                            memo.attachmentBar.setVisibility(View.GONE);
                        }
                        if (memo.footerMode == 0) {
                            memo.footerView.setVisibility(View.VISIBLE);
                        } else {
                            memo.footerView.setVisibility(View.GONE);
                        }
                        int editHeight = memo.editArea.getMeasuredHeight();
                        int marginPlus = 0;
                        // Extra height in dp around the editor. isShown reflects the visibility
                        // just set and is also false when a parent is hidden.
                        if (memo.attachmentBar.isShown()) {
                            marginPlus += 169;
                        } else {
                            marginPlus += 113;
                        }
                        if (memo.footerView.isShown()) {
                            marginPlus += 56;
                        }
                        // The editor is never allowed below 200dp. The container height becomes
                        // margin + 200dp + spacing; e.g. 113 + 56 = 169dp at density 2 is 338 +
                        // 400 px + spacing.
                        if (memo.editArea.getMeasuredHeight() < minEditHeight) {
                            memo.editArea.setMinHeight(minEditHeight);
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.spacing);
                        } else if (editHeight >= memo.maxEditorHeight) {
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                        } else {
                            int height = memo.editArea.getMeasuredHeight();
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + height + memo.spacing);
                        }
                    } else {
                        memo.contentView.setVisibility(View.VISIBLE);
                        if (memo.hasAttachments) {
                            memo.attachmentBar.setVisibility(View.VISIBLE);
                        } else {
                            memo.attachmentBar.setVisibility(View.GONE);
                        }
                        if (memo.footerMode == 0) {
                            memo.footerView.setVisibility(View.VISIBLE);
                        } else {
                            memo.footerView.setVisibility(View.GONE);
                        }
                        int editHeight = memo.editArea.getMeasuredHeight();
                        int marginPlus = 0;
                        if (memo.attachmentBar.isShown()) {
                            marginPlus += 181;
                        } else {
                            marginPlus += 125;
                        }
                        if (memo.footerView.isShown()) {
                            marginPlus += 56;
                        }
                        if (memo.editArea.getMeasuredHeight() < minEditHeight) {
                            memo.editArea.setMinHeight(minEditHeight);
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.spacing);
                        } else if (editHeight >= rootView.getRootView().getHeight() - NewMemo.dpToPx(memo, 181.0F) - memo.spacing) {
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT);
                        } else {
                            int height = memo.editArea.getMeasuredHeight();
                            params = new android.widget.LinearLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    NewMemo.dpToPx(memo, marginPlus) + height + memo.spacing);
                        }
                    }
                    memo.editContainer.setLayoutParams(params);
                } else {
                    // While the keyboard is up, the container wraps its content so that it shrinks
                    // into the visible area.
                    LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    memo.editContainer.setLayoutParams(params);
                }
            }
            // Remembers the state so the next pass can detect a change.
            memo.wasKeyboardShown = memo.keyboardShown;
        } else {
            // spacing and maxEditorHeight are not computed on phones. They keep whatever values
            // NewMemo holds.
            if (heightDiff <= 200) {
                memo.keyboardShown = false;
            } else {
                memo.keyboardShown = true;
            }
            if (memo.wasKeyboardShown != memo.keyboardShown || memo.layoutCount == 0) {
                memo.layoutCount++;

                if (!memo.keyboardShown) {
                    memo.contentView.setVisibility(View.VISIBLE);
                    if (memo.hasAttachments) {
                        memo.attachmentBar.setVisibility(View.VISIBLE);
                    } else {
                        memo.attachmentBar.setVisibility(View.GONE);
                    }
                    if (memo.footerMode == 0) {
                        memo.footerView.setVisibility(View.VISIBLE);
                    } else {
                        memo.footerView.setVisibility(View.GONE);
                    }
                    int editHeight = memo.editArea.getMeasuredHeight();
                    int marginPlus = 0;
                    if (memo.attachmentBar.isShown()) {
                        marginPlus += 181;
                    } else {
                        marginPlus += 125;
                    }
                    if (memo.footerView.isShown()) {
                        marginPlus += 56;
                    }
                    LinearLayout.LayoutParams params;
                    if (memo.editArea.getMeasuredHeight() < minEditHeight) {
                        memo.editArea.setMinHeight(minEditHeight);
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                NewMemo.dpToPx(memo, marginPlus) + minEditHeight + memo.spacing);
                    } else if (editHeight >= memo.maxEditorHeight) {
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                    } else {
                        int height = memo.editArea.getMeasuredHeight();
                        params = new android.widget.LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                NewMemo.dpToPx(memo, marginPlus) + height + memo.spacing);
                    }
                    memo.editContainer.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    memo.editContainer.setLayoutParams(params);
                }
            }
            memo.wasKeyboardShown = memo.keyboardShown;
        }
    }


}
