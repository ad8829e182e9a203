/*
 * List adapter over a single RecipientEntry that shows the entry's display name and the email
 * address parsed from its address field in a row inflated from the given layout.
 */
package app.recipient;

import android.content.Context;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class RecipientAdapter extends ArrayAdapter<RecipientEntry> {
    public final LayoutInflater inflater;
    public final int layoutResId;

    public RecipientAdapter(Context context, int layoutResId, RecipientEntry entry) {
        // The entry is wrapped in a one-element array, so the adapter holds just this entry.
        super(context, layoutResId, new RecipientEntry[]{entry});

        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a null convertView causes inflation, and the new
        // row is inflated with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
        }
        Context context = convertView.getContext();
        RecipientEntry item = getItem(position);
        TextView title = convertView.findViewById(android.R.id.title);
        ImageView icon = convertView.findViewById(android.R.id.icon);
        title.setText(item.displayName);
        title.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        TextView subtitle = convertView.findViewById(android.R.id.text1);
        subtitle.setText(Rfc822Tokenizer.tokenize(item.address)[0].getAddress());
        return convertView;
    }
}
