package com.tordavio.android.contact.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import com.tordavio.android.gmip.data.XmlRecord;
import com.tordavio.android.gmip.data.XmlSerializable;

/**
 * The software settings, kept by SettingsManager as the "softwaresetting" property: tabs shown, theme
 * colour, call location alert, auto start, dial options, SMS notification and birthday reminder.
 */
public class SoftwareSettings extends XmlRecord implements XmlSerializable {
    private int themeIndex = 0;
    private boolean dialEnabled = true;
    private boolean smsEnabled = true;
    private boolean snsEnabled = true;
    private boolean dirty = false;
    private boolean locationEnabled = true;
    private String location;
    private boolean locationCodeEnabled = false;
    private boolean autoEnabled = false;
    private boolean ipAutoCall = false;
    private boolean keyTone = true;
    private boolean keyToneAlt = false;
    private String ringtoneUri;
    private boolean smsNotify = true;
    private boolean vibrate = true;
    private boolean remindEnabled = false;
    private String remindTime;
    private String remindType;

    @Override
    public SoftwareSettings readXml(XmlPullParser in, byte[] binBuffer) throws IOException, XmlPullParserException {
        int eventType = in.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = in.getName();
                if ("theme".equals(name)) themeIndex = Integer.parseInt(in.nextText());
                else if ("dial".equals(name)) dialEnabled = Boolean.parseBoolean(in.nextText());
                else if ("sms".equals(name)) smsEnabled = Boolean.parseBoolean(in.nextText());
                else if ("sns".equals(name)) snsEnabled = Boolean.parseBoolean(in.nextText());
                else if ("dirty".equals(name)) dirty = Boolean.parseBoolean(in.nextText());
                else if ("locationEnabled".equals(name)) locationEnabled = Boolean.parseBoolean(in.nextText());
                else if ("location".equals(name)) location = in.nextText();
                else if ("locationCode".equals(name)) locationCodeEnabled = Boolean.parseBoolean(in.nextText());
                else if ("auto".equals(name)) autoEnabled = Boolean.parseBoolean(in.nextText());
                else if ("ipAutoCall".equals(name)) ipAutoCall = Boolean.parseBoolean(in.nextText());
                else if ("keyTone".equals(name)) keyTone = Boolean.parseBoolean(in.nextText());
                else if ("keyToneAlt".equals(name)) keyToneAlt = Boolean.parseBoolean(in.nextText());
                else if ("ringtone".equals(name)) ringtoneUri = in.nextText();
                else if ("smsNotify".equals(name)) smsNotify = Boolean.parseBoolean(in.nextText());
                else if ("vibrate".equals(name)) vibrate = Boolean.parseBoolean(in.nextText());
                else if ("remind".equals(name)) remindEnabled = Boolean.parseBoolean(in.nextText());
                else if ("remindTime".equals(name)) remindTime = in.nextText();
                else if ("remindType".equals(name)) remindType = in.nextText();
            }
            eventType = in.next();
        }
        return this;
    }

    @Override
    public void writeXml(XmlSerializer out, ByteArrayOutputStream binBuffer) throws IOException {
        out.startTag("", "softwaresetting");
        write(out, "theme", String.valueOf(themeIndex));
        write(out, "dial", String.valueOf(dialEnabled));
        write(out, "sms", String.valueOf(smsEnabled));
        write(out, "sns", String.valueOf(snsEnabled));
        write(out, "dirty", String.valueOf(dirty));
        write(out, "locationEnabled", String.valueOf(locationEnabled));
        write(out, "location", location);
        write(out, "locationCode", String.valueOf(locationCodeEnabled));
        write(out, "auto", String.valueOf(autoEnabled));
        write(out, "ipAutoCall", String.valueOf(ipAutoCall));
        write(out, "keyTone", String.valueOf(keyTone));
        write(out, "keyToneAlt", String.valueOf(keyToneAlt));
        write(out, "ringtone", ringtoneUri);
        write(out, "smsNotify", String.valueOf(smsNotify));
        write(out, "vibrate", String.valueOf(vibrate));
        write(out, "remind", String.valueOf(remindEnabled));
        write(out, "remindTime", remindTime);
        write(out, "remindType", remindType);
        out.endTag("", "softwaresetting");
    }

    private static void write(XmlSerializer out, String tag, String value) throws IOException {
        if (value != null) {
            out.startTag("", tag);
            out.text(value);
            out.endTag("", tag);
        }
    }

    public int getThemeIndex() { return themeIndex; }
    public int getColorIndex() { return themeIndex; }
    public void setColor(int i) { themeIndex = i; }

    public boolean isDialEnabled() { return dialEnabled; }
    public boolean isSmsEnabled() { return smsEnabled; }
    public boolean isSnsEnabled() { return snsEnabled; }
    public boolean isFirstIndividuationEnabled() { return dialEnabled; }
    public boolean isSecondIndividuationEnabled() { return smsEnabled; }
    public boolean isThirdIndividuationEnabled() { return snsEnabled; }
    public void setFirstChecked(boolean b) { dialEnabled = b; }
    public void setSecondChecked(boolean b) { smsEnabled = b; }
    public void setThirdChecked(boolean b) { snsEnabled = b; }
    /** The widget shows its call part when the dial tab is on. */
    public boolean getLayoutId() { return dialEnabled; }
    /** The widget shows its SMS part when the SMS tab is on. */
    public boolean getLayoutPosition() { return smsEnabled; }

    /** Set when the tabs changed, so MainTabActivity rebuilds them. */
    public boolean isDirty() { return dirty; }
    public void setDirty(boolean b) { dirty = b; }
    public void setApplied(boolean b) { dirty = b; }

    public boolean isLocationEnabled() { return locationEnabled; }
    public boolean isAlertEnabled() { return locationEnabled; }
    public void setLocationEnabled(boolean b) { locationEnabled = b; }
    /** "left;top;right;bottom" of the call location alert. */
    public String getLocation() { return location; }
    public String getAlertPattern() { return location; }
    public void setLocation(String s) { location = s; }
    public void setLocationCodeEnabled(boolean b) { locationCodeEnabled = b; }

    public boolean isAutoEnabled() { return autoEnabled; }
    public boolean isAutoStart() { return autoEnabled; }
    public void setAutoEnabled(boolean b) { autoEnabled = b; }

    public boolean isIpAutoCall() { return ipAutoCall; }
    public void setIpAutoCall(boolean b) { ipAutoCall = b; }
    public boolean isKeyToneOn() { return keyTone; }
    public void setKeyToneEnabled(boolean b) { keyTone = b; }
    /** Vibrate on key press. */
    public boolean isKeyToneAltOn() { return keyToneAlt; }
    public void setKeyToneAltEnabled(boolean b) { keyToneAlt = b; }

    public String getRingtoneUri() { return ringtoneUri; }
    public void setRingtoneUri(String s) { ringtoneUri = s; }
    public boolean getSmsNotify() { return smsNotify; }
    public boolean isNotifyEnabled() { return smsNotify; }
    public void setSmsNotify(boolean b) { smsNotify = b; }
    public boolean getVibrate() { return vibrate; }
    public boolean isVibrateEnabled() { return vibrate; }
    public void setVibrate(boolean b) { vibrate = b; }

    public boolean isRemindEnabled() { return remindEnabled; }
    public void setRemindEnabled(boolean b) { remindEnabled = b; }
    /** "HH:mm". */
    public String getRemindTime() { return remindTime; }
    public void setRemindTime(String s) { remindTime = s; }
    /** The index of the chosen reminder type, as text. */
    public String getRemindType() { return remindType; }
    public void setRemindType(String s) { remindType = s; }
}
