/*
 * Adds a user name, an integer coin amount and a text coinstate code to the ResultWrapper status
 * fields.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

public class LBBalanceResponse extends ResultWrapper {

    private String userName;
    /**
     * A primitive, so it reads 0 when never set, while userName and coinstate read null; coinstate
     * codes must be compared as strings, for example "1".equals(getCoinstate()).
     */
    private int coin;
    private String coinstate;//coinstate 1表示为平台币钻石化，2表示为平台币，3表示为赠送的平台币

    public LBBalanceResponse() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getCoinstate() {
        return coinstate;
    }

    public void setCoinstate(String coinstate) {
        this.coinstate = coinstate;
    }
}
