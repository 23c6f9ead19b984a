/*
 * Tests profile requests sent through the service manager: contacts, promo codes, avatar,
 * password, phone number, bank-account proof, mandate and groups. Each test connects and logs in,
 * then sends requests with a fresh Outcome each and reads success() or error() from it. Several
 * tests call login again after a change, because the login response is where flags such as
 * mustConfirmNewPhoneNumber, isAccountProofed and hasSEPAMandate show up. Codes held by the
 * server, such as the phone confirmation code and the activation code, are read straight from
 * server. Error codes seen here are "12" for rejected credentials, "14" for an unknown account,
 * "15" for something that does not exist and "16" for a wrong or used code.
 */
package de.oblelix.kesh.keshlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.oblelix.kesh.keshlib.communication.response_v2.body.AccountBalanceResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.AddContactResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ChangeGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.CreateMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchAvatarResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandatePreviewResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.FetchMandateResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListContactsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ListGroupsResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.LoginResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.ResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveAvatarResonseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SaveGroupResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.SendPromoCodeResponseBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.UserUpgradedNotificationBody;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.Group;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.GroupMember;
import de.oblelix.kesh.keshlib.communication.response_v2.body.data.ImageData;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Jobs 13 to 16, 21 to 25, 28, 32 to 38 and 43: contacts, promo codes, avatar, password, phone
 * number, bank account proof, mandate and groups.
 */
public class ProfileJobsTest extends StandInTestBase {

    /**
     * Adds CAFE and BEN, fails on an unknown number with "14", then removes CAFE, so the list
     * holds only BEN.
     */
    @Test
    public void addsListsAndRemovesContacts() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        // Adding a business contact returns its company name rather than a person's name.
        Outcome<AddContactResponseBody> add = new Outcome<AddContactResponseBody>();
        manager.sendAddContactRequest(CAFE, add);
        assertEquals("Caf\u00e9 Sonne", add.success().getContact().getCompanyName());
        Outcome<AddContactResponseBody> unknown = new Outcome<AddContactResponseBody>();
        manager.sendAddContactRequest("4711999999", unknown);
        assertEquals("14", unknown.error().getErrorCode());
        manager.sendAddContactRequest(BEN, new Outcome<AddContactResponseBody>());

