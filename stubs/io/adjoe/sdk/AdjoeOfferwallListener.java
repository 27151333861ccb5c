/* Stand-in for the Adjoe SDK's offerwall listener. */
package io.adjoe.sdk;

public interface AdjoeOfferwallListener {
    void onOfferwallOpened(String type);

    void onOfferwallClosed(String type);
}
