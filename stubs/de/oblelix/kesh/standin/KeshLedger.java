/*
 * Part of the stand-in for the KESH server (stubs/): a small working replacement, used by the
 * tests and the README's example, since the real server cannot be had here.
 */
package de.oblelix.kesh.standin;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The KESH logic of the stand-in: accounts, sessions, balances and transactions in memory, and
 * one handler per request type. A handler answers a body or refuses with a return code; what
 * other users must hear goes to the {@link Notifier}.
 */
final class KeshLedger {

    /** Receives the notifications for a user. */
    interface Notifier {
        void notify(String egdtNr, String type, JSONObject body);
    }

    /** A refusal: its code and message go into the response's return_codes. */
    static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(final String code, final String message) {
            super(message);
            this.code = code;
        }
    }

    static final String UNKNOWN_REQUEST = "10";
    static final String INVALID_SESSION = "11";
    static final String WRONG_LOGIN = "12";
    static final String NOT_ENOUGH_MONEY = "13";
    static final String UNKNOWN_RECIPIENT = "14";
    static final String UNKNOWN_ITEM = "15";
    static final String WRONG_CODE = "16";
    static final String INVALID_DATA = "17";

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final int PAGE_SIZE = 10;
    private static final String CURRENCY = "EUR";

    private static final Logger logger = Logger.getLogger(KeshLedger.class.getName());

    private final SecureRandom random = new SecureRandom();
    private final Notifier notifier;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final List<JSONObject> transactions = new ArrayList<JSONObject>();
    /** For each transaction id, the id of the other side's transaction. */
    private final Map<Integer, Integer> counterparts = new HashMap<Integer, Integer>();
    private final Map<String, JSONObject> promoCodes = new HashMap<String, JSONObject>();
    private final Map<Integer, JSONObject> images = new HashMap<Integer, JSONObject>();
    /** Money sent to phone numbers without an account, by number. */
    private final Map<String, List<JSONObject>> held = new HashMap<String, List<JSONObject>>();
    private final Map<String, JSONObject> authorizations = new HashMap<String, JSONObject>();
    private final JSONObject creditor;
    private int nextId = 1;

    KeshLedger(final JSONObject data, final Notifier notifier) {
        this.notifier = notifier;
        JSONArray seeds = data.getJSONArray("accounts");
        for (int i = 0; i < seeds.length(); i++) {
            Account account = new Account(i + 1, seeds.getJSONObject(i));
            accounts.put(account.egdtNr, account);
            if (account.bankAccount != null && !account.accountProofed) {
                transferOneCent(account);
            }
        }
        JSONArray codes = data.getJSONArray("promo_codes");
        for (int i = 0; i < codes.length(); i++) {
            JSONObject code = codes.getJSONObject(i);
            code.put("used_by", new JSONArray());
            promoCodes.put(code.getString("code"), code);
        }
        creditor = data.getJSONObject("creditor");
    }

    /**
     * Answers one request.
     *
     * @return the response body
     * @throws Refusal when the request is refused
     */
    synchronized JSONObject handle(final JSONObject request) throws Refusal {
        String type = request.getString("request_type");
        JSONObject body = request.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        if ("login_user".equals(type)) {
            return login(body);
        }
        Account user = accounts.get(sessions.get(request.optString("session_token", "")));
        if (user == null) {
            throw new Refusal(INVALID_SESSION, "Die Sitzung ist ung\u00fcltig. Bitte neu anmelden.");
        }
        String token = request.getString("session_token");
        switch (type) {
        case "logout_user":
            sessions.remove(token);
            return new JSONObject();
        case "keep_alive":
            sessions.remove(token);
            return new JSONObject().put("session_token", openSession(user));
        case "send_token":
            user.pushToken = body.getString("token");
            return new JSONObject();
        case "account_balance":
            return balanceOf(user);
        case "fetch_user_data":
            return new JSONObject().put("user_data", user.toUserData());
        case "send_money":
            return sendMoney(user, body);
        case "send_money_unknown_number":
            return sendMoneyToUnknownNumber(user, body);
        case "add_contact":
            return addContact(user, body);
        case "remove_contact":
            if (!user.contacts.remove(body.getString("egdt_nr"))) {
                throw new Refusal(UNKNOWN_ITEM, "Der Kontakt steht nicht auf der Liste.");
            }
            return new JSONObject();
        case "list_contacts":
            return listContacts(user);
        case "send_promo_code":
            return redeemPromoCode(user, body);
        case "save_avatar":
            user.avatarImageId = storeImage(user, body.getJSONObject("image_data"));
            return new JSONObject().put("image_id", user.avatarImageId);
        case "fetch_avatar":
            return fetchAvatar(user, body);
        case "change_password":
            return changePassword(user, body);
        case "change_phone_number":
            return changePhoneNumber(user, body);
        case "confirm_phone_number":
            return confirmPhoneNumber(user, body);
        case "charge_account":
            return chargeAccount(user, body);
        case "discharge_account":
            return dischargeAccount(user, body);
        case "confirm_cent_transaction":
            return confirmCentTransaction(user, body);
        case "request_payment":
            return requestPayment(user, body);
        case "confirm_payment":
            return confirmPayment(user, body);
        case "list_transactions":
            return listTransactions(user, body);
        case "fetch_mandate_preview":
            return mandate(user, false);
        case "create_mandate":
            return createMandate(user);
        case "fetch_mandate":
            return mandate(user, true);
        case "save_group":
            return saveGroup(user, nextId++, body);
        case "change_group":
            return saveGroup(user, group(user, body).getInt("group_id"), body);
        case "remove_group":
            user.groups.remove(group(user, body).getInt("group_id"));
            return new JSONObject();
        case "list_groups":
            return new JSONObject().put("groups", new JSONArray(user.groups.values()));
        case "authorization_answer":
            return answerAuthorization(user, body);
        default:
            throw new Refusal(UNKNOWN_REQUEST, "Unbekannte Anfrage: " + type);
        }
    }

    private JSONObject login(final JSONObject body) throws Refusal {
        String loginId = body.optString("phone_number", "");
        Account user = accounts.get(loginId);
        if (user == null) {
            user = byPhoneNumber(loginId);
        }
        if (user == null || !user.password.equals(body.optString("password", null))) {
            throw new Refusal(WRONG_LOGIN, "Telefonnummer oder Passwort falsch.");
        }
        JSONObject answer = new JSONObject();
        answer.put("session_token", openSession(user));
        answer.put("user_id", user.userId);
        answer.put("egdt_nr", user.egdtNr);
        answer.put("kesh_type", user.keshType);
        answer.put("account_blocked", false);
        answer.put("is_merchant", user.merchant);
        answer.put("initial_pin", false);
        answer.put("acc_proofed", user.accountProofed);
        answer.put("sms_confirmed", true);
        answer.put("agb_accepted", true);
        answer.put("telephonebook_sync_accepted", false);
        answer.put("has_sepa_mandate", user.mandateReference != null);
        answer.put("one_ct_transferred", user.activationCode != null);
        answer.put("must_confirm_new_phone_number", user.pendingPhoneNumber != null);
        return answer;
    }

    private String openSession(final Account user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.egdtNr);
        return token;
    }

    /**
     * @return the push token that the user sent last, or null
     */
    synchronized String pushToken(final String egdtNr) {
        return accounts.get(egdtNr).pushToken;
    }

    /**
     * @return the egdt number of the session's user, or null for an unknown session
     */
    synchronized String userOf(final String sessionToken) {
        return sessions.get(sessionToken);
    }

    private Account byPhoneNumber(final String phoneNumber) {
        for (Account account : accounts.values()) {
            if (account.phoneNumber.equals(phoneNumber)) {
                return account;
            }
        }
        return null;
    }

    /**
     * @return the account named by the body's egdt_nr, or else by its phone_number
     */
    private Account recipient(final JSONObject body) throws Refusal {
        Account account = accounts.get(body.optString("egdt_nr", ""));
        if (account == null) {
            account = byPhoneNumber(body.optString("phone_number", ""));
        }
        if (account == null) {
            throw new Refusal(UNKNOWN_RECIPIENT, "Der Empf\u00e4nger ist unbekannt.");
        }
        return account;
    }

    private static long cents(final JSONObject body) throws Refusal {
        JSONObject amount = body.optJSONObject("amount");
        long cents = amount == null ? 0 : Math.round(amount.optDouble("value", 0) * 100);
        if (cents <= 0 || (amount.has("currency") && !CURRENCY.equals(amount.getString("currency")))) {
            throw new Refusal(INVALID_DATA, "Ung\u00fcltiger Betrag.");
        }
        return cents;
    }

    private static JSONObject amount(final long cents) {
        return new JSONObject().put("value", cents / 100.0).put("currency", CURRENCY);
    }

    private JSONObject balanceOf(final Account user) {
        JSONObject answer = new JSONObject();
        answer.put("balance", amount(user.balance));
        answer.put("balance_locked", amount(user.locked));
        answer.put("balance_dechargable", amount(Math.max(0, user.balance - user.promoCredit)));
        JSONObject usage = new JSONObject();
        usage.put("limit_type", "monthly_send");
        usage.put("current_amount", amount(sentThisMonth(user)));
        usage.put("max_amount", amount(user.monthlySendLimit));
        answer.put("limit_usages", new JSONArray().put(usage));
        return answer;
    }

    private long sentThisMonth(final Account user) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        String since = format(start.getTime());
        long sent = 0;
        for (JSONObject transaction : transactions) {
            double value = transaction.getJSONObject("amount").getDouble("value");
            if (transaction.getString("owner").equals(user.egdtNr) && "T".equals(transaction.getString("type"))
                    && value < 0 && "accepted".equals(transaction.getString("status"))
                    && transaction.getString("transaction_date").compareTo(since) >= 0) {
                sent -= Math.round(value * 100);
            }
        }
        return sent;
    }

    /**
     * Takes money from the user's balance for a transfer, within the balance and the monthly
     * limit.
     */
    private void debit(final Account user, final long cents) throws Refusal {
        if (cents > user.balance) {
            throw new Refusal(NOT_ENOUGH_MONEY, "Das Guthaben reicht nicht aus.");
        }
        if (sentThisMonth(user) + cents > user.monthlySendLimit) {
            throw new Refusal(NOT_ENOUGH_MONEY, "Das monatliche Limit ist erreicht.");
        }
        user.balance -= cents;
        user.promoCredit = Math.min(user.promoCredit, user.balance);
    }

    private static String format(final Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(date);
    }

    /**
     * Records a transaction of the owner; the amount is negative for money going out.
     */
    private JSONObject record(final Account owner, final Account other, final long cents, final String type,
            final String status, final String displayText, final JSONObject body) {
        JSONObject transaction = new JSONObject();
        transaction.put("internal_transaction_id", nextId++);
        transaction.put("owner", owner.egdtNr);
        transaction.put("egdt_nr", other == null ? body.optString("phone_number", "") : other.egdtNr);
        transaction.put("is_reversable", false);
        transaction.put("transaction_date", format(new Date()));
        transaction.put("amount", amount(cents));
        transaction.put("fee_amount", amount(0));
        transaction.put("status", status);
        transaction.put("type", type);
        transaction.put("display_text", displayText);
        transaction.put("description", body.optString("description", null));
        transaction.put("image_id", other == null ? -1 : other.avatarImageId);
        int paypointId = body.optInt("paypoint_id", -1);
        if (paypointId >= 0) {
            Account merchant = cents > 0 ? owner : other;
            transaction.put("paypoint_id", paypointId);
            transaction.put("paypoint_name", merchant.paypoints.get(paypointId));
        }
        transactions.add(transaction);
        return transaction;
    }

    /**
     * Records both sides of a transfer and links them.
     *
     * @return the payer's transaction
     */
    private JSONObject recordTransfer(final Account payer, final Account payee, final long cents, final String type,
            final String status, final JSONObject body) {
        JSONObject out = record(payer, payee, -cents, type, status, payee.displayName(), body);
        JSONObject in = record(payee, payer, cents, type, status, payer.displayName(), body);
        counterparts.put(out.getInt("internal_transaction_id"), in.getInt("internal_transaction_id"));
        counterparts.put(in.getInt("internal_transaction_id"), out.getInt("internal_transaction_id"));
        return out;
    }

    private JSONObject transaction(final int id) {
        for (JSONObject transaction : transactions) {
            if (transaction.getInt("internal_transaction_id") == id) {
                return transaction;
            }
        }
        return null;
    }

    private void notifyBalance(final Account user) {
        notifier.notify(user.egdtNr, "account_balance", balanceOf(user));
    }

    private void notifyPayment(final Account user, final String type, final JSONObject transaction) {
        notifier.notify(user.egdtNr, "payment_info", new JSONObject().put("type", type).put("transaction", transaction));
    }

    /**
     * @return the other side of a transfer that the body names: not the user, and with a
     *         paypoint_id only where that paypoint belongs to the side that gets the money
     */
    private Account otherSide(final Account user, final JSONObject body, final boolean userPays) throws Refusal {
        Account other = recipient(body);
        Account payee = userPays ? other : user;
        int paypointId = body.optInt("paypoint_id", -1);
        if (other == user || (paypointId >= 0 && !payee.paypoints.containsKey(paypointId))) {
            throw new Refusal(UNKNOWN_RECIPIENT, "Der Empf\u00e4nger ist unbekannt.");
        }
        return other;
    }

    /**
     * Moves money from the user to the payee at once, records both sides and tells both.
     *
     * @return the user's transaction
     */
    private JSONObject pay(final Account user, final Account payee, final long cents, final String type,
            final JSONObject body) throws Refusal {
        debit(user, cents);
        payee.balance += cents;
        JSONObject out = recordTransfer(user, payee, cents, type, "accepted", body);
        notifyPayment(payee, "payment_received", transaction(counterparts.get(out.getInt("internal_transaction_id"))));
        notifyBalance(payee);
        notifyBalance(user);
        return out;
    }

    private JSONObject sendMoney(final Account user, final JSONObject body) throws Refusal {
        Account payee = otherSide(user, body, true);
        long cents = cents(body);
        return new JSONObject().put("transaction", pay(user, payee, cents, payee.merchant ? "P" : "T", body));
    }

    private JSONObject sendMoneyToUnknownNumber(final Account user, final JSONObject body) throws Refusal {
        String phoneNumber = body.optString("phone_number", "");
        if (phoneNumber.isEmpty() || byPhoneNumber(phoneNumber) != null) {
            throw new Refusal(INVALID_DATA, "Die Nummer geh\u00f6rt schon zu einem Konto.");
        }
        long cents = cents(body);
        debit(user, cents);
        user.locked += cents;
        JSONObject out = record(user, null, -cents, "T", "pending", phoneNumber, body);
        if (!held.containsKey(phoneNumber)) {
            held.put(phoneNumber, new ArrayList<JSONObject>());
        }
        held.get(phoneNumber).add(out);
        notifyBalance(user);
        return new JSONObject().put("transaction", out);
    }

    /**
     * @return the transfers held for a phone number without an account
     */
    synchronized List<JSONObject> heldFor(final String phoneNumber) {
        return held.containsKey(phoneNumber) ? held.get(phoneNumber) : new ArrayList<JSONObject>();
    }

    private JSONObject addContact(final Account user, final JSONObject body) throws Refusal {
        Account contact = accounts.get(body.optString("egdt_nr", ""));
        if (contact == null || contact == user) {
            throw new Refusal(UNKNOWN_RECIPIENT, "Die KESH-Nummer ist unbekannt.");
        }
        user.contacts.add(contact.egdtNr);
        return new JSONObject().put("contact", contact.toContact(true));
    }

    private JSONObject listContacts(final Account user) {
        JSONArray contacts = new JSONArray();
        for (String egdtNr : user.contacts) {
            contacts.put(accounts.get(egdtNr).toContact(true));
        }
        return new JSONObject().put("contacts", contacts);
    }

    private JSONObject redeemPromoCode(final Account user, final JSONObject body) throws Refusal {
        JSONObject code = promoCodes.get(body.optString("promo_code", ""));
        if (code == null) {
            throw new Refusal(WRONG_CODE, "Der Aktionscode ist unbekannt.");
        }
        JSONArray usedBy = code.getJSONArray("used_by");
        for (int i = 0; i < usedBy.length(); i++) {
            if (usedBy.getString(i).equals(user.egdtNr)) {
                throw new Refusal(WRONG_CODE, "Der Aktionscode wurde schon eingel\u00f6st.");
            }
        }
        usedBy.put(user.egdtNr);
        long cents = Math.round(code.getDouble("value") * 100);
        user.balance += cents;
        user.promoCredit += cents;
        record(user, null, cents, "Q", "accepted", "Aktionscode " + code.getString("code"), new JSONObject());
        notifyBalance(user);
        return new JSONObject().put("message", code.getString("message"));
    }

    private int storeImage(final Account user, final JSONObject imageData) throws Refusal {
        if (imageData.optString("image", "").isEmpty() || imageData.optString("mimetype", "").isEmpty()) {
            throw new Refusal(INVALID_DATA, "Das Bild fehlt.");
        }
        int id = nextId++;
        images.put(id, new JSONObject().put("image", imageData.getString("image")).put("mimetype",
                imageData.getString("mimetype")));
        return id;
    }

    private JSONObject fetchAvatar(final Account user, final JSONObject body) throws Refusal {
        int id = body.optInt("image_id", user.avatarImageId);
        JSONObject image = images.get(id);
        if (image == null) {
            throw new Refusal(UNKNOWN_ITEM, "Das Bild gibt es nicht.");
        }
        return new JSONObject().put("image_id", id).put("image_data", image);
    }

    private JSONObject changePassword(final Account user, final JSONObject body) throws Refusal {
        if (!user.password.equals(body.optString("password_old", null))) {
            throw new Refusal(WRONG_LOGIN, "Das alte Passwort ist falsch.");
        }
        String password = body.optString("password_new", "");
        if (password.isEmpty()) {
            throw new Refusal(INVALID_DATA, "Das neue Passwort fehlt.");
        }
        user.password = password;
        return new JSONObject();
    }

    private String newCode() {
        return String.format(Locale.US, "%06d", random.nextInt(1000000));
    }

    private JSONObject changePhoneNumber(final Account user, final JSONObject body) throws Refusal {
        String phoneNumber = body.optString("new_phone_number", "");
        if (phoneNumber.isEmpty() || byPhoneNumber(phoneNumber) != null) {
            throw new Refusal(INVALID_DATA, "Die Telefonnummer ist ung\u00fcltig oder vergeben.");
        }
        user.pendingPhoneNumber = phoneNumber;
        user.phoneConfirmationCode = newCode();
        // stands in for the SMS to the new number
        logger.info("SMS an " + phoneNumber + ": KESH-Best\u00e4tigungscode " + user.phoneConfirmationCode);
        return new JSONObject();
    }

    /**
     * @return the confirmation code last sent by SMS to the user's new phone number, or null
     */
    synchronized String phoneConfirmationCode(final String egdtNr) {
        return accounts.get(egdtNr).phoneConfirmationCode;
    }

    private JSONObject confirmPhoneNumber(final Account user, final JSONObject body) throws Refusal {
        if (user.phoneConfirmationCode == null
                || !user.phoneConfirmationCode.equals(body.optString("phone_confirmation_code", null))) {
            throw new Refusal(WRONG_CODE, "Der Best\u00e4tigungscode ist falsch.");
        }
        user.phoneNumber = user.pendingPhoneNumber;
        user.pendingPhoneNumber = null;
        user.phoneConfirmationCode = null;
        return new JSONObject();
    }

    private void transferOneCent(final Account user) {
        user.activationCode = newCode();
        // stands in for the one-cent transfer whose purpose line carries the code
        logger.info("1 Cent an " + user.bankAccount.getString("iban") + ": KESH-Aktivierungscode " + user.activationCode);
    }

    /**
     * @return the activation code of the user's one-cent transfer, or null
     */
    synchronized String activationCode(final String egdtNr) {
        return accounts.get(egdtNr).activationCode;
    }

    private JSONObject confirmCentTransaction(final Account user, final JSONObject body) throws Refusal {
        if (user.accountProofed || user.activationCode == null
                || !user.activationCode.equals(body.optString("activation_code", null))) {
            throw new Refusal(WRONG_CODE, "Der Aktivierungscode ist falsch.");
        }
        user.accountProofed = true;
        user.keshType = "full";
        JSONObject upgraded = new JSONObject().put("phone_number", user.phoneNumber).put("egdt_nr", user.egdtNr)
                .put("kesh_type", user.keshType);
        notifier.notify(user.egdtNr, "user_upgraded", upgraded);
        return new JSONObject();
    }

    private JSONObject chargeAccount(final Account user, final JSONObject body) throws Refusal {
        if (user.mandateReference == null) {
            throw new Refusal(INVALID_DATA, "Es gibt kein SEPA-Mandat f\u00fcr das Referenzkonto.");
        }
        long cents = cents(body);
        user.balance += cents;
        JSONObject transaction = record(user, null, cents, "B", "accepted", user.bankAccount.getString("iban"), body);
        notifyBalance(user);
        return new JSONObject().put("transaction", transaction);
    }

    private JSONObject dischargeAccount(final Account user, final JSONObject body) throws Refusal {
        if (user.bankAccount == null) {
            throw new Refusal(INVALID_DATA, "Es gibt kein Referenzkonto.");
        }
        long cents = cents(body);
        if (cents > user.balance - user.promoCredit) {
            throw new Refusal(NOT_ENOUGH_MONEY, "Der Betrag \u00fcbersteigt das auszahlbare Guthaben.");
        }
        user.balance -= cents;
        JSONObject transaction = record(user, null, -cents, "OT", "accepted", user.bankAccount.getString("iban"), body);
        notifyBalance(user);
        return new JSONObject().put("transaction", transaction);
    }

    private JSONObject requestPayment(final Account user, final JSONObject body) throws Refusal {
        Account payer = otherSide(user, body, false);
        long cents = cents(body);
        JSONObject out = recordTransfer(payer, user, cents, user.merchant ? "P" : "T", "pending", body);
        notifyPayment(payer, "confirm_payment", out);
        return new JSONObject().put("transaction", transaction(counterparts.get(out.getInt("internal_transaction_id"))));
    }

    private JSONObject confirmPayment(final Account user, final JSONObject body) throws Refusal {
        JSONObject out = transaction(body.optInt("internal_transaction_id", -1));
        if (out == null || !out.getString("owner").equals(user.egdtNr) || !"pending".equals(out.getString("status"))
                || out.getJSONObject("amount").getDouble("value") >= 0 || !counterparts.containsKey(out.getInt("internal_transaction_id"))) {
            throw new Refusal(UNKNOWN_ITEM, "Die Zahlungsanforderung gibt es nicht.");
        }
        JSONObject in = transaction(counterparts.get(out.getInt("internal_transaction_id")));
        Account payee = accounts.get(in.getString("owner"));
        String status = body.optString("status", "");
        if ("accepted".equals(status)) {
            long cents = Math.round(in.getJSONObject("amount").getDouble("value") * 100);
            debit(user, cents);
            payee.balance += cents;
        } else if (!"declined".equals(status)) {
            throw new Refusal(INVALID_DATA, "Ung\u00fcltige Antwort: " + status);
        }
        out.put("status", status);
        in.put("status", status);
        notifyPayment(payee, "payment_changed", in);
        if ("accepted".equals(status)) {
            notifyBalance(payee);
            notifyBalance(user);
        }
        return new JSONObject().put("transaction", out);
    }

    private JSONObject listTransactions(final Account user, final JSONObject body) throws Refusal {
        String since = null;
        if (body.has("last_update")) {
            try {
                since = format(new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(body.getString("last_update")));
            } catch (ParseException e) {
                throw new Refusal(INVALID_DATA, "Ung\u00fcltiges Datum.");
            }
        }
        int paypointId = body.optInt("paypoint_id", -1);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            JSONObject transaction = transactions.get(i);
            if (transaction.getString("owner").equals(user.egdtNr)
                    && (since == null || transaction.getString("transaction_date").compareTo(since) >= 0)
                    && (paypointId < 0 || transaction.optInt("paypoint_id", -1) == paypointId)) {
                found.add(transaction);
            }
        }
        int page = Math.max(1, body.optInt("page", 1));
        JSONArray pageTransactions = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            pageTransactions.put(found.get(i));
        }
        JSONObject answer = new JSONObject();
        answer.put("current_page", page);
        answer.put("per_page", PAGE_SIZE);
        answer.put("total_entries", found.size());
        answer.put("last_update", format(new Date()));
        answer.put("transactions", pageTransactions);
        return answer;
    }

    private JSONObject mandate(final Account user, final boolean created) throws Refusal {
        if (user.bankAccount == null || (created && user.mandateReference == null)) {
            throw new Refusal(UNKNOWN_ITEM, created ? "Es gibt kein SEPA-Mandat." : "Es gibt kein Referenzkonto.");
        }
        JSONObject answer = new JSONObject();
        answer.put("mandate_type", "CORE");
        answer.put("user_data", user.toUserData());
        answer.put("creditor", creditor);
        if (created) {
            answer.put("mandate_status", "active");
        } else {
            answer.put("direct_debit_info", "Ich erm\u00e4chtige " + creditor.getString("creditor_name")
                    + ", Zahlungen von meinem Konto " + user.bankAccount.getString("iban")
                    + " mittels Lastschrift einzuziehen.");
            answer.put("refund_time_period_info", "Innerhalb von acht Wochen, beginnend mit dem Belastungsdatum,"
                    + " kann die Erstattung des belasteten Betrages verlangt werden.");
            answer.put("terms_and_conditions_url", creditor.getString("terms_and_conditions_url"));
        }
        return answer;
    }

    private JSONObject createMandate(final Account user) throws Refusal {
        if (user.bankAccount == null || user.mandateReference != null) {
            throw new Refusal(INVALID_DATA, "Ein SEPA-Mandat ist nicht m\u00f6glich oder besteht schon.");
        }
        user.mandateReference = "KESH-" + user.egdtNr + "-" + nextId++;
        user.mandateValidFrom = format(new Date());
        return new JSONObject().put("mandate_reference", user.mandateReference);
    }

    private JSONObject group(final Account user, final JSONObject body) throws Refusal {
        JSONObject group = user.groups.get(body.optInt("group_id", -1));
        if (group == null) {
            throw new Refusal(UNKNOWN_ITEM, "Die Gruppe gibt es nicht.");
        }
        return group;
    }

    /**
     * Stores a new group or changes one; what the body leaves out stays as it was.
     */
    private JSONObject saveGroup(final Account user, final int id, final JSONObject body) throws Refusal {
        JSONObject group = user.groups.containsKey(id) ? user.groups.get(id) : new JSONObject().put("group_id", id);
        if (body.has("name")) {
            group.put("name", body.getString("name"));
        }
        if (!group.has("name")) {
            throw new Refusal(INVALID_DATA, "Der Name der Gruppe fehlt.");
        }
        if (body.has("image_data")) {
            group.put("image_id", storeImage(user, body.getJSONObject("image_data")));
        }
        if (body.has("group_members") || !group.has("group_members")) {
            JSONArray members = body.optJSONArray("group_members");
            group.put("group_members", members == null ? new JSONArray() : members);
        }
        user.groups.put(id, group);
        return new JSONObject().put("group", group);
    }

    /**
     * Stands in for a web shop that asks a user to authorize a payment to a merchant, or the
     * transfer of the user's address to it.
     *
     * @return the token that the user's answer names
     */
    synchronized String requestAuthorization(final String userEgdtNr, final String merchantEgdtNr,
            final String type, final double value) {
        Account user = accounts.get(userEgdtNr);
        Account merchant = accounts.get(merchantEgdtNr);
        String token = UUID.randomUUID().toString();
        JSONObject body = new JSONObject();
        body.put("type", type);
        body.put("token", token);
        body.put("initiator", new JSONObject().put("initiator_name", merchant.displayName())
                .put("egdt_nr", merchant.egdtNr).put("image_id", merchant.avatarImageId)
                .put("shop_id", "shop-" + merchant.userId).put("webshop_url", "https://shop.example/" + merchant.egdtNr));
        if (value > 0) {
            body.put("payment", amount(Math.round(value * 100)));
        }
        if (!type.endsWith("_payment")) {
            body.put("user_data", user.toUserData());
        }
        body.put("visualization", new JSONObject().put("title", merchant.displayName())
                .put("display_data", value > 0 ? String.format(Locale.GERMANY, "%.2f %s", value, CURRENCY) : "Adresse")
                .put("button_text", "Freigeben"));
        authorizations.put(token, new JSONObject().put("user", userEgdtNr).put("merchant", merchantEgdtNr)
                .put("type", type).put("cents", Math.round(value * 100)));
        notifier.notify(userEgdtNr, "authorization_required", body);
        return token;
    }

    private JSONObject answerAuthorization(final Account user, final JSONObject body) throws Refusal {
        JSONObject authorization = authorizations.get(body.optString("token", ""));
        if (authorization == null || !authorization.getString("user").equals(user.egdtNr)) {
            throw new Refusal(UNKNOWN_ITEM, "Die Freigabe gibt es nicht.");
        }
        String status = body.optString("status", "");
        if (!"accepted".equals(status) && !"declined".equals(status)) {
            throw new Refusal(INVALID_DATA, "Ung\u00fcltige Antwort: " + status);
        }
        long cents = authorization.getLong("cents");
        if ("accepted".equals(status) && cents > 0) {
            Account merchant = accounts.get(authorization.getString("merchant"));
            pay(user, merchant, cents, "W", new JSONObject());
        }
        authorizations.remove(body.getString("token"));
        return new JSONObject();
    }
}
