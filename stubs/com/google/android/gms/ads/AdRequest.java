// Stand-in for the mobile ads SDK, which is not served and whose ad network cannot be reached:
// an ad request holding its test devices and per-adapter extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final String DEVICE_ID_EMULATOR = "emulator-test-device";

    private final Set<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    /**
     * The extras added for this adapter class, or null when none were.
     */
    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        Bundle extras = networkExtras.get(adapterClass);
        return extras == null ? null : new Bundle(extras);
    }

    @Override
    public String toString() {
        return "AdRequest{testDevices=" + testDevices + ", extras=" + networkExtras.keySet() + "}";
    }

    public static class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, new Bundle(extras));
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
