package com.tordavio.android.stubs;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.Article;
import com.tordavio.android.gmip.data.EndpointRecord;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.PacketHeader;
import com.tordavio.android.gmip.data.ResultCode;
import com.tordavio.android.gmip.data.Transport;
import com.tordavio.android.gmip.data.afsp.*;
import com.tordavio.android.gmip.data.mbip.*;
import com.tordavio.android.gmip.data.mcp.*;
import com.tordavio.android.gmip.data.misc.*;
import com.tordavio.android.gmip.data.pcp.*;
import com.tordavio.android.gmip.data.ump.*;
import com.tordavio.android.gmip.support.AesCipher;
import com.tordavio.android.gmip.support.DigestUtil;
import com.tordavio.android.gmip.support.KeyUtil;
import com.tordavio.android.gmip.support.ZlibCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.*;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * Stands in for the app's own server, which can't be had: the gmip login server, the IMS session
 * server and the MBS (mini-blog and album) server, each a MINA listener on a 127.0.0.1 port, all
 * with one fixed RSA key pair. It reuses the app's frame bean, envelope parser and data classes,
 * so it runs inside the Robolectric JVM (they need android.util.Xml). Accounts, cards, contacts,
 * groups, feeds, albums, SMS backups, feedback and statistics are kept in memory.
 * <p>
 * In synchroniseContactReq/Rep each change is a SoftwareUpdate whose an is 1 add, 2 modify or
 * 3 delete. The reply to every packet lists the changes it applied, in order: od carries the
 * userId and name the client sent, nw the stored contact with its server id. The reply to the
 * last packet (header mr) also lists what changed on the server since the modify time the client
 * sent (1 for each contact when it sent 0 or none, else 2 changed, 3 deleted), and carries lt =
 * the number of contacts stored and sc = the sync cookie to send as the next modify time.
 */
public class GmipServer {

    /** The RSA key pair: a modulus below 2^32, as the 8-byte key frame carries it. */
    static final BigInteger N = BigInteger.valueOf(65521L * 65519L);
    static final BigInteger E = BigInteger.valueOf(65537);
    static final BigInteger D = E.modInverse(BigInteger.valueOf(65520L * 65518L));

    public static final String APP_KEY = "androidphonebook2.0";

    private static final String KEY = "aesKey", USER = "user", CHALLENGE = "challenge", TOUCHED = "touched";

    /** An account with what is stored for it. */
    public static class Account {
        public final String id, name;
        public String fullName, phone;
        /** The salt sent as st in userConnectRep, and md5(password{salt}) as the client sends it. */
        final String salt;
        String hash;
        final Set<String> tokens = new HashSet<String>();
        public ContactDetail card;
        public final Map<String, ContactDetail> contacts = new LinkedHashMap<String, ContactDetail>();
        final Map<String, Long> stamps = new HashMap<String, Long>();
        final Map<String, Long> deleted = new HashMap<String, Long>();
        public final Map<Integer, Profile> groups = new LinkedHashMap<Integer, Profile>();
        public final List<SmsGroupItem> sms = new ArrayList<SmsGroupItem>();
        public final Map<Integer, Metadata> albums = new LinkedHashMap<Integer, Metadata>();
        public final List<MediaEntry> photos = new ArrayList<MediaEntry>();

        Account(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.salt = KeyUtil.generateKey().substring(0, 8);
            this.hash = password.length() == 32 ? password : DigestUtil.digest(password + "{" + salt + "}");
        }
    }

    private final Map<String, Account> byName = new HashMap<String, Account>();
    private final Map<String, Account> byId = new HashMap<String, Account>();
    private final List<FeedItem> feeds = new ArrayList<FeedItem>();
    private final Map<Integer, Long> removedFeeds = new HashMap<Integer, Long>();
    private final List<String> feedback = new ArrayList<String>();
    private final List<SmsRecord> statistics = new ArrayList<SmsRecord>();
    private int nextId = 10000;
    private long clock;
    private int updateBuild;
    private boolean updateMandatory;
    private String updateUrl;
    private int updateSize;

    private final List<NioSocketAcceptor> acceptors = new ArrayList<NioSocketAcceptor>();
    private int loginPort, imsPort, mbsPort;

