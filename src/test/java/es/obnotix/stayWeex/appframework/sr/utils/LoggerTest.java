/*
 * Checks Logger against Robolectric's captured log. With ConstantsIgnore.Logger_Visble off, none
 * of the methods write anything. With it on, the plain methods write under LOGTAG and fill {} and
 * %s placeholders in order. debugSR1_Full splits long text into 4000-character entries under the
 * given tag. debugEntire writes one entry per line.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.obnotix.stayWeex.appframework.constants.ConstantsIgnore;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * Logger_Visble is a static flag shared across the JVM, so it is turned back on after each
     * test.
     */
    @After
    public void visibleAgain() {
        ConstantsIgnore.Logger_Visble = true;
    }

    @Test
    public void nothingIsWrittenWhileLoggingIsOff() {
        ConstantsIgnore.Logger_Visble = false;
        Logger.d("hidden {}", 1);
        Logger.debugSR1_Basic("TAG", "hidden");
        Logger.debugSR1_Full("TAG", "hidden");

        assertTrue(ShadowLog.getLogsForTag("LOGTAG").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void placeholdersAreFilledAndLongMessagesSplit() {
        Logger.i("a {} b %s", "x", "y");
        Logger.e("bad %d", "text");
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 9000; i++) longText.append('z');
        Logger.debugSR1_Full("TAG", longText.toString());
        Logger.debugEntire("line1\nline2");

        List<ShadowLog.LogItem> plain = ShadowLog.getLogsForTag("LOGTAG");
        assertEquals("a x b y", plain.get(0).msg);
        // When formatting fails, as with %d given a string, the raw pattern is written with the
        // arguments appended in brackets.
        assertEquals("bad %d[text]", plain.get(1).msg);
        assertEquals("line1", plain.get(2).msg);
        assertEquals("line2", plain.get(3).msg);
        List<ShadowLog.LogItem> split = ShadowLog.getLogsForTag("TAG");
        // 9000 characters split as 4000 + 4000 + 1000, so there are three entries and the last one
        // is 1000 long.
        assertEquals(3, split.size());
        assertEquals(4000, split.get(0).msg.length());
        assertEquals(1000, split.get(2).msg.length());
    }
}
