/*
 * Stand-in for androidx.viewbinding:viewbinding (not served by any registry here): the interface that
 * the generated *Binding classes implement, with the one member they override.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