    /** Binds the login, IMS and MBS listeners on ephemeral 127.0.0.1 ports and points the app at them. */
    public static GmipServer start() throws IOException {
        GmipServer server = new GmipServer();
        server.loginPort = server.bind();
        server.imsPort = server.bind();
        server.mbsPort = server.bind();
        GmipConfig.serverHost = "127.0.0.1";
        GmipConfig.serverPort = server.loginPort;
        return server;
    }

    private int bind() throws IOException {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
        acceptor.setHandler(new Listener());
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        acceptors.add(acceptor);
        return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
    }

    public void stop() {
        for (NioSocketAcceptor acceptor : acceptors) {
            acceptor.unbind();
            acceptor.dispose(false);
        }
        acceptors.clear();
    }

    public int getLoginPort() {
        return loginPort;
    }

    /** Adds an account as registNewUserReq would and returns its id. */
    public synchronized String addAccount(String name, String password, String fullName, String phone) {
        Account a = new Account(String.valueOf(++nextId), name, password);
        a.fullName = fullName;
        a.phone = phone;
        a.card = new ContactDetail();
        a.card.setUserId(a.id);
        a.card.setDisplayName(fullName != null ? fullName : name);
        a.card.setNickname(name);
        byName.put(name, a);
        byId.put(a.id, a);
        return a.id;
    }

    public synchronized Account account(String name) {
        return byName.get(name);
    }

    /** Adds an album that getAlbumListReq lists and postPhotoInfoReq may name (MediaEntry am). */
    public synchronized int addAlbum(String userName, String albumName) {
        Account a = byName.get(userName);
        Metadata album = new Metadata();
        album.setCount(++nextId);
        album.setDescription(albumName);
        album.setTotal(0);
        album.setCreatedDate(System.currentTimeMillis());
        a.albums.put(album.getCount(), album);
        return album.getCount();
    }

    /** Offers an update newer than the client's build (checkUpdateInfoReq ctBd), downloaded from url. */
    public synchronized void publishUpdate(int build, boolean mandatory, String url, int size) {
        updateBuild = build;
        updateMandatory = mandatory;
        updateUrl = url;
        updateSize = size;
    }

    public synchronized List<String> getFeedback() {
        return new ArrayList<String>(feedback);
    }

    public synchronized List<SmsRecord> getStatistics() {
        return new ArrayList<SmsRecord>(statistics);
    }

    public synchronized List<FeedItem> getFeeds() {
        return new ArrayList<FeedItem>(feeds);
    }

    /** Server side of the frame codec: the client's GimpMessageEncoder/Decoder know only the client role. */
    static final class Codec implements ProtocolCodecFactory {
        public ProtocolEncoder getEncoder(IoSession session) {
            return new ProtocolEncoderAdapter() {
                public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                    com.tordavio.android.gmip.Packet p = (com.tordavio.android.gmip.Packet) message;
                    byte[] body = p.getPayload();
                    if (body != null && p.getType() == 0) {
                        body = AesCipher.encrypt(ZlibCodec.compress(body), (SecretKey) session.getAttribute(KEY));
                    }
                    IoBuffer buf = IoBuffer.allocate(body == null ? 1 : 5 + body.length);
                    buf.put(p.getType());
                    if (body != null) {
                        buf.putInt(body.length).put(body);
                    }
                    out.write(buf.flip());
                }
            };
        }

