/*
 * Stand-in for ksoap2-android (served by no registry here): the members the app calls, written for
 * this project. A SOAP 1.1 envelope: the request in bodyOut, the parsed answer in bodyIn.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    /** The answer's body: a SoapObject, or a SoapFault when the service answered with a fault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
