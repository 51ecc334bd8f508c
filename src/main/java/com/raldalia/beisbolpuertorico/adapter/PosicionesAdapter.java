/*
 * Fills the standings rows of a ListView from Posicion items. getView reuses the recycled row when
 * the list offers one and inflates item_posicion only when it does not. It then looks up and sets
 * every cell on each call.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.model.Posicion;

import java.util.List;

/**
 * The standings rows: logo, team, W, L, PCT, GB, L10, streak and points.
 */
public class PosicionesAdapter extends ArrayAdapter<Posicion> {

    public PosicionesAdapter(Context context, List<Posicion> posiciones) {
        super(context, R.layout.item_posicion, posiciones);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null for the first rows, before any row can be recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_posicion, parent, false);
        }
        // getItem reads from the list passed to the constructor.
        Posicion posicion = getItem(position);
        ((ImageView) convertView.findViewById(R.id.logo)).setImageResource(posicion.getLogo());
        ((TextView) convertView.findViewById(R.id.equipo)).setText(posicion.getTeam());
        ((TextView) convertView.findViewById(R.id.ganados)).setText(posicion.getWins());
        ((TextView) convertView.findViewById(R.id.perdidos)).setText(posicion.getLoses());
        ((TextView) convertView.findViewById(R.id.pct)).setText(posicion.getPct());
        ((TextView) convertView.findViewById(R.id.gb)).setText(posicion.getGb());
        ((TextView) convertView.findViewById(R.id.l10)).setText(posicion.getL10());
        ((TextView) convertView.findViewById(R.id.racha)).setText(posicion.getStreak());
        ((TextView) convertView.findViewById(R.id.puntos)).setText(posicion.getPts());
        return convertView;
    }
}
