/*
 * Binds Lider items to ranked rows in a RecyclerView. The rank shown is the list position plus
 * one, so the list must arrive already in rank order. cifra uses the Lider's tipo to choose which
 * stat field to show.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.model.Lider;

import java.util.List;

/**
 * The rows of a leaders list: rank, logo, player, team and the figure of the row's category.
 */
public class LideresAdapter extends RecyclerView.Adapter<LideresAdapter.ViewHolder> {

    private Context context;
    private List<Lider> lideres;

    public LideresAdapter(Context context, List<Lider> lideres) {
        this.context = context;
        this.lideres = lideres;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_lider, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Lider lider = lideres.get(position);
        // Position 0 is shown as rank 1.
        holder.rango.setText(String.valueOf(position + 1));
        // getLogoId is a drawable resource id.
        holder.logo.setImageResource(lider.getLogoId());
        holder.jugador.setText(lider.getNameDisplayFirstLast());
        holder.equipo.setText(lider.getTeamAbbrev());
        holder.cifra.setText(cifra(lider));
    }

    /**
     * Maps the category code to its getter; for example, tipo "ERA" gives getEra(). Any code not
     * listed falls through to getSo. A null tipo makes the switch throw.
     */
    private static String cifra(Lider lider) {
        switch (lider.getTipo()) {
            case "H": return lider.getH();
            case "R": return lider.getR();
            case "RBI": return lider.getRbi();
            case "AVG": return lider.getAvg();
            case "HR": return lider.getHr();
            case "SB": return lider.getSb();
            case "ERA": return lider.getEra();
            case "SV": return lider.getSv();
            case "W": return lider.getW();
            case "L": return lider.getL();
            default: return lider.getSo();
        }
    }

    @Override
    public int getItemCount() {
        return lideres.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView rango, jugador, equipo, cifra;

        ViewHolder(View v) {
            super(v);
            logo = (ImageView) v.findViewById(R.id.logo);
            rango = (TextView) v.findViewById(R.id.rango);
            jugador = (TextView) v.findViewById(R.id.jugador);
            equipo = (TextView) v.findViewById(R.id.equipo);
            cifra = (TextView) v.findViewById(R.id.cifra);
        }
    }
}
