/*
 * Plain holder for one standings row, filled through setters and read through getters with no
 * logic of its own. Only logo is numeric, reading 0 if never set.
 */
package com.raldalia.beisbolpuertorico.model;

/**
 * One team row of the standings table.
 */
public class Posicion {
    private int logo;
    private String team;
    /**
     * Wins, losses, pct, gb, l10, streak and pts are all text. Comparing or sorting them as
     * numbers needs parsing by the caller, since string order differs from numeric order.
     */
    private String wins;
    private String loses;
    private String pct;
    private String gb;
    private String l10;
    private String streak;
    private String pts;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getWins() {
        return wins;
    }

    public void setWins(String wins) {
        this.wins = wins;
    }

    public String getLoses() {
        return loses;
    }

    public void setLoses(String loses) {
        this.loses = loses;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public String getGb() {
        return gb;
    }

    public void setGb(String gb) {
        this.gb = gb;
    }

    public String getL10() {
        return l10;
    }

    public void setL10(String l10) {
        this.l10 = l10;
    }

    public String getStreak() {
        return streak;
    }

    public void setStreak(String streak) {
        this.streak = streak;
    }

    public String getPts() {
        return pts;
    }

    public void setPts(String pts) {
        this.pts = pts;
    }
}
