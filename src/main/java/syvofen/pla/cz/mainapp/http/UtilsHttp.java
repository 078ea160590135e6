/*
 * Text helpers for HTML. One turns possibly malformed HTML into well-formed XML with HtmlCleaner;
 * the other escapes # and % as numeric character references.
 */
package syvofen.pla.cz.mainapp.http;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.PrettyXmlSerializer;
import org.htmlcleaner.TagNode;

import syvofen.pla.cz.mainapp.utils.Logger;

public class UtilsHttp {
    private static final String TAG = "UtilsHttp";

    /**
     * Returns the serialized XML, or null when cleaning or serialization throws; the whole input
     * is logged in that case.
     */
    public static String repairHtmlFile(String sHTML) {
        try {
            HtmlCleaner htmlCleaner = new HtmlCleaner();
            CleanerProperties props = htmlCleaner.getProperties();

            props.setUseCdataForScriptAndStyle(true);
            props.setRecognizeUnicodeChars(true);
            props.setUseEmptyElementTags(true);
            props.setAdvancedXmlEscape(true);
            props.setTranslateSpecialEntities(true);
            props.setBooleanAttributeValues("empty");
            props.setOmitComments(true);
            props.setTransResCharsToNCR(true);

            TagNode node = htmlCleaner.clean(sHTML);
            PrettyXmlSerializer xmlSerializer = new PrettyXmlSerializer(props);
            return xmlSerializer.getAsString(node, "utf-8");
        } catch (Exception e) {
            Logger.e(TAG, "repairHtmlFile(" + sHTML + "), e:" + e.toString());
            return null;
        }
    }

    public static String replaceUnwantedCharacters(String sHTML) {
        // # must be replaced first, because the replacement for % itself contains #; in the
        // reverse order "%" would become "&&#35;37;". Example: "50% #1" gives "50&#37; &#35;1". A
        // null input throws NullPointerException.
        return sHTML.replaceAll("#", "&#35;").replaceAll("%", "&#37;");
    }
}
