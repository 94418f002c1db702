/*
 * Builds query examples for configuration lookups from a query request, and maps a submitted
 * config item into its storage entity. createConfigExampleByRequest uses the narrowest key
 * available, md5 and then config id. Otherwise it builds two criteria through createExample and
 * createExampleExt: a receivable (AR) branch matched on the seller group and a payable (AP) branch
 * matched on the purchaser group. These are used alone or ORed, depending on which group ids the
 * request carries. The helpers add conditions to a criteria object in place and return it, so the
 * caller decides which example it belongs to.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ExamapleTranslater {


    /**
     * 功能描述: 界面传入的ConfigGroupItem转换入库的CfgConfigItemTempEntity
     *
     * @param bean *
     */
    public static CfgConfigItemTempEntity tempBeanConvert2ItemTempEntity(MsConfigItemTempBean bean, Long configId) {
        // A null display name is stored as the empty string and the item name is copied as is. The
        // item value, whatever its type, is stored as a JSON string.
        CfgConfigItemTempEntity entity = new CfgConfigItemTempEntity();
        entity.setConfigItemDisplayName(bean.getConfigItemDisplayName()==null?"":bean.getConfigItemDisplayName());
        entity.setConfigItemName(bean.getConfigItemName());
        entity.setConfigItemValue(JsonUtils.writeObjectToFastJson(bean.getConfigItemValue()));
        entity.setConfigId(configId);
        return entity;
    }

    /**
     * <p>功能描述: 转配置实体</p>
     *
     */
    public static CfgConfigExample createConfigExampleByRequest(MsConfigQueryRequest msConfigBean, Long groupId) {
        // example serves the single-key lookups. result collects the criteria of the group-based
        // path; those criteria are built on separate examples and attached to result only at the
        // end.
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample result = new CfgConfigExample();
        String md5 = msConfigBean.getMd5();
        Long configId = msConfigBean.getConfigId();
        boolean isPurchaserGroupIdEmpty = false;
        boolean isSellerGroupIdEmpty = false;
        // An md5 takes precedence over every other field. When one is present the query matches on
        // md5 alone, and the config id, groups and filters are ignored.
        if(!StringUtils.isEmpty(md5)) {
            example.createCriteria().andMd5EqualTo(md5);
            return example;
        } else if(null != configId&&configId > 0){
            example.createCriteria().andConfigIdEqualTo(configId);
            return example;
        } else {
            // Two independent criteria with the same base filters: criteria1 becomes the AR
            // (seller side) branch and criteria2 the AP (purchaser side) branch. configId is null
            // or not positive here, so createExample never takes its early return.
            CfgConfigExample.Criteria criteria1 = createExample(msConfigBean);
            CfgConfigExample.Criteria criteria2 = createExample(msConfigBean);
            // 购销方特殊条件拼接
            criteria2 = createExampleExt(msConfigBean, criteria2);
            criteria2.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
            criteria1 = createExampleExt(msConfigBean, criteria1);
            criteria1.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());

            // A null or zero purchaser group counts as empty. Unless groupId equals it, which is
            // only possible when groupId is 0, the request field is rewritten to -1, and the
            // caller sees this change on its own object. groupId must be non-null here or equals
            // throws.
            if(msConfigBean.getPurchaserGroupId() == null || msConfigBean.getPurchaserGroupId() == 0L) {
                if(!groupId.equals(msConfigBean.getPurchaserGroupId())) {
                    msConfigBean.setPurchaserGroupId(-1L);
                }
                isPurchaserGroupIdEmpty = true;
            }


            if(msConfigBean.getSellerGroupId() == null || msConfigBean.getSellerGroupId() == 0L) {
                if(!groupId.equals(msConfigBean.getSellerGroupId())) {
                    msConfigBean.setSellerGroupId(-1L);
                }
                isSellerGroupIdEmpty = true;
            }

            // Seller group given and purchaser empty: only the AR branch is returned. Example:
            // sellerGroupId 5, purchaserGroupId null and groupId 9 set purchaserGroupId to -1 and
            // query AR rows with seller group 5 and a seller tax number equal to "".
            if(!isSellerGroupIdEmpty && isPurchaserGroupIdEmpty) {
                criteria1.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                // 不限定购方信息
                criteria1.andSellerTaxNoEqualTo("");
                result.getOredCriteria().add(criteria1);
                return result;

            }

            // Mirror case: purchaser group given and seller empty, so only the AP branch is
            // returned, with that purchaser group and a purchaser tax number equal to "".
            if(!isPurchaserGroupIdEmpty && isSellerGroupIdEmpty) {
                criteria2.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                //不限定销方
                criteria2.andPurchaserTaxNoEqualTo("");
                result.getOredCriteria().add(criteria2);
                return result;

            }

            // Both groups given: each branch is pinned to its own group and an empty tax number.
            // Otherwise both groups are empty, and both branches fall back to the caller's groupId
            // with no tax-number condition.
            if(!isPurchaserGroupIdEmpty && !isSellerGroupIdEmpty) {
                criteria1.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
                criteria1.andSellerTaxNoEqualTo("");
                criteria2.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
                criteria2.andPurchaserTaxNoEqualTo("");
            } else {
                criteria1.andSellerGroupIdEqualTo(groupId);
                criteria2.andPurchaserGroupIdEqualTo(groupId);
            }

            // The AP branch is added first and the AR branch is ORed after it, so a row matches if
            // it satisfies either one.
            result.getOredCriteria().add(criteria2);
            result.or(criteria1);

            return result;
        }

    }


    /**
     * Creates the criteria on a fresh example and returns only the criteria, which takes effect
     * only once the caller attaches it to its own example. A positive config id short-circuits to
     * that single condition; otherwise each non-empty request field adds an AND condition.
     */
    public static CfgConfigExample.Criteria createExample(MsConfigQueryRequest msConfigBean){
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();

        if(msConfigBean.getConfigId() != null && msConfigBean.getConfigId()>0) {
            criteria.andConfigIdEqualTo(msConfigBean.getConfigId());
            return criteria;
        }
        if(!StringUtils.isEmpty(msConfigBean.getBusinessBillType())) {
            criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
        }
        if(!CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
            criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
        }
        if(msConfigBean.getSysOrgId() != null) {
            criteria.andSysOrgIdEqualTo(msConfigBean.getSysOrgId());
        }
        //查询条件的封装
        if(!StringUtils.isEmpty(msConfigBean.getTaxInvoiceSource())) {
            criteria.andTaxInvoiceSourceEqualTo(msConfigBean.getTaxInvoiceSource());
        }
        if(!StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())){
            criteria.andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
        }
        if(!StringUtils.isEmpty(msConfigBean.getSellerTaxNo())){
            criteria.andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo());
        }
        if(!StringUtils.isEmpty(msConfigBean.getConfigName())){
            // Matches the name anywhere in the column: "tax" becomes LIKE "%tax%".
            criteria.andConfigNameLike("%"+msConfigBean.getConfigName()+"%");
        }
        if(null != msConfigBean.getConfigType() && msConfigBean.getConfigType() > 0){
            // byteValue keeps only the low 8 bits, so config type and status are expected to fit
            // in a byte.
            criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
        }

        // A single sales bill type wins over the list. The list is used only when the single value
        // is blank, and blank here includes whitespace-only values.
        if (StringUtils.isNotBlank(msConfigBean.getSalesbillType())) {
            criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType());
        } else if (CollectionUtils.isNotEmpty(msConfigBean.getSalesbillTypes())) {
            criteria.andSalesbillTypeIn(msConfigBean.getSalesbillTypes());
        }

        if(msConfigBean.getStatus() != null) {
            criteria.andStatusEqualTo(msConfigBean.getStatus().byteValue());
        }
        return criteria;


    }

    /**
     * ANDs an equality onto the given criteria for each of ext1 to ext25 that is non-empty, then
     * returns the same, now changed, instance. isEmpty skips only null and "", so a
     * whitespace-only value still becomes a condition.
     */
    public static CfgConfigExample.Criteria createExampleExt(MsConfigQueryRequest msConfigBean, CfgConfigExample.Criteria criteria) {
        String ext1 = msConfigBean.getExt1();
        if(!StringUtils.isEmpty(ext1)) {
            criteria.andExt1EqualTo(ext1);
        }
        String ext2 = msConfigBean.getExt2();
        if(!StringUtils.isEmpty(ext2)) {
            criteria.andExt2EqualTo(ext2);
        }
        String ext3 = msConfigBean.getExt3();
        if(!StringUtils.isEmpty(ext3)) {
            criteria.andExt3EqualTo(ext3);
        }
        String ext4 = msConfigBean.getExt4();
        if(!StringUtils.isEmpty(ext4)) {
            criteria.andExt4EqualTo(ext4);
        }
        String ext5 = msConfigBean.getExt5();
        if(!StringUtils.isEmpty(ext5)) {
            criteria.andExt5EqualTo(ext5);
        }
        String ext6 = msConfigBean.getExt6();
        if(!StringUtils.isEmpty(ext6)) {
            criteria.andExt6EqualTo(ext6);
        }
        String ext7 = msConfigBean.getExt7();
        if(!StringUtils.isEmpty(ext7)) {
            criteria.andExt7EqualTo(ext7);
        }
        String ext8 = msConfigBean.getExt8();
        if(!StringUtils.isEmpty(ext8)) {
            criteria.andExt8EqualTo(ext8);
        }
        String ext9 = msConfigBean.getExt9();
        if(!StringUtils.isEmpty(ext9)) {
            criteria.andExt9EqualTo(ext9);
        }
        String ext10 = msConfigBean.getExt10();
        if(!StringUtils.isEmpty(ext10)) {
            criteria.andExt10EqualTo(ext10);
        }
        String ext11 = msConfigBean.getExt11();
        if(!StringUtils.isEmpty(ext11)) {
            criteria.andExt11EqualTo(ext11);
        }
        String ext12 = msConfigBean.getExt12();
        if(!StringUtils.isEmpty(ext12)) {
            criteria.andExt12EqualTo(ext12);
        }
        String ext13 = msConfigBean.getExt13();
        if(!StringUtils.isEmpty(ext13)) {
            criteria.andExt13EqualTo(ext13);
        }
        String ext14 = msConfigBean.getExt14();
        if(!StringUtils.isEmpty(ext14)) {
            criteria.andExt14EqualTo(ext14);
        }
        String ext15 = msConfigBean.getExt15();
        if(!StringUtils.isEmpty(ext15)) {
            criteria.andExt15EqualTo(ext15);
        }
        String ext16 = msConfigBean.getExt16();
        if(!StringUtils.isEmpty(ext16)) {
            criteria.andExt16EqualTo(ext16);
        }
        String ext17 = msConfigBean.getExt17();
        if(!StringUtils.isEmpty(ext17)) {
            criteria.andExt17EqualTo(ext17);
        }
        String ext18 = msConfigBean.getExt18();
        if(!StringUtils.isEmpty(ext18)) {
            criteria.andExt18EqualTo(ext18);
        }
        String ext19 = msConfigBean.getExt19();
        if(!StringUtils.isEmpty(ext19)) {
            criteria.andExt19EqualTo(ext19);
        }
        String ext20 = msConfigBean.getExt20();
        if(!StringUtils.isEmpty(ext20)) {
            criteria.andExt20EqualTo(ext20);
        }
        String ext21 = msConfigBean.getExt21();
        if(!StringUtils.isEmpty(ext21)) {
            criteria.andExt21EqualTo(ext21);
        }
        String ext22 = msConfigBean.getExt22();
        if(!StringUtils.isEmpty(ext22)) {
            criteria.andExt22EqualTo(ext22);
        }
        String ext23 = msConfigBean.getExt23();
        if(!StringUtils.isEmpty(ext23)) {
            criteria.andExt23EqualTo(ext23);
        }
        String ext24 = msConfigBean.getExt24();
        if(!StringUtils.isEmpty(ext24)) {
            criteria.andExt24EqualTo(ext24);
        }
        String ext25 = msConfigBean.getExt25();
        if(!StringUtils.isEmpty(ext25)) {
            criteria.andExt25EqualTo(ext25);
        }
        return criteria;
    }




}
