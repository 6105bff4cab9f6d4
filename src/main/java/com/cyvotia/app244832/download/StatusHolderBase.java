/*
 * Keeps the status in one field starting at 268435456 until set; both accessors are final.
 */
package com.cyvotia.app244832.download;

public abstract class StatusHolderBase implements StatusHolder {
    private int status = 268435456;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
