/*
 * Value holder for a sync account: an int type, a name and an enabled flag, each read back as set;
 * enabled is false until setEnabled(true).
 */
package com.tordavio.android.contact.model;

public class SyncAccount {
    private int accountType;
    private String accountName;
    private boolean enabled;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int i) {
        accountType = i;
    }

    public void setAccountName(String s) {
        accountName = s;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public String getAccountName() {
        return accountName;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
