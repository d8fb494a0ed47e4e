/*
 * Holds five product-information strings for a device, set and read through plain accessors with
 * no parsing or conversion. The encodings described in the field comments are not applied here, so
 * each value comes back exactly as it was set.
 */
package com.aldaria.c6_sdk_v10;

public class BleDeviceInfo {
	// 0x1111 0x222 yymmddww 0x444 1c 01 01 01字符串
	/**
	 * 0x11 ASCII
	 */
	private String manufacturerId;
	/**
	 * 0x22 ASCII
	 */
	private String productId;
	/**
	 * yymmddww 2的16进制
	 */
	private String productDate;
	/**
	 * 0x444 ASCII
	 */
	private String productBatch;
	/**
	 * 1c 乘以0.5
	 */
	private String zone;

	public String getManufacturerId() {
		return manufacturerId;
	}

	public String getProductBatch() {
		return productBatch;
	}

	public String getProductDate() {
		return productDate;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Returned as stored; the 0.5 scaling noted on the field is not applied.
	 */
	public String getZone() {
		return zone;
	}

	public void setManufacturerId(String manufacturerId) {
		this.manufacturerId = manufacturerId;
	}

	public void setProductBatch(String productBacth) {
		this.productBatch = productBacth;
	}

	public void setProductDate(String productDate) {
		this.productDate = productDate;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

}
