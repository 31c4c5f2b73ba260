/*
 * Shows progress while the shared BasicDataProcessor refreshes three rows: industry, district and
 * others. onCreate reads a BasicDataUrlBean from the "key_basic_data_url" extra and finishes at
 * once if it is absent; otherwise it registers this activity as the processor's listener and
 * starts it. Start callbacks set a row's in-progress icon and completion callbacks set its success
 * icon. The final completion code, or any error, shows a toast and finishes. Row updates and the
 * finish go through runDelayed, so each lands one second after its callback, and Back is ignored
 * so only those paths close the screen.
 */
package com.xw.common.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.view.CustomToast;
import com.xw.common.AppResources;
import com.xw.common.bean.basicdata.BasicDataUrlBean;
import com.xw.common.basicdata.BasicDataListener;
import com.xw.common.basicdata.BasicDataProcessor;
import com.xw.common.manager.CommonManager;

public class BasicDataUpdateActivity extends AppCompatActivity implements BasicDataListener {

    /**
     * Set in onCreate. finish logs the elapsed time from it.
     */
    private long startTime = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables touch
     * views there whichever thread the processor calls back on.
     */
    private Handler handler = new Handler();
    /**
     * Every row update and the finish wait this long. Equal delays keep posted runnables in
     * callback order, so a row's in-progress icon still comes before its success icon.
     */
    private long delayMillis = 1000;

    private BasicDataUrlBean urlBean;

    private TextView industryView, districtView, othersView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.overridePendingTransition(AppResources.AnimRes.xw_bottom_in, AppResources.AnimRes.xw_bottom_out);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.xw_act_basic_data_update);
        industryView = (TextView) findViewById(AppResources.IdResources.xw_tv_industry);
        districtView = (TextView) findViewById(AppResources.IdResources.xw_tv_district);
        othersView = (TextView) findViewById(AppResources.IdResources.xw_tv_others);

        startTime = System.currentTimeMillis();
        Logger.infoWithTag("basicdata", "onCreate showing loading dialog :" + this);
        try {
            Bundle extras = getIntent().getExtras();
            // The bundle needs the bean's class loader to unparcel this custom Parcelable. If the
            // extras are missing, the resulting exception is caught and urlBean stays null.
            extras.setClassLoader(BasicDataUrlBean.class.getClassLoader());
            urlBean = extras.getParcelable("key_basic_data_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlBean == null) {
            Logger.infoWithTag("basicdata", "bean is null");
            // Without a bean there is nothing to process, so the screen closes without touching
            // the processor.
            finish();
        } else {
            BasicDataProcessor basicDataProcessor = CommonManager.getInstance().getBasicDataProcessor();
            // The listener is set before startProcess so callbacks raised during the process reach
            // this activity.
            basicDataProcessor.setListener(this);
            basicDataProcessor.startProcess(urlBean);
        }

    }

    @Override
    public void onBackPressed() {
        //forbidden press back button
    }

    @Override
    protected void onPause() {
        super.overridePendingTransition(AppResources.AnimRes.xw_bottom_in, AppResources.AnimRes.xw_bottom_out);
        super.onPause();
    }

    public void runDelayed(Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void onStepStart(BasicDataProcessor processor, int operationType) {
        // 3002, 3001 and 3003 mark the industry, district and others rows as in progress. Any
        // other code does nothing.
        switch (operationType) {
            case 3002:
                Logger.infoWithTag("basicdata", "开始处理行业数据");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (industryView != null) {
                            industryView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_ing, 0);
                        }
                    }
                });
                break;
            case 3001:
                Logger.infoWithTag("basicdata", "开始处理区域数据");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (districtView != null) {
                            districtView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_ing, 0);
                        }
                    }
                });
                break;

            case 3003:
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (othersView != null) {
                            othersView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_ing, 0);
                        }
                    }
                });
                Logger.infoWithTag("basicdata", "开始处理职位数据");
                break;
        }
    }

    @Override
    public void onError(BasicDataProcessor processor, int errorCode) {
        // The code only chooses the log line. Unknown codes still get the failure toast and the
        // delayed finish.
        switch (errorCode) {
            case 1001:
                Logger.infoWithTag("basicdata", "参数错误");
                break;
            case 1002:
                Logger.infoWithTag("basicdata", "正在处理任务，请勿重复请求");
                break;
            case 1003:
                Logger.infoWithTag("basicdata", "网络错误");
                break;
            case 1004:
                Logger.infoWithTag("basicdata", "处理地区数据发生错误");
                break;
            case 1005:
                Logger.infoWithTag("basicdata", "处理行业数据发生错误");
                break;
            case 1006:
                Logger.infoWithTag("basicdata", "处理职位数据发生错误");
                break;

        }
        // The toast is posted to the UI thread immediately, while the finish waits the one-second
        // delay.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CustomToast.getInstance().showLong(AppResources.StringRes.xw_basic_data_update_fail);
            }
        });
        finishDelayed();
    }

    private void finishDelayed() {
        // Logs the calling thread. The finish itself runs later on the handler's thread.
        Logger.warnWithTag("basicdata", "on hideLoadingDilaog current thread:" + Thread.currentThread().getName());
        runDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }


    @Override
    public void finish() {
        // Logs the time since onCreate on each call, including the immediate finish when the bean
        // is missing.
        Logger.infoWithTag("basicdata", "cost:" + (System.currentTimeMillis() - startTime) + "ms finish " + "on thread:" + Thread.currentThread().getName() + " " + this);
        super.finish();
    }

    @Override
    public void onStepComplete(BasicDataProcessor processor, int stepCode) {
        // 2003 maps to industry, 2002 to district and 2004 to the others row. 2001 means the whole
        // update is done.
        switch (stepCode) {
            case 2003:
                Logger.infoWithTag("basicdata", "行业数据处理成功");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (industryView != null) {
                            industryView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_success, 0);
                        }
                    }
                });
                break;
            case 2002:
                Logger.infoWithTag("basicdata", "地区数据处理成功");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (districtView != null) {
                            districtView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_success, 0);
                        }
                    }
                });
                break;
            case 2004:
                Logger.infoWithTag("basicdata", "职位数据处理成功");
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (othersView != null) {
                            othersView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes.xw_sp_round_drop_gray, 0, AppResources.DrawableRes.xw_ic_update_success, 0);
                        }
                    }
                });
                break;

            // The success toast shows right away. The finish is queued after any row updates
            // already posted, so those icons appear first.
            case 2001:
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.getInstance().showLong(AppResources.StringRes.xw_basic_data_update_success);
                    }
                });
                finishDelayed();
                Logger.error("基础数据更新成功!");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.infoWithTag("basicdata", "onDestory" + this);
    }
}
