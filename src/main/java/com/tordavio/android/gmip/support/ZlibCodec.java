/*
 * Compresses and decompresses whole byte arrays in the zlib format using JZlib streams over
 * in-memory buffers. Both methods return null if an IOException occurs.
 */
package com.tordavio.android.gmip.support;

import com.jcraft.jzlib.ZInputStream;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ZlibCodec {
    /**
     * 压缩
     */
    public static byte[] compress(byte[] content) {
        byte[] ret = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // -1 为默认压缩级别
            ZOutputStream zos = new ZOutputStream(baos, -1);
            // lastIndex counts the bytes written and i counts 1024-byte steps, so i*1024 always
            // equals lastIndex. For example, 2500 bytes go in as 1024, 1024 and 452.
            int lastIndex = 0, i = 0;
            while (content.length - lastIndex > 0) {
                if(content.length - lastIndex > 1024) {
                    zos.write(content, i*1024, 1024);
                    lastIndex += 1024;
                } else {
                    zos.write(content, i*1024, content.length - lastIndex);
                    lastIndex += content.length - lastIndex;
                }
                i++;
            }
            // Closing finishes the compressed stream, so baos holds the complete output only after
            // close.
            zos.flush();
            zos.close();
            ret = baos.toByteArray();
        } catch (IOException ignored) {
        }

        return ret;
    }

    /**
     * 解压缩
     */
    public static byte[] decompress(byte[] content) {
        byte[] ret = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(content);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ZInputStream zis = new ZInputStream(bais);
            int bufLen = 1024, r;
            byte[] buf = new byte[bufLen];
            // Reads in 1024-byte chunks and appends each one, stopping when read returns 0 or -1.
            while ((r = zis.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, r);
            }
            ret = baos.toByteArray();
        } catch (IOException ignored) {
        }

        return ret;
    }
}
