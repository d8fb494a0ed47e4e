/*
 * Shared constants: two waiting times, a name string, and "1"/"0" flags for selected and
 * unselected.
 */
package com.norrerix.business;

public class BusinessConstant {

    public static final int TIME_WAITING_SEARCH = 5;
    public static final int TIME_WAITING_CONNECT = 15;

    public static String PAPA_BS = "PAPA-BS";
    public static String SELECTED = "1";
    public static String UNSELECTED = "0";
}
