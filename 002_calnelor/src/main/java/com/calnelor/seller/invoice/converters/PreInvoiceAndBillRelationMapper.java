/*
 * Declares, for MapStruct with Spring injection, how one relation between a pre-invoice item and a
 * sales-bill item becomes either a pre-bill detail entity or a pre-original-sales detail entity.
 * Each mapping takes the relation model, a row id and an OperationInfoModel passed as @Context.
 * The audit data is therefore not mapped as a source. Instead it is handed to the @AfterMapping
 * hooks, which stamp create, update and delete data and the seller group id on the finished
 * entity. The target type decides which hook runs.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.OperationInfoModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndBillItemRelationModel;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;

import lombok.NonNull;

import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring")
public interface PreInvoiceAndBillRelationMapper {
    /**
     * The explicit mappings rename salesBill* to salesbill*. The id comes from the separate id
     * argument rather than from the relation model.
     */
    @Mappings({
            @Mapping(target = "id", source = "id"),
            @Mapping(target = "salesbillId", source = "relationModel.salesBillId"),
            @Mapping(target = "salesbillItemId", source = "relationModel.salesBillItemId"),
            @Mapping(target = "salesbillNo", source = "relationModel.salesBillNo")
    })
    @Named("preBillDetailMapWithOperationInfo")
    InvSellerPreBillDetailEntity relationModelToPreBillDetailEntity(PreInvoiceAndBillItemRelationModel relationModel, @Context OperationInfoModel operationInfoModel, Long id);

    /**
     * Here the same relation fields go to the originalSalesbill* columns. This mapping also
     * carries the item number, which the bill-detail mapping does not.
     */
    @Mappings({
            @Mapping(target = "id", source = "id"),
            @Mapping(target = "originalSalesbillId", source = "relationModel.salesBillId"),
            @Mapping(target = "originalSalesbillItemId", source = "relationModel.salesBillItemId"),
            @Mapping(target = "originalSalesbillNo", source = "relationModel.salesBillNo"),
            @Mapping(target = "originalSalesbillItemNo", source = "relationModel.salesBillItemNo")
    })
    @Named("originalSalesDetailMapWithOperationInfo")
    InvSellerPreOriginalSalesDetailEntity relationModelToPreOriginalSalesDetailEntity(PreInvoiceAndBillItemRelationModel relationModel, @Context OperationInfoModel operationInfoModel, Long id);

    /**
     * operationInfoModel is read without a null check, so each mapping call needs a non-null
     * context. Its values overwrite any audit or seller-group fields already on the entity.
     */
    @AfterMapping
    default void updateOperationInfoModel(@NonNull @MappingTarget InvSellerPreBillDetailEntity preBillDetailEntity, @Context OperationInfoModel operationInfoModel) {
        preBillDetailEntity.setCreateTime(operationInfoModel.getCreateTime());
        preBillDetailEntity.setCreateUserId(operationInfoModel.getCreateUserId());
        preBillDetailEntity.setUpdateTime(operationInfoModel.getUpdateTime());
        preBillDetailEntity.setUpdateUserId(operationInfoModel.getUpdateUserId());
        preBillDetailEntity.setDeleteTime(operationInfoModel.getDeleteTime());
        preBillDetailEntity.setDeleteUserId(operationInfoModel.getDeleteUserId());
        preBillDetailEntity.setSellerGroupId(operationInfoModel.getSellerGroupId());
    }

    @AfterMapping
    default void updateOperationInfoModel(@NonNull @MappingTarget InvSellerPreOriginalSalesDetailEntity originalSalesDetailEntity,
                                          @Context OperationInfoModel operationInfoModel) {
        originalSalesDetailEntity.setCreateTime(operationInfoModel.getCreateTime());
        // The original-sales entity takes createUserId as text converted with String.valueOf, so
        // 42 becomes "42", while a null id stays null.
        originalSalesDetailEntity.setCreateUserId((operationInfoModel.getCreateUserId() != null ? String.valueOf(operationInfoModel.getCreateUserId()) : null));
        originalSalesDetailEntity.setUpdateTime(operationInfoModel.getUpdateTime());
        originalSalesDetailEntity.setUpdateUserId(operationInfoModel.getUpdateUserId());
        originalSalesDetailEntity.setDeleteTime(operationInfoModel.getDeleteTime());
        originalSalesDetailEntity.setDeleteUserId(operationInfoModel.getDeleteUserId());
        originalSalesDetailEntity.setSellerGroupId(operationInfoModel.getSellerGroupId());
    }
}
