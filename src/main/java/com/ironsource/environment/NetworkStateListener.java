/*
 * Callback pair for reporting that the network became available or unavailable.
 */
package com.ironsource.environment;

public interface NetworkStateListener {
    void onNetworkAvailable();

    void onNetworkUnavailable();
}
