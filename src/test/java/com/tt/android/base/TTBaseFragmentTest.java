/*
 * Records the order in which TTBaseFragment calls its four hooks, using a subclass that appends
 * one token per hook. An eager fragment (constructor flag false) and a visible default fragment
 * run all four hooks when added. A default fragment added hidden runs view, find and event, but
 * defers initData until it is shown.
 */
package com.tt.android.base;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTBaseFragmentTest {

    /**
     * Public and static with a no-argument constructor, so the fragment manager can instantiate
     * it.
     */
    public static class RecordingFragment extends TTBaseFragment {
        StringBuilder calls = new StringBuilder();

        public RecordingFragment() {
        }

        /**
         * Passing false makes the base class load data at start; the no-argument constructor
         * leaves the base class's default, which the lazy test exercises.
         */
        public RecordingFragment(boolean lazy) {
            super(lazy);
        }

        @Override
        public View initView(LayoutInflater inflater) {
            calls.append("view,");
            // Any non-null view satisfies the base class; its content is never inspected.
            return new FrameLayout(inflater.getContext());
        }

        @Override
        protected void initFindViewById(View view) {
            calls.append("find,");
        }

        @Override
        protected void initEvent() {
            calls.append("event,");
        }

        @Override
        public void initData() {
            calls.append("data,");
        }
    }

    private FragmentActivity add(RecordingFragment f) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the hooks have run by the time add
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return activity;
    }

    @Test
    public void eagerFragmentLoadsDataAtStart() {
        RecordingFragment f = new RecordingFragment(false);
        add(f);
        assertEquals("view,find,event,data,", f.calls.toString());
    }

    @Test
    public void lazyFragmentLoadsDataWhenShown() {
        RecordingFragment shown = new RecordingFragment();
        add(shown);
        assertEquals("view,find,event,data,", shown.calls.toString());

        RecordingFragment f = new RecordingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Adding and hiding in one transaction means the fragment is never visible, so data
        // loading is held back.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).hide(f).commitNow();
        assertEquals("view,find,event,", f.calls.toString());
        // Showing the fragment runs the deferred initData exactly once.
        activity.getSupportFragmentManager().beginTransaction().show(f).commitNow();
        assertEquals("view,find,event,data,", f.calls.toString());
    }
}
