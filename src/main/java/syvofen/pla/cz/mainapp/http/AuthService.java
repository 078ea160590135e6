/*
 * Wraps two SOAP 1.1 operations of an authentication web service, Pin and Test, using ksoap2. Each
 * operation has a blocking method that builds a request and posts it to url with timeOut. It then
 * unwraps the first property of the reply. Async variants run the blocking method in an AsyncTask
 * and report start, end, result and errors through the shared eventHandler. The blocking methods
 * never throw on failure: they report the error to eventHandler when one is set and return a fixed
 * sentinel instead.
 */
package syvofen.pla.cz.mainapp.http;

import android.os.AsyncTask;

import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AuthService{
	public String NAMESPACE = "http://localhost:59773/";
	public String url = "";
	/**
	 * Milliseconds, as passed straight to HttpTransportSE; the default is 60 seconds.
	 */
	public int timeOut = 60000;
	/**
	 * Must be set before any Async method runs, because their task callbacks call it without a
	 * null check; only the overloads without headers check it up front.
	 */
	public IWsdl2CodeEvents eventHandler;
	public WS_Enums.SoapProtocolVersion soapVersion;
	
	
    /**
     * With this constructor url stays empty until setUrl is called, and eventHandler stays null,
     * so only the blocking methods can be used.
     */
    public AuthService() {
    }
    
    /**
     * @param eventHandler
     * The eventhandler that will receive events from Async method calls
     */
    public AuthService(IWsdl2CodeEvents eventHandler) {
        this.eventHandler = eventHandler;
    }
    
    
    /**
     * @param eventHandler
     * The eventhandler that will receive events from Async method calls
     * @param url
     * The url for the webservice
     * @param timeout
     * The timeout in seconds
     */    
    public AuthService(IWsdl2CodeEvents eventHandler , String url, int timeout) {
        this.eventHandler = eventHandler;
        this.url = url;
        // Goes through setTimeOut so the seconds given are converted, for example 30 becomes 30000
        // milliseconds.
        setTimeOut(timeout);
    }
    
    /**
     * @param eventHandler
     * The eventhandler that will receive events from Async method calls
     * @param url
     * The url for the webservice
     */  
    public AuthService(IWsdl2CodeEvents eventHandler , String url) {
        this.eventHandler = eventHandler;
        this.url = url;
    }
    
    /**
     * Converts seconds to the milliseconds stored in timeOut; 60 gives 60000, the same as the
     * default.
     */
    public void setTimeOut(int timeOutInseconds){
    	this.timeOut = timeOutInseconds * 1000;
    }
    
    public void setUrl(String url){
    	this.url = url;
    }
    
    /**
     * Throws before any task starts when no handler is set.
     */
    public void PinAsync(final String pin ,final String idApp) throws Exception {
        if(this.eventHandler == null)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
            
        PinAsync(pin,idApp, null);
    }
    
    public void PinAsync(final String pin ,final String idApp, final List<HeaderProperty> headers) throws Exception {
        // onPreExecute and onPostExecute run on the main thread and Pin runs on a background
        // thread. So the start, end and finished callbacks arrive on the main thread, while
        // exception callbacks raised inside Pin arrive on the background thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected String doInBackground(Void... voids) {
                return Pin(pin ,idApp, headers);
            }

            @Override
            protected void onPostExecute(String result) {
            	eventHandler.Wsdl2CodeEndedRequest();
                // Pin never returns null, so this check always passes. After an error the handler
                // gets an exception callback and then Wsdl2CodeFinished with "-1" as the data.
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("Pin",result);            
            }
        }.execute();
    }
    
    public String Pin(final String pin ,final String idApp) {
        return Pin(pin ,idApp, null) ;
    }
    
    /**
     * Autentifikace uživatele
     * @param pin PIN uživatele.
     * @param idApp ID aplikace.
     * @return Kód autentifikace. V případě chyby bude vrácen řetězec "-1".
     */
    public String Pin(final String pin ,final String idApp, final List<HeaderProperty> headers) {
    	// Each call builds its own envelope and transport, so concurrent calls share only url,
    	// timeOut and eventHandler; dotNet makes ksoap2 serialize parameters the way ASP.NET
    	// services expect.
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://localhost:59773/", "Pin");
        
        // Property names must match the operation's parameter names on the service.
        request.addProperty("pin",pin);
        request.addProperty("idApp",idApp);

        
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        
        try
        {
            // The overload taking headers is used only when a list was supplied; both send the
            // operation's SOAP action.
            if (headers != null)
	            transport.call("http://localhost:59773/Pin", envelope, headers);
            else
                transport.call("http://localhost:59773/Pin", envelope);
            // A fault reply lands in bodyIn as a SoapFault rather than a SoapObject. It is turned
            // into an Exception carrying faultstring, reported, and execution falls through to the
            // sentinel.
            if (!(envelope.bodyIn instanceof SoapFault))
			{
                
                SoapObject result = (SoapObject)envelope.bodyIn;
                // Only the first property is read. An empty reply, a null property, or a value
                // whose exact class is neither SoapPrimitive nor String all fall through to "-1".
                if(result.getPropertyCount()>0){
	                Object obj = result.getProperty(0);
	                if(obj != null){
		                if (obj.getClass().equals(SoapPrimitive.class)){
		                    return obj.toString(); 
		                }
		                else if(obj instanceof String) 
		                    return (String)obj;
	                }
                }
                
               
                
            } else {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
        }
        catch (Exception e)
        {
            // Transport, network and parse failures end up here, as does a ClassCastException when
            // bodyIn is not a SoapObject.
            if(eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        
        // Sentinel shared by every failure path, including faults and empty replies.
        return "-1";
    }
    public void TestAsync() throws Exception {
        if(this.eventHandler == null)
            throw new Exception("Async Methods Requires IWsdl2CodeEvents");
            
        TestAsync(null);
    }
    
    /**
     * Same pattern as PinAsync; the result is reported under the method name "Test".
     */
    public void TestAsync(final List<HeaderProperty> headers) throws Exception {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                eventHandler.Wsdl2CodeStartedRequest();
            }
            @Override
            protected String doInBackground(Void... voids) {
                return Test(headers);
            }

            @Override
            protected void onPostExecute(String result) {
            	eventHandler.Wsdl2CodeEndedRequest();
                if(result != null)
                    eventHandler.Wsdl2CodeFinished("Test",result);            
            }
        }.execute();
    }
    
    public String Test() {
        return Test(null) ;
    }
    
    /**
     * Test WS.
     * @return Odpověď testovací WS. V případě chyby bude vrácen prázdný řetězec.
     */
    public String Test(final List<HeaderProperty> headers) {
    	// Same structure as Pin, with no parameters added to the request.
    	SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.implicitTypes = true;
        envelope.dotNet = true;
        SoapObject request = new SoapObject("http://localhost:59773/", "Test");
        
        
        
        envelope.setOutputSoapObject(request);
        HttpTransportSE transport = new HttpTransportSE(url, timeOut);
        
        try
        {
            if (headers != null)
	            transport.call("http://localhost:59773/Test", envelope, headers);
            else
                transport.call("http://localhost:59773/Test", envelope);
            if (!(envelope.bodyIn instanceof SoapFault))
			{
                SoapObject result = (SoapObject)envelope.bodyIn;
                if(result.getPropertyCount()>0){
	                Object obj = result.getProperty(0);
	                if(obj != null){
		                if (obj.getClass().equals(SoapPrimitive.class)){
		                    return obj.toString(); 
		                }
		                else if(obj instanceof String) 
		                    return (String)obj;
	                }
                }
                
               
                
            } else {
                SoapFault fault = (SoapFault)envelope.bodyIn;
                Exception ex = new Exception(fault.faultstring);
                if (eventHandler != null)
                    eventHandler.Wsdl2CodeFinishedWithException(ex);
            }
        }
        catch (Exception e)
        {
            if(eventHandler != null)
                eventHandler.Wsdl2CodeFinishedWithException(e);
            e.printStackTrace();
        }
        
        // The failure sentinel here is the empty string, so TestAsync reports "" through
        // Wsdl2CodeFinished after errors.
        return "";
    }

}
