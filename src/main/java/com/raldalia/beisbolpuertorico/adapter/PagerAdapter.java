/*
 * FragmentStatePagerAdapter calls getItem only when it needs a page. Each call creates a new
 * fragment, and pages the adapter has dropped are brought back from their saved state.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raldalia.beisbolpuertorico.activity.HomeFragment;

/**
 * The day tabs: page i is the scoreboard of HomeFragment with "date" = i, titled titles[i].
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    /**
     * The count is given on its own. titles needs at least numbOfTabs entries, or getPageTitle
     * throws for the last pages.
     */
    private int numbOfTabs;

    public PagerAdapter(FragmentManager fm, CharSequence[] titles, int numbOfTabs) {
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        // HomeFragment reads "date" from its arguments, so the arguments are set before the
        // fragment is returned.
        b.putInt("date", position);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return numbOfTabs;
    }
}
