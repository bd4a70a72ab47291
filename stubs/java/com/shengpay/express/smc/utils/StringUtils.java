/*
 * Stand-in for the Shengpay express-pay SDK's com.shengpay.express.smc.utils.StringUtils (not in the project).
 */
package com.shengpay.express.smc.utils;

public class StringUtils {

    /** true when the string holds at least one non-whitespace character */
    public static boolean hasText(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
