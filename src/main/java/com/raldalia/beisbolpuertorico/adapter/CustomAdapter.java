/*
 * Binds a list of Partido to scoreboard rows in a RecyclerView. onBindViewHolder puts each game
 * into one of three groups from its trimmed status text: live, finished or neither. That group
 * decides whether the runs, the time and the live panel are visible. The ViewHolder looks up the
 * row's views once, so binding only sets values. A tap starts DetalleActivity with the Partido as
 * the "detalle" extra.
 */
package com.raldalia.beisbolpuertorico.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.R;
import com.raldalia.beisbolpuertorico.activity.DetalleActivity;
import com.raldalia.beisbolpuertorico.model.Partido;

import java.util.List;

/**
 * The scoreboard rows of a day. Live and finished games show their runs, the others their time;
 * live games also show the inning, the count and the runners on base. A tap opens the game.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to start the detail activity.
     */
    private Context context;
    private List<Partido> partidos;

    public CustomAdapter(Context context, List<Partido> partidos) {
        this.context = context;
        this.partidos = partidos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_partido, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Partido partido = partidos.get(position);
        // trim makes a padded status compare equal. getEstado must not return null, or trim
        // throws.
        String estado = partido.getEstado().trim();
        // Live means exactly "In Progress", or any status containing "Challenge" or "Delayed".
        boolean enVivo = estado.equals("In Progress") || estado.contains("Challenge") || estado.contains("Delayed");
        // Finished means "Final", "Game Over", or any status containing "Completed". A status that
        // matches neither group shows the time instead of runs.
        boolean terminado = estado.equals("Final") || estado.equals("Game Over") || estado.contains("Completed");

        holder.equipoVisita.setText(partido.getEquipo_visitante());
        holder.equipoCasa.setText(partido.getEquipo_casa());
        holder.logoVisita.setImageResource(partido.getLogo_visita());
        holder.logoCasa.setImageResource(partido.getLogo_casa());
        holder.estado.setText(estado);

        holder.runVisita.setText(String.valueOf(partido.getRun_visitante()));
        holder.runCasa.setText(String.valueOf(partido.getRun_casa()));
        // INVISIBLE rather than GONE keeps the space that the runs take in the row.
        holder.runVisita.setVisibility(enVivo || terminado ? View.VISIBLE : View.INVISIBLE);
        holder.runCasa.setVisibility(enVivo || terminado ? View.VISIBLE : View.INVISIBLE);
        holder.hora.setText(partido.getHora());
        // The time is visible exactly when the runs are not.
        holder.hora.setVisibility(enVivo || terminado ? View.INVISIBLE : View.VISIBLE);

        // The series record is shown when either side has a win. With a visitor at 0 and home at
        // 2, the row shows "(0)" and "(2)". When both are 0 the texts are cleared, since recycled
        // rows would otherwise keep old values.
        boolean serie = partido.getGanados_casa() > 0 || partido.getGanados_visita() > 0;
        holder.ganadosVisita.setText(serie ? "(" + partido.getGanados_visita() + ")" : "");
        holder.ganadosCasa.setText(serie ? "(" + partido.getGanados_casa() + ")" : "");

        // The live panel collapses for games that are not live. The inning, count and bases below
        // are filled in either way.
        holder.enVivo.setVisibility(enVivo ? View.VISIBLE : View.GONE);
        holder.inning.setText(String.valueOf(partido.getInning()));
        // The inning arrow and the bases image are drawable resource ids stored in the Partido.
        holder.topInning.setImageResource(partido.getTop_inning());
        // With 2 outs, 1 ball and 3 strikes this reads "O: 2  B: 1  S: 3".
        holder.conteo.setText("O: " + partido.getOuts() + "  B: " + partido.getBalls() + "  S: " + partido.getStrikes());
        holder.bases.setImageResource(partido.getBases());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, DetalleActivity.class);
                i.putExtra("detalle", partido);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return partidos.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoVisita, logoCasa, topInning, bases;
        TextView equipoVisita, equipoCasa, runVisita, runCasa, ganadosVisita, ganadosCasa, estado, hora, inning, conteo;
        View enVivo;

        ViewHolder(View v) {
            super(v);
            logoVisita = (ImageView) v.findViewById(R.id.logo_visita);
            logoCasa = (ImageView) v.findViewById(R.id.logo_casa);
            topInning = (ImageView) v.findViewById(R.id.top_inning);
            bases = (ImageView) v.findViewById(R.id.bases);
            equipoVisita = (TextView) v.findViewById(R.id.equipo_visita);
            equipoCasa = (TextView) v.findViewById(R.id.equipo_casa);
            runVisita = (TextView) v.findViewById(R.id.run_visita);
            runCasa = (TextView) v.findViewById(R.id.run_casa);
            ganadosVisita = (TextView) v.findViewById(R.id.ganados_visita);
            ganadosCasa = (TextView) v.findViewById(R.id.ganados_casa);
            estado = (TextView) v.findViewById(R.id.estado);
            hora = (TextView) v.findViewById(R.id.hora);
            inning = (TextView) v.findViewById(R.id.inning);
            conteo = (TextView) v.findViewById(R.id.conteo);
            enVivo = v.findViewById(R.id.en_vivo);
        }
    }
}
