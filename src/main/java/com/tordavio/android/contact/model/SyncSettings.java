package com.tordavio.android.contact.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

/**
 * The sync setting, kept by SettingsManager as the "syncsetting" property: a SyncMode ordinal.
 */
public class SyncSettings extends XmlRecord implements XmlSerializable {
    private int syncMode = SyncMode.atTime.ordinal();

    @Override
    public SyncSettings readXml(XmlPullParser in, byte[] binBuffer) throws IOException, XmlPullParserException {
        int eventType = in.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && "syncMode".equals(in.getName())) {
                syncMode = Integer.parseInt(in.nextText());
            }
            eventType = in.next();
        }
        return this;
    }

    @Override
    public void writeXml(XmlSerializer out, ByteArrayOutputStream binBuffer) throws IOException {
        out.startTag("", "syncMode");
        out.text(String.valueOf(syncMode));
        out.endTag("", "syncMode");
    }

    public int getSyncMode() {
        return syncMode;
    }

    public void setSyncMode(int mode) {
        syncMode = mode;
    }
}
