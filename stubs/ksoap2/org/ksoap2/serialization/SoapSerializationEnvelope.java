/*
 * Stand-in for ksoap2-android (served by no registry here): the members the app calls, written for
 * this project. Writes the request as SOAP 1.1 XML and reads the answer into bodyIn.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services take the parameters unqualified, in the method's default namespace. */
    public boolean dotNet;
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * @return the first property of the answer (the method's result)
     * @throws SoapFault when the service answered with a fault
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        SoapObject request = (SoapObject) bodyOut;
        xml.append('<').append(request.getName()).append(" xmlns=\"")
                .append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo property = request.getPropertyInfo(i);
            xml.append('<').append(property.getName()).append('>');
            if (property.getValue() != null) {
                xml.append(escape(property.getValue().toString()));
            }
            xml.append("</").append(property.getName()).append('>');
        }
        xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /** Reads the answer: the first element in soap:Body becomes bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                    && ENV.equals(parser.getNamespace())) {
                parser.nextTag();
                Object body = readElement(parser);
                bodyIn = body instanceof SoapObject && "Fault".equals(parser.getName())
                        ? fault((SoapObject) body) : body;
                return;
            }
        }
        throw new XmlPullParserException("No soap:Body in the answer");
    }

    private static SoapFault fault(SoapObject body) {
        String code = null;
        String text = null;
        for (int i = 0; i < body.getPropertyCount(); i++) {
            PropertyInfo property = body.getPropertyInfo(i);
            if ("faultcode".equals(property.getName())) {
                code = String.valueOf(property.getValue());
            } else if ("faultstring".equals(property.getName())) {
                text = String.valueOf(property.getValue());
            }
        }
        return new SoapFault(code, text);
    }

    /** Reads one element, the parser on its start tag and left on its end tag. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        SoapObject object = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object != null ? object : new SoapPrimitive(text.toString());
    }
}
