/*
 * Offers one send method per server request type, each building the matching request object and
 * handing it with a typed callback to the inherited sendRequest, which delivers the parsed
 * response body. Construction goes through initializeManager, which stores the single instance in
 * the inherited static field, and getInstance only returns it, so initializeManager must run
 * first. Every request except login takes the session token from clientInfo, read at the moment
 * the send method is called. Convenience overloads fill default values (-1, null or NO_IMAGE_ID)
 * and delegate to the overload with the most parameters. The three create methods supply the
 * header parser, data parser and error factory from the response_v2 factory package.
 */
package de.oblelix.kesh.keshlib;

import de.oblelix.kesh.keshlib.communication.OnResponseReceivedCallback;
import de.oblelix.kesh.keshlib.communication.ErrorFactory;
import de.oblelix.kesh.keshlib.communication.ResponseFactory;
import de.oblelix.kesh.keshlib.communication.ResponseParser;
import de.oblelix.kesh.keshlib.communication.request.AccountBalanceRequest;
import de.oblelix.kesh.keshlib.communication.request.AddContactRequest;
import de.oblelix.kesh.keshlib.communication.request.AuthorizationAnswerRequest;
import de.oblelix.kesh.keshlib.communication.request.ChangeGroupRequest;
import de.oblelix.kesh.keshlib.communication.request.ChangePasswordRequest;
import de.oblelix.kesh.keshlib.communication.request.ChangePhoneNumberRequest;
import de.oblelix.kesh.keshlib.communication.request.ChargeAccountRequest;
import de.oblelix.kesh.keshlib.communication.request.ConfirmCentTransactionRequest;
import de.oblelix.kesh.keshlib.communication.request.ConfirmPaymentRequest;
import de.oblelix.kesh.keshlib.communication.request.ConfirmPhoneNumberRequest;
import de.oblelix.kesh.keshlib.communication.request.CreateMandateRequest;
import de.oblelix.kesh.keshlib.communication.request.DischargeAccountRequest;
import de.oblelix.kesh.keshlib.communication.request.FetchAvatarRequest;
import de.oblelix.kesh.keshlib.communication.request.FetchMandatePreviewRequest;
import de.oblelix.kesh.keshlib.communication.request.FetchMandateRequest;
import de.oblelix.kesh.keshlib.communication.request.FetchUserDataRequest;
import de.oblelix.kesh.keshlib.communication.request.KeepAliveRequest;
import de.oblelix.kesh.keshlib.communication.request.ListContactsRequest;
import de.oblelix.kesh.keshlib.communication.request.ListGroupsRequest;
import de.oblelix.kesh.keshlib.communication.request.ListTransactionsRequest;
import de.oblelix.kesh.keshlib.communication.request.LoginRequest;
import de.oblelix.kesh.keshlib.communication.request.LogoutRequest;
import de.oblelix.kesh.keshlib.communication.request.RemoveContactRequest;
import de.oblelix.kesh.keshlib.communication.request.RemoveGroupRequest;
import de.oblelix.kesh.keshlib.communication.request.RequestPaymentRequest;
import de.oblelix.kesh.keshlib.communication.request.SaveAvatarRequest;
import de.oblelix.kesh.keshlib.communication.request.SaveGroupRequest;
import de.oblelix.kesh.keshlib.communication.request.SendMoneyRequest;
import de.oblelix.kesh.keshlib.communication.request.SendMoneyUnknownNumberRequest;
import de.oblelix.kesh.keshlib.communication.request.SendPromoCodeRequest;
import de.oblelix.kesh.keshlib.communication.request.SendTokenRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AddContactResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChangeGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ConfirmPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.CreateMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.DischargeAccountResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchAvatarResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandatePreviewResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchUserDataResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListContactsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListGroupsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListTransactionsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.RequestPaymentResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveAvatarResonseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendMoneyUnknownNumberResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendPromoCodeResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.GroupMember;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import java.util.Date;

