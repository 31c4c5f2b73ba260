/*
 * Shows an upgrade download's progress in a status-bar notification, driven by state and progress
 * callbacks from a ResumeDownloader. The callbacks only post message codes to a Handler, which
 * updates one shared Notification and its RemoteViews and calls NotificationManager.notify under a
 * fixed id. A broadcast receiver is registered when the start notification appears. It is
 * unregistered on dismissal, failure, success or a tap on the cancel button, and that tap also
 * stops the downloader. While registered, the receiver shows a toast when connectivity changes to
 * a network other than Wi-Fi. Callbacks from downloaders other than mDownloader never change the
 * notification.
 */
package com.xw.common.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.xw.base.download.ResumeDownloader;
import com.xw.base.util.Logger;
import com.xw.base.network.NetworkType;
import com.xw.base.network.NetworkUtils;
import com.xw.common.AppResources;

public class SimpleUpgradeManager extends BaseUpgradeManager
{
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;
    /**
     * A fixed id makes every notify replace the same notification and lets cancel remove it.
     */
    private int notificationId = 100;
    private int iconResId = 0;
    private UpgradeReceiver receiver;
    /**
     * Milliseconds handed to the downloader's setUpdateInterval when state 1 arrives, so a change
     * through setProgressInterval applies only to downloads that reach state 1 afterwards.
     */
    private int progressIntervalMillis = 5 * 1000;
    /**
     * Created without a Looper, so it binds to the thread that constructs this manager and
     * downloader callbacks touch the notification only there. Message 1 shows start, 2 progress, 3
     * failure, 4 dismissal and 5 success.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message)
        {
            if (message.what == 1) {
                showStartNotification();
               
            } else if (message.what == 2){
                showProgressNotification(message.arg1);
            } else if (message.what == 4){
                unregisterUpgradeReceiver();
                dismissNotification();
            } else if (message.what == 3){
                unregisterUpgradeReceiver();
                showFailureNotification();
            } else if (message.what == 5){
                unregisterUpgradeReceiver();
                showSuccessNotification();
            }
        }
    };

    public SimpleUpgradeManager(Context context) {
		this(context, 0);
	}
    public SimpleUpgradeManager(Context context, int iconResId) {
        super(context);
        this.context = context;
        // Zero means no icon was given, so the application's own icon is used; if that is also
        // zero, notification.icon is not set.
        if(iconResId == 0) {
        	this.iconResId = context.getApplicationInfo().icon;
        } else {
        	this.iconResId = iconResId;
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        if (this.iconResId != 0) {
	        notification.icon = this.iconResId;
        }
        notification.tickerText = context.getString(AppResources.StringRes.xw_upgrade_ticker_text);
        notification.when = System.currentTimeMillis();

        RemoteViews rv = new RemoteViews( context.getPackageName(),AppResources.LayoutResources.xw_layout_upgrade_notification);
        // The image view reuses notification.icon, which is set above only when iconResId is
        // non-zero.
        rv.setImageViewResource(AppResources.IdResources.icon, notification.icon);
        rv.setTextViewText(AppResources.IdResources.text, context.getString(AppResources.StringRes.xw_upgrade_normal));
        notification.contentView = rv;
        // The cancel button broadcasts this action, and UpgradeReceiver reacts to it only while it
        // is registered.
        PendingIntent pendingCancelIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("ACTION_NOTIFICATION_CANCEL"), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView.setOnClickPendingIntent(AppResources.IdResources.btn_cancel, pendingCancelIntent);
        
        setProgressInterval(5000);
    }
    
    // Registers the receiver for the cancel button and connectivity changes.
    private void registerUpgradeReceiver() {
        // An existing receiver is reused; unregisterUpgradeReceiver nulls the field, so the next
        // download gets a fresh instance.
        if (receiver == null) {
            receiver = new UpgradeReceiver();
        }
        context.registerReceiver(receiver, receiver.filter);
    }

    // Unregisters the receiver for the cancel button and connectivity changes.
    private void unregisterUpgradeReceiver() {
        // The null check makes repeat calls do nothing, e.g. when cancel has already unregistered
        // and a later state message unregisters again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    // Sets the interval passed to the downloader for progress updates.
    public void setProgressInterval(int interval)
    {
    	progressIntervalMillis = interval;
    }

    @Override
    public void onStateChanged(ResumeDownloader downloader, int state)
    {
        // Only the downloader this manager tracks drives the notification; other downloaders still
        // reach the base class below.
        if(downloader == this.mDownloader) {
	        switch (state) {
	            case 1:
	                if(downloader != null) {
	                	// The interval is applied at state 1, so that download's progress
	                	// callbacks use the current progressIntervalMillis.
	                	downloader.setUpdateInterval(progressIntervalMillis);
	                }
	                handler.sendEmptyMessage(1);
	                break;
	            case 12:
	
	                handler.sendEmptyMessage(4);
	                break;
	            case 13:
	
	                handler.sendEmptyMessage(5);
	                break;
	
	            case 14:
	                handler.sendEmptyMessage(3);
	                break;
	        }
        }
        // The base class is skipped for a null downloader, so its handling is never called with
        // null.
        if(downloader != null) {
        	super.onStateChanged( downloader,   state);
        }

    }

    @Override
    public void onProgress(ResumeDownloader downloader, int currentProgress, int totalProgress)
    {
    	if(downloader == this.mDownloader) {
	        // arg1 is left at 0; showProgressNotification reads the real value from the downloader when
	        // there is one.
	        handler.sendEmptyMessage(2);
    	}
    }

    private void showStartNotification() {
        notification.tickerText = context.getString(AppResources.StringRes.xw_upgrade_ticker_text);
        // Resets the bar to 0 of 100 and the text to the normal string, because the same
        // RemoteViews may still hold values from an earlier run.
        notification.contentView.setProgressBar(AppResources.IdResources.progressbar, 100, 0, false);
        notification.contentView.setTextViewText(AppResources.IdResources.text, context.getString(AppResources.StringRes.xw_upgrade_normal));
        // FLAG_NO_CLEAR keeps the user from clearing the notification while downloading.
        notification.flags = Notification.FLAG_NO_CLEAR;
        Intent notificationClickedIntent = new Intent("ACTION_NOTIFICATION_CLICKED");
        notificationClickedIntent.putExtra("KEY_NOTIFICATION_STATUS", 0);
        // Every click intent uses request code 0 and the same action, so FLAG_UPDATE_CURRENT
        // rewrites the extras of one shared PendingIntent. The status extra is 0 while running,
        // 400 after failure and 200 after success.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationClickedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
        // Registered after notify, so cancel and connectivity broadcasts are handled only once the
        // start notification is up.
        registerUpgradeReceiver();
    }

    @SuppressWarnings("deprecation")
	private void showProgressNotification(int count) {
    	if(mDownloader != null) {
    		count = mDownloader.getProgress();
    	}
        notification.tickerText = context.getString(AppResources.StringRes.xw_upgrade_ticker_text);
        // Values above 100 are capped: a reported 137 becomes 100 and shows "100%", while 42 shows
        // "42%".
        if (count > 100) {
            count = 100;
        }
        String progressText = String.valueOf(count)+"%";
        notification.contentView.setProgressBar(AppResources.IdResources.progressbar, 100, count, false);
        notification.contentView.setTextViewText(AppResources.IdResources.text,progressText);
        notification.flags = Notification.FLAG_NO_CLEAR;
        Intent notificationClickedIntent = new Intent("ACTION_NOTIFICATION_CLICKED");
        notificationClickedIntent.putExtra("KEY_NOTIFICATION_STATUS", 0);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationClickedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * The progress bar keeps its last value; only the ticker, text, flags and click status change.
     */
    private void showFailureNotification() {
        notification.tickerText = context.getString(AppResources.StringRes.xw_upgrade_fail);
        notification.contentView.setTextViewText(AppResources.IdResources.text, context.getString(AppResources.StringRes.xw_upgrade_fail));
        // FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR, so a tap removes the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent notificationClickedIntent = new Intent("ACTION_NOTIFICATION_CLICKED");
        notificationClickedIntent.putExtra("KEY_NOTIFICATION_STATUS", 400);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationClickedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
    }

