/*
 * Handles a click on an item in a chip's popup list by passing the chip to the edit view and then
 * dismissing the popup.
 */
package app.recipient;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.obrevio.melleria.attentent.RecipientEditTextView;

public final class ChipClickListener implements AdapterView.OnItemClickListener {
    public final RecipientEditTextView chipView;
    public final RecipientChipSpan chip;
    public final ListPopupWindow popup;

    public ChipClickListener(RecipientEditTextView chipView, RecipientChipSpan chip, ListPopupWindow popup) {
        this.chipView = chipView;
        this.chip = chip;
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Position and id are ignored, so every row in the list does the same thing.
        chipView.onChipItemSelected(chip);
        popup.dismiss();
    }
}
