/*
 * Updates stored configuration in bulk: operator names or title details held in config items, and
 * company names held on config rows. Each update first resolves matching config ids through the
 * extended DAO query. That query's filter is built from tax numbers, bill types and a mode code
 * chosen from the business bill type. Operator and title updates then load every item of those
 * configs, group the items by config id, and rewrite only configs whose item count matches the
 * expected set. Company-name updates instead load the config rows and set the purchaser or seller
 * name according to each row's own business bill type.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorInfo;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleInfo;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.seller.config.core.enums.BusinessBillType;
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

/**
 * 配置更改service
 * 
 */
@Service
public class ConfigServiceImpl implements ConfigService {

  /**
   * Reads and writes config rows; only the company-name update uses it.
   */
  @Autowired
  private CfgConfigDao cfgConfigDao;

  /**
   * Provides the single id query shared by the operator, title and company-name lookups, each with
   * a different filter.
   */
  @Autowired
  private CfgConfigExtDao cfgConfigExtDao;
  
  /**
   * Loads config items by config id and updates them one item at a time by primary key.
   */
  @Autowired
  private CfgConfigItemDao cfgConfigItemDao;

  private static final Logger logger = LoggerFactory.getLogger(ConfigServiceImpl.class);

  /**
   * Looks up configs of type 4 and replaces their cashier, checker and invoicer values. Only
   * configs with exactly three items are updated and reported; for example, if config 7 has three
   * items and config 9 has two, the response lists only 7. Returns failed "未查询到数据" when no config
   * matches, and "无数据" when none has three items.
   */
  @Override
  public Response updateConfigOperator(ConfigOperatorRequest configOperatorRequest) {
    String selfTaxNo = configOperatorRequest.getSelfTaxNo();
    String otherSideTaxNo = configOperatorRequest.getOtherSideTaxNo();
    String businessBillType = configOperatorRequest.getBusinessBillType();
    String billType = configOperatorRequest.getBillType();
    int configType = 4;
    List<Long> configIds = queryConfigForOperatorAndTtitle(selfTaxNo,otherSideTaxNo,businessBillType,billType,configType);
    if (configIds == null || configIds.size() == 0) {
        return  Response.failed("未查询到数据");
    }
    List<CfgConfigItemEntity> updateConfigItems = new ArrayList<>();
    List<Long> resultsConfigIds = new ArrayList<>();
    ConfigOperatorInfo newOperatorInfo = configOperatorRequest.getNewOperatorInfo();
    List<CfgConfigItemEntity> cfgConfigItemEntityList = queryConfigItemByConfigIds(configIds);
    // A config with no items never forms a group, so it can never appear in the result ids.
    Map<Long, List<CfgConfigItemEntity>> groupBy = cfgConfigItemEntityList.stream().collect(Collectors.groupingBy(CfgConfigItemEntity::getConfigId));
    for (Map.Entry<Long, List<CfgConfigItemEntity>> entry : groupBy.entrySet()) {
        List<CfgConfigItemEntity> list = entry.getValue();
        // A config with any other item count is skipped as a whole rather than partly updated.
        if (list != null && list.size()==3) {
            resultsConfigIds.add(entry.getKey());
            for (CfgConfigItemEntity cfgConfigItemEntity : list) {
                // The new entity carries only the id and the value, so the selective update writes
                // just the value and leaves the item's other columns as they were.
                CfgConfigItemEntity updateCfgConfigItemEntity = new CfgConfigItemEntity();
                updateCfgConfigItemEntity.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
                if ("cashierName".equals(cfgConfigItemEntity.getConfigItemName())) {
                    // String.valueOf turns a null name into the text "null". JSON.toJSONString
                    // then quotes and escapes it, so the stored value is a one-element JSON array
                    // string such as ["x"].
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newOperatorInfo.getCashierName())) + "]");
                }else if ("checkerName".equals(cfgConfigItemEntity.getConfigItemName())) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newOperatorInfo.getCheckerName())) + "]");
                } else if ("invoicerName".equals(cfgConfigItemEntity.getConfigItemName())) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newOperatorInfo.getInvoicerName())) + "]");
                }
                // Each item is written with its own statement, in the order of the grouped map.
                cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
            }
        }
    }
    if (updateConfigItems.size() > 0) {
        
    }
    // The payload is the list of config ids whose items were rewritten.
    if (resultsConfigIds.size() > 0) {
        return Response.from(Response.OK, null, resultsConfigIds);
    }
    return Response.failed("无数据");
    
  }
  
  
  /**
   * Works the same way as the operator update, but with config type 3 and an expected four items
   * per config. Each item is matched by the suffix of its name (Address, BankAccount, BankName or
   * Tel), so any prefix is accepted; for example, an item whose name ends in "Tel" receives the
   * new telephone value.
   */
  @Override
  public Response updateConfigTtitle(ConfigTtitleRequest configTtitleRequest) {
    String selfTaxNo = configTtitleRequest.getSelfTaxNo();
    String otherSideTaxNo = configTtitleRequest.getOtherSideTaxNo();
    String businessBillType = configTtitleRequest.getBusinessBillType();
    String billType = configTtitleRequest.getBillType();
    int configType = 3;
    List<Long> configIds = queryConfigForOperatorAndTtitle(selfTaxNo,otherSideTaxNo,businessBillType,billType,configType);
    if (configIds == null || configIds.size() == 0) {
        return  Response.failed("未查询到数据");
    }
    List<CfgConfigItemEntity> updateConfigItems = new ArrayList<>();
    List<Long> resultsConfigIds = new ArrayList<>();
    ConfigTtitleInfo newTtitleInfo = configTtitleRequest.getNewTtitleInfo();
    List<CfgConfigItemEntity> cfgConfigItemEntityList = queryConfigItemByConfigIds(configIds);
    Map<Long, List<CfgConfigItemEntity>> groupBy = cfgConfigItemEntityList.stream().collect(Collectors.groupingBy(CfgConfigItemEntity::getConfigId));
    for (Map.Entry<Long, List<CfgConfigItemEntity>> entry : groupBy.entrySet()) {
        List<CfgConfigItemEntity> list = entry.getValue();
        // Four is the item count expected for a title config; configs with any other count are
        // left untouched and are not reported.
        if (list != null && list.size()==4) {
            resultsConfigIds.add(entry.getKey());
            for (CfgConfigItemEntity cfgConfigItemEntity : list) {
                CfgConfigItemEntity updateCfgConfigItemEntity = new CfgConfigItemEntity();
                updateCfgConfigItemEntity.setConfigItemId(cfgConfigItemEntity.getConfigItemId());
                // The suffixes are checked in the order Address, BankAccount, BankName, Tel, and
                // the first match decides the value.
                if (cfgConfigItemEntity.getConfigItemName().endsWith("Address")) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newTtitleInfo.getAddress())) + "]");
                }else if (cfgConfigItemEntity.getConfigItemName().endsWith("BankAccount")) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newTtitleInfo.getBankAccount())) + "]");
                } else if (cfgConfigItemEntity.getConfigItemName().endsWith("BankName")) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newTtitleInfo.getBankName())) + "]");
                } else if (cfgConfigItemEntity.getConfigItemName().endsWith("Tel")) {
                    updateCfgConfigItemEntity.setConfigItemValue("[" + JSON.toJSONString(String.valueOf(newTtitleInfo.getTel())) + "]");
                }
                cfgConfigItemDao.updateByPrimaryKeySelective(updateCfgConfigItemEntity);
            }
        }
    }
    if (updateConfigItems.size() > 0) {
        
    }
    if (resultsConfigIds.size() > 0) {
        return Response.from(Response.OK, null, resultsConfigIds);
    }
    return Response.failed("无数据");
      
  }
  
  
  /**
   * Finds configs for the company tax number and bill type, then loads those rows. AP rows get the
   * new purchaser name, AR rows get the new seller name, and rows of any other type are skipped.
   * Once at least one id was found, it returns ok with an empty string, even if no row was
   * actually updated.
   */
  @Override
  public Response updateConfigCompanyName(ConfigCompanyNameRequest configCompanyNameRequest) {
    String companyTaxNo = configCompanyNameRequest.getCompanyTaxNo();
    String businessBillType = configCompanyNameRequest.getBusinessBillType();
    List<Long> configIds = queryConfigForCompanyName(companyTaxNo,businessBillType);
    if (configIds == null || configIds.size() == 0) {
        return  Response.failed("未查询到数据");
    }
    List<CfgConfigEntity> configEntityList = new ArrayList<>();
    String newCompanyName = configCompanyNameRequest.getNewCompanyName();
    CfgConfigExample example = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = example.createCriteria();
    criteria.andConfigIdIn(configIds);
    List<CfgConfigEntity> list = cfgConfigDao.selectByExample(example);
    for (CfgConfigEntity cfgConfigEntity : list) {
        CfgConfigEntity updateCfgConfigEntity = new CfgConfigEntity();
        updateCfgConfigEntity.setConfigId(cfgConfigEntity.getConfigId());
        // The row's own bill type picks the column, so when the request leaves the bill type
        // empty, each returned row is still routed by its stored type.
        if (cfgConfigEntity.getBusinessBillType().equals(BusinessBillType.AP.value())) {
            updateCfgConfigEntity.setPurchaserName(newCompanyName);
        } else  if (cfgConfigEntity.getBusinessBillType().equals(BusinessBillType.AR.value())) {
            updateCfgConfigEntity.setSellerName(newCompanyName);
        } else {
            continue;
        }
        cfgConfigDao.updateByPrimaryKeySelective(updateCfgConfigEntity);
    }
    if (configEntityList.size() > 0) {
        
    }
    return Response.ok("");
      
  }
  
  
  /**
   * Copies every filter value into the ext example and sets the sellerPurchaserTaxNo mode from the
   * business bill type: 3 when empty, 2 for AP and 1 for AR. StringUtils.isEmpty treats null and
   * "" alike, so a null bill type also gets mode 3. Any other bill type returns an empty list
   * without querying, and the callers report that as no data.
   */
  public List<Long> queryConfigForOperatorAndTtitle(String selfTaxNo,String otherSideTaxNo,String businessBillType,
          String billType, int configType) {
      ConfigOperatorAndTtitleAndCompanyNameExtExample companyNameExtExample = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
      companyNameExtExample.setSelfTaxNo(selfTaxNo);
      companyNameExtExample.setOtherSideTaxNo(otherSideTaxNo);
      companyNameExtExample.setBillType(billType);
      companyNameExtExample.setBusinessBillType(businessBillType);
      companyNameExtExample.setConfigType(configType);
      if (StringUtils.isEmpty(businessBillType)) {
          companyNameExtExample.setSellerPurchaserTaxNo(3);
      }else if (businessBillType.equals(BusinessBillType.AP.value())) {
          //采购发票
          companyNameExtExample.setSellerPurchaserTaxNo(2);
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
          //销售发票
          companyNameExtExample.setSellerPurchaserTaxNo(1);
      } else {
          return new ArrayList<>();
      }
      return cfgConfigExtDao.queryOperatorAndTtitleAndCompanyConfig(companyNameExtExample);
  }
  
  
  /**
   * Follows the same pattern using only the company tax number, with modes 6, 5 and 4 for empty,
   * AP and AR; any other bill type returns an empty list without querying.
   */
  public List<Long> queryConfigForCompanyName(String companyTaxNo,String businessBillType) {
      ConfigOperatorAndTtitleAndCompanyNameExtExample companyNameExtExample = new ConfigOperatorAndTtitleAndCompanyNameExtExample();
      companyNameExtExample.setCompanyTaxNo(companyTaxNo);
      if (StringUtils.isEmpty(businessBillType)) {
          companyNameExtExample.setSellerPurchaserTaxNo(6);
      }else if (businessBillType.equals(BusinessBillType.AP.value())) {
          //采购发票
          companyNameExtExample.setSellerPurchaserTaxNo(5);
      } else if (businessBillType.equals(BusinessBillType.AR.value())) {
          //销售发票
          companyNameExtExample.setSellerPurchaserTaxNo(4);
      } else {
          return new ArrayList<>();
      }
      return cfgConfigExtDao.queryOperatorAndTtitleAndCompanyConfig(companyNameExtExample);
  }
  
  
  /**
   * Fetches the items of all given configs with a single IN query; a null or empty id list returns
   * an empty list without calling the DAO.
   */
  public List<CfgConfigItemEntity> queryConfigItemByConfigIds(List<Long> configIds) {
      if (configIds == null || configIds.size() == 0) {
          return new ArrayList<>();
      }
      CfgConfigItemExample example = new CfgConfigItemExample();
      com.calnelor.seller.config.repository.model.CfgConfigItemExample.Criteria criteria = example.createCriteria();
      criteria.andConfigIdIn(configIds);
      return cfgConfigItemDao.selectByExample(example);
  }
  
}
