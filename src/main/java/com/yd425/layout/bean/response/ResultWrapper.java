/*
 * Base class for the response beans: it holds the status code state, the message errMsg and the
 * code errcMsg, all as Strings, and gives each subclass a public clone.
 */
package com.yd425.layout.bean.response;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 结果包装类
 */

public class ResultWrapper implements Cloneable{
    public ResultWrapper() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Object.clone keeps the subclass's runtime type but copies fields shallowly, so a cloned list
     * response shares its data list with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 应答信息 error	   0： 添加成功; 1: 获取数据异常; 2:添加失败
     */
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 应答信息描述 errmsg, 成功, 失败
     */
    private String errMsg;

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    /**
     * 应答信息(错误代码) errcmsg :20092，登陆成功，
     * 20090，登陆失败，
     * 20091，用户鉴权失败，
     */
    private String errcMsg;

    public String getErrcMsg() {
        return errcMsg;
    }

    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }
}
