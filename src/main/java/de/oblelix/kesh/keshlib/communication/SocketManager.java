package de.oblelix.kesh.keshlib.communication;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManager;
import de.oblelix.kesh.keshlib.communication.polling.PollingException;
import de.oblelix.kesh.keshlib.communication.polling.SocketAck;
import de.oblelix.kesh.keshlib.communication.polling.SocketClient;
import de.oblelix.kesh.keshlib.communication.polling.SocketListener;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements a connection to the backend using a socket client
 *  as connection layer.
 * It can be used to exchange data with the backend server.
 */
public class SocketManager implements SocketListener {

	private static final int pollIntervalMs = 200;
	
	private static int errorCodeNone = 0;
	private static int errorCodeUnknown = 1;
	private static int errorCodeNoConnection = 2;
	private static int errorCodeInvalidResponse  = 3;
	private static int errorCodeNoData = 4;

	private static String errorEventName = "error";
	private static String errorCodeKey = "errorCode";
	private static String errorMessageKey = "errorMessage";
	private static String requestIdKey = "requestId";
	
	static final Logger logger = KeshLogger.getLogger(SocketManager.class.getName());
	
	ScheduledThreadPoolExecutor executor;
	SocketClient socket = null;
	final LinkedList<QueuedRequest> requestQueue = new LinkedList<QueuedRequest>();
	private boolean connected;
	protected final ConnectionListener listener;
	private final Runnable disconnectTask;
	
	public SocketManager(ConnectionListener cl) {
		executor = null;
		logger.finer("Creating new SocketManager");
		connected = false;
		disconnectTask = new DisconnectTask(this);
		listener = cl;
	}

