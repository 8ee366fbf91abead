/*
 * Converts timestamps and durations to display strings. The conversion methods take a Unix time in
 * seconds as a decimal string, scale it to milliseconds with BigInteger and format it with
 * SimpleDateFormat in the device's default time zone. getTimeFormatText instead compares that time
 * with the current clock to produce relative text such as 刚刚 or 3分钟前. The duration methods take
 * seconds or milliseconds and build clock-style or Chinese text by hand. No state is shared, and
 * each call creates its own formatter.
 */
package com.evrodor.nanjingtun.utils.time;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * 获取当前日期
     * @return
     */
    public static String  getCurData(){
        // Uses the device's default time zone, so the same instant can give a different day on a
        // device set to another zone.
        SimpleDateFormat dateFormat =  new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    //时间格式化  刚刚、几分钟前、几小时前、几天前，更早的显示日期
    public static String getTimeFormatText(String date) {
        // date holds seconds as a decimal string; null throws NullPointerException and non-digits
        // throw NumberFormatException.
        BigInteger time = new BigInteger(date);
        BigInteger minute = new BigInteger("60000");
        BigInteger hour = new BigInteger("" + 60 * 60 * 1000);
        BigInteger day = new BigInteger("" + 24 * 60 * 60 * 1000);
        BigInteger week = new BigInteger("" + 24 * 60 * 60 * 1000 * 7);
        BigInteger thousand = new BigInteger("1000");
        BigInteger now = new BigInteger(System.currentTimeMillis() + "");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");
        // A difference of at most 60000 ms, including a negative one from a timestamp in the
        // future, gives 刚刚.
        if(now.subtract(todayStartTimer).compareTo(minute)==-1||now.subtract(todayStartTimer).compareTo(minute)==0){
            return "刚刚";
        }else if(now.subtract(todayStartTimer).compareTo(hour)==-1){
            // Integer division truncates: a difference of 150000 ms gives 150000 / 60000 = 2, so
            // 2分钟前.
            return now.subtract(todayStartTimer).divide(minute)+"分钟前";
        }else if(now.subtract(todayStartTimer).compareTo(day)==-1){
            return now.subtract(todayStartTimer).divide(hour)+"小时前";
        }else if(now.subtract(todayStartTimer).compareTo(week)==-1){
            // Whole days are truncated, and the difference here is under a week, so 129600000 ms
            // (1.5 days) gives 1天前.
            BigInteger dayT = now.subtract(todayStartTimer).divide(day);
            if(dayT.compareTo(new BigInteger("7"))==0){
                return "一个星期前";
            }else {
                return dayT+"天前";
            }
        }else {
            // Seven days or more falls back to the calendar date in the default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // If seconds times 1000 does not fit in a long, parseLong throws
            // NumberFormatException.
            Date date_ = new Date(Long.parseLong("" + todayStartTimer));
            return ""+dateFormat.format(date_);
        }
    }


    /**
     * Uses the same seconds-to-milliseconds conversion as getTimeFormatText and throws the same
     * exceptions on null, non-numeric or too-large input; an input of "86400" is exactly one day
     * after the epoch.
     */
    public static String getFormatYMD(String date) {
        BigInteger time = new BigInteger(date);
        BigInteger thousand = new BigInteger("1000");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date_ = new Date(Long.parseLong("" + todayStartTimer));
        return ""+dateFormat.format(date_);
    }

    public static String getFormatYMDHM(String date) {
        BigInteger time = new BigInteger(date);
        BigInteger thousand = new BigInteger("1000");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");

        // Uses the 24-hour HH:mm pattern, so 3600 seconds past a midnight in the default zone
        // prints 01:00 after the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date_ = new Date(Long.parseLong("" + todayStartTimer));
        return ""+dateFormat.format(date_);
    }

    public static String getFormatYMDHMS(String date) {
        BigInteger time = new BigInteger(date);
        BigInteger thousand = new BigInteger("1000");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_ = new Date(Long.parseLong("" + todayStartTimer));
        return ""+dateFormat.format(date_);
    }

    /**
     * Shows the time of day only, so timestamps on different days with the same clock time give
     * the same text.
     */
    public static String getFormatHMS(String date) {
        BigInteger time = new BigInteger(date);
        BigInteger thousand = new BigInteger("1000");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date_ = new Date(Long.parseLong("" + todayStartTimer));
        return ""+dateFormat.format(date_);
    }

    public static String getFormatHM(String date) {
        BigInteger time = new BigInteger(date);
        BigInteger thousand = new BigInteger("1000");
        BigInteger todayStartTimer = new BigInteger(time.multiply(thousand) + "");

        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date_ = new Date(Long.parseLong("" + todayStartTimer));
        return ""+dateFormat.format(date_);
    }

    /**
     * 秒转时分秒
     *
     * @return
     */
    public static String secondToTime(int second) {

        // Below 10 the single digit is padded, so 5 gives 00:05.
        if (second < 10)
            return "00:0" + second;

        // Values from 10 to 59 seconds print as they are; for example, 45 gives 00:45.
        if (second < 60)
            return "00:" + second;

        // Under an hour gives mm:ss: 754 splits into minute 12 and second 34, giving 12:34.
        if (second < 60 * 60) {
            int minute = second / 60;
            second -= minute * 60;
            if (minute < 10) {
                if (second < 10)
                    return "0" + minute + ":0" + second;
                else
                    return "0" + minute + ":" + second;
            } else {
                if (second < 10)
                    return minute + ":0" + second;
                else
                    return minute + ":" + second;
            }
        }

        // An hour or more gives hh:mm:ss: 3725 gives hour 1 and a remainder of 125, which becomes
        // minute 2 and second 5, so 01:02:05; hours are not capped, so 360000 gives 100:00:00.
        int hour = second / (60 * 60);
        second -= hour * 60 * 60;
        int minute = second / 60;
        second -= minute * 60;
        if (hour < 10) {
            if (minute < 10) {
                if (second < 10) {
                    return "0" + hour + ":0" + minute + ":0" + second;
                } else {
                    return "0" + hour + ":0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return "0" + hour + ":" + minute + ":0" + second;
                } else {
                    return "0" + hour + ":" + minute + ":" + second;
                }
            }
        } else {
            if (minute < 10) {
                if (second < 10) {
                    return hour + ":0" + minute + ":0" + second;
                } else {
                    return hour + ":0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    return hour + ":" + minute + ":0" + second;
                } else {
                    return hour + ":" + minute + ":" + second;
                }
            }
        }
    }

    //毫秒转 mm:ss
    public static String timeParse(long duration) {
        String time = "";
        // Minutes are not capped at 59, so 3600000 ms gives "60:00".
        // The duration is rounded to the nearest second first, for example 125400 ms gives 2
        // minutes and 5 seconds, "02:05", and 59600 ms gives "01:00".
        long seconds = Math.round(duration / 1000.0) ;
        long minute = seconds / 60 ;
        long second = seconds % 60 ;

        // Only values under 10 get a leading zero, so a large minute count prints all its digits.
        if (minute < 10 ) {
            time += "0" ;
        }
        time += minute + ":" ;

        if (second < 10 ) {
            time += "0" ;
        }
        time += second ;

        return time ;
    }


    /**
     * Splits seconds into minutes and seconds only, never hours: 125 gives 2分钟5秒, 120 gives 2分钟,
     * 45 gives 45秒 and 3700 gives 61分钟40秒.
     */
    public static String secondToTimes(long  allTime){
        long minuter = allTime / 60;
        long second = allTime % 60;
        if(0 < minuter && second > 0) {
            return minuter + "分钟" + second + "秒";
        }
        if (0 < minuter && second == 0) {
            return minuter + "分钟";
        }
        // Reached when there are no whole minutes, so 0 gives 0秒.
        return second+"秒";
    }

}
