/*
 * Groups template settings: a nested holder for template id, short id and template data, plus one
 * standalone string.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class AppTemplatesDTO implements Serializable {

    private InvoiceSucc2 invoiceSucc2;

    private String submitSucc;

    /**
     * Nested and serializable, so the whole DTO can be serialized.
     */
    @Data
    public static class InvoiceSucc2 implements Serializable {

        private String templateId;

        private String shortId;

        private String templateData;
    }
}
