/*
 * Codec factory used as the gimpCodec filter: GimpMessageDecoder decodes incoming data,
 * GimpMessageEncoder encodes outgoing Packet objects.
 */
package com.tordavio.android.gmip;

import org.apache.mina.filter.codec.demux.DemuxingProtocolCodecFactory;

public class GmipCodecFactory extends DemuxingProtocolCodecFactory {

    public GmipCodecFactory() {
        super.addMessageDecoder(GimpMessageDecoder.class);
        super.addMessageEncoder(Packet.class, GimpMessageEncoder.class);
    }

}
