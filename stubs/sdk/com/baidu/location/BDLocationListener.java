// Stand-in for the Baidu Location SDK's location listener (location service SDK; no GPS/network here).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
