package com.google.ads.consent;

/**
 * Stand-in for the consent library's status (the library is not served here).
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
