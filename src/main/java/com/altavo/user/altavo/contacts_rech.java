/*
 * Holds one record as package-private string fields. Callers can assign the fields directly or use
 * the lowercase-named setters, and read them back through getters. Only name has a conventionally
 * named getter and setter pair.
 */
package com.altavo.user.altavo;

public class contacts_rech {

    String no;
    String id;
    String status;
    String ticket_status;
    String op_name;
    String rch_amt;
    private String rech_amt;
    String rech_no;
    String acc_no;
    String date;
    String name;
    String type;
    String s_id;
    String key;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each setter receives a field that is still null during construction, so every field starts
     * as null. For example, setno(rech_no) leaves no null. Real values come later from setters or
     * direct assignment.
     */
    public contacts_rech() {
        setno(rech_no);
        setid(id);
        setstatus(status);
        setticket_status(ticket_status);
        setop_name(op_name);
        setrech_amt(rch_amt);
        setacc_no(acc_no);
        setdate(date);
        settype(type);
        setkey(key);
        sets_id(s_id);
    }

    public String getRech_no() {
        return rech_no;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getTicket_status() {
        return ticket_status;
    }

    public String getOp_name() {
        return op_name;
    }

    public String getRech_amt() {
        return rch_amt;
    }

    public String getAcc_no() {
        return acc_no;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getS_id() {
        return s_id;
    }

    public String getKey() {
        return key;
    }

    public String getNo() {
        return no;
    }

    public void setno(String no) {
        this.no = no;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public void setid(String id) {
        this.id = id;
    }

    public void setticket_status(String ticket_status) {
        this.ticket_status = ticket_status;
    }

    public void setop_name(String op_name) {
        this.op_name = op_name;
    }

    public void setrech_amt(String rech_amt) {
        this.rch_amt = rech_amt;
    }

    public void setacc_no(String acc_no) {
        this.acc_no = acc_no;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void settype(String type) {
        this.type = type;
    }

    public void sets_id(String s_id) {
        this.s_id = s_id;
    }

    public void setkey(String key) {
        this.key = key;
    }

    public void setMobile(String s) {
    }
}
