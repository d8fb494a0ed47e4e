/*
 * One public int; if it is never set it reads 0, which is neither documented value.
 */
package com.norrerix.business.http.response;

public class OccupyCardBean {

    /**
     * 1-表示允许绑定（设备未被他人绑定）；2-表示不允许绑定（该设备已与他人绑定）
     */
    public int isOccupyResult;
}
