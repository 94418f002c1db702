/*
 * Prepares invoice data for the cooperation hub by changing the caller's header map, InvoiceInfo
 * and CooperationInfo in place instead of returning new objects. The red and blue header methods
 * turn a handle status into a releaseType header; the red one first loads the original invoice
 * through SellerInvoiceDataService. For PLAT_ANT_FROM invoices,
 * completeCooperationInvoiceAntRelation fills in sales bills, the target-bill relation, item
 * relations and a merged sales bill number from SalesBillInfoService. Tenant lists and a channel
 * switch from SellerInvoiceProperties decide which of these steps run.
 */
package com.calnelor.seller.invoice.service.impl;

import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BizOrderMakeOutStatusEnum;
import com.calnelor.seller.invoice.constant.enums.CoopBillInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.ExpressCodeNameEnum;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.bill.SalesBillInfoService;
import com.calnelor.seller.invoice.service.common.CooperationControlService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: 协同中心控制
 */
@Service
public class CooperationControlServiceImpl implements CooperationControlService {

    private static final Logger log = LoggerFactory.getLogger(CooperationControlServiceImpl.class);

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private SalesBillInfoService salesBillInfoService;

    /**
     * Supplies the tenant-id lists, matched against sellerGroupId, and the channel check that gate
     * the enrichment steps below.
     */
    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;


    /**
     * Acts only when an original invoice code is given and the invoiceOperator header is not
     * abandon. A missing header counts as an empty string, so it does not block the lookup. props
     * must be non-null and mutable.
     */
    @Override
    public void fillCooperationRedHeader(Map<String, String> props, String originInvoiceNo, String originInvoiceCode, Long sellerGroupId) {
        if (StringUtils.isNotBlank(originInvoiceCode) &&
                !StringUtils.equals("abandon", Optional.ofNullable(props.get("invoiceOperator")).orElse("") )) {
            //通过原始发票查询原始发票状态
            String handleStatus = Optional.ofNullable(
                    sellerInvoiceDataService.queryByInvoiceNoCode(originInvoiceNo, originInvoiceCode, sellerGroupId))
                    .map(InvSellerInvoiceEntity::getHandleStatus).orElse("");
            // If no original invoice is found, handleStatus becomes the empty string and matches
            // neither branch. Any other unmatched status also leaves an existing releaseType
            // untouched.
            if (StringUtils.equals(handleStatus, HandleStatus.ERP_HC.getValue())) {
                props.put("releaseType", String.valueOf(InvoiceReleaseDec.NOT_RELEASE.value()));
            } else if(StringUtils.equals(handleStatus, HandleStatus.ERP_HC_RELEASE.getValue())) {
                props.put("releaseType", String.valueOf(InvoiceReleaseDec.RELEASE_PRE_INV.value()));
            }
        }
    }

    /**
     * Sets a header only for a NORMAL invoice whose redFlag is WAIT_SOME_HC, ALREADY_ALL_HC or
     * ALREADY_SOME_HC and whose handleStatus is not blank. status and redFlag are unboxed, so a
     * null argument throws NullPointerException.
     */
    @Override
    public void fillCooperationBlueHeader(Map<String, String> props, Integer status, Integer redFlag, String handleStatus) {
        if(status.intValue()==InvoiceStatus.NORMAL.value().intValue() &&
                (redFlag.intValue() == InvoiceHCFlag.WAIT_SOME_HC.value().intValue()
                        || redFlag.intValue() == InvoiceHCFlag.ALREADY_ALL_HC.value().intValue()
                        || redFlag.intValue() == InvoiceHCFlag.ALREADY_SOME_HC.value().intValue())
                && StringUtils.isNotBlank(handleStatus)) {
            // Uses the same mapping as the red header: ERP_HC gives NOT_RELEASE, ERP_HC_RELEASE
            // gives RELEASE_PRE_INV, and any other status writes nothing.
            if (StringUtils.equals(handleStatus, HandleStatus.ERP_HC.getValue())) {
                props.put("releaseType", String.valueOf(InvoiceReleaseDec.NOT_RELEASE.value()));
            } else if(StringUtils.equals(handleStatus, HandleStatus.ERP_HC_RELEASE.getValue())) {
                props.put("releaseType", String.valueOf(InvoiceReleaseDec.RELEASE_PRE_INV.value()));
            }
        }
    }

