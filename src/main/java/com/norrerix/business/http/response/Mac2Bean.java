/*
 * Carries one mac2 string with a getter and a setter.
 */
package com.norrerix.business.http.response;

public class Mac2Bean {
    private String mac2;

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }
}
