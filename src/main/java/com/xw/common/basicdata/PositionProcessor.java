/*
 * Rebuilds the position table of the given database from a file holding a JSON array with one
 * object per line. The lines are parsed into PositionBean objects and written to temp_position
 * within one transaction. A second transaction then drops position and renames temp_position to
 * it, so the old table is replaced only by a complete new one. Each failure sets hasFailed and
 * reports a code to the listener: 1004 for read, parse or insert errors, 1005 for the swap, and
 * 1006 when the file cannot be opened.
 */
package com.xw.common.basicdata;

import android.database.sqlite.SQLiteDatabase;

import com.xw.base.json.JsonManager;
import com.xw.base.util.Logger;
import com.xw.common.bean.basicdata.PositionBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class PositionProcessor extends BaseDataProcessor {

    private String logTag = "PositionProcessor basicdata";

    public PositionProcessor(String url, String md5) {
        super(url, md5);
        dbFileName = "position.txt";
        dirName = "position";
    }

    @Override
    protected void processData(String fileName, SQLiteDatabase database) {

        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        Logger.infoWithTag(logTag, "position import2db");
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(fileName));
            reader = new BufferedReader(inputStreamReader);

            database.beginTransaction();
            try {
                database.execSQL("drop table if exists temp_position");
                // Only the code and title of each position are kept.
                database.execSQL("create table temp_position(code INTEGER,title text)");
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Example: a line ending in "}," is cut to end in "}" before parsing, and a
                    // line that is exactly [ or ] is skipped. A bracket with spaces around it does
                    // not match, so that line goes to the parser instead.
                    if("[".equals(line) || "]".equals(line) )
                        continue;
                    if (line.endsWith(",")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    PositionBean positionBean = JsonManager.getInstance().fromJson(line, PositionBean.class);
                    // Unparseable lines are logged and skipped, so the table may hold fewer rows
                    // than the file has lines.
                    if(positionBean == null){
                        Logger.warnWithTag(logTag, "basicdata:"+line);
                        continue;
                    }
                    database.execSQL("insert into temp_position values(?, ?)",
                            new Object[] { positionBean.code, String.valueOf(positionBean.title) });
                }
                database.setTransactionSuccessful();	//设置事务成功。
            } catch (Exception e) {
                Logger.warnWithTag(logTag, "failed on read and insert to temp table");
                Logger.logException(e);
                hasFailed = true;
                if(listener != null)
                    listener.onFailure(this, 1004);
                // the temp table is not renamed when the import failed
                return;
            } finally {
                database.endTransaction(); //处理完成
            }

            database.beginTransaction();
            try {
                database.execSQL("drop table  if exists position");
                database.execSQL("ALTER TABLE temp_position RENAME TO position");
                database.setTransactionSuccessful();    //设置事务成功。
            } catch (Exception e) {
                Logger.logException(e);
                Logger.infoWithTag(logTag, "failed on change table name");
                hasFailed = true;
                if(listener != null)
                    listener.onFailure(this, 1005);
            } finally {
                database.endTransaction();
            }

        } catch (IOException e) {
            Logger.warnWithTag(logTag, "failed on read lines");
            hasFailed = true;
            if(listener != null)
                listener.onFailure(this, 1006);
            Logger.logException(e);

        }finally{
            try {
                if(reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
