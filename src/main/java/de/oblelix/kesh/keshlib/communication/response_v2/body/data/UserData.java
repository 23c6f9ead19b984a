package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Container for a user record. Every section is optional, so any getter can return null.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String EGDT_NR = "egdt_nr";
	private static final String ADDRESS = "address";
	private static final String PERSONAL_DATA = "personal_data";
	private static final String CONTACT_INFO = "contact_info";
	private static final String BANK_ACCOUNT = "bank_account";
	private static final String JOB_INFO = "job_info";

	private String accountNumber;
	private Address address;
	private BankAccount bankAccount;
	private ContactInfo contactInfo;
	private PersonalData personalData;
	private JobInfo jobInfo;

	public UserData() {
		// empty constructor
	}

	/**
	 * Constructs a new {@link UserData} object from the received
	 * {@link JSONObject}
	 * 
	 * @param json
	 *            The JSON Object
	 */
	public UserData(JSONObject json) {
		// Each key that is absent or holds JSON null leaves its field null. A present section is
		// handed to its own class and can still throw from there.
		accountNumber = json.has(EGDT_NR) && !json.isNull(EGDT_NR) ? json
				.getString(EGDT_NR) : null;
		address = json.has(ADDRESS) && !json.isNull(ADDRESS) ? new Address(
				json.getJSONObject(ADDRESS)) : null;
		bankAccount = json.has(BANK_ACCOUNT) && !json.isNull(BANK_ACCOUNT) ? new BankAccount(
				json.getJSONObject(BANK_ACCOUNT)) : null;
		contactInfo = json.has(CONTACT_INFO) && !json.isNull(CONTACT_INFO) ? new ContactInfo(
				json.getJSONObject(CONTACT_INFO)) : null;
		// A present personal_data object must itself contain first_name and last_name, or
		// PersonalData throws and this constructor fails with it.
		personalData = json.has(PERSONAL_DATA) && !json.isNull(PERSONAL_DATA) ? new PersonalData(
				json.getJSONObject(PERSONAL_DATA)) : null;
		jobInfo = json.has(JOB_INFO) && !json.isNull(JOB_INFO) ? new JobInfo(
				json.getJSONObject(JOB_INFO)) : null;
	}

	/**
	 * Returns the account number
	 * 
	 * @return The account number of this account
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * Returns the address
	 * 
	 * @return The {@link Address} of the account holder
	 */
	public Address getAddress() {
		return address;
	}

	/**
	 * Returns the bank account of the user
	 * 
	 * @return The {@link BankAccount} of the user
	 */
	public BankAccount getBankAccount() {
		return bankAccount;
	}

	/**
	 * Returns the contact info
	 * 
	 * @return The {@link ContactInfo} of the user
	 */
	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	/**
	 * Returns the personal data
	 * 
	 * @return The {@link PersonalData} of the user
	 */
	public PersonalData getPersonalData() {
		return personalData;
	}

	/**
	 * Returns the job info
	 * 
	 * @return The {@link JobInfo} of the user
	 */
	public JobInfo getJobInfo() {
		return jobInfo;
	}

	/**
	 * Convenience method to get a String consisting of first- and lastname of
	 * the user
	 * 
	 * @return E.g. John Doe
	 */
	public String getName() {
		// Returns null only when there is no personal data at all. First and last name are joined
		// by one space, e.g. "John" and "Doe" give "John Doe". A null part, which only the setters
		// can produce, appears as the text "null".
		if (personalData != null)
			return personalData.getFirstName() + " "
					+ personalData.getLastName();
		else
			return null;
	}

	/**
	 * Convenience method to get a String consisting of the address of the user
	 * as represented in {@link Address#getAddressString()}
	 * 
	 * @return A String consisting of the address
	 */
	public String getAddressString() {
		// Returns null when there is no address; otherwise the formatting is left to Address.
		if (address != null)
			return address.getAddressString();
		else
			return null;
	}

	/**
	 * Sets the account number
	 * 
	 * @param accountNumber
	 *            The {@link #accountNumber} to set
	 */
	public synchronized void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Sets the address
	 * 
	 * @param address
	 *            The {@link #address} to set
	 */
	public synchronized void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Sets the bank account
	 * 
	 * @param bankAccount
	 *            The {@link #bankAccount} to set
	 */
	public synchronized void setBankAccount(BankAccount bankAccount) {
		this.bankAccount = bankAccount;
	}

	/**
	 * Sets the contact info
	 * 
	 * @param contactInfo
	 *            The {@link #contactInfo} to set
	 */
	public synchronized void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * Sets the personal data
	 * 
	 * @param personalData
	 *            The {@link #personalData} to set
	 */
	public synchronized void setPersonalData(PersonalData personalData) {
		this.personalData = personalData;
	}

	/**
	 * Sets the job info
	 * 
	 * @param jobInfo
	 *            The {@link #jobInfo} to set
	 */
	public synchronized void setJobInfo(JobInfo jobInfo) {
		this.jobInfo = jobInfo;
	}

}
