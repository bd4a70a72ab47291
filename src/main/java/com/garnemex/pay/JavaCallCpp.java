/*
 * Native static hooks through which Java reports payment success, payment failure and game exit.
 */
package com.garnemex.pay;

public class JavaCallCpp {
    /*调用外面的程序实现支付成功、失败、调用游戏关闭*/
    public native static void PayScucess(String itemId);
    public native static void PayFailed(String itemId);
    public native static void ExitGame();
}
