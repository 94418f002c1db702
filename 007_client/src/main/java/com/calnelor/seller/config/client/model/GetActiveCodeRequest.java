/*
 * Request holding one uns string; toString wraps it in quotes, so a null shows as 'null'.
 */
package com.calnelor.seller.config.client.model;

public class GetActiveCodeRequest {

	private String uns;

	public String getUns() {
		return uns;
	}

	public void setUns(String uns) {
		this.uns = uns;
	}

	@Override
	public String toString() {
		return "GetActiveCodeRequest{" +
				"uns='" + uns + '\'' +
				'}';
	}
}
