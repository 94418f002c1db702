/*
 * Reply that lists companies as MsCompanyModel entries. It has fluent setters for result, code and
 * message, so a reply can be built in one expression.
 */
package com.calnelor.seller.config.client.model;

import com.calnelor.xplatframework.apimodel.BaseResponse;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel
public class MsConfigDeviceGetCompanyListResponse extends BaseResponse {



    @ApiModelProperty("数据")
    private List<MsCompanyModel> result;

    /**
     * Stores the given list itself, not a copy, and returns this. For example, new
     * MsConfigDeviceGetCompanyListResponse().result(list).code(c).message(m) fills every part of
     * the reply.
     */
    public MsConfigDeviceGetCompanyListResponse result(List<MsCompanyModel> result) {
        this.result = result;
        return this;
    }

    public MsConfigDeviceGetCompanyListResponse code(Integer code) {
        setCode(code);
        return this;
    }

    public MsConfigDeviceGetCompanyListResponse message(String message) {
        setMessage(message);
        return this;
    }
}
