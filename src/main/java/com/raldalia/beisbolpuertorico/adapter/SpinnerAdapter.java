/*
 * An ArrayAdapter of strings that starts empty, shows the selected entry with item_spinner and the
 * open list with the platform's dropdown row, and gets its entries through addItems.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.raldalia.beisbolpuertorico.R;

import java.util.List;

/**
 * The entries of the toolbar's spinner (the leaders' categories).
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context) {
        super(context, R.layout.item_spinner);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void addItems(List<String> items) {
        // Appends to the current entries. Nothing is cleared first, and duplicates are kept.
        addAll(items);
    }
}
