/*
 * Checks PinyinConverter built on the application context. A two-character Chinese name converts
 * to full pinyin or initials depending on the flag, and a Latin name passes through unchanged.
 * LetterComparator must return 0 for two beans whose titles are both "#".
 */
package com.cm.launcher.letter;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import com.cm.launcher.bean.ContentBean;
import com.cm.launcher.letter.sort.view.LetterComparator;
import com.cm.launcher.letter.sort.view.PinyinConverter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pinyin of Chinese app names from the shipped asset hanyu_pinyin.txt. */
@RunWith(RobolectricTestRunner.class)
public class PinyinConverterTest {
    @Test
    public void chineseNameGetsItsPinyinAndFirstLetters() {
        PinyinConverter converter = new PinyinConverter(RuntimeEnvironment.getApplication());
        // false gives the whole pinyin and true only the initials; only the first entry of each
        // returned list is checked.
        assertEquals("wangyi", converter.getPinyins("\u738b\u4e00", false).get(0));
        assertEquals("wy", converter.getPinyins("\u738b\u4e00", true).get(0));
        assertEquals("Mail", converter.getPinyins("Mail", false).get(0));
    }

    @Test
    public void lettersListedTwiceCompareEqual() {
        ContentBean a = new ContentBean();
        a.title = "#";
        ContentBean b = new ContentBean();
        b.title = "#";
        assertEquals(0, new LetterComparator().compare(a, b));
    }
}
