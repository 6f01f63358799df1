/*
 * Drives the DMR money-transfer flow under Robolectric against the server that JobTest starts.
 * Covered are looking up a customer by mobile, registering an unknown customer, listing and adding
 * beneficiaries, verifying and transferring against a limit, and deleting with and without an OTP.
 * The helpers chain screens in a fixed order: login, then Dmr1 with the key it returned, then the
 * screen for a typed number, then the beneficiary list. Each step waits in next for the activity
 * the previous one started. The tests rely on the server's data: 9811111111 is a registered
 * customer with two beneficiaries, and 9844444444 is unregistered.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DMR money transfer screens, started as Dmr1 is, with the logged-in key. */
public class DmrTest extends JobTest {

    /**
     * Logs in as dist1 and takes the key that the home screen was started with; Dmr1 needs it
     * under "key", as the app passes it.
     */
    static Dmr1 dmr() throws Exception {
        String key = login("dist1", "dist@123").getIntent().getStringExtra("key");
        return start(Dmr1.class, new Intent().putExtra("key", key));
    }

    /**
     * Types the mobile and presses Get Details. The screen returned is mrdetail for a registered
     * number and getdetail for an unknown one, as the tests below check.
     */
    static Activity customer(Dmr1 dmr, String mobile) throws Exception {
        type(dmr, R.id.mbno, mobile);
        click(dmr, "Get Details");
        return next(dmr);
    }

    /** The known customer's beneficiary list, and the screen of the row given. */
    static ben_selected beneficiary(int row) throws Exception {
        Activity details = customer(dmr(), "9811111111");
        Activity list = open(details, "Beneficiaries");
        // Waits for exactly two rows, so that after list lays out the RecyclerView the chosen
        // row's view holder exists and can be clicked.
        list(list, R.id.recycler_ben, 2).findViewHolderForAdapterPosition(row).itemView.performClick();
        return (ben_selected) next(list);
    }

    @Test
    public void knownCustomerShowsDetailsAndBeneficiaries() throws Exception {
        Activity details = customer(dmr(), "9811111111");
        assertTrue(details instanceof mrdetail);
        assertEquals("Rahul Kumar", text(details, R.id.reco_nam));
        assertEquals("₹ 25000.00", text(details, R.id.reco_amt));
        click(details, "Beneficiaries");
        RecyclerView rv = list(next(details), R.id.recycler_ben, 2);
        assertEquals("Neha Kumar", row(rv, 0, R.id.ben_nam));
    }

    @Test
    public void pickedContactIsTheNumberLookedUp() throws Exception {
        Dmr1 dmr = dmr();
        // Picked numbers are normalised before use: "098111 11112" loses its leading 0 and its
        // space to become 9811111112, and "+91 98111-11111" becomes the registered 9811111111 that
        // Get Details then finds.
        pick(dmr, "Pick Contact", "098111 11112");
        assertEquals("9811111112", text(dmr, R.id.mbno));
        pick(dmr, "Pick Contact", "+91 98111-11111");
        click(dmr, "Get Details");
        assertEquals("Rahul Kumar", text(next(dmr), R.id.reco_nam));
    }

    @Test
    public void unknownCustomerRegisters() throws Exception {
        Dmr1 dmr = dmr();
        Activity form = customer(dmr, "9844444444");
        assertTrue(form instanceof getdetail);
        type(form, R.id.get_name, "Meera Das");
        type(form, R.id.get_pin, "560001");
        click(form, "Register");
        assertToast("Customer Registered");
        // After registering, the form starts a fresh form with an empty name field, and looking up
        // the same number now gives the details screen with the new name.
        assertEquals("", text(next(form), R.id.get_name));
        assertEquals("Meera Das", text(customer(dmr, "9844444444"), R.id.reco_nam));
    }

    @Test
    public void invalidKeyShowsMaintenance() throws Exception {
        // With a key that login never issued, the lookup is answered with the maintenance dialog
        // instead of customer details.
        Dmr1 dmr = start(Dmr1.class, new Intent().putExtra("key", "stale"));
        type(dmr, R.id.mbno, "9811111111");
        click(dmr, "Get Details");
        assertEquals("Service Under Maintenance !", dialogText());
    }

    @Test
    public void addedBeneficiaryReturnsToList() throws Exception {
        Activity details = customer(dmr(), "9811111111");
        Activity list = open(details, "Beneficiaries");
        Activity add = open(list, "Add Beneficiary");
        type(add, R.id.ab_name, "Arun Pal");
        type(add, R.id.ab_acc, "5566778899");
        type(add, R.id.ab_ifsc, "ICIC0001111");
        type(add, R.id.ab_bank, "ICICI Bank");
        type(add, R.id.ab_mobile, "9855555555");
        click(add, "Add Beneficiary");
        assertToast("Beneficiary Added");
        // The add form reopens the list, which must now hold three rows, with the new beneficiary
        // last at position 2.
        assertEquals("Arun Pal", row(list(next(add), R.id.recycler_ben, 3), 2, R.id.ben_nam));
    }

    @Test
    public void verifyAndTransferLowerLimit() throws Exception {
        ben_selected ben = beneficiary(0);
        click(ben, "Verify");
        assertEquals("Neha Kumar", dialogText());
        dialog().dismiss();
        // A transfer of 1500 goes through; 30000 is then refused with 23500.00 available, which is
        // 25000 minus the 1500 just sent, and a new lookup shows the same figure.
        type(ben, R.id.rupes, "1500");
        click(ben, "Transfer");
        assertEquals("Transferred 1500.00 to Neha Kumar by IMPS", dialogText());
        dialog().dismiss();
        type(ben, R.id.rupes, "30000");
        click(ben, "Transfer");
        assertToast("Limit Exceeded, Available 23500.00");
        Dmr1 dmr = start(Dmr1.class, new Intent().putExtra("key", ben.getIntent().getStringExtra("key")));
        assertEquals("₹ 23500.00", text(customer(dmr, "9811111111"), R.id.reco_amt));
    }

    @Test
    public void deleteConfirmedByOtp() throws Exception {
        ben_selected ben = beneficiary(0);
        click(ben, "Delete");
        // The first Delete is dropped: its toast is drained and the OTP prompt cancelled, and busy
        // then confirms that no progress dialog was left on screen.
        toast();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(busy());
        click(ben, "Delete");
        assertToast("OTP Sent to 9811111111");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        EditText otp = (EditText) shadowOf(prompt).getView();
        // Types a code that always differs from the one the server issued for this number, so
        // Invalid OTP is certain.
        otp.setText("000000".equals(server.otpSentTo("9811111111")) ? "111111" : "000000");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertToast("Invalid OTP");
        // The third attempt types the issued code itself, which removes the beneficiary and
        // reopens the list.
        click(ben, "Delete");
        toast();
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(server.otpSentTo("9811111111"));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertToast("Beneficiary account removed");
        // One row is left, and the other beneficiary has moved to position 0.
        RecyclerView rv = list(next(ben), R.id.recycler_ben, 1);
        assertEquals("Vikas Gupta", row(rv, 0, R.id.ben_nam));
    }

    @Test
    public void deleteWithoutOtp() throws Exception {
        // The beneficiary in row 1 is removed without an OTP prompt; the result comes in the
        // dialog, whose refresh button reopens the list.
        ben_selected ben = beneficiary(1);
        click(ben, "Delete");
        assertEquals("Beneficiary account removed", dialogText());
        dialog().findViewById(R.id.refresh).performClick();
        assertEquals("Neha Kumar", row(list(next(ben), R.id.recycler_ben, 1), 0, R.id.ben_nam));
    }
}
