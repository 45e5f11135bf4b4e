// Stand-in for the Google Mobile Ads SDK
// (com.google.android.gms.ads.initialization.InitializationStatus): status by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
