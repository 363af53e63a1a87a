/*
 * Mutable holder for one message's details: its type, sender, recipient, date, subject, parts,
 * read flag, status and class. It also holds MMS transport settings (mmsc, proxy, port), limits
 * such as retries, maximum size, expiry and timeout, and a MessageStatus worker reference. Every
 * setter only assigns, with no checks. isMms is the only value the class works out for itself.
 */
package com.tordavio.android.contact.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageInfo {
    private String type;
    private int mode;
    private String mmsc;
    private String mmsProxy;
    private int mmsPort;
    private int priority;
    /**
     * Starting at 0 matches Java's default, so an unset count and size both read as zero.
     */
    private int count = 0;
    private int size = 0;
    private int expiry;
    private String recipient;
    private int retries;
    private int maxSize;
    private String sender;
    private Date date;
    /**
     * Starts as an empty list, so getParts returns a list rather than null until setParts(null) is
     * called.
     */
    private List parts = new ArrayList();
    private boolean read;
    private String subject;
    private int status;
    private int messageClass;
    private int flags;
    private String contentLocation;
    private Uri uri;
    private long timeout;
    /**
     * Only stored and returned here; this class never calls it.
     */
    private MessageStatus worker;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setWorker(MessageStatus worker) {
        this.worker = worker;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show up through
     * getDate.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Replaces the list reference without copying, so the caller and this object then share one
     * list.
     */
    public void setParts(List parts) {
        this.parts = parts;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getMessageClass() {
        return messageClass;
    }

    public void setMessageClass(int messageClass) {
        this.messageClass = messageClass;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getSender() {
        return sender;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public Date getDate() {
        return date;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMmsProxy(String proxy) {
        this.mmsProxy = proxy;
    }

    public int getSize() {
        return size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getStatus() {
        return status;
    }

    public void setMmsPort(int port) {
        this.mmsPort = port;
    }

    public void setContentLocation(String contentLocation) {
        this.contentLocation = contentLocation;
    }

    public String getType() {
        return type;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public MessageStatus getWorker() {
        return worker;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setExpiry(int expiry) {
        this.expiry = expiry;
    }

    public int getMode() {
        return mode;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getCount() {
        return count;
    }

    /**
     * Exact, case-sensitive match: a type of "MMS" gives false, unlike the case-insensitive check
     * in MmsConfigReader. A null type also gives false, because equals is called on the literal.
     */
    public boolean isMms() {
        return "mms".equals(type);
    }

    public String getMmsc() {
        return mmsc;
    }

    public String getMmsProxy() {
        return mmsProxy;
    }

    public int getMmsPort() {
        return mmsPort;
    }

    public int getRetries() {
        return retries;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getExpiry() {
        return expiry;
    }

    public String getSubject() {
        return subject;
    }

    public String getContentLocation() {
        return contentLocation;
    }

    public boolean isRead() {
        return read;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns the internal list itself, so callers can add or remove parts directly.
     */
    public List getParts() {
        return parts;
    }

    public Uri getUri() {
        return uri;
    }
}
