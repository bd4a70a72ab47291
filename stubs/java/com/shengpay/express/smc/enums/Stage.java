/*
 * Stand-in for the Shengpay express-pay SDK's environment enum com.shengpay.express.smc.enums.Stage
 * (not in the project). Only the value the code uses.
 */
package com.shengpay.express.smc.enums;

public enum Stage {
    PROD
}
