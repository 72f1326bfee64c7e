/*
 * Exercises SQLiteTemplate against the user database opened through DBManager. The test empties
 * the menuinfo table, inserts two rows, reads them back through a RowMapper, deletes one row by
 * condition, and checks that the database file sits under FileConfig.DATABASE_PATH.
 * ToolsTestSupport.start is called before anything reads BaseApplication's instance.
 */
package com.belvodex.hmp_tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.util.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteTemplateTest {

    @Test
    public void userDatabaseOnSdCardRoundTrip() throws Exception {
        ToolsTestSupport.start("zhangwei");
        DBManager dbManager = DBManager.getInstance(BaseApplication.getInstance(), DataBaseConfig.Version,
                DataBaseConfig.DBName, "Create Table IF NOT EXISTS menuinfo(MenuId NVARCHAR,OrderNo int)");
        SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager, false);
        // An empty where clause with null arguments empties the table, so rows left by earlier
        // runs cannot shift the expected list.
        st.deleteByCondition("menuinfo", "", null);
        ContentValues cv = new ContentValues();
        cv.put("MenuId", "HMP_024_P03_01");
        cv.put("OrderNo", 1);
        st.insert("menuinfo", cv);
        // The same ContentValues is reused: put replaces both keys, so the second insert writes a
        // separate row with only the new values.
        cv.put("MenuId", "HMP_024_P05_01");
        cv.put("OrderNo", 2);
        st.insert("menuinfo", cv);

        List<String> ids = st.queryForList(new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                // index is the row position that queryForList passes in, so the expected string
                // shows 0 for OrderNo 1 and 1 for OrderNo 2.
                return index + ":" + cursor.getString(cursor.getColumnIndex("MenuId"));
            }
        }, "select MenuId from menuinfo order by OrderNo", null);
        assertEquals("[0:HMP_024_P03_01, 1:HMP_024_P05_01]", ids.toString());
        // deleteByCondition returns the number of deleted rows, and only one row has that MenuId.
        assertEquals(1, st.deleteByCondition("menuinfo", "MenuId=?", new String[] {"HMP_024_P03_01"}));
        assertTrue(new File(FileConfig.DATABASE_PATH, DataBaseConfig.DBName).exists());
    }
}
