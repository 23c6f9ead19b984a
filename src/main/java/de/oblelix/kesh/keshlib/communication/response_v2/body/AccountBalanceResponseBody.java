/*
 * Turns the JSON body of a balance response into three optional Amount values and a map of
 * LimitUsage entries. parse first lets ResponseBody read its own part, then fills the fields here.
 * The getters only return what parse stored, so any field whose key was absent or JSON null reads
 * back as null.
 */
package de.oblelix.kesh.keshlib.communication.response_v2.body;

import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.LimitUsage;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBalanceResponseBody extends ResponseBody {

    private static final long serialVersionUID = 1L;

    private static final String balanceKey = "balance";
    private static final String balanceLockedKey = "balance_locked";
    private static final String balanceDechargableKey = "balance_dechargable";
    private static final String limitUsagesKey = "limit_usages";

    private Amount balance;
    private Amount balanceLocked;
    private Amount balanceDechargable;
    private HashMap<String, LimitUsage> limitUsages;

    public AccountBalanceResponseBody(JSONObject object) {
	super(object);
    }

    @Override
    protected void parse(JSONObject object) {
	super.parse(object);

	// Each amount is built only when its key is present and not JSON null; otherwise the field is
	// null, so callers must check each amount separately.
	balance = object.has(balanceKey) && !object.isNull(balanceKey) ? new Amount(object.getJSONObject(balanceKey)) : null;
	balanceLocked = object.has(balanceLockedKey) && !object.isNull(balanceLockedKey) ? new Amount(object.getJSONObject(balanceLockedKey))
		: null;
	balanceDechargable = object.has(balanceDechargableKey) && !object.isNull(balanceDechargableKey) ? new Amount(object.getJSONObject(balanceDechargableKey))
		: null;

	JSONArray limitUsages;
	// optJSONArray yields null both when the key is missing and when its value is not an array,
	// and either case leaves the map null rather than empty.
	if ((limitUsages = object.optJSONArray(limitUsagesKey)) != null) {
	    // Sized to the array length because each element adds at most one entry.
	    this.limitUsages = new HashMap<String, LimitUsage>(limitUsages.length());
	    for (int i = 0; i < limitUsages.length(); i++) {
		LimitUsage usage = new LimitUsage(limitUsages.getJSONObject(i));
		// Entries are keyed by limit type, so when two usages share a type the later one in the
		// array replaces the earlier; three elements with types A, B, A give a map of two entries,
		// with A holding the third element.
		this.limitUsages.put(usage.getLimitType(), usage);
	    }
	} else {
	    this.limitUsages = null;
	}

    }

    /**
     * @return the balance
     */
    public Amount getBalance() {
	return balance;
    }

    /**
     * @return the balanceLocked
     */
    public Amount getBalanceLocked() {
	return balanceLocked;
    }

    /**
     * @return the balanceDechargable
     */
    public Amount getBalanceDechargable() {
	return balanceDechargable;
    }

    /**
     * @return the limitUsages
     * */
    public HashMap<String, LimitUsage> getLimitUsages() {
	return limitUsages;
    }
}
