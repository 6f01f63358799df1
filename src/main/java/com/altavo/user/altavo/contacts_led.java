/*
 * Holds one ledger entry that ledger.get fills by direct assignment. date, head, from, trans,
 * partic, in, out and bal come from Date, Head, To_From, Trans. No, Particulars, IN, OUT and
 * balance.
 */
package com.altavo.user.altavo;

public class contacts_led {

    String date;
    String head;
    String from;
    String trans;
    String partic;
    String in;
    String out;
    String bal;

    /**
     * The setters only copy null fields onto themselves, so a new instance starts empty.
     */
    public contacts_led() {

        setdate(date);
        sethead(head);
        setfrom(from);
        settrans(trans);
        setpartic(partic);
        setin(in);
        setout(out);
        setbal(bal);


    }


    public void setbal(String bal) {
        this.bal = bal;
    }


    public void setout(String out) {
        this.out = out;
    }

    public void setin(String in) {
        this.in = in;
    }

    public void setpartic(String partic) {
        this.partic = partic;
    }

    public void settrans(String trans) {
        this.trans = trans;
    }

    public void setfrom(String from) {
        this.from = from;
    }

    public void sethead(String head) {
        this.head = head;
    }


    public void setdate(String date) {
        this.date = date;
    }


}
