/*
 * Holds server addresses and web service endpoints as constants. Each is built by string
 * concatenation from a plain or a secure host constant, so changing a host constant moves every
 * endpoint built on it. PLA_STATION_CHART_URL and PLA_FILE_SHOW_URL end mid-path and serve as
 * prefixes to which a suffix, such as an id, is appended. The endpoint constants end in the WSDL
 * query.
 */
package syvofen.pla.cz.mainapp.http;

/**
 * Reprezentuje vsechny potrebne pristupove informace k serveru aplikace.
 */
public class SaP_ServerUrls {

    public static final String PLA_HOME_URL = "http://www.waterboard.example";
    public static final String PLA_HOME_URL_NO_PROTOCOL = "www.waterboard.example";
    public static final String PLA_HOME_URL_SECURE = "secure.waterboard.example";
    /**
     * PLA_HOME_URL_SECURE carries no scheme, so the scheme is prefixed here.
     */
    public static final String PLA_EXTRANET_URL = "https://" + PLA_HOME_URL_SECURE;
    public static final String PLA_GET_PASSCODE_URL = PLA_EXTRANET_URL + "/secure/projects/mSAP_Auth/";
    public static final String PLA_STATION_CHART_URL = PLA_HOME_URL + "/portal/sap/Images/grafy/GrafQH_";
    public static final String PLA_FILE_SHOW_URL = PLA_HOME_URL + "/intranet/projects/webservices/GetFileFromDB/ukaz_soubor.ashx?id=";
    public static final String WEBSERVICE_URL_FILES = PLA_HOME_URL +  "/intranet/projects/webservices/GetFileListWebService/WebService.asmx?WSDL";
    public static final String WEBSERVICE_URL_AUTH = PLA_HOME_URL + "/intranet/projects/webservices/auth/AuthService.asmx?WSDL";
    public static final String WEBSERVICE_URL_MSAP = PLA_HOME_URL + "/intranet/projects/webservices/mSAP/mSAP.asmx?WSDL";
    public static final int WEBSERVICE_TIMEOUT = 100000;

}
