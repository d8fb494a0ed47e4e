/*
 * Serializable record of one alarm: day type, hour, minutes, repeat text, and open and delete
 * flags.
 */
package com.norrerix.business.data.database;

import java.io.Serializable;

public class AlarmClockTable implements Serializable {

    public int id;

    public String dayType;

    public int hour;

    public int minutes;

    public boolean isDelete;

    public boolean isOpen;

    public String repeat;

}
