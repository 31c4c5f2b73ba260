package com.xw.zeno.base;

import com.xw.base.view.CustomToast;
import com.xw.common.manager.CommonManager;
import com.xw.common.widget.TopToast;
import com.xw.zeno.AppDriver;

import java.lang.reflect.Field;

/**
 * Test support: Robolectric starts "Test" + the manifest's Application class when the test class path holds one.
 * A device starts the Application once a process; Robolectric starts a new one for every test in the same class
 * loader, so the app-wide singletons that keep the first start's context are let go first, as a new process would.
 */
public class TestZenoApplication extends ZenoApplication {

    @Override
    public void onCreate() {
        // the API stand-in runs and zeno.api.url points at it before the Application reads its settings
        AppDriver.server();
        for (Class<?> type : new Class<?>[]{CommonManager.class, CustomToast.class, TopToast.class}) {
            try {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
