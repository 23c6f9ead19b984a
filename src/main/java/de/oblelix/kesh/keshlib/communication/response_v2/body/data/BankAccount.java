package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import de.oblelix.kesh.keshlib.util.Formatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONObject;

/**
 * Bank account and direct debit mandate data. Holder, bank name and IBAN are required; everything
 * else may be absent and then stays null.
 */
public class BankAccount implements Serializable {

	private static final long serialVersionUID = 1L;
    
	private static final String ACCOUNT_HOLDER_KEY = "account_holder";
	private static final String BANK_NAME_KEY = "bank_name";
	private static final String ACCOUNT_NUMBER_KEY = "account_number";
	private static final String BANK_CODE_KEY = "bank_code";
	private static final String IBAN_KEY = "iban";
	private static final String BIC_KEY = "bic";
	private static final String MANDATE_REFERENCE_KEY = "mandate_reference";
	private static final String MANDATE_VALID_FROM_KEY = "mandate_valid_from";

	private String accountHolder;
	private String bankName;
	private String accountNumber;
	private String bankCode;
	private String iban;
	private String bic;
	private String mandateReference;
	private Date mandateValidFrom;

	/**
	 * Default constructor.
	 */
	public BankAccount() {

	}

	/**
	 * Creates a {@link BankAccount}-object from a {@link JSONObject}.
	 * 
	 * @param jsonObject
	 */
	public BankAccount(final JSONObject jsonObject) {
		// These three use getString and throw JSONException when missing, so the whole object
		// fails to build.
		accountHolder = jsonObject.getString(ACCOUNT_HOLDER_KEY);
		bankName = jsonObject.getString(BANK_NAME_KEY);
		iban = jsonObject.getString(IBAN_KEY);
		
		// BIC and mandate reference are optional. A JSON null becomes a Java null rather than
		// going through getString.
		if (jsonObject.has(BIC_KEY) && !jsonObject.isNull(BIC_KEY)) {
			bic = jsonObject.getString(BIC_KEY);
		} else {
			bic = null;
		}

		if (jsonObject.has(MANDATE_REFERENCE_KEY) && !jsonObject.isNull(MANDATE_REFERENCE_KEY)) {
			mandateReference = jsonObject.getString(MANDATE_REFERENCE_KEY);
		} else {
			mandateReference = null;
		}

		String dateString;
		
		// Missing and JSON null both end up as no date.
		if (jsonObject.has(MANDATE_VALID_FROM_KEY) && !jsonObject.isNull(MANDATE_VALID_FROM_KEY)) {
			dateString = jsonObject.getString(MANDATE_VALID_FROM_KEY);
		} else {
			dateString = null;
		}
		
		if (dateString != null) {
			try {
				// Formatter.getDate may throw ParseException. An unparseable date is logged and
				// stored as null, so the rest of the account still loads.
				mandateValidFrom = Formatter.getDate(dateString);
			} catch (ParseException error) {
				error.printStackTrace();
				mandateValidFrom = null;
			}			
		} else {
			mandateValidFrom = null;
		}
		
		// Account number and bank code are optional and may be null even when an IBAN is set.
		if (jsonObject.has(ACCOUNT_NUMBER_KEY) && !jsonObject.isNull(ACCOUNT_NUMBER_KEY)) {
			accountNumber = jsonObject.getString(ACCOUNT_NUMBER_KEY);
		} else {
			accountNumber = null;
		}

		if (jsonObject.has(BANK_CODE_KEY) && !jsonObject.isNull(BANK_CODE_KEY)) {
			bankCode = jsonObject.getString(BANK_CODE_KEY);
		} else {
			bankCode = null;
		}
	}

	/**
	 * Returns the account holder
	 * 
	 * @return accountHolder
	 */
	public String getAccountHolder() {
		return accountHolder;
	}

	/**
	 * Returns the bank name.
	 * 
	 * @return the bank name
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * Returns the accound number.
	 * 
	 * @return the accound number
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns the bank code.
	 * 
	 * @return the bank code
	 */
	public String getBankCode() {
		return bankCode;
	}

	/**
	 * Returns the iban.
	 * 
	 * @return the iban
	 */
	public String getIban() {
		return iban;
	}

	/**
	 * Returns the bic.
	 * 
	 * @return the bic
	 */
	public String getBic() {
		return bic;
	}

	/**
	 * Returns the mandate reference.
	 * 
	 * @return the mandate reference
	 */
	public String getMandateReference() {
		return mandateReference;
	}

	/**
	 * Returns valid from date.
	 * 
	 * @return valid from date
	 */
	public Date getMandateValidFrom() {
		return mandateValidFrom;
	}

	/**
	 * Sets the account holder.
	 * 
	 * @param accountHolder
	 *            - contains the account holder name
	 */
	public synchronized void setAccountHolder(String accountHolder) {
		this.accountHolder = accountHolder;
	}

	/**
	 * Sets the bank name.
	 * 
	 * @param bankName
	 *            - contains the bank name
	 */
	public synchronized void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * Sets the account number.
	 * 
	 * @param accountNumber
	 *            - contains the account number
	 */
	public synchronized void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Sets the bank code.
	 * 
	 * @param bankCode
	 *            - contains the bank code
	 */
	public synchronized void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * Sets the iban.
	 * 
	 * @param iban
	 *            - contains the iban
	 */
	public synchronized void setIban(String iban) {
		this.iban = iban;
	}

	/**
	 * Sets the bic.
	 * 
	 * @param bic
	 *            - contains the bic
	 */
	public synchronized void setBic(String bic) {
		this.bic = bic;
	}

	/**
	 * Sets the mandate reference.
	 * 
	 * @param mandateReference
	 *            - contains the mandate reference
	 */
	public synchronized void setMandateReference(String mandateReference) {
		this.mandateReference = mandateReference;
	}

	/**
	 * Sets valid from date.
	 * 
	 * @param mandateValidFrom
	 *            - contains the valid from date
	 */
	public synchronized void setMandateValidFrom(Date mandateValidFrom) {
		this.mandateValidFrom = mandateValidFrom;
	}
}
