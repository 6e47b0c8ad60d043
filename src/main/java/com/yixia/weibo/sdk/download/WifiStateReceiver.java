package com.yixia.weibo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class WifiStateReceiver extends BroadcastReceiver {

    private WeakReference serviceRef;

    private WifiStateReceiver(DownloaderService service) {
        serviceRef = new WeakReference(service);
    }

    public final void onReceive(Context context, Intent intent) {
        DownloaderService service = (DownloaderService) serviceRef.get();
        if (service != null) {
            switch (intent.getIntExtra("wifi_state", 4)) {
                case 3:
                    break;
                default:
                    service.stopAll();
                    break;
            }
        }
    }
}
