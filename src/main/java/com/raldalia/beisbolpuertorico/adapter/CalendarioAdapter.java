/*
 * Renders a sticky-header list of games. Each row shows the home and visiting teams, their logos,
 * and either a start time or both run totals, chosen by the game's status code. getHeaderId groups
 * rows by header_id, and getHeaderView shows the header string of the row it is given. Rows are
 * recycled through a ViewHolder stored as the view tag, so each status branch sets the visibility
 * of the time, the scores and the dash again on every bind.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.raldalia.beisbolpuertorico.AppController;
import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.model.Partido;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CalendarioAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<Partido> partidos;
    Context context;

    ImageLoader imageLoader;

    public CalendarioAdapter(Context context, List<Partido> partidos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.partidos = partidos;
        imageLoader = AppController.getInstance().getImageLoader();
    }

    @Override
    public int getCount() {
        return partidos.size();
    }

    @Override
    public Object getItem(int position) {
        return partidos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row inflates item_calendario and caches its eight views; a recycled row reuses
        // the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_calendario, parent, false);

            holder.nombre_equipo_casa = (TextView) convertView.findViewById(R.id.nombre_equipo_casa);
            holder.nombre_equipo_visita = (TextView) convertView.findViewById(R.id.nombre_equipo_visita);
            holder.banderita_casa = (ImageView) convertView.findViewById(R.id.banderita_casa);
            holder.banderita_visita = (ImageView) convertView.findViewById(R.id.banderita_visita);
            holder.marcador_casa = (TextView) convertView.findViewById(R.id.marcador_casa);
            holder.marcador_visita = (TextView) convertView.findViewById(R.id.marcador_visita);
            holder.hora_juego = (TextView) convertView.findViewById(R.id.hora_juego);
            holder.guion = (TextView) convertView.findViewById(R.id.guion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try{
            holder.nombre_equipo_casa.setText(partidos.get(position).getEquipo_casa());
        }catch (Exception e){
            holder.nombre_equipo_casa.setText(partidos.get(position).getEquipo_casa());
        }
        try{
            holder.nombre_equipo_visita.setText(partidos.get(position).getEquipo_visitante());
        }catch (Exception e){
            holder.nombre_equipo_visita.setText(partidos.get(position).getEquipo_visitante());
        }

        // Escudos
        try {
            // getLogo_casa supplies a resource id; any exception falls back to the escudo23
            // mipmap, found by name at run time. The visiting logo below follows the same rule.
            holder.banderita_casa.setImageResource(partidos.get(position).getLogo_casa());
        }catch(Exception e){
            holder.banderita_casa.setImageResource(context.getResources().getIdentifier("escudo23", "mipmap", context.getPackageName()));
        }

        try {
            holder.banderita_visita.setImageResource(partidos.get(position).getLogo_visita());
        }catch(Exception e){
            holder.banderita_visita.setImageResource(context.getResources().getIdentifier("escudo23", "mipmap", context.getPackageName()));
        }

        // Scheduled games show the start time, the rest show the score
        if(partidos.get(position).getEstado().equals("S") ||  partidos.get(position).getEstado().equals("P") || partidos.get(position).getEstado().equals("PW")){
            // Codes S, P and PW show only the time and hide both scores and the dash.
            holder.hora_juego.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.GONE);
            holder.marcador_casa.setVisibility(View.GONE);
            holder.marcador_visita.setVisibility(View.GONE);

            //Set time
            String minutes = String.format("%02d",partidos.get(position).getFecha_partido().getHours());
            // minutes holds getHours() and seconds holds getMinutes(), read by the Date getters in
            // the device's default time zone. %02d pads each to two digits, so a 7:05 game prints
            // "07:05" and a 19:05 game prints "19:05".
            String seconds = String.format("%02d",partidos.get(position).getFecha_partido().getMinutes());

            String result = minutes + ":" + seconds;
            holder.hora_juego.setText(result);

        } else if(partidos.get(position).getEstado().equals("I")){
            holder.hora_juego.setVisibility(View.GONE);

            holder.marcador_casa.setVisibility(View.VISIBLE);
            holder.marcador_visita.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.VISIBLE);

            // String.valueOf turns the run total into text, so a total of 3 shows as "3" and is
            // not read as a resource id by setText(int).
            holder.marcador_casa.setText(String.valueOf(partidos.get(position).getRun_casa()));
            holder.marcador_visita.setText(String.valueOf(partidos.get(position).getRun_visitante()));

        } else if(partidos.get(position).getEstado().equals("FR") || partidos.get(position).getEstado().equals("F")  || partidos.get(position).getEstado().equals("O")){
            holder.hora_juego.setVisibility(View.GONE);

            holder.marcador_casa.setVisibility(View.VISIBLE);
            holder.marcador_visita.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.VISIBLE);

            holder.marcador_casa.setText(String.valueOf(partidos.get(position).getRun_casa()));
            holder.marcador_visita.setText(String.valueOf(partidos.get(position).getRun_visitante()));

        } else if(partidos.get(position).getEstado().equals("DP") || partidos.get(position).getEstado().equals("DR")){

            holder.hora_juego.setVisibility(View.GONE);

            holder.marcador_casa.setVisibility(View.VISIBLE);
            holder.marcador_visita.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.VISIBLE);

            holder.marcador_casa.setText(String.valueOf(partidos.get(position).getRun_casa()));
            holder.marcador_visita.setText(String.valueOf(partidos.get(position).getRun_visitante()));

        } else if(partidos.get(position).getEstado().equals("I")){
            holder.hora_juego.setVisibility(View.GONE);

            holder.marcador_casa.setVisibility(View.VISIBLE);
            holder.marcador_visita.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.VISIBLE);

            holder.marcador_casa.setText(String.valueOf(partidos.get(position).getRun_casa()));
            holder.marcador_visita.setText(String.valueOf(partidos.get(position).getRun_visitante()));
        } else if(partidos.get(position).getEstado().equals("IR") || partidos.get(position).getEstado().equals("IP")){
            holder.hora_juego.setVisibility(View.GONE);

            holder.marcador_casa.setVisibility(View.VISIBLE);
            holder.marcador_visita.setVisibility(View.VISIBLE);

            holder.guion.setVisibility(View.VISIBLE);

            holder.marcador_casa.setText(String.valueOf(partidos.get(position).getRun_casa()));
            holder.marcador_visita.setText(String.valueOf(partidos.get(position).getRun_visitante()));


        }

        // A status that matches no branch changes nothing here, so the row keeps the visibility
        // and text its recycled view already had.
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = new HeaderViewHolder();

        // A new header view is inflated on each call; convertView is not reused.
        convertView = inflater.inflate(R.layout.header_calendario, parent, false);

        holder.text = (TextView) convertView.findViewById(R.id.text_heade_calendario);

        convertView.setTag(holder);

        // The text comes from the row at this position, so a group's header shows whatever that
        // row's getHeader returns.
        String headerText = partidos.get(position).getHeader();
        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal header_id merge under one sticky header; this value is not
        // checked against the header text.
        return partidos.get(position).getHeader_id();
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        ImageView  banderita_casa;
        ImageView  banderita_visita;
        TextView nombre_equipo_casa;
        TextView marcador_casa;
        TextView guion;
        TextView marcador_visita;
        TextView nombre_equipo_visita;
        TextView hora_juego;
    }
}
