/*
 * The stand-in for the KESH server (stubs/): a small working replacement, used by the tests and
 * the README's example, since the real server cannot be had here. netty-socketio does the
 * socket.io 0.9 transport; KeshLedger holds the KESH logic.
 */
package de.oblelix.kesh.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.netty.channel.Channel;
import io.netty.handler.ssl.SslHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the library's kesh_request events and sends the users' notifications to the clients
 * on which they are logged in.
 */
public final class KeshStandInServer implements KeshLedger.Notifier {

    /** The seed data of the accounts, promo codes and the SEPA creditor. */
    public static final String DATA_FILE = "stubs/kesh-standin-data.json";
    /** The server's key (CN=localhost), for https. */
    public static final String KEY_STORE = "stubs/standin-server.p12";
    /** The client's key, presented when the server asks for it. */
    public static final String CLIENT_KEY_STORE = "stubs/standin-client.p12";
    /** The certificates the server trusts from clients. */
    public static final String TRUST_STORE = "stubs/standin-truststore.p12";
    /** The server's certificate, the app's reference certificate. */
    public static final String CERTIFICATE = "stubs/standin-server.pem";
    /** The password of the three key stores. */
    public static final String STORE_PASSWORD = "standin";

    private static final String RESPONSE_EVENT = "kesh_response";
    private static final String NOTIFICATION_EVENT = "kesh_notification";

    private static final Logger logger = Logger.getLogger(KeshStandInServer.class.getName());

    private final ObjectMapper mapper = new ObjectMapper();
    private final KeshLedger ledger;
    private final SocketIOServer server;
    /** The clients on which each user is logged in, by egdt number. */
    private final Map<String, Set<SocketIOClient>> clients = new HashMap<String, Set<SocketIOClient>>();

