/*
 * Builds the invoice-type query response from every InvoiceType code, wrapping the list in a
 * result object with a fixed code and success message.
 */
package com.calnelor.seller.config.system.service.impl;

import com.calnelor.seller.config.client.model.MsInvoiceTypeResult;
import com.calnelor.seller.config.client.model.MsQueryInvoiceTypeResponse;
import com.calnelor.seller.config.system.enums.InvoiceType;
import com.calnelor.seller.config.system.service.ConfigSystemService;
import com.calnelor.xplatframework.service.BaseService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ConfigSystemServiceImpl extends BaseService implements ConfigSystemService {

    @Override
    public MsQueryInvoiceTypeResponse queryInvoiceType() {
        MsQueryInvoiceTypeResponse response = new MsQueryInvoiceTypeResponse();
        MsInvoiceTypeResult result = new MsInvoiceTypeResult();
        // Taken straight from the enum, so adding a constant to InvoiceType adds its code here
        // with no other change.
        List<String> invoiceTypes = InvoiceType.fromList();
        result.setInvoceTypes(invoiceTypes);

        response.setResult(result);
        // Set without any check, because nothing above can fail.
        response.setCode(1);
        response.setMessage("获取发票类型成功");
        return response;
    }
}
