/*
 * Declares a Spring web endpoint that takes a CasmInfo in a POST to /updatebatch/casm and returns
 * a Response, documented for Swagger as needing an x-access-token authorization.
 */
package com.calnelor.seller.invoice.client.api;

import com.calnelor.phoenix.casm.model.CasmInfo;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.Authorization;

import org.springframework.web.bind.annotation.PostMapping;

/**
 * The operation below lists the tag "preInvoiceCasm" in its own tags, so Swagger shows it under
 * this interface's group.
 */
@Api(value = "preInvoiceCasm", description = "业务单主信息维护")
public interface PreInvoiceCasmApi {
/**
     * 根据Casm更新客商相关信息
     * @param casmInfo 客商信息
     * @return 处理结果
     */
    @ApiOperation(value = "修改客商相关信息",
            notes = "",
            response = Response.class,
            authorizations = @Authorization(value="x-access-token"),
            tags={ "preInvoiceCasm", })
    @PostMapping("/updatebatch/casm")
    Response<?> updatePreInvoiceByCasm(CasmInfo casmInfo);
}
