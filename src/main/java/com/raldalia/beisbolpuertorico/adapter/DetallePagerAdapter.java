package com.raldalia.beisbolpuertorico.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.raldalia.beisbolpuertorico.activity.AlineacionesFragment;
import com.raldalia.beisbolpuertorico.model.Partido;

/**
 * The game detail's tabs, one page per title: the lineups of the game.
 */
public class DetallePagerAdapter extends FragmentStatePagerAdapter {

    private CharSequence[] titles;
    private int numbOfTabs;
    private Partido partido;

    public DetallePagerAdapter(FragmentManager fm, CharSequence[] titles, int numbOfTabs, Partido partido) {
        super(fm);
        this.titles = titles;
        this.numbOfTabs = numbOfTabs;
        this.partido = partido;
    }

    @Override
    public Fragment getItem(int position) {
        // newInstance leaves the arguments empty; the fragment reads "partido" from them
        AlineacionesFragment fragment = AlineacionesFragment.newInstance(null, null);
        fragment.getArguments().putSerializable("partido", partido);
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
