/*
 * Turns timestamps and date strings into display text, mostly relative phrases such as 刚刚, N 分钟前,
 * 昨天 or a month-day time. Inputs below 10^12 are treated as seconds and scaled to milliseconds
 * before being compared with the clock. getTimeAgo ranks by elapsed time alone. getTimeAgoNew
 * formats the value as text and passes it, with the raw value, to IsTime, which compares calendar
 * days first and elapsed time second. getTime and getDate work on calendar days.
 */
package com.sh.wcc.helper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 获取时间的相关类...
 */
public class DateConvertUtils {
    /**
     * These are millisecond units; DAY_MILLIS is 86,400,000, which still fits in an int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * SimpleDateFormat keeps mutable parse state, so getDateFormat gives each thread its own
     * yyyy-MM-dd instance instead of sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

    public static String getCurrentTime(){
        SimpleDateFormat simpleDateFormat =   new  SimpleDateFormat("yyyyMMddHHmmss" );
        Date currentTime =   new  Date(System.currentTimeMillis());
        return simpleDateFormat.format(currentTime);
    }

    //时间转时间戳
    public static long date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parses in the default time zone and divides down to whole seconds. Any parse failure
            // is printed and ends in the 0 below.
            return simpleDateFormat.parse(date_str).getTime() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static SimpleDateFormat getDateFormat()
    {
        if(null == DateLocal.get())
        {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * time must start with yyyy-MM-dd, and oldTimestamp is the same instant in milliseconds.
     */
    public static String IsTime(String time,long oldTimestamp){
        try {
            String message_time="刚刚";
            Calendar current_calendar = Calendar.getInstance();
            current_calendar.setTime(new Date(System.currentTimeMillis()));
            Calendar time_calendar = Calendar.getInstance();
            // DateFormat.parse reads only the leading yyyy-MM-dd and ignores the rest, so the full
            // string from getDateToString is reduced to a calendar day.
            time_calendar.setTime(getDateFormat().parse(time));

            // days is the item's day of year minus today's, so -1 means yesterday. A date in
            // another year skips this block and gets the full-year format.
            if(time_calendar.get(Calendar.YEAR)==current_calendar.get(Calendar.YEAR)){
                //同一年
                int days = time_calendar.get(Calendar.DAY_OF_YEAR)-current_calendar.get(Calendar.DAY_OF_YEAR);
                if(days==-1){
                    //昨天
                    message_time="昨天";
                }else if(days==0){
                    //今天
                    long currentTime=new Date(System.currentTimeMillis()).getTime();
                    // Today's items are ranked by elapsed milliseconds: under 2 minutes gives 刚刚,
                    // and under 50 minutes gives floored minutes, e.g. 125,000 ms gives 2 分钟前.
                    if (currentTime-oldTimestamp<2*1000*60)
                    {
                        //2分钟内，刚刚
                        return message_time="刚刚";
                    }
                    else if(currentTime-oldTimestamp<50*1000*60)
                    {
                        //50分钟内，多少分钟前
                        long elapsed=currentTime-oldTimestamp;
                        long min=elapsed/(1000*60);
                        message_time=min+" 分钟前";
                    }else if(currentTime-oldTimestamp<24*1000*60*60)
                    {
                        // Elapsed times from 50 to 59 minutes floor to 0 hours and are shown as 1.
                        // Above 12 hours, for example at 13 hours, the text becomes 今天.
                        long hour=(currentTime-oldTimestamp)/(1000*60*60)==0?1:(currentTime-oldTimestamp)/(1000*60*60);
                        message_time= hour>12L?"今天":hour + " 小时前";

                    }
                }else {
                    message_time=formatDate(oldTimestamp,"M-d H:mm");
                }
            }else{
                message_time=formatDate(oldTimestamp,"yyyy-M-d H:mm");
            }
            return message_time;
        } catch (Exception e) {
        }
        // Any parse or formatting exception also yields 刚刚.
        return "刚刚";
    }

    public static String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 新版时间类型调用  综合多种情况的条件，返回想要表示的数字
     */
    public static String getTimeAgoNew(long inputTime){

        if (inputTime==0){
            return "";
        }
        // Values below 10^12 are taken as seconds, so a 10-digit value such as 1,600,000,000 is
        // multiplied by 1000.
        if (inputTime<1000000000000L)
            inputTime = inputTime * 1000;
        long current = System.currentTimeMillis();
        if (inputTime > current || inputTime <= 0) {
            return "刚刚";
        }
        // The same instant goes in twice: as text for the calendar-day check and as milliseconds
        // for the elapsed-time check.
        return IsTime(getDateToString(inputTime), inputTime);
    }

