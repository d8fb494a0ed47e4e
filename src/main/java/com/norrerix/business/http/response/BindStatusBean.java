/*
 * Single isBinding int; if it is never set it reads 0, meaning not bound.
 */
package com.norrerix.business.http.response;

public class BindStatusBean {
    private int isBinding;//是否已绑定	0：未绑定	1：已绑定

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }
}