    /**
     * @param host the address to listen on, e.g. "localhost"
     * @param port the port to listen on
     * @param tls serve https with the key store in stubs/
     * @param clientAuth with tls: ask for the client's key and trust only the trust store's
     */
    public KeshStandInServer(final String host, final int port, final boolean tls, final boolean clientAuth)
            throws IOException {
        ledger = new KeshLedger(new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)),
                StandardCharsets.UTF_8)), this);
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setTransports(Transport.XHRPOLLING);
        // netty-socketio 1.6.5 answers a handshake before it records the session id: with one
        // worker thread the client's first poll cannot overtake that
        config.setWorkerThreads(1);
        // a restarted stand-in takes its port back at once
        config.getSocketConfig().setReuseAddress(true);
        if (tls && !clientAuth) {
            config.setKeyStoreFormat("PKCS12");
            config.setKeyStore(new FileInputStream(KEY_STORE));
            config.setKeyStorePassword(STORE_PASSWORD);
        }
        server = new SocketIOServer(config);
        if (clientAuth) {
            // netty's SslHandler begins its handshake as soon as it is added to the connected
            // channel, so the engine must ask for the client's key before that: the stand-in adds
            // its own handler where netty-socketio would put its own
            final SSLContext context = clientAuthContext();
            server.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void initChannel(final Channel channel) throws Exception {
                    super.initChannel(channel);
                    SSLEngine engine = context.createSSLEngine();
                    engine.setUseClientMode(false);
                    engine.setNeedClientAuth(true);
                    channel.pipeline().addFirst(SSL_HANDLER, new SslHandler(engine));
                }
            });
        }
        server.addEventListener("kesh_request", JsonNode.class, (client, data, ack) -> answer(client, data));
        server.addDisconnectListener(client -> forget(client));
    }

    /**
     * @return the server's key and, as the only certificates it trusts from clients, the trust
     *         store's
     */
    private static SSLContext clientAuthContext() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(loadStore(KEY_STORE), STORE_PASSWORD.toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(loadStore(TRUST_STORE));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static KeyStore loadStore(final String file) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        return store;
    }

    public void start() {
        server.start();
        logger.info("KESH stand-in listening on " + server.getConfiguration().getHostname() + ":"
                + server.getConfiguration().getPort());
    }

    public void stop() {
        server.stop();
    }

    /**
     * @return a response or notification as the library's parsers read it
     */
    private static JSONObject message(final String interfaceVersion, final String type, final String requestId,
            final String code, final String message, final JSONObject body) {
        JSONObject json = new JSONObject();
        json.put("interface_version", interfaceVersion);
        json.put("request_type", type);
        json.put("request_id", requestId);
        JSONObject returnCode = new JSONObject().put("code", code).put("message", message);
        json.put("return_codes", new JSONArray().put(new JSONObject().put("return_code", returnCode)));
        json.put("body", body);
        return json;
    }

    private void answer(final SocketIOClient client, final JsonNode data) throws IOException {
        JSONObject request = new JSONObject(data.toString());
        String code = "00";
        String message = "OK";
        JSONObject body;
        try {
            body = ledger.handle(request);
            if (body.has("session_token")) {
                register(client, ledger.userOf(body.getString("session_token")));
            } else if ("logout_user".equals(request.getString("request_type"))) {
                forget(client);
            } else {
                register(client, ledger.userOf(request.optString("session_token", "")));
            }
        } catch (KeshLedger.Refusal refusal) {
            code = refusal.code;
            message = refusal.getMessage();
            body = new JSONObject();
        }
        JSONObject response = message(request.optString("interface_version", "2.0"),
                request.optString("request_type", ""), request.optString("request_id", "0"), code, message, body);
        client.sendEvent(RESPONSE_EVENT, mapper.readTree(response.toString()));
    }

    private synchronized void register(final SocketIOClient client, final String egdtNr) {
        if (egdtNr != null) {
            if (!clients.containsKey(egdtNr)) {
                clients.put(egdtNr, new HashSet<SocketIOClient>());
            }
            clients.get(egdtNr).add(client);
        }
    }

    private synchronized void forget(final SocketIOClient client) {
        for (Set<SocketIOClient> userClients : clients.values()) {
            userClients.remove(client);
        }
    }

    @Override
    public void notify(final String egdtNr, final String type, final JSONObject body) {
        JSONObject notification = message("2.0", type, "0", "00", "OK", body);
        Set<SocketIOClient> targets;
        synchronized (this) {
            targets = clients.containsKey(egdtNr) ? new HashSet<SocketIOClient>(clients.get(egdtNr))
                    : new HashSet<SocketIOClient>();
        }
        try {
            JsonNode json = mapper.readTree(notification.toString());
            for (SocketIOClient client : targets) {
                client.sendEvent(NOTIFICATION_EVENT, json);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return the push token that the user sent last, or null */
    public String pushToken(final String egdtNr) {
        return ledger.pushToken(egdtNr);
    }

    /** @return the code of the SMS that confirms the user's new phone number, or null */
    public String phoneConfirmationCode(final String egdtNr) {
        return ledger.phoneConfirmationCode(egdtNr);
    }

    /** @return the activation code of the user's one-cent transfer, or null */
    public String activationCode(final String egdtNr) {
        return ledger.activationCode(egdtNr);
    }

    /** @return the transfers held for a phone number that has no account */
    public List<JSONObject> heldFor(final String phoneNumber) {
        return ledger.heldFor(phoneNumber);
    }

    /**
     * Stands in for a web shop that asks a user to authorize a payment (a value above 0) or an
     * address transfer to a merchant.
     *
     * @return the token of the authorization
     */
    public String requestAuthorization(final String userEgdtNr, final String merchantEgdtNr, final String type,
            final double value) {
        return ledger.requestAuthorization(userEgdtNr, merchantEgdtNr, type, value);
    }

    /**
     * Starts the stand-in: arguments [port] [https] [clientauth]; the host is the setting
     * kesh.standin.host (localhost by default).
     */
    public static void main(final String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        boolean tls = args.length > 1 && "https".equals(args[1]);
        boolean clientAuth = args.length > 2 && "clientauth".equals(args[2]);
        new KeshStandInServer(System.getProperty("kesh.standin.host", "localhost"), port, tls, clientAuth).start();
        Thread.currentThread().join();
    }
}
