package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;

import org.junit.Test;

public class ConnectionJobsTest extends StandInTestBase {

    @Test
    public void logsInThroughTheStandIn() throws Exception {
        connected();
        LoginResponseBody body = login(ANNA_PHONE, ANNA_PASSWORD);
        assertEquals(ANNA, body.getAccountNumber());
        assertFalse(body.isMerchant());
        assertEquals(body.getSessionToken(), ClientInfo.getSessionToken());
    }
}
