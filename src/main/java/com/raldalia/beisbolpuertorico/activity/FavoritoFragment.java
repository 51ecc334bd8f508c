/*
 * Shows the team names from R.array.equipos as a single-choice list and pre-checks the one saved
 * under "favorito". A tap saves the name and "primeraVez", then leaves the way a back press does,
 * through MainActivity's drawer entry 0.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raldalia.beisbolpuertorico.R;

import java.util.Arrays;

/**
 * Lists the league's teams; the chosen one is stored as "favorito" in BeisbolConfig, and
 * "primeraVez" becomes true so later starts open the home screen.
 */
public class FavoritoFragment extends Fragment implements MainActivity.OnBackPressedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final String[] equipos = getResources().getStringArray(R.array.equipos);
        final SharedPreferences prefs = getActivity().getSharedPreferences("BeisbolConfig", Context.MODE_PRIVATE);

        ListView list = (ListView) inflater.inflate(R.layout.fragment_favorito, container, false);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, equipos));
        // indexOf gives -1 when nothing is saved (null) or when the saved name is no longer in the
        // array, and nothing is checked then.
        int favorito = Arrays.asList(equipos).indexOf(prefs.getString("favorito", null));
        if (favorito >= 0) {
            list.setItemChecked(favorito, true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored rather than the index, so reordering the array keeps the
                // choice. apply() writes in the background.
                prefs.edit().putString("favorito", equipos[position]).putBoolean("primeraVez", true).apply();
                // Runs after saving, so the screen that opens next can already read the new
                // values.
                doBack();
            }
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setOnBackPressedListener(this);
    }

    @Override
    public void doBack() {
        ((MainActivity) getActivity()).onDrawerItemSelected(null, 0);
    }
}
