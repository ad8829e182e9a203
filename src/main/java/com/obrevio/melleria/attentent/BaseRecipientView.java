/*
 * The filter queries the contacts provider's email filter on its worker thread for each typed
 * text, then swaps the result into entries on the UI thread; each entry draws as a two-line row of
 * name and address. Picking a suggestion inserts it as an RFC 822 token. The constructor calls the
 * abstract setUp before any subclass field initializers have run, so a subclass's setUp sees its
 * own fields still at their default values.
 */
package com.obrevio.melleria.attentent;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import app.recipient.RecipientEntry;

import java.util.ArrayList;

/**
 * The suggestion list of the invitee field (RecipientEditTextView.setAdapter): the contacts' email
 * addresses that match what is typed. Subclasses get the setUp and onShareSelected hooks.
 */
public abstract class BaseRecipientView extends BaseAdapter implements Filterable {
    public final Context context;
    /**
     * Only publishResults changes it, by replacing the whole list; it starts empty, so getCount is
     * 0 until the first filter run.
     */
    public ArrayList<RecipientEntry> entries = new ArrayList<>();

    public BaseRecipientView(Context context) {
        this.context = context;
        setUp();
    }

    public abstract void setUp();

    public abstract void onShareSelected();

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        RecipientEntry entry = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entry.displayName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entry.address);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // Null or empty text returns results with null values and count 0, which
                // publishResults turns into an empty list.
                if (TextUtils.isEmpty(constraint)) {
                    return results;
                }
                ArrayList<RecipientEntry> found = new ArrayList<>();
                // The typed text is URL-encoded into the filter URI's last path segment, so spaces
                // or slashes stay part of the search rather than splitting the path.
                Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(constraint.toString()));
                // Without the contacts permission the query throws and no suggestion is shown.
                try (Cursor c = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.DISPLAY_NAME_SOURCE, ContactsContract.CommonDataKinds.Email.ADDRESS,
                        ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email._ID,
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI}, null, null, null)) {
                    // The cursor may be null, so the check guards the loop. Column reads follow
                    // the projection order: 0 name, 1 name source, 2 address, 3 type, 4 lookup
                    // key, 5 contact id, 6 data id, 7 thumbnail URI.
                    while (c != null && c.moveToNext()) {
                        found.add(RecipientEntry.create(c.getString(0), c.getInt(1), c.getString(2), c.getInt(3),
                                c.getString(4), c.getLong(5), c.getLong(6), c.getString(7)));
                    }
                } catch (SecurityException e) {
                }
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values come only from the empty-text case, which clears the old suggestions
                // instead of keeping them.
                entries = results.values != null ? (ArrayList<RecipientEntry>) results.values : new ArrayList<RecipientEntry>();
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                RecipientEntry entry = (RecipientEntry) resultValue;
                // A picked row becomes name <address>, with the name quoted when it holds special
                // characters; a null or empty name leaves just <address>.
                return new android.text.util.Rfc822Token(entry.displayName, entry.address, null).toString();
            }
        };
    }
}
