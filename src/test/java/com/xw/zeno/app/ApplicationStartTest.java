/*
 * Checks what starting the application sets up under Robolectric: the CommonManager context, base
 * and upload URLs taken from the server that AppDriver.server() runs, the account type, request
 * headers, bundled district data, one industry request answered end to end, and the default crash
 * handler. Every test first calls AppDriver.newProcess() and then touches driver.app(), so the
 * lazily loaded application starts fresh for it. The request check listens on the shared
 * ActionDispatcher and pumps the driver until the answer arrives.
 */
package com.xw.zeno.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xw.base.net.RequestManager;
import com.xw.base.util.CrashHandler;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.AccountType;
import com.xw.common.manager.CommonManager;
import com.xw.fwcore.action.ActionDispatcher;
import com.xw.fwcore.action.ActionListener;
import com.xw.fwcore.model.ModelEvent;
import com.xw.zeno.AppDriver;
import com.xw.zeno.base.ZenoApplication;
import com.xw.zeno.controller.IndustryController;
import com.xw.zeno.protocol.ApiCall;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The Application as Robolectric starts it from the manifest, and what its start sets up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ApplicationStartTest {

    static {
        // Runs when the class loads, so the server exists before any test starts the application
        // that reads its address.
        AppDriver.server();
    }

    private final AppDriver driver = new AppDriver();

    @Before
    public void startAsNewProcess() {
        // Comes before driver.app() so that, with lazy loading, the application is created only
        // after the new-process step has run.
        AppDriver.newProcess();
        driver.app();
    }

    @Test
    public void startSetsUpManagersAndPointsRequestsAtThisMachine() {
        assertTrue(driver.app() instanceof ZenoApplication);
        assertEquals(driver.app(), CommonManager.getInstance().getAppContext());
        assertEquals(AppDriver.server().getBaseUrl(), AppConfig.getBaseUrl());
        assertEquals(AppDriver.server().getUploadUrl(), AppConfig.getUploadUrl());
        assertEquals(AccountType.XwMerchant, AppConfig.appType);

        Map<String, String> headers = RequestManager.getInstance().getHeaders();
        // The header itself is the failure message, so a mismatch shows the actual value.
        assertTrue(headers.get("xw-api-context"), headers.get("xw-api-context").startsWith("appType=2&clientType=1&clientVersion="));
        assertEquals("12", headers.get("basic_data_version"));

        CommonManager manager = CommonManager.getInstance();
        // the bundled basic data was copied and answers lookups
        assertEquals("深圳市", manager.getDistrictManager().getDistrictById(4403).getName());

        // a request goes to the stand-in on this machine and its answer comes back as beans
        final ModelEvent<?>[] got = new ModelEvent<?>[1];
        // The result goes into a one-element array because an anonymous class can only capture
        // effectively final locals. Events for other operations are ignored.
        ActionListener listener = new ActionListener() {
            @Override
            public void onAction(ModelEvent<?> event) {
                if (event.getOperation() == ApiCall.Industries) {
                    got[0] = event;
                }
            }
        };
        ActionDispatcher.getInstance().addListener(listener);
        try {
            IndustryController.getInstance().loadIndustries();
            // Pumps the driver until the listener has seen the answer, with a limit of 5000; false
            // fails the test.
            assertTrue(driver.runUntil(() -> got[0] != null, 5000));
        } finally {
            // Removed in finally so the listener never stays on the ActionDispatcher singleton
            // after a failed wait.
            ActionDispatcher.getInstance().removeListener(listener);
        }
        // The error is the failure message, so a failed request shows why.
        assertTrue(String.valueOf(got[0].getError()), got[0].isSuccess());
        // The beans in the answer must match the store's industries one for one.
        assertEquals(AppDriver.server().store().industries.size(), ((List<?>) got[0].getData()).size());
    }

    @Test
    public void startInstallsTheCrashHandler() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }
}
