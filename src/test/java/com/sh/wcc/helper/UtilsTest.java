package com.sh.wcc.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {

    /**
     * The countdowns of group buy, seckill, checkstand and order pages show these texts.
     */
    @Test
    public void countdownTexts() {
        assertArrayEquals(new int[]{1, 1, 1, 1}, Utils.formDays(90061));
        assertEquals("00:59:50", Utils.formatDuring(3590));
        assertEquals("1天 01:01:01", Utils.formatDuring(90061));
        assertEquals("23分59秒", Utils.detailFormatDuring(1439));
        assertEquals("1小时0分5秒", Utils.detailFormatDuring(3605));
    }

    /**
     * A payer's ID number must carry a real birth date and the right check character.
     */
    @Test
    public void payerIdNumberCheck() {
        assertTrue(Utils.checkIDValid("11010519491231002X"));
        assertTrue(Utils.checkIDValid("11010519491231002x"));
        assertFalse(Utils.checkIDValid("110105194912310021"));
        assertFalse(Utils.checkIDValid("110105194913310026"));
        assertFalse(Utils.checkIDValid("1101051949123100"));
    }
}
