/*
 * Contract that both XmlRecord conversions cast to. readXml gets the parser plus the decoded
 * binary block, and writeXml gets the serializer plus the stream that collects binary data.
 */
package com.tordavio.android.gmip.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface XmlSerializable {
    XmlRecord readXml(XmlPullParser in, byte[] binBuffer) throws IOException, XmlPullParserException;
    void writeXml(XmlSerializer out, ByteArrayOutputStream binBuffer) throws IOException;
}
