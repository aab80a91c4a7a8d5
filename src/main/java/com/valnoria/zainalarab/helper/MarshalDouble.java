/*
 * register installs this one object as ksoap2's converter for the double type. From then on ksoap2
 * calls writeInstance for each Double it sends and readInstance for each reply element typed as
 * double.
 */
package com.valnoria.zainalarab.helper;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Lets ksoap2 send and read doubles as xsd:double.
 */
public class MarshalDouble implements Marshal {

    public Object readInstance(XmlPullParser parser, String namespace, String name) throws IOException, XmlPullParserException {
        // nextText leaves the parser on the end tag; empty or non-numeric text makes parseDouble
        // throw NumberFormatException.
        return Double.parseDouble(parser.nextText());
    }

    public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
        writer.text(instance.toString());
    }

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(envelope.xsd, "double", Double.class, this);
    }
}
