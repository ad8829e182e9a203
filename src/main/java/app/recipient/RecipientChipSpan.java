/*
 * Image span for a recipient chip that keeps the RecipientEntry it was built from along with its
 * contact and data ids. displayName is set from the entry's trimmed address, not its display name.
 */
package app.recipient;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public final class RecipientChipSpan extends ImageSpan {
    public boolean dirty = false;
    public String text;

    public final String displayName;
    public final long contactId;
    public final long dataId;
    public final RecipientEntry entry;

    public RecipientChipSpan(BitmapDrawable bitmapDrawable, RecipientEntry entry) {
        super(bitmapDrawable, 0);
        displayName = entry.address.trim();

        contactId = entry.contactId;
        dataId = entry.dataId;
        this.entry = entry;
    }

    public final void setText(String s) {
        // Null or empty text is stored as it is; any other text is trimmed.
        text = !TextUtils.isEmpty(s) ? s.trim() : s;
    }
}
