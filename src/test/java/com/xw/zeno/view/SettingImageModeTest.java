package com.xw.zeno.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.xw.base.image.ImageLoader;
import com.xw.common.manager.CommonManager;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The settings screen, opened from the mine tab, toggles the no-image mode, and the image loader follows it on a mobile network. */
@RunWith(RobolectricTestRunner.class)
public class SettingImageModeTest {

    static {
        AppDriver.server();
    }

    @Test
    public void switchTogglesNoImageModeThatLoaderFollows() {
        Steps.loggedOut();
        AppDriver d = new AppDriver();
        Activity main = Steps.toMain(d);
        Steps.tap(main, "我的");
        main.findViewById(R.id.iv_setting).performClick();
        Activity settings = d.run(300);
        CompoundButton sw = ((com.xw.common.widget.SwitchItemView) settings.findViewById(R.id.xw_setting_image_mode)).getSwitchButton();
        for (int i = 0; i < 2; i++) {
            boolean wasOn = sw.isChecked();
            assertEquals(wasOn, CommonManager.getInstance().getImageModeSettings().isEnabled());
            sw.performClick();
            assertEquals(!wasOn, CommonManager.getInstance().getImageModeSettings().isEnabled());
            ImageView image = new ImageView(settings);
            String url = AppDriver.server().getBaseUrl() + "files/1";
            ImageLoader.getInstance().display(image, url, R.drawable.zeno_ic_avatar_default);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // No-image mode on: nothing is requested (empty tag); off: the URL is requested.
            assertEquals(wasOn ? url : "", image.getTag());
        }
    }
}
