package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillQueryItemResponse;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.ConifgItemDataDTO;
import com.calnelor.seller.invoice.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.invoice.client.model.PreInvoiceReSplitQueryRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceSplitRuleChangeResult;
import com.calnelor.seller.invoice.client.model.SplitRule;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.helper.SplitRuleHelper;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);
    @Autowired
    private SellerInvoiceManager sellerInvoiceManager;
    @Autowired
    private SplitRuleHelper splitRuleHelper;

    private final PreInvoiceDataService preInvoiceDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    /**
     * Builds the data for changing the split rule of one batch: the rule's config items, the rule
     * template and the all-electric tax numbers. Throws TipsException when the selection is empty,
     * spans batches, includes vehicle invoices, has pending cooperative bills, or the batch has no
     * bill items.
     */
    public SellerPreInvoiceSplitRuleChangeResponse querySplitRuleChange(PreInvoiceReSplitQueryRequest conditionRequest, UserRole userRole) {
        List<Long> preInvoiceIds = this.getPreInvoiceIdBy(conditionRequest, userRole);
        if (CollectionUtils.isEmpty(preInvoiceIds)) {
            throw new TipsException("变更拆票规则的预制发票不能为空");
        }

        List<InvSellerPreInvoiceEntity> entityList = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, Optional.ofNullable(this.userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // 判断所选预制发票是否属于同批次
        boolean isRepeat = entityList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).distinct().count() > 1;
        if (isRepeat) {
            throw new TipsException("所选预制发票属于不同批次，仅支持变更同一批次下的预制发票");
        }
        // 预制发票为机动车类型，不支持调整拆票规则重拆
        if (entityList.stream().anyMatch(r -> StringUtils.equals(InvoiceType.VEHICLE.value(), r.getInvoiceType()))) {
            throw new TipsException("机动车类型预制发票不支持修改拆票规则重拆操作");
        }
        // 获取批次号
        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = entityList.get(0);
        Long batchNo = invSellerPreInvoiceEntity.getBatchNo();
        // 校验协作单据是否处理
        HashMap<String, List<Long>> hashMap = Maps.newHashMap();
        List<Long> list = entityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // All ids are grouped under the first entity's salesbill type. A non-null result from the
        // check is an error message to show the user.
        hashMap.put(invSellerPreInvoiceEntity.getSalesbillType(), list);
        String errorResult = this.getPreInvoiceIsApplyByCooperateResponse(hashMap, invSellerPreInvoiceEntity.getSellerGroupId(), false);
        if (errorResult != null) {
            throw new TipsException(errorResult);
        }
        // 查询同批次下的单据明细
        BillQueryItemResponse billQueryItemResponse = this.sellerInvoiceManager.checkPreInvoiceIsAllPendingBeforeChangeSplitRule(batchNo);
        if (billQueryItemResponse == null || CollectionUtils.isEmpty(billQueryItemResponse.getResult())) {
            throw new TipsException("所选批次号未查询到相应单据明细");
        }
        // 通过单据查询拆票规则
        Long ruleId = invSellerPreInvoiceEntity.getRuleId();
        // 若发票类型或税件来源与原值不同, 重新获取ruleId
        if ((conditionRequest.getInvoiceType() != null && !invSellerPreInvoiceEntity.getInvoiceType().equals(conditionRequest.getInvoiceType()))
                || (Objects.nonNull(conditionRequest.getTaxInvoiceSource()) && !invSellerPreInvoiceEntity.getTaxInvoiceSource().equals(conditionRequest.getTaxInvoiceSource()))) {
            OrdSalesbillVO ordSalesbillVO = new OrdSalesbillVO();
            // Copy the pre-invoice fields first, then overlay the requested values, so the rule
            // lookup sees the original data plus only the changed keys.
            BeanUtils.copyProperties(invSellerPreInvoiceEntity, ordSalesbillVO);
            ordSalesbillVO.setInvoiceType(Optional.ofNullable(conditionRequest.getInvoiceType()).orElse(invSellerPreInvoiceEntity.getInvoiceType()));
            ordSalesbillVO.setTaxInvoiceSource(Optional.ofNullable(conditionRequest.getTaxInvoiceSource()).orElse(invSellerPreInvoiceEntity.getTaxInvoiceSource()));
            BaseRuleBean invoiceSplitRule = this.localConfigMetadataCacheManager.getInvoiceSplitRule(ordSalesbillVO);
            ruleId = invoiceSplitRule.getRuldId();
        }
        log.info("通过ruleId获取拆票规则，ruleId为{}", ruleId);
        // 获取公司限额
        BigDecimal companyInvoiceLimit = this.getCompanyInvoiceLimit(invSellerPreInvoiceEntity, ruleId);

        MsConfigItemResponse msConfigItemResponse = this.localConfigMetadataCacheManager.getInvoiceSplitRule(ruleId);
        // The template is keyed by the current user's group id plus the first pre-invoice's
        // invoice kind and salesbill type.
        MsMetadataItemResponse msMetadataItemResponse = this.localConfigMetadataCacheManager.getSplitRuleTemplate(this.userInfoHolder.get().getGroupId(), invSellerPreInvoiceEntity.getInvoiceKind(),invSellerPreInvoiceEntity.getSalesbillType());
        // msConfigItemResponse 对象转化为响应对象
        SellerPreInvoiceSplitRuleChangeResponse response = new SellerPreInvoiceSplitRuleChangeResponse();
        response.setCode(msConfigItemResponse.getCode());
        response.setMessage(msConfigItemResponse.getMessage());
        SellerPreInvoiceSplitRuleChangeResult sellerPreInvoiceSplitRuleChangeResult = new SellerPreInvoiceSplitRuleChangeResult();
        sellerPreInvoiceSplitRuleChangeResult.setBatchNo(batchNo.toString());
        ConfigDataDTO configDataDTO = convertConfigItemDto(msConfigItemResponse, companyInvoiceLimit);

        List<ConifgItemDataDTO> dtoList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(configDataDTO.getConifgItemDataDTOs())) {
            configDataDTO.getConifgItemDataDTOs().forEach(dto -> {
                ConifgItemDataDTO dataDTO = new ConifgItemDataDTO();
                // Copies each item into the invoice client's ConifgItemDataDTO, a different class
                // from the config client's type of the same name.
                com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(dto, dataDTO);
                dtoList.add(dataDTO);
            });
        }
        sellerPreInvoiceSplitRuleChangeResult.setConifgItemDataDTOs(dtoList);
        List<MsBusinessObjMetadataBean> metadataBeanList = Lists.newArrayList();
        if (!CollectionUtils.isEmpty(msMetadataItemResponse.getResult())) {
            msMetadataItemResponse.getResult().forEach(entity -> {
                MsBusinessObjMetadataBean bean = new MsBusinessObjMetadataBean();
                com.calnelor.xplatframework.common.util.BeanUtils.copyProperties(entity, bean);
                metadataBeanList.add(bean);
            });
        }
        sellerPreInvoiceSplitRuleChangeResult.setTemplate(metadataBeanList);
        // Only the first pre-invoice's seller tax number is checked.
        sellerPreInvoiceSplitRuleChangeResult.setAllElectricTaxNoList(this.localConfigMetadataCacheManager.checkTaxNoUseAllElectric(Lists.newArrayList(invSellerPreInvoiceEntity.getSellerTaxNo())));
        response.setResult(sellerPreInvoiceSplitRuleChangeResult);
        return response;
    }

    public ConfigDataDTO convertConfigItemDto(MsConfigItemResponse msConfigItemResponse, BigDecimal companyInvoiceLimit) {
        Map<String, com.calnelor.seller.config.client.model.ConifgItemDataDTO> map = msConfigItemResponse.getResult().stream()
                .collect(Collectors.toMap(MsConfigItemBean::getConfigItemName, tmp -> entityConvert2ConifgItemDataDTO(tmp, companyInvoiceLimit), (a, b) -> b));
        ConfigDataDTO configDataDTO = new ConfigDataDTO();
        configDataDTO.setConifgItemDataDTOs(Lists.newArrayList(map.values()));
        return configDataDTO;
    }

    // 默认拆票配置时返回公司额度，否则返回null
    public BigDecimal getCompanyInvoiceLimit(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity, Long ruleId) {
        BatchBill batchBill = new BatchBill();
        batchBill.setSellerTaxNo(invSellerPreInvoiceEntity.getSellerTaxNo());
        batchBill.setInvoiceType(invSellerPreInvoiceEntity.getInvoiceType());
        batchBill.setSellerGroupId(invSellerPreInvoiceEntity.getSellerGroupId());
        batchBill.setPurchaserGroupId(invSellerPreInvoiceEntity.getPurchaserGroupId());
        boolean defaultSplitConfig = splitRuleHelper.isDefaultSplitConfig(batchBill, ruleId);
        if (defaultSplitConfig) {
            SplitRule ruleDto = new SplitRule();
            splitRuleHelper.handleInvoiceLimitAmount(batchBill, ruleDto);
            return ruleDto.getInvoiceLimit();
        }
        return null;
    }

    private com.calnelor.seller.config.client.model.ConifgItemDataDTO entityConvert2ConifgItemDataDTO(MsConfigItemBean configItemBean, BigDecimal companyInvoiceLimit) {
        List<String> itemValue = configItemBean.getConfigItemValue();
        com.calnelor.seller.config.client.model.ConifgItemDataDTO itemDTO = new com.calnelor.seller.config.client.model.ConifgItemDataDTO();

        //有公司额度时以其替换invoiceLimit配置值
        if (companyInvoiceLimit != null && "invoiceLimit".equals(configItemBean.getConfigItemName())) {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(companyInvoiceLimit.toPlainString());
            itemDTO.setValue(list);
        } else {
            itemDTO.setValue(itemValue);
        }
        itemDTO.setItemDisplayName(configItemBean.getConfigItemDisplayName());
        itemDTO.setItemName(configItemBean.getConfigItemName());
        return itemDTO;
    }

}
