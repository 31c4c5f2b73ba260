/*
 * Reports SplashFragment's class name through getFragmentClassName; using Class.getName keeps that
 * string correct if the class is renamed or moved.
 */
package com.xw.zeno.view.splash;

import com.xw.common.activity.SplashActivity;

/**
 * 启动页：在 Splash 容器中显示 {@link SplashFragment}
 */
public class ZenoSplashActivity extends SplashActivity {

    @Override
    public String getFragmentClassName() {
        return com.xw.zeno.view.splash.SplashFragment.class.getName();
    }
}
