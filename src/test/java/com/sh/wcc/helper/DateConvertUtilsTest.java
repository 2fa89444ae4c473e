package com.sh.wcc.helper;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateConvertUtilsTest {

    /** A date on today's month and day of last year shows as that date, not as today. */
    @Test
    public void sameDayLastYearIsNotToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String year = "" + (Integer.parseInt(today.substring(0, 4)) - 1);
        String month = today.substring(5, 7);
        String day = today.substring(8, 10);
        assertEquals(year + "年" + month + "月" + day + "日", DateConvertUtils.getDate(year, month, day));
    }
}
