/*
 * Serializable class without fields, so its instances carry no data.
 */
package com.norrerix.business.http.response;

import java.io.Serializable;

public class NoReturnBean implements Serializable{
}
