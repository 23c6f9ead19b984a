package de.oblelix.kesh.keshlib;

import de.oblelix.kesh.keshlib.communication.AbstractErrorData;
import de.oblelix.kesh.keshlib.communication.AbstractResponseData;
import de.oblelix.kesh.keshlib.communication.ConnectionListener;
import de.oblelix.kesh.keshlib.communication.ErrorFactory;
import de.oblelix.kesh.keshlib.communication.OnConnectivityChangedListener;
import de.oblelix.kesh.keshlib.communication.OnNotificationReceivedListener;
import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;
import de.oblelix.kesh.keshlib.communication.Request;
import de.oblelix.kesh.keshlib.communication.ResponseFactory;
import de.oblelix.kesh.keshlib.communication.ResponseHeader;
import de.oblelix.kesh.keshlib.communication.ResponseParser;
import de.oblelix.kesh.keshlib.communication.SocketManager;
import de.oblelix.kesh.keshlib.communication.polling.SocketClient;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AuthorizationRequiredNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.PaymentInfoNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;
import de.oblelix.kesh.keshlib.util.KeshLogger;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Manages the connection to the KESH server. It uses a
 * {@link SocketManager} which in turn uses a {@link SocketClient}.<br/>
 * The manager is responsible for delivering the responses to
 * the corresponding {@link OnResponseReceivedCallback}s and for reporting the
 * current connection status to the registered
 * {@link OnConnectivityChangedListener}s.
 * 
 */
