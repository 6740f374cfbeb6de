package com.google.android.gms.ads;

import java.util.List;

/** Stand-in for Mobile Ads' request configuration; with no ad server, nothing reads it. */
public class RequestConfiguration {
    public static class Builder {
        /**
         * Drops the ids; Mobile Ads serves test ads to those devices.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
