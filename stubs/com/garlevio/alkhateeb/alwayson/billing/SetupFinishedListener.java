package com.garlevio.alkhateeb.alwayson.billing;

/**
 * Stand-in for Play billing's callback, told when the setup step ends.
 */
public interface SetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
