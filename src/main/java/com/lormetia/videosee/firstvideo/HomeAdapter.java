/*
 * Pager adapter whose pages come from the fragment list given to setData, which swaps in the new
 * list and notifies the pager. getItem and getCount read that list, while page titles come from a
 * fixed array.
 */
package com.lormetia.videosee.firstvideo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's pages; the titles name the tabs of its tab strip, in page order.
 */
public class HomeAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"推荐"};

    private List<Fragment> fragments = new ArrayList<>();

    public HomeAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed by page position. TITLES holds one title, for position 0.
        return TITLES[position];
    }
}
