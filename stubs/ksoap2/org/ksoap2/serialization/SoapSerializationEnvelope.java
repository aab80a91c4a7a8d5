package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ksoap2 library: writes the request as a SOAP 1.1 document and reads the
 * result out of the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Puts the parameters in the method's namespace, as an ASP.NET service wants them. */
    public boolean dotNet;

    private SoapObject request;
    private Object response;
    private final Map<Class<?>, Marshal> writers = new HashMap<Class<?>, Marshal>();
    private final Map<String, Marshal> readers = new HashMap<String, Marshal>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public void addMapping(String namespace, String name, Class<?> type, Marshal marshal) {
        writers.put(type, marshal);
        readers.put("{" + namespace + "}" + name, marshal);
    }

    /** The reply's result value: its text, or null where the result is empty or missing. */
    public Object getResponse() {
        // In this stub the result is a String, or what a registered marshal reads. ksoap2 gives a
        // SoapPrimitive for an unmapped simple result instead; toString on either gives the same
        // text.
        return response;
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.startDocument("UTF-8", null);
        writer.setPrefix("soap", env);
        writer.startTag(env, "Envelope");
        writer.startTag(env, "Body");
        writer.setPrefix(dotNet ? "" : "n0", request.namespace);
        writer.startTag(request.namespace, request.name);
        String parameterNamespace = dotNet ? request.namespace : "";
        for (int i = 0; i < request.propertyNames.size(); i++) {
            Object value = request.propertyValues.get(i);
            writer.startTag(parameterNamespace, request.propertyNames.get(i));
            Marshal marshal = value == null ? null : writers.get(value.getClass());
            if (marshal != null) {
                marshal.writeInstance(writer, value);
            } else if (value != null) {
                writer.text(value.toString());
            }
            writer.endTag(parameterNamespace, request.propertyNames.get(i));
        }
        writer.endTag(request.namespace, request.name);
        writer.endTag(env, "Body");
        writer.endTag(env, "Envelope");
        writer.endDocument();
    }

    /** Reads a namespace-aware parser's reply; a SOAP fault throws with its faultstring. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, env, "Body");
        parser.nextTag();
        if (parser.getName().equals("Fault")) {
            throw new IOException(faultString(parser));
        }
        response = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            Marshal marshal = null;
            String type = parser.getAttributeValue(xsi, "type");
            if (type != null) {
                int colon = type.indexOf(':');
                String namespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
                marshal = readers.get("{" + namespace + "}" + type.substring(colon + 1));
            }
            if (marshal != null) {
                response = marshal.readInstance(parser, parser.getNamespace(), parser.getName());
            } else {
                String text = parser.nextText();
                response = text.length() == 0 ? null : text;
            }
        }
    }

    private static String faultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("faultstring")) {
                return parser.nextText();
            }
        }
        return "SOAP fault";
    }
}
