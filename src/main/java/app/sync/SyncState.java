/*
 * Mutable holder for the state of one sync operation: which ServerOperation ran, status flags,
 * result code, retry count, message, email, team id, user and latest version. Every field is
 * public, so code can set them directly. The getters and setters cover only some fields and add no
 * checks.
 */
package app.sync;

import com.obrevio.melleria.dao.UserSettings;

public final class SyncState {

    public ServerOperation operation;

    public boolean success;
    /**
     * cancelled has no getter or setter here and is reached only through the public field.
     */
    public boolean cancelled;
    public boolean pending;
    public boolean dirty;
    public boolean visible;

    public String email;
    public String message;
    public String teamId;
    /**
     * Returned by getVersion.
     */
    public String latestVersion;

    public UserSettings user;
    public int retryCount;
    public int resultCode;

    public final int getResultCode() {
        return resultCode;
    }

    public final ServerOperation getOperation() {
        return operation;
    }

    public final String getVersion() {
        return latestVersion;
    }

    public final String getTeamId() {
        return teamId;
    }

    public final UserSettings getUser() {
        return user;
    }

    public final String getMessage() {
        return message;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final String getEmail() {
        return email;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isPending() {
        return pending;
    }

    public final boolean isSuccess() {
        return success;
    }


    /**
     * Resets only the dirty flag; no other field changes.
     */
    public final void clearDirty() {
        this.dirty = false;
    }

    public final void setResultCode(int n) {
        this.resultCode = n;

    }

    public final void setPending(boolean bl) {
        this.pending = bl;
    }

    public final void setOperation(ServerOperation operation) {
        this.operation = operation;
    }

    public final void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public final void setUser(UserSettings user) {
        this.user = user;
    }
}
