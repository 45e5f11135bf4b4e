// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest): a request keeps
// what its Builder was given, as text (toString) that query generation reads.
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.query.AdInfo;

/**
 * Records builder calls as 'name=value;' text, where the Mobile Ads SDK keeps request fields.
 */
public class AdRequest {
    private final String content;

    private AdRequest(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return content;
    }

    public static class Builder {
        private final StringBuilder parts = new StringBuilder();

        public Builder setRequestAgent(String requestAgent) {
            parts.append("requestAgent=").append(requestAgent).append(';');
            return this;
        }

        public Builder setAdString(String adString) {
            parts.append("adString=").append(adString).append(';');
            return this;
        }

        public Builder setAdInfo(AdInfo adInfo) {
            parts.append("adInfo=").append(adInfo).append(';');
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            parts.append(adapterClass.getName()).append('=').append(networkExtras).append(';');
            return this;
        }

        public AdRequest build() {
            return new AdRequest(parts.toString());
        }
    }
}
