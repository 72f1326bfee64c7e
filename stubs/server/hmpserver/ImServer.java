package hmpserver;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.SimpleUserAuthorization;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.MUCModule;
import org.apache.vysper.xmpp.modules.extension.xep0045_muc.model.Conference;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.server.XMPPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyStore;

/**
 * Stand-in for the chat server (not available): Apache Vysper, an embeddable XMPP server with
 * multi-user chat (rooms at conference.DOMAIN), on 127.0.0.1 at the IM port and domain that
 * NetWorkCheck names for APP_TYPE 0. The account of a user is (UserName, token): every token the
 * login stand-in issued for the user (HmpServer.tokens) is accepted as the password; the account
 * is made at its first login.
 * Sessions go without TLS (the app's client does not ask for it).
 */
public class ImServer {

    public static final String DOMAIN = "chat-test.example";
    public static final int PORT = 15222;

    private static XMPPServer server;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            OpenStorageProviderRegistry registry = new OpenStorageProviderRegistry();
            registry.add(new SimpleUserAuthorization() {
                @Override
                public boolean verifyCredentials(String username, String password, Object credentials) {
                    Entity jid = EntityImpl.parseUnchecked(username).getBareJID();
                    String user = HmpServer.get().tokens.get(password);
                    if (user == null || !user.equalsIgnoreCase(jid.getNode())) {
                        return false;
                    }
                    if (!verifyAccountExists(jid)) {
                        addUser(jid, password);
                    }
                    return true;
                }
            });
            registry.add(new MemoryRosterManager());
            XMPPServer s = new XMPPServer(DOMAIN);
            s.setStorageProviderRegistry(registry);
            s.addEndpoint(new LocalEndpoint());
            s.setTLSCertificateInfo(new ByteArrayInputStream(emptyKeyStore()), "vysper");
            s.start();
            s.addModule(new MUCModule("conference", new Conference("Conference")));
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Vysper wants a key store even when no session uses TLS: an empty one */
    private static byte[] emptyKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        keyStore.load(null, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        keyStore.store(out, "vysper".toCharArray());
        return out.toByteArray();
    }

    /** Vysper's TCPEndpoint on 127.0.0.1; each session starts as if encrypted, so SASL comes first */
    static class LocalEndpoint implements Endpoint {
        private static final byte[] PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes();
        private ServerRuntimeContext context;
        private NioSocketAcceptor acceptor;

        public void setServerRuntimeContext(ServerRuntimeContext context) {
            this.context = context;
        }

        public void start() throws IOException {
            DefaultIoFilterChainBuilder chain = new DefaultIoFilterChainBuilder();
            chain.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory()));
            chain.addLast("noTls", new IoFilterAdapter() {
                @Override
                public void sessionOpened(NextFilter next, IoSession session) throws Exception {
                    ((SessionStateHolder) session.getAttribute(XmppIoHandlerAdapter.ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER))
                            .setState(SessionState.ENCRYPTED);
                    next.sessionOpened(session);
                }
            });
            // no <?xml ...?> before a stream header: Android's parser refuses it when it is not the first thing read
            chain.addFirst("noProlog", new IoFilterAdapter() {
                @Override
                public void filterWrite(NextFilter next, IoSession session, WriteRequest request) throws Exception {
                    IoBuffer buffer = (IoBuffer) request.getMessage();
                    int i = 0;
                    while (i < PROLOG.length && i < buffer.remaining() && buffer.get(buffer.position() + i) == PROLOG[i]) {
                        i++;
                    }
                    if (i == PROLOG.length) {
                        buffer.position(buffer.position() + i);
                    }
                    next.filterWrite(session, request);
                }
            });
            XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
            handler.setServerRuntimeContext(context);
            acceptor = new NioSocketAcceptor();
            acceptor.setFilterChainBuilder(chain);
            acceptor.setHandler(handler);
            acceptor.setReuseAddress(true);
            acceptor.bind(new InetSocketAddress("127.0.0.1", PORT));
        }

        public void stop() {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