	/**
	 * Creates a new SocketClient for the application and registers it to communicate with the indicated backend host.
	 * Using a KeyStore with a keyStorePassphrase it creates a key manager which uses a key from the input
	 *  key store. Furthermore, it optionally creates a host certificate trust manager using a referenceCertificate.
	 *  
	 * @param url the backend url
	 * @param referenceCert the optional reference certificate
	 * @param keyStore the optional key store
	 * @param keyStorePassphrase the passphrase of the key store
	 * @return the created socket or null if the url is malformed
	 */
	public static SocketClient createSocket(final String url, final X509Certificate referenceCert, final KeyStore keyStore, final String keyStorePassphrase) {
		logger.info("Creating socket for url " + url);
		KeyManager[] km = null;
		HostCertificateTrustManager tm = null;
		if (keyStore != null) {
			logger.finer("Creating key manager with provided key store.");
			KeyManagerFactory kmf;
			try {
				kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				logger.finer("Algorithm used by the key manager: " + kmf.getAlgorithm());
				char[] pass = null;
				if (keyStorePassphrase != null) {
					pass = keyStorePassphrase.toCharArray();
				}
				kmf.init(keyStore, pass);
				km = kmf.getKeyManagers();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			}
		}
		if (referenceCert != null) {
			logger.finer("Initializing trustmanager with provided reference certificate.");
			try {
				tm = new HostCertificateTrustManager(new URI(url).getHost(), referenceCert);
			} catch (CertificateException e) {
				tm = null;
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		SSLContext sslContext;
		try {
			logger.finer("Creating ssl context for the socket.");
			sslContext = SSLContext.getInstance("TLS");
			TrustManager[] tms = null;
			if (tm != null) {
				tms = new TrustManager[1];
				tms[0] = tm;
			}
			sslContext.init(km, tms, null);
			SocketClient.setSSLContext(sslContext);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		SocketClient client = null;
		try {
			client = new SocketClient(url);
			logger.finer("Socket successfully created.");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return client;
	}
	
	public final void connect(final SocketClient socket) {
		logger.info("Connecting SocketManager.");
		this.socket = socket;
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		executor = new ScheduledThreadPoolExecutor(1);
		executor.scheduleWithFixedDelay(new RequestSender(this), pollIntervalMs, pollIntervalMs, TimeUnit.MILLISECONDS);
		establishConnection();
	}
	
	public final void scheduleDisconnect() {
		executor.execute(disconnectTask);
	}
	
	/**
	 * Sends a Request to the backend.
	 * The request is being added to a shared FIFO queue. Therefore its
	 *  not made sure the request will be handled first (if there are some in
	 *  queue), even though from calling the method so.
	 * @param requestNumber is the corresponding request number provided by the sending application
	 * @param request the request to send
	 * @return true if the request has been added to the request queue, false if there is no connection
	 */
	public final boolean sendRequest(final int requestNumber, final Request request) {
		if (!isSocketOpen() && !connected) {
			final String message = "Zur Zeit keine Verbindung zum Server.";
			scheduleError(errorCodeNoConnection, message, requestNumber);
			return false;
		}
		QueuedRequest qr = new QueuedRequest();
		qr.request = request;
		qr.requestNumber = requestNumber;
		synchronized (requestQueue) {
			requestQueue.add(qr);
		}
		logger.fine("Request added to queue.");
		return true;
	}
	
	final synchronized void disconnect() {
		setConnected(false);
		if (socket != null && socket.isOpen()) {
			socket.close();	
		}
	}
	
	private synchronized void establishConnection() {
		logger.info("Establishing connection");
		try {
			disconnect();
			setConnected(true);
			socket.connect(this);
		} catch (Exception e) {
			e.printStackTrace();
			setConnected(false);
		}
	}
	
	public final boolean isSocketOpen() {
		return socket != null && socket.isOpen();
	}
	
	private synchronized void setConnected(final boolean b) {
		connected = b;
	}

	public final boolean isConnected() {
		return connected;
	}

	@Override
	public final void onDisconnect() {
		logger.finer("SocketManager received call to onDisconnect()");
		setConnected(false);
		listener.onConnectionStateChanged(false);
	}

	@Override
	public final void onConnect() {
		logger.finer("SocketManager received call to onConnect()");
		listener.onConnectionStateChanged(true);
		setConnected(true);
	}

	@Override
	public final void onEvent(final String eventName, final SocketAck ack) {
	}

	@Override
	public final void onEvent(final JSONObject data, final SocketAck ack) {
	}

	@Override
	public final void onEvent(final String eventName, final SocketAck ack, final Object... args) {
		logger.fine("event received: " + eventName + " arg size: " + args.length);
		if (args.length > 0) {
			if (args[0] != null) {
				if (args[0] instanceof JSONObject) {
					executor.schedule(new EventDispatchTask(this, eventName, (JSONObject) args[0]), 0, TimeUnit.MILLISECONDS);
				}
				else {
					final String message = "Response not a valid JSON object";
					scheduleError(errorCodeInvalidResponse, message, AbstractKeshServiceManager.INVALID_REQUEST_ID);
				}
			}
			else {
				final String message = "Response without data";
				scheduleError(errorCodeNoData, message, AbstractKeshServiceManager.INVALID_REQUEST_ID);
			}
		}
		else {
			final String message = "Response without data";
			scheduleError(errorCodeNoData, message, AbstractKeshServiceManager.INVALID_REQUEST_ID);
		}
	}

	@Override
	public final void onError(final PollingException socketIOException) {
		logger.finer("SocketManager received call to onError()");
		setConnected(false);
		socketIOException.printStackTrace();
		listener.onConnectionError();
	}

	private void scheduleError(final int errorCode, final String errorMessage, final int requestId) {
		JSONObject errorJson = new JSONObject();
		try {
			errorJson.put(SocketManager.errorCodeKey, errorCode);
			errorJson.put(SocketManager.errorMessageKey, errorMessage);
			errorJson.put(SocketManager.requestIdKey, requestId + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		executor.schedule(new EventDispatchTask(this, errorEventName, errorJson), 0, TimeUnit.MILLISECONDS);
	}
	
}
