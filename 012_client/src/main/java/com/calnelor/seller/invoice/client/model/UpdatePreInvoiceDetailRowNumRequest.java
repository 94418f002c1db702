/*
 * Carries pairs that each tie a pre-invoice detail id to a row number, read by Jackson from the
 * detailIdAndRowNums key.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @descri 修改预制发票明细行号请求
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdatePreInvoiceDetailRowNumRequest implements Serializable {

    @JsonProperty("detailIdAndRowNums")
    private List<DetailIdAndRowNum> detailIdAndRowNums;


    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DetailIdAndRowNum implements Serializable {
        /**
         * The nested fields have no JsonProperty, so Jackson maps them by their Lombok getter
         * names.
         */
        private Long preInvoiceDetailId;

        private Integer rowNum;
    }
}
