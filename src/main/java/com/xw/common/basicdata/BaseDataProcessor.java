/*
 * Downloads a zip identified by its MD5, extracts it into a subdirectory of the temp directory,
 * and passes the extracted database file and an opened district database to a subclass for import.
 * run() either reports success at once or calls doProcess, which reuses a cached zip whose MD5
 * matches or starts a ResumeDownloader. When the download completes, a listener callback re-enters
 * saveToDatabase. The hasFailed flag gates each later stage, and failures report code 1001, 1002
 * or 1003 to the ProcessorCallback. Subclasses must set dirName and dbFileName before run.
 */
package com.xw.common.basicdata;

import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.xw.base.component.district.impl.DistrictDatabase;
import com.xw.base.download.ResumeDownloader;
import com.xw.base.util.Logger;
import com.xw.common.config.AppConfig;
import com.xw.common.manager.CommonManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Meant to run on a worker thread; it registers itself as the listener of each downloader it
 * creates.
 */
public abstract class BaseDataProcessor implements ResumeDownloader.DownloadListener, Runnable {

    protected String url;

    /**
     * Expected checksum of the zip; it also names the cached zip file, so a changed md5 means a
     * new file name.
     */
    protected String md5;

    protected String zipPath;

    protected String unzipDir;

    protected ProcessorCallback listener;

    public int retryDelay = 1 * 1000;

    /**
     * Subdirectory under the temp directory; it has no default, and String.concat(null) throws a
     * NullPointerException in doProcess, which run only prints.
     */
    protected String dirName;

    /**
     * With the empty default, dbFilePath equals unzipDir itself, which deleteFile leaves alone
     * because it is a directory.
     */
    protected String dbFileName = "";

    protected int retryCount = 0;

    /**
     * Only state and error callbacks from this instance are acted on; it is cleared on cancel or
     * success.
     */
    protected ResumeDownloader downloader;
    /**
     * Set by unzip or onError, and also visible to subclasses; while it is true, saveToDatabase
     * skips every remaining stage, including onSuccess.
     */
    protected boolean hasFailed;
    /**
     * When false, run reports success without touching any files.
     */
    protected boolean needProcess = true;

    public BaseDataProcessor(String url, String md5) {
        super();
        this.url = url;
        this.md5 = md5;
    }

