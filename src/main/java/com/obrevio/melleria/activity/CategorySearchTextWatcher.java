package com.obrevio.melleria.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 分类搜索框文字变化监听器，转义搜索关键词中的特殊字符并触发列表刷新。
 *
 * <p>转义规则：
 * <ul>
 *   <li>{@code _}（下划线）→ {@code /_}</li>
 *   <li>{@code '}（单引号）→ {@code ''}</li>
 *   <li>{@code %}（百分号）→ {@code /%}</li>
 * </ul>
 *
 * <p>转义在 {@link #onTextChanged} 中实时进行，每次文字变化后更新搜索关键词
 * 并调用 {@link CategoryActivity#loadRecipes()} 刷新列表。
 *
 * @see CategoryActivity
 */
public final class CategorySearchTextWatcher implements TextWatcher {

    /** CategoryActivity 引用，用于访问 searchKeyword 和触发 loadRecipes */
    public final CategoryActivity activity;

    public CategorySearchTextWatcher(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change escapes a fresh copy of the text, so characters are never escaped twice.
        activity.searchString = s + "";
        if (activity.searchString.contains("_")) {
            // replaceAll takes a regex, but _, ' and % have no regex meaning, so they match
            // literally.
            activity.searchString = activity.searchString.
                    replaceAll("_", "/_");
        }
        // Quotes are doubled for a single-quoted SQL literal. The / prefixes work only with '/' as
        // the query's LIKE escape. Example: 50%_a' becomes 50/%/_a''.
        if (activity.searchString.contains("'")) {
            activity.searchString = activity.searchString.
                    replaceAll("'", "''");
        }
        if (activity.searchString.contains("%")) {
            activity.searchString = activity.searchString.
                    replaceAll("%", "/%");
        }
        // The reload runs on every keystroke.
        activity.loadRecipes();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore
    }
}
