/*
 * Keeps one SQLite file ready for use. init records the file, the target version, a main-looper
 * Handler and a close task. initDatabase then opens the file and upgrades it through onUpgrade,
 * or, when allowed, builds a new one from assets, a raw resource or an empty database and calls
 * onCreate. Every later operation goes through acquireDatabase, which reopens the file under lock
 * when needed, cancels any pending close and counts itself as running; when it finishes it drops
 * the count and schedules closeTask. The file closes only after SCHEDULE_CLOSE passes with no new
 * operation and none still counted.
 */
package com.xw.base.component.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.xw.base.util.FileIOUtils;
import com.xw.base.util.Logger;

import java.io.File;

/**
 * sqlite数据库操作辅助类。
 * 包含数据库源文件从asset、res等目录的导入、创建新的数据库文件、数据库版本检查、根据版本进行数据库修改、
 * 数据库打开关闭等功能。
 */
public abstract class AbstractDatabaseHelper {

    private static final String TAG = "SQLiteDatabaseHelper";
    private static final int SCHEDULE_CLOSE = 120000;   // 2分钟 = 60000 * 2

    /**
     * Target schema version, which openAndUpgrade compares with the version stored in the file;
     * stays 0 until init runs.
     */
    protected int version = 0;
    protected SQLiteDatabase database;
    protected Context context;
    protected String fileName;
    /**
     * When both are set, assetName wins, and assetResId 0 means no raw resource; only initDatabase
     * reads them, so subclasses set them before calling it.
     */
    protected String assetName;
    protected int assetResId;
    protected File file;
    protected Handler handler;
    protected Runnable closeTask;
    /**
     * openDatabase synchronizes on this lock to make the open check and the open one step; the idle
     * close and the count of running operations also use it.
     */
    protected Object lock; // 用于同步打开数据库文件操作，防止多次无序打开
    protected boolean debug = false;
    /**
     * Number of operations between acquireDatabase and releaseDatabase, changed only under lock;
     * the background close runs only while it is 0.
     */
    private int activeOperations;

    /**
     * Only creates the lock; until init runs, initDatabase throws NullPointerException on the null
     * file and every operation finds no database and does nothing.
     */
    public AbstractDatabaseHelper(Context context) {
        this.context = context;
        this.lock = new Object();
    }

    /**
     * 需要在构造函数中调用。
     */
    protected void init(File file, int version) {
        this.file = file;
        this.fileName = file.getName();
        this.version = version;
        // Bound to the main looper, so closeTask runs on the main thread and closeDatabase hands
        // the real close to a new thread.
        handler = new Handler(context.getMainLooper());
        closeTask = new Runnable() {
            @Override
            public void run() {
                closeDatabase();
            }
        };
    }

    ////////////////////////////////////////////////抽象方法////////////////////////////////////////////////////////////

    /**
     * 新创建了数据库
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**
     * 数据库文件版本需要更新
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * 数据库文件打开失败
     */
    public abstract void onOpenFailed();

    ////////////////////////////////////////////////抽象方法////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////公开方法////////////////////////////////////////////////////////////

