/*
 * Void-bill attachment, given only by its file URL.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class ApplyVoidBillAttachmentVo {

    private String fileUrl;
}
