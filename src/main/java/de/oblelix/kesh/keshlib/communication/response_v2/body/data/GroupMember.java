/*
 * Represents one group member with three optional strings, read from JSON by the constructor and
 * written back by getJsonObject. Identity for equals and hashCode rests on the account number
 * alone, so two members with different names but the same account number are equal.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body.data;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String EGDT_NR_KEY = "egdt_nr";
    private static final String NAME_KEY = "name";
    private static final String PHONE_NUMBER_KEY = "phone_number";

    private String accountNumber;
    private String name;
    private String phoneNumber;


    public GroupMember() {
    }

    /**
     * Each key may be absent or JSON null; either case leaves the matching field null.
     */
    public GroupMember(final JSONObject jsonObject) {
        if (jsonObject.has(EGDT_NR_KEY) && !jsonObject.isNull(EGDT_NR_KEY)) {
            accountNumber = jsonObject.getString(EGDT_NR_KEY);
        } else {
            accountNumber = null;
        }

        if (jsonObject.has(NAME_KEY) && !jsonObject.isNull(NAME_KEY)) {
            name = jsonObject.getString(NAME_KEY);
        } else {
            name = null;
        }

        if (jsonObject.has(PHONE_NUMBER_KEY) && !jsonObject.isNull(PHONE_NUMBER_KEY)) {
            phoneNumber = jsonObject.getString(PHONE_NUMBER_KEY);
        } else {
            phoneNumber = null;
        }
    }

    /**
     * Null fields are left out instead of written as JSON null, so feeding the result back into
     * the constructor restores the same three values.
     */
    public JSONObject getJsonObject() {
        final JSONObject result = new JSONObject();

        if (accountNumber != null) {
            result.put(EGDT_NR_KEY, accountNumber);
        }

        if (name != null) {
            result.put(NAME_KEY, name);
        }

        if(phoneNumber != null) {
            result.put(PHONE_NUMBER_KEY, phoneNumber);
        }

        return result;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(final String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(final String mobileNumber) {
        this.phoneNumber = mobileNumber;
    }

    /**
     * Compares only account numbers; when this member's account number is null the result is false
     * for every argument, and hashCode returns 0 in that case.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof GroupMember) {
            final GroupMember other = (GroupMember) o;

            if (accountNumber != null) {
                return accountNumber.equals(other.getAccountNumber());
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return accountNumber != null ? accountNumber.hashCode() : 0;
    }
}
