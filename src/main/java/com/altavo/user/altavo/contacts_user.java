/*
 * Holds one record of eight string fields. Only key, mob and nam have getters; the other fields
 * are set through the setters and read by direct access inside the package.
 */
package com.altavo.user.altavo;

public class contacts_user {
    String colm;
    String nam;
    String stock;
    String degn;
    String acc_no;
    String mob;
    String dmr;
    String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMob() {
        return mob;
    }

    public String getNam() {
        return nam;
    }

    /**
     * Copies each field's initial null onto itself, so a new instance is empty. key is not touched
     * here and stays null until setKey is called.
     */
    public contacts_user() {
        setcolm(colm);
        setnam(nam);
        setacc_no(acc_no);
        setdegn(degn);
        setmob(mob);
        setstock(stock);
        setdmr(dmr);


    }

    public void setcolm(String colm) {
        this.colm = colm;
    }

    public void setnam(String nam) {
        this.nam = nam;
    }

    public void setstock(String stock) {
        this.stock = stock;
    }

    public void setdegn(String degn) {
        this.degn = degn;
    }

    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }


    public void setmob(String mob) {
        this.mob = mob;
    }


    public void setdmr(String dmr) {
        this.dmr = dmr;
    }


}