    /**
     * 初始化数据库
     *
     * @param forceCreateNewDB 当数据库文件不存在时，是否强行从asset或res文件中创建一个新数据库
     * @return 是否能参与到数据库使用
     */
    public boolean initDatabase(boolean forceCreateNewDB) {
        boolean inited = false;
        boolean opened = false;
        // An existing file that cannot be opened or upgraded is deleted so the branch below can
        // replace it; with forceCreateNewDB false nothing replaces it and false is returned.
        if (file.exists()) {
            opened = openAndUpgrade(file);
            if (!opened) {
                FileIOUtils.deleteQuietly(file, null);
            }
        }
        if (!opened) { // 当数据库文件不存在或打开失败
            boolean isSuccess = false;
            boolean createdEmpty = false;
            // Without forceCreateNewDB a missing or broken file ends at the else below, returning
            // false without calling onOpenFailed.
            if (forceCreateNewDB) {
                if (assetName != null) { // 先从安装包中assets中拷贝数据库文件
                    isSuccess = FileIOUtils.copyAssetToFile(context, assetName, file);
                } else if (assetResId != 0) { // 再从安装包中res/raw中拷贝数据库文件
                    isSuccess = FileIOUtils.copyRawToFile(context, assetResId, file);
                } else { // 最后创建一个新的数据库文件
                    // file路径在data/data/程序名/databases下，则用android提供的默认方法打开
                    String defaultDBFolder = context.getDatabasePath(fileName).getParent();
                    // An empty database is made only when the target file sits in the app's
                    // default databases folder, since openOrCreateDatabase takes a name rather
                    // than a path; anywhere else isSuccess stays false and onOpenFailed runs.
                    if (file.getParent().equals(defaultDBFolder)) {
                        // The returned handle is closed at once; the file is reopened below through
                        // openDatabaseFile.
                        context.openOrCreateDatabase(fileName, Context.MODE_PRIVATE,
                                null).close();
                        isSuccess = true; // create database would finally success, no need do check.
                        createdEmpty = true;
                    }
                }
                if (!isSuccess) {
                    Logger.warnWithTag(TAG, "init>>>onCreateOrOpenFail");
                    onOpenFailed();
                    return inited;
                } else {
                    // A copy can report success yet leave no file, which is treated like a failed
                    // copy.
                    if (!file.exists()) {
                        Logger.warnWithTag(TAG, "init>>>isSuccess=" + isSuccess + ",but mFile doesn't exist. onCreateOrOpenFail");
                        onOpenFailed();
                        return inited;
                    } else {
                        // Failures from opening or from onCreate are logged but do not reach
                        // onOpenFailed; database is reset to null so the method returns false.
                        try {
                            database = openDatabaseFile(file);
                            // onCreate also runs after a copy from assets or raw. A copied file
                            // keeps its stored version and the next openAndUpgrade compares that
                            // with version; a newly created empty file is given version.
                            onCreate(database);
                            if (createdEmpty) {
                                database.setVersion(version);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.errorWithTag(TAG, "init>>>222 e=" + e.toString());
                            if (database != null) {
                                database.close();
                                database = null;
                            }
                        }
                    }
                }
            } else {
                return inited;
            }
        }
        // True when openAndUpgrade or the creation branch left an open database in the field; it
        // stays open, and no close is scheduled here.
        inited = database != null;

        if (!inited) {
            Logger.errorWithTag(TAG, "init>>>mSQLiteDatabase==null");
            return inited;
        }
        return inited;
    }

    /**
     * 初始化数据库，比较版本，必要时更新数据库表结构
     *
     * @return 数据库文件能否被使用
     */
    private boolean openAndUpgrade(File file) {
        // Compares the stored version with version by inequality, so a downgrade also reaches
        // onUpgrade: stored 3 with version 2 calls onUpgrade(db, 3, 2). The new version is written
        // only after onUpgrade returns; any exception closes the database and returns false, which
        // makes initDatabase delete the file.
        boolean isOpenVersionSuccess = false;
        try {
            database = openDatabaseFile(file);
            int oldVersion = getVersion();
            if (oldVersion != version) {
                this.onUpgrade(database, oldVersion, version);
                database.setVersion(version);
            }
            isOpenVersionSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorWithTag(TAG, "initDbFromExistingFile>>>e=" + e.toString());
            if (database != null) {
                database.close();
                database = null;
            }
        }
        return isOpenVersionSuccess;
    }

    /**
     * 是否为开发者模式。开发者模式下会有更多信息的日志产生
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * 获得数据库版本
     *
     * @return 当前数据库文件的版本号
     */
    public int getVersion() {
        // Reads the SQLite user_version of the open file; database must not be null here.
        return database.getVersion();
    }

    /**
     * 打开指定数据库文件
     */
    private SQLiteDatabase openDatabaseFile(File closePathFolder) {
        // Without CREATE_IF_NECESSARY a missing file makes this throw, which is why the
        // empty-database path creates the file first.
        return SQLiteDatabase.openDatabase(closePathFolder.getAbsolutePath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private void closeDatabase() {
        Logger.infoWithTag(TAG, "closeDatabase>>>");
        // This check only avoids starting a thread needlessly. The thread checks again under lock
        // because an operation may have reopened or acquired the database in between, and it never
        // closes while activeOperations is above 0.
        if (isDatabaseOpen()) {
            new Thread() {

                @Override
                public void run() {
                    Logger.infoWithTag(TAG, "closeDatabase-run>>>closeDatabase");
                    synchronized (lock) {
                        if (activeOperations == 0 && isDatabaseOpen()) {
                            database.close();
                            database = null;
                        }
                    }
                }
            }.start();
        }
    }

    private boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }

    /**
     * Java monitors are reentrant, so openDatabase can take lock again inside this block. The
     * count rises only when a database is available, and each caller that gets true must call
     * releaseDatabase once.
     */
    private boolean acquireDatabase() {
        synchronized (lock) {
            if (openDatabase()) {
                activeOperations++;
                return true;
            }
            return false;
        }
    }

    private void releaseDatabase() {
        synchronized (lock) {
            activeOperations--;
        }
    }

    /**
     * 打开数据库
     */
    public boolean openDatabase() {
        // Opening under lock lets concurrent callers open the file only once; open errors are
        // logged, not thrown, and show up as a false result.
        synchronized (lock) {
            if (!isDatabaseOpen()) {
                try {
                    database = openDatabaseFile(file);
                } catch (Exception e) {
                    if (isDebug()) {
                        e.printStackTrace();
                    }
                    Logger.errorWithTag(TAG, "openDatabase>>>e=" + e.toString());
                }
                Logger.infoWithTag(TAG, "openDatabase>>>end");
            }
        }
        if (database != null) {
            // Cancels any pending idle close so it cannot fire before the following operation;
            // that operation posts a new one when done, so the timer counts from the last
            // operation's end.
            if (handler != null) {
                handler.removeCallbacks(closeTask);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param sql 需要执行的更新型的sql语句。即非query语句
     */
    public void execSQL(String sql) {
        // Errors are logged and swallowed, so the caller cannot tell that the statement failed.
        if (acquireDatabase()) {
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "execSQL>>>e=" + e.toString());
            }
            releaseDatabase();

            if (handler != null) {
                handler.postDelayed(closeTask, SCHEDULE_CLOSE);
            }
        }
    }

    /**
     * @param sql      需要执行的更新型的sql语句。即非query语句
     * @param bindArgs 参数
     */
    public void execSQL(String sql, Object[] bindArgs) {
        // Unlike the one-argument form, the exception is rethrown; finally still drops the count
        // and schedules the close.
        if (acquireDatabase()) {
            try {
                database.execSQL(sql, bindArgs);
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "execSQL>>>e=" + e.toString());
                // A failed statement reaches the caller, so a transaction around it is not marked
                // successful.
                throw e;
            } finally {
                releaseDatabase();
                if (handler != null) {
                    handler.postDelayed(closeTask, SCHEDULE_CLOSE);
                }
            }
        }
    }

    /**
     * SQLiteDatabase transactions belong to the calling thread, so beginTransaction,
     * setTransactionSuccessful and endTransaction must be called in that order on one thread; an
     * error in each is only logged.
     */
    public void beginTransaction() {
        if (acquireDatabase()) {
            try {
                database.beginTransaction();
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "beginTransaction>>>e=" + e.toString());
            }
            releaseDatabase();

            if (handler != null) {
                handler.postDelayed(closeTask, SCHEDULE_CLOSE);
            }
        }
    }

    public void endTransaction() {
        if (acquireDatabase()) {
            try {
                database.endTransaction();
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "endTransaction>>>e=" + e.toString());
            }
            releaseDatabase();
            if (handler != null) {
                handler.postDelayed(closeTask, SCHEDULE_CLOSE);
            }
        }
    }