/**
 * Der KeshServiceManager bündelt alle Netwerkanfragen an den KeshServer.
 * 
 * <pre>
 * Implementation:
 *  Für jeden KESH-Serverrequest wird genau eine Sendemethode implementiert.
 *  Es stehen den Sendemethoden Request-spezifische Polymorphien zur Verfügung, die dem Entwickler
 *  eine komfortable Parameterübergabe ermöglichen sollen. Intern wird genau eine Sendemethode 
 *  angesprochen.
 * </pre>
 */
public class KeshServiceManager extends AbstractKeshServiceManager {

    /**
     * The process-wide client values; the send methods read the session token from it.
     */
    private final ClientInfo clientInfo = new ClientInfo();

    /**
     * Private, so an instance can only come from initializeManager, which guards against a second
     * construction.
     */
    private KeshServiceManager(KeshServiceManagerConfiguration configuration) {
        super(configuration);
    }

    /**
     * Initialize KeshServiceManager instance. <br/>
     * In order to use KeshServiceManager in your application you first have to initialize it, so call <br/>
     * <code>KeshServiceManager.initializeManager(configuration)</code> <br/>
     * at some point in the lifecycle of your application and after that you can access the manager via calling {@link KeshServiceManager#getInstance()}
     * .
     */
    public static void initializeManager(KeshServiceManagerConfiguration configuration) {
        // The instance check runs before the null check, so a second call with a null
        // configuration throws UnsupportedOperationException, not NullPointerException.
        if (instance != null) {
            throw new UnsupportedOperationException("You can only initialize the KeshServiceManager once.");
        }
        // A null configuration is rejected before anything is assigned, so instance stays null and
        // a later call with a real configuration can still succeed.
        if (configuration == null) {
            throw new NullPointerException("You must provide a KeshServiceManagerConfiguration implementation to initialize the KeshServiceManager.");
        }
        // The constructor passes the configuration to the base class, which applies it to
        // ClientInfo; the request methods read the session token through clientInfo.
        instance = new KeshServiceManager(configuration);
    }

    /**
     * Get the global instance of KeshServiceManager.
     * 
     * @return the global instance of KeshServiceManager, initialized by
     *         {@link KeshServiceManager#initializeManager(KeshServiceManagerConfiguration)}
     */
    public static KeshServiceManager getInstance() {
        // Before initializeManager has run, this throws instead of returning null, so callers fail
        // at the lookup rather than at their first send.
        if (instance == null) {
            throw new NullPointerException("KeshServicemanager instance is not available. Be sure to call KeshServiceManager.initializeManager() before you try to get an instance.");
        }
        // The base class types instance more broadly, hence the cast back to this subclass.
        return (KeshServiceManager) instance;
    }

    /**
     * Sends a keep alive request with the current session token; its answer goes to the refresh
     * task's callback.
     */
    @Override
    protected final void onSessionRefresh(OnResponseReceivedCallback<ResponseBody> callback) {
        // The token is read again on each refresh, so a token stored after login is the one that
        // is kept alive.
        sendRequest(new KeepAliveRequest(clientInfo.getSessionToken()), callback);
    }

    /**
     * Parses the response header, kept apart from the body parsing supplied below.
     */
    @Override
    protected final ResponseParser createResponseMetaParser() {
        return new de.oblelix.kesh.keshlib.communication.response_v2.factory.ResponseHeaderParser();
    }

    /**
     * The factory class is fully qualified because the simple name ResponseParser is already
     * imported for the communication type.
     */
    @Override
    protected final ResponseFactory createResponseDataParser() {
        // The data parser likewise comes from the response_v2 factory package while typed as
        // ResponseFactory.
        return new de.oblelix.kesh.keshlib.communication.response_v2.factory.ResponseParser();
    }

    /**
     * Supplies the factory that builds error data for failed responses.
     */
    @Override
    protected final ErrorFactory createErrorDataFactory() {
        return new de.oblelix.kesh.keshlib.communication.response_v2.factory.ErrorDataFactory();
    }

    // requests

