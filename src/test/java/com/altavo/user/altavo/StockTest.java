package com.altavo.user.altavo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock transfer, accounts and the "more" menu. */
public class StockTest extends JobTest {

    static Activity more(String user, String password, String item) throws Exception {
        return open(open(login(user, password), "More"), item);
    }

    static void transfer(Activity form, String mobile, String stock, String password) {
        type(form, R.id.mbno_stt, mobile);
        type(form, R.id.st_stt, stock);
        type(form, R.id.pass_stt, password);
        click(form, "Transfer");
    }

    /** Picks today in the date dialog that the label opens. */
    static void today(Activity a, String label) {
        click(a, label);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        picker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void search(Activity a, int toolbar, String query) throws Exception {
        await(() -> ((Toolbar) a.findViewById(toolbar)).getMenu().findItem(R.id.action_search) != null);
        SearchView view = (SearchView) ((Toolbar) a.findViewById(toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        view.setQuery(query, false);
    }

    @Test
    public void stockMovesToPickedAccount() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        Activity form = open(home, "Stock Transfer");
        Activity accounts = open(form, "Select Account");
        list(accounts, R.id.recycler_sel, 2);
        search(accounts, R.id.tool1, "amit");
        RecyclerView rv = list(accounts, R.id.recycler_sel, 1);
        assertEquals("Amit Singh", row(rv, 0, R.id.user_nam));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity filled = next(accounts);
        assertEquals("9800000003", text(filled, R.id.mbno_stt));
        transfer(filled, "9800000003", "250", "dist@123");
        assertEquals("Stock 250.00 Transferred to Amit Singh", dialogText());
        click(home, "Refresh");
        assertEquals("₹ 4750.00", text(next(next(home)), R.id.bal));
        Activity purchases = more("ret2", "ret@456", "Purchase");
        rv = list(purchases, R.id.recycler_com, 1);
        assertEquals("Stock: 250.00", row(rv, 0, R.id.pur_stock));
        assertEquals("Ravi Sharma", row(rv, 0, R.id.pur_nam));
    }

    @Test
    public void stockTransferRefusals() throws Exception {
        Activity form = open(login("ret2", "ret@456"), "Stock Transfer");
        transfer(form, "9800000002", "50", "wrong");
        assertTrue(busy());
        assertEquals("Wrong Password", dialogText());
        assertFalse(busy());
        dialog().findViewById(R.id.refresh).performClick();
        transfer(form, "9800000002", "5000", "ret@456");
        assertEquals("Insufficient Balance", dialogText());
        dialog().findViewById(R.id.refresh).performClick();
        transfer(form, "9000000000", "5", "ret@456");
        assertEquals("No Account With This Mobile", dialogText());
    }

    @Test
    public void failedAccountLoadLeavesSearchHarmless() throws Exception {
        Activity accounts = start(sel_tran_stock.class, new android.content.Intent().putExtra("key", "stale"));
        assertToast("error");
        search(accounts, R.id.tool1, "ra");
    }

    @Test
    public void addedAccountListsAndLogsIn() throws Exception {
        Activity add = more("dist1", "dist@123", "Add Account");
        type(add, R.id.add_name, "Kiran Rao");
        type(add, R.id.add_mobile, "9800000009");
        type(add, R.id.add_pass, "kiran#1");
        click(add, "Create Account");
        assertToast("Account Created, Username 9800000009");
        Activity users = more("dist1", "dist@123", "User List");
        list(users, R.id.recycler8, 3);
        search(users, R.id.tool, "kir");
        assertEquals("Kiran Rao", row(list(users, R.id.recycler8, 1), 0, R.id.user_nam));
        assertEquals("Kiran Rao", text(login("9800000009", "kiran#1"), R.id.mname));
    }

    @Test
    public void retailerIsRefused() throws Exception {
        Activity add = more("ret1", "ret@123", "Add Account");
        type(add, R.id.add_name, "Kiran Rao");
        type(add, R.id.add_mobile, "9800000009");
        type(add, R.id.add_pass, "kiran#1");
        click(add, "Create Account");
        assertToast("A Retailer can not add accounts");
        Activity more = open(login("ret1", "ret@123"), "More");
        click(more, "User List");
        assertToast("You Are Not Authorized !");
        click(more, "Stock Report");
        assertToast("You Are Not Authorized !");
        assertNull(shadowOf(more).getNextStartedActivity());
    }

    @Test
    public void commissionListsRates() throws Exception {
        RecyclerView rv = list(more("ret1", "ret@123", "My Commission"), R.id.recycler_com, 9);
        assertEquals("Category: prepaid", row(rv, 0, R.id.com_cat));
        assertEquals("Airtel", row(rv, 0, R.id.com_op));
        assertEquals("Ref: 2.5", row(rv, 0, R.id.com_ref));
    }

    @Test
    public void stockReportAndLedgerShowTransfers() throws Exception {
        transfer(open(login("dist1", "dist@123"), "Stock Transfer"), "9800000002", "100", "dist@123");
        dialog();
        Activity report = more("dist1", "dist@123", "Stock Report");
        assertEquals("Sita Verma", row(list(report, R.id.recycler_com, 1), 0, R.id.pur_nam));
        Activity ledger = more("dist1", "dist@123", "Ledger");
        today(ledger, "From date");
        today(ledger, "To date");
        click(ledger, "Get");
        RecyclerView rv = list(ledger, R.id.recycler_led, 1);
        assertEquals("Stock Transfer", row(rv, 0, R.id.user_nam));
        assertEquals("Balance: ₹ 4900.00", row(rv, 0, R.id.de));
    }

    @Test
    public void paymentRequestListsInRange() throws Exception {
        Activity request = more("ret1", "ret@123", "Payment Request");
        Spinner banks = (Spinner) request.findViewById(R.id.bank);
        await(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 3);
        banks.setSelection(1);
        type(request, R.id.req_amt, "");
        click(request, "Send Request");
        assertToast("ENTER AMOUNT");
        type(request, R.id.req_amt, "2000");
        type(request, R.id.req_info, "UTR 5512");
        click(request, "Send Request");
        assertToast("Request of 2000.00 Submitted");
        Activity payments = more("ret1", "ret@123", "Payment List");
        today(payments, "From date");
        today(payments, "To date");
        click(payments, "Get");
        RecyclerView rv = list(payments, R.id.recycler_led, 1);
        assertEquals("HDFC Bank", row(rv, 0, R.id.user_nam));
        assertTrue(row(rv, 0, R.id.user_stock).contains("Pending"));
    }

    @Test
    public void emptyPaymentListShowsMessage() throws Exception {
        Activity payments = more("ret1", "ret@123", "Payment List");
        today(payments, "From date");
        today(payments, "To date");
        click(payments, "Get");
        assertToast("No Record Found");
    }
}
