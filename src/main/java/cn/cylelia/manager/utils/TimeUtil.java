/*
 * Formats timestamps with a pattern, and counts of seconds as day and hour text.
 */
package cn.cylelia.manager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public class TimeUtil {

    /**
     * 按格式格式化时间
     *
     * @param timeMillis 毫秒时间戳
     * @param pattern    例如 "yyyy-MM-dd HH:mm:ss"、"MM-dd"
     */
    public static String formatTime(long timeMillis, String pattern) {
        // A new formatter is made per call, and the fixed Chinese locale keeps the output the same
        // whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /**
     * 把时长（秒）格式化为“X天X小时”，不足一天时为“X小时”，例如 93600 得 "1天2小时"
     */
    public static String formatTime2DayHours(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // Minutes and seconds are dropped: 93600 gives 1 day with 7200 left, so 2 hours, and 3599
        // gives "0小时".
        long days = seconds / (24 * 3600);
        long hours = (seconds % (24 * 3600)) / 3600;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        return hours + "小时";
    }
}
