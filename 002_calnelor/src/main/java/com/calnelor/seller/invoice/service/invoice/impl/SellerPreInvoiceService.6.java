package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SortUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.utils.JsonUtils;
import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Slf4j
@Service
public class SellerPreInvoiceService {

    @Value("${async.model.count:600}")
    private int asyncModelMaxCount;

    @Value("${sso.url:}")
    private String ssoUrl;

    @Autowired
    private SearchSortHandler searchSortUtils;

    @Autowired
    private PreInvoiceManager preInvoiceManager;

    @Autowired
    private UserInfoHelper userInfoHelper;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    /**
     * With the default of 600 polls, the polling window is 600 × 4000 interval units.
     */
    private AsyncModel createAsyncModel(long taskId) {

        AsyncModel model = new AsyncModel();
        model.setTaskId(taskId + "");
        model.setMaxCount(asyncModelMaxCount);

        log.info("asyncModelMaxCount 轮询次数：{}", asyncModelMaxCount);
        model.setInterval(4000);
        return model;
    }


    public void updateSellerName(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        if (!StringUtils.isEmpty(makeOutPreInvoiceDomain.getNewCompanyName())) {
            preInvoiceManager.
                    updateSellerNameBy(makeOutPreInvoiceDomain.getNewCompanyName(),
                            makeOutPreInvoiceDomain.getPreInvoiceIds(),
                            Long.parseLong(makeOutPreInvoiceDomain.getGroupId()));
            // The loaded entities are updated too, so later steps see the same seller name as the
            // database.
            makeOutPreInvoiceDomain.getPreInvoiceEntityList().forEach(invSellerPreInvoiceEntity -> invSellerPreInvoiceEntity.setSellerName(makeOutPreInvoiceDomain.getNewCompanyName()));
        }
    }

    private void updateSellerName(String newCompanyName, List<Long> preInvoiceIds, List<InvSellerPreInvoiceEntity> preInvoiceList) {
        if (!StringUtils.isEmpty(newCompanyName)) {
            // The group id is taken from the first entity. An empty list throws here only when a
            // new name is given.
            preInvoiceManager.updateSellerNameBy(newCompanyName, preInvoiceIds, preInvoiceList.get(0).getSellerGroupId());
            preInvoiceList.forEach(invSellerPreInvoiceEntity -> invSellerPreInvoiceEntity.setSellerName(newCompanyName));
        }
    }

    public List<InvSellerPreInvoiceEntity> businessCheck(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain, boolean isMultiInvoiceType) {
        log.info("可开的预制发票：{}", JsonUtils.writeObjectToFastJson(makeOutPreInvoiceDomain));
        // The cap counts the raw id list, duplicates included, and is checked before any query.
        if (makeOutPreInvoiceDomain.getPreInvoiceIds().size() > 300) {
            throw new TipsException(String.format("一次开票不能超过[%s]张", 300));
        }
        List<Long> preInvoiceIds = makeOutPreInvoiceDomain.getPreInvoiceIds();
        String orderByClause = searchSortUtils.buildOrderByClause(makeOutPreInvoiceDomain.getSort());
        log.info("OrderBy Clause is :{}", orderByClause);

        List<InvSellerPreInvoiceEntity> canMakeOutPreInvoices = preInvoiceDataService.
                    queryByConditionWithSort(preInvoiceExample -> preInvoiceExample.
                                    andLockFlagNotEqualTo(InvoiceLockFlag.LOCK.ordinal()).
                                    andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()).
                                    andIdIn(preInvoiceIds),
                                        orderByClause,
                            userInfoHelper.getSellerGroupIdList());
        // The query drops locked rows, rows not pending invoicing and rows outside the user's
        // seller groups, so any such id makes the counts differ. A repeated id also does, because
        // the IN filter returns each row once.
        if (canMakeOutPreInvoices.size() != makeOutPreInvoiceDomain.getPreInvoiceIds().size()) {
            log.info("query pre invoice canMakeOutPreInvoices = {}", JsonUtils.writeObjectToJson(canMakeOutPreInvoices));
            throw new TipsException("包含状态已变更的预制发票，请刷新页面后重新选择");
        }
        //按照开票的顺序排序
        SortUtils.sort(canMakeOutPreInvoices, preInvoiceIds, InvSellerPreInvoiceEntity::getId);
        // The list is now in the caller's id order, so the batch type is taken from the first
        // selected id. An empty id list passes the size check above and fails here on get(0).
        String invoiceType = canMakeOutPreInvoices.get(0).getInvoiceType();
        //判断预制发票是否属于同一发票类型
        List<InvSellerPreInvoiceEntity> redPreInvoiceList =Lists.newArrayList();
        // Each item is compared to the first item's type. A different type passes only when that
        // item is all-electric and isMultiInvoiceType is true. The domain still records the first
        // item's type.
        for (InvSellerPreInvoiceEntity canMakeOutPreInvoice : canMakeOutPreInvoices) {
            //预制发票类型与之前不一致，全电发票可以组批开具
            if (!invoiceType.equals(canMakeOutPreInvoice.getInvoiceType())
                    && !(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())
                            && isMultiInvoiceType)) {
                throw new TipsException("预制发票类型不一致");
            }
            log.info("税改校验，amountWithTax:{},taxRate{},", canMakeOutPreInvoice.getAmountWithTax(),
                    canMakeOutPreInvoice.getTaxRate().trim());
            if ((InvoiceType.SPECIAL.value().equals(canMakeOutPreInvoice.getInvoiceType())
                    || InvoiceType.SPECIAL_ELECTRONIC.value().equals(canMakeOutPreInvoice.getInvoiceType()))
                    && canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isEmpty(canMakeOutPreInvoice.getRedNotificationNo())) {
                throw new TipsException("专票开具红字发票必须填写16位红字信息编号！");
            }

