/* Stand-in for the ironSource mediation SDK (not available here): only the ad-unit kinds the code names. */
package com.ironsource.mediationsdk;

public final class IronSource {
    private IronSource() {
    }

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }
}
