/*
 * Holds ProgressFragment, a Fragment that builds its layout in code: a content frame, a centered
 * empty-text view and a centered progress spinner, stacked in one FrameLayout. Callers switch
 * between the loading, content and empty states through setters that only change visibility. The
 * outer LazyFragment adds nothing to Fragment.
 */
package com.belvodex.hmp_tools.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 懒加载Fragment
 */
public class LazyFragment extends Fragment {

    /**
     * 带进度、内容、空内容三种状态的Fragment
     */
    public static class ProgressFragment extends Fragment {
        private ProgressBar progressView;
        private FrameLayout contentView;
        private TextView emptyView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Children added later draw on top, so the progress bar, added last, covers the
            // content while loading.
            FrameLayout root = new FrameLayout(getActivity());
            contentView = new FrameLayout(getActivity());
            emptyView = new TextView(getActivity());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);
            progressView = new ProgressBar(getActivity());
            root.addView(contentView);
            root.addView(emptyView);
            root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return root;
        }

        /**
         * Works only after onCreateView has created the views; an earlier call meets null fields.
         */
        public void setEmptyText(int resId) {
            emptyView.setText(resId);
        }

        /**
         * false shows the spinner and hides the content, and true does the reverse. The empty view
         * is left as it is, so callers pair this with setContentEmpty.
         */
        public void setContentShownNoAnimation(boolean shown) {
            progressView.setVisibility(shown ? View.GONE : View.VISIBLE);
            contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

        /**
         * Leaves the progress bar alone and keeps the content and empty views mutually exclusive.
         */
        public void setContentEmpty(boolean empty) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
