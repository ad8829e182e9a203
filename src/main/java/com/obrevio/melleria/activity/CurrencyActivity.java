/*
 * Shows the currency list and marks the currency saved in preferences. onCreate first picks a
 * text-size theme from the saved font size. It then applies the default theme and inflates the
 * layout by hand, checking that the app bar, list and toolbar exist before it builds
 * CurrencyBinding. If one of those views is missing, it throws instead of continuing. The saved
 * "currency" code is looked up in currencyCodes to find the row to mark, and that row goes to
 * CurrencyAdapter. Row clicks go to GenericItemClickListener.
 */
package com.obrevio.melleria.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.melleria.R;
import com.obrevio.melleria.helper.AppPreferences;
import com.obrevio.melleria.helper.CurrencyData;
import com.obrevio.melleria.helper.ThemeHelper;
import com.obrevio.melleria.helper.ThemeUtils;
import com.google.android.material.appbar.AppBarLayout;

import adapter.CurrencyAdapter;
import binding.CurrencyBinding;
import util.DialogHelper;
import app.ui.ViewFinder;

public class CurrencyActivity extends BaseActivity {
    public static final int DEFAULT_POSITION = 0;
    /**
     * Row index handed to the adapter and to setSelection; it is set in onCreate before the list
     * is built.
     */
    public Integer selectedPosition;
    public AppPreferences prefHelper;
    public CurrencyActivity currentActivity;
    public CurrencyBinding binding;
    public Toolbar toolbar;

    /**
     * Filled from CurrencyData.currencySymbols and passed to the adapter after the display names.
     */
    public final String[] currencyNames = CurrencyData.currencySymbols;
    public final String[] currencyDisplayNames = CurrencyData.currencyNames;

    /**
     * The row index of a code here is used as a row of the list built from currencyDisplayNames,
     * so these arrays are read as sharing one index order.
     */
    public final String[] currencyCodes = CurrencyData.currencyCodes;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // Initialize preferences first
        prefHelper = AppPreferences.getInstance(this);

        // Handle text size before theme and layout
        MyApplication.DisplayTextSize = prefHelper.getFontSize();
        // A saved size of 2 selects the large-text theme; any other value gets the normal one.
        // setTheme has to run before any view is inflated, or the inflated views keep the old
        // theme.
        if (MyApplication.DisplayTextSize == 2) {
            this.setTheme(R.style.MelleRiaLargeTextTheme);
        } else {
            this.setTheme(R.style.MelleRiaNormalTextTheme);
        }

        // requestWindowFeature must come before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Apply universal theme first
        ThemeUtils.applyDefaultTheme(this);

        if (MyApplication.ispad) {

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Inflated with no parent so the views can be checked before the layout becomes the
        // content view.
        View root = getLayoutInflater().inflate(R.layout.activity_setting_curreny, null, false);
        // id always holds the last ID looked up, so the exception below names the first missing
        // view; for example, if the app bar is found but the list is not, id is R.id.listView when
        // the throw is reached.
        int id = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout) ViewFinder.findView(id, root);
        if (appbar != null) {
            id = R.id.listView;
            ListView listView = (ListView) ViewFinder.findView(id, root);
            if (listView != null) {
                id = R.id.toolbar;
                // The toolbar is only checked for presence here; the instance used later comes
                // from findViewById after setContentView.
                if ((Toolbar) ViewFinder.findView(id, root) != null) {
                    this.binding = new CurrencyBinding((LinearLayout) root, appbar, listView);
                    setContentView(root);

                    new ThemeHelper().initIconsWithExtra(this);
                    // Universal theme already applied above
                    toolbar = (Toolbar) findViewById(R.id.toolbar);//获得toolbar实例
                    toolbar.setTitle(getResources().getString(R.string.currency));//定义标题
                    DialogHelper.setupToolbar(this.getResources(), toolbar);


                    this.toolbar.setNavigationOnClickListener(new ActivityBackClickListener(this, 3));
                    // fallback position when no stored currency code matches
                    selectedPosition = 148;
                    // The loop does not stop at a match, so with duplicate codes the last match
                    // wins. An empty or unknown saved code leaves the fallback in place.
                    for(int i = 0; i < currencyCodes.length; i++) {
                        if(currencyCodes[i].equals(prefHelper.prefs.getString("currency", ""))) {
                            selectedPosition = i;
                        }
                    }
                    CurrencyAdapter adapter = new CurrencyAdapter(currentActivity, currencyDisplayNames, currencyNames);
                    adapter.selectedPosition = selectedPosition;
                    binding.listView.setAdapter(adapter);
                    // Scrolls the list so the selected row is in view.
                    binding.listView.setSelection(selectedPosition);
                    binding.listView.setOnItemClickListener(new GenericItemClickListener(this, 0));

                    // In the new UI, zero elevation and a null state list animator remove the app
                    // bar shadow, and the toolbar takes the page background colour so the two look
                    // like one surface.
                    if (MyApplication.newUI) {
                        binding.allLin.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
                        toolbar.setTitleTextAppearance(this, R.style.ToolbarTheme);
                        binding.appBar.setElevation(0);
                        binding.appBar.setStateListAnimator(null);
                        toolbar.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
                    }

                    // Returning here skips the missing-view exception below.
                    return;
                }
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