    public void sendAuthorizationAnswer(String token, String deviceType, boolean decision, OnResponseReceivedCallback<ResponseBody> callback) {
        // The boolean becomes the string "accepted" or "declined", and deviceType moves to the
        // last constructor argument, after the decision.
        sendRequest(new AuthorizationAnswerRequest(clientInfo.getSessionToken(), token, decision ? "accepted" : "declined", deviceType), callback);
    }

    /**
     * The only request here built without a session token, because it is the call that obtains
     * one.
     */
    public void sendLoginRequest(String pin, String eGDTNumber, OnResponseReceivedCallback<LoginResponseBody> callback) {
        // The parameters arrive as pin then number but are passed to LoginRequest as number then
        // pin, so keep this order if either signature changes.
        sendRequest(new LoginRequest(eGDTNumber, pin), callback);
    }

    /**
     * Sends the current session token so the server can end that session.
     */
    public void sendLogoutRequest(OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new LogoutRequest(clientInfo.getSessionToken()), callback);
    }

    /**
     * Registers the given push token under the current session.
     */
    public void sendTokenRequest(String gcmToken, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new SendTokenRequest(clientInfo.getSessionToken(), gcmToken), callback);
    }

    /**
     * Adds the user identified by the pin as a contact; the typed body carries the server's
     * answer.
     */
    public void sendAddContactRequest(String pin, OnResponseReceivedCallback<AddContactResponseBody> callback) {
        sendRequest(new AddContactRequest(clientInfo.getSessionToken(), pin), callback);
    }

    /**
     * Removes the contact identified by the pin, answered with a plain ResponseBody.
     */
    public void sendRemoveContactRequest(String pin, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new RemoveContactRequest(clientInfo.getSessionToken(), pin), callback);
    }

    public void sendListContactsRequest(OnResponseReceivedCallback<ListContactsResponseBody> callback) {
        sendRequest(new ListContactsRequest(clientInfo.getSessionToken()), callback);
    }

    public void sendPromoCodeRequest(String promoCode, OnResponseReceivedCallback<SendPromoCodeResponseBody> callback) {
        sendRequest(new SendPromoCodeRequest(clientInfo.getSessionToken(), promoCode), callback);
    }

    /**
     * Without paypoint or external data: paypointId becomes -1 and both external fields null.
     */
    public void sendMoneyRequest(String egdtNumber, String password, Amount amount, String message, OnResponseReceivedCallback<SendMoneyResponseBody> callback) {
        sendMoneyRequest(egdtNumber, password, amount, message, -1, null, null, callback);
    }

    /**
     * Keeps the paypoint but passes null for the external transaction id and picture URL.
     */
    public void sendMoneyRequest(String egdtNumber, String password, Amount amount, String message, int paypointId, OnResponseReceivedCallback<SendMoneyResponseBody> callback) {
        sendMoneyRequest(egdtNumber, password, amount, message, paypointId, null, null, callback);
    }

    /**
     * Every sendMoneyRequest overload ends here; the argument order matches the SendMoneyRequest
     * constructor.
     */
    public void sendMoneyRequest(String egdtNumber, String password, Amount amount, String message, int paypointId, String externalTransactionId, String externalPictureUrl,
            OnResponseReceivedCallback<SendMoneyResponseBody> callback) {
        sendRequest(new SendMoneyRequest(clientInfo.getSessionToken(), egdtNumber, password, amount, message, paypointId, externalTransactionId, externalPictureUrl), callback);
    }

    /**
     * Unlike sendMoneyRequest this takes no password and uses a description instead of a message.
     */
    public void sendMoneyToUnknownUserRequest(String egdtNumber, Amount amount, String description, String externalTransactionId, String externalPictureUrl,
            OnResponseReceivedCallback<SendMoneyUnknownNumberResponseBody> callback) {
        sendRequest(new SendMoneyUnknownNumberRequest(clientInfo.getSessionToken(), egdtNumber, amount, description, externalTransactionId, externalPictureUrl), callback);
    }

    public void sendAccountBalanceRequest(OnResponseReceivedCallback<AccountBalanceResponseBody> callback) {
        sendRequest(new AccountBalanceRequest(clientInfo.getSessionToken()), callback);
    }

    public void sendFetchUserDataRequest(OnResponseReceivedCallback<FetchUserDataResponseBody> callback) {
        sendRequest(new FetchUserDataRequest(clientInfo.getSessionToken()), callback);
    }

    /**
     * The fetch-avatar overloads all meet in the four-argument variant, which puts size, pin and
     * imageId in the request in that order.
     */
    public void sendFetchAvatarRequest(String size, String pin, OnResponseReceivedCallback<FetchAvatarResponseBody> callback) {
        // Uses NO_IMAGE_ID as the image id when fetching by pin.
        sendFetchAvatarRequest(NO_IMAGE_ID, size, pin, callback);
    }

    /**
     * Fetches by image id only, so pin is passed as null.
     */
    public void sendFetchAvatarRequest(int imageId, String size, OnResponseReceivedCallback<FetchAvatarResponseBody> callback) {
        sendFetchAvatarRequest(imageId, size, null, callback);
    }

    public void sendFetchAvatarRequest(String size, OnResponseReceivedCallback<FetchAvatarResponseBody> callback) {
        // Neither image id nor pin is given: NO_IMAGE_ID and null are passed.
        sendFetchAvatarRequest(NO_IMAGE_ID, size, null, callback);
    }

    /**
     * Method order is imageId, size, pin, while the request receives size, pin, imageId.
     */
    public void sendFetchAvatarRequest(int imageId, String size, String pin, OnResponseReceivedCallback<FetchAvatarResponseBody> callback) {
        sendRequest(new FetchAvatarRequest(clientInfo.getSessionToken(), size, pin, imageId), callback);
    }

    /**
     * The response body type keeps its own spelling SaveAvatarResonseBody.
     */
    public void sendSaveAvatarRequest(ImageData imageData, OnResponseReceivedCallback<SaveAvatarResonseBody> callback) {
        sendRequest(new SaveAvatarRequest(clientInfo.getSessionToken(), imageData), callback);
    }

    /**
     * newPin comes first here but oldPin first in the request; for example
     * sendChangePasswordRequest("1234", "0000") sends old "0000" and new "1234".
     */
    public void sendChangePasswordRequest(String newPin, String oldPin, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new ChangePasswordRequest(clientInfo.getSessionToken(), oldPin, newPin), callback);
    }

    /**
     * Sends the new number as phoneMSISDN; confirming it is done through
     * sendConfirmPhoneNumberRequest.
     */
    public void sendChangePhoneNumberRequest(String phoneMSISDN, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new ChangePhoneNumberRequest(clientInfo.getSessionToken(), phoneMSISDN), callback);
    }

    /**
     * Charging and discharging take only an Amount besides the session token.
     */
    public void sendChargeAccountRequest(Amount amount, OnResponseReceivedCallback<ChargeAccountResponseBody> callback) {
        sendRequest(new ChargeAccountRequest(clientInfo.getSessionToken(), amount), callback);
    }

    public void sendDischargeAccountRequest(Amount amount, OnResponseReceivedCallback<DischargeAccountResponseBody> callback) {
        sendRequest(new DischargeAccountRequest(clientInfo.getSessionToken(), amount), callback);
    }

    /**
     * Passes the activation code the server checks for the cent transaction.
     */
    public void sendConfirmCentTransactionRequest(String activationCode, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new ConfirmCentTransactionRequest(clientInfo.getSessionToken(), activationCode), callback);
    }

    /**
     * Without a paypoint, -1 is passed as paypointId.
     */
    public void sendRequestPaymentRequest(String egdtNumber, String phoneMSISDN, Amount amount, String message, OnResponseReceivedCallback<RequestPaymentResponseBody> callback) {
        sendRequestPaymentRequest(egdtNumber, phoneMSISDN, amount, message, -1, callback);
    }

    public void sendRequestPaymentRequest(String egdtNumber, String phoneMSISDN, Amount amount, String message, int paypointId, OnResponseReceivedCallback<RequestPaymentResponseBody> callback) {
        // The request takes message and paypointId before amount, a different order from this
        // method's parameters.
        sendRequest(new RequestPaymentRequest(clientInfo.getSessionToken(), egdtNumber, phoneMSISDN, message, paypointId, amount), callback);
    }

    /**
     * The boolean is mapped to the base class constants ACCEPT_PAYMENT_REQUEST or
     * DECLINE_PAYMENT_REQUEST.
     */
    public void sendConfirmPaymentRequest(int internalTransactionId, boolean decision, OnResponseReceivedCallback<ConfirmPaymentResponseBody> callback) {
        sendRequest(new ConfirmPaymentRequest(clientInfo.getSessionToken(), internalTransactionId, decision ? ACCEPT_PAYMENT_REQUEST : DECLINE_PAYMENT_REQUEST), callback);
    }

    public void sendListTransactionsRequest(Date lastDate, OnResponseReceivedCallback<ListTransactionsResponseBody> callback) {
        // Passes -1 for both page and paypointId.
        sendListTransactionsRequest(lastDate, -1, -1, callback);
    }

    public void sendListTransactionsRequest(Date lastDate, int paypointId, OnResponseReceivedCallback<ListTransactionsResponseBody> callback) {
        // Here the single int is the paypoint id; page is set to -1. In the four-argument
        // overload the first int is page instead, so check the argument position when switching
        // overloads.
        sendListTransactionsRequest(lastDate, -1, paypointId, callback);
    }

    public void sendListTransactionsRequest(Date lastDate, int page, int paypointId, OnResponseReceivedCallback<ListTransactionsResponseBody> callback) {
        // All transaction-list overloads end here with the lastDate, page and paypointId order.
        sendRequest(new ListTransactionsRequest(clientInfo.getSessionToken(), lastDate, page, paypointId), callback);
    }

    /**
     * Sends the code for the number set through sendChangePhoneNumberRequest.
     */
    public void sendConfirmPhoneNumberRequest(String phoneConfirmationCode, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new ConfirmPhoneNumberRequest(clientInfo.getSessionToken(), phoneConfirmationCode), callback);
    }

    /**
     * The three mandate requests take only the session token.
     */
    public void sendFetchMandateRequest(OnResponseReceivedCallback<FetchMandateResponseBody> callback) {
        sendRequest(new FetchMandateRequest(clientInfo.getSessionToken()), callback);
    }

    public void sendFetchMandatePreviewRequest(OnResponseReceivedCallback<FetchMandatePreviewResponseBody> callback) {
        sendRequest(new FetchMandatePreviewRequest(clientInfo.getSessionToken()), callback);
    }

    public void sendCreateMandateRequest(OnResponseReceivedCallback<CreateMandateResponseBody> callback) {
        sendRequest(new CreateMandateRequest(clientInfo.getSessionToken()), callback);
    }

    /**
     * No group id is sent here, while sendChangeGroupRequest passes the id of an existing group
     * first.
     */
    public void sendSaveGroupRequest(String name, ImageData imageData, GroupMember[] groupMembers, OnResponseReceivedCallback<SaveGroupResponseBody> callback) {
        sendRequest(new SaveGroupRequest(clientInfo.getSessionToken(), name, imageData, groupMembers), callback);
    }

    /**
     * The id selects the group; name, image and members are sent in full.
     */
    public void sendChangeGroupRequest(int id, String name, ImageData imageData, GroupMember[] groupMembers, OnResponseReceivedCallback<ChangeGroupResponseBody> callback) {
        sendRequest(new ChangeGroupRequest(clientInfo.getSessionToken(), id, name, imageData, groupMembers), callback);
    }

    /**
     * Only the group id is needed to remove a group.
     */
    public void sendRemoveGroupRequest(int id, OnResponseReceivedCallback<ResponseBody> callback) {
        sendRequest(new RemoveGroupRequest(clientInfo.getSessionToken(), id), callback);
    }

    /**
     * Lists the groups for the current session; the typed body holds the result.
     */
    public void sendListGroupsRequest(OnResponseReceivedCallback<ListGroupsResponseBody> callback) {
        sendRequest(new ListGroupsRequest(clientInfo.getSessionToken()), callback);
    }
}
