/*
 * Supplies fragments and titles from two caller-owned lists to a ViewPager. getItemPosition always
 * returns POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page instead of
 * keeping the old ones. When a CallBack is given, each fragment that instantiateItem returns is
 * handed to it with its position, so data can be pushed in. clearMangerFragments removes the
 * listed fragments from the FragmentManager in one transaction and empties the list, which must
 * then be refilled before the next refresh.
 */
package com.tt.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

/**
 * TabPager刷新适配器
 */
public class TTBaseTabPagerRefreshAdapter extends FragmentPagerAdapter
{
    
    FragmentManager fm= null;
    CallBack callBack=null;
    protected List<Fragment> mFragments;
    protected List<String> mTitles;

    /**
     * mFragments and mTitles stay null here, so a subclass must assign them before the pager asks
     * for a count, item or title.
     */
    public TTBaseTabPagerRefreshAdapter(FragmentManager fm)
    {
        super(fm);
         this.fm= fm;
    }
    
    public TTBaseTabPagerRefreshAdapter(List<Fragment> mFragments,FragmentManager fm, List<String> mTitles)
    {
        
        super(fm);
        this.fm=fm;
        this.mFragments = mFragments;
        this.mTitles = mTitles;
    }
    
    public TTBaseTabPagerRefreshAdapter(List<Fragment> mFragments,FragmentManager fm, List<String> mTitles,CallBack callBack)
    {
        
        super(fm);
        this.fm=fm;
        this.mFragments = mFragments;
        this.mTitles = mTitles;
        this.callBack=callBack;
    }
    
 
    /**
     * 有回调时，将实例化的fragment交给回调设置数据
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if(callBack==null){
            return super.instantiateItem(container, position);
        }else{
            // The base adapter may return a reattached fragment as well as a new one, so the
            // callback runs on every instantiation, not just the first.
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            callBack.setFragmentData(fragment,position);
            return fragment;
        }
      
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragments.get(position);
    }
   
    @Override
    public CharSequence getPageTitle(int position)
    {
        // Upper-cases with the default locale, e.g. "news" becomes "NEWS"; titles must have at
        // least getCount() entries or this throws.
        return mTitles.get(position).toString().toUpperCase();
    }

    @Override
    public int getCount()
    {
        return mFragments.size();
    }
    
    @Override  
    public int getItemPosition(Object object) {  
        return POSITION_NONE;  
    }  
    
    
    
    public void clearMangerFragments(){
        // The fragments are removed in one transaction, and the list is cleared afterwards so
        // getCount drops to zero.
        FragmentTransaction transaction =fm.beginTransaction();  
        for(int i = 0 ; i < mFragments.size() ; i++) {  
            Fragment fg = mFragments.get(i);   
            transaction.remove(fg);  
        }  
        transaction.commit();  
        mFragments.clear();  
    }
    
    public interface CallBack {
        void setFragmentData(Fragment fragment, int position);
    }

    
}
