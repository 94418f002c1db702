/*
 * Resolves the quota for a tax number and invoice type. It prefers rows already stored in the
 * quota table and falls back to the remote taxware service. The stored rows are read through the
 * DAO, filtered by tax number and optionally by invoice type. When no row matches,
 * getRemoteLimitByInvoiceType fetches every limit for the tax number and hands it, together with
 * the rows already loaded, to the helper's saveAndUpdateEntity. It then returns the requested
 * type's quota only if that quota is positive. getAndFillTaxRateLimitByTaxNo catches any exception
 * on this path, logs it and returns null.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.DeviceQualificationsResult;
import com.calnelor.seller.config.infrastructure.taxware.InvoiceLimitQueryParam;
import com.calnelor.seller.config.infrastructure.taxware.TaxWareService;
import com.calnelor.seller.config.models.RestResponse;
import com.calnelor.seller.config.repository.dao.TaxInvoiceQuotaInfoDao;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoExample;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TaxInvoiceQuotaInfoServiceImpl implements TaxInvoiceQuotaInfoService {

    private static final Logger log = LoggerFactory.getLogger(TaxInvoiceQuotaInfoServiceImpl.class);

    /**
     * The DAO, the remote service and the helper are injected through the constructor and never
     * reassigned.
     */
    private final TaxInvoiceQuotaInfoDao taxInvoiceQuotaInfoDao;
    private final TaxWareService taxWareService;
    private final TaxInvoiceQuotaInfoServiceHelper taxInvoiceQuotaInfoServiceHelper;

    public TaxInvoiceQuotaInfoServiceImpl(TaxInvoiceQuotaInfoDao taxInvoiceQuotaInfoDao, TaxWareService taxWareService, TaxInvoiceQuotaInfoServiceHelper taxInvoiceQuotaInfoServiceHelper) {
        this.taxInvoiceQuotaInfoDao = taxInvoiceQuotaInfoDao;
        this.taxWareService = taxWareService;
        this.taxInvoiceQuotaInfoServiceHelper = taxInvoiceQuotaInfoServiceHelper;
    }

    @Override
    public TaxInvoiceQuotaInfoEntity getEntityByTaxNoAndType(String taxNo, String invoiceType){
        // An empty or null tax number skips the query and returns null. The invoice type is passed
        // as given, even when null.
        if(StringUtils.isNotEmpty(taxNo)){
            TaxInvoiceQuotaInfoExample example = new TaxInvoiceQuotaInfoExample();
            example.createCriteria().andTaxNoEqualTo(taxNo).andInvoiceTypeEqualTo(invoiceType);
            // selectOneByExample yields a single row for the tax number and type pair, so callers
            // get one entity or whatever the DAO returns when nothing matches.
            return taxInvoiceQuotaInfoDao.selectOneByExample(example);
        }
        return null;
    }

    @Override
    public List<TaxInvoiceQuotaInfoEntity> getEntityByTaxNo(String taxNo){
        if(StringUtils.isNotEmpty(taxNo)){
            TaxInvoiceQuotaInfoExample example = new TaxInvoiceQuotaInfoExample();
            example.createCriteria().andTaxNoEqualTo(taxNo);
            return taxInvoiceQuotaInfoDao.selectByExample(example);
        }
        // Empty or null input gives null, not an empty list, so callers must null-check before
        // iterating.
        return null;
    }

    /**
     * Returns the stored quota when a row for this invoice type exists. Otherwise it returns the
     * remote quota, or null when neither path produces one. A stored row's quota is returned as
     * is, even if null or zero, while the remote path only returns positive values.
     */
    @Override
	public BigDecimal getAndFillTaxRateLimitByTaxNo(String taxNo, String invoiceType){
        BigDecimal taxRateLimit = null;
        // 如果表里面有则直接取，如果没有则调用taxware接口获取

        try {
            // An empty tax number makes this null, which sends control to the remote branch with a
            // null list.
            List<TaxInvoiceQuotaInfoEntity> loadTaxInvoiceQuotaInfoEntityList = getEntityByTaxNo(taxNo);

            if(CollectionUtils.isNotEmpty(loadTaxInvoiceQuotaInfoEntityList)){
                // Takes the first loaded row whose invoice type equals the requested one. For
                // example, rows of types A and B with a request for B return B's quota.
                Optional<TaxInvoiceQuotaInfoEntity> taxInvoiceQuotaInfoEntity = loadTaxInvoiceQuotaInfoEntityList.stream().filter(item -> item.getInvoiceType().equals(invoiceType)).findFirst();
                if(taxInvoiceQuotaInfoEntity.isPresent()){
                    // 供应商税号表中这一行法票类型的额度有值
                    taxRateLimit = taxInvoiceQuotaInfoEntity.get().getQuota();
                }else{
                    // 供应商税号表中这一行法票类型的额度为空，需要调taxware
                    taxRateLimit = getRemoteLimitByInvoiceType(taxNo, invoiceType, loadTaxInvoiceQuotaInfoEntityList);
                }
            }else{
                // 这个税号表一行数据也没有，需要调taxware
                taxRateLimit = getRemoteLimitByInvoiceType(taxNo, invoiceType, loadTaxInvoiceQuotaInfoEntityList);
            }
        }catch (Exception e){
            // Swallowing the exception means a failed lookup or remote call surfaces to callers
            // only as a null result.
            log.error("getAndFillTaxRateLimitByTaxNo error",e);
        }

        return taxRateLimit;
    }



    /**
     * 从taxware获取限额
     */
    private Map<String, TaxInvoiceQuotaInfoEntity> getInvoiceLimitFromTaxWare(String taxNo) {
        InvoiceLimitQueryParam invoiceLimitQueryParam = new InvoiceLimitQueryParam();
        invoiceLimitQueryParam.setTaxCodes(Lists.newArrayList(taxNo));
        // The tenant code is a fixed literal sent with every remote request.
        String tenantCode = "183";
        RestResponse<DeviceQualificationsResult> taxWareResponse = taxWareService.getInvoiceLimit(tenantCode, invoiceLimitQueryParam);

        Map<String, TaxInvoiceQuotaInfoEntity> limitMap = new HashMap<>();
        // Only this exact response code with a non-null result is parsed. Any other code, or a
        // null result, leaves the map empty and logs a warning.
        if ("TXWR000000".equals(taxWareResponse.getCode()) && taxWareResponse.getResult() != null) {
            // The helper turns the qualification list into a map that callers look up by invoice
            // type.
            limitMap = taxInvoiceQuotaInfoServiceHelper.parseTaxLimit(taxWareResponse.getResult().getQualificationList());

        }  else {
            log.warn("get taxware InvoiceLimit error,taxNumber is {},code is {},message is {}", taxNo, taxWareResponse.getCode(), taxWareResponse.getMessage());
        }
        return limitMap;
    }

    /**
     * The remote map is passed to the helper before the lookup, so the fetched limits go through
     * saveAndUpdateEntity even when the requested type is absent.
     */
    private BigDecimal getRemoteLimitByInvoiceType(String taxNo, String invoiceType, List<TaxInvoiceQuotaInfoEntity> loadTaxInvoiceQuotaInfoEntityList) {
        BigDecimal taxRateLimit = null;
        Map<String, TaxInvoiceQuotaInfoEntity> map = getInvoiceLimitFromTaxWare(taxNo);
        // 存库
        taxInvoiceQuotaInfoServiceHelper.saveAndUpdateEntity(map, loadTaxInvoiceQuotaInfoEntityList);
        // Requires the key, a non-null quota and a quota above zero. A quota of 0 yields null,
        // while 5000 yields 5000.
        if (map.containsKey(invoiceType) && map.get(invoiceType).getQuota() != null && map.get(invoiceType).getQuota().compareTo(BigDecimal.ZERO) > 0) {
            taxRateLimit = map.get(invoiceType).getQuota();
        }
        return taxRateLimit;
    }
}
