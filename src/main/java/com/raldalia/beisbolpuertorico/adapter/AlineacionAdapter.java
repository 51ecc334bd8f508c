/*
 * Feeds a sticky-header list of player lines. Each row shows a name, with a position when one is
 * set, and seven attribute columns. Rows sharing a header_id sit under one header: getHeaderId
 * supplies that value, and getHeaderView inflates the batter layout for id 1 or the pitcher layout
 * for id 0. The adapter reads the list it was given directly, so the owner must notify it after
 * changing that list.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.model.Alineacion;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AlineacionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;
    /**
     * Holds the caller's list itself, not a copy; each position indexes straight into it.
     */
    private List<Alineacion> jugadas;

    public AlineacionAdapter(Context context, List<Alineacion> mJugadas) {
        inflater = LayoutInflater.from(context);
        jugadas = mJugadas;
    }

    @Override
    public int getCount() {
        return jugadas.size();
    }

    @Override
    public Object getItem(int position) {
        return jugadas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row inflates its layout and looks up the eight views; a recycled row reuses
        // the holder stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_alineacion, parent, false);

            holder.text = (TextView) convertView.findViewById(R.id.item_al);

            holder.ali1 = (TextView) convertView.findViewById(R.id.ali_1);
            holder.ali2 = (TextView) convertView.findViewById(R.id.ali_2);
            holder.ali3 = (TextView)  convertView.findViewById(R.id.ali_3);
            holder.ali4 = (TextView)  convertView.findViewById(R.id.ali_4);
            holder.ali5 =(TextView)  convertView.findViewById(R.id.ali_5);
            holder.ali6 = (TextView) convertView.findViewById(R.id.ali_6);
            holder.ali7 = (TextView) convertView.findViewById(R.id.ali_7);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a position, the line reads name, semicolon, position: name A and position B give
        // "A; B". A null position shows the name alone.
        if(jugadas.get(position).getPosicion()!=null)
            holder.text.setText(jugadas.get(position).getNombre()+"; "+jugadas.get(position).getPosicion());
        else
            holder.text.setText(jugadas.get(position).getNombre());

        holder.ali1.setText(jugadas.get(position).getAtr1());
        holder.ali2.setText(jugadas.get(position).getAtr2());
        holder.ali3.setText(jugadas.get(position).getAtr3());
        holder.ali4.setText(jugadas.get(position).getAtr4());
        holder.ali5.setText(jugadas.get(position).getAtr5());
        holder.ali6.setText(jugadas.get(position).getAtr6());
        holder.ali7.setText(jugadas.get(position).getAtr7());

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = new HeaderViewHolder();

        // A new header view is inflated on every call instead of reusing convertView; for an id
        // other than 1 or 0, the passed convertView is used as it is.
        if(jugadas.get(position).getHeader_id()==1)
            convertView = inflater.inflate(R.layout.header_bateador, parent, false);
        else if (jugadas.get(position).getHeader_id()==0)
            convertView = inflater.inflate(R.layout.header_pitcher, parent, false);

        // The header text comes from the inflated layout, and this method writes nothing into it.
        holder.text = (TextView) convertView.findViewById(R.id.tv_header);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with equal header_id share one sticky header, so the list must be ordered
        // by group.
        return jugadas.get(position).getHeader_id();
    }

    class HeaderViewHolder {
        TextView text;
    }

    class ViewHolder {
        TextView text;

        TextView ali1;
        TextView ali2;
        TextView ali3;
        TextView ali4;
        TextView ali5;
        TextView ali6;
        TextView ali7;
    }
}
