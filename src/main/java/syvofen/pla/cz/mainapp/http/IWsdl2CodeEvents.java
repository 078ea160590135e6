/*
 * Callbacks AuthService uses to report request start, end, results by operation name, and errors.
 */
package syvofen.pla.cz.mainapp.http;

public interface IWsdl2CodeEvents {
    void Wsdl2CodeFinished(String methodName, Object Data);

    void Wsdl2CodeFinishedWithException(Exception ex);

    void Wsdl2CodeStartedRequest();

    void Wsdl2CodeEndedRequest();
}
