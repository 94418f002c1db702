/*
 * Request holding three strings, taxCodes, deviceNos and mis. It can be filled through setters
 * after the no-argument constructor, or through a fluent builder. builder() returns a fresh
 * builder whose fields start null. Each chained call stores one value and returns the same
 * builder, and build() passes the current values to the three-argument constructor, so any field
 * never set ends up null.
 */
package com.calnelor.seller.config.models;

public class RestDeviceQualificationRequest {

  private String taxCodes;
  private String deviceNos;
  private String mis;

  public RestDeviceQualificationRequest() {
  }

  public RestDeviceQualificationRequest(final String taxCodes, final String deviceNos,
      final String mis) {
    this.taxCodes = taxCodes;
    this.deviceNos = deviceNos;
    this.mis = mis;
  }

  public String getTaxCodes() {
    return taxCodes;
  }

  public void setTaxCodes(String taxCodes) {
    this.taxCodes = taxCodes;
  }

  public String getDeviceNos() {
    return deviceNos;
  }

  public void setDeviceNos(String deviceNos) {
    this.deviceNos = deviceNos;
  }

  public String getMis() {
    return mis;
  }

  public void setMis(String mis) {
    this.mis = mis;
  }

  public static RestDeviceQualificationRequestBuilder builder() {
    return new RestDeviceQualificationRequestBuilder();
  }

  public static class RestDeviceQualificationRequestBuilder {
    private String taxCodes;
    private String deviceNos;
    private String mis;

    /**
     * Package-private, so code outside this package gets a builder only through builder().
     */
    RestDeviceQualificationRequestBuilder() {
      // Nothing To Do
    }

    public RestDeviceQualificationRequestBuilder taxCodes(
        final String taxCodes) {
      this.taxCodes = taxCodes;
      return this;
    }

    public RestDeviceQualificationRequestBuilder deviceNos(
        final String deviceNos) {
      this.deviceNos = deviceNos;
      return this;
    }

    public RestDeviceQualificationRequestBuilder mis(final String mis) {
      this.mis = mis;
      return this;
    }

    /**
     * Each call makes a new request, so one builder can yield several. For example,
     * taxCodes("a").build() and then mis("m").build() gives a second request holding both a and m.
     */
    public RestDeviceQualificationRequest build() {
      return new RestDeviceQualificationRequest(taxCodes, deviceNos, mis);
    }

    @Override
    public String toString() {
      return "RestDeviceQualificationRequest.RestDeviceQualificationRequestBuilder(taxCodes="
          + this.taxCodes + ", deviceNos=" + this.deviceNos + ", mis=" + this.mis + ")";
    }
  }
}