    @SuppressWarnings("deprecation")
	private void showSuccessNotification() {
        notification.tickerText = context.getString(AppResources.StringRes.xw_upgrade_success);
        // Fills the bar to 100 whatever progress was last reported.
        notification.contentView.setProgressBar(AppResources.IdResources.progressbar, 100, 100, false);
        notification.contentView.setTextViewText(AppResources.IdResources.text, context.getString(AppResources.StringRes.xw_upgrade_success));
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent notificationClickedIntent = new Intent("ACTION_NOTIFICATION_CLICKED");
        notificationClickedIntent.putExtra("KEY_NOTIFICATION_STATUS", 200);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, notificationClickedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        notificationManager.notify(notificationId, notification);
    }

    private void dismissNotification() {
    	
        Logger.verboseWithTag("ExSimpleUpgradeManager", "dismissNotification>>>BEGIN");
        // Cancels by the shared id, removing whichever state is showing.
        notificationManager.cancel(notificationId);
        Logger.errorWithTag("ExSimpleUpgradeManager", "dismissNotification>>>END");
    }
    
    private class UpgradeReceiver extends BroadcastReceiver
    {
        /**
         * Matches the cancel button action and the system connectivity change broadcast.
         */
        private IntentFilter filter;
		public UpgradeReceiver() {
            filter = new IntentFilter();
            filter.addAction("ACTION_NOTIFICATION_CANCEL");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(Context receiverContext, Intent intent)
        {
            if ("ACTION_NOTIFICATION_CANCEL".equals(intent.getAction())) {
                // The receiver and notification go first and the downloader is stopped last, so
                // any later state message finds the receiver already null.
                unregisterUpgradeReceiver();
                dismissNotification();
               if(mDownloader != null) {
            	   mDownloader.stop();
               }
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkType networkType = NetworkUtils.getNetworkType(context);
                // A toast appears only when a connection exists and is not Wi-Fi; losing the
                // connection entirely shows nothing.
                if (!NetworkType.NETWORK_WIFI.equals(networkType) && !NetworkType.NETWORK_NULL.equals(networkType)) {
                    Toast.makeText(context, AppResources.StringRes.xw_upgrade_tips_non_wifi, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
