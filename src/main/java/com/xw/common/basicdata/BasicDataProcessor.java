/*
 * Keeps a local SQLite database of district, industry and position reference data in step with the
 * server, and sends its data version in request headers. initLocalData seeds the database from a
 * bundled raw resource and saves the bundled MD5s and version in shared preferences. getDirectory
 * does the same lazily when the database file is missing. startProcess runs the three imports in
 * sequence, industry then district then position, each on a new thread, chaining from one callback
 * to the next. The processing flag blocks overlapping runs, and each successful step saves its MD5
 * so that an unchanged file can be skipped on a later run.
 */
package com.xw.common.basicdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xw.base.util.FileIOUtils;
import com.xw.base.component.DirectoryProvider;
import com.xw.base.net.RequestManager;
import com.xw.base.util.Logger;
import com.xw.base.network.NetworkUtils;
import com.xw.base.view.CustomToast;
import com.xw.common.R;
import com.xw.common.bean.basicdata.BasicDataUrlBean;
import com.xw.common.constant.CommonConstants;
import com.xw.common.util.RequestHeaders;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BasicDataProcessor implements DirectoryProvider {

    /**
     * Counts step failures and is only ever increased; once it reaches maxRetryTimes, each further
     * failure also drops the version header.
     */
    private int failedTimes = 0;
    private int maxRetryTimes = 1;
    private final Context context;
    private BasicDataListener listener;
    /**
     * Holds only the district step, since industry and position use their own fields; it is
     * cleared on any step failure.
     */
    private BaseDataProcessor currentProcessor;
    /**
     * True from a started run until the position step succeeds or any step fails; startProcess
     * refuses to start while it is set.
     */
    private boolean processing = false;
    /**
     * Stores the last imported MD5 for each data set and the data version, under the sp_key_*
     * keys.
     */
    private SharedPreferences preferences = null;
    /**
     * Bean of the current run; its MD5s and version are saved as the steps succeed.
     */
    private BasicDataUrlBean urlBean = null;
    private IndustryProcessor industryProcessor;
    private PositionProcessor positionProcessor;
    /**
     * Chunk size for copying the raw resource: 1024 bytes.
     */
    private final int BUFFER_SIZE = 1 * 1024;

    private String databaseName = "xwdata.sqlite3";

    public BasicDataProcessor(Context context) {
        this.context = context;
        // Every saved value goes through this one private preferences file, which is opened once
        // here.
        this.preferences = context.getSharedPreferences("sp_name_file_md5_info", Context.MODE_PRIVATE);
    }

    /**
     * Seeds the database from the bundled copy unless a newer version is already recorded, then
     * publishes the version header.
     */
    public void initLocalData() {
        Logger.infoWithTag("basicdata", "init basic data local info");
        String localVerson = getSavedValue("sp_key_version");
        Logger.infoWithTag("basicdata", "init basic data local verson " + localVerson);
        // A missing or non-numeric saved version leaves lv at 0, because the empty default fails
        // to parse.
        int lv = 0;
        int sv = 0;
        try {
            lv = Integer.parseInt(localVerson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The bundled data version is fixed at 12.
            sv = Integer.parseInt("12");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.errorWithTag("basicdata", "version:" + sv + " local version:" + lv);
        // Example: a fresh install gives lv 0, and 12 >= 0, so the copy runs. A saved 12 also
        // copies again. Only a saved 13 or higher keeps the local file.
        if (sv >= lv) {
            copyRawDatabase();
            // These MD5s describe the bundled database, so a later update whose MD5s match can
            // skip that step.
            saveValue("sp_key_district", "c3ddfa0e8d78da69a2ec023442df3a6f");
            saveValue("sp_key_industry", "9d33ee9643eccaf588f039be0f2df369");
            saveValue("sp_key_position", "7e72d3f7640184dbb12bbe5307b0ef83");
            saveValue("sp_key_version", "12");
        }
        // Runs on every call, even when no copy was made.
        refreshHeader();
    }

    /**
     * Any existing file in the folder is removed before the copy. Errors are only logged, and a
     * partly written file is deleted.
     */
    private void copyRawDatabase() {
        File file = null;
        InputStream stream = null;
        FileOutputStream outputStream = null;
        boolean copied = false;
        try {
            // The folder sits beside the app's files directory, under that directory's parent.
            String databaseFolderPath = ((Context) context).getApplicationContext().getFilesDir().getParent() + "/xwdb";
            File databaseFolder = new File(databaseFolderPath);
            if (!databaseFolder.exists()) {
                databaseFolder.mkdir();
            }
            String databasePath = databaseFolderPath + "/" + databaseName;
            file = new File(databasePath);
            if(file.exists()){
            	Logger.errorWithTag("basicdata", "delete database "+databasePath);
                FileIOUtils.deleteQuietly(new File(databasePath), null);
            }
            Logger.errorWithTag("basicdata", "copy raw database to data/data");
            // The whole folder is removed and recreated, so any other files in it are lost as
            // well.
            FileIOUtils.deleteQuietly(new File(databaseFolderPath), null);
            databaseFolder.mkdir();
            stream = context.getResources().openRawResource(R.raw.xwdata);
            if (stream != null) {
                outputStream = new FileOutputStream(file);
                int count = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // flushed as soon as it is written.
                while ((count = stream.read(buffer)) > 0) {

                    outputStream.write(buffer, 0, count);
                    outputStream.flush();
                }
                // When an exception skips these closes, the closeQuietly calls in finally close
                // the streams instead.
                outputStream.close();
                stream.close();
            }
            // Also set when openRawResource returned null; in that case nothing is written and no
            // file is deleted.
            copied = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(stream);
            // On any failure the possibly partial database file is removed, so the next
            // getDirectory call copies it afresh.
            if (!copied && file != null) {
                file.delete();
            }
        }
    }

    /**
     * Closes the stream if there is one, and only prints any IOException.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the saved version, or "0" when none is saved, into the cached headers and hands the map
     * to RequestManager. Nothing is sent when the header cache returns null.
     */
    private void refreshHeader() {
        Logger.infoWithTag("basicdata", "basic data refresh header");
        Map<String, String> headers = RequestHeaders.getCachedHeaders();
        String remoteVersion = getSavedValue("sp_key_version");
        if (TextUtils.isEmpty(remoteVersion))
            remoteVersion = "0";
        if (headers != null) {
            headers.put(CommonConstants.basicDataVersionKey, remoteVersion);
            RequestManager.getInstance().setHeaders(headers);
        }
    }

    private String getSavedValue(String key) {
        // A missing key reads as an empty string, never null.
        return preferences.getString(key, "");
    }

    private void saveValue(String key, String value) {
        Logger.infoWithTag("basicdata", "save value key:" + key + " value: " + value);
        // commit writes synchronously, so the value is stored before the caller starts the next
        // step.
        preferences.edit().putString(key, value).commit();
    }

    public void setListener(BasicDataListener listener) {
        this.listener = listener;
    }

    /**
     * Second step. On success it saves the district MD5, reports 2002 and starts the position
     * step. Any failure is reported as 1004, whatever code the processor gave.
     */
    private ProcessorCallback districtCallback = new ProcessorCallback() {

        @Override
        public void onFailure(BaseDataProcessor processor, int code) {
            onStepFailed(1004);
            Logger.info("faile on district ,failed times:" + failedTimes);
        }

        @Override
        public void onSuccess() {
            districtEndTime = System.currentTimeMillis();
            // District time is measured from the end of the industry step, because the steps run
            // one after another.
            Logger.infoWithTag("basicdata", "district cost " + (districtEndTime - industryEndTime) + "ms");
            saveValue("sp_key_district", urlBean.getDistrictMD5());
            if (listener != null)
                listener.onStepComplete(BasicDataProcessor.this, 2002);
            startPositionProcessor();
        }

    };

    /**
     * First step. On success it saves the industry MD5, reports 2003 and starts the district step.
     * Failures map to 1005.
     */
    private ProcessorCallback industryCallback = new ProcessorCallback() {

        @Override
        public void onFailure(BaseDataProcessor processor, int code) {
            onStepFailed(1005);
            Logger.info("faile on industry ,failed times:" + failedTimes);
        }

        @Override
        public void onSuccess() {
            industryEndTime = System.currentTimeMillis();
            Logger.infoWithTag("basicdata", "industry cost " + (industryEndTime - startTime) + "ms");
            saveValue("sp_key_industry", urlBean.getIndustryMD5());
            if (listener != null)
                listener.onStepComplete(BasicDataProcessor.this, 2003);
            startDistrictProcessor();
        }

    };
    /**
     * Last step. It saves its MD5 and reports 2004, then stores the new version, republishes the
     * header, clears processing and reports 2001 for the whole run.
     */
    private ProcessorCallback positionCallback = new ProcessorCallback() {

        @Override
        public void onFailure(BaseDataProcessor processor, int code) {
            onStepFailed(1006);
            Logger.info("faile on position ,failed times:" + failedTimes);
        }

        @Override
        public void onSuccess() {
            positionEndTime = System.currentTimeMillis();
            Logger.infoWithTag("basicdata", "position cost " + (positionEndTime - districtEndTime) + "ms");
            Logger.infoWithTag("basicdata", "cost " + (positionEndTime - startTime) + "ms");
            saveValue("sp_key_position", urlBean.getPositionMD5());
            if (listener != null)
                listener.onStepComplete(BasicDataProcessor.this, 2004);
            // The version is saved only after all three steps succeed, so a failed run keeps the
            // old version.
            saveValue("sp_key_version", urlBean.getVersion() + "");
            refreshHeader();
            // Cleared before 2001 is reported, so a listener may call startProcess again from that
            // callback.
            processing = false;
            if (listener != null)
                listener.onStepComplete(BasicDataProcessor.this, 2001);
        }

    };
    /**
     * Step end times in milliseconds, used only for the cost log lines.
     */
    private long districtEndTime;
    private long industryEndTime;
    private long startTime;
    private long positionEndTime;

    /**
     * Ends the run on any step failure and clears processing so that a new run may start. Because
     * maxRetryTimes is 1, the first failure already removes the basic_data_version header and
     * pushes the reduced headers. The failing step's MD5 is not saved, so a later run retries it.
     */
    private void onStepFailed(int code) {
        failedTimes++;
        currentProcessor = null;
        processing = false;

        if (listener != null)
            listener.onError(BasicDataProcessor.this, code);
        if (failedTimes >= maxRetryTimes) {
            RequestHeaders.getCachedHeaders().remove("basic_data_version");
            RequestManager.getInstance().setHeaders(RequestHeaders.getCachedHeaders());
        }
    }

    /**
     * Checks run in this order: a null bean or any empty URL gives 1001, a run in progress gives
     * 1002, and no network shows a toast and gives 1003. Only after all checks pass is the bean
     * stored and the industry step started.
     */
    public synchronized void startProcess(BasicDataUrlBean bean) {
        if (bean == null) {
            Logger.infoWithTag("basicdata", "bean is null");
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1001);
            return;
        }
        if (TextUtils.isEmpty(bean.getDistrictUrl())) {
            Logger.infoWithTag("basicdata", "district url is empty");
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1001);
            return;
        }
        if (TextUtils.isEmpty(bean.getIndustryUrl())) {
            Logger.infoWithTag("basicdata", "industry url is empty");
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1001);
            return;
        }
        if (TextUtils.isEmpty(bean.getPositionUrl())) {
            Logger.infoWithTag("basicdata", "position url is empty");
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1001);
            return;
        }
        if (processing) {
            Logger.infoWithTag("basicdata", " is processing!");
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1002);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            CustomToast.getInstance()
                    .showLong(R.string.xw_version_network_error);
            if (listener != null)
                listener.onError(BasicDataProcessor.this, 1003);
            return;
        }
        this.urlBean = bean;
        Logger.infoWithTag("basicdata", "basicdata processor start");
        startTime = System.currentTimeMillis();
        processing = true;
        startIndustryProcessor();
    }

    private void startDistrictProcessor() {
        currentProcessor = new DistrictProcessor(urlBean.getDistrictUrl(), urlBean.getDistrictMD5());
        currentProcessor.setListener(districtCallback);
        // When the MD5 equals the one saved after the last district import, or the bundled one,
        // the step is given setNeedProcess(false).
        if (urlBean.getDistrictMD5().equals(getSavedValue("sp_key_district"))) {
            currentProcessor.setNeedProcess(false);
        }
        // The step runs on a new thread; onStepStart with 3001 is reported after that thread has
        // been started.
        new Thread(currentProcessor).start();
        if (listener != null)
            listener.onStepStart(this, 3001);
    }

    /**
     * Same pattern as the district step, reporting 3002 on start.
     */
    private void startIndustryProcessor() {
        industryProcessor = new IndustryProcessor(urlBean.getIndustryUrl(), urlBean.getIndustryMD5());
        industryProcessor.setListener(industryCallback);
        if (urlBean.getIndustryMD5().equals(getSavedValue("sp_key_industry"))) {
            industryProcessor.setNeedProcess(false);
        }
        new Thread(industryProcessor).start();
        if (listener != null)
            listener.onStepStart(this, 3002);
    }

    /**
     * Same pattern again, reporting 3003 on start.
     */
    private void startPositionProcessor() {
        positionProcessor = new PositionProcessor(urlBean.getPositionUrl(), urlBean.getPositionMD5());
        positionProcessor.setListener(positionCallback);
        if (urlBean.getPositionMD5().equals(getSavedValue("sp_key_position"))) {
            positionProcessor.setNeedProcess(false);
        }
        new Thread(positionProcessor).start();
        if (listener != null)
            listener.onStepStart(this, 3003);
    }

    /**
     * Returns the database file, first copying the bundled resource if the file is missing.
     * Returns null when the copy fails or the resource cannot be opened. Unlike initLocalData,
     * this method never replaces an existing file.
     */
    @Override
    public File getDirectory() {
        File file = null;
        File databaseFile = null;
        InputStream stream = null;
        FileOutputStream outputStream = null;
        try {
            String databaseFolderPath = ((Context) context).getApplicationContext().getFilesDir().getParent() + "/xwdb";
            File databaseFolder = new File(databaseFolderPath);
            if (!databaseFolder.exists()) {
                databaseFolder.mkdir();
            }
            String databasePath = databaseFolderPath + "/" + databaseName;
            databaseFile = new File(databasePath);
            Logger.errorWithTag("basicdata", "database file :" + databasePath);
            if (!databaseFile.exists()) {
                Logger.errorWithTag("basicdata", "data base file not exist");
                // Reached only when the file is missing; the folder is wiped and recreated before
                // the copy.
                FileIOUtils.deleteQuietly(new File(databaseFolderPath), null);
                databaseFolder.mkdir();
                stream = context.getResources().openRawResource(R.raw.xwdata);
                if (stream == null)
                    return file;
                outputStream = new FileOutputStream(databaseFile);
                int count = -1;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((count = stream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                    outputStream.flush();
                }
                outputStream.close();
                stream.close();
                // A fresh copy holds the bundled data, so the bundled MD5s and version 12 are
                // saved with it.
                saveValue("sp_key_district", "c3ddfa0e8d78da69a2ec023442df3a6f");
                saveValue("sp_key_industry", "9d33ee9643eccaf588f039be0f2df369");
                saveValue("sp_key_position", "7e72d3f7640184dbb12bbe5307b0ef83");
                saveValue("sp_key_version", "12");

            }
            // Set only after a completed copy, or when the file already existed.
            file = databaseFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(outputStream);
            closeQuietly(stream);
            // outputStream is non-null only once the copy has begun, so a partial file is deleted
            // but an untouched path is left alone.
            if (file == null && outputStream != null) {
                databaseFile.delete();
            }
        }
        return file;
    }

}
