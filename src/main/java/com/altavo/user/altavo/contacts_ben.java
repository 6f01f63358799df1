/*
 * Holds one record of nine string fields with getters for all of them. Setters exist only for
 * seven; cus_no and username can be filled only by direct package-level assignment.
 */
package com.altavo.user.altavo;

public class contacts_ben {
    String name;
    String bank;
    String mob;
    String ifsc;
    String bankacc;
    String cus_no;
    String benid;
    String otp;
    String username;

    /**
     * Each setter receives its own still-null field, so every field, including the untouched
     * cus_no and username, starts as null.
     */
    public contacts_ben() {

        setmob(mob);
        setname(name);
        setbankacc(bankacc);
        setbank(bank);
        setifsc(ifsc);
        setbenid(benid);
        setotp(otp);

    }

    public String getCus_no() {
        return cus_no;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {

        return name;
    }


    public String getMob() {

        return mob;
    }

    public String getBankacc() {
        return bankacc;
    }

    public String getBank() {
        return bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getBenid() {
        return benid;
    }

    public String getOtp() {
        return otp;
    }

    public void setname(String name) {
        this.name = name;
    }


    public void setmob(String mob) {
        this.mob = mob;
    }

    public void setbankacc(String bankacc) {
        this.bankacc = bankacc;
    }

    public void setbank(String bank) {
        this.bank = bank;
    }

    public void setifsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setbenid(String benid) {
        this.benid = benid;
    }

    public void setotp(String otp) {
        this.otp = otp;
    }


}
