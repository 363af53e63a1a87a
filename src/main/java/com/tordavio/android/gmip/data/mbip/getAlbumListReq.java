/*
 * Builds a request for the album list, consisting of an empty by body after the header from
 * writeHeader. The request has no fields, so decode ignores its input and returns this unchanged.
 */
package com.tordavio.android.gmip.data.mbip;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * 获得专辑列表请求
 * 
 */
public class getAlbumListReq extends Packet implements Transport {

    @Override
    public String readString() throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        XmlSerializer s = Xml.newSerializer();
        StringWriter sWriter = new StringWriter();
        s.setOutput(sWriter);

        s.startDocument("UTF-8", false);
        s.startTag("", "envelope");
        {
            writeHeader(s);

            s.startTag("", "by");

            s.endTag("", "by");
        }
        s.endTag("", "envelope");
        s.endDocument();
        // Nothing writes to outStream here, so the stored raw bytes are an empty array.
        setRawBytes(outStream.toByteArray());
        return sWriter.toString();
    }


    @Override
    public getAlbumListReq decode(String content, byte[] rawByteArray) {
        return this;
    }
}
