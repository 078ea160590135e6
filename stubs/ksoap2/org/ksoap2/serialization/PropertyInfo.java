/*
 * Stand-in for ksoap2-android (served by no registry here): the members the app calls, written for
 * this project. A named parameter of a SOAP request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** The stand-in writes every value as text, so the type is not kept. */
    public void setType(Object type) {
    }
}
