/*
 * Represents a login reply holding a ResultCode, the user id, an authentication hash string and a
 * list of Article records, exchanged as envelope XML. readString writes rt, ur and ah once each
 * when non-null, then one sr element per list entry. ResultCode and each Article serialise
 * themselves and share one side byte stream, which becomes the raw bytes. decode reverses this: it
 * creates the list on the first sr and appends one Article per sr, each reading from the extra
 * bytes.
 */
package com.tordavio.android.gmip.data.pcp;

import android.util.Xml;

import com.tordavio.android.gmip.data.Article;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class userLoginRep extends Packet implements Transport {

    //用户登录返回的代码结果

    private ResultCode result;
    //被处理的用户的ID
    private String user;
    // Hash
    private String authHash;
    //记录列表
    private List records;

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xml.setOutput(writer);
        xml.startDocument("UTF-8", false);
        xml.startTag("", "envelope");   //start the packet tag

        writeHeader(xml);
        // Write mini-Packet
        xml.startTag("", "by");
        if (result != null) {
            xml.startTag("", "rt");
            result.writeXml(xml, bos);
            xml.endTag("", "rt");
        }
        if (user != null) {
            xml.startTag("", "ur");
            xml.text(user);
            xml.endTag("", "ur");
        }
        if (authHash != null) {
            xml.startTag("", "ah");
            xml.text(authHash);
            xml.endTag("", "ah");
        }
        // A null or empty list writes no sr element. Entries go out in list order, so the receiver
        // rebuilds them in the same order.
        if (records != null && records.size() > 0) {
            for (Object article : records) {
                xml.startTag("", "sr");
                ((Article) article).writeXml(xml, bos);
                xml.endTag("", "sr");
            }
        }
        xml.endTag("", "by");
        xml.endTag("", "envelope");
        xml.endDocument();
        // result and every Article write into the same bos, so the raw bytes are whatever they
        // wrote, in writing order.
        setRawBytes(bos.toByteArray());

        return writer.toString();
    }

    @Override
    public userLoginRep decode(String XmlBody, byte[] extra) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xpp = factory.newPullParser();
        xpp.setInput(new ByteArrayInputStream(XmlBody.getBytes()), "utf-8");
        for (int eventType = xpp.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
            String tagName = xpp.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("rt".equals(tagName)) {
                        result = (new ResultCode()).readXml(xpp, extra);
                    } else if ("ur".equals(tagName)) {
                        user = xpp.nextText();
                    } else if ("ah".equals(tagName)) {
                        authHash = xpp.nextText();
                    } else if ("sr".equals(tagName)) {
                        if (records == null) {
                            // The list is created lazily. A reply with no sr element leaves
                            // records null unless setRecords was called before decode, and
                            // decoding into an instance whose list already holds items appends to
                            // them.
                            records = new ArrayList();
                        }
                        // Each sr yields one new Article from readXml; for example, three sr
                        // elements give a list of three entries in document order.
                        records.add((new Article()).readXml(xpp, extra));
                    } else {
                        skipToEndTag(xpp);
                    }
                default:
                    break;
            }
        }
        return this;
    }

    public void setResult(ResultCode result) {
        this.result = result;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setRecords(List records) {
        this.records = records;
    }

    public void setAuthHash(String authHash) {
        this.authHash = authHash;
    }

    public ResultCode getResult() {
        return result;
    }

    public String getUser() {
        return user;
    }

    public String getAuthHash() {
        return authHash;
    }

    public List getRecords() {
        return records;
    }

}
