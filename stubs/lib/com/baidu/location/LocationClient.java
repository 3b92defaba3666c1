// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): start() reports ONE
// network fix to the registered listeners on the main thread. Its province comes from the system
// property baidu.location.province (default 广东省); stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            String province = option.isNeedAddress
                    ? System.getProperty("baidu.location.province", "广东省") : null;
            // Every fix here is typed as a network fix, whereas the Baidu SDK also reports GPS and
            // offline fixes.
            BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, province);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        mainHandler.post(deliver);
    }

    public void stop() {
        mainHandler.removeCallbacks(deliver);
    }
}
