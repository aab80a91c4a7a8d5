package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * Stand-in for the ksoap2 library: reads and writes the values of one XML Schema type.
 */
public interface Marshal {
    /** Reads the value of the element the parser stands on, up to its end tag. */
    Object readInstance(XmlPullParser parser, String namespace, String name) throws IOException, XmlPullParserException;

    /** Writes the value as the content of the element that is open. */
    void writeInstance(XmlSerializer writer, Object instance) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
