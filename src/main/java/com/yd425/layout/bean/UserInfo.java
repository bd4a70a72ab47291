/*
 * Holds eleven String fields for one user session: account, ids, name, optional password, image,
 * phone, session and game tokens, game id and name, and last login time. A copy constructor builds
 * a separate record from another one and lets the caller decide whether the password travels with
 * it, and clone gives a field-for-field copy.
 */
package com.yd425.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * 用户信息
 */

public class UserInfo  implements Serializable, Cloneable{
    /**
     * Shallow copy through Object.clone; every field is an immutable String, so changing the copy
     * through its setters never affects the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    private String account,userId,userName,password,img,tele,token,gameToken,gameId,gameName,lastLoginTime;





    public UserInfo(){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * String.valueOf turns a null argument into the four-letter text "null", so new UserInfo(null,
     * "t") stores userName "null", not null; every other field stays null.
     */
    public UserInfo(String userName,String token){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.userName = String.valueOf(userName);
        this.token = String.valueOf(token);
    }

    /**
     * Copies each field of info through String.valueOf, so a field that is null in info arrives
     * here as the text "null"; for example, an info with no img yields img "null". The password is
     * copied only when isSave is true; otherwise it stays a real null. A null info throws
     * NullPointerException at the first getter call.
     */
    public UserInfo(UserInfo info,boolean isSave){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        account = String.valueOf(info.getAccount());
        userId = String.valueOf(info.getUserId());
        userName = String.valueOf(info.getUserName());
        if(isSave)
            password = String.valueOf(info.getPassword());
        img = String.valueOf(info.getImg());
        tele = String.valueOf(info.getTele());
        token = String.valueOf(info.getToken());
        gameToken = String.valueOf(info.getGameToken());
        gameId = String.valueOf(info.getGameId());
        gameName = String.valueOf(info.getGameName());
        lastLoginTime = String.valueOf(info.getLastLoginTime());
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTele() {
        return tele;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
