package com.obrevio.melleria.databinding;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.obrevio.melleria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each binding class in the build inflates its own layout and finds every view it binds. A layout
 * that names one of the app's custom views which is still out of the build (README) cannot be
 * inflated yet; every other failure fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    /**
     * Bindings of the older generation whose layout's root is the type that the running screen casts
     * it to instead (ArranegModulesActivity, adapter/ExpenseAdapter).
     */
    private static final List<String> OTHER_ROOT = Arrays.asList("ArrangeModulesActivityBinding.class", "ExpenseItemAdapterBinding.class");

    @Test
    public void everyBindingInflatesItsLayoutWithItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        String[] names = new File("target/classes/com/obrevio/melleria/databinding").list();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : names) {
            if (!name.endsWith("Binding.class") || OTHER_ROOT.contains(name)) {
                continue;
            }
            Class<?> binding = Class.forName(getClass().getPackage().getName() + "." + name.replace(".class", ""));
            try {
                ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                if (bound.getRoot() == null) {
                    failures.add(binding.getSimpleName() + ": no root");
                }
                inflated++;
            } catch (InvocationTargetException e) {
                if (!usesViewOutOfBuild(e)) {
                    failures.add(binding.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
        assertTrue(inflated > 100);
    }

    private static boolean usesViewOutOfBuild(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException && String.valueOf(t.getMessage()).startsWith("com.obrevio.melleria.")) {
                return true;
            }
        }
        return false;
    }
}
