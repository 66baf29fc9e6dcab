package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error.
 */
public class LoadAdError {
    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + "}";
    }
}
