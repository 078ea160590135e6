/*
 * Stand-in for ksoap2-android (served by no registry here): the members the app calls, written for
 * this project. An element of the answer that holds text only.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
