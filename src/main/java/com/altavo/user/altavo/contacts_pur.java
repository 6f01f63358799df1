/*
 * Holds one record of five string fields, set through lowercase setters or direct package access
 * and read by direct access.
 */
package com.altavo.user.altavo;

public class contacts_pur {
    String date;
    String name;
    String acc_no;
    String narr;
    String stock;

    /**
     * Each setter is passed its own null field, so all five fields start as null.
     */
    public contacts_pur() {

        setdate(date);
        setname(name);
        setacc_no(acc_no);
        setnarr(narr);
        setstock(stock);


    }

    public void setstock(String stock) {
        this.stock = stock;
    }

    public void setnarr(String narr) {
        this.narr = narr;
    }

    public void setname(String name) {
        this.name = name;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }


}
