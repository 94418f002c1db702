/*
 * Holds the REST device query: criteria, paging, sorting, two service-state flags and a serial
 * number. DeviceMapperImpl fills every field except serialNo. toString prints all six fields
 * through their getters.
 */
package com.calnelor.seller.config.proxy.model.device;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.micro.tax.device.contract.model.DeviceSortInfo;
import com.calnelor.micro.tax.device.contract.model.PageInfo;

public class RestQueryDeviceRequest {
    /**
     * The criteria are the REST copy built by deviceQueryInfoToRestDeviceQueryInfo, and null means
     * no criteria are sent.
     */
    @JsonProperty("queryInfo")
    private RestDeviceQueryInfo queryInfo = null;

    @JsonProperty("pageInfo")
    private PageInfo pageInfo = null;

    @JsonProperty("sortInfo")
    private DeviceSortInfo sortInfo = null;

    @JsonProperty("queryServiceState")
    private Boolean queryServiceState = null;

    /**
     * Only this flag starts as false instead of null, so a request built without setting it sends
     * false. The mapper overwrites it with whatever value the source returns.
     */
    @JsonProperty("queryOriginAccountServiceState")
    private Boolean queryOriginAccountServiceState = false;

    /**
     * Not filled by the mapper, so it stays null unless a caller sets it afterwards.
     */
    @JsonProperty("serialNo")
    private String serialNo;

    public RestDeviceQueryInfo getQueryInfo() {
        return this.queryInfo;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public DeviceSortInfo getSortInfo() {
        return this.sortInfo;
    }

    public Boolean getQueryServiceState() {
        return this.queryServiceState;
    }

    public Boolean getQueryOriginAccountServiceState() {
        return this.queryOriginAccountServiceState;
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    public void setQueryInfo(final RestDeviceQueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setPageInfo(final PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSortInfo(final DeviceSortInfo sortInfo) {
        this.sortInfo = sortInfo;
    }

    public void setQueryServiceState(final Boolean queryServiceState) {
        this.queryServiceState = queryServiceState;
    }

    public void setQueryOriginAccountServiceState(final Boolean queryOriginAccountServiceState) {
        this.queryOriginAccountServiceState = queryOriginAccountServiceState;
    }

    public void setSerialNo(final String serialNo) {
        this.serialNo = serialNo;
    }

    /**
     * Null fields print as null, and serialNo is not wrapped in quotes, unlike in the terminal
     * request strings.
     */
    @Override
    public String toString() {
        return "RestQueryDeviceRequest(queryInfo=" + this.getQueryInfo() + ", pageInfo=" + this.getPageInfo() + ", sortInfo=" + this.getSortInfo() + ", queryServiceState=" + this.getQueryServiceState() + ", queryOriginAccountServiceState=" + this.getQueryOriginAccountServiceState() + ", serialNo=" + this.getSerialNo() + ")";
    }


}
