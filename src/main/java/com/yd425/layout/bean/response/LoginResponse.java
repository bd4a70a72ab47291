/*
 * Adds six String fields to the ResultWrapper status: a data string, a token, a username, a game
 * name, gameId19196 and a game token. Each has a plain getter and setter, and any field not set
 * stays null.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

public class LoginResponse extends ResultWrapper {

    private String data;
    /**
     * This token and gameToken below are separate fields; setting one leaves the other unchanged,
     * so code that needs both must read both getters.
     */
    private String token;
    private String username;
    private String gamename;
    private String gameId19196;
    private String gameToken;

    public LoginResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getGameId19196() {
        return gameId19196;
    }

    public void setGameId19196(String gameId19196) {
        this.gameId19196 = gameId19196;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }
}
