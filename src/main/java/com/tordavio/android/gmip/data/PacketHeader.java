/*
 * Carries a packet's header as public mutable fields; Packet's byte constructor fills them and
 * writeHeader reads them. The numeric fields start at Integer.MAX_VALUE, meaning unset and not
 * sent. version starts from GmipConfig.appVersionName, and repeat starts false.
 */
package com.tordavio.android.gmip.data;

import com.tordavio.android.gmip.GmipConfig;

public class PacketHeader {
    public String tag;
    public String id;
    public String origin;
    public String address;
    public String platform;
    public String scope;
    public String date;
    final Packet owner;
    public int status;
    public int sequence;
    public int count;
    public boolean repeat;
    public String version;
    /** Sent as or, sc, sq and mr when origin, scope, sequence and repeat are unset. */
    public String username;
    public String userName;
    public String password;
    public int limit;
    public boolean hasMore;

    public PacketHeader(Packet owner) {
        this.owner = owner;
        this.status = Integer.MAX_VALUE;
        this.sequence = Integer.MAX_VALUE;
        this.count = Integer.MAX_VALUE;
        this.repeat = false;
        this.limit = Integer.MAX_VALUE;
        this.version = GmipConfig.appVersionName;
    }
}
