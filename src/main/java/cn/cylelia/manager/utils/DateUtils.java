/*
 * Counts the days in a calendar month with java.util.Calendar, after rejecting months outside
 * 1-12.
 */
package cn.cylelia.manager.utils;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 某年某月的天数，例如 (2024, 2) 得 29
     *
     * @param year  年
     * @param month 月，1-12
     */
    public static int getDays(int year, int month) {
        if (month < 1 || month > 12) {
            throw new IllegalArgumentException("month: " + month);
        }
        Calendar calendar = Calendar.getInstance();
        // clear() wipes the current time that getInstance filled in. Calendar months start at 0,
        // so month - 1 is used: (2024, 2) sets February 1st, and its actual maximum day is 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
