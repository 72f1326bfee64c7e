/*
 * Tests TTInjectorUtil's annotation injection through a Robolectric activity, and TTLayoutLoader's
 * lookup of layouts by name. InjectedActivity makes a TextView with id text1 its content, then
 * asks the injector to fill its @TTInjectResource fields and after that its @TTInjectView field.
 * The first test checks that title holds that same view and that the resource fields hold the
 * framework string and array. It also checks that isclick = true routes the view's clicks to the
 * activity's onClick. The second test expects a layout name with no matching layout to raise
 * TTNoSuchNameLayoutException.
 */
package com.tt.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tt.android.annotation.TTInjectResource;
import com.tt.android.annotation.TTInjectView;
import com.tt.android.exception.TTNoSuchNameLayoutException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTInjectorUtilTest {

    public static class InjectedActivity extends Activity implements View.OnClickListener {
        @TTInjectView(id = android.R.id.text1, isclick = true)
        TextView title;
        @TTInjectResource(id = android.R.string.ok)
        String okText;
        @TTInjectResource(id = android.R.array.emailAddressTypes)
        String[] addressTypes;
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView tv = new TextView(this);
            tv.setId(android.R.id.text1);
            setContentView(tv);
            TTInjectorUtil.getInstance().injectResource(this);
            TTInjectorUtil.getInstance().injectView(this);
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void viewsAndResourcesAreInjected() {
        InjectedActivity activity = Robolectric.buildActivity(InjectedActivity.class).setup().get();
        assertSame(activity.findViewById(android.R.id.text1), activity.title);
        assertEquals(activity.getString(android.R.string.ok), activity.okText);
        // Only the lengths are compared, so this shows that the array was loaded but not that its
        // items or their order match.
        assertEquals(activity.getResources().getStringArray(android.R.array.emailAddressTypes).length, activity.addressTypes.length);
        activity.title.performClick();
        assertSame(activity.title, activity.clicked);
    }

    @Test
    public void layoutLoaderFindsLayoutsByNameOnly() {
        try {
            TTLayoutLoader.getInstance(RuntimeEnvironment.getApplication()).getLayoutID("activity_no_such_screen");
            fail();
        } catch (TTNoSuchNameLayoutException expected) {
        }
    }
}
