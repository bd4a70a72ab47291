/*
 * Stand-in for the Shengpay express-pay SDK's transaction status com.shengpay.express.smc.enums.TransStatus
 * (not in the project): the statuses ExpressSmcClientActivity answers with, and the checks PayCenterActivity makes.
 */
package com.shengpay.express.smc.enums;

public enum TransStatus {
    SUCCESS,
    FAILED;

    public static boolean isSuccess(String status) {
        return SUCCESS.name().equals(status);
    }

    public static boolean isFailed(String status) {
        return FAILED.name().equals(status);
    }
}
