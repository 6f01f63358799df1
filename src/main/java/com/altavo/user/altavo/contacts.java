/*
 * Holds one record of seven string fields with getters and setters. Code in the same package may
 * also assign the fields directly.
 */
package com.altavo.user.altavo;

public class contacts {
    String name;
    String no;
    String status;
    String key;
    String bal;
    String email;
    String cat;

    /**
     * Every setter here is passed a field that is still null at this point, so the constructor
     * leaves all seven fields null.
     */
    public contacts() {
        setName(name);
        setno(email);
        setstatus(status);
        setkey(key);
        setBal(bal);
        setCat(cat);
    }

    public String getName() {

        return name;
    }

    public String getKey() {
        return key;
    }

    public String getNo() {
        return no;
    }

    public String getBal() {
        return bal;
    }

    public String getStatus() {
        return status;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getCat() {
        return cat;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setno(String no) {
        this.no = no;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public void setkey(String key) {
        this.key = key;
    }

    public void setBal(String bal) {
        this.bal = bal;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }


    public void setMobile(String s) {
    }
}
