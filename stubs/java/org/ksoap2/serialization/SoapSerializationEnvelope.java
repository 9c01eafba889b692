/*
 * Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope (the library is not on
 * Maven Central): writes a SoapObject body as SOAP 1.1 XML and reads a reply body back into
 * SoapObjects. dotNet = true writes the parameters in the method's namespace without type
 * attributes, as ASP.NET (.asmx) services expect.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The whole request document. */
    public String write() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"").append(ENV).append("\"><v:Body>");
        writeObject(sb, (SoapObject) bodyOut, true);
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private void writeObject(StringBuilder sb, SoapObject object, boolean top) {
        String ns = object.getNamespace();
        if (dotNet) {
            sb.append('<').append(object.getName());
            if (top && ns != null) sb.append(" xmlns=\"").append(escape(ns)).append('"');
        } else {
            sb.append("<n0:").append(object.getName()).append(" xmlns:n0=\"").append(escape(ns == null ? "" : ns)).append('"');
        }
        sb.append('>');
        for (int i = 0; i < object.getPropertyCount(); i++) {
            Object value = object.getProperty(i);
            if (value instanceof SoapObject) {
                writeObject(sb, (SoapObject) value, false);
                continue;
            }
            String name = object.getPropertyName(i);
            sb.append('<').append(name);
            if (value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            if (!dotNet) sb.append(" i:type=\"d:").append(xsdType(value)).append('"');
            sb.append('>').append(escape(value.toString())).append("</").append(name).append('>');
        }
        sb.append(dotNet ? "</" : "</n0:").append(object.getName()).append('>');
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) return "int";
        if (value instanceof Long) return "long";
        if (value instanceof Boolean) return "boolean";
        if (value instanceof Double) return "double";
        return "string";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads the reply document: bodyIn becomes the first element inside soap:Body. A soap:Fault
     * is raised as an IOException carrying its faultstring.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (!(parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName()))) {
            if (parser.next() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no SOAP Body");
        }
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            bodyIn = null;
            return;
        }
        Object body = readElement(parser);
        if (body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())) {
            SoapObject fault = (SoapObject) body;
            String message = fault.toString();
            for (int i = 0; i < fault.getPropertyCount(); i++) {
                if ("faultstring".equals(fault.getPropertyName(i))) message = String.valueOf(fault.getProperty(i));
            }
            // A fault is raised here as a plain IOException with its faultstring in the message.
            // kSOAP2 throws a SoapFault instead, an IOException subclass that exposes faultcode,
            // faultstring and detail as fields.
            throw new IOException("SOAP fault: " + message);
        }
        if (!(body instanceof SoapObject)) {
            body = new SoapObject(parser.getNamespace(), parser.getName()).addProperty(parser.getName(), body);
        }
        bodyIn = body;
    }

    /** Parser on a START_TAG; returns a String for a text-only element, else a SoapObject. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.addProperty(name, readElement(parser));
                children = true;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of reply");
            }
        }
        // Text-only elements come back as plain Strings. kSOAP2 returns SoapPrimitive objects for
        // them, so code that checks for that type finds no match against this stub.
        return children ? object : text.toString();
    }
}
