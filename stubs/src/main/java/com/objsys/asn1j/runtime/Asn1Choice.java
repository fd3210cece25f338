// Stand-in for the ASN.1 runtime: base of CHOICE types (the chosen alternative and its id).
package com.objsys.asn1j.runtime;

import java.io.PrintStream;

public abstract class Asn1Choice extends Asn1Type {
    private static final long serialVersionUID = 1L;

    protected int choiceID;
    protected Asn1Type element;

    public int getChoiceID() {
        return choiceID;
    }

    public Asn1Type getElement() {
        return element;
    }

    public void setElement(int id, Asn1Type elem) {
        choiceID = id;
        element = elem;
    }

    public String getElemName() {
        return "element";
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) return false;
        Asn1Choice o = (Asn1Choice) obj;
        return o.choiceID == choiceID && (element == null ? o.element == null : element.equals(o.element));
    }

    @Override
    public int hashCode() {
        return choiceID * 31 + (element == null ? 0 : element.hashCode());
    }

    @Override
    public void print(PrintStream out, String name, int level) {
        indent(out, level);
        out.println(name + " {");
        if (element != null) element.print(out, getElemName(), level + 1);
        indent(out, level);
        out.println("}");
    }

    @Override
    public String toString() {
        return getElemName() + ": " + element;
    }
}
