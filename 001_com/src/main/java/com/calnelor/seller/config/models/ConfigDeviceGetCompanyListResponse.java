/*
 * Carries the company list that the device API returns. The code and message come from the base
 * response, and the list sits here. The three chainable setters let one expression build the
 * reply, for example new ConfigDeviceGetCompanyListResponse().code(c).message(m).result(list).
 */
package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.*;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The web API's form of the client model MsConfigDeviceGetCompanyListResponse (same fields; the controller copies them by name).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class ConfigDeviceGetCompanyListResponse extends BaseResponse {



    @ApiModelProperty("数据")
    private List<MsCompanyModel> result;

    /**
     * Returns this rather than void so calls can chain; Lombok still generates the plain
     * setResult, since the names differ.
     */
    public ConfigDeviceGetCompanyListResponse result(List<MsCompanyModel> result) {
        this.result = result;
        return this;
    }

    /**
     * Stores the value through the inherited setCode, so it lands in the base response's field; it
     * only adds the return of this.
     */
    public ConfigDeviceGetCompanyListResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public ConfigDeviceGetCompanyListResponse message(String message) {
        setMessage(message);
        return this;
    }
}
