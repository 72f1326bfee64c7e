/*
 * Base fragment that adds a click handler to TTBaseFragment; onClick does nothing here, so
 * subclasses that register this fragment as a listener override it.
 */
package com.belvodex.hmp_024.base;

import android.view.View;
import android.view.View.OnClickListener;

import com.tt.android.base.TTBaseFragment;

/**
 * Fragment基类
 */
public abstract class APPBaseFragment extends TTBaseFragment implements OnClickListener {

    public APPBaseFragment() {
        super();
    }

    public APPBaseFragment(boolean mIsLazyInitData) {
        super(mIsLazyInitData);
    }

    @Override
    public void onClick(View v) {

    }
}
