package com.ayetstudios.publishersdk.messages;

/**
 * The balance handed to the app's balance listener.
 */
public class SdkUserBalance {
    /**
     * Set once in the constructor. The three counts cannot change afterwards.
     */
    public final int available;
    public final int spent;
    public final int pending;

    public SdkUserBalance(int available, int spent, int pending) {
        this.available = available;
        this.spent = spent;
        this.pending = pending;
    }
}
