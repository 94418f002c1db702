/*
 * Declares MapStruct conversions between issue records, pre-invoices and make-out requests. Issue
 * record entities map to IssueRecordData singly or as a list. A pre-invoice, an invoice id and a
 * sales bill number map to IssueRecordPreInvoiceData; a hook then uses the make-out request passed
 * as context to set failure reason, handle status and status, and swaps in the all-electric
 * invoice number. The last method builds a new issue record entity from a pre-invoice and its
 * make-out request, stamping both times with the current moment.
 */
package com.calnelor.seller.invoice.converters;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.IssueRecordData;
import com.calnelor.seller.invoice.client.model.IssueRecordPreInvoiceData;
import com.calnelor.seller.invoice.constant.enums.IssueRecordHandleStatus;
import com.calnelor.seller.invoice.constant.enums.IssueRecordStatus;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(
        config = GlobalConfig.class,
        imports = {IssueRecordStatus.class, Date.class, MakeOutProcessStatus.class, IssueRecordHandleStatus.class}
)
public interface IssueRecordConverter {
    // The list form applies this single-entity conversion to each element.
    IssueRecordData convert(InvSellerIssueRecordEntity entity);

    List<IssueRecordData> convert(List<InvSellerIssueRecordEntity> entities);

    // Times become epoch milliseconds through the expressions, so getCreateTime() and
    // getUpdateTime() must not be null. The make-out request is only context, so none of its
    // fields map here; the hook reads it afterwards.
    @Mappings(value = {
            @Mapping(target = "invoiceId", source = "invoiceId"),
            @Mapping(target = "salesbillNo", source = "salesbillNo"),
            @Mapping(target = "buyerName", source = "entity.purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "entity.purchaserTaxNo"),
            @Mapping(target = "buyerGroupId", source = "entity.purchaserGroupId"),
            @Mapping(target = "createTime", expression = "java(entity.getCreateTime().getTime())"),
            @Mapping(target = "updateTime", expression = "java(entity.getUpdateTime().getTime())"),
    })
    IssueRecordPreInvoiceData convert(
            InvSellerPreInvoiceEntity entity, Long invoiceId, String salesbillNo,
            @Context InvSellerMakeOutRequestEntity makeOutRequest);

    @AfterMapping
    default void dealForConvertIssueRecordPreInvoiceData(
            @MappingTarget IssueRecordPreInvoiceData data, InvSellerPreInvoiceEntity entity,
            @Context InvSellerMakeOutRequestEntity makeOutRequest) {

        // Without a make-out request, status and handling fields keep what was mapped from the
        // pre-invoice. With one, its HANDLED process status gives handled, FAIL gives waiting for
        // handling, and any other value, null included, gives the default handle status.
        if (Objects.nonNull(makeOutRequest)) {
            // 失败原因
            data.setFailReason(makeOutRequest.getProcessRemark());
            // 处理状态
            data.setHandleStatus(
                    (MakeOutProcessStatus.HANDLED.value()).equals(makeOutRequest.getProcessStatus()) ?
                            IssueRecordHandleStatus.HANDLED.getValue() :
                            ((MakeOutProcessStatus.FAIL.value()).equals(makeOutRequest.getProcessStatus()) ?
                                    IssueRecordHandleStatus.WAIT_FOR_HANDLE.getValue() :
                                    IssueRecordHandleStatus.DEFAULT.getValue())
            );
            // 处理原因
            data.setHandleReason(makeOutRequest.getIssueRecordReason());
            // Status follows the request: in progress shows as being made out, success as
            // invoiced. Any other process status resets to pending invoice, unless the pre-invoice
            // is already deleted or abandoned, in which case the mapped status stays.
            if ((MakeOutProcessStatus.PROCESS.value()).equals(makeOutRequest.getProcessStatus())) {
                data.setStatus(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue());
            } else if ((MakeOutProcessStatus.SUCCESS.value()).equals(makeOutRequest.getProcessStatus())) {
                data.setStatus(PreInvoiceStatusEnum.INVOICED.getValue());
            } else if (!Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(), PreInvoiceStatusEnum.ABANDONED.getValue()).contains(data.getStatus())) {
                data.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
            }
        }

        // For all-electric invoices the number is taken from allElectricInvoiceNo and the invoice
        // code is set to "" instead of the mapped value; other sources keep both as mapped.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
            data.setInvoiceNo(entity.getAllElectricInvoiceNo());
            data.setInvoiceCode("");
        }
    }

    // id, status and batchNo stay unset for the caller to fill. serialNo comes from the request's
    // txId and updateUserName from its operationName. issueType is 0 when autoFlag equals 0 and 1
    // for any other value; for example, autoFlag 2 gives 1. deletedFlag is the constant 0, and
    // both times are the moment of conversion.
    @Mappings(value = {
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "status", ignore = true),
            @Mapping(target = "batchNo", ignore = true),
            @Mapping(target = "serialNo", source = "makeOutRequest.txId"),
            @Mapping(target = "invoiceType", source = "preInvoiceEntity.invoiceType"),
            @Mapping(target = "sellerGroupId", source = "preInvoiceEntity.sellerGroupId"),
            @Mapping(target = "sellerTaxNo", source = "preInvoiceEntity.sellerTaxNo"),
            @Mapping(target = "issueType", expression = "java(0 == makeOutRequest.getAutoFlag() ? 0 : 1)"),
            @Mapping(target = "deletedFlag", constant = "0L"),
            @Mapping(target = "createTime", expression = "java(new Date())"),
            @Mapping(target = "updateTime", expression = "java(new Date())"),
            @Mapping(target = "updateUserName", source = "makeOutRequest.operationName"),
    })
    InvSellerIssueRecordEntity convert(InvSellerPreInvoiceEntity preInvoiceEntity,
            InvSellerMakeOutRequestEntity makeOutRequest);
}
