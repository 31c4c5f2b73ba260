// Stand-in for the Baidu Map SDK's overlay description (map service SDK; no native map/network here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
