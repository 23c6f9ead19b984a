/*
 * Pairs an application Request with the request number it must be built with, so both can wait
 * together in the SocketManager's FIFO queue. SocketManager.sendRequest fills request and
 * requestNumber and appends the pair while holding the queue's lock. RequestSender later polls the
 * pair on the executor thread, calls buildBody with the stored number and emits the result under
 * getRequestName. Because the body is only built at that point, it reflects the Request's state
 * when it is sent, not when it was queued.
 */
package de.oblelix.kesh.keshlib.communication;

public class QueuedRequest {

	private static String academicTitleKey = "academic_title";
	private static String accountNrKey = "account_nr";
	private static String egdtKey = "egdt";
	private static String addressKey = "address";
	private static String addressAddonKey = "address_addon";
	private static String addressDataKey = "address_data";
	private static String amountKey = "amount";
	private static String ccyKey = "ccy";
	private static String authTokenKey =  "auth_token";
	private static String personalKey =  "personal";
	private static String personalDataKey = "personal_data";
	private static String bankAccountDataKey = "bank_account_data";
	private static String companyNameKey = "company_name";
	private static String contactKey = "contact";
	private static String contactDataKey = "contact_data";
	private static String contactByMailKey = "contact_by_mail";	
	private static String countryCodeKey = "country_code";
	private static String cityKey = "city";
	private static String dobKey = "dob";
	private static String descriptionKey = "description";
	private static String emailKey = "email";
	private static String errorCodeKey = "errorcode";
	private static String senderFeeKey = "sender_fee";
	private static String receiverFeeKey = "receiver_fee";
	private static String feeCcyKey = "fee_ccy";
	private static String firstNameKey = "first_name";
	private static String firstNamesKey = "first_names";
	private static String genderKey = "gender";
	private static String gwgFlagKey = "gwg_flag";
	private static String nationalityKey = "nationality";
	private static String initialPinKey = "initial_pin";
	private static String lastNameKey = "last_name";
	private static String lastUpdateKey = "last_update";
	private static String imageKey = "image";
	private static String mimetypeKey = "mimetype";
	private static String messageKey = "message";
	private static String mobileNumberKey = "mobile_number";	
	private static String passwdKey = "passwd";
	private static String phoneNrKey = "phone_nr";
	private static String pobKey = "pob";
	private static String plzKey = "plz";
	private static String pushIdentifierKey =  "push_identifier";
	private static String receiverAccountNrKey =  "receiver_account_nr";
	private static String receiverNumberKey = "receiver_number";
	private static String referenceAccountKey = "reference_account";
	private static String acceptedLastschriftFlagKey = "accepted_lastschrift_flag";
	private static String refAccBicKey = "ref_acc_bic";
	private static String refAccBlzKey = "ref_acc_blz";
	private static String refAccIbanKey = "ref_acc_iban";
	private static String refAccNrKey = "ref_acc_nr";
	private static String accountOwnerKey = "account_owner";	
	private static String requestIdKey = "request_id";
	private static String senderAccountNrKey =  "sender_account_nr";
	private static String senderNrKey = "sender_nr";
	private static String smsConfirmedKey = "sms_confirmed";
	private static String specialInformationKey = "special_information";	
	private static String stateKey = "state";
	private static String statusKey = "status";
	private static String streetKey = "street";
	private static String typeKey = "type";
	private static String termsConditionsFlagKey = "terms_conditions_flag";
	private static String txnIdKey = "txn_id";
	private static String houseNumberKey = "house_number";
	
	private static int defaultTanLength = 6;
	private static int defaultPinLength = 6;
	private static int pinAttemptLimit = 3;
	
	/**
	 * Set by sendRequest and read by RequestSender, which calls buildBody and getRequestName on it
	 * without a null check, so it must be non-null before the entry enters the queue.
	 */
	public Request request;
	/**
	 * Kept beside the Request rather than inside it, so the number reaches buildBody only at emit
	 * time. For example, sendRequest(7, r) queues an entry whose body is later built as
	 * r.buildBody(7).
	 */
	public int requestNumber;
	SocketManager socketManager;
	
}
