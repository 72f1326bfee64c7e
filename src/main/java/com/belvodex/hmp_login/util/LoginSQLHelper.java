/*
 * Keeps the login menu list in a SQLite table named menuinfo through the shared DBManager and
 * SQLiteTemplate. A single instance is created on the first getInstance call, which also makes
 * sure the table exists. saveLoginInfo replaces the rows with a user's menus, and getUserInfoList
 * rebuilds a UserInfo from those rows plus the user name held by AppHelper.
 */
package com.belvodex.hmp_login.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belvodex.hmp_tools.db.DBManager;
import com.belvodex.hmp_tools.db.DataBaseConfig;
import com.belvodex.hmp_tools.db.SQLiteTemplate;
import com.belvodex.hmp_tools.entity.BaseUserInfoEx;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.AppHelper;

import java.util.List;

public class LoginSQLHelper {
    public static final String MENU_INFO = "menuinfo";
    private final String TAG = getClass().getSimpleName();
    private static DBManager dbManager = null;
    private static LoginSQLHelper loginSqlHelper = null;
    public static String Sql =
            "Create Table IF NOT EXISTS[" +
                    MENU_INFO + "]( MenuId NVARCHAR,PMenuId NVARCHAR,MenuName NVARCHAR,ClassName NVARCHAR,OrderNo int)";

    /**
     * dbManager is static and is set on each construction. Because getInstance constructs only
     * once, the context passed on the first call is the one used.
     */
    private LoginSQLHelper(Context context) {
        dbManager = DBManager.getInstance(context,
                DataBaseConfig.Version,
                DataBaseConfig.DBName, "");
        SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager, false);
        st.execSQL(Sql);
    }

    public static LoginSQLHelper getInstance(Context context) {
        if (loginSqlHelper == null)
            loginSqlHelper = new LoginSQLHelper(context);
        return loginSqlHelper;
    }


    /**
     * 删除该用户信息
     */
    public int deleteLoginInfo(Context ctx) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager, false);
        return st.deleteByCondition(MENU_INFO, "", null);
    }

    /**
     * 保存用户信息
     */
    public long saveLoginInfo(Context ctx, UserInfo userInfo) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager, false);
        // One ContentValues is reused. Each menu overwrites the same five keys before its insert,
        // so every row gets only that menu's values.
        ContentValues cv = new ContentValues();
        List<Menu> mList = userInfo.get_menulist();
        if (mList != null) {
            // The table is emptied only when a menu list exists. A null list leaves the existing
            // rows in place, and the method still returns 1.
            String sql = "Delete from " + MENU_INFO;
            st.execSQL(sql);
            for (Menu menu : mList) {
                cv.put("MenuId", menu.get_menuid());
                cv.put("PMenuId", menu.get_pmenuid());
                cv.put("MenuName", menu.get_menuname());
                cv.put("ClassName", menu.get_classname());
                cv.put("OrderNo", menu.get_orderno());
                st.insert(MENU_INFO, cv);
            }
        }
        return 1;
    }


    public UserInfo getUserInfoList() {
        // Only the user name is filled, from AppHelper; the other user fields stay as a new
        // BaseUserInfoEx leaves them.
        UserInfo info = new UserInfo();
        BaseUserInfoEx user = new BaseUserInfoEx();
        user.setUserName(AppHelper.getInstance().getUserName());
        info.set_user(user);
        SQLiteTemplate st = SQLiteTemplate.getInstance(dbManager, false);
        // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
        // OrderNo is copied into each Menu so callers can sort by it.
        List<Menu> menulist = st.queryForList(new SQLiteTemplate.RowMapper<Menu>() {
            @Override
            public Menu mapRow(Cursor cursor, int index) {
                Menu menu = new Menu();
                menu.set_menuid(cursor.getString(cursor.getColumnIndex("MenuId")));
                menu.set_pmenuid(cursor.getString(cursor.getColumnIndex("PMenuId")));
                menu.set_menuname(cursor.getString(cursor.getColumnIndex("MenuName")));
                menu.set_classname(cursor.getString(cursor.getColumnIndex("ClassName")));
                menu.set_orderno(cursor.getInt(cursor.getColumnIndex("OrderNo")));
                return menu;
            }
        }, "select MenuId,PMenuId,MenuName,ClassName,OrderNo from " + MENU_INFO, null);
        info.set_menulist(menulist);

        return info;
    }


}
