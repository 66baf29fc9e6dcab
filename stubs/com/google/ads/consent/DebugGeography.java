package com.google.ads.consent;

/**
 * Stand-in for the consent library's test geography.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}
