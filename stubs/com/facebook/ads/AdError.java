// Stand-in for the ad network SDK (com.facebook.ads): no ad network is reached and no ad is shown.
package com.facebook.ads;

/**
 * Holds only a message in this stub, while the SDK's AdError also has an error code, read with
 * getErrorCode.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
