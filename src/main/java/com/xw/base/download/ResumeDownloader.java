/*
 * Downloads one URL to a file on its own worker thread, resuming from a partial temp file next to
 * the target. Set url and filePath before start, since the temp path is only derived in
 * setFilePath. start spawns a thread whose run calls download, and stop clears the running flag
 * and closes the connection and file from the calling thread, so the worker stops at its next
 * read. download sends a Range request from the temp file's length, appends the body to the temp
 * file, optionally checks its MD5, then renames it to the target. Progress, state and errors reach
 * the listener from the worker thread.
 */
package com.xw.base.download;

import com.xw.base.util.FileIOUtils;
import com.xw.base.util.Logger;
import com.xw.base.util.MD5Util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResumeDownloader implements Runnable {
    /** 连接超时:10s */
    private int connectTimeout = 10 * 1000;
    /** 读取超时:60s */
    private int readTimeout = 60 * 1000;

    private String url;
    private String filePath;
    private String tempPath;
    private String md5;
    private DownloadListener listener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        // The temp name is the target path plus a fixed suffix, so a later run with the same
        // filePath resumes from it.
        this.tempPath = this.filePath + ".rdtemp";
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    /** 进度更新间隔:1s */
    private int updateInterval = 1000;

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public int getProgress() {
        return progress;
    }

    public void setListener(DownloadListener l) {
        listener = l;
    }

    private Thread thread = null;
    /**
     * volatile because stop writes it from another thread while the read loop checks it after each
     * read.
     */
    private volatile boolean running = false;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private RandomAccessFile outputFile;

    /**
     * A start while the previous worker thread is still alive is ignored, so a stopped download
     * can start again once its worker has exited.
     */
    public void start() {
        if (thread != null && thread.isAlive()) {
            Logger.warnWithTag("ResumeDownloader", "start>>>mThread is NOT null, return.");
            return;
        }
        running = true;
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        running = false;
        closeAll();
    }

    @Override
    public void run() {
        try {
            download();
        } catch (Exception e) {
            Logger.errorWithTag("ResumeDownloader", "run>>>e=" + e.toString());
            e.printStackTrace();
        }
    }

    private void download() throws Exception {
        setState(1);
        if (!running) {
            setState(12);
            return;
        }
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            connection.setRequestMethod("GET");

            File temp = new File(tempPath);
            long from = 0l;
            if (temp.exists()) {
                // Resume example: a 1000-byte temp file gives Range bytes=1000-; a 206 with
                // Content-Length 500 then sets totalLength 1500 and downloadedLength 1000, and
                // writing continues at offset 1000.
                from = temp.length();
            }
            if (from >= 0) {
                String prop = "bytes=" + from + "-";
                connection.setRequestProperty("Range", prop);
            }

            int responseCode = connection.getResponseCode();
            Logger.verboseWithTag("ResumeDownloader", "run>>>responseCode=" + responseCode);
            if (((responseCode == 200) || (responseCode == 206))) {
                // A 200 carries the whole file, so writing restarts at offset 0.
                if (responseCode == 200) {
                    from = 0l;
                }
                totalLength = connection.getContentLength();
                // getContentLength returns -1 when the length is unknown; the total then stays
                // negative and calcPercent reports 0.
                if (totalLength >= 0) {
                    totalLength += (int) from;
                }
                downloadedLength = (int) from;
                notifyStart(downloadedLength);

                inputStream = connection.getInputStream();
                FileIOUtils.prepareFile(tempPath);
                // rws mode pushes each write and its metadata through to storage before write
                // returns.
                outputFile = new RandomAccessFile(temp, "rws");
                outputFile.seek(from);

                setState(11);
                long oldTime = System.currentTimeMillis();
                long newTime = 0;
                int returnBytes;
                byte[] buffer = new byte[8192];
                int tmpOldBytes = 0;
                int tmpAllBytes = 0;
                while (true) {
                    returnBytes = inputStream.read(buffer);
                    if (returnBytes == -1) {
                        outputFile.close();
                        break;
                    }
                    // Checked after a successful read, so a stop during a blocking read shows up
                    // either here or as an exception from the closed stream.
                    if (!running) {
                        setState(12);
                        return;
                    }
                    outputFile.write(buffer, 0, returnBytes);

                    tmpAllBytes += returnBytes;
                    downloadedLength += returnBytes;

                    newTime = System.currentTimeMillis();
                    // Speed is the bytes read since the last report, over at least updateInterval
                    // ms; 300000 bytes read by the first report gives speed 300000.
                    if (newTime - oldTime >= updateInterval) {
                        speed = tmpAllBytes - tmpOldBytes;
                        oldTime = newTime;
                        tmpOldBytes = tmpAllBytes;
                        notifyProgress();
                    }
                }
                // On a mismatch the temp file is kept and the target file is left untouched.
                if (md5 != null) {
                    boolean isSameMd5 = checkMd5(temp, md5);
                    if (!isSameMd5) {
                        Logger.warnWithTag("ResumeDownloader", "download>>>md5 NOT matched,mMd5=" + md5
                                + ",isSameMd5=" + isSameMd5);
                        notifyError(15);
                        return;
                    }
                }
                File dest = new File(filePath);
                // The old target is removed first so renameTo has no existing file in its way.
                if (dest.exists()) {
                    dest.delete();
                }
                temp.renameTo(dest);
                setState(13);
            } else {
                Logger.warnWithTag("ResumeDownloader", "run>>>连接异常 ,responseCode=" + responseCode);
                // For 404 and 416 the partial file is deleted, so the next attempt starts from
                // byte 0 instead of sending the same Range again.
                if ((responseCode == 404) || (responseCode == 416)) {
                    if (temp.exists()) {
                        temp.delete();
                    }
                }
                notifyError(42);
            }
        } catch (Exception e) {
            Logger.errorWithTag("ResumeDownloader", "run>>>" + e.toString());
            e.printStackTrace();
            // An exception after stop, such as a read on the closed stream, is reported as state
            // 12 rather than as an error; it is rethrown either way for run to log.
            if (running) {
                notifyError(41);
            } else {
                setState(12);
            }
            throw e;
        } finally {
            // Runs whichever way download ends, including stop and MD5 failure, so speed is reset,
            // the flag cleared and the resources released.
            speed = 0;
            running = false;
            closeAll();
        }
    }

    public static boolean checkMd5(File file, String md5) {
        boolean isSameMd5 = false;
        try {
            // Compared ignoring case; a failure to read the file counts as a mismatch.
            String md5File = MD5Util.md5File(file);
            isSameMd5 = md5.equalsIgnoreCase(md5File);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSameMd5;
    }

    /**
     * Called both by stop on the caller's thread and by download's finally on the worker; each
     * field is set to null after closing so a later call finds nothing left to close.
     */
    private void closeAll() {
        closeConnection();
        if (outputFile != null) {
            try {
                outputFile.close();
            } catch (Exception e) {
                Logger.errorWithTag("ResumeDownloader", "closeAll>>>" + e.toString());
                e.printStackTrace();
            }
            outputFile = null;
        }
    }

    private void closeConnection() {
        closeQuietly(inputStream);
        inputStream = null;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Logger.errorWithTag("ResumeDownloader", "closeAllConnectionAndStreams>>>" + e.toString());
                e.printStackTrace();
            }
            connection = null;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.errorWithTag("ResumeDownloader", "closeCloseable>>>" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /** 总大小 */
    private int totalLength = 0;
    /** 已下载大小 */
    private int downloadedLength = 0;
    /** 进度:百分比 0-100 */
    private int progress = 0;
    /** 下载速度:每个更新间隔的字节数 */
    private int speed = 0;
    /** 状态 */
    private int state = 0;

    private void notifyStart(int startDownloadedLength) {
        if (listener != null) {
            listener.onStart(this, totalLength, startDownloadedLength);
        }
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(this, state);
        }
    }

    private void notifyProgress() {
        if (listener != null) {
            // progress is only recomputed when a listener is set, so getProgress stays 0 without
            // one.
            progress = calcPercent(totalLength, downloadedLength);
            listener.onProgress(this, progress, speed);
        }
    }

    private void notifyError(int error) {
        // state 14 is stored before the listener hears of it, and onStateChanged comes before
        // onError.
        state = 14;
        if (listener != null) {
            listener.onStateChanged(this, state);
            listener.onError(this, error);
        }
    }

    public static int calcPercent(int total, int progress) {
        // Multiplying as long avoids int overflow, since 30000000 times 100 exceeds the int range;
        // total 2000 with progress 500 gives 25.
        return (total <= 0 || progress <= 0) ? 0 : (int) ((progress * 100l) / total);
    }

    public interface DownloadListener {

        void onStart(ResumeDownloader r, int totalLength, int downloaded);

        void onProgress(ResumeDownloader r, int progress, int speed);

        void onStateChanged(ResumeDownloader r, int stateNew);

        void onError(ResumeDownloader r, int errorType);
    }
}
