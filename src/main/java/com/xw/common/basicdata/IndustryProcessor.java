/*
 * Loads industry data into the industry table of the given database, using the same
 * two-transaction pattern as the district import. Each line of the file, minus the array brackets
 * and trailing commas, is parsed as an Industrybean and inserted into temp_industry. Only when
 * every line has been read without error is the old industry table dropped and temp_industry
 * renamed to take its place.
 */
package com.xw.common.basicdata;

import android.database.sqlite.SQLiteDatabase;

import com.xw.base.json.JsonManager;
import com.xw.base.util.Logger;
import com.xw.common.bean.basicdata.Industrybean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class IndustryProcessor extends BaseDataProcessor {

	private String logTag = "IndustryProcessor basicdata";

	public IndustryProcessor(String url, String md5) {
		super(url, md5);
		dbFileName = "industry.txt";
		dirName = "industry";
	}

	@Override
	protected void processData(String fileName, SQLiteDatabase database) {

		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		Logger.infoWithTag(logTag, "import2db");
		try {
			inputStreamReader = new InputStreamReader(new FileInputStream(fileName));
			reader = new BufferedReader(inputStreamReader);

			database.beginTransaction();
			try {
				database.execSQL("drop table if exists temp_industry");
				// The temp table is dropped and recreated first, so every import starts from an
				// empty table.
				database.execSQL("create table temp_industry(code INTEGER,name text,shopIndustryName text,engageIndustryName text)");
				String line = "";
				while ((line = reader.readLine()) != null) {
					if("[".equals(line) || "]".equals(line) )
						continue;
					if (line.endsWith(",")) {
						line = line.substring(0, line.length() - 1);
					}
					Industrybean industrybean = JsonManager.getInstance().fromJson(line, Industrybean.class);
					if(industrybean == null){
							Logger.warnWithTag(logTag, "basicdata:"+line);
						continue;
					}
					// code, name, shopIndustryName and engageIndustryName fill the four columns in
					// order; null text fields are stored as the string "null".
					database.execSQL("insert into temp_industry values(?, ?, ?, ?)", new Object[] { industrybean.code,
							String.valueOf(industrybean.name), String.valueOf(industrybean.shopIndustryName),
							String.valueOf(industrybean.engageIndustryName) });
				}
				database.setTransactionSuccessful();	//设置事务成功。
			} catch (Exception e) {
				Logger.warnWithTag(logTag, "failed on read and insert to temp table");
				e.printStackTrace();
				hasFailed = true;
				if(listener != null)
					listener.onFailure(this, 1004);
				// the temp table is not renamed when the import failed
				return;
			} finally {
				database.endTransaction(); //处理完成
			}

			database.beginTransaction();
            // The drop and the rename share one transaction, so a failed rename leaves the old
            // industry table in place and reports 1005.
            try {
				database.execSQL("drop table  if exists industry");
				database.execSQL("ALTER TABLE temp_industry RENAME TO industry");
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