        public ProtocolDecoder getDecoder(IoSession session) {
            return new CumulativeProtocolDecoder() {
                protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
                    byte type = in.get(in.position());
                    byte[] body = null;
                    // the client sends types 2 and 10 as the type byte alone
                    if (type == 2 || type == 10 || type == 11) {
                        in.skip(1);
                    } else {
                        if (in.remaining() < 5 || in.remaining() < 5 + in.getInt(in.position() + 1)) {
                            return false;
                        }
                        body = new byte[in.getInt(in.position() + 1)];
                        in.skip(5);
                        in.get(body);
                    }
                    // the session key is set here, before a type-0 frame in the same read needs it
                    if (type == 5) {
                        session.setAttribute(KEY, new SecretKeySpec(rsaDecrypt(body), "AES"));
                    } else if (type == 0) {
                        body = ZlibCodec.decompress(AesCipher.decrypt(body, (SecretKey) session.getAttribute(KEY)));
                    }
                    com.tordavio.android.gmip.Packet p = new com.tordavio.android.gmip.Packet();
                    p.setType(type);
                    p.setPayload(body);
                    out.write(p);
                    return true;
                }
            };
        }
    }

    /** Raw RSA with the private key: each 4-byte block gives up to 3 bytes of the client's AES key. */
    static byte[] rsaDecrypt(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i + 4 <= data.length; i += 4) {
            byte[] m = new BigInteger(1, Arrays.copyOfRange(data, i, i + 4)).modPow(D, N).toByteArray();
            int skip = 0;
            while (skip < m.length - 1 && m[skip] == 0) {
                skip++;
            }
            out.write(m, skip, m.length - skip);
        }
        return out.toByteArray();
    }

    final class Listener extends IoHandlerAdapter {
        @Override
        public void messageReceived(IoSession session, Object message) throws Exception {
            com.tordavio.android.gmip.Packet in = (com.tordavio.android.gmip.Packet) message;
            if (in.getType() == 2) {
                // the public key: exponent, then modulus, 4 bytes each
                send(session, 3, ByteBuffer.allocate(8).putInt(E.intValue()).putInt((int) N.longValue()).array());
            } else if (in.getType() == 0 && in.getPayload() != null) {
                Packet reply = answer(session, in.getPayload());
                if (reply != null) {
                    send(session, 0, serialize(reply));
                }
            }
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            cause.printStackTrace();
            session.closeNow();
        }
    }

    static void send(IoSession session, int type, byte[] payload) {
        com.tordavio.android.gmip.Packet p = new com.tordavio.android.gmip.Packet();
        p.setType((byte) type);
        p.setPayload(payload);
        session.write(p);
    }

    /** Writes a reply as the client's BaseClient writes a request: optional binary part, then the XML. */
    static byte[] serialize(Packet rep) throws IOException {
        String pkg = rep.getClass().getPackage().getName();
        rep.getHeader().platform = pkg.substring(pkg.lastIndexOf('.') + 1);
        String xml = ((Transport) rep).readString();
        byte[] bin = rep.getBytes();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (bin != null && bin.length > 0) {
            bos.write(0);
            bos.write(ByteBuffer.allocate(4).putInt(bin.length).array());
            bos.write(bin);
        }
        bos.write(xml.getBytes(StandardCharsets.UTF_8));
        return bos.toByteArray();
    }

    @SuppressWarnings("unchecked")
    static <T> T read(Class<T> type, String body, byte[] bin) throws Exception {
        return (T) ((Transport) type.getDeclaredConstructor().newInstance()).decode(body, bin);
    }

    static ResultCode rc(int code) {
        ResultCode r = new ResultCode();
        r.setCode(code);
        return r;
    }

    static Article endpoint(String title, int port) {
        EndpointRecord address = new EndpointRecord();
        address.setAddress("127.0.0.1");
        address.setPort(port);
        Article a = new Article();
        a.setTitle(title);
        a.setDetail(address);
        return a;
    }

    Account auth(String id, String token) {
        Account a = id == null ? null : byId.get(id);
        return a != null && a.tokens.contains(token) ? a : null;
    }

    Account find(String key) {
        if (key == null) {
            return null;
        }
        if (byId.containsKey(key)) {
            return byId.get(key);
        }
        for (Account a : byName.values()) {
            if (key.equals(a.name) || key.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** Stores a contact under its id when the account has it, else under a new id; returns the id. */
    String putContact(Account a, ContactDetail d, boolean add) {
        String id = d.getUserId();
        if (add || id == null || !a.contacts.containsKey(id)) {
            id = String.valueOf(++nextId);
        }
        d.setUserId(id);
        a.contacts.put(id, d);
        a.stamps.put(id, ++clock);
        return id;
    }

    boolean removeContact(Account a, String id) {
        if (id == null || a.contacts.remove(id) == null) {
            return false;
        }
        a.stamps.remove(id);
        a.deleted.put(id, ++clock);
        return true;
    }

    FeedItem feed(int id) {
        for (FeedItem f : feeds) {
            if (f.getPosition() == id) {
                return f;
            }
        }
        return null;
    }

    FeedItem addFeed(Account a, FeedItem f) {
        f.setPosition(++nextId);
        f.setOwnerId(a.id);
        // or is the owner's id (the client compares it with its user id); times are in seconds
        f.setOwner(a.id);
        f.setCreatedDate(System.currentTimeMillis() / 1000);
        f.setUpdatedDate(f.getCreatedDate());
        // ry counts a feed's replies, rt its reposts
        if (f.getPage() == 0) {
            f.setPage(f.getPosition());
        } else if (feed(f.getPage()) != null) {
            feed(f.getPage()).setRank(feed(f.getPage()).getRank() % Integer.MAX_VALUE + 1);
        }
        if (f.getRating() == 0) {
            f.setRating(f.getPosition());
        } else if (feed(f.getRating()) != null) {
            feed(f.getRating()).setRevision(feed(f.getRating()).getRevision() % Integer.MAX_VALUE + 1);
        }
        feeds.add(f);
        return f;
    }

    static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Answers one request (dispatched on its tg); null for a notification. */
    @SuppressWarnings("unchecked")
    synchronized Packet answer(IoSession session, byte[] data) throws Exception {
        // the envelope parser needs <by></by>: the client writes an empty body as <by />
        if (data[0] != 0) {
            data = new String(data, StandardCharsets.UTF_8).replace("<by />", "<by></by>").getBytes(StandardCharsets.UTF_8);
        }
        Packet env = new Packet(data);
        PacketHeader hd = env.getHeader();
        String body = env.getSignature();
        byte[] bin = env.getBytes();
        Account me = (Account) session.getAttribute(USER);
        Account who = me != null ? me : auth(hd.origin, hd.scope);
        int ok = who == null ? 10011 : 0;

        switch (hd.tag) {
        // login server
        case "userConnectReq": {
            Account a = find(read(userConnectReq.class, body, bin).getUser());
            userConnectRep r = new userConnectRep();
            r.setResult(rc(a == null ? 10000 : 0));
            if (a != null) {
                String challenge = KeyUtil.generateKey();
                session.setAttribute(CHALLENGE, challenge);
                r.setUser(a.id);
                r.setStatus(a.salt);
                r.setEmail(challenge);
            }
            return r;
        }
        case "userLoginReq": {
            userLoginReq q = read(userLoginReq.class, body, bin);
            Account a = byId.get(q.getUser());
            userLoginRep r = new userLoginRep();
            if (a == null || session.getAttribute(CHALLENGE) == null
                    || !DigestUtil.digest(a.hash + session.getAttribute(CHALLENGE)).equals(q.getPassword())) {
                r.setResult(rc(10001));
                return r;
            }
            String token = DigestUtil.digest(a.id + KeyUtil.generateKey());
            a.tokens.add(token);
            r.setResult(rc(0));
            r.setUser(a.id);
            r.setAuthHash(token);
            r.setRecords(new ArrayList<Article>(Arrays.asList(endpoint("ims", imsPort), endpoint("mbs", mbsPort))));
            return r;
        }
        case "registNewUserReq": {
            UserInfo u = read(registNewUserReq.class, body, bin).getUserInfo();
            registNewUserRep r = new registNewUserRep();
            if (u == null || u.getUserName() == null || u.getUserName().length() == 0
                    || u.getPassword() == null || u.getPassword().length() == 0) {
                r.setResult(rc(10009));
            } else if (byName.containsKey(u.getUserName())) {
                r.setResult(rc(10002));
            } else {
                r.setResult(rc(0));
                r.setUserAccount(addAccount(u.getUserName(), u.getPassword(), u.getFlag(), u.getPhone()));
            }
            return r;
        }
        case "userFeedbackReq": {
            userFeedbackReq q = read(userFeedbackReq.class, body, bin);
            Account a = auth(q.getUserId(), hd.scope);
            if (a != null && q.getContent() != null) {
                feedback.add(q.getContent());
            }
            userFeedbackRep r = new userFeedbackRep();
            r.setBody(rc(a == null ? 10011 : q.getContent() == null ? 10009 : 0));
            return r;
        }
        case "setUserPasswdReq": {
            setUserPasswdReq q = read(setUserPasswdReq.class, body, bin);
            Account a = auth(q.getUserAccount(), hd.scope);
            setUserPasswdRep r = new setUserPasswdRep();
            if (a == null) {
                r.setResult(rc(10011));
            } else if (!a.hash.equals(q.getOldPassword())) {
                r.setResult(rc(10003));
            } else {
                a.hash = q.getNewPassword();
                r.setResult(rc(0));
            }
            return r;
        }
        case "checkUpdateInfoReq": {
            checkUpdateInfoReq q = read(checkUpdateInfoReq.class, body, bin);
            checkUpdateInfoRep r = new checkUpdateInfoRep();
            if (!APP_KEY.equals(q.getCategory())) {
                r.setResult(rc(10006));
            } else if (updateBuild <= q.getCategoryId()) {
                r.setResult(rc(0));
            } else {
                r.setResult(rc(updateMandatory ? 10008 : 10007));
                PageInfo page = new PageInfo();
                page.setName(updateUrl);
                page.setSequence(updateSize);
                page.setBytes(updateSize);
                page.setPageNumber(updateBuild);
                r.setPages(new ArrayList<PageInfo>(Arrays.asList(page)));
            }
            return r;
        }
        case "backupShortmessageReq": {
            backupShortmessageReq q = read(backupShortmessageReq.class, body, bin);
            backupShortmessageRep r = new backupShortmessageRep();
            r.setResult(rc(ok));
            if (who != null) {
                who.sms.clear();
                if (q.getShortMessages() != null) {
                    who.sms.addAll(q.getShortMessages());
                }
                r.setBackupPosition(System.currentTimeMillis());
            }
            return r;
        }
        case "phonebookStatisticNfy":
            statistics.add(read(phonebookStatisticNfy.class, body, bin).getStatistic());
            return null;

        // IMS
        case "userRegistReq": {
            userRegistReq q = read(userRegistReq.class, body, bin);
            Account a = auth(q.getUser(), q.getAddress());
            session.setAttribute(USER, a);
            userRegistRep r = new userRegistRep();
            r.setPayload(rc(a == null ? 10011 : 0));
            return r;
        }
        case "userReloginReq": {
            userReloginReq q = read(userReloginReq.class, body, bin);
            Account a = auth(q.getUserId(), q.getAuthToken());
            session.setAttribute(USER, a);
            userReloginRep r = new userReloginRep();
            r.setResult(rc(a == null ? 10011 : 0));
            return r;
        }
        case "synchroniseContactReq": {
            synchroniseContactReq q = read(synchroniseContactReq.class, body, bin);
            synchroniseContactRep r = new synchroniseContactRep();
            r.setResult(rc(ok));
            if (who == null) {
                return r;
            }
            Set<String> touched = (Set<String>) session.getAttribute(TOUCHED);
            if (touched == null) {
                touched = new HashSet<String>();
                session.setAttribute(TOUCHED, touched);
            }
            List<SoftwareUpdate> done = new ArrayList<SoftwareUpdate>();
            for (Object o : q.getContacts() != null ? q.getContacts() : new ArrayList<Object>()) {
                SoftwareUpdate u = (SoftwareUpdate) o;
                ContactDetail d = u.getNewVersion() != null ? u.getNewVersion() : u.getOldVersion();
                if (d == null) {
                    continue;
                }
                ContactDetail sent = new ContactDetail();
                sent.setUserId(d.getUserId());
                sent.setDisplayName(d.getDisplayName());
                SoftwareUpdate res = new SoftwareUpdate();
                res.setAppId(u.getAppId());
                res.setOldVersion(sent);
                if (u.getAppId() == 3) {
                    ContactDetail od = u.getOldVersion() != null ? u.getOldVersion() : d;
                    removeContact(who, od.getUserId());
                    touched.add(od.getUserId());
                } else {
                    touched.add(putContact(who, d, u.getAppId() == 1));
                    res.setNewVersion(d);
                }
                done.add(res);
            }
            if (hd.hasMore) {
                long since = parseLong(q.getUser());
                for (Map.Entry<String, Long> e : who.stamps.entrySet()) {
                    if (e.getValue() > since && !touched.contains(e.getKey())) {
                        SoftwareUpdate res = new SoftwareUpdate();
                        res.setAppId(since == 0 ? 1 : 2);
                        res.setNewVersion(who.contacts.get(e.getKey()));
                        done.add(res);
                    }
                }
                for (Map.Entry<String, Long> e : who.deleted.entrySet()) {
                    if (since != 0 && e.getValue() > since && !touched.contains(e.getKey())) {
                        SoftwareUpdate res = new SoftwareUpdate();
                        res.setAppId(3);
                        res.setOldVersion(new ContactDetail());
                        res.getOldVersion().setUserId(e.getKey());
                        done.add(res);
                    }
                }
                session.removeAttribute(TOUCHED);
                r.getHeader().hasMore = true;
            }
            r.setContacts(done);
            r.setLimit(who.contacts.size());
            r.setSyncCookie(clock);
            return r;
        }
        case "addContactReq": {
            addContactReq q = read(addContactReq.class, body, bin);
            addContactRep r = new addContactRep();
            r.setResult(rc(who == null || q.getContact() == null ? 10011 : 0));
            if (who != null && q.getContact() != null) {
                String id = putContact(who, q.getContact(), false);
                r.setContactName(id);
                r.setContactId(id);
            }
            return r;
        }
        case "modifyUserInfoReq": {
            modifyUserInfoReq q = read(modifyUserInfoReq.class, body, bin);
            modifyUserInfoRep r = new modifyUserInfoRep();
            r.setResult(rc(who == null || q.getUserInfo() == null ? 10011 : 0));
            if (who != null && q.getUserInfo() != null) {
                String id = putContact(who, q.getUserInfo(), false);
                r.setContact(id);
                r.setUserId(id);
            }
            return r;
        }
        case "delContactReq": {
            delContactReq q = read(delContactReq.class, body, bin);
            delContactRep r = new delContactRep();
            r.setContact(rc(who == null ? 10011 : removeContact(who, q.getContactRef()) ? 0 : 10012));
            r.setContactRef(q.getContactRef());
            return r;
        }
        case "getUserInfoReq": {
            getUserInfoReq q = read(getUserInfoReq.class, body, bin);
            Account a = who == null ? null : q.getUserAccount() != null ? find(q.getUserAccount()) : who;
            getUserInfoRep r = new getUserInfoRep();
            r.setHeader(rc(who == null ? 10011 : a == null || a.card == null ? 10013 : 0));
            if (a != null) {
                r.setUser(a.card);
            }
            return r;
        }
        case "synchroniseUserReq": {
            ContactDetail card = read(synchroniseUserReq.class, body, bin).getUser();
            synchroniseUserRep r = new synchroniseUserRep();
            r.setResult(rc(who == null || card == null ? 10011 : 0));
            // a contact's id updates that contact and is answered; the own card (own id or none) is answered without one
            if (who != null && card != null && card.getUserId() != null && !who.id.equals(card.getUserId())) {
                r.setUser(putContact(who, card, false));
            } else if (who != null && card != null) {
                card.setUserId(who.id);
                who.card = card;
            }
            return r;
        }
        case "getStrangerInfoReq": {
            Account a = who == null ? null : find(read(getStrangerInfoReq.class, body, bin).getSearchKey());
            getStrangerInfoRep r = new getStrangerInfoRep();
            r.setHeader(rc(who == null ? 10011 : a == null ? 10014 : 0));
            if (a != null) {
                r.setStranger(a.card);
            }
            return r;
        }
        case "getGroupInfoReq": {
            getGroupInfoRep r = new getGroupInfoRep();
            r.setResult(rc(ok));
            if (who != null) {
                r.setGroups(new ArrayList<Profile>(who.groups.values()));
            }
            return r;
        }
        case "addGroupReq": {
            Profile g = read(addGroupReq.class, body, bin).getProfile();
            addGroupRep r = new addGroupRep();
            r.setResult(rc(who == null || g == null ? 10011 : 0));
            if (who != null && g != null) {
                r.setGroupId(g.getRank());
                g.setRank(++nextId);
                who.groups.put(g.getRank(), g);
                r.setGroupCount(g.getRank());
            }
            return r;
        }
        case "delGroupReq": {
            int id = read(delGroupReq.class, body, bin).getGroupId();
            delGroupRep r = new delGroupRep();
            r.setPayload(rc(who == null ? 10011 : who.groups.remove(id) != null ? 0 : 10015));
            r.setGroupId(id);
            return r;
        }
        case "modifyGroupInfoReq": {
            Profile g = read(modifyGroupInfoReq.class, body, bin).getGroupInfo();
            modifyGroupInfoRep r = new modifyGroupInfoRep();
            boolean known = who != null && g != null && who.groups.containsKey(g.getRank());
            r.setResult(rc(who == null ? 10011 : known ? 0 : 10015));
            if (known) {
                who.groups.put(g.getRank(), g);
                r.setGroupCount(g.getRank());
            }
            return r;
        }

        // MBS
        case "getFeedListReq": {
            getFeedListReq q = read(getFeedListReq.class, body, bin);
            getFeedListRep r = new getFeedListRep();
            r.setResultHeader(rc(ok));
            List<FeedItem> list = new ArrayList<FeedItem>();
            List<FeedItem> reposted = new ArrayList<FeedItem>();
            for (FeedItem f : feeds) {
                if (f.getPosition() > q.getSt() && (q.getSe() <= 0 || q.getSe() == Integer.MAX_VALUE || list.size() < q.getSe())) {
                    list.add(f);
                    if (f.getRating() != f.getPosition() && feed(f.getRating()) != null) {
                        reposted.add(feed(f.getRating()));
                    }
                }
            }
            r.setFeedItems(list);
            r.setRdItems(reposted);
            r.setRh(System.currentTimeMillis());
            return r;
        }
        case "getRemovedFeedsReq": {
            long before = read(getRemovedFeedsReq.class, body, bin).getBefore();
            List<Integer> ids = new ArrayList<Integer>();
            for (Map.Entry<Integer, Long> e : removedFeeds.entrySet()) {
                if (e.getValue() >= before) {
                    ids.add(e.getKey());
                }
            }
            getRemovedFeedsRep r = new getRemovedFeedsRep();
            r.setResult(rc(ok));
            r.setFeedIds(ids);
            return r;
        }
        case "getFeedInfoReq": {
            FeedItem f = feed(read(getFeedInfoReq.class, body, bin).getFd());
            getFeedInfoRep r = new getFeedInfoRep();
            r.setResult(rc(who == null ? 10011 : f == null ? 10016 : 0));
            r.setFeed(f);
            return r;
        }
        case "getReplyFeedsReq": {
            int id = read(getReplyFeedsReq.class, body, bin).getFeedId();
            List<FeedItem> replies = new ArrayList<FeedItem>();
            for (FeedItem f : feeds) {
                if (f.getPage() == id && f.getPosition() != id) {
                    replies.add(f);
                }
            }
            getReplyFeedsRep r = new getReplyFeedsRep();
            r.setResult(rc(ok));
            r.setItems(replies);
            return r;
        }
        case "addFeedReq": {
            FeedItem f = read(addFeedReq.class, body, bin).getFeed();
            addFeedRep r = new addFeedRep();
            r.setResult(rc(who == null || f == null ? 10011 : 0));
            if (who != null && f != null) {
                addFeed(who, f);
                r.setFeedSize(f.getPosition());
                r.setCreatedDate(f.getCreatedDate());
            }
            return r;
        }
        case "delFeedReq": {
            int id = read(delFeedReq.class, body, bin).getFeedId();
            FeedItem f = feed(id);
            boolean mine = who != null && f != null && who.id.equals(f.getOwnerId());
            if (mine) {
                for (FeedItem g : new ArrayList<FeedItem>(feeds)) {
                    if (g == f || g.getPage() == id) {
                        feeds.remove(g);
                        removedFeeds.put(g.getPosition(), System.currentTimeMillis());
                    }
                }
            }
            delFeedRep r = new delFeedRep();
            r.setResult(rc(who == null ? 10011 : mine ? 0 : 10016));
            r.setFeedId(id);
            return r;
        }
        case "repostFeedReq": {
            FeedItem original = feed(read(repostFeedReq.class, body, bin).getFeedId());
            repostFeedRep r = new repostFeedRep();
            r.setResult(rc(who == null ? 10011 : original == null ? 10016 : 0));
            if (who != null && original != null) {
                FeedItem f = new FeedItem();
                f.setText(original.getText());
                f.setContent(original.getContent());
                f.setBody(original.getBody());
                f.setRating(original.getPosition());
                addFeed(who, f);
            }
            return r;
        }
        case "getAlbumListReq": {
            getAlbumListRep r = new getAlbumListRep();
            r.setResult(rc(ok));
            if (who != null) {
                r.setAlbums(new ArrayList<Metadata>(who.albums.values()));
            }
            return r;
        }
        case "postPhotoInfoReq": {
            MediaEntry photo = read(postPhotoInfoReq.class, body, bin).getPhoto();
            postPhotoInfoRep r = new postPhotoInfoRep();
            r.setResult(rc(who == null || photo == null ? 10011 : 0));
            if (who != null && photo != null) {
                photo.setPosition(++nextId);
                photo.setOrigin(who.id);
                photo.setCreatedDate(System.currentTimeMillis());
                who.photos.add(photo);
                Metadata album = who.albums.get(photo.getAmount());
                if (album != null) {
                    album.setTotal(album.getTotal() + 1);
                    album.setUpdatedDate(photo.getCreatedDate());
                }
                r.setPhotoId(photo.getPosition());
            }
            return r;
        }
        default:
            throw new IOException("no such request: " + hd.tag);
        }
    }
}