    /**
     * string 传入的时间戳类型
     */
    public static String getTimeAgo(long inputTime) {
        if (inputTime==0){
            return "日期错误";
        }
        //10位的时间戳 化成 13位的
        if (inputTime<1000000000000L){
            inputTime = inputTime * 1000;
        }

        long current = System.currentTimeMillis();
        String result = null;
        long diff = 0;
        // Unlike getTimeAgoNew, a future or negative instant gives null here, and 0 gives 日期错误
        // above.
        if (inputTime > current || inputTime <= 0) {
            return null;
        }
        diff = current - inputTime;
        // Results are ranked by elapsed time only, not calendar day. For example, 70 minutes gives
        // 1小时前, 3 h 10 min gives 3 小时前, 13 h gives 今天, and 30 h gives 昨天 even when that is two
        // calendar days back.
        if (diff < MINUTE_MILLIS) {
            result = "刚刚";
        } else if (diff < 2 * MINUTE_MILLIS) {
            result = "一分钟前";
        } else if (diff < 50 * MINUTE_MILLIS) {
            result = diff / MINUTE_MILLIS + " 分钟前";
        } else if (diff < 90 * MINUTE_MILLIS) {
            result = "1小时前";
        } else if (diff < 24 * HOUR_MILLIS) {
            long hour = diff / HOUR_MILLIS;
            result = hour>12L?"今天":hour + " 小时前";
        } else if (diff < 48 * HOUR_MILLIS) {
            result = "昨天";
        } else if(diff/ DAY_MILLIS <=360 ){//小于一年 显示 ，M-d H:mm
            result = formatDate(inputTime,"M-d H:mm");
        }
        else {
            result = formatDate(inputTime,"yyyy-M-d H:mm");
        }
        return result;
    }



    /**
     * 按日期相差显示今天、昨天、前天，其余显示X月X日（不是今年时加上年份）
     */
    public static String getDate(String year,String month, String day) {

        String time = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        time = format.format(new Date());
        // Today's date is cut from fixed positions in the yyyy-MM-dd HH:mm:ss text: 0-4 for the
        // year, 5-7 for the month and 8-10 for the day.
        String cyear = time.substring(0, 4);
        String cmonth = time.substring(5, 7);
        String cday = time.substring(8, 10);

        // 得到日期相差
        Calendar today = Calendar.getInstance();
        // clear() zeroes the time fields, so both calendars sit at midnight. Rounding the day
        // difference absorbs a 23- or 25-hour day; for example, 23/24 rounds to 1.
        today.clear();
        today.set(Integer.parseInt(cyear), Integer.parseInt(cmonth) - 1, Integer.parseInt(cday));
        Calendar other = Calendar.getInstance();
        other.clear();
        other.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        int dday = (int) Math.round((today.getTimeInMillis() - other.getTimeInMillis()) / (double) DAY_MILLIS);

        // A future date gives a negative dday and falls to the default text.
        switch (dday) {
            case 0 : time = "今天"; break;
            case 1 : time = "昨天"; break;
            case 2 : time = "前天"; break;
            default:
                // 得到年份相差
                int dyear = Integer.parseInt(cyear) - Integer.parseInt(year);
                time = "";
                // The year is shown only for earlier years. Month and day are used as passed, so
                // "07" stays 07月.
                if (dyear > 0) {
                    time = year+"年";
                }
                time += month+"月";
                time += day+"日";
                break;
        }
        return time;
    }

    /**
     * 时间戳转时间 ，如今天，昨天，前天。年份
     */
    public static String getTime(long timestamp) {
        String time = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The input is in seconds. Characters 11-16 are the HH:mm part placed after the day
            // word, e.g. 昨天 14:05.
            String dateTime = format.format(new Timestamp(timestamp * 1000));
            time = dateTime.substring(11,16);
            String year = dateTime.substring(0, 4);
            String month = dateTime.substring(5, 7);
            String day = dateTime.substring(8, 10);
            time = getDate(year,month,day) +" "+time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 时间截转分钟
     */
    public static String getResidueTime(long timestamp) {
        String time = "剩余";
        // Whole minutes, at least two digits. Example: 125 seconds gives 剩余02分钟, 3660 seconds
        // gives 剩余61分钟.
        time += String.format("%02d", timestamp / 60) + "分钟";
        return time;
    }

    public static long IntToLong(int number){
        // The long literal 1000l makes the product a long, so 3,000,000 seconds gives
        // 3,000,000,000 instead of overflowing int.
        return number * 1000l;
    }

    public static void main(String []args) {
        String result = getTime(1310457552L);
        System.out.println("timestamp-->" + result);
    }

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd HH:mm
     */
    public static String formatDate(long timestamp) {
        // Takes seconds and multiplies by 1000, unlike formatDate(long, String), which takes
        // milliseconds as they are.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Timestamp(timestamp * 1000));
    }

    /**
     * 毫秒时间戳按自定义格式格式化
     */
    public static String formatDate(long timestamp, String fmt){
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        return format.format(new Timestamp(timestamp ));
    }

    /**
     * 获取当前秒级时间戳
     */
    public static long getTimestamp() {
        // Returns whole seconds; the round trip through toString and parseLong gives back the same
        // value.
        Long beginTimeLong = System.currentTimeMillis() / 1000;
        String beginDateStr = beginTimeLong.toString();
        return Long.parseLong(beginDateStr);
    }

    /**
     * 计算时间差（未实现，始终返回null）
     */
    public static String diff(long previous, long now){
        return null;
    }

    /**
     * 两个时间相差超过60时需要显示时间
     */
    public static boolean isTimeNeedShow(long previous, long now){
        // The comparison is strict and in the inputs' own units: a gap of 61 returns true and 60
        // returns false.
        return (now - previous) > 60;
    }
}
