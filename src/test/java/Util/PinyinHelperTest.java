package Util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinHelperTest {
    @Test
    public void initialsUseWordReadingsAndKeepOtherCharacters() {
        // The helper is built from an application context, so this test runs under Robolectric.
        // Non-Chinese characters such as "-A1" pass through unchanged.
        PinyinHelper helper = new PinyinHelper(RuntimeEnvironment.getApplication());
        // 重庆 and 银行 are read as words (chong qing, yin hang), not by each character's first reading
        assertEquals("cqyh-A1", helper.toInitials("重庆银行-A1"));
        // a word whose reading repeats a syllable keeps one initial a character
        assertEquals("fftt", helper.toInitials("服服帖帖"));
        // traditional characters go through the chinese table first
        assertEquals("xsd", helper.toInitials("銷售單"));
    }
}
