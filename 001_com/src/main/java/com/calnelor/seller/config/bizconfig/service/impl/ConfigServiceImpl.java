/*
 * Rewrites stored configuration values in bulk for configs selected by tax numbers and bill types.
 * updateConfigOperator and updateConfigTtitle share one path: they resolve config ids through
 * queryConfigForOperatorAndTtitle and load the configs' items with queryConfigItemByConfigIds.
 * They then group the items by configId and overwrite the items of configs whose item count
 * matches the expected shape. updateConfigCompanyName instead resolves ids with
 * queryConfigForCompanyName and updates the purchaser or seller name on the config rows
 * themselves. Each item or row is written by its own primary-key selective update, one statement
 * per record.
 */
package com.calnelor.seller.config.bizconfig.service.impl;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.bizconfig.service.ConfigService;
import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.seller.config.constants.BusinessBillType;
import com.calnelor.seller.config.repository.dao.CfgConfigDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.daoext.CfgConfigExtDao;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.modelext.ConfigOperatorAndTtitleAndCompanyNameExtExample;
import com.calnelor.xplatframework.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigServiceImpl implements ConfigService {

    @Autowired
    private CfgConfigDao cfgConfigDao;
    @Autowired
    private CfgConfigExtDao cfgConfigExtDao;
    @Autowired
    private CfgConfigItemDao cfgConfigItemDao;

    private static final Logger logger = LoggerFactory.getLogger(ConfigServiceImpl.class);

    /**
     * Sets new cashier, checker and invoicer names on matching configs and returns the ids of the
     * configs it changed.
     */
    @Override
    public Response updateConfigOperator(ConfigOperatorRequest configOperatorRequest) {
        String selfTaxNo = configOperatorRequest.getSelfTaxNo();
        String otherSideTaxNo = configOperatorRequest.getOtherSideTaxNo();
        String businessBillType = configOperatorRequest.getBusinessBillType();
        String billType = configOperatorRequest.getBillType();
        // Config type 4 is passed through to the id query to limit it to configs of that type.
        int configType = 4;

        List<Long> configIds = queryConfigForOperatorAndTtitle(selfTaxNo, otherSideTaxNo, businessBillType, billType, configType);

        // Also covers a businessBillType other than empty, AP or AR, for which the query helper
        // returns an empty list without touching the database.
        if (configIds == null || configIds.size() == 0) {
            return Response.failed("未查询到数据");
        }

        //处理结果集
        List<CfgConfigItemEntity> updateConfigItems = new ArrayList<>();
        List<Long> resultsConfigIds = new ArrayList<>();
        ConfigOperatorInfo newOperatorInfo = configOperatorRequest.getNewOperatorInfo();

        List<CfgConfigItemEntity> cfgConfigItemEntityList = queryConfigItemByConfigIds(configIds);
        // Grouping by configId lets the loop judge each config's item count as a whole, e.g. ids
        // {7, 9} with items 7→3 and 9→2 give two groups.
        Map<Long, List<CfgConfigItemEntity>> groupBy = cfgConfigItemEntityList.stream().collect(Collectors.groupingBy(CfgConfigItemEntity::getConfigId));

        for (Map.Entry<Long, List<CfgConfigItemEntity>> entry : groupBy.entrySet()) {
            List<CfgConfigItemEntity> list = entry.getValue();
            // Only configs with exactly three items are updated and reported; in the example above
            // config 7 is updated and config 9 is skipped.
            if (list != null && list.size() == 3) {
                resultsConfigIds.add(entry.getKey());
                for (CfgConfigItemEntity cfgConfigItemEntity : list) {
                    CfgConfigItemEntity updateCfgConfigItemEntity = new CfgConfigItemEntity();
                    updateCfgConfigItemEntity.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
                    if ("cashierName".equals(cfgConfigItemEntity.getConfigItemName())) {
                        // Values are stored as a one-element JSON array of strings, e.g. "Li"
                        // becomes ["Li"]; a null name becomes ["null"] through String.valueOf.
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newOperatorInfo.getCashierName()))+"]");
                    } else if ("checkerName".equals(cfgConfigItemEntity.getConfigItemName())) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newOperatorInfo.getCheckerName()))+"]");
                    } else if ("invoicerName".equals(cfgConfigItemEntity.getConfigItemName())) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newOperatorInfo.getInvoicerName()))+"]");
                    }
                    cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
                }
            }
        }

        if(updateConfigItems.size() > 0){
        }

        // Success carries the list of updated config ids; if no config had exactly three items,
        // the call fails even though ids were found.
        if(resultsConfigIds.size() > 0){
            return Response.from(Response.OK, null, resultsConfigIds);
        }else{
            return Response.failed("无数据");
        }
    }

    /**
     * Same flow as updateConfigOperator for config type 3, but a config must have exactly four
     * items. Items are matched by the suffix of their name: Address, BankAccount, BankName or Tel.
     */
    @Override
    public Response updateConfigTtitle(ConfigTtitleRequest configTtitleRequest) {
        String selfTaxNo = configTtitleRequest.getSelfTaxNo();
        String otherSideTaxNo = configTtitleRequest.getOtherSideTaxNo();
        String businessBillType = configTtitleRequest.getBusinessBillType();
        String billType = configTtitleRequest.getBillType();
        int configType = 3;

        List<Long> configIds = queryConfigForOperatorAndTtitle(selfTaxNo, otherSideTaxNo, businessBillType, billType, configType);

        if (configIds == null || configIds.size() == 0) {
            return Response.failed("未查询到数据");
        }

        //处理结果集
        List<CfgConfigItemEntity> updateConfigItems = new ArrayList<>();
        List<Long> resultsConfigIds = new ArrayList<>();
        ConfigTtitleInfo newTtitleInfo = configTtitleRequest.getNewTtitleInfo();

        List<CfgConfigItemEntity> cfgConfigItemEntityList = queryConfigItemByConfigIds(configIds);
        Map<Long, List<CfgConfigItemEntity>> groupBy = cfgConfigItemEntityList.stream().collect(Collectors.groupingBy(CfgConfigItemEntity::getConfigId));

        for (Map.Entry<Long, List<CfgConfigItemEntity>> entry : groupBy.entrySet()) {
            List<CfgConfigItemEntity> list = entry.getValue();
            if (list != null && list.size() == 4) {
                resultsConfigIds.add(entry.getKey());
                for (CfgConfigItemEntity cfgConfigItemEntity : list) {
                    CfgConfigItemEntity updateCfgConfigItemEntity = new CfgConfigItemEntity();
                    updateCfgConfigItemEntity.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
                    // Suffix matching lets items with different prefixes, e.g. "sellerAddress" and
                    // "purchaserAddress", take the same new value.
                    if (cfgConfigItemEntity.getConfigItemName().endsWith("Address")) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newTtitleInfo.getAddress()))+"]");
                    } else if (cfgConfigItemEntity.getConfigItemName().endsWith("BankAccount")) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newTtitleInfo.getBankAccount()))+"]");
                    } else if (cfgConfigItemEntity.getConfigItemName().endsWith("BankName")) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newTtitleInfo.getBankName()))+"]");
                    } else if (cfgConfigItemEntity.getConfigItemName().endsWith("Tel")) {
                        updateCfgConfigItemEntity.setConfigItemValue("["+JSON.toJSONString(String.valueOf(newTtitleInfo.getTel()))+"]");
                    }
                    cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
                }
            }
        }

        if(updateConfigItems.size() > 0){
        }

        if(resultsConfigIds.size() > 0){
            return Response.from(Response.OK, null, resultsConfigIds);
        }else{
            return Response.failed("无数据");
        }
    }

    /**
     * Sets a new company name on configs tied to companyTaxNo: AP configs get it as purchaser name
     * and AR configs get it as seller name.
     */
    @Override
    public Response updateConfigCompanyName(ConfigCompanyNameRequest configCompanyNameRequest) {
        String companyTaxNo = configCompanyNameRequest.getCompanyTaxNo();
        String businessBillType = configCompanyNameRequest.getBusinessBillType();

        List<Long> configIds = queryConfigForCompanyName(companyTaxNo, businessBillType);

        if (configIds == null || configIds.size() == 0) {
            return Response.failed("未查询到数据");
        }

        //处理结果集
        List<CfgConfigEntity> configEntityList = new ArrayList<>();

        String newCompanyName = configCompanyNameRequest.getNewCompanyName();

        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdIn(configIds);

        // Rows are re-read so that each config's own businessBillType decides which name field to
        // set, rather than the request's type.
        List<CfgConfigEntity> list = cfgConfigDao.selectByExample(example);
        for(CfgConfigEntity cfgConfigEntity:list){
            CfgConfigEntity updateCfgConfigEntity = new CfgConfigEntity();
            updateCfgConfigEntity.setConfigId(cfgConfigEntity.getConfigId());
            if(cfgConfigEntity.getBusinessBillType().equals(BusinessBillType.AP.value())){
                updateCfgConfigEntity.setPurchaserName(newCompanyName);
            }else if(cfgConfigEntity.getBusinessBillType().equals(BusinessBillType.AR.value())){
                updateCfgConfigEntity.setSellerName(newCompanyName);
            }else{
                // Configs whose bill type is neither AP nor AR are left unchanged.
                continue;
            }
            cfgConfigDao.updateByPrimaryKeySelective(updateCfgConfigEntity);
        }

        if(configEntityList.size() > 0){
        }

        // Once any ids were found the result is ok with an empty message, even if every row was
        // skipped.
        return Response.ok("");
    }


    /**
     * Builds the ext query example from the request filters plus a selector value picked from
     * businessBillType: empty gives 3, AP gives 2 and AR gives 1. The DAO returns the matching
     * config ids.
     */
    public List<Long> queryConfigForOperatorAndTtitle(String selfTaxNo, String otherSideTaxNo, String businessBillType, String billType, int configType) {
        ConfigOperatorAndTtitleAndCompanyNameExtExample companyNameExtExample = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
        companyNameExtExample.setSelfTaxNo(selfTaxNo);
        companyNameExtExample.setOtherSideTaxNo(otherSideTaxNo);
        companyNameExtExample.setBillType(billType);
        companyNameExtExample.setBusinessBillType(businessBillType);
        companyNameExtExample.setConfigType(configType);
        if (StringUtils.isEmpty(businessBillType)) {
            companyNameExtExample.setSellerPurchaserTaxNo(3);
        } else if (businessBillType.equals(BusinessBillType.AP.value())) {
            companyNameExtExample.setSellerPurchaserTaxNo(2);
        } else if (businessBillType.equals(BusinessBillType.AR.value())) {
            companyNameExtExample.setSellerPurchaserTaxNo(1);
        } else {
            return new ArrayList<>();
        }
        return cfgConfigExtDao.queryOperatorAndTtitleAndCompanyConfig(companyNameExtExample);
    }

    /**
     * Like queryConfigForOperatorAndTtitle, but it filters only on companyTaxNo, with selector
     * values 6, 5 and 4 for empty, AP and AR.
     */
    public List<Long> queryConfigForCompanyName(String companyTaxNo, String businessBillType) {
        ConfigOperatorAndTtitleAndCompanyNameExtExample companyNameExtExample = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
        companyNameExtExample.setCompanyTaxNo(companyTaxNo);
        if (StringUtils.isEmpty(businessBillType)) {
            companyNameExtExample.setSellerPurchaserTaxNo(6);
        } else if (businessBillType.equals(BusinessBillType.AP.value())) {
            companyNameExtExample.setSellerPurchaserTaxNo(5);
        } else if (businessBillType.equals(BusinessBillType.AR.value())) {
            companyNameExtExample.setSellerPurchaserTaxNo(4);
        } else {
            return new ArrayList<>();
        }
        return cfgConfigExtDao.queryOperatorAndTtitleAndCompanyConfig(companyNameExtExample);
    }

    public List<CfgConfigItemEntity> queryConfigItemByConfigIds(List<Long> configIds) {
        // Null or empty ids return an empty list without a query, so callers can stream and group
        // the result safely.
        if (configIds == null || configIds.size() == 0) {
            return new ArrayList<>();
        }
        CfgConfigItemExample example = new CfgConfigItemExample();
        CfgConfigItemExample.Criteria criteria = example.createCriteria();
        criteria.andConfigIdIn(configIds);
        return cfgConfigItemDao.selectByExample(example);
    }

}
