package app.ui2;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrevio.melleria.R;
import com.obrevio.melleria.view.AssortView;

/**
 * Drives the floating letter pop-up shown while the user drags along the sidebar letter index.
 *
 * <p>The pop-up view is inflated once and reused for every gesture.
 * The {@link #popup} reference is nulled on {@link #dismissPopup()} and checked on each
 * {@link #showLetter(String)} to decide whether to create a new popup or reuse and update the text.
 */
public final class AssortPopupListener implements AssortView.LetterListener {

    /**
     * Null whenever no pop-up is showing. dismissPopup resets it so the next letter builds a new
     * window.
     */
    public PopupWindow popup;
    public final ContactListFragment2 adapter;

    /** Inflated content of the letter pop-up. */
    public final View contentView;
    public final TextView contentText;

    /**
     * contentView is inflated once here and reused for every pop-up window.
     */
    public AssortPopupListener(ContactListFragment2 fragment) {
        this.adapter = fragment;
        this.contentView = LayoutInflater.from(fragment.activity)
                .inflate(R.layout.alert_dialog_menu_layout, null);
        this.contentText = (TextView) contentView.findViewById(com.appsflyer.R.id.content);
    }

    @Override
    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
        popup = null;
    }

    @Override
    public void showLetter(String s) {
        int index = adapter.letters.indexOf(s);
        adapter.listView.setSelectedGroup(index);

        if (popup != null) {
            contentText.setText(s);
        } else {
            // The window is 200x200 px and not focusable, so touches keep reaching the sidebar
            // while dragging.
            popup = new PopupWindow(contentView, 200, 200, false);
            popup.showAtLocation(adapter.activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        }
        // The text is set on every call, whether the window was created or reused.
        contentText.setText(s);
    }
}
