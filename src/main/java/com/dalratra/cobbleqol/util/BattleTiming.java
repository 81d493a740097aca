/*
 * Multiplies battle wait times in seconds by the configured waitMultiplier, kept between 0.05 and
 * 3.0.
 */
package com.dalratra.cobbleqol.util;

import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

public final class BattleTiming {
    private static final double MIN_MULTIPLIER = 0.05;
    private static final double MAX_MULTIPLIER = 3.0;

    private BattleTiming() {
    }

    public static float scaleSeconds(float seconds) {
        double multiplier = CobbleQOLConfigManager.config().battles.waitMultiplier;
        // NaN or infinite config values fall back to 1.0, while finite ones are clamped: 10
        // becomes 3.0, so a 2-second wait lasts 6.
        if (!Double.isFinite(multiplier)) multiplier = 1.0;
        multiplier = Math.clamp(multiplier, MIN_MULTIPLIER, MAX_MULTIPLIER);
        return (float) (seconds * multiplier);
    }
}
