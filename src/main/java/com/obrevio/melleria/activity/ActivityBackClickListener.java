package com.obrevio.melleria.activity;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obrevio.melleria.large.activity.CalneVoActivity;

import java.util.Objects;

import app.dialog.CategoryFragment;
import app.tasks.TripExpenseFragment;

/**
 * 通用返回导航点击监听器，根据 type 对不同 Activity/Fragment 执行返回操作。
 *
 * <p>type 与目标对象的映射关系：
 * <ul>
 *   <li>type=0 → CategoryActivity — 调用 onBackPressed()</li>
 *   <li>type=1 → CreateExpenseActivity — 调用 onBackPressed()</li>
 *   <li>type=2 → CreateTripActivity — 调用 onBackPressed()</li>
 *   <li>type=3 → CurrencyActivity — 调用 finish() 直接结束</li>
 *   <li>type=4 → RecipeUrlActivity — 调用 finish() 直接结束</li>
 *   <li>type=5 → SubscribeMelleriaActivity — 调用 finish() 直接结束</li>
 *   <li>type=6 → TripExportActivity — 调用 onBackPressed()</li>
 *   <li>type=7 → CategoryFragment — 调用 dismiss() 关闭对话框</li>
 *   <li>else → TripExpenseFragment — 调用 CalneVoActivity.hideExpenseFragment()</li>
 * </ul>
 *
 * @see CategoryActivity
 * @see CreateExpenseActivity
 * @see CreateTripActivity
 * @see CurrencyActivity
 * @see RecipeUrlActivity
 * @see SubscribeMelleriaActivity
 * @see TripExportActivity
 * @see CategoryFragment
 * @see TripExpenseFragment
 */
public final class ActivityBackClickListener implements View.OnClickListener {

    /** 目标类型标识 */
    public final int type;

    /** 目标对象（Activity 或 Fragment） */
    public final Object target;

    /**
     * 创建返回点击监听器。
     *
     * @param target 目标 Activity 或 Fragment 对象
     * @param type   目标对象类型标识
     */
    public ActivityBackClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // type must match target's runtime class; a mismatch throws ClassCastException on click.
        switch (type) {
            case 0: {
                ((CategoryActivity) target).onBackPressed();
                break;
            }
            case 1: {
                ((CreateExpenseActivity) target).onBackPressed();
                break;
            }
            case 2: {
                ((CreateTripActivity) target).onBackPressed();
                break;
            }
            // Cases 3 to 5 call finish directly, skipping any onBackPressed handling those
            // activities define.
            case 3: {
                ((CurrencyActivity) target).finish();
                break;
            }
            case 4: {
                ((RecipeUrlActivity) target).finish();
                break;
            }
            case 5: {
                ((SubscribeMelleriaActivity) target).finish();
                break;
            }
            case 6:
                ((TripExportActivity) target).onBackPressed();
                break;
            // The dialog fragment is closed with dismiss, not through its host activity.
            case 7:
                ((CategoryFragment) target).dismiss();
                break;

            // Any type outside 0 to 7 lands here, so target must then be a TripExpenseFragment.
            default:
                // getActivity is null once the fragment is detached; requireNonNull turns that
                // into an immediate NullPointerException before the cast.
                FragmentActivity activity = ((TripExpenseFragment) target).getActivity();
                Objects.requireNonNull(activity);
                ((CalneVoActivity) activity).hideExpenseFragment();
                break;
        }
    }
}
