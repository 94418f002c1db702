/*
 * Response wrapper that adds a PdfUrlData result to the inherited CommonResponse fields.
 */
package com.calnelor.seller.invoice.models.entity;

import com.calnelor.seller.invoice.proxy.model.CommonResponse;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AutoGeneratePDF4Response extends CommonResponse {

    //业务数据

    private PdfUrlData result;
}
