package com.xw.zeno;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: `mvn -q test -Dtest=LaunchApp`. Not named *Test, so plain `mvn test` skips it.
 * Starts the API stand-in, points the app at it, starts the manifest's LAUNCHER activity, lets the splash finish,
 * prints the screen it reached and saves target/shot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {

    static {
        AppDriver.server();
    }

    @Test
    public void launch() throws Exception {
        AppDriver driver = new AppDriver();
        Activity first = driver.launch();
        System.out.println("Started " + first.getComponentName().flattenToShortString()
                + " (application " + driver.app().getClass().getName() + ", API " + AppDriver.server().getBaseUrl() + ")");
        Activity now = driver.run(6000);
        System.out.println("Screen reached: " + now.getComponentName().flattenToShortString());
        System.out.print(AppDriver.dump(now.getWindow().getDecorView()));
        File shot = new File("target/shot.png");
        AppDriver.screenshot(now, shot);
        System.out.println("Screenshot: " + shot.getPath());
    }
}
