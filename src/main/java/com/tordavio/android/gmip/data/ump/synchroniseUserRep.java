/*
 * Builds and parses the reply to a user synchronisation, which carries at most a result code and a
 * user name. readString emits the envelope, header and a body with rt and ur only for non-null
 * fields, collecting any bytes the result code writes into the buffer stored through setRawBytes.
 * decode walks the parser events and fills those two fields from rt and ur start tags.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reply user synchronise request message.
 * 
 */
public class synchroniseUserRep extends Packet implements Transport {
    private ResultCode result;
    /**
     * A plain string written as escaped text, whereas the user request sends a ContactDetail under
     * the same ur tag.
     */
    private String user;

    @Override
    public String readString() throws IOException {
        // Only the result code's writeXml can add bytes to this buffer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        serializer.setOutput(writer);
        serializer.startDocument("UTF-8", false);
        serializer.startTag("", "envelope");
        super.writeHeader(serializer);
        serializer.startTag("", "by");
        if (result != null) {
            serializer.startTag("", "rt");
            result.writeXml(serializer, baos);
            serializer.endTag("", "rt");
        }
        if (user != null) {
            serializer.startTag("", "ur");
            serializer.text(user);
            serializer.endTag("", "ur");
        }
        serializer.endTag("", "by");
        serializer.endTag("", "envelope");
        serializer.endDocument();
        // Stored even when empty, for instance when result is null.
        super.setRawBytes(baos.toByteArray());
        return writer.toString();
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public synchroniseUserRep decode(String xmlString, byte[] bytes) throws IOException,
            XmlPullParserException {
        final XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(xmlString.getBytes()), "utf-8");
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Only START_TAG events are acted on; text, end tags and other events fall through the
            // switch.
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(name)) {
                        this.result = new ResultCode().readXml(parser, bytes);
                    } else if ("ur".equals(name)) {
                        this.user = parser.nextText();
                    } else {
                        // Every other start tag goes to skipToEndTag.
                        skipToEndTag(parser);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // A field whose element is absent keeps its previous value, null on a fresh instance.
        return this;
    }

    public ResultCode getResult() {
        return result;
    }

    public String getUser() {
        return user;
    }
}
