/*
 * Holds one leader row as plain values: the caller fills it field by field through the setters,
 * and the screens read it back through the getters. The class does no parsing, checking or
 * arithmetic of its own. Batting figures (avg, hr, rbi, sb and the like) and pitching figures
 * (era, sv, w, l, ip, whip) live side by side in the one class. Any field the caller never sets
 * stays null, or 0 for logoId.
 */
package com.raldalia.beisbolpuertorico.model;

/**
 * One row of a league leaders list; tipo names the category it was fetched for.
 */
public class Lider {
    private String playerId;
    /**
     * Not derived from any other field: it holds whatever category label the caller passes to
     * setTipo. It is the only field here that records which list a row was fetched for.
     */
    private String tipo;
    private String teamAbbrev;
    private String pos;
    /**
     * Every statistic is kept as a String, so a value such as an average stays as text exactly as
     * it was set, and an absent value reads back as null rather than 0.
     */
    private String ab;
    private String g;
    private String avg;
    private String hr;
    private String rbi;
    private String slg;
    private String bb;
    private String tb;
    private String so;
    private String r;
    private String sb;
    private String h;
    private String doble;
    private String triple;
    private String teamName;
    private String teamId;
    /**
     * The only numeric field. A row whose logo is never set therefore reads 0 from getLogoId, not
     * null.
     */
    private int logoId;
    /**
     * Stored as one display string; the class never splits or reorders the name.
     */
    private String nameDisplayFirstLast;
    /**
     * The pitching figures are text like the batting ones, so the rounding of era, ip and whip is
     * whatever the caller set.
     */
    private String era;
    private String sv;
    private String w;
    private String l;
    private String gs;
    private String ip;
    private String er;
    private String whip;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTeamAbbrev() {
        return teamAbbrev;
    }

    public void setTeamAbbrev(String teamAbbrev) {
        this.teamAbbrev = teamAbbrev;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getRbi() {
        return rbi;
    }

    public void setRbi(String rbi) {
        this.rbi = rbi;
    }

    public void setSlg(String slg) {
        this.slg = slg;
    }

    public void setBb(String bb) {
        this.bb = bb;
    }

    public void setTb(String tb) {
        this.tb = tb;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getSb() {
        return sb;
    }

    public void setSb(String sb) {
        this.sb = sb;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public void setDoble(String doble) {
        this.doble = doble;
    }

    public void setTriple(String triple) {
        this.triple = triple;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public String getNameDisplayFirstLast() {
        return nameDisplayFirstLast;
    }

    public void setNameDisplayFirstLast(String nameDisplayFirstLast) {
        this.nameDisplayFirstLast = nameDisplayFirstLast;
    }

    public String getEra() {
        return era;
    }

    public void setEra(String era) {
        this.era = era;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setEr(String er) {
        this.er = er;
    }

    public void setWhip(String whip) {
        this.whip = whip;
    }
}
