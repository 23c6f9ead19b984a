/*
 * Checks how requests are serialized and how responses are parsed, without any server. It covers
 * the fields every request JSON carries and where login puts the device hash, how
 * ResponseHeaderParser judges success and reads the request id, that body parsers leave absent or
 * null fields null, and how Amount equality treats value and currency. The helper methods build
 * header and body JSON by hand and feed it to the library's parsers.
 */
package de.oblelix.kesh.keshlib.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.oblelix.kesh.keshlib.AbstractKeshServiceManagerConfiguration;
import de.oblelix.kesh.keshlib.ClientInfo;
import de.oblelix.kesh.keshlib.communication.request.ListGroupsRequest;
import de.oblelix.kesh.keshlib.communication.request.LoginRequest;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchAvatarResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Amount;
import de.oblelix.kesh.keshlib.communication.response_v2.factory.ResponseHeaderParser;
import de.oblelix.kesh.keshlib.communication.response_v2.factory.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules of the request JSON, of the response header and of the response bodies.
 */
public class ProtocolRulesTest {

    @Test
    public void everyRequestCarriesTheCommonFieldsAndLoginNoDeviceHash() throws Exception {
        // ClientInfo is configured statically with a fixed device id, so buildBody has one to
        // write; the anonymous configuration overrides two methods.
        ClientInfo.applyConfiguration(new AbstractKeshServiceManagerConfiguration() {
            @Override
            public String getDeviceId() {
                return "ABCDEF-123456";
            }

            @Override
            public boolean isNetworkConnected() {
                return true;
            }
        });
        // The request id goes in as the int 42 and must come back as the string "42".
        JSONObject login = new LoginRequest("+491701234501", "123456").buildBody(42);
        assertEquals("2.0", login.getString("interface_version"));
        assertEquals("42", login.getString("request_id"));
        assertEquals("login_user", login.getString("request_type"));
        // A login has no session yet, so device_hash and session_token are absent at the top
        // level, and the device hash goes inside the body instead.
        assertFalse(login.has("device_hash"));
        assertFalse(login.has("session_token"));
        assertEquals("+491701234501", login.getJSONObject("body").getString("phone_number"));
        assertEquals("ABCDEF-123456", login.getJSONObject("body").getString("device_hash"));

        JSONObject groups = new ListGroupsRequest("token-1").buildBody(7);
        assertEquals("list_groups", groups.getString("request_type"));
        assertEquals("ABCDEF-123456", groups.getString("device_hash"));
        assertEquals("token-1", groups.getString("session_token"));
        // A request without parameters gets no body key at all.
        assertFalse(groups.has("body"));
    }

    /**
     * Builds one return_code object per given code, each with a placeholder message, and parses
     * the header through the library's parser.
     */
    private static ResponseHeader header(String requestId, String... codes) throws Exception {
        JSONArray returnCodes = new JSONArray();
        for (String code : codes) {
            returnCodes.put(new JSONObject().put("return_code", new JSONObject().put("code", code).put("message", "m")));
        }
        return new ResponseHeaderParser().parseHeader(new JSONObject().put("interface_version", "2.0")
                .put("request_type", "send_money").put("request_id", requestId).put("return_codes", returnCodes));
    }

    @Test
    public void aResponseSucceedsOnlyWhenEveryCodeIs00() throws Exception {
        ResponseHeader ok = header("17", "00", "00");
        assertTrue(ok.isSuccess());
        // getStatus gives the request id "17" as the number 17, and getToken gives the request
        // type.
        assertEquals(17, ok.getStatus());
        assertEquals("send_money", ok.getToken());
        assertFalse(header("17", "00", "13").isSuccess());
        // A header with no return codes at all does not count as success.
        assertFalse(header("17").isSuccess());
        // A request id that is not a number gives 0 instead of an error.
        assertEquals(0, header("x17", "00").getStatus());
        try {
            // interface_version is required: without it the parser throws JSONException.
            new ResponseHeaderParser().parseHeader(new JSONObject().put("request_type", "send_money"));
            fail("a header without interface_version");
        } catch (JSONException expected) {
        }
    }

    /**
     * Wraps the body under a "body" key, as a full response carries it; the request type chooses
     * the body parser.
     */
    private static AbstractResponseData body(String requestType, JSONObject body) {
        return new ResponseParser().parseResponse(requestType, new JSONObject().put("body", body));
    }

    @Test
    public void bodiesLeaveAbsentOrNullPartsNull() throws Exception {
        FetchAvatarResponseBody avatar = (FetchAvatarResponseBody) body("fetch_avatar",
                new JSONObject().put("image_id", 3).put("image_data", JSONObject.NULL));
        assertEquals(3, avatar.getImageId());
        assertNull(avatar.getImageData());
        FetchMandateResponseBody mandate = (FetchMandateResponseBody) body("fetch_mandate",
                new JSONObject().put("mandate_type", "CORE"));
        assertNull(mandate.getMandateReference());
        assertNull(mandate.getSignatureDate());
    }

    @Test
    public void amountsAreEqualOnlyInValueAndCurrency() {
        // Equality ignores the case of the currency code.
        assertEquals(new Amount(12.5, "EUR"), new Amount(12.5, "eur"));
        // their hash codes are alike
        assertNotEquals(new Amount(267025, "EUR"), new Amount(262144, "USD"));
    }
}
