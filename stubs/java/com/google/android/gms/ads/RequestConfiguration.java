/*
 * Stand-in for the Google Mobile Ads SDK, written from the calls of this project (the bridge
 * classes and com.bradero.ghsdk.reflection.admob): no ad server is reached; see MobileAds.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration {
    private final List<String> _testDeviceIds;

    RequestConfiguration(List<String> testDeviceIds) {
        _testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() {
        return _testDeviceIds;
    }

    public static class Builder {
        private List<String> _testDeviceIds = new ArrayList<>();

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            _testDeviceIds = testDeviceIds != null ? new ArrayList<>(testDeviceIds) : new ArrayList<>();
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(_testDeviceIds);
        }
    }
}
