/*
 * Holds shared int constants for pull modes and the footer layout.
 */
package com.garroto.customview.recycler;

public class RecyclerConstant {
    public static final int PULL_NONE = 0;
    public static final int PULL_ALL = 1;
    public static final int PULL_DOWN = 2;
    public static final int PULL_UP = 3;

    /**
     * setFooterResource treats this value as a request for the default footer layout.
     */
    public static final int FOOTER_RESOURCE_DEFAULT = -1;
}
