/*
 * Produces a phonebook-info request that carries no fields. readString writes the shared header
 * and an empty by element, and decode ignores both its arguments and returns the instance
 * unchanged.
 */
package com.tordavio.android.gmip.data.ump;

import android.util.Xml;

import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.Transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class getPhonebookInfoReq extends Packet implements Transport {

    @Override
    public String readString() throws IOException {
		ByteArrayOutputStream bos;
		bos = new ByteArrayOutputStream();
		
	    XmlSerializer xmld = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		xmld.setOutput(sw);
	    xmld.startDocument("UTF-8", false);
	    xmld.startTag("", "envelope");

	    writeHeader(xmld);
        
        xmld.startTag("", "by");
        xmld.endTag("", "by");
        xmld.endTag("", "envelope");
        xmld.endDocument();
        // No writer touches bos, so the raw bytes are always a zero-length array.
        setRawBytes(bos.toByteArray());
        return sw.toString();
    }

	@Override
	public getPhonebookInfoReq decode(String dataRaw, byte[] data) {
		return this;
	}
}
