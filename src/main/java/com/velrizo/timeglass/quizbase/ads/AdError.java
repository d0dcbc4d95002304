/*
 * Maps an ad SDK error code to a named constant, so log lines show a name instead of a number.
 */
package com.velrizo.timeglass.quizbase.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Names of the ad error codes, for the log.
 */
public enum AdError {

    INTERNAL_ERROR(AdRequest.ERROR_CODE_INTERNAL_ERROR),
    INVALID_REQUEST(AdRequest.ERROR_CODE_INVALID_REQUEST),
    NETWORK_ERROR(AdRequest.ERROR_CODE_NETWORK_ERROR),
    NO_FILL(AdRequest.ERROR_CODE_NO_FILL),
    UNKNOWN(-1);

    private final int code;

    AdError(int code) {
        this.code = code;
    }

    /**
     * Scans the constants in order; a code that none of them has, such as 99, falls back to
     * UNKNOWN.
     */
    public static AdError fromCode(int code) {
        for (AdError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
