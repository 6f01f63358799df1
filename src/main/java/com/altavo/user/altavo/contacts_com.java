/*
 * Holds one commission row (cat, op, ref), which comission fills by direct field assignment. The
 * constructor's setters leave all three fields null.
 */
package com.altavo.user.altavo;

public class contacts_com {
    String cat;
    String op;
    String ref;

    public contacts_com() {

        setcat(cat);
        setop(op);
        setref(ref);
    }

    public void setcat(String cat) {
        this.cat = cat;
    }

    public void setop(String op) {
        this.op = op;
    }

    public void setref(String ref) {
        this.ref = ref;
    }


}