        Outcome<ResponseBody> remove = new Outcome<ResponseBody>();
        manager.sendRemoveContactRequest(CAFE, remove);
        remove.success();
        Outcome<ListContactsResponseBody> list = new Outcome<ListContactsResponseBody>();
        manager.sendListContactsRequest(list);
        // Only BEN remains, and he is flagged as being on the contact list.
        assertEquals(1, list.success().getContacts().length);
        assertEquals("Kaiser", list.success().getContacts()[0].getLastName());
        assertTrue(list.success().getContacts()[0].isOnContactList());
    }

    /**
     * BEN redeems one code; a second use of the same code and an unknown code both fail with "16",
     * so only one credit of 10 lands.
     */
    @Test
    public void creditsAPromoCodeOnce() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Outcome<SendPromoCodeResponseBody> code = new Outcome<SendPromoCodeResponseBody>();
        manager.sendPromoCodeRequest("WILLKOMMEN10", code);
        assertTrue(code.success().getMessage().startsWith("Willkommen bei KESH"));
        Outcome<SendPromoCodeResponseBody> again = new Outcome<SendPromoCodeResponseBody>();
        manager.sendPromoCodeRequest("WILLKOMMEN10", again);
        assertEquals("16", again.error().getErrorCode());
        Outcome<SendPromoCodeResponseBody> unknown = new Outcome<SendPromoCodeResponseBody>();
        manager.sendPromoCodeRequest("GIBTESNICHT", unknown);
        assertEquals("16", unknown.error().getErrorCode());
        Outcome<AccountBalanceResponseBody> balance = new Outcome<AccountBalanceResponseBody>();
        manager.sendAccountBalanceRequest(balance);
        // 20 + 10 = 30 in all, while the payable-out part stays at the original 20.
        assertAmount(30, balance.success().getBalance().getValue());
        // promo money is not paid out to the bank
        assertAmount(20, balance.success().getBalanceDechargable().getValue());
    }

    /**
     * With no avatar saved, a fetch fails with "15". After saving, the returned image id fetches
     * the same data by id, by account number and with a style.
     */
    @Test
    public void savesAndFetchesTheAvatar() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<FetchAvatarResponseBody> none = new Outcome<FetchAvatarResponseBody>();
        manager.sendFetchAvatarRequest(AbstractKeshServiceManager.AVATAR_SIZE_THUMB, none);
        assertEquals("15", none.error().getErrorCode());

        Outcome<SaveAvatarResonseBody> save = new Outcome<SaveAvatarResonseBody>();
        // The image is sent as a base64 string with its MIME type and comes back unchanged.
        manager.sendSaveAvatarRequest(new ImageData("iVBORw0KGgo=", "image/png"), save);
        int id = save.success().getImageId();
        Outcome<FetchAvatarResponseBody> byId = new Outcome<FetchAvatarResponseBody>();
        manager.sendFetchAvatarRequest(id, AbstractKeshServiceManager.AVATAR_SIZE_FULL, byId);
        assertEquals(id, byId.success().getImageId());
        assertEquals("iVBORw0KGgo=", byId.success().getImageData().getImageData());
        assertEquals("image/png", byId.success().getImageData().getMimetype());
        Outcome<FetchAvatarResponseBody> own = new Outcome<FetchAvatarResponseBody>();
        // This overload looks the avatar up by account number; ANNA's own number finds the image
        // she just saved.
        manager.sendFetchAvatarRequest(AbstractKeshServiceManager.AVATAR_SIZE_MEDIUM, ANNA, own);
        assertEquals(id, own.success().getImageId());
        Outcome<FetchAvatarResponseBody> withAll = new Outcome<FetchAvatarResponseBody>();
        // The style argument still returns the saved MIME type.
        manager.sendFetchAvatarRequest(id, AbstractKeshServiceManager.AVATAR_SIZE_THUMB, AbstractKeshServiceManager.AVATAR_STYLE_ROUNDED, withAll);
        assertEquals("image/png", withAll.success().getImageData().getMimetype());
    }

    /**
     * sendChangePasswordRequest takes the new password first and the old one second.
     */
    @Test
    public void changesThePassword() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<ResponseBody> wrongOld = new Outcome<ResponseBody>();
        // With "111111" as the old password the change fails with "12" and the password stays as
        // it was.
        manager.sendChangePasswordRequest("999999", "111111", wrongOld);
        assertEquals("12", wrongOld.error().getErrorCode());
        Outcome<ResponseBody> change = new Outcome<ResponseBody>();
        manager.sendChangePasswordRequest("999999", ANNA_PASSWORD, change);
        change.success();

        Outcome<LoginResponseBody> old = new Outcome<LoginResponseBody>();
        // sendLoginRequest takes the password before the account number; the old password is now
        // rejected with "12".
        manager.sendLoginRequest(ANNA_PASSWORD, ANNA, old);
        assertEquals("12", old.error().getErrorCode());
        assertEquals(ANNA, login(ANNA, "999999").getAccountNumber());
    }

    /**
     * A new phone number only takes effect once confirmed: until then each login reports the
     * pending confirmation and the new number cannot log in.
     */
    @Test
    public void changesThePhoneNumberOnceConfirmed() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        Outcome<ResponseBody> change = new Outcome<ResponseBody>();
        manager.sendChangePhoneNumberRequest("+491761111111", change);
        change.success();
        assertTrue(login(ANNA, ANNA_PASSWORD).mustConfirmNewPhoneNumber());
        String code = server.phoneConfirmationCode(ANNA);
        Outcome<ResponseBody> wrong = new Outcome<ResponseBody>();
        // Prefixing "x" makes the code differ from the real one for sure, so the confirmation
        // fails with "16".
        manager.sendConfirmPhoneNumberRequest("x" + code, wrong);
        assertEquals("16", wrong.error().getErrorCode());
        Outcome<LoginResponseBody> notYet = new Outcome<LoginResponseBody>();
        // Before confirmation the new number is not accepted as a login, which fails with "12".
        manager.sendLoginRequest(ANNA_PASSWORD, "+491761111111", notYet);
        assertEquals("12", notYet.error().getErrorCode());

        Outcome<ResponseBody> confirm = new Outcome<ResponseBody>();
        manager.sendConfirmPhoneNumberRequest(code, confirm);
        confirm.success();
        // After confirmation the new number logs in to the same account, and the pending flag is
        // cleared.
        LoginResponseBody login = login("+491761111111", ANNA_PASSWORD);
        assertEquals(ANNA, login.getAccountNumber());
        assertFalse(login.mustConfirmNewPhoneNumber());
    }

    /**
     * Confirming the code that came with the cent transfer proves the bank account and upgrades
     * the user, which the manager hears as a notification.
     */
    @Test
    public void theCentTransactionProvesTheBankAccountAndUpgrades() throws Exception {
        connected();
        assertTrue(login(ANNA, ANNA_PASSWORD).isOneCentTransfered());
        Outcome<ResponseBody> wrong = new Outcome<ResponseBody>();
        // Picks a code sure to be wrong: "111111" if the real code is "000000", otherwise
        // "000000"; it fails with "16".
        manager.sendConfirmCentTransactionRequest("000000".equals(server.activationCode(ANNA)) ? "111111" : "000000", wrong);
        assertEquals("16", wrong.error().getErrorCode());
        Outcome<ResponseBody> confirm = new Outcome<ResponseBody>();
        manager.sendConfirmCentTransactionRequest(server.activationCode(ANNA), confirm);
        confirm.success();
        // The upgrade arrives as a notification with type "full".
        UserUpgradedNotificationBody upgraded = awaitNotification(UserUpgradedNotificationBody.class);
        assertEquals(ANNA, upgraded.getAccountNumber());
        assertEquals("full", upgraded.getKeshType());
        // A fresh login reports the account as proofed.
        assertTrue(login(ANNA, ANNA_PASSWORD).isAccountProofed());
    }

    /**
     * Before a mandate exists the fetch fails with "15"; the preview works without one and shows
     * the account and creditor data.
     */
    @Test
    public void previewsCreatesAndShowsTheMandate() throws Exception {
        connected();
        login(BEN, BEN_PASSWORD);
        Outcome<FetchMandateResponseBody> none = new Outcome<FetchMandateResponseBody>();
        manager.sendFetchMandateRequest(none);
        assertEquals("15", none.error().getErrorCode());

        Outcome<FetchMandatePreviewResponseBody> preview = new Outcome<FetchMandatePreviewResponseBody>();
        manager.sendFetchMandatePreviewRequest(preview);
        assertTrue(preview.success().getDirectDebitInfo().contains("DE12500105170648489890"));
        assertEquals("KESH Zahlungsdienste", preview.success().getCreditorName());
        assertEquals("Ben Kaiser", preview.success().getUserData().getBankAccount().getAccountHolder());

        Outcome<CreateMandateResponseBody> create = new Outcome<CreateMandateResponseBody>();
        // Creating the mandate returns its reference, and a fresh login then reports a SEPA
        // mandate.
        manager.sendCreateMandateRequest(create);
        String reference = create.success().getMandateReference();
        assertNotNull(reference);
        assertTrue(login(BEN, BEN_PASSWORD).hasSEPAMandate());

        Outcome<FetchMandateResponseBody> shown = new Outcome<FetchMandateResponseBody>();
        // The shown mandate is active and has the same reference that creation returned.
        manager.sendFetchMandateRequest(shown);
        assertEquals("active", shown.success().getMandateStatus());
        assertEquals(reference, shown.success().getUserData().getBankAccount().getMandateReference());
        assertNotNull(shown.success().getUserData().getBankAccount().getMandateValidFrom());
    }

    /**
     * Saves a group, changes it, checks that an unknown id fails, then removes it, so only the
     * second group is left.
     */
    @Test
    public void savesChangesListsAndRemovesGroups() throws Exception {
        connected();
        login(ANNA, ANNA_PASSWORD);
        // Members are built from JSON whose "egdt_nr" key holds the account number.
        GroupMember ben = new GroupMember(new JSONObject().put("egdt_nr", BEN).put("name", "Ben"));
        Outcome<SaveGroupResponseBody> save = new Outcome<SaveGroupResponseBody>();
        manager.sendSaveGroupRequest("WG", null, new GroupMember[] { ben }, save);
        Group group = save.success().getGroup();
        assertEquals("WG", group.getGroupName());
        assertEquals(BEN, group.getGroupMembers()[0].getAccountNumber());

        GroupMember cafe = new GroupMember(new JSONObject().put("egdt_nr", CAFE).put("name", "Caf\u00e9"));
        Outcome<ChangeGroupResponseBody> change = new Outcome<ChangeGroupResponseBody>();
        // The change replaces name, image and member list in one request; the members sent are ben
        // and cafe.
        manager.sendChangeGroupRequest(group.getGroupId(), "WG K\u00fcche", new ImageData("R0lGOD=", "image/gif"),
                new GroupMember[] { ben, cafe }, change);
        assertEquals(2, change.success().getGroup().getGroupMembers().length);
        // The set lookup only finds ben if GroupMember equality matches the member returned by the
        // server.
        assertTrue(new HashSet<GroupMember>(Arrays.asList(change.success().getGroup().getGroupMembers())).contains(ben));
        // Sending an image with the change gives the group an image id above 0.
        assertTrue(change.success().getGroup().getImageId() > 0);
        Outcome<ChangeGroupResponseBody> unknown = new Outcome<ChangeGroupResponseBody>();
        // An id 100 past the real one names no group, so the change fails with "15".
        manager.sendChangeGroupRequest(group.getGroupId() + 100, "X", null, null, unknown);
        assertEquals("15", unknown.error().getErrorCode());

        manager.sendSaveGroupRequest("Verein", null, new GroupMember[0], new Outcome<SaveGroupResponseBody>());
        Outcome<ResponseBody> remove = new Outcome<ResponseBody>();
        manager.sendRemoveGroupRequest(group.getGroupId(), remove);
        remove.success();
        Outcome<ListGroupsResponseBody> list = new Outcome<ListGroupsResponseBody>();
        manager.sendListGroupsRequest(list);
        // After WG is removed, only "Verein" is left.
        assertEquals(1, list.success().getGroups().length);
        assertEquals("Verein", list.success().getGroups()[0].getGroupName());
        Outcome<ResponseBody> removeAgain = new Outcome<ResponseBody>();
        // Removing the same group a second time fails with "15".
        manager.sendRemoveGroupRequest(group.getGroupId(), removeAgain);
        assertEquals("15", removeAgain.error().getErrorCode());
    }
}
