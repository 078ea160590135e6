/*
 * Lists the SOAP protocol versions a caller can choose between.
 */
package syvofen.pla.cz.mainapp.http;

public class WS_Enums {

    public enum SoapProtocolVersion {
        Default,
        Soap11,
        Soap12
    }
}
