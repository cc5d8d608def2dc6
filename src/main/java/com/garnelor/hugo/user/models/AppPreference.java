/*
 * Holds a mutable set of send-related bookkeeping values: an int counter, five long timestamps and
 * a sending flag. Every field is public and mirrored by a getter and setter that only read or
 * assign it, so callers may use either path. No method checks values, orders updates or guards
 * against concurrent access.
 */
package com.garnelor.hugo.user.models;

public class AppPreference {

    /**
     * All fields are primitives, so a new instance starts with count 0, every timestamp 0 and
     * sending false.
     */
    public int count;
    public long failSendOutTimestamp;
    public long lastCheckTimestamp;
    public long lastDataSentTimestamp;
    public long sendOutStateCountTimestamp;
    public long sendPermissionTimestamp;
    public boolean sending;

    public int getCount() {
        return this.count;
    }

    public long getFailSendOutTimestamp() {
        return this.failSendOutTimestamp;
    }

    public long getLastCheckTimestamp() {
        return this.lastCheckTimestamp;
    }

    public long getLastDataSentTimestamp() {
        return this.lastDataSentTimestamp;
    }

    public long getSendOutStateCountTimestamp() {
        return this.sendOutStateCountTimestamp;
    }

    public long getSendPermissionTimestamp() {
        return this.sendPermissionTimestamp;
    }

    public boolean isSending() {
        return this.sending;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFailSendOutTimestamp(long failSendOutTimestamp) {
        this.failSendOutTimestamp = failSendOutTimestamp;
    }

    public void setLastCheckTimestamp(long lastCheckTimestamp) {
        this.lastCheckTimestamp = lastCheckTimestamp;
    }

    public void setLastDataSentTimestamp(long lastDataSentTimestamp) {
        this.lastDataSentTimestamp = lastDataSentTimestamp;
    }

    public void setSendOutStateCountTimestamp(long sendOutStateCountTimestamp) {
        this.sendOutStateCountTimestamp = sendOutStateCountTimestamp;
    }

    public void setSendPermissionTimestamp(long sendPermissionTimestamp) {
        this.sendPermissionTimestamp = sendPermissionTimestamp;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }
}
