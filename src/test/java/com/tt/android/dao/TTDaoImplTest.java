/*
 * Tests TTDaoImpl's annotation-driven mapping on two entities. VisitNote has an autoincrement
 * integer key, one named column and two unannotated fields. Truck has a caller-supplied string
 * key, a column annotated without a name, a renamed column and a field marked as not a column.
 * TTDBUtil.creatTableSql builds each CREATE TABLE from the annotations and dao.manager.excuteSql
 * runs it; savePOJO, list and updatePOJOByPK then round-trip the rows. list treats the non-null
 * fields of its example object as conditions, and database failures surface as
 * TTDatabaseException.
 */
package com.tt.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

    /**
     * Unannotated fields still become columns named after the field, as the expected CREATE TABLE
     * for CONTENT and VISITS shows.
     */
    @TTInjectTable(name = "TB_VISIT_NOTE")
    public static class VisitNote {
        /**
         * Marked as not a column, so the static field is left out of the table.
         */
        @TTInjectNotColumn
        private static final long serialVersionUID = 1L;
        /**
         * The key stays null on insert and is assigned by SQLite, giving 1, 2, 3 in insert order.
         */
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

    @TTInjectTable(name = "TB_TRUCK")
    public static class Truck {
        /**
         * Primary key supplied by the caller, so updatePOJOByPK finds the row by its serial.
         */
        @TTInjectColumn(name = "SERIAL_NO", isPK = true)
        private String serial;
        /**
         * Annotated without a name; the tests' queries by model show it is stored and matched.
         */
        @TTInjectColumn
        private String model;
        @TTInjectColumn(name = "LOAD_TONS")
        private Double tons;
        /**
         * Not stored, so setting it on a query object must not add a condition.
         */
        @TTInjectNotColumn
        private String picked;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public Double getTons() {
            return tons;
        }

        public void setTons(Double tons) {
            this.tons = tons;
        }

        public String getPicked() {
            return picked;
        }

        public void setPicked(String picked) {
            this.picked = picked;
        }
    }

    private TTDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        // TTDBHelper waits for the SD card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dao = new TTDaoImpl(RuntimeEnvironment.getApplication());
        // The generated SQL uses IF NOT EXISTS, so this also runs when the table is already there.
        dao.manager.excuteSql(TTDBUtil.creatTableSql(VisitNote.class));
    }

    private VisitNote note(String customer, String content, Integer visits) {
        VisitNote n = new VisitNote();
        n.setCUSTOMER(customer);
        n.setCONTENT(content);
        n.setVISITS(visits);
        return n;
    }

    /**
     * Query by example with only CUSTOMER set; it fails unless exactly one row matches.
     */
    private VisitNote find(String customer) throws Exception {
        List<Object> found = dao.list(note(customer, null, null), null);
        assertEquals(1, found.size());
        return (VisitNote) found.get(0);
    }

    @Test
    public void savedRowsComeBackAndUpdateByPrimaryKey() throws Exception {
        assertEquals("CREATE TABLE IF NOT EXISTS TB_VISIT_NOTE ( ID INTEGER PRIMARY KEY AUTOINCREMENT,CUSTOMER TEXT,CONTENT TEXT,VISITS INTEGET )",
                TTDBUtil.creatTableSql(VisitNote.class));
        // savePOJO returns the new row id here: 1 for the first insert, 2 for the second.
        assertEquals(1, dao.savePOJO(note("合肥叉车租赁", "询价 CPD30", 1)));
        assertEquals(2, dao.savePOJO(note("芜湖港务", "试驾", 2)));

        VisitNote row = find("芜湖港务");
        assertEquals(Integer.valueOf(2), row.getID());
        assertEquals("试驾", row.getCONTENT());
        assertEquals(Integer.valueOf(2), row.getVISITS());

        row.setCONTENT("已签约");
        // Updates by ID and reports one changed row; the other customer's row keeps its content.
        assertEquals(1, dao.updatePOJOByPK(row));
        assertEquals("已签约", find("芜湖港务").getCONTENT());
        assertEquals("询价 CPD30", find("合肥叉车租赁").getCONTENT());
    }

    @Test
    public void listTakesAnyNumberOfFieldsInOrderAndWithinTheLimit() throws Exception {
        dao.savePOJO(note("合肥叉车租赁", "询价", 3));
        dao.savePOJO(note("芜湖港务", "试驾", 1));
        dao.savePOJO(note("芜湖港务", "询价", null));

        // An all-null example adds no conditions; ordered by ID DESC with a limit of 2, this
        // yields rows 3 and 2, so VISITS comes back as null and then 1.
        List<Object> last = dao.list(note(null, null, null), "ID DESC", 2);
        assertEquals(2, last.size());
        assertNull(((VisitNote) last.get(0)).getVISITS());
        assertEquals(Integer.valueOf(1), ((VisitNote) last.get(1)).getVISITS());

        // Both non-null fields apply: customer 芜湖港务 matches rows 2 and 3, and content 试驾 narrows
        // the result to row 2.
        List<Object> found = dao.list(note("芜湖港务", "试驾", null), null);
        assertEquals(1, found.size());
        assertEquals(Integer.valueOf(2), ((VisitNote) found.get(0)).getID());
    }

    @Test
    public void anotherEntityIsStoredAndFoundByItsColumns() throws Exception {
        dao.savePOJO(note("合肥叉车租赁", "询价", 1));
        // A VisitNote row is saved and found before the Truck table exists, so both entities share
        // one database.
        find("合肥叉车租赁");
        dao.manager.excuteSql(TTDBUtil.creatTableSql(Truck.class));
        Truck truck = new Truck();
        truck.setSerial("H3-0001");
        truck.setModel("CPD30");
        dao.savePOJO(truck);

        Truck query = new Truck();
        query.setModel("CPD30");
        query.setPicked("对比");
        // picked is set but ignored, so the truck saved without it still matches on model alone.
        Truck row = (Truck) dao.list(query, null).get(0);
        assertEquals("H3-0001", row.getSerial());
        // tons was never set, so the stored column is NULL and maps back to null.
        assertNull(row.getTons());

        row.setTons(3.0);
        assertEquals(1, dao.updatePOJOByPK(row));
        assertEquals(Double.valueOf(3.0), ((Truck) dao.list(query, null).get(0)).getTons());
    }

    @Test
    public void missingTableAndBadQueryAreDatabaseErrors() throws Exception {
        // With the table dropped, both the insert and the select fail in SQLite, and each must
        // surface as TTDatabaseException.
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
