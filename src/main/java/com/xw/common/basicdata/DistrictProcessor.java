/*
 * Imports a district list into the zone table of the given database. The file is read line by line
 * as a JSON array with one object per line. Each object is parsed into a DistrictBean and inserted
 * into a fresh zone1 table inside one transaction; a second transaction then puts zone1 in place
 * of zone. Failures set hasFailed and report 1004 for parsing or inserting, 1005 for the swap, and
 * 1006 when the file cannot be opened.
 */
package com.xw.common.basicdata;

import android.database.sqlite.SQLiteDatabase;

import com.xw.base.json.JsonManager;
import com.xw.base.util.Logger;
import com.xw.common.bean.basicdata.DistrictBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DistrictProcessor extends BaseDataProcessor {

	public DistrictProcessor(String url, String md5) {
		super(url, md5);
		// Assigned after super(), so the base constructor still sees the base class's own values
		// of these fields.
		dbFileName = "district.txt";
		dirName = "district";
	}

	@Override
	protected void processData(String fileName, SQLiteDatabase database){

		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(fileName));
			reader = new BufferedReader(inputStreamReader);


			database.beginTransaction();
			try {
				database.execSQL("drop table if exists zone1");
				database.execSQL("create table zone1(id INTEGER,name text,explore text,domain text,pinyin text)");
				String line ;
				while ((line = reader.readLine()) != null) {
					// Bracket lines open and close the array, and a trailing comma separates
					// objects, so the comma is cut off before parsing.
					if("[".equals(line) || "]".equals(line) )
						continue;
					if(line.endsWith(",")){
						line = line.substring(0, line.length() - 1);
					}
					DistrictBean bean = JsonManager.getInstance().fromJson(line, DistrictBean.class);
					// A line that fails to parse is logged and skipped without failing the import.
					if(bean == null){
						Logger.warnWithTag("DistrictProcessor basicdata", "basicdata:"+line);
						continue;
					}
					// Values fill the five columns in order; String.valueOf turns a null field
					// into the text "null".
					database.execSQL("insert into zone1 values(?, ?, ?, ?, ?)", new Object[] { bean.code,
							String.valueOf(bean.name), String.valueOf(bean.status), String.valueOf(bean.pinyin),
							String.valueOf(bean.py) });
				}
				database.setTransactionSuccessful();	//设置事务成功。
			} catch (Exception e) {
				Logger.warnWithTag("DistrictProcessor basicdata", "failed on read and insert to temp table");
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
				database.execSQL("drop table  if exists zone");
				database.execSQL("ALTER TABLE zone1 RENAME TO zone");
				database.setTransactionSuccessful();    //设置事务成功。
			} catch (Exception e) {
				Logger.logException(e);
				Logger.infoWithTag("DistrictProcessor basicdata", "failed on change table name");
				hasFailed = true;
				if(listener != null)
					listener.onFailure(this, 1005);
            } finally {
				database.endTransaction();
			}

		} catch (IOException e1) {
			Logger.warnWithTag("DistrictProcessor basicdata", "failed on read lines");
			hasFailed = true;
			if(listener != null)
				listener.onFailure(this, 1006);
			Logger.logException(e1);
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