    public void setTransactionSuccessful() {
        if (acquireDatabase()) {
            try {
                database.setTransactionSuccessful();
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "setTransactionSuccessful>>>e=" + e.toString());
            }
            releaseDatabase();

            if (handler != null) {
                handler.postDelayed(closeTask, SCHEDULE_CLOSE);
            }
        }
    }

    /**
     * 结构化的查询方法，可以指定查询条件(where)、runtime参数、分组（group by）、排序（order by）等条件。
     *
     * @param table         表格名。
     * @param columns       要取出的column数组，及要查询的字段名数组。
     * @param selection     where中的条件。即"=?"的左部分。
     * @param selectionArgs selection中的通配符?对应的参数，一个参数对应一个?
     * @param groupBy       group by字段（可选）
     * @param having        having部分，配合group by使用(可选)
     * @param orderBy           order by部分，可以是asc和desc配合使用或使用其他语法
     * @return 查询结果
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy) {
        // Returns null when the database cannot be opened or the query throws, so callers must
        // check it; a non-null Cursor is the caller's to close.
        Cursor cursor = null;
        if (acquireDatabase()) {
            try {
                cursor = database.query(table, columns, selection,
                        selectionArgs, groupBy, having, orderBy);
            } catch (Exception e) {
                if (isDebug()) {
                    e.printStackTrace();
                }
                Logger.errorWithTag(TAG, "query>>>e=" + e.toString());
            }
            releaseDatabase();
            if (handler != null) {
                handler.postDelayed(closeTask, SCHEDULE_CLOSE);
            }
        }
        return cursor;
    }
    ////////////////////////////////////////////////公开方法////////////////////////////////////////////////////////////
}
