/*
 * Shows a fixed information layout as a page fragment, with no views bound and no data loaded.
 * getInstance always returns the same shared instance, creating it on first use.
 */
package com.belvodex.hmp_024.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.APPBasePageFragment;

public class HeliInfoFragment extends APPBasePageFragment{


    private static HeliInfoFragment instance;





    public static HeliInfoFragment getInstance() {
        if (instance == null) {
            instance = new HeliInfoFragment();
        }
        return instance;
    }


    @Override
    protected void setInitModel() {
        super.setInitModel();
        // Runs after the base setup, so this false value replaces whatever the base class assigns.
        mIsLazyInitData = false;
    }

    @Override
    public View initView(LayoutInflater inflater) {

        // Uses the activity's inflater rather than the one passed in, and inflates with no parent.
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_intro_heliinfo, null);
    }



    @Override
    protected void initFindViewById(View view) {
    }


    @Override
    public void initData() {
    }
    @Override
    public void onResume() {
        super.onResume();

    }
}
