/* Stand-in for the Adjoe SDK's initialisation listener. */
package io.adjoe.sdk;

public interface AdjoeInitialisationListener {
    void onInitialisationFinished();

    void onInitialisationError(Exception e);
}
