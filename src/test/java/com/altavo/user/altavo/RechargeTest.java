/*
 * Exercises the recharge screens that start from home. Covered are the operator lists per
 * category, the prpaid form with its checks and result dialog, the plans page in webn, the
 * recharge report with paging and ticket booking, and the status check. operator presses a
 * category button, waits for its list and opens the chosen row's prpaid form; recharge fills in
 * the number and amount and presses Recharge. The expected figures come from the server's
 * accounts: for example, dist1 starts at 5000.00, and a 149 recharge brings it to 4851.00.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operators, recharge and bill pay, plans page, recharge report, ticket and status check. */
public class RechargeTest extends JobTest {

    /** From home, the operator list of a category and the form of its row. */
    static prpaid operator(Activity from, String button, int row) throws Exception {
        click(from, button);
        Activity list = next(from);
        // Prepaid lists three operators, and DTH, the other category this helper is used for,
        // lists two; a different count fails in await.
        RecyclerView rv = list(list, R.id.recycler, button.equals("Prepaid") ? 3 : 2);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        return (prpaid) next(list);
    }

    static void recharge(prpaid form, String number, String amount) {
        type(form, R.id.mbno, number);
        type(form, R.id.price, amount);
        click(form, "Recharge");
    }

    @Test
    public void prepaidRechargeDebitsBalanceShownAfterRefresh() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        prpaid form = operator(home, "Prepaid", 1);
        assertEquals("Jio", text(form, R.id.opi));
        recharge(form, "9876543210", "149");
        assertEquals("Recharge Successful !", dialogText());
        // The form's balance updates from the response, 5000.00 minus 149 giving 4851.00. Refresh
        // on home goes through the re-login screen, hence next twice.
        assertEquals("₹ 4851.00", text(form, R.id.prebal));
        click(home, "Refresh");
        assertEquals("₹ 4851.00", text(next(next(home)), R.id.bal));
    }

    @Test
    public void rechargeRefusals() throws Exception {
        prpaid form = operator(login("ret2", "ret@456"), "Prepaid", 0);
        // Refusals in turn: a five-digit number, then an empty amount, then 500 against a balance
        // of 100.00, which gives "Insufficient Balance" and leaves the shown balance unchanged.
        recharge(form, "98765", "10");
        assertToast("Invalid Mobile Number !");
        recharge(form, "9876543210", "");
        assertToast("Enter Amount !");
        recharge(form, "9876543210", "500");
        assertEquals("Insufficient Balance", dialogText());
        assertEquals("₹ 100.00", text(form, R.id.prebal));
    }

    @Test
    public void failedRechargeCanBeSentAgain() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        prpaid form = operator(home, "Prepaid", 0);
        // A second login replaces the key this form was opened with, so its recharge is refused as
        // Invalid Login.
        login("dist1", "dist@123");
        recharge(form, "9876543210", "10");
        assertEquals("Invalid Login", dialogText());
        dialog().findViewById(R.id.refresh).performClick();
        server.stop();
        recharge(form, "9876543210", "10");
        assertToast("connection failed !");
        // After a failed connection, the Recharge button is enabled again, so the same request can
        // be sent once more.
        assertTrue(form.findViewById(R.id.rechargee).isEnabled());
    }

    @Test
    public void downOperatorIsMarkedAndRefused() throws Exception {
        prpaid form = operator(login("dist1", "dist@123"), "Prepaid", 2);
        // Operator row 2 is marked (DOWN) on the form, and a recharge through it is refused with
        // "Operator Down".
        assertEquals("(DOWN)", text(form, R.id.statt));
        recharge(form, "9876543210", "10");
        assertEquals("Operator Down", dialogText());
    }

    @Test
    public void billPayOpensEachCategory() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        Activity bills = open(home, "Bill Pay");
        // Each bill category lists one operator, and the row header must name it.
        for (String[] c : new String[][]{{"Electricity", "State Electricity Board"}, {"Gas", "Indane Gas"},
                {"Insurance", "LIC Premium"}}) {
            click(bills, c[0]);
            Activity list = next(bills);
            RecyclerView rv = list(list, R.id.recycler, 1);
            assertEquals(c[1], row(rv, 0, R.id.header));
        }
        Activity list = open(bills, "Electricity");
        list(list, R.id.recycler, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        prpaid form = (prpaid) next(list);
        // The bill form labels its number field CONSUMER ID and accepts an id that is not a phone
        // number, such as EB-4411.
        assertEquals("CONSUMER ID", text(form, R.id.hinter));
        recharge(form, "EB-4411", "1200");
        assertEquals("Recharge Successful !", dialogText());
    }

    @Test
    public void dthListOpensConsumerIdForm() throws Exception {
        prpaid form = operator(login("dist1", "dist@123"), "DTH", 1);
        assertEquals("Dish TV", text(form, R.id.opi));
        assertEquals("CONSUMER ID", text(form, R.id.hinter));
    }

    @Test
    public void pickedContactFillsNumber() throws Exception {
        prpaid form = operator(login("dist1", "dist@123"), "Prepaid", 0);
        pick(form, "Pick Contact", "+91 98765-43210");
        assertEquals("9876543210", text(form, R.id.mbno));
    }

    @Test
    public void plansOpenOperatorPage() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        prpaid form = operator(home, "Prepaid", 0);
        type(form, R.id.mbno, "9876543210");
        Activity page = open(form, "Plans");
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient() instanceof MyWebViewClient);
        String url = shadowOf(web).getLastLoadedUrl();
        // The query carries id=1 for this operator, then the typed number, then username, in the
        // order webn appends them.
        assertTrue(url, url.startsWith(page.getString(R.string.webn) + "?id=1&number=9876543210&username="));
    }

    @Test
    public void reportListsRechargesAndBooksTicket() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        prpaid form = operator(home, "Prepaid", 0);
        recharge(form, "9876543210", "49");
        // Waits for the result dialog, so the recharge is recorded before the report is opened.
        dialog();
        Activity report = open(home, "Recharge Report");
        RecyclerView rv = list(report, R.id.recycler2, 1);
        assertEquals("9876543210", row(rv, 0, R.id.num_rec));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity details = next(report);
        assertEquals("Airtel", text(details, R.id.rech_op));
        type(details, R.id.edit_messsage, "Not credited");
        click(details, "Book Ticket");
        assertToast("Ticket Created for TN100001");
        // Booking a ticket changes the status on the details screen at once; reopening the report
        // shows Dispute for the same row.
        assertEquals("Ticket Open", text(details, R.id.rech_tst));
        details.findViewById(R.id.bookTick).performClick();
        report = open(home, "Recharge Report");
        rv = list(report, R.id.recycler2, 1);
        assertEquals("Dispute", row(rv, 0, R.id.t_st));
        // Binds an extra row with an empty ticket_status into position 0's holder, to show that an
        // empty status is shown as empty text.
        recyclerAdapter_rech adapter = (recyclerAdapter_rech) rv.getAdapter();
        contacts_rech closed = new contacts_rech();
        closed.ticket_status = "";
        adapter.list1.add(closed);
        recyclerAdapter_rech.ViewHolder held = (recyclerAdapter_rech.ViewHolder) rv.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(held, 1);
        assertEquals("", held.t_status.getText().toString());
    }

    @Test
    public void reportLoadsOlderPageAtTheEnd() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        prpaid form = operator(home, "Prepaid", 0);
        // 22 recharges to 9876543210 through 9876543231, pressing the dialog's refresh button
        // after each one.
        for (int i = 0; i < 22; i++) {
            recharge(form, "98765432" + (10 + i), "10");
            dialog().findViewById(R.id.refresh).performClick();
        }
        Activity report = open(home, "Recharge Report");
        // The report lists newest first and loads older pages as needed: 10 rows led by ...31,
        // then 20, then all 22 once position 21 is scrolled to, with the oldest, ...10, last.
        assertEquals("9876543231", row(list(report, R.id.recycler2, 10), 0, R.id.num_rec));
        list(report, R.id.recycler2, 20);
        list(report, R.id.recycler2, 22).scrollToPosition(21);
        RecyclerView rv = list(report, R.id.recycler2, 22);
        assertEquals("9876543210", row(rv, 21, R.id.num_rec));
        rv.findViewHolderForAdapterPosition(21).itemView.performClick();
        Activity details = next(report);
        type(details, R.id.edit_messsage, "Not credited");
        click(details, "Book Ticket");
        assertToast("Ticket Created for TN100001");
    }

    @Test
    public void statusCheckFindsTransaction() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        recharge(operator(home, "Prepaid", 0), "9876543210", "99");
        dialog();
        Activity check = open(home, "Check Status");
        type(check, R.id.mbno_c, "9876543210");
        type(check, R.id.amt_c, "99");
        click(check, "Check Status");
        // check_id is filled by a later response, so it is polled; an amount that matches no
        // transaction then gives the ERROR toast.
        await(() -> text(check, R.id.check_id).equals("TN100001"));
        assertEquals("Success", text(check, R.id.check_sts));
        type(check, R.id.amt_c, "1");
        click(check, "Check Status");
        assertToast("ERROR");
    }

    @Test
    public void keyReplacedByNewerLoginIsRefused() throws Exception {
        Main2Activity home = login("dist1", "dist@123");
        // A second login for dist1 makes the key home was started with invalid, so the next
        // request it makes shows the maintenance dialog.
        login("dist1", "dist@123");
        click(home, "Prepaid");
        next(home);
        assertEquals("Service Under Maintenance !", dialogText());
    }
}