            // Negative items carrying both origin number and code are gathered so their blue
            // invoices can be checked in one query after the loop.
            if (canMakeOutPreInvoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0
                    && StringUtils.isNoneBlank(canMakeOutPreInvoice.getOriginInvoiceNo(), canMakeOutPreInvoice.getOriginInvoiceCode())) {
                redPreInvoiceList.add(canMakeOutPreInvoice);
            }

            // 全电发票，银行账号和电话仅允许数字和-
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(canMakeOutPreInvoice.getTaxInvoiceSource())
                    && (!CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getSellerTel()) || !CommonTools.checkQDTelNoIllegal(canMakeOutPreInvoice.getPurchaserTel())
                        || !CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getSellerBankAccount()) || !CommonTools.checkQDBankAccountIllegal(canMakeOutPreInvoice.getPurchaserBankAccount()))) {
                throw new TipsException("全电发票，银行账号和电话仅允许数字和“-”。");
            }

        }

        if (!CollectionUtils.isEmpty(redPreInvoiceList)) {
            InvSellerInvoiceExample example = new InvSellerInvoiceExample();
            // Each red item adds one OR branch matching number, code and seller group. Only the
            // four listed columns are loaded.
            redPreInvoiceList.forEach(preInvoice -> example.or().andInvoiceNoEqualTo(preInvoice.getOriginInvoiceNo())
                    .andInvoiceCodeEqualTo(preInvoice.getOriginInvoiceCode())
                    .andSellerGroupIdEqualTo(preInvoice.getSellerGroupId()));
            List<InvSellerInvoiceEntity> originInvoiceList = sellerInvoiceDataService.
                    selectFieldByExample(example, Lists.newArrayList("invoice_no", "invoice_code", "status", "red_flag"));
            // An origin invoice that is not found is not an error. Only a found invoice that is
            // abandoned or fully red-flushed blocks the batch.
            if (!CollectionUtils.isEmpty(originInvoiceList)) {
                Optional<InvSellerInvoiceEntity> illegalOriginInvoice = originInvoiceList.stream()
                        .filter(originInvoice -> InvoiceStatus.ABANDON.value().equals(originInvoice.getStatus())
                                || InvoiceHCFlag.ALREADY_ALL_HC.value().equals(originInvoice.getRedFlag())).findFirst();
                if (illegalOriginInvoice.isPresent()) {
                    throw new TipsException("开具红字发票，对应的蓝字发票已经作废或者红冲！");
                }
            }
        }

        //自然人渠道开票人,不支持特殊票种及纸票开具
        Boolean isNaturalSystemFlag = Optional.ofNullable(makeOutPreInvoiceDomain.getIsNaturalSystemFlag()).orElse(Boolean.FALSE);
        // A null flag counts as false. Only the first item's special flag and invoice type are
        // checked, which covers the whole batch only when all items share that type.
        if(StringUtils.isNotBlank(makeOutPreInvoiceDomain.getIssuer()) && isNaturalSystemFlag){
            //判断是否是特殊票种
            Boolean isSpecialInvoice = TaxWareInvoiceStyleType.isSpecialInvoice(String.valueOf(canMakeOutPreInvoices.get(0).getSpecialInvoiceFlag()));
            if(isSpecialInvoice || StringUtils.equalsAny(canMakeOutPreInvoices.get(0).getInvoiceType(), InvoiceType.SZ.value(), InvoiceType.CZ.value())){
                throw new TipsException("乐企渠道开票人,暂不支持全电特殊票种及纸票开具!");
            }
        }

        // Company and group come from the first item. The public updateSellerName parses this
        // group id and uses the entity list set below, so businessCheck must run first.
        makeOutPreInvoiceDomain.setCompanyId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerId()));
        makeOutPreInvoiceDomain.setGroupId(String.valueOf(canMakeOutPreInvoices.get(0).getSellerGroupId()));
        makeOutPreInvoiceDomain.setInvoiceType(invoiceType);
        makeOutPreInvoiceDomain.setPreInvoiceEntityList(canMakeOutPreInvoices);
        return canMakeOutPreInvoices;
    }


    /**
     * 校验是否需要跳转开具红票申请审核列表
     */
    public ResponseData checkOriginInvoiceAuditPass(InvSellerPreInvoiceEntity preInvoiceEntity, Integer tableEnum) {

        ResponseData responseData = new ResponseData();
        String invoiceNo = preInvoiceEntity.getOriginInvoiceNo();
        String invoiceCode = preInvoiceEntity.getOriginInvoiceCode();
        //仅对带原发票代码号码的负数预制发票校验
        if (CommonTools.isEmpty(invoiceCode) || CommonTools.isEmpty(invoiceNo)
                || BigDecimal.ZERO.compareTo(preInvoiceEntity.getAmountWithoutTax()) <= 0) {
            return null;
        } else {
            log.info("红冲申请校验执行");
            // Only the pre-invoice and SSO tables receive invoice details and the SSO address.
            // Other tables get a response whose forwardFlag is false.
            boolean forwardFlag = TableEnum.PRE_INV_TABLE.getValue().equals(tableEnum)
                    || TableEnum.SSO_TABLE.getValue().equals(tableEnum);
            ConfigRequestModel crm = new ConfigRequestModel();
            BeanUtils.copyProperties(preInvoiceEntity, crm);
            crm.setBusinessBillType(BusinessBillType.AR.value());
            crm.setSalesbillType(preInvoiceEntity.getSalesbillType());
            crm.setSellerGroupId(preInvoiceEntity.getSellerGroupId());
            crm.setPurchaserGroupId(preInvoiceEntity.getPurchaserGroupId());
            crm.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(crm, ConfigTypeEnum.SYS_CONFIG_TYPE);
            log.info("获取配置数据:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(sysConfigExtBean));
            Integer invoiceApplyAuditFlag = sysConfigExtBean.getInvoiceApplyAuditFlag();
            log.info("redInfo:{}", invoiceApplyAuditFlag);
            // A null flag counts as off and leads to a null return.
            if (Integer.valueOf(1).equals(invoiceApplyAuditFlag)) {
                //开启红票申请审核配置时，查询原蓝字发票状态
                List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService.queryByCondition(
                        invoiceExample -> invoiceExample.
                                andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode).
                                andStatusNotEqualTo(InvoiceStatus.DELETE.value()).andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                        , preInvoiceEntity.getSellerGroupId());

                log.info("查询蓝字发票结果:{}", JsonUtils.writeObjectToFastJson(invoiceEntities.stream().
                                                    map(BaseEntity::getId).
                                                    collect(Collectors.toList())));
                if (!CommonTools.isEmpty(invoiceEntities)) {
                    // Only the first matching invoice's status decides. A redirect response is
                    // returned only when that status is not AUDIT_PASS.
                    if(!InvoiceStatus.AUDIT_PASS.value().equals(invoiceEntities.get(0).getStatus())){
                        if (forwardFlag) {
                            responseData.setInvoiceCode(invoiceCode);
                            responseData.setInvoiceNo(invoiceNo);
                            responseData.setSsoUrl(ssoUrl);
                            responseData.setStatus(invoiceEntities.get(0).getStatus());
                        }
                        responseData.setForwardFlag(forwardFlag);
                        return responseData;
                    }
                }
            }
        }
        return null;
    }

}
