/*
 * Recipient record holding name, address, contact and data ids and a thumbnail URI, plus a photo
 * byte array that can be set later under the object's lock. One factory builds an entry from a
 * bare address; the other builds it from contact data and picks the display name based on its
 * source.
 */
package app.recipient;

import android.net.Uri;
import android.provider.ContactsContract;

public final class RecipientEntry {
    public final int kind;

    public final boolean isValid;
    public final String displayName;
    public final String address;
    public final int destinationType;
    public final String lookupKey;
    public final long contactId;
    public final long dataId;
    public final Uri thumbnailUri;
    public byte[] photo;

    public static RecipientEntry ofAddress(String address) {
        // An address-only entry uses the address as its name and sets destination type, contact id
        // and data id to -1; isNullId treats -1 as no id.
        return new RecipientEntry(address, address, -1, null, -1, -1, null, true);
    }

    public static RecipientEntry create(String displayName, int displayNameSource, String address, int destinationType, String lookupKey, long contactId, long dataId, String thumbnailUri) {
        // Names from sources ranked above PHONE, such as NICKNAME or STRUCTURED_NAME, are used.
        // Sources up to PHONE, such as EMAIL or PHONE itself, fall back to the address.
        return new RecipientEntry(
                displayNameSource > ContactsContract.DisplayNameSources.PHONE
                        ? displayName
                        : address,
                address,
                destinationType,
                lookupKey,
                contactId,
                dataId,
                thumbnailUri != null
                        ? Uri.parse(thumbnailUri)
                        : null,
                true
        );
    }

    /**
     * Both -1 and -2 mean no id.
     */
    public static boolean isNullId(long id) {
        return id == -1 || id == -2;
    }

    public RecipientEntry(String displayName, String address, int destinationType, String lookupKey, long contactId, long dataId, Uri thumbnailUri, boolean isValid) {
        this.kind = 0;
        this.isValid = isValid;
        this.displayName = displayName;
        this.address = address;
        this.destinationType = destinationType;
        this.lookupKey = lookupKey;
        this.contactId = contactId;
        this.dataId = dataId;
        this.thumbnailUri = thumbnailUri;
        this.photo = null;
    }

    /**
     * The getter and setter synchronize on the entry, so a photo set on one thread is visible to a
     * reader on another.
     */
    public synchronized final byte[] getPhoto() {
        return photo;
    }

    public synchronized final void setPhoto(byte[] photo) {
        this.photo = photo;
    }
}
