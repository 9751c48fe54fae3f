/*
 * Formats messages as error lines, e.g. "x" gives " -- Error: x".
 */
package com.norvoria.utils;

public class Utils {

    public static String getErrorString(String message) {
        return " -- Error: " + message;
    }
}
