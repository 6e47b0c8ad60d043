/*
 * Calls stopAll on the service whenever a wifi state broadcast reports anything other than
 * enabled.
 */
package com.yixia.weibo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.lang.ref.WeakReference;

final class WifiStateReceiver extends BroadcastReceiver {

    /**
     * Holds the service weakly so this receiver does not keep it alive; once the service is
     * collected, broadcasts are ignored.
     */
    private WeakReference serviceRef;

    private WifiStateReceiver(DownloaderService service) {
        serviceRef = new WeakReference(service);
    }

    public final void onReceive(Context context, Intent intent) {
        DownloaderService service = (DownloaderService) serviceRef.get();
        if (service != null) {
            // A missing extra defaults to unknown, which also leads to stopAll, as do disabling,
            // disabled and enabling.
            switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
                case WifiManager.WIFI_STATE_ENABLED:
                    break;
                default:
                    service.stopAll();
                    break;
            }
        }
    }
}
