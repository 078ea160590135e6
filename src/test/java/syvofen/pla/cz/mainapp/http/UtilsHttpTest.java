package syvofen.pla.cz.mainapp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsHttpTest {

    @Test
    public void repairHtmlFileClosesTagsAndDropsComments() {
        String xml = UtilsHttp.repairHtmlFile("<p>Tel&nbsp;1<br><!-- x --><b>2</p>");

        assertTrue(xml, xml.startsWith("<?xml"));
        assertTrue(xml, xml.contains("<br />"));
        assertTrue(xml, xml.contains("<b>2</b>"));
        assertTrue(xml, !xml.contains("<!--"));
    }

    @Test
    public void repairHtmlFileGivesNullOnError() {
        assertNull(UtilsHttp.repairHtmlFile(null));
    }

    @Test
    public void replaceUnwantedCharactersEscapesPercentAndHash() {
        assertEquals("50&#37; &#35;1", UtilsHttp.replaceUnwantedCharacters("50% #1"));
    }
}
