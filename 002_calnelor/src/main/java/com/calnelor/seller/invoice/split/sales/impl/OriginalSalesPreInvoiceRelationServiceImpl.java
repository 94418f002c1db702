/*
 * Builds relation records that link each pre-invoice sales detail to the original source bill
 * lines behind it, and shares amounts between them. For each detail, the source relationships are
 * looked up by its sales bill item id. The detail is then copied into a new object that is drawn
 * down during allocation. Each source line in turn takes as much of the remaining amount, tax,
 * discount, prepayment and deduction values as both sides allow, and both the source and the copy
 * are reduced by what was assigned. The order of each source list therefore decides which line is
 * served first.
 */
package com.calnelor.seller.invoice.split.sales.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.seller.invoice.common.util.BeanUtils;
import com.calnelor.seller.invoice.common.util.DslJsonUtil;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailExt;
import com.calnelor.seller.invoice.split.sales.OriginalSalesPreInvoiceRelationService;
import com.calnelor.seller.invoice.split.sales.dto.AmountDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class OriginalSalesPreInvoiceRelationServiceImpl implements OriginalSalesPreInvoiceRelationService {

    private final static Logger logger = LoggerFactory.getLogger(OriginalSalesPreInvoiceRelationServiceImpl.class);


    /**
     * Source relationship objects in the map are changed in place, so a source shared by several
     * details is consumed in the order the details appear.
     */
    @Override
    public List<InvSellerPreOriginalSalesDetailEntity> preInvoiceToOriginalSalesBill(Map<Long,
            List<BillSourceRelationship>> sourceMap, List<InvSellerPreSalesDetailExt> preSalesDetails, String userId) {
        // Null or empty inputs give a new empty list, never null.
        if (CollectionUtils.isEmpty(sourceMap) || CollectionUtils.isEmpty(preSalesDetails)) {
            return Lists.newArrayList();
        }
        List<InvSellerPreOriginalSalesDetailEntity> resultList = Lists.newArrayList();
        preSalesDetails.stream().forEach(d -> {
            // A detail whose item id has no entry gets null here; the emptiness check below then
            // skips it, and it produces no records.
            List<BillSourceRelationship> source = sourceMap.get(d.getSalesbillItemId());
            logger.debug("原单数据为：{}", DslJsonUtil.serialize(source));
            // The copy, not the input detail, is what calcAmount and calcOtherAmount reduce, so
            // the remainder carries from one source line to the next within this detail.
            InvSellerPreSalesDetailExt details = new InvSellerPreSalesDetailExt();
            BeanUtils.copyProperties(d, details);
            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(source)) {
                for (BillSourceRelationship s : source) {
                    // 循环所有源单
                    logger.debug("开始计算原单{}", s);
                    // Each source line yields one record, tagged with the copy's batch and
                    // pre-invoice ids plus that source's bill identifiers.
                    InvSellerPreOriginalSalesDetailEntity entity = new InvSellerPreOriginalSalesDetailEntity();
                    entity.setBatchNo(details.getBatchNo());
                    entity.setPreInvoiceId(details.getPreInvoiceId());
                    entity.setPreInvoiceItemId(details.getPreInvoiceItemId());
                    entity.setOriginalSalesbillId(s.getSourceSalesbillId());
                    entity.setOriginalSalesbillItemId(s.getSourceSalesbillItemId());
                    entity.setOriginalSalesbillNo(s.getSalesbillNo());
                    entity.setCreateUserId(userId);
                    // 关系表金额取源单与明细表最小的
                    if (s.getSourceAmountWithTax()
                            .multiply(details.getAmountWithoutTax())
                            .compareTo(BigDecimal.ZERO) > 0) {
                        //源单与预制发票金额同号
                        entity = calcAmount(s, details, entity);
                    } else {   //源单与预制发票金额异号或为0,则金额置0
                        // Here neither the source nor the copy is reduced. For example, a source
                        // with tax of 100 against a detail without tax of -50 gives a negative
                        // product, and the full remainder is left for the next source line.
                        entity.setAmountWithoutTax(BigDecimal.ZERO);
                        entity.setAmountWithTax(BigDecimal.ZERO);
                        entity.setTaxAmount(BigDecimal.ZERO);
                    }
                    //优惠金额
                    entity = calcOtherAmount(s, details, entity);
                    // Discount, prepayment and deduction values are allocated whatever the sign
                    // test decided, so a record with zero main amounts can still carry them.
                    resultList.add(entity);
                }
            }
        });
        // One flat list of records across all details, in detail order and then source order.
        return resultList;
    }

    /**
     * 计算开票金额.
     *
     * @param source    原单
     * @param itemEntity 预制发票明细
     * @param entity
     */
    private InvSellerPreOriginalSalesDetailEntity calcAmount(BillSourceRelationship source,
                                                             InvSellerPreSalesDetailExt itemEntity,
                                                             InvSellerPreOriginalSalesDetailEntity entity) {
        // Runs three independent passes, for amount without tax, amount with tax and tax. Each
        // pass writes the remainders back to the source and the detail copy and stores the
        // assigned part on the record.
        AmountDto dto;
        //不含税金额
        dto = compareAndSubtract(source.getSourceAmountWithoutTax(), itemEntity.getAmountWithoutTax());
        // For example, a source of 80 without tax against a detail of 100 assigns 80, leaving 0 on
        // the source and 20 on the detail for the next source line.
        source.setSourceAmountWithoutTax(dto.getSourceAmount());
        itemEntity.setAmountWithoutTax(dto.getItemAmount());
        entity.setAmountWithoutTax(dto.getEntityAmount());
        //含税金额
        dto = compareAndSubtract(source.getSourceAmountWithTax(), itemEntity.getAmountWithTax());
        source.setSourceAmountWithTax(dto.getSourceAmount());
        itemEntity.setAmountWithTax(dto.getItemAmount());
        entity.setAmountWithTax(dto.getEntityAmount());
        //税额
        dto = compareAndSubtract(source.getSourceTaxAmount(), itemEntity.getTaxAmount());
        source.setSourceTaxAmount(dto.getSourceAmount());
        itemEntity.setTaxAmount(dto.getItemAmount());
        entity.setTaxAmount(dto.getEntityAmount());
        dto = null;
        return entity;
    }

    /**
     * 计算各优惠开票金额.
     *
     * @param source    原单
     * @param preInvoiceDetail 预制发票明细
     * @param entity
     */
    private InvSellerPreOriginalSalesDetailEntity calcOtherAmount(BillSourceRelationship source,
                                                                  InvSellerPreSalesDetailExt preInvoiceDetail,
                                                                  InvSellerPreOriginalSalesDetailEntity entity) {
        // Applies the same compare-and-subtract step to twelve inner and outer discount and
        // prepayment values and then to the deduction. Each value is handled separately, with no
        // sign check like the one the caller does for the main amounts.
        AmountDto dto;
        //内联优惠税额
        dto = compareAndSubtract(source.getInnerDiscountTax(), preInvoiceDetail.getInnerDiscountTax());
        source.setInnerDiscountTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerDiscountTax(dto.getItemAmount());
        entity.setInnerDiscountTax(dto.getEntityAmount());

        //内联优惠不含税金额
        dto = compareAndSubtract(source.getInnerDiscountWithoutTax(), preInvoiceDetail.getInnerDiscountWithoutTax());
        source.setInnerDiscountWithoutTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerDiscountWithoutTax(dto.getItemAmount());
        entity.setInnerDiscountWithoutTax(dto.getEntityAmount());

        //内联优惠含税金额
        dto = compareAndSubtract(source.getInnerDiscountWithTax(), preInvoiceDetail.getInnerDiscountWithTax());
        source.setInnerDiscountWithTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerDiscountWithTax(dto.getItemAmount());
        entity.setInnerDiscountWithTax(dto.getEntityAmount());


        //内联预付金额税额
        dto = compareAndSubtract(source.getInnerPrepayAmountTax(), preInvoiceDetail.getInnerPrepayAmountTax());
        source.setInnerPrepayAmountTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerPrepayAmountTax(dto.getItemAmount());
        entity.setInnerPrepayAmountTax(dto.getEntityAmount());

        //内联预付金额不含税金额
        dto = compareAndSubtract(source.getInnerPrepayAmountWithoutTax(), preInvoiceDetail.getInnerPrepayAmountWithoutTax());
        source.setInnerPrepayAmountWithoutTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerPrepayAmountWithoutTax(dto.getItemAmount());
        entity.setInnerPrepayAmountWithoutTax(dto.getEntityAmount());

        //内联预付金额含税金额
        dto = compareAndSubtract(source.getInnerPrepayAmountWithTax(), preInvoiceDetail.getInnerPrepayAmountWithTax());
        source.setInnerPrepayAmountWithTax(dto.getSourceAmount());
        preInvoiceDetail.setInnerPrepayAmountWithTax(dto.getItemAmount());
        entity.setInnerPrepayAmountWithTax(dto.getEntityAmount());


        //外联优惠税额
        dto = compareAndSubtract(source.getOutterDiscountTax(), preInvoiceDetail.getOutterDiscountTax());
        source.setOutterDiscountTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterDiscountTax(dto.getItemAmount());
        entity.setOutterDiscountTax(dto.getEntityAmount());


        //外联优惠不含税金额
        dto = compareAndSubtract(source.getOutterDiscountWithoutTax(), preInvoiceDetail.getOutterDiscountWithoutTax());
        source.setOutterDiscountWithoutTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterDiscountWithoutTax(dto.getItemAmount());
        entity.setOutterDiscountWithoutTax(dto.getEntityAmount());

        //外联优惠含税金额
        dto = compareAndSubtract(source.getOutterDiscountWithTax(), preInvoiceDetail.getOutterDiscountWithTax());
        source.setOutterDiscountWithTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterDiscountWithTax(dto.getItemAmount());
        entity.setOutterDiscountWithTax(dto.getEntityAmount());


        //外联预付金额税额
        dto = compareAndSubtract(source.getOutterPrepayAmountTax(), preInvoiceDetail.getOutterPrepayAmountTax());
        source.setOutterPrepayAmountTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterPrepayAmountTax(dto.getItemAmount());
        entity.setOutterPrepayAmountTax(dto.getEntityAmount());

        //外联预付金额不含税金额
        dto = compareAndSubtract(source.getOutterPrepayAmountWithoutTax(), preInvoiceDetail.getOutterPrepayAmountWithoutTax());
        source.setOutterPrepayAmountWithoutTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterPrepayAmountWithoutTax(dto.getItemAmount());
        entity.setOutterPrepayAmountWithoutTax(dto.getEntityAmount());

        //外联预付金额含税金额
        dto = compareAndSubtract(source.getOutterPrepayAmountWithTax(), preInvoiceDetail.getOutterPrepayAmountWithTax());
        source.setOutterPrepayAmountWithTax(dto.getSourceAmount());
        preInvoiceDetail.setOutterPrepayAmountWithTax(dto.getItemAmount());
        entity.setOutterPrepayAmountWithTax(dto.getEntityAmount());

        //扣除额
        dto = compareAndSubtract(source.getDeductions(), preInvoiceDetail.getDeduction());
        // The source field is named deductions, while the detail and record use deduction.
        source.setDeductions(dto.getSourceAmount());
        preInvoiceDetail.setDeduction(dto.getItemAmount());
        entity.setDeduction(dto.getEntityAmount());
        return entity;
    }

    /**
     * 计算方法.
     *
     * @param source 源单
     * @param detail 预制发票明细
     * @return AmountDto
     */
    private AmountDto compareAndSubtract(BigDecimal source, BigDecimal detail) {
        // Nulls count as zero, so the record always receives a non-null value.
        if (source == null) {
            source = BigDecimal.ZERO;
        }
        if (detail == null) {
            detail = BigDecimal.ZERO;
        }
        // With a positive source the smaller value is taken; otherwise the larger, which for two
        // negatives is the one nearer zero. For example, source 30 and detail 50 give 30, and
        // source -30 and detail -50 give -30.
        BigDecimal amount;
        // 源单>0
        if (source.compareTo(BigDecimal.ZERO) > 0) {
            // 取两者较小值
            amount = source.compareTo(detail) > 0 ? detail : source;
        } else {
            // 源单非正,取两者较大值
            amount = source.compareTo(detail) > 0 ? source : detail;
        }
        // Both sides lose the assigned amount: source 30 with detail 50 leaves 0 and 20, and
        // source -30 with detail -50 leaves 0 and -20.
        source = source.subtract(amount);
        detail = detail.subtract(amount);
        AmountDto amountDto = new AmountDto();
        amountDto.setSourceAmount(source);
        amountDto.setItemAmount(detail);
        // The entity amount is the part taken in this step, not a running total.
        amountDto.setEntityAmount(amount);
        return amountDto;

    }
}
