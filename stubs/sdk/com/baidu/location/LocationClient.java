// Stand-in for the Baidu Location SDK's LocationClient (location service SDK; no GPS/network here). start() and
// requestLocation() answer once, asynchronously on the main looper, through the registered listeners
// with a fix in the city of the system property zeno.stub.city (with zeno.stub.lat / zeno.stub.lng),
// else 深圳市 at the app's own default point; nothing arrives after stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliverLater();
    }

    public void stop() {
        started = false;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliverLater();
        return 0;
    }

    private void deliverLater() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                String city = System.getProperty("zeno.stub.city");
                BDLocation location = city == null
                        ? new BDLocation(22.518143, 113.930614, "广东省", "深圳市", "南山区")
                        : new BDLocation(Double.parseDouble(System.getProperty("zeno.stub.lat", "22.518143")),
                                Double.parseDouble(System.getProperty("zeno.stub.lng", "113.930614")), "", city, "");
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
