/*
 * Supports invoice splitting with two lookups from local caches. One checks whether the configured
 * split rule for a bill's seller and purchaser group is the default rule. The other copies the
 * seller company's quota for the bill's invoice type into a SplitRule's invoice limit. A zero
 * quota leaves the rule's limit as it was.
 */
package com.calnelor.seller.invoice.helper;

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.SplitRule;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SplitRuleHelper {

    private Logger logger = LoggerFactory.getLogger(SplitRuleHelper.class);

    @Autowired
    LocalUcenterCacheManager localUcenterCacheManager;

    @Autowired
    LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    /**
     * Returns true only when the first config item has both seller group id and purchaser group id
     * equal to 0; a null response or result is logged and gives false, and an empty item list
     * gives false.
     */
    public boolean isDefaultSplitConfig(BatchBill batchBill,Long ruleId){
      MsConfigResponse msConfigResponse=localConfigMetadataCacheManager.queryConfigRule(batchBill.getSellerId(),batchBill.getPurchaserGroupId(),ruleId);

      if(Objects.nonNull(msConfigResponse)&&Objects.nonNull(msConfigResponse.getResult())){
        List<MsConfigBean> msConfigResponses= msConfigResponse.getResult().getItemDTOList();

        if(!CommonTools.isEmpty(msConfigResponses)){
          // Only the first config item is checked; any later items are ignored.
          MsConfigBean msConfigBean=msConfigResponses.get(0);
          Long sellerGroupId=msConfigBean.getSellerGroupId();
          Long purchaserGroupId=msConfigBean.getPurchaserGroupId();
          if(sellerGroupId!=null&&sellerGroupId.longValue()==0&&purchaserGroupId!=null&&purchaserGroupId.longValue()==0){
            return true;
          }
        }
      }else {
        logger.info("ruleId----->:{},batchBill---->:{}",ruleId, JsonUtils.writeObjectToJson(batchBill));
      }

      return false;
    }


    /**
     * 处理默认开票限额
     *
     * @param batchBill
     * @param rule
     */
    public void handleInvoiceLimitAmount(BatchBill batchBill, SplitRule rule) {


        // The company is looked up by seller tax number; if none is found or the invoice type is
        // empty, the rule's limit is left as it was and only the log line runs.
        String companyTaxNo = batchBill.getSellerTaxNo();
        CompanyData companyData = localUcenterCacheManager.getCompanyByTaxNo(companyTaxNo,null);
        if(companyData != null){
            String invoiceType = batchBill.getInvoiceType();
            if(!CommonTools.isEmpty(invoiceType)){
                // An invoice type that matches none of the four branches keeps ZERO, which
                // setLimit ignores. For example, a special invoice with squota 100000.00 sets
                // invoiceLimit to 100000.00, while a squota of 0.00 leaves the existing limit.
                BigDecimal limit = BigDecimal.ZERO;
                if(InvoiceType.NORMAL.value().equals(invoiceType)){
                    limit = companyData.getCquota();
                }else if(InvoiceType.SPECIAL.value().equals(invoiceType)){
                    limit = companyData.getSquota();
                }else if(InvoiceType.ELECTRONIC.value().equals(invoiceType)){
                    limit = companyData.getCeQuota();
                }else if(InvoiceType.NORMAL_ROLL.value().equals(invoiceType)){
                    limit = companyData.getJuQuota();
                }
                setLimit(limit,rule);
            }
        }

        // The logged limit may be the rule's earlier value when no quota was applied.
        logger.info("-------------处理默认开票限额----限额:{},",rule.getInvoiceLimit());
    }


    //处理限额
    private void setLimit(BigDecimal quota, SplitRule rule) {
        //0.00-不限额
        if(quota.compareTo(BigDecimal.ZERO) != 0){
            // The check uses compareTo, so 0 and 0.00 both count as zero whatever their scale.
            rule.setInvoiceLimit(quota);
        }
    }


}