public abstract class AbstractKeshServiceManager implements
		ConnectionListener {

    /**
     * Avatar size values are plain strings; this class never reads them.
     */
    public static final String AVATAR_SIZE_THUMB = "thumb";

    public static final String AVATAR_SIZE_MEDIUM = "medium";

    public static final String AVATAR_SIZE_FULL = "full";

    public static final String AVATAR_STYLE_SQUARE = "square";

    public static final String AVATAR_STYLE_ROUNDED = "rounded";

    public static final int NO_IMAGE_ID = -1;

	public static final String AUTHORIZATION_TYPE_WEBSHOP_PAYMENT = "webshop_payment";

    public static final String AUTHORIZATION_TYPE_WEBSHOP_ADDRESS_TRANSFER = "webshop_address_transfer";

	public static final String AUTHORIZATION_TYPE_WEBSHOP_TRANSFER_AND_PAY = "webshop_transfer_and_pay";

	public static final String ACCEPT_PAYMENT_REQUEST = "accepted";

    public static final String DECLINE_PAYMENT_REQUEST = "declined";
    
    /**
     * 50 000 ms = 50 s between automatic reconnect attempts.
     */
    private static final long RECONNECT_DELAY_MS = 50000;

    private static final boolean VERBOSE_LOGGING = false;

    /**
     * Each request gets 25 000 ms = 25 s before RequestTimeoutTask reports a timeout error.
     */
    private static final int REQUEST_TIMEOUT_MS = 25000;

    /**
     * 10 * 60 * 1000 = 600 000 ms = 10 minutes without a response before a session refresh runs.
     */
    private static final int SESSION_REFRESH_DELAY_MS = 10 * 60 * 1000;

	/**
	 * The network state is polled every 2 000 ms = 2 s while a connection attempt is active.
	 */
	private static final int NETWORK_CHECK_INTERVAL_MS = 2000;

    /**
     * Used to mark an unassigned request id.
     */
    public static final int INVALID_REQUEST_ID = 0;

    /**
     * The first valid request id gets assigned next.
     */
    public static final int FIRST_REQUEST_ID = 1;

    /**
	 * The form of communication with the KESH server is disconnected.
	 */
	public static final int CONNECTION_STATE_DISCONNECTED = 0;

	/**
	 * There is no connection to the KESH server because the user has no active
	 * internet connection.
	 */
	public static final int CONNECTION_STATE_NO_NETWORK = 1;

	/**
	 * The client is trying to establish the connection.
	 */
	public static final int CONNECTION_STATE_CONNECTING = 2;

	/**
	 * The connection to the KESH server is established.
	 */
	public static final int CONNECTION_STATE_ESTABLISHED = 3;

	/**
	 * The connection has been terminated because of an error.
	 */
    public static final int CONNECTION_STATE_ERROR = 4;

    /**
     * Read by NetworkStatusTask to query network availability.
     */
    AbstractKeshServiceManagerConfiguration configuration = null;
    
	/**
	 * The connection manager used to communicate with the KESH server. This is
	 * only set once a connection attempt has been started.
	 */
	protected SocketManager connectionManager = null;

	/**
	 * Hashtable to match the response to its callback.
	 */
	private final Hashtable<Integer, OnResponseReceivedCallback<? extends AbstractResponseData>> responseCallbacks = new Hashtable<Integer, OnResponseReceivedCallback<? extends AbstractResponseData>>();

	/**
	 * List of the registered notification listeners.
	 */
	private ArrayList<OnNotificationReceivedListener> notificationListeners = new ArrayList<OnNotificationReceivedListener>();

	/**
	 * List of the registered connection state change listeners.
	 */
	private ArrayList<OnConnectivityChangedListener> connectivityListeners = new ArrayList<OnConnectivityChangedListener>();

	/**
	 * The address, certificate and key store are kept so that reconnect() and ReconnectTask can
	 * open a new socket with the same parameters.
	 */
	String serverAddress = null;

	X509Certificate certificate = null;
	
	KeyStore keyStore;
	String keyStorePassword;

	/**
	 * The main worker thread for periodic tasks.
	 */
	ScheduledThreadPoolExecutor executor = null;

	private ScheduledThreadPoolExecutor spareExecutor = null;

	/**
	 * Singleton instance
	 */
    protected static AbstractKeshServiceManager instance = null;

	/**
	 * The id counter for the requests.
	 */
	private int requestIdCounter = FIRST_REQUEST_ID;

	/**
	 * Checked by SessionRefreshTask each time it fires; false suppresses onSessionRefresh().
	 */
	protected boolean sessionRefreshEnabled = true;

    /**
     * Future for delayed session refresh requests.
     */
	ScheduledFuture<SessionRefreshTask> sessionRefreshFuture = null;

    /**
     * Number of consecutive session refresh request failures.
     */
	static int consecutiveFailures = 0;

    /**
	 * Future of a delayed reconnect task.
	 */
	private ScheduledFuture<ReconnectTask> reconnectFuture = null;

	/**
	 * Flag that indicates if the client should try to reconnect automatically.
	 */
	private boolean autoReconnectEnabled = true;

	/**
	 * Future of the periodic scheduled task which checks if there is a network
	 * connection available.
	 */
	ScheduledFuture<NetworkStatusTask> networkCheckFuture = null;

    /**
     * Changed only through setConnectionState(), which filters transitions and notifies listeners.
     */
    int connectionState = CONNECTION_STATE_DISCONNECTED;

    protected static final Logger logger = KeshLogger
            .getLogger(AbstractKeshServiceManager.class.getName());
    
	/**
	 * Responsible for handling an incoming response or notification.
	 */
    private ResponseFactory responseDataParser;
	/**
	 * Responsible for parsing the meta data of a response or notification.
	 */
    private ResponseParser responseMetaParser;

	/**
	 * Responsible for handling an error response.
	 */
    protected ErrorFactory errorDataFactory;
	
	/*
	 * Applies the configuration and creates the parsers and the error factory.
	 */
	protected AbstractKeshServiceManager(
			AbstractKeshServiceManagerConfiguration configuration) {
		// ClientInfo is filled before the factories are created, so they can already read the
		// client values.
		this.configuration = configuration;
		
		ClientInfo.applyConfiguration(configuration);
		
		autoReconnectEnabled = configuration.isAutoReconnectEnabled();
		
		// These abstract factory methods run inside this constructor, before the subclass
		// constructor body and its field initializers, so they must not depend on subclass fields.
		responseDataParser = createResponseDataParser();
		responseMetaParser = createResponseMetaParser();
		errorDataFactory = createErrorDataFactory();
	}

	/**
	 * @return The only instance of {@link AbstractKeshServiceManager}. If the manager hasn't
	 *         been initialized a NullPointerException is thrown.
	 */
	public static AbstractKeshServiceManager getInstance() {
		// cleanup() sets instance back to null, so this throws again after cleanup until a new
		// instance is stored.
		if (instance == null) {
			throw new NullPointerException(
					"KeshServicemanager instance is not available. Be sure to call KeshServiceManager.initializeManager() before you try to get an instance.");
		}
		return instance;
	}

	/**
	 * Does nothing in this base class.
	 */
	public static void initializeManager(
			AbstractKeshServiceManagerConfiguration configuration) {

	}

	/**
	 * @return Returns true if the instance is ready to connect to a server.
	 */
	public static boolean isInitialized() {
		if (instance != null) {
			return true;
		}
		return false;
	}
	
	public static void setLogLevel(Level logLevel) {
        KeshLogger.setLogLevel(logLevel);
    }
    
    public static void addLogHandler(Handler logHandler) {
        KeshLogger.addLogHandler(logHandler);
    }
    
    public static void setLogHandlers(Handler[] logHandlers) {
        KeshLogger.setLogHandlers(logHandlers);
    }
    
    public static void removeLogHandler(Handler logHandler) {
        KeshLogger.removeLogHandler(logHandler);
    }

	/**
	 * Sets the auto-reconnect behaviour on and off.
	 */
	public void setAutoReconnectEnabled(boolean autoReconnectEnabled) {
        logger.finer("AutoReconnect set to " + autoReconnectEnabled);
		this.autoReconnectEnabled = autoReconnectEnabled;
		// A pending reconnect task is cancelled both when enabling and when disabling, so at most
		// one periodic task exists.
		if(this.reconnectFuture != null){
			this.reconnectFuture.cancel(true);
			this.reconnectFuture = null;
            logger.finer("Old reconnect task canceled");
		}
		// Before connectToServer() and after disconnect() there is no executor; connectToServer()
		// and reconnect() then schedule the task.
		if(this.autoReconnectEnabled && this.executor != null){
			// Unlike connectToServer(), the first attempt here waits a full 50 s.
			this.reconnectFuture = (ScheduledFuture<ReconnectTask>) executor.scheduleWithFixedDelay(new ReconnectTask(this), RECONNECT_DELAY_MS, RECONNECT_DELAY_MS,
					TimeUnit.MILLISECONDS);
            logger.finer("Reconnect task scheduled with a delay of "
                    + RECONNECT_DELAY_MS + " milliseconds");
		}
	}

	public boolean isAutoReconnectEnabled() {
		return autoReconnectEnabled;
	}

	/**
	 * Tries to connect to the server at the given address using the given
	 * certificate.
	 * 
	 * @param address
	 *            The address of the server to connect to.
	 * @param certificate
	 *            The server certificate to authenticate the server.
	 */
	public void connectToServer(String address, X509Certificate certificate) {
	    connectToServer(address, certificate, null, null);
	}

	/**
	 * Establishes a connection to the given address with the given certificate
	 * to check authenticity. Additionally, a custom KeyStore for authentication
	 * between client and server can be used.
	 * 
	 * @param address
	 *            The address of the server to connect to.
	 * @param certificate
	 *            The server certificate to authenticate the server.
	 * @param keyStore
	 *            KeyStore for authentication between client and server can be used.
	 * @param keyStorePassword
	 *            The password of the KeyStore.
	 */
	public void connectToServer(String address, X509Certificate certificate, KeyStore keyStore, String keyStorePassword) {
        logger.info("Connecting to " + address);
        this.serverAddress = address;
        this.certificate = certificate;
        this.keyStore = keyStore;
        this.keyStorePassword = keyStorePassword;
		// An executor from a previously opened connection is terminated
		// and recreated.
		if (this.executor != null) {
			// shutdownNow() also drops every pending timeout, network check and session refresh of
			// the previous connection.
			this.executor.shutdownNow();
			this.executor = null;
		}
		// A single thread runs all periodic and delayed tasks one after another.
		this.executor = new ScheduledThreadPoolExecutor(1);
		if (autoReconnectEnabled) {
			// Initial delay 0: the first attempt runs at once, then every 50 s while not
			// established.
			this.reconnectFuture = (ScheduledFuture<ReconnectTask>) executor.scheduleWithFixedDelay(new ReconnectTask(
					this), 0, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
			logger.finer("Reconnect task scheduled with a delay of "
					+ RECONNECT_DELAY_MS + " milliseconds");
		} else {
			this.executor.execute(new ReconnectTask(this));
            logger.finer("Reconnect task scheduled for single execution.");
		}
	}

	/**
	 * Reconnects to the server in which case the same parameters used for
	 * {@link #connectToServer(String, X509Certificate)} will be used.
	 */
	public void reconnect() {
        // Nothing happens before the first connectToServer() call or while a socket is open or
        // connecting.
        if (serverAddress == null
                || (connectionManager != null && (connectionManager
                        .isSocketOpen() || connectionManager.isConnected()))) {
			return;
		}
        logger.info("Trying to reconnect.");
		// Cancel an already running reconnect task.
		if (this.reconnectFuture != null) {
			this.reconnectFuture.cancel(true);
			this.reconnectFuture = null;
            logger.finer("Old reconnect task canceled");
		}
		// disconnect() drops the executor; a new one runs the attempts as in connectToServer().
		if (this.executor == null) {
			this.executor = new ScheduledThreadPoolExecutor(1);
		}
		if (autoReconnectEnabled) {
			this.reconnectFuture = (ScheduledFuture<ReconnectTask>) executor.scheduleWithFixedDelay(new ReconnectTask(
					this), 0, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
			logger.finer("Reconnect task scheduled with a delay of "
					+ RECONNECT_DELAY_MS + " milliseconds");
		} else {
			this.executor.execute(new ReconnectTask(this));
            logger.finer("Reconnect task scheduled for single execution.");
		}
	}

	/**
	 * Stops all activities and cleans up internal resources.
	 */
	public void cleanup() {
        logger.finer("Cleanup called.");
		// Disconnect runs before the listeners are cleared, so they still receive the DISCONNECTED
		// state.
		disconnect();
		this.connectivityListeners.clear();
		this.notificationListeners.clear();
		AbstractKeshServiceManager.instance = null;
	}

	/**
	 * Adds the passed {@link OnNotificationReceivedListener} to the internal
	 * list of notification listeners.
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void registerNotificationListener(
			OnNotificationReceivedListener listener) {
		// Duplicates are not filtered; a listener added twice is notified twice. The listener must
		// not be null, because the log line dereferences it.
		this.notificationListeners.add(listener);
		logger.finer("Added notification listener. "
				+ listener.getClass().getSimpleName());
	}

	/**
	 * Removes the given notification listener from the internal list of
	 * notification listeners.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void unregisterNotificationListener(
			OnNotificationReceivedListener listener) {
		// Removes only the first occurrence of the listener.
		this.notificationListeners.remove(listener);
		logger.finer("Removed notification listener. "
				+ listener.getClass().getSimpleName());
	}

	/**
	 * Adds the passed {@link OnConnectivityChangedListener} to the internal
	 * list of connection state listeners.
	 * 
	 * @param listener
	 *            The listener to register.
	 */
	public void registerConnectionStateChangedListener(
			OnConnectivityChangedListener listener) {
		this.connectivityListeners.add(listener);
        logger.finer("Added connection state changed listener.");
	}

	/**
	 * Removes the given connection listener from the internal list of
	 * connection listeners.
	 * 
	 * @param listener
	 *            The listener to remove.
	 */
	public void unregisterConnectionStateChangedListener(
			OnConnectivityChangedListener listener) {
		this.connectivityListeners.remove(listener);
        logger.finer("Removed connection state changed listener.");
	}

	public int getConnectionState() {
		return this.connectionState;
	}

	/**
	 * Disconnects from the server.
	 */
	public void disconnect() {
        logger.info("Disconnect requested");
		if (this.connectionManager != null) {
			// The manager is dropped right after scheduling its disconnect, so a later connect
			// creates a new SocketManager.
			this.connectionManager.scheduleDisconnect();
			this.connectionManager = null;
		}
		if (this.executor != null) {
			// shutdownNow() cancels all scheduled tasks, so the futures below only need to be
			// cleared, not cancelled.
			this.executor.shutdownNow();
			this.executor = null;
		}
		this.networkCheckFuture = null;
		this.sessionRefreshFuture = null;
		this.reconnectFuture = null;
		// Pending callbacks are dropped without an error call; their requests never report an
		// outcome.
		this.responseCallbacks.clear();
		setConnectionState(CONNECTION_STATE_DISCONNECTED);
	}

	/**
	 * Tries to establish a connection to the server.
	 */
	void startConnection() {
		// Only one periodic network check may run; a new attempt replaces the old one.
		if (this.networkCheckFuture != null) {
			this.networkCheckFuture.cancel(true);
		}
		// The first check runs 2 s later, after connectionManager is set below.
		this.networkCheckFuture = (ScheduledFuture<NetworkStatusTask>) executor.scheduleWithFixedDelay(
				new NetworkStatusTask(this), NETWORK_CHECK_INTERVAL_MS,
				NETWORK_CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
		if (this.connectionManager == null) {
			this.connectionManager = new SocketManager(this);
		}
        // A new socket is created on every attempt, while the SocketManager is reused.
        SocketClient client = SocketManager.createSocket(serverAddress, certificate, keyStore, keyStorePassword);
		setConnectionState(CONNECTION_STATE_CONNECTING);
		connectionManager.connect(client);
	}

    /**
     * Sends a request to the server using the connection manager and registers
     * the given {@link OnResponseReceivedCallback} for the request. The
     * internal timeout task is scheduled accordingly.
     * 
     * @param req
     *            The request to send.
     * @param listener
     *            The {@link OnResponseReceivedCallback} which should get
     *            informed of the response.
     */
    protected final void sendRequest(Request req,
            OnResponseReceivedCallback<? extends AbstractResponseData> listener) {
        // A null callback, or a missing connection manager, drops the request after a warning;
        // nothing is sent and no callback is called.
        if (listener == null) {
            logger.warning("AbstractKeshServiceManager."
                    + "sendRequestAndRegisterCallback() - Parameter and "
                    + "callback must be not null.");
            return;
        }
        if (this.connectionManager == null) {
            logger.warning("AbstractKeshServiceManager."
                    + "sendRequestAndRegisterCallback() - Connect Manager "
                    + "before sending a request.");
            return;
        }
        int requestId = nextRequestId();
		// The callback is registered before sending, so a fast response finds it in the table.
		this.responseCallbacks.put(requestId, listener);

		// A timeout is scheduled only when the send is accepted.
		if (this.connectionManager.sendRequest(requestId, req)) {
			RequestTimeoutTask timeoutTask = new RequestTimeoutTask(this,
					requestId);
            scheduleTimeout(timeoutTask);
            logger.finer("Scheduled Timeout task for the request with id "
                    + requestId);
		}
	}

    /**
     * Delivers the response to the callback registered for the request id
     * and removes the callback.
     * 
     * @param data
     *            The data of the response.
     * @param requestId
     *            The id of the response.
     */
    private void deliverResponse(AbstractResponseData data, int requestId) {
        OnResponseReceivedCallback cb = this.responseCallbacks.remove(requestId);
        if (cb != null) {
            logger.finer("remove callback after response " + requestId);
            try {
                // The callback was removed before it is called, so a later timeout for the same
                // id finds nothing and does nothing.
                deliverResponseTo(cb, data);
            } catch (Exception ex) {
                logger.warning("Exception thrown while response was delivered.");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends the specified data to the given callback.
     * 
     * @param callback
     *            The callback to inform.
     * @param response
     *            The response to deliver.
     */
    private static <V extends AbstractResponseData> void deliverResponseTo(
            OnResponseReceivedCallback<V> callback, AbstractResponseData response) {
        logger.finest("Reporting response of type "
                + response.getClass().getSimpleName());
        ((OnResponseReceivedCallback) callback).onRequestFinishedSuccessful(response);
    }

	/**
	 * Reports an error to the callback registered for the request id and
	 * removes the callback.
	 * 
	 * @param errorData
	 *            The error data to report.
	 * @param requestId
	 *            The id of the request of this error.
	 */
	protected final void reportError(AbstractErrorData errorData, int requestId) {
		// Removing the callback makes error, response and timeout mutually exclusive: whichever
		// arrives first wins and the others find no entry.
		OnResponseReceivedCallback cb = this.responseCallbacks.remove(requestId);
		if (cb != null) {
            logger.finest("remove listener after error " + requestId);
            try {
                cb.onRequestFinishedWithError(errorData);
            } catch (final Exception e) {
                e.printStackTrace();
            }
		}
	}

    protected abstract void onSessionRefresh(OnResponseReceivedCallback<ResponseBody> callback);

    protected abstract ResponseParser createResponseMetaParser();

    protected abstract ResponseFactory createResponseDataParser();

    protected abstract ErrorFactory createErrorDataFactory();
    
	/**
	 * Reports the current connection state to all registered connectivity
	 * listeners.
	 */
	private void notifyConnectivityListeners() {
        // Listeners must not register or unregister from inside the callback; the ArrayList
        // iterator would throw ConcurrentModificationException outside the try block.
        Iterator<OnConnectivityChangedListener> it = connectivityListeners.iterator();
        while (it.hasNext()) {
            OnConnectivityChangedListener l = it.next();
            try {
                l.onConnectivityChanged(connectionState);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Sets the current connection state indicator of the client. A
	 * {@link OnConnectivityChangedListener#onConnectivityChanged(int)}
	 * callback gets initiated if the state has changed.
	 * 
	 * @param state
	 *            The new state, one of CONNECTION_STATE_DISCONNECTED,
	 *            CONNECTION_STATE_NO_NETWORK, CONNECTION_STATE_CONNECTING,
	 *            CONNECTION_STATE_ESTABLISHED or CONNECTION_STATE_ERROR.
	 */
	final synchronized void setConnectionState(int state) {
        int oldState = connectionState;
        int newState = connectionState;
        switch (state) {
		case CONNECTION_STATE_DISCONNECTED:
            newState = state;
            break;
		case CONNECTION_STATE_NO_NETWORK:
            if (oldState != CONNECTION_STATE_DISCONNECTED
                    && oldState != CONNECTION_STATE_ERROR) {
                newState = state;
			}
			break;
		case CONNECTION_STATE_ESTABLISHED:
        case CONNECTION_STATE_ERROR:
        default:
            newState = state;
            break;
		case CONNECTION_STATE_CONNECTING:
            if (oldState == CONNECTION_STATE_DISCONNECTED
                    || oldState == CONNECTION_STATE_ERROR) {
                newState = state;
			}
			break;
		}
		// Listeners are notified only on a real change, not on a repeated state.
		if (newState != oldState) {
            logger.info("ConnectionState changed from " + oldState + " to "
                    + newState);
            connectionState = newState;
            notifyConnectivityListeners();
		}
	}

	/**
	 * Synchronized method to assign request ids to the requests.
	 * 
	 * @return The next id for a request.
	 */
	private synchronized int nextRequestId() {
		// Synchronized so that concurrent senders never get the same id.
		return this.requestIdCounter++;
	}

    private void scheduleTimeout(RequestTimeoutTask timeoutTask) {
        // Creates a single-thread executor lazily if none exists.
        if (this.executor == null) {
            this.executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.schedule(timeoutTask,
                REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

	/**
	 * Handles a message reported by the socket layer: error responses,
	 * notifications and responses are parsed and delivered.
	 * 
	 * @param eventName
	 *            The event name of the message.
	 * @param body
	 *            The content of the message.
	 */
	@Override
    public void onRequestFinished(String eventName, JSONObject body) {
        logger.fine("Received response for event " + eventName + ".");
        logger.finest(body.toString(2));
		if (eventName.equals("error")) {
            logger.fine("Processing error response");
            // optInt() yields 0 for a missing errorCode, so the code becomes "0". A missing
            // requestId also yields 0, which matches no callback, so the error is dropped.
            reportError(
                    errorDataFactory.createError(body.optInt("errorCode") + "",
                            body.optString("errorMessage")),
                    body.optInt("requestId"));
			return;
		}
		ResponseHeader meta = null;

		try {
            meta = responseMetaParser.parseHeader(body);
		} catch (Exception e) {
			// If no meta data can be parsed the rest of the response
			// also can't be parsed and is thus useless.
            logger.fine("Unable to parse the Response. "
                    + "Invalid or missing meta data.");
		}
		// A response without a parsable header is dropped; its callback ends only through the
		// timeout.
		if (meta == null) {
			return;
		}

		// Without a token, the event name serves as the type.
		if (meta.getToken() == null) {
			meta.setToken(eventName);
		}

		if (eventName.contains("notification")) {
			String notificationType = meta.getToken();
			// Example: the token "payment_info" becomes "payment_info_notification"; a token that
			// already ends with the suffix is kept.
			if (!notificationType.endsWith("_notification")) {
				notificationType += "_notification";
			}
            logger.fine("Notification received. Type: " + notificationType);

			AbstractResponseData data = null;
			try {
                data = responseDataParser.parseResponse(notificationType, body);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (data == null) {
				return;
			}

            logger.fine("Reporting notification " + notificationType);
            Iterator<OnNotificationReceivedListener> it;
			it = this.notificationListeners.iterator();
            while (it.hasNext()) {
                OnNotificationReceivedListener listener = it.next();
                logger.fine("Noti receiver: "
                        + listener.getClass().getSimpleName());
				try {
                    // A type without a branch here is parsed but reaches no listener. A cast error
                    // is caught per listener, so the remaining listeners still run.
                    if ("payment_info_notification"
                            .equals(notificationType)) {
                        listener.onPaymentInfoNotificationReceived((PaymentInfoNotificationBody) data);
                    } else if ("account_balance_notification"
                            .equals(notificationType)) {
                        listener.onAccountBalanceNotificationReceived((AccountBalanceNotificationBody) data);
                    } else if ("authorization_required_notification"
                            .equals(notificationType)) {
                        listener.onAuthorizationRequiredNotificationReceived((AuthorizationRequiredNotificationBody) data);
                    } else if ("user_upgraded_notification"
                            .equals(notificationType)) {
                        listener.onUserUpgradedNotificationReceived((UserUpgradedNotificationBody) data);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
			return;
		}

        logger.fine("Response of type " + meta.getToken() + " received.");
		// If we received a response delay the session refresh (if one
		// was planned) for 10 minutes.
		if (this.sessionRefreshFuture != null) {
			this.sessionRefreshFuture.cancel(true);
		}
		// Any non-notification response pushes the refresh 10 minutes into the future, so refresh
		// fires only after 10 minutes without responses. Needs a non-null executor.
		this.sessionRefreshFuture = (ScheduledFuture<SessionRefreshTask>) executor.schedule(
				new SessionRefreshTask(this), SESSION_REFRESH_DELAY_MS,
				TimeUnit.MILLISECONDS);

		// The header status is used as the request id key. Responses for ids that were already
		// answered or timed out are ignored.
		if (responseCallbacks.containsKey(meta.getStatus())) {
			if (meta.isSuccess()) {
				AbstractResponseData data = null;
				try {
                    data = responseDataParser.parseResponse(meta.getToken(),
                            body);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// A success response that cannot be parsed is reported to the callback as an error
				// with a null code.
				if (data == null) {
					reportError(errorDataFactory.createError(null,
                            "Ung\u00fcltige Daten."),
                            meta.getStatus());
				} else {
                    deliverResponse(data, meta.getStatus());
				}
			} else {
				reportError(errorDataFactory.parseError(body),
                        meta.getStatus());
			}
		}
	}

	/**
	 * Main entry method for socket layer: gets any connection state change and
	 * delegates the change up. If the passed boolean value is true the new
	 * connection state is set to {@link #CONNECTION_STATE_ESTABLISHED}.
	 * Otherwise the connection state changes to
	 * {@link #CONNECTION_STATE_DISCONNECTED}.
	 */
	@Override
	public void onConnectionStateChanged(boolean isConnected) {
        logger.info("SocketManager reported connection change, "
                + "isConnected: " + isConnected);
		if (isConnected) {
			// false maps to DISCONNECTED, not ERROR; errors arrive through onConnectionError().
			setConnectionState(CONNECTION_STATE_ESTABLISHED);
		} else {
			setConnectionState(CONNECTION_STATE_DISCONNECTED);
		}
	}

	@Override
	public void onConnectionError() {
        logger.info("SocketManager reported an error.");
		setConnectionState(CONNECTION_STATE_ERROR);
    }
    
}
