/*
 * Implements the two relation mappings. Each copies the relation model's bill, pre-invoice and
 * amount fields onto a new detail entity, sets the row id, and then calls the matching
 * updateOperationInfoModel hook to stamp audit data from the context. Both methods follow this
 * order, so on every non-null result the audit and seller-group fields come from the
 * OperationInfoModel.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.OperationInfoModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndBillItemRelationModel;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;

import org.springframework.stereotype.Component;

@Component
public class PreInvoiceAndBillRelationMapperImpl implements PreInvoiceAndBillRelationMapper {

    @Override
    public InvSellerPreBillDetailEntity relationModelToPreBillDetailEntity(PreInvoiceAndBillItemRelationModel relationModel, OperationInfoModel operationInfoModel, Long id) {
        // Null is returned only when both relationModel and id are null. An id alone yields an
        // entity that holds just that id plus the audit fields.
        if (relationModel == null && id == null) {
            return null;
        }
        InvSellerPreBillDetailEntity invSellerPreBillDetailEntity = new InvSellerPreBillDetailEntity();

        if (relationModel != null) {
            // Besides the renamed salesbill fields, the batch number, pre-invoice links, business
            // bill type, the three amounts and status are copied unchanged.
            invSellerPreBillDetailEntity.setSalesbillId(relationModel.getSalesBillId());
            invSellerPreBillDetailEntity.setSalesbillItemId(relationModel.getSalesBillItemId());
            invSellerPreBillDetailEntity.setSalesbillNo(relationModel.getSalesBillNo());
            invSellerPreBillDetailEntity.setBatchNo(relationModel.getBatchNo());
            invSellerPreBillDetailEntity.setPreInvoiceId(relationModel.getPreInvoiceId());
            invSellerPreBillDetailEntity.setPreInvoiceItemId(relationModel.getPreInvoiceItemId());
            invSellerPreBillDetailEntity.setBusinessBillType(relationModel.getBusinessBillType());
            invSellerPreBillDetailEntity.setAmountWithoutTax(relationModel.getAmountWithoutTax());
            invSellerPreBillDetailEntity.setTaxAmount(relationModel.getTaxAmount());
            invSellerPreBillDetailEntity.setAmountWithTax(relationModel.getAmountWithTax());
            invSellerPreBillDetailEntity.setStatus(relationModel.getStatus());
        }
        // A null id leaves the entity's id unset instead of overwriting it.
        if (id != null) {
            invSellerPreBillDetailEntity.setId(id);
        }

        // The audit stamp runs after all field copies. It fails with a NullPointerException on a
        // null operationInfoModel, because it dereferences that object directly.
        updateOperationInfoModel(invSellerPreBillDetailEntity, operationInfoModel);
        return invSellerPreBillDetailEntity;
    }

    @Override
    public InvSellerPreOriginalSalesDetailEntity relationModelToPreOriginalSalesDetailEntity(PreInvoiceAndBillItemRelationModel relationModel, OperationInfoModel operationInfoModel, Long id) {
        // Applies the same null rule as the bill-detail mapping.
        if (relationModel == null && id == null) {
            return null;
        }
        InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();

        if (relationModel != null) {
            // Unlike the bill-detail mapping, this copies salesBillItemNo into
            // originalSalesbillItemNo and does not copy businessBillType.
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillId(relationModel.getSalesBillId());
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillItemId(relationModel.getSalesBillItemId());
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillNo(relationModel.getSalesBillNo());
            invSellerPreOriginalSalesDetailEntity.setOriginalSalesbillItemNo(relationModel.getSalesBillItemNo());
            invSellerPreOriginalSalesDetailEntity.setBatchNo(relationModel.getBatchNo());
            invSellerPreOriginalSalesDetailEntity.setPreInvoiceId(relationModel.getPreInvoiceId());
            invSellerPreOriginalSalesDetailEntity.setPreInvoiceItemId(relationModel.getPreInvoiceItemId());
            invSellerPreOriginalSalesDetailEntity.setAmountWithoutTax(relationModel.getAmountWithoutTax());
            invSellerPreOriginalSalesDetailEntity.setTaxAmount(relationModel.getTaxAmount());
            invSellerPreOriginalSalesDetailEntity.setAmountWithTax(relationModel.getAmountWithTax());
            invSellerPreOriginalSalesDetailEntity.setStatus(relationModel.getStatus());
        }

        if (id != null) {
            invSellerPreOriginalSalesDetailEntity.setId(id);
        }
        // This call resolves to the original-sales overload of the hook, which converts
        // createUserId to text before storing it.
        updateOperationInfoModel(invSellerPreOriginalSalesDetailEntity, operationInfoModel);
        return invSellerPreOriginalSalesDetailEntity;
    }

}