    public void setListener(ProcessorCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            if (needProcess){
                Logger.infoWithTag("BaseProcessor basicdata", " run");
                doProcess();
            }else {
                Logger.infoWithTag("BaseProcessor basicdata", "no need process");
                if (listener!=null){
                    listener.onSuccess();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doProcess() {
        Logger.infoWithTag("BaseProcessor basicdata", " doProcess");
        String downloadPath = AppConfig.getTempDir();
        File file = new File(downloadPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The temp path is concatenated with no separator, so it must end with one itself; with
        // md5 "abc" the zip becomes tempDir + "abc.zip".
        zipPath = downloadPath.concat(md5).concat(".zip");

        // 解压路径
        unzipDir = downloadPath.concat(dirName).concat(File.separator);

        // 删除解压目录中已有的同名文件
        String dbFilePath = unzipDir.concat(dbFileName);
        // Removes an extracted database left by an earlier run, so processData only ever sees the
        // file from this zip.
        deleteFile(dbFilePath);

        // 验证文件是否存在且md5一致
        boolean isFileValid = isFileValid(zipPath, md5);
        // A cached zip with a matching MD5 skips the network entirely; otherwise saveToDatabase
        // runs later from onStateChanged.
        if (isFileValid) {
            Logger.infoWithTag("BaseProcessor basicdata", "save to db directly");
            saveToDatabase();
        } else {
            Logger.infoWithTag("BaseProcessor basicdata", "download first");
            startDownload(url, zipPath, md5);
        }
    }



    public void setNeedProcess(boolean needProcess) {
        this.needProcess = needProcess;
    }

    /**
     * Only regular files are removed, and the result of delete is ignored.
     */
    private void deleteFile(String filePath) {
        File dbFile = new File(filePath);
        if (!dbFile.isDirectory() && dbFile.exists()) {
            dbFile.delete();
        }
    }

    /**
     * A file whose MD5 does not match is deleted here, so the download that follows does not find
     * it at that path.
     */
    private boolean isFileValid(String filePath, String targetMd5) {
        boolean isFileValid = false;
        File file = new File(filePath);
        if (file.exists()) {
            isFileValid = ResumeDownloader.checkMd5(file, targetMd5);
            if (!isFileValid) {
                Logger.infoWithTag("BaseProcessor basicdata",
                    "basicdata: md5不一致，删除文件");
                file.delete();
            } else {
                Logger.infoWithTag("BaseProcessor basicdata",
                        "basicdata: 文件已经存在,且md5一致,无需下载");
            }
        }
        return isFileValid;
    }

    private void startDownload(String url, String filePath, String md5) {
        if (downloader != null) {
            downloader.stop();
        }

        // The field is assigned before start(), so the first callbacks already pass the identity
        // check in the listener methods.
        ResumeDownloader newDownloader = new ResumeDownloader();

        downloader = newDownloader;
        newDownloader.setUrl(url);
        newDownloader.setMd5(md5);
        newDownloader.setFilePath(filePath);
        newDownloader.setListener(this);
        downloader.start();
    }

    private void saveToDatabase() {
        Logger.infoWithTag("BaseProcessor basicdata", "save to db");
        // Each stage is checked again because unzip or processData may set hasFailed.
        if (!hasFailed) {
            unzip(zipPath, unzipDir);
        }

        if (!hasFailed) {
            String dbFilePath = unzipDir.concat(dbFileName);
            DistrictDatabase districtDatabase = new DistrictDatabase(
                    CommonManager.getInstance().getAppContext(),
                    CommonManager.getInstance().getBasicDataProcessor());

            SQLiteDatabase db = districtDatabase.openDatabase(CommonManager
                    .getInstance().getAppContext());
            processData(dbFilePath, db);
        }

        // Success is reported only when extraction and processData both leave hasFailed false.
        if (!hasFailed && listener!=null) {
            Logger.infoWithTag("BaseProcessor basicdata", "process success");
            listener.onSuccess();
        }

    }

    /**
     * 解压方法
     * @param zipFilePath 解压文件
     * @param targetPath 解压路径
     */
    public void unzip(String zipFilePath, String targetPath) {
        // An entry that resolves outside targetPath is skipped. A failure to open or iterate the
        // zip, or to extract any entry, sets hasFailed and reports 1003.
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFilePath);

            BufferedInputStream bis = null;
            BufferedOutputStream bos = null;
            for (Enumeration entries = zip.entries();
                 entries.hasMoreElements();) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                String zipEntryName = zipEntry.getName();
                // For targetPath "/tmp/dist/" and entry "a/b.db", this gives "/tmp/dist//a/b.db".
                String fileNames = targetPath + File.separator + zipEntryName;
                // An entry such as "../x.db" resolves outside targetPath and is skipped rather
                // than written.
                if (!isInsideDir(targetPath, fileNames)) {
                    Logger.infoWithTag("BaseProcessor basicdata", "skip zip entry - " + zipEntryName);
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    System.out.println("正在创建解压目录 - " + zipEntryName);
                    File file = new File(fileNames);
                    if (!file.exists()) file.mkdirs();
                    continue;
                } else {
                    System.out.println("正在创建解压文件 - " + zipEntryName);
                    // The parent directory is cut at the last separator, so in the example above
                    // "/tmp/dist//a" is created first.
                    String dirName = fileNames.substring(0, fileNames.lastIndexOf(File.separator));
                    File file = new File(dirName);
                    if (!file.exists()) file.mkdirs();
                }
                try {
                    bos = new BufferedOutputStream(
                            new FileOutputStream(targetPath
                                    + File.separator + zipEntryName));
                    bis = new BufferedInputStream(zip
                            .getInputStream(zipEntry));
                    byte[] bytes = new byte[1024];
                    for (int length = bis.read(bytes); length != -1; length = bis
                            .read(bytes)) {
                        bos.write(bytes, 0, length);
                    }
                    bos.close();
                } catch (Exception e) {
                    // 单个文件解压失败即视为解压失败
                    Logger.logException(e);
                    // Wrapping the error sends control to the outer catch, which stops the loop,
                    // so no later entries are extracted.
                    throw new IOException(e);
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            hasFailed = true;
            if (listener!=null){
                // 1003: 解压失败
                listener.onFailure(this, 1003);
            }
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the two paths are compared.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String dir = new File(dirPath).getCanonicalPath();
            String file = new File(filePath).getCanonicalPath();
            // The trailing separator stops a sibling such as "/tmp/dist2" from matching
            // "/tmp/dist".
            String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
            return file.equals(dir) || file.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory, so its entry is
            // skipped.
            return false;
        }
    }

    @Override
    public void onStart(ResumeDownloader downloader, int totalLength, int fileTotalLength) {
        // Ignores events from a downloader that startDownload has already stopped and replaced.
        if (downloader == this.downloader) {
            Logger.infoWithTag("BaseProcessor basicdata", "basicdata: prepare download");
        }
    }

    @Override
    public void onStateChanged(ResumeDownloader downloader, int status) {
        if (downloader == this.downloader) {
            switch (status) {
                // Per its log, 12 means cancelled: the reference is dropped and no failure is
                // reported.
                case 12:
                    this.downloader = null;
                    Logger.infoWithTag("BaseProcessor basicdata", "basicdata:  download cancel");
                    break;
                case 13:
                    this.downloader = null;
                    Logger.infoWithTag("BaseProcessor basicdata", "basicdata:  download success");
                    // Per its log, 13 means the download succeeded; extraction and import then run
                    // on whatever thread delivers this callback.
                    saveToDatabase();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(ResumeDownloader downloader, int status) {
        if (downloader == this.downloader) {
            // 15: md5校验失败
            if (15 == status) {
                Logger.infoWithTag("BaseProcessor basicdata", "basicdata:  md5验证失败");
            } else {
                Logger.infoWithTag("BaseProcessor basicdata", "basicdata:  download failed");
            }
            this.retryCount++;
            if (1 <= this.retryCount) {
                hasFailed = true;
                if (listener!=null){
                    // 1001: md5错误, 1002: 下载失败
                    listener.onFailure(BaseDataProcessor.this,
                            15 == status ?
                                    1001 : 1002);
                }
            } else {
                SystemClock.sleep(retryDelay);
                startDownload(url, zipPath, md5);
            }
        }

    }

    @Override
    public void onProgress(ResumeDownloader downloader, int progress, int secondProgress) {
        // Unlike the other callbacks, this logs progress from any downloader, including one that
        // has been replaced.
        Logger.infoWithTag("BaseProcessor basicdata", "basicdata:  downloading process " + progress);
    }

    /**
     * 处理数据，保存到数据库
     */
    protected abstract void processData(String dbFilePath, SQLiteDatabase database);
}
