package com.tt.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTDaoImplTest {

    @TTInjectTable(name = "TB_VISIT_NOTE")
    public static class VisitNote {
        @TTInjectNotColumn
        private static final long serialVersionUID = 1L;
        @TTInjectColumn(name = "ID", isPK = true, autoIncreament = true)
        private Integer ID;
        @TTInjectColumn(name = "CUSTOMER")
        private String CUSTOMER;
        private String CONTENT;
        private Integer VISITS;

        public Integer getID() {
            return ID;
        }

        public void setID(Integer ID) {
            this.ID = ID;
        }

        public String getCUSTOMER() {
            return CUSTOMER;
        }

        public void setCUSTOMER(String CUSTOMER) {
            this.CUSTOMER = CUSTOMER;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public Integer getVISITS() {
            return VISITS;
        }

        public void setVISITS(Integer VISITS) {
            this.VISITS = VISITS;
        }
    }

    private TTDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        // TTDBHelper waits for the SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = new TTDaoImpl(RuntimeEnvironment.getApplication());
        dao.manager.excuteSql(TTDBUtil.creatTableSql(VisitNote.class));
    }

    private VisitNote note(String customer, String content, Integer visits) {
        VisitNote n = new VisitNote();
        n.setCUSTOMER(customer);
        n.setCONTENT(content);
        n.setVISITS(visits);
        return n;
    }

    private VisitNote find(String customer) throws Exception {
        List<Object> found = dao.list(note(customer, null, null), null);
        assertEquals(1, found.size());
        return (VisitNote) found.get(0);
    }

    @Test
    public void savedRowsComeBackAndUpdateByPrimaryKey() throws Exception {
        assertEquals("CREATE TABLE IF NOT EXISTS TB_VISIT_NOTE ( ID INTEGER PRIMARY KEY AUTOINCREMENT,CUSTOMER TEXT,CONTENT TEXT,VISITS INTEGET )",
                TTDBUtil.creatTableSql(VisitNote.class));
        assertEquals(1, dao.savePOJO(note("合肥叉车租赁", "询价 CPD30", 1)));
        assertEquals(2, dao.savePOJO(note("芜湖港务", "试驾", 2)));

        VisitNote row = find("芜湖港务");
        assertEquals(Integer.valueOf(2), row.getID());
        assertEquals("试驾", row.getCONTENT());
        assertEquals(Integer.valueOf(2), row.getVISITS());

        row.setCONTENT("已签约");
        assertEquals(1, dao.updatePOJOByPK(row));
        assertEquals("已签约", find("芜湖港务").getCONTENT());
        assertEquals("询价 CPD30", find("合肥叉车租赁").getCONTENT());
    }

    @Test
    public void missingTableAndBadQueryAreDatabaseErrors() throws Exception {
        dao.manager.excuteSql("DROP TABLE TB_VISIT_NOTE");
        try {
            dao.savePOJO(note("合肥叉车租赁", "询价", 1));
            fail();
        } catch (TTDatabaseException expected) {
        }
        try {
            dao.list(note("合肥叉车租赁", null, null), null);
            fail();
        } catch (TTDatabaseException expected) {
        }
    }
}
