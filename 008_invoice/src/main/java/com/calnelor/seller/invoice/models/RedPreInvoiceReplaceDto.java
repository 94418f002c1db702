/*
 * Bundles a red invoice's reason, source system, type and remark with a void bill entity; Lombok
 * adds accessors.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedPreInvoiceReplaceDto implements Serializable {

    private String makingReason;
    private String systemOrig;
    private String redInvoiceType;
    private String redRemark;
    /**
     * Java serialization of this DTO also serializes this entity, so the entity must be
     * Serializable.
     */
    private InvSellerInvoiceVoidBillEntity voidBillEntity;

}
