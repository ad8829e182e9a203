package com.obrevio.melleria.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击跳转应用设置页的 Span。
 *
 * 点击效果：
 *   Intent 动作为 ACTION_APPLICATION_DETAILS_SETTINGS
 *   → 跳转到本应用的系统设置页面
 *
 * @see LocalFileDetailActivity
 */
public final class LocalFileSettingsSpan extends ClickableSpan {

    /** Activity 引用，用于在 onClick 中启动 Settings Activity */
    public final LocalFileDetailActivity activity;

    public LocalFileSettingsSpan(LocalFileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击回调 — 跳转到应用信息设置页面。
     *
     * @param widget 被点击的视图
     */
    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the settings screen at this app; without data the action has no
        // app to show.
        Uri uri = Uri.fromParts("package",
                activity.getPackageName(), null);
        intent.setData(uri);
        // Request code 1 identifies this return in onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
