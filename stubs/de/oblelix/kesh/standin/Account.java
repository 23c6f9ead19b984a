/*
 * Part of the stand-in for the KESH server (stubs/): a small working replacement, used by the
 * tests and the README's example, since the real server cannot be had here.
 */
package de.oblelix.kesh.standin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * One KESH account of the stand-in: what the seed data gives and what the requests change.
 */
final class Account {

    final int userId;
    final String egdtNr;
    String phoneNumber;
    String password;
    String keshType;
    final boolean merchant;
    final String companyName;
    /** The balance in cents. */
    long balance;
    /** Cents credited by promo codes and not yet spent; they cannot be discharged. */
    long promoCredit;
    /** Cents sent to numbers without an account and not yet claimed. */
    long locked;
    /** The most cents that may go out as transfers in one month. */
    final long monthlySendLimit;
    final JSONObject personalData;
    final JSONObject address;
    final String email;
    /** The reference bank account, or null. */
    final JSONObject bankAccount;
    final JSONObject jobInfo;
    final Map<Integer, String> paypoints = new LinkedHashMap<Integer, String>();

    boolean accountProofed;
    /** The activation code of the one-cent transfer to the reference account, or null. */
    String activationCode;
    String mandateReference;
    String mandateValidFrom;
    String pushToken;
    int avatarImageId = -1;
    String pendingPhoneNumber;
    String phoneConfirmationCode;
    final Set<String> contacts = new LinkedHashSet<String>();
    final Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();

    Account(final int userId, final JSONObject seed) {
        this.userId = userId;
        egdtNr = seed.getString("egdt_nr");
        phoneNumber = seed.getString("phone_number");
        password = seed.getString("password");
        keshType = seed.getString("kesh_type");
        merchant = seed.optBoolean("is_merchant", false);
        companyName = seed.optString("company_name", null);
        balance = Math.round(seed.getDouble("balance") * 100);
        monthlySendLimit = Math.round(seed.getDouble("monthly_send_limit") * 100);
        personalData = seed.getJSONObject("personal_data");
        address = seed.getJSONObject("address");
        email = seed.getString("email");
        bankAccount = seed.optJSONObject("bank_account");
        jobInfo = seed.optJSONObject("job_info");
        accountProofed = seed.optBoolean("acc_proofed", false);
        JSONObject seededPaypoints = seed.optJSONObject("paypoints");
        if (seededPaypoints != null) {
            Iterator<String> ids = seededPaypoints.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                paypoints.put(Integer.valueOf(id), seededPaypoints.getString(id));
            }
        }
    }

    /**
     * @return the name that others see: the company's, or first and last name
     */
    String displayName() {
        if (companyName != null) {
            return companyName;
        }
        return personalData.getString("first_name") + " " + personalData.getString("last_name");
    }

    /**
     * @return the account as the library's Contact reads it
     */
    JSONObject toContact(final boolean onContactList) {
        JSONObject contact = new JSONObject();
        contact.put("user_id", userId);
        contact.put("kesh_type", keshType);
        contact.put("is_merchant", merchant);
        contact.put("egdt_nr", egdtNr);
        contact.put("first_name", personalData.getString("first_name"));
        contact.put("last_name", personalData.getString("last_name"));
        contact.put("company_name", companyName);
        contact.put("image_id", avatarImageId);
        contact.put("phone_number", phoneNumber);
        contact.put("is_on_contact_list", onContactList);
        contact.put("is_favorite", false);
        return contact;
    }

    /**
     * @return the account as the library's UserData reads it
     */
    JSONObject toUserData() {
        JSONObject userData = new JSONObject();
        userData.put("egdt_nr", egdtNr);
        userData.put("personal_data", personalData);
        userData.put("address", address);
        userData.put("contact_info", new JSONObject().put("email", email).put("phone_number", phoneNumber));
        if (bankAccount != null) {
            JSONObject bank = new JSONObject(bankAccount.toString());
            bank.put("mandate_reference", mandateReference);
            bank.put("mandate_valid_from", mandateValidFrom);
            userData.put("bank_account", bank);
        }
        userData.put("job_info", jobInfo);
        return userData;
    }
}
