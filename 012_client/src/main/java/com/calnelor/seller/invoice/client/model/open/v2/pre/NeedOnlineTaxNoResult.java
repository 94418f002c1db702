/*
 * Result shape for the online-invoicing check, nesting tenants, then their tax numbers, then
 * issuing organisation ids, with Lombok @Data supplying the accessors.
 */
package com.calnelor.seller.invoice.client.model.open.v2.pre;

import java.util.List;

import lombok.Data;

/**
 * 是否需要线上开票的税号结果
 */
@Data
public class NeedOnlineTaxNoResult {

    private List<TenantDTO> tenants;

    @Data
    public static class TenantDTO{
        private Long tenantId;
        /**
         * One tenant can hold several tax numbers, and each TaxNoDTO in turn lists several issuer
         * organisation ids.
         */
        private List<TaxNoDTO> taxNos;

        @Data
        public static class TaxNoDTO{
            /**
             * 税号
             */
            private String taxNo;

            /**
             * 线上开票开具组织id
             */
            private List<Long> issuerOrgId;
        }
    }
}
