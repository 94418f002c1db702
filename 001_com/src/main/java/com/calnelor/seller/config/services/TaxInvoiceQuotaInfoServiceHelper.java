/*
 * Turns device qualification data into invoice quota entities and reconciles them with stored
 * rows. parseTaxLimit builds a map keyed by invoice type. saveAndUpdateEntity then takes that map
 * together with the already loaded rows, updating matching rows and inserting the rest in one
 * transaction.
 */
package com.calnelor.seller.config.services;

import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.repository.dao.TaxInvoiceQuotaInfoDao;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.utils.date.DateUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaxInvoiceQuotaInfoServiceHelper {

    private static final Logger log = LoggerFactory.getLogger(TaxInvoiceQuotaInfoServiceHelper.class);

    private final IDGenerator idGenerator;

    private final TaxInvoiceQuotaInfoDao taxInvoiceQuotaInfoDao;

    public TaxInvoiceQuotaInfoServiceHelper(IDGenerator idGenerator, TaxInvoiceQuotaInfoDao taxInvoiceQuotaInfoDao) {
        this.idGenerator = idGenerator;
        this.taxInvoiceQuotaInfoDao = taxInvoiceQuotaInfoDao;
    }

    /**
     * Keys by invoice type only, so the last entry put for a type wins; for types A, B, A the map
     * holds two entries and keeps the second A. Each entity takes its tax number from its own
     * qualification entry.
     */
    public Map<String, TaxInvoiceQuotaInfoEntity> parseTaxLimit(List<QualificationInfo> qualificationInfos) {
        Map<String, TaxInvoiceQuotaInfoEntity> limitMap = new HashMap<>();
        log.info("taxware qualificationInfos,{}", JsonUtils.writeObjectToJson(qualificationInfos));
        for (QualificationInfo qualificationInfo: qualificationInfos) {
            List<LimitInfo> limitInfoList = qualificationInfo.getLimitInfoList();
            if (limitInfoList == null) continue;
            for (LimitInfo limitInfo: limitInfoList) {
                TaxInvoiceQuotaInfoEntity taxInvoiceQuotaInfoEntity = new TaxInvoiceQuotaInfoEntity();
                // A new id is drawn per limit entry, even for entries later overwritten. A
                // surviving entity keeps its id if it is inserted.
                taxInvoiceQuotaInfoEntity.setId(idGenerator.nextId());
                String taxNo = qualificationInfo.getTaxCode();
                taxInvoiceQuotaInfoEntity.setTaxNo(taxNo);
                // lastUpdatedAt is parsed with the yyyyMMddHHmmss pattern.
                taxInvoiceQuotaInfoEntity.setRefreshedAt(DateUtil.convertDate(qualificationInfo.getLastUpdatedAt(), "yyyyMMddHHmmss"));
                taxInvoiceQuotaInfoEntity.setCreatedAt(new Date());
                taxInvoiceQuotaInfoEntity.setInvoiceType(limitInfo.getInvoiceType());
                taxInvoiceQuotaInfoEntity.setQuota(limitInfo.getSingleAmountLimit());
                taxInvoiceQuotaInfoEntity.setModifiedAt(new Date());
                limitMap.put(limitInfo.getInvoiceType(), taxInvoiceQuotaInfoEntity);
            }
        }
        return limitMap;
    }

    /**
     * Rolls back on any Exception, so the updates and inserts commit together or not at all.
     */
    @Transactional(rollbackFor = Exception.class)
    public void saveAndUpdateEntity(Map<String, TaxInvoiceQuotaInfoEntity> limitMap, List<TaxInvoiceQuotaInfoEntity> loadTaxInvoiceQuotaInfoEntityList) {
        if (CollectionUtils.isNotEmpty(loadTaxInvoiceQuotaInfoEntityList)) {
            for (TaxInvoiceQuotaInfoEntity taxInvoiceQuotaInfoEntity : loadTaxInvoiceQuotaInfoEntityList) {
                if (limitMap.containsKey(taxInvoiceQuotaInfoEntity.getInvoiceType())) {
                    TaxInvoiceQuotaInfoEntity taxwareInvoiceQuotaInfoEntity = limitMap.get(taxInvoiceQuotaInfoEntity.getInvoiceType());
                    // A stored row is updated only when the fresh quota is non-null and above
                    // zero; a zero or missing quota leaves its quota and refresh time untouched.
                    if (taxwareInvoiceQuotaInfoEntity.getQuota() != null && taxwareInvoiceQuotaInfoEntity.getQuota().compareTo(BigDecimal.ZERO) > 0) {
                        taxInvoiceQuotaInfoEntity.setQuota(limitMap.get(taxInvoiceQuotaInfoEntity.getInvoiceType()).getQuota());
                        taxInvoiceQuotaInfoEntity.setRefreshedAt(taxwareInvoiceQuotaInfoEntity.getRefreshedAt());
                        taxInvoiceQuotaInfoEntity.setModifiedAt(new Date());
                        taxInvoiceQuotaInfoDao.updateByPrimaryKeySelective(taxInvoiceQuotaInfoEntity);
                    }
                }
            }
        }
        // Inserts each map entry whose type matches no loaded row, with fresh timestamps; no
        // positive-quota check applies to these inserts.
        limitMap.forEach((key,value)-> {
            if (loadTaxInvoiceQuotaInfoEntityList.stream().noneMatch(item -> item.getInvoiceType().equals(key))) {
                value.setCreatedAt(new Date());
                value.setModifiedAt(new Date());
                taxInvoiceQuotaInfoDao.insertSelective(value);
            }
        });
    }
}
