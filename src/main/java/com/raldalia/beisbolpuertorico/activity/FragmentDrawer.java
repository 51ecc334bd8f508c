/*
 * Fills the drawer with the entries of R.array.nav_drawer_labels and passes taps to a
 * FragmentDrawerListener. Both setUp and setDrawerListener must have been called before the first
 * tap, because the click handler uses the listener and also the DrawerLayout and container view
 * that setUp stores.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldalia.beisbolpuertorico.R;

/**
 * The navigation drawer: its entries, in the order of MainActivity.displayView, are handed to the
 * listener, and the drawer closes.
 */
public class FragmentDrawer extends Fragment {

    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        /**
         * position is the index of the tapped entry in the label array.
         */
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ListView list = (ListView) layout.findViewById(R.id.drawerList);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs first, then the drawer closes.
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The view that closeDrawer closes is found by id in the activity's layout.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Connects the toolbar's drawer button to the DrawerLayout, so the button opens and closes
        // the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        // Sets the button's icon to match whether the drawer is open or closed right now.
        toggle.syncState();
    }
}
