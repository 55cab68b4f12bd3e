/*
 * Supplies ViewPager pages from a fragment list, with matching tab titles, through
 * FragmentStatePagerAdapter. setData stores both lists, and the pager reads them through getCount,
 * getItem and getPageTitle.
 */
package com.welleria.divertraining.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public void setData(List<Fragment> fragments, String[] titles) {
        this.fragments = fragments;
        this.titles = titles;
    }

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Reports zero pages until setData supplies a list.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as fragments, so the array needs an entry for
        // every fragment.
        return titles[position];
    }

}
