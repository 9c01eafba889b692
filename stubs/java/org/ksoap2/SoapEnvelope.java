/*
 * Stand-in for kSOAP2's org.ksoap2.SoapEnvelope (the library is not on Maven Central), written
 * from the app's one SOAP call (FeedbackSubmitThread): a SOAP 1.1 envelope holding the outgoing
 * body object and, after the call, the parsed reply body.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    /** The reply body's first element, set by the transport. */
    public Object bodyIn;
    /** The request body, written by the transport. */
    public Object bodyOut;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
