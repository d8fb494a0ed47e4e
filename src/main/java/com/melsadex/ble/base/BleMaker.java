/*
 * Holds five public string constants, each equal to its own field name, as BLE maker codes.
 */
package com.melsadex.ble.base;

/**
 * @ClassName BleMaker
 * @Description BLE厂商
 */
public class BleMaker {

    public static final String SZXT = "SZXT";

    public static final String NJML = "NJML";

    public static final String BJFT = "BJFT";

    public static final String NJLH = "NJLH";

    public static final String BJWQ = "BJWQ";
}
