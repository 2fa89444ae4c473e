package com.sh.wcc.view.widget;

import static org.junit.Assert.assertEquals;

import com.sh.wcc.view.widget.index.HanziToPinyin;

import org.junit.Test;

/**
 * The brand lists group by HanziToPinyin's letter: Chinese names under their pinyin initial,
 * Latin names under their own first letter, the rest under "#" (callers map non-letters).
 */
public class HanziToPinyinTest {

    @Test
    public void groupsNamesByFirstLetter() {
        assertEquals("A", HanziToPinyin.getFirstPinYinChar("阿玛尼"));
        assertEquals("B", HanziToPinyin.getFirstPinYinChar("北京"));
        assertEquals("L", HanziToPinyin.getFirstPinYinChar("绿地"));
        assertEquals("N", HanziToPinyin.getFirstPinYinChar("女装"));
        assertEquals("S", HanziToPinyin.getFirstPinYinChar("上海"));
        assertEquals("Z", HanziToPinyin.getFirstPinYinChar("中国"));
        assertEquals("Z", HanziToPinyin.getFirstPinYinChar("座"));
        // Latin names keep their case; digits, signs and characters outside the common set come
        // back unchanged, so the lists put them under "#".
        assertEquals("N", HanziToPinyin.getFirstPinYinChar("Nike"));
        assertEquals("a", HanziToPinyin.getFirstPinYinChar(" adidas"));
        assertEquals("3", HanziToPinyin.getFirstPinYinChar("3.1 Phillip Lim"));
        assertEquals("韓", HanziToPinyin.getFirstPinYinChar("韓國"));
        assertEquals("", HanziToPinyin.getFirstPinYinChar(""));
        assertEquals("", HanziToPinyin.getFirstPinYinChar(null));
    }

    /** A traditional character in GBK's extension area (蘭, code CC6D) is not a common one: it stays itself, not "T". */
    @Test
    public void keepsExtensionCharacters() {
        assertEquals("蘭", HanziToPinyin.getFirstPinYinChar("蘭蔻"));
    }
}
