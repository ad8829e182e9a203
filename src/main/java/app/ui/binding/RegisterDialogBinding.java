/*
 * Inflates the register prompt layout and binds five required children. It fails fast with a
 * NullPointerException that names the first id it cannot find. The constructor just stores
 * references; inflate is where the lookups and checks happen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.ViewFinder;
import com.obrevio.melleria.R;

/**
 * Holds the views of the registerdialog layout (the prompt to register an account). Every field
 * is required and checked in inflate.
 */
public final class RegisterDialogBinding {
    @NonNull
    public final View root;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View clickArea;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final CheckBox skipCheckBox;

    /**
     * clickArea receives the view with id register, and actionText receives the TextView with id
     * gotit. The field names do not follow the layout ids.
     */
    public RegisterDialogBinding(@NonNull View root,
            @NonNull View contentLayout,
            @NonNull TextView titleText,
            @NonNull View clickArea,
            @NonNull TextView actionText,
            @NonNull CheckBox skipCheckBox) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.clickArea = clickArea;
        this.actionText = actionText;
        this.skipCheckBox = skipCheckBox;
    }

    @NonNull
    public static RegisterDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the returned root stands alone and
        // the caller decides where it is attached. Because no parent creates its LayoutParams, the
        // root's own layout_ attributes are not applied here.
        View root = inflater.inflate(R.layout.registerdialog, null, false);

        // id always holds the id being checked, so after a break it names the view that was
        // missing. The labeled block lets every check jump to one shared error path. A run where
        // all views are found returns from inside the block and never reaches the throw.
        int id;
        missingId: {
            id = R.id.content_layout;
            View contentLayout = ViewFinder.findChildViewById(id, root);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = (TextView) ViewFinder.findChildViewById(id, root);
            if (titleTv == null) {
                break missingId;
            }

            // register and gotit are the two ids RegisterPromptDialog.onClick dispatches on.
            id = R.id.register;
            View register = ViewFinder.findChildViewById(id, root);
            if (register == null) {
                break missingId;
            }

            id = R.id.gotit;
            TextView gotit = (TextView) ViewFinder.findChildViewById(id, root);
            if (gotit == null) {
                break missingId;
            }

            id = R.id.skip_cb;
            CheckBox skipCb = (CheckBox) ViewFinder.findChildViewById(id, root);
            if (skipCb == null) {
                break missingId;
            }

            return new RegisterDialogBinding(root, contentLayout, titleTv, register, gotit, skipCb);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
