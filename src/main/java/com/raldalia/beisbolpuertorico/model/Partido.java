/*
 * Carries one game's teams, score, live count and calendar grouping as plain fields that the
 * caller fills through setters. The class computes nothing. Because it is Serializable, a whole
 * game can travel inside an Intent: HomeTest reads it back with getSerializableExtra under the key
 * "detalle" after a scoreboard row is tapped. The int fields default to 0 and the object fields to
 * null until they are set.
 */
package com.raldalia.beisbolpuertorico.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One game as the screens show it: a scoreboard row, the game detail, a calendar row.
 */
public class Partido implements Serializable {
    /**
     * The explicit id means the stream id is not computed from the class shape. A game written and
     * read by this same class therefore deserializes without an id mismatch.
     */
    private static final long serialVersionUID = 1L;

    private String equipo_casa;
    private String equipo_visitante;
    private int logo_casa;
    private int logo_visita;
    /**
     * Holds a path rather than a full address: the tests expect it to start with
     * "/components/game/win/".
     */
    private String url;
    /**
     * Stored verbatim, for example "In Progress"; the class never compares or maps it.
     */
    private String estado;
    /**
     * Free text, shown as given: a scoreboard row shows "8:00 PM" and a calendar row shows
     * "19:00".
     */
    private String hora;
    private String tipo_juego;
    private int run_casa;
    private int run_visitante;
    private int inning;
    /**
     * An int rather than a boolean; the class gives its values no meaning of its own.
     */
    private int top_inning;
    /**
     * Outs, balls and strikes become the row's count text, for example outs 1, balls 1, strikes 2
     * shows as "O: 1  B: 1  S: 2".
     */
    private int outs;
    private int strikes;
    private int balls;
    private int bases;
    /**
     * Both win counts are shown in parentheses, as "(1)" and "(0)", on a game that has not begun.
     * On a live game both show empty text.
     */
    private int ganados_casa;
    private int ganados_visita;
    /**
     * Kept and returned as the same Date object, so changing the Date returned by the getter also
     * changes this game's date.
     */
    private Date fecha_partido;
    /**
     * header and header_id are only stored here. Nothing derives one from the other or from
     * fecha_partido, so the caller must keep them consistent for the calendar's one-header-per-day
     * grouping.
     */
    private String header;
    private long header_id;

    public String getEquipo_casa() {
        return equipo_casa;
    }

    public void setEquipo_casa(String equipo_casa) {
        this.equipo_casa = equipo_casa;
    }

    public String getEquipo_visitante() {
        return equipo_visitante;
    }

    public void setEquipo_visitante(String equipo_visitante) {
        this.equipo_visitante = equipo_visitante;
    }

    public int getLogo_casa() {
        return logo_casa;
    }

    public void setLogo_casa(int logo_casa) {
        this.logo_casa = logo_casa;
    }

    public int getLogo_visita() {
        return logo_visita;
    }

    public void setLogo_visita(int logo_visita) {
        this.logo_visita = logo_visita;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public void setTipo_juego(String tipo_juego) {
        this.tipo_juego = tipo_juego;
    }

    public int getRun_casa() {
        return run_casa;
    }

    public void setRun_casa(int run_casa) {
        this.run_casa = run_casa;
    }

    public int getRun_visitante() {
        return run_visitante;
    }

    public void setRun_visitante(int run_visitante) {
        this.run_visitante = run_visitante;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getTop_inning() {
        return top_inning;
    }

    public void setTop_inning(int top_inning) {
        this.top_inning = top_inning;
    }

    public int getOuts() {
        return outs;
    }

    public void setOuts(int outs) {
        this.outs = outs;
    }

    public int getStrikes() {
        return strikes;
    }

    public void setStrikes(int strikes) {
        this.strikes = strikes;
    }

    public int getBalls() {
        return balls;
    }

    public void setBalls(int balls) {
        this.balls = balls;
    }

    public int getBases() {
        return bases;
    }

    public void setBases(int bases) {
        this.bases = bases;
    }

    public int getGanados_casa() {
        return ganados_casa;
    }

    public void setGanados_casa(int ganados_casa) {
        this.ganados_casa = ganados_casa;
    }

    public int getGanados_visita() {
        return ganados_visita;
    }

    public void setGanados_visita(int ganados_visita) {
        this.ganados_visita = ganados_visita;
    }

    public Date getFecha_partido() {
        return fecha_partido;
    }

    public void setFecha_partido(Date fecha_partido) {
        this.fecha_partido = fecha_partido;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getHeader_id() {
        return header_id;
    }

    public void setHeader_id(long header_id) {
        this.header_id = header_id;
    }
}
