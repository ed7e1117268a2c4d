/*
 * Serializable record of a date (year, month, day) with a page number and a total page count, all
 * as public mutable ints.
 */
package com.sydetec.dailycast.achilles.model;

import java.io.Serializable;

public class DailyRecord implements Serializable {
    private static final long serialVersionUID = -3296749619671222661L;

    public int year;
    public int month;
    public int day;
    public int totalPage;
    public int page;
}
