/*
 * String constants for the top-level media types application, text, image, audio and video, plus
 * an "other" catch-all.
 */
package com.tordavio.android.contact.model;

public class MediaTypes {
    public static final String APPLICATION = "application";
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String AUDIO = "audio";
    public static final String VIDEO = "video";
    public static final String OTHER = "other";
}
