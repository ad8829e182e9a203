package recipient;

/** An invitee typed into the event editor: the name and the address of one Rfc822 token. */
public final class RecipientEntry {
    public String mName;
    public String mEmail;

    public RecipientEntry(String name, String email) {
        mName = name;
        mEmail = email;
    }
}
