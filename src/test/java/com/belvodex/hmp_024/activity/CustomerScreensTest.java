package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.hmp_024.MineTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.fragment.LeftCustomerFragment;
import com.belvodex.hmp_024.fragment.RightCustomerFragment;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.Customer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hmpserver.CustomerApi;
import hmpserver.HmpServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customers (jobs 33-36) against the stand-in, for the seed user liqiang: MineCustomerActivity as
 * the Mine tab's menu starts it, its two tabs, the screens they open, and the map.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {

    @Before
    public void setUp() throws Exception {
        MineTests.login();
        // the fragments are singletons: a new activity needs new ones
        for (Class<?> c : new Class<?>[]{LeftCustomerFragment.class, RightCustomerFragment.class}) {
            // Both tabs are singletons, so a new activity needs new ones.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // the last location BaseActivity stored from AMap
        RuntimeEnvironment.getApplication().getSharedPreferences("AMap", Context.MODE_PRIVATE).edit()
                .putString("Province", "安徽省").putString("Latitude", "31.82").putString("Longitude", "117.23").commit();
    }

    /**
     * 0 while the adapter is not set yet, so waits keep polling instead of failing.
     */
    private static int items(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Map<String, String> customer(String realname) {
        for (Map<String, String> c : CustomerApi.customers) {
            if (c.get("UserRealname").equals(realname)) {
                return c;
            }
        }
        return null;
    }

    private static int mine() {
        int n = 0;
        for (Map<String, String> c : CustomerApi.customers) {
            n += c.get("Owner").equals(MineTests.USER) ? 1 : 0;
        }
        return n;
    }

    private static void waitItems(final RecyclerView rv, final int n) throws Exception {
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == n;
            }
        });
    }

    /** turns a picker to the value as a swipe does (the value-change listener is told) */
    /** the province picker under the location, OK pressed */
    private static void chooseProvince(View right, String province) throws Exception {
        // Opens the province picker, turns it to the value, and confirms with OK.
        right.findViewById(R.id.tv_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick((NumberPicker) dialog.findViewById(R.id.province_np), province);
        dialog.findViewById(R.id.province_ok).performClick();
    }

    private static void pick(NumberPicker np, String value) throws Exception {
        // setValueInternal(value, true) calls the value-change listener, which setValue does not.
        // If the value is not in the list, nothing changes and nothing is reported.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        String[] values = np.getDisplayedValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                m.invoke(np, i, true);
            }
        }
    }

    private static void touch(View v) {
        // A single ACTION_DOWN at (1,1) with no matching up. This reaches only views that act on
        // the down event.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** the org tree popup: expands the nodes on the way and checks the last one */
    private static void chooseOrg(String... path) {
        // The tree popup is the latest popup window the application opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = (ListView) popup.getContentView().findViewById(R.id.id_tree);
        for (int k = 0; k < path.length; k++) {
            // The tree is measured again each round, because expanding a node adds rows. A 2000 px
            // height keeps the rows on the path laid out.
            tree.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            tree.layout(0, 0, 1080, 2000);
            for (int i = 0; i < tree.getChildCount(); i++) {
                View row = tree.getChildAt(i);
                if (text(row, R.id.id_treenode_label).equals(path[k])) {
                    // Nodes on the path are expanded by an item click; only the last node is
                    // checked. A label that is not found skips that step without failing.
                    if (k < path.length - 1) {
                        tree.performItemClick(row, i, i);
                    } else {
                        row.findViewById(R.id.id_treenode_check).performClick();
                    }
                    break;
                }
            }
        }
    }

    private MineCustomerActivity openCustomers() {
        // MineFragment's menu entry 1 starts the activity with a plain Intent
        return Robolectric.buildActivity(MineCustomerActivity.class).setup().get();
    }

    @Test
    public void myCustomersSearchEditDynamicsAndRecommend() throws Exception {
        final MineCustomerActivity a = openCustomers();
        View left = LeftCustomerFragment.getInstance().getView();
        final RecyclerView rv = (RecyclerView) left.findViewById(R.id.left_recyclerview);
        // The first page is 10 customers plus the footer row.
        waitItems(rv, 10 + 1);
        // The header counts all of the user's customers, not only the first page.
        assertEquals("  已接洽客户: " + mine() + "人", text(left, R.id.customnum));

        ((EditText) left.findViewById(R.id.et_left_search)).setText("王伟");
        left.findViewById(R.id.iv_left_search).performClick();
        // One match plus the footer.
        waitItems(rv, 1 + 1);
        View row = MineTests.laidOut(rv).getChildAt(0);
        assertEquals("王伟", text(row, R.id.left_name));
        // The list shows the phone number masked.
        assertEquals("139****0000", text(row, R.id.left_phone));

        // edit: the detail from the server, a new region from the picker, an org from the tree, save
        row.findViewById(R.id.left_edit).performClick();
        // Robolectric records the started intent but launches nothing, so the next screen is built
        // from that intent.
        Intent edit = MineTests.nextStarted(a);
        final CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, edit).setup().get();
        // The address is filled in only when the detail arrives from the server.
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(info.getWindow().getDecorView(), R.id.address).equals("安徽-合肥-蜀山");
            }
        });
        info.findViewById(R.id.address).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick((NumberPicker) dialog.findViewById(R.id.np_province), "江苏");
        pick((NumberPicker) dialog.findViewById(R.id.np_city), "苏州");
        pick((NumberPicker) dialog.findViewById(R.id.np_area), "昆山");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's dismissal callbacks before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("江苏-苏州-昆山", text(info.getWindow().getDecorView(), R.id.address));
        touch(info.findViewById(R.id.orgname));
        chooseOrg("合力股份", "服务部");
        assertEquals("服务部", text(info.getWindow().getDecorView(), R.id.orgname));
        info.findViewById(R.id.submit).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        Map<String, String> saved = customer("王伟");
        assertEquals("江苏", saved.get("State"));
        assertEquals("苏州-昆山", saved.get("City"));
        assertEquals("12", saved.get("OrgId"));

        // dynamics: the customer's actions
        row.findViewById(R.id.dongtai).performClick();
        final CustomerDetailsActivity details = Robolectric.buildActivity(CustomerDetailsActivity.class, MineTests.nextStarted(a)).setup().get();
        final RecyclerView actions = (RecyclerView) details.findViewById(R.id.details_recyclerview);
        // This customer has two recorded actions in the seed data.
        waitItems(actions, 2);
        assertEquals("浏览产品", text(MineTests.laidOut(actions).getChildAt(0), R.id.action_type));

        // recommend the app: an SMS to the customer's number
        int sent = CustomerApi.smsSent.size();
        row.findViewById(R.id.tuijian).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "发送成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(sent + 1, CustomerApi.smsSent.size());
        // The full number is sent, although the list shows it masked.
        assertEquals("13900010000", CustomerApi.smsSent.get(sent).get("MobileNum"));
    }

    @Test
    public void customerInfoWaitsForItsDetail() throws Exception {
        MineCustomer customer = new MineCustomer();
        customer.setUserName(customer("王伟").get("UserName"));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("Customer", customer);
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The detail request is held until release is counted down.
        HmpServer.Api api = MineTests.hold("/HMP_024/api/GetUserCustomerInfo", arrived, release);
        final CustomerInfoActivity info;
        try {
            info = Robolectric.buildActivity(CustomerInfoActivity.class, edit).setup().get();
            // The request has reached the server. Idling shows whatever the screen posted in the
            // meantime.
            assertTrue(arrived.await(20, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            // the wait layer stays while the detail is on its way
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Released in finally, so the server thread does not wait the full 20 s and the
            // handler is restored even after a failed assertion.
            release.countDown();
            HmpServer.get().rest("/HMP_024/api/GetUserCustomerInfo", api);
        }
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(info.getWindow().getDecorView(), R.id.userrealname).equals("王伟");
            }
        });
        // The wait layer goes once the detail is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** my customers, once the first page (10 and the footer) is shown */
    private RecyclerView myCustomersFirstPage() throws Exception {
        openCustomers();
        View left = LeftCustomerFragment.getInstance().getView();
        RecyclerView rv = (RecyclerView) left.findViewById(R.id.left_recyclerview);
        waitItems(rv, 10 + 1);
        return rv;
    }

    @Test
    public void myCustomersPageToTheEnd() throws Exception {
        final RecyclerView rv = myCustomersFirstPage();
        // the footer in sight loads the next page, until a page comes back empty
        MineTests.laidOut(rv);
        waitItems(rv, mine() + 1);
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The footer is the last child. This holds only while every row fits in the 5000
                // px layout.
                View footer = MineTests.laidOut(rv).getChildAt(items(rv) - 1);
                return text(footer, R.id.footertext).equals("已经加载完毕");
            }
        });
        assertEquals(mine() + 1, items(rv));
    }

    @Test
    public void failedNextPageKeepsTheListAndComesAgain() throws Exception {
        final RecyclerView rv = myCustomersFirstPage();
        View left = LeftCustomerFragment.getInstance().getView();
        // With silent on, the next-page request fails. It is turned off in finally so later tests
        // get answers.
        HmpServer.get().silent = true;
        try {
            MineTests.laidOut(rv);
            // The failed load ends once the wait dialog is gone.
            MineTests.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !ShadowDialog.getLatestDialog().isShowing();
                }
            });
        } finally {
            HmpServer.get().silent = false;
        }
        assertEquals(View.VISIBLE, left.findViewById(R.id.left_swipe).getVisibility());
        assertEquals(View.VISIBLE, left.findViewById(R.id.customnum).getVisibility());
        // The first page and its footer remain after the failure.
        assertEquals(10 + 1, items(rv));
        // the footer in sight again: page 2
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 300);
        MineTests.laidOut(rv);
        waitItems(rv, mine() + 1);
    }

    @Test
    public void addCustomerTypedOrFromTheCallLog() throws Exception {
        MineCustomerActivity a = openCustomers();
        LeftCustomerFragment.getInstance().getView().findViewById(R.id.iv_addcustomer).performClick();
        Intent add = MineTests.nextStarted(a);
        final AddCustomerActivity typed = Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get();
        ((EditText) typed.findViewById(R.id.add_name)).setText("吕方");
        ((EditText) typed.findViewById(R.id.add_phone)).setText("13612345678");
        ((EditText) typed.findViewById(R.id.add_company)).setText("蚌埠物流");
        typed.findViewById(R.id.add_submit).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return typed.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A new customer belongs to the logged-in user.
        assertEquals(MineTests.USER, customer("吕方").get("Owner"));
        assertEquals("蚌埠物流", customer("吕方").get("Company"));

        // from the call log: CallLogsActivity returns the picked call as a Customer
        final AddCustomerActivity picked = Robolectric.buildActivity(AddCustomerActivity.class, add).setup().get();
        picked.findViewById(R.id.add_calllog).performClick();
        Intent calls = shadowOf(picked).getNextStartedActivityForResult().intent;
        assertEquals(CallLogsActivity.class.getName(), calls.getComponent().getClassName());
        Customer call = new Customer();
        call.setLinkMan("宋江");
        call.setMobile("13787654321");
        // The picked call is delivered as the activity result, with the Customer under "data".
        shadowOf(picked).receiveResult(calls, Activity.RESULT_OK, new Intent().putExtra("data", call));
        assertEquals("13787654321", text(picked.getWindow().getDecorView(), R.id.add_phone));
        picked.findViewById(R.id.add_submit).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picked.isFinishing();
            }
        });
        assertEquals("13787654321", customer("宋江").get("MobileNum"));
    }

    @Test
    public void addCustomerRefusesAnEmptyNameAndAnInvalidPhone() throws Exception {
        AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class).setup().get();
        // Nothing must be added, so the count is taken before any submit.
        int before = CustomerApi.customers.size();
        ((EditText) a.findViewById(R.id.add_phone)).setText("13612340000");
        a.findViewById(R.id.add_submit).performClick();
        // An empty name is refused before the phone number is checked.
        assertEquals(a.getString(R.string.customer_name_null), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.add_name)).setText("林冲");
        // Each number breaks one rule: only 10 digits, a first digit other than 1, or a letter.
        for (String bad : new String[]{"1361234000", "23612340000", "1361234000a"}) {
            ((EditText) a.findViewById(R.id.add_phone)).setText(bad);
            a.findViewById(R.id.add_submit).performClick();
            assertEquals(bad, a.getString(R.string.phonenum_erroe), ShadowToast.getTextOfLatestToast());
        }
        // One looper round, so any request a refused submit posted would run before the count is
        // compared.
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals(before, CustomerApi.customers.size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void claimPendingCustomersFilteredByProvinceAndOrg() throws Exception {
        MineCustomerActivity a = openCustomers();
        ((ViewPager) a.findViewById(R.id.viewPager_customer)).setCurrentItem(1);
        final View right = RightCustomerFragment.getInstance().getView();
        final RecyclerView rv = (RecyclerView) right.findViewById(R.id.right_recyclerview);
        // the province of the last location: 安徽's pending customers, of any org
        assertEquals("安徽", text(right, R.id.tv_location));
        // The two pending customers of the stored province, plus the footer.
        waitItems(rv, 2 + 1);

        // org 销售公司 and the orgs under it
        touch(right.findViewById(R.id.et_orgname));
        // The filter includes the chosen org and the orgs under it.
        chooseOrg("合力股份", "销售公司");
        assertEquals("销售公司", text(right, R.id.et_orgname));
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 1 + 1 && text(MineTests.laidOut(rv).getChildAt(0), R.id.right_name).equals("钱进");
            }
        });

        // another province, then search
        chooseProvince(right, "江苏");
        // The location field shows the province chosen in the picker.
        assertEquals("江苏", text(right, R.id.tv_location));
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 1 + 1 && text(MineTests.laidOut(rv).getChildAt(0), R.id.right_name).equals("韩梅");
            }
        });
        // Searching again with the same filters gives the same single row.
        right.findViewById(R.id.iv_right_search).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 1 + 1 && text(MineTests.laidOut(rv).getChildAt(0), R.id.right_name).equals("韩梅");
            }
        });

        // claim: the customer becomes mine and shows in my list
        MineTests.laidOut(rv).getChildAt(0).findViewById(R.id.jieqia).performClick();
        // Claiming makes the customer the logged-in user's, so they show in the left list.
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "关联客户成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(MineTests.USER, customer("韩梅").get("Owner"));

        View left = LeftCustomerFragment.getInstance().getView();
        ((EditText) left.findViewById(R.id.et_left_search)).setText("韩梅");
        left.findViewById(R.id.iv_left_search).performClick();
        final RecyclerView mine = (RecyclerView) left.findViewById(R.id.left_recyclerview);
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(mine) == 1 + 1 && text(MineTests.laidOut(mine).getChildAt(0), R.id.left_name).equals("韩梅");
            }
        });
    }

    @Test
    public void pendingCustomersOfAMunicipality() throws Exception {
        // The stored province is a municipality. It is shown whole ("上海市"), while the setUp
        // province "安徽省" is shown as "安徽".
        RuntimeEnvironment.getApplication().getSharedPreferences("AMap", Context.MODE_PRIVATE).edit()
                .putString("Province", "上海市").commit();
        MineCustomerActivity a = openCustomers();
        ((ViewPager) a.findViewById(R.id.viewPager_customer)).setCurrentItem(1);
        final View right = RightCustomerFragment.getInstance().getView();
        final RecyclerView rv = (RecyclerView) right.findViewById(R.id.right_recyclerview);
        assertEquals("上海市", text(right, R.id.tv_location));
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 1 + 1 && text(MineTests.laidOut(rv).getChildAt(0), R.id.right_name).equals("朱航");
            }
        });

        // another province: its pending customers replace the located one's
        chooseProvince(right, "安徽");
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The header gives the pending count for the province.
                return items(rv) == 2 + 1 && text(right, R.id.customnum).equals("  待接洽客户: 2人");
            }
        });

        // the picker turned, then cancelled: the search keeps the chosen province
        right.findViewById(R.id.tv_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pick((NumberPicker) dialog.findViewById(R.id.province_np), "江苏");
        // Cancel leaves the chosen province unchanged, even after the picker was turned.
        dialog.findViewById(R.id.province_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        right.findViewById(R.id.iv_right_search).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 2 + 1;
            }
        });
        // The search used the province chosen earlier, not the one the cancelled picker showed.
        assertEquals("安徽", text(right, R.id.tv_location));
    }

    @Test
    public void customerMapCentresOnTheStoredLocation() throws Exception {
        // The map centres on the latitude and longitude stored in setUp, 31.82 and 117.23, checked
        // to within 0.01.
        CustomerMap map = Robolectric.buildActivity(CustomerMap.class).setup().get();
        com.amap.api.maps2d.MapView view = (com.amap.api.maps2d.MapView) map.findViewById(R.id.map);
        assertEquals(31.82, view.getMap().getCameraPosition().target.latitude, 0.01);
        assertEquals(117.23, view.getMap().getCameraPosition().target.longitude, 0.01);
    }
}