    /**
     * A null invoice code becomes an empty string, and invoiceKind and taxInvoiceSource are
     * cleared to null before the invoice is logged.
     */
    @Override
    public void fillPurchaserCooperationInvoiceMain(InvoiceInfo invoiceInfo, Long sellerGroupId){
        //发票代码为空时置为空串
        invoiceInfo.setInvoiceCode(Optional.ofNullable(invoiceInfo.getInvoiceCode()).orElse(""));

        invoiceInfo.setInvoiceKind(null);
        invoiceInfo.setTaxInvoiceSource(null);
        log.info("下发进项发票主信息 {}", JsonUtils.toJson(invoiceInfo));
    }

    /**
     * Only logs unless the invoice came from PLAT_ANT_FROM. For such invoices it runs in order:
     * sales bills, then the target-bill relation and its make-out status (only for tenants outside
     * the recon list), then item relations, and last the sales bill number rewrite.
     */
    @Override
    public void completeCooperationInvoiceAntRelation(CooperationInfo cooperationInfo,
                                                      List<InvSellerInvoiceItemEntity> invoiceItemEntityList,
                                                      Map<String, String> props) {
        List<Long> reconInvoiceTenantIds = sellerInvoiceProperties.getReconInvoiceTenantIds();
        InvoiceInfo invoiceMain = cooperationInfo.getInvoiceMain();
        log.info("发票下发集成补数据前 {} header {} 是否对账票 {}", invoiceMain.getInvoiceFrom(), JsonUtils.toJson(props), !reconInvoiceTenantIds.contains(invoiceMain.getSellerGroupId()));
        if (InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceMain.getInvoiceFrom())) {
            cooperationInfo.setSalesBills(salesBillInfoService.buildSalesBillInfoOfReconInvoice(invoiceMain.getId(), invoiceMain.getSellerGroupId()));
            // 不在对账票租户列表中时才补目标单关联
            if (!reconInvoiceTenantIds.contains(invoiceMain.getSellerGroupId())) {
                cooperationInfo.setTargetBillRelation(salesBillInfoService.buildTargetBillRelation(invoiceMain.getSalesbillId(),invoiceMain.getSalesbillNo()));
                if (MapUtils.isNotEmpty(props)) {
                    // 补协同中心目标单开具状态
                    String coopBillMakeoutStatus = props.getOrDefault("coopBillMakeoutStatus", null);
                    // The header value is parsed with Integer.valueOf, so a non-numeric string
                    // throws NumberFormatException. The target-bill relation must already be set,
                    // because fillCoopTargetBillMain writes into it.
                    if (null != coopBillMakeoutStatus) {
                        fillCoopTargetBillMain(cooperationInfo, Integer.valueOf(coopBillMakeoutStatus));
                        // 移除掉, 免得传递下游去
                        props.remove("coopBillMakeoutStatus");
                    }
                }
            }
            cooperationInfo.setRelationList(salesBillInfoService.getReconInvoiceAndBillItemRelations(cooperationInfo, invoiceItemEntityList));
            // Runs last, so the invoice's sales bill number is overwritten from the bills loaded
            // above.
            replaceSalesBillNo(cooperationInfo);
            log.info("协同发票下发集成补全数据后: {}", JsonUtils.toJson(cooperationInfo));
        }
    }

    /**
     * Leaves the relation unchanged when it is null, when the code is null, or when fromCode does
     * not recognise the code. Otherwise it stores getValue_2 of the mapped make-out status; for
     * example, PART_BACK_FILL becomes PARTIAL_ISSUE.
     */
    private void fillCoopTargetBillMain(CooperationInfo cooperationInfo, Integer coopBillMakeoutStatus) {
        TargetBillRelation targetBillRelation = cooperationInfo.getTargetBillRelation();
        if (null != targetBillRelation && null != coopBillMakeoutStatus) {
            CoopBillInvoiceStatusEnum coopBillMakeoutStatusEnum = CoopBillInvoiceStatusEnum.fromCode(coopBillMakeoutStatus);
            if (null == coopBillMakeoutStatusEnum) {
                return;
            }
            // NORMAL is the starting value, so any constant that falls through to default also
            // yields NORMAL.
            BizOrderMakeOutStatusEnum makeoutStatus = BizOrderMakeOutStatusEnum.NORMAL;
            switch (coopBillMakeoutStatusEnum) {
                case NOT_MAKE:
                    makeoutStatus = BizOrderMakeOutStatusEnum.NORMAL;
                    break;
                case ALL_MAKE:
                case ALL_BACK_FILL:
                    makeoutStatus = BizOrderMakeOutStatusEnum.ISSUE;
                    break;
                case PART_MAKE:
                case PART_BACK_FILL:
                case ERROR_BACK_FILL:
                case BACK_FILLING:
                    makeoutStatus = BizOrderMakeOutStatusEnum.PARTIAL_ISSUE;
                    break;
                default:
                    break;
            }
            targetBillRelation.setMakeOutStatus(makeoutStatus.getValue_2());
        }
    }

    /**
     * Runs two independent steps. Listed tenants get a target-bill relation built from the sales
     * bill id and number. Then, if the channel allows logistics delivery, the parcel number and
     * express name are copied from the extension record onto the invoice main.
     */
    @Override
    public void fillErpCooperationInvoiceMain(CooperationInfo cooperationInfo) {
        List<Long> needDeliverOriginalBillRelationTenantIds =
                sellerInvoiceProperties.getNeedDeliverOriginalBillRelationTenantIds();
        InvoiceInfo invoiceMain = cooperationInfo.getInvoiceMain();
        if (needDeliverOriginalBillRelationTenantIds.contains(cooperationInfo.getInvoiceMain().getSellerGroupId())) {
            log.info("中心租户发票下发集成补数据前: {}", JsonUtils.toJson(cooperationInfo));
            cooperationInfo.setTargetBillRelation(
                    salesBillInfoService.buildTargetBillRelation(invoiceMain.getSalesbillId(), invoiceMain.getSalesbillNo()));
            log.info("中心租户发票下发集成补数据后: {}", JsonUtils.toJson(cooperationInfo));
        }
        if (sellerInvoiceProperties.isAllowLogisticsSendToInegration(invoiceMain.getChannel())) {
            InvSellerInvoiceExtEntity extEntity =
                    sellerInvoiceDataService.queryExtById(invoiceMain.getId(), invoiceMain.getSellerGroupId());
            // A missing extension record ends the method quietly, and any target-bill relation
            // already set is kept.
            if (null == extEntity) {
                return;
            }
            // 运单号&快递商名称 放到主表
            if (StringUtils.isNotBlank(extEntity.getParcelNo())) {
                // A blank parcel number leaves the invoice's existing value in place.
                invoiceMain.setParcelNo(extEntity.getParcelNo());
            }
            ExpressCodeNameEnum codeNameEnum = ExpressCodeNameEnum.fromValue(extEntity.getExpressCode());
            // Only a constant with a non-blank value copies its description into expressName;
            // otherwise expressName keeps its earlier value.
            if (StringUtils.isNotBlank(codeNameEnum.getValue())){
                invoiceMain.setExpressName(codeNameEnum.getDescription());
            }
        }
    }

    /**
     * Joins each bill's number with commas and overwrites salesbillNo. For bills A1 and B2 the
     * builder holds "A1,B2,", and substring drops the trailing comma to give "A1,B2". A null or
     * empty list leaves salesbillNo as it was.
     */
    private void replaceSalesBillNo(CooperationInfo cooperationInfo) {
        if (CollectionUtils.isNotEmpty(cooperationInfo.getSalesBills())) {
            StringBuilder salesBillNoBuilder = new StringBuilder();
            cooperationInfo.getSalesBills().forEach(e -> salesBillNoBuilder.append(e.getSalesBillMain().getSalesbillNo()).append(","));
            String salesBillNo = salesBillNoBuilder.toString();
            salesBillNo = salesBillNo.substring(0, salesBillNo.length() - 1);
            cooperationInfo.getInvoiceMain().setSalesbillNo(salesBillNo);
        }
    }

}
