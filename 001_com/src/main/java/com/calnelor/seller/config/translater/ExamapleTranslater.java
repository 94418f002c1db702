/*
 * Turns config requests and beans into storage entities and into query examples. Each example
 * holds a list of Criteria objects: conditions inside one Criteria are joined with AND, and the
 * Criteria in the list are joined with OR, as the SQL in the comments below shows. Every method is
 * static and the class keeps no state. createExample and createExampleExt are chained to build one
 * Criteria with base filters and then extension filters. The nested list returned by initQueryItem
 * has the exact layout that initExample reads.
 */
package com.calnelor.seller.config.translater;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.repository.model.CfgConfigExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.CollectionUtils;

/**
 * Stateless helper; each method builds a new object from its argument and shares nothing with the
 * other calls.
 */
public class ExamapleTranslater {

  /**
   * Builds a storage row for one temporary config item, linked to its parent config through
   * configId.
   */
  public static CfgConfigItemTempEntity tempBeanConvert2ItemTempEntity(
      MsConfigItemTempBean bean, Long configId) {
    CfgConfigItemTempEntity tempEntity = new CfgConfigItemTempEntity();
    // A missing display name is stored as an empty string rather than null.
    tempEntity.setConfigItemDisplayName(
        bean.getConfigItemDisplayName() == null ? "" : bean.getConfigItemDisplayName());
    tempEntity.setConfigItemName(bean.getConfigItemName());
    // The item value can be any object, so it is stored as JSON text and must be parsed back when
    // read.
    tempEntity.setConfigItemValue(JsonUtils.writeObjectToFastJson(bean.getConfigItemValue()));
    tempEntity.setConfigId(configId);
    return tempEntity;
  }

  /**
   * Copies a query request into a config bean field by field.
   */
  public static MsConfigBean requestDataConvertConfigBean(MsConfigQueryRequest data) {
    MsConfigBean result = new MsConfigBean();
    result.setConfigId(data.getConfigId());
    // A missing config type becomes 0. In createExampleByConfigEntity, 0 means the config type is
    // not filtered.
    result.setConfigType(data.getConfigType() == null ? 0 : data.getConfigType().intValue());
    // Every other field is copied unchanged, so a null in the request stays null in the bean.
    result.setBusinessBillType(
        data.getBusinessBillType() == null ? null : data.getBusinessBillType());
    result.setSalesbillType(data.getSalesbillType() == null ? null : data.getSalesbillType());
    result.setSellerGroupId(data.getSellerGroupId() == null ? null : data.getSellerGroupId());
    result.setSellerName(data.getSellerName() == null ? null : data.getSellerName());
    result.setSellerTaxNo(data.getSellerTaxNo() == null ? null : data.getSellerTaxNo());
    result.setSellerNo(data.getSellerNo() == null ? null : data.getSellerNo());
    result.setPurchaserGroupId(data.getPurchaserGroupId() == null ? null : data.getPurchaserGroupId());
    result.setPurchaserName(data.getPurchaserName() == null ? null : data.getPurchaserName());
    result.setPurchaserTaxNo(data.getPurchaserTaxNo() == null ? null : data.getPurchaserTaxNo());
    result.setPurchaserNo(data.getPurchaserNo() == null ? null : data.getPurchaserNo());
    result.setConfigName(data.getConfigName() == null ? null : data.getConfigName());
    result.setMd5(data.getMd5() == null ? null : data.getMd5());
    result.setExt1(data.getExt1() == null ? null : data.getExt1());
    result.setExt2(data.getExt2() == null ? null : data.getExt2());
    result.setExt3(data.getExt3() == null ? null : data.getExt3());
    result.setExt4(data.getExt4() == null ? null : data.getExt4());
    result.setExt5(data.getExt5() == null ? null : data.getExt5());
    result.setExt6(data.getExt6() == null ? null : data.getExt6());
    result.setExt7(data.getExt7() == null ? null : data.getExt7());
    result.setExt8(data.getExt8() == null ? null : data.getExt8());
    result.setExt9(data.getExt9() == null ? null : data.getExt9());
    result.setExt10(data.getExt10() == null ? null : data.getExt10());
    result.setExt11(data.getExt11() == null ? null : data.getExt11());
    result.setExt12(data.getExt12() == null ? null : data.getExt12());
    result.setExt13(data.getExt13() == null ? null : data.getExt13());
    result.setExt14(data.getExt14() == null ? null : data.getExt14());
    result.setExt15(data.getExt15() == null ? null : data.getExt15());
    result.setExt16(data.getExt16() == null ? null : data.getExt16());
    result.setExt17(data.getExt17() == null ? null : data.getExt17());
    result.setExt18(data.getExt18() == null ? null : data.getExt18());
    result.setExt19(data.getExt19() == null ? null : data.getExt19());
    result.setExt20(data.getExt20() == null ? null : data.getExt20());
    result.setExt21(data.getExt21() == null ? null : data.getExt21());
    result.setExt22(data.getExt22() == null ? null : data.getExt22());
    result.setExt23(data.getExt23() == null ? null : data.getExt23());
    result.setExt24(data.getExt24() == null ? null : data.getExt24());
    result.setExt25(data.getExt25() == null ? null : data.getExt25());
    return result;
  }

  /**
   * Chooses one lookup strategy in priority order: md5 first, then a positive configId, then
   * group-based matching. In the group path it may overwrite the request's purchaser and seller
   * group ids, so the caller sees changed values. groupId must be non-null whenever either group
   * id is null or 0, because equals is called on it.
   */
  public static CfgConfigExample createConfigExampleByRequest(MsConfigQueryRequest msConfigBean, Long groupId) {
    CfgConfigExample example = new CfgConfigExample();
    CfgConfigExample result = new CfgConfigExample();
    String md5 = msConfigBean.getMd5();
    Long configId = msConfigBean.getConfigId();
    // A non-empty md5 identifies the config on its own, and every other request field is ignored.
    if (!StringUtils.isEmpty(md5)) {
      example.createCriteria().andMd5EqualTo(md5);
      return example;
    }

    // Only reached without an md5. A configId of 0 or below counts as absent.
    if (configId != null && configId > 0) {
      example.createCriteria().andConfigIdEqualTo(configId);
      return example;
    }
    boolean purchaserGroupIdIsNull = false;
    boolean sellerGroupIdIsNull = false;

    // Each createExample call builds its Criteria on its own new example, so these two objects are
    // independent and neither sees the other's conditions. Both get the same base and ext filters.
    // They differ only in business bill type: AP for the purchaser side and AR for the seller
    // side.
    CfgConfigExample.Criteria sellerCriteria = createExample(msConfigBean);
    CfgConfigExample.Criteria purchaserCriteria = createExample(msConfigBean);
    purchaserCriteria = createExampleExt(msConfigBean, purchaserCriteria);
    purchaserCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AP.getBusinessSalesBillType());
    sellerCriteria = createExampleExt(msConfigBean, sellerCriteria);
    sellerCriteria.andBusinessBillTypeEqualTo(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());

    // A null or 0 purchaser group id counts as missing. It is replaced with -1 unless it already
    // equals groupId. Because equals(null) is false, null always becomes -1. A 0 stays 0 only when
    // groupId is also 0.
    if (msConfigBean.getPurchaserGroupId() == null
        || msConfigBean.getPurchaserGroupId() == 0L) {
      if (!groupId.equals(msConfigBean.getPurchaserGroupId())) {
        msConfigBean.setPurchaserGroupId(-1L);
      }
      purchaserGroupIdIsNull = true;
    }
    // Same rule for the seller side. For example, groupId 7 with sellerGroupId null sets
    // sellerGroupId to -1 and flags the seller side as missing.
    if (msConfigBean.getSellerGroupId() == null
        || msConfigBean.getSellerGroupId() == 0L) {
      if (!groupId.equals(msConfigBean.getSellerGroupId())) {
        msConfigBean.setSellerGroupId(-1L);
      }
      sellerGroupIdIsNull = true;
    }

    // Four cases by which sides were given. If only one side was given, only that side's Criteria
    // is returned, tied to its group id with an empty tax number. For example, sellerGroupId 5
    // with no purchaser group gives one OR branch: AR, seller_group_id 5 and seller_tax_no empty.
    if (!sellerGroupIdIsNull && purchaserGroupIdIsNull) {
      sellerCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId())
          .andSellerTaxNoEqualTo("");
      result.getOredCriteria().add(sellerCriteria);
      return result;
    } else if (!purchaserGroupIdIsNull && sellerGroupIdIsNull) {
      purchaserCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId())
          .andPurchaserTaxNoEqualTo("");
      result.getOredCriteria().add(purchaserCriteria);
      return result;
    } else if (!purchaserGroupIdIsNull && !sellerGroupIdIsNull) {
      sellerCriteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId())
          .andSellerTaxNoEqualTo("");
      purchaserCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId())
          .andPurchaserTaxNoEqualTo("");
    } else {
      // When neither side was given, both sides fall back to the caller's groupId. For example,
      // groupId 7 gives (AP and purchaser_group_id 7) OR (AR and seller_group_id 7).
      sellerCriteria.andSellerGroupIdEqualTo(groupId);
      purchaserCriteria.andPurchaserGroupIdEqualTo(groupId);
    }
    // The purchaser branch comes first and the seller branch is appended as a second OR branch.
    // The single-side cases above never reach this point.
    result.getOredCriteria().add(purchaserCriteria);
    result.or(sellerCriteria);
    return result;
  }

  /**
   * Builds one AND-only Criteria from whichever bean fields are set. Empty strings and null values
   * add no condition, so a bean with nothing set adds no conditions at all.
   */
  public static CfgConfigExample createExampleByConfigEntity(MsConfigBean msConfigBean) {
    CfgConfigExample example = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = example.createCriteria();

    if (!StringUtils.isEmpty(msConfigBean.getBusinessBillType())) {
      criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
    }
    if (!StringUtils.isEmpty(msConfigBean.getPurchaserNo())) {
      criteria.andPurchaserNoEqualTo(msConfigBean.getPurchaserNo());
    }
    if (!StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
      criteria.andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSellerNo())) {
      criteria.andSellerNoEqualTo(msConfigBean.getSellerNo());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
      criteria.andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo());
    }
    // Group ids and config type filter only when positive, so 0 and negative values mean "any".
    // Status filters whenever it is non-null, including a status of 0.
    if (msConfigBean.getPurchaserGroupId() != null && msConfigBean.getPurchaserGroupId() > 0L) {
      criteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId());
    }
    if (msConfigBean.getConfigType() != null && msConfigBean.getConfigType() > 0) {
      criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSalesbillType())) {
      criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType());
    }
    if (msConfigBean.getSellerGroupId() != null && msConfigBean.getSellerGroupId() > 0L) {
      criteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSellerName())) {
      criteria.andSellerNameEqualTo(msConfigBean.getSellerName());
    }

    if (!StringUtils.isEmpty(msConfigBean.getPurchaserName())) {
      criteria.andPurchaserNameEqualTo(msConfigBean.getPurchaserName());
    }

    if (msConfigBean.getStatus() != null) {
      criteria.andStatusEqualTo(msConfigBean.getStatus().byteValue());
    }

    // Clearing and re-adding leaves this Criteria as the example's only OR branch, whatever
    // createCriteria registered on the example.
    example.getOredCriteria().clear();
    example.getOredCriteria().add(criteria);
    return example;
  }

  /**
   * Filters on the 25 extension columns, ANDing each one that is non-empty. It works on the
   * example passed in rather than on a new one.
   */
  public static CfgConfigExample createExampleExtByConfigEntity(MsConfigBean msConfigBean,
      CfgConfigExample example) {
    String ext1 = msConfigBean.getExt1();
    // The new Criteria belongs to the passed example. Because of the clear below, it becomes that
    // example's only branch.
    CfgConfigExample.Criteria criteria = example.createCriteria();
    if (!StringUtils.isEmpty(ext1)) {
      criteria.andExt1EqualTo(ext1);
    }
    String ext2 = msConfigBean.getExt2();
    if (!StringUtils.isEmpty(ext2)) {
      criteria.andExt2EqualTo(ext2);
    }
    String ext3 = msConfigBean.getExt3();
    if (!StringUtils.isEmpty(ext3)) {
      criteria.andExt3EqualTo(ext3);
    }
    String ext4 = msConfigBean.getExt4();
    if (!StringUtils.isEmpty(ext4)) {
      criteria.andExt4EqualTo(ext4);
    }
    String ext5 = msConfigBean.getExt5();
    if (!StringUtils.isEmpty(ext5)) {
      criteria.andExt5EqualTo(ext5);
    }
    String ext6 = msConfigBean.getExt6();
    if (!StringUtils.isEmpty(ext6)) {
      criteria.andExt6EqualTo(ext6);
    }
    String ext7 = msConfigBean.getExt7();
    if (!StringUtils.isEmpty(ext7)) {
      criteria.andExt7EqualTo(ext7);
    }
    String ext8 = msConfigBean.getExt8();
    if (!StringUtils.isEmpty(ext8)) {
      criteria.andExt8EqualTo(ext8);
    }
    String ext9 = msConfigBean.getExt9();
    if (!StringUtils.isEmpty(ext9)) {
      criteria.andExt9EqualTo(ext9);
    }
    String ext10 = msConfigBean.getExt10();
    if (!StringUtils.isEmpty(ext10)) {
      criteria.andExt10EqualTo(ext10);
    }
    String ext11 = msConfigBean.getExt11();
    if (!StringUtils.isEmpty(ext11)) {
      criteria.andExt11EqualTo(ext11);
    }
    String ext12 = msConfigBean.getExt12();
    if (!StringUtils.isEmpty(ext12)) {
      criteria.andExt12EqualTo(ext12);
    }
    String ext13 = msConfigBean.getExt13();
    if (!StringUtils.isEmpty(ext13)) {
      criteria.andExt13EqualTo(ext13);
    }
    String ext14 = msConfigBean.getExt14();
    if (!StringUtils.isEmpty(ext14)) {
      criteria.andExt14EqualTo(ext14);
    }
    String ext15 = msConfigBean.getExt15();
    if (!StringUtils.isEmpty(ext15)) {
      criteria.andExt15EqualTo(ext15);
    }
    String ext16 = msConfigBean.getExt16();
    if (!StringUtils.isEmpty(ext16)) {
      criteria.andExt16EqualTo(ext16);
    }
    String ext17 = msConfigBean.getExt17();
    if (!StringUtils.isEmpty(ext17)) {
      criteria.andExt17EqualTo(ext17);
    }
    String ext18 = msConfigBean.getExt18();
    if (!StringUtils.isEmpty(ext18)) {
      criteria.andExt18EqualTo(ext18);
    }
    String ext19 = msConfigBean.getExt19();
    if (!StringUtils.isEmpty(ext19)) {
      criteria.andExt19EqualTo(ext19);
    }
    String ext20 = msConfigBean.getExt20();
    if (!StringUtils.isEmpty(ext20)) {
      criteria.andExt20EqualTo(ext20);
    }
    String ext21 = msConfigBean.getExt21();
    if (!StringUtils.isEmpty(ext21)) {
      criteria.andExt21EqualTo(ext21);
    }
    String ext22 = msConfigBean.getExt22();
    if (!StringUtils.isEmpty(ext22)) {
      criteria.andExt22EqualTo(ext22);
    }
    String ext23 = msConfigBean.getExt23();
    if (!StringUtils.isEmpty(ext23)) {
      criteria.andExt23EqualTo(ext23);
    }
    String ext24 = msConfigBean.getExt24();
    if (!StringUtils.isEmpty(ext24)) {
      criteria.andExt24EqualTo(ext24);
    }
    String ext25 = msConfigBean.getExt25();
    if (!StringUtils.isEmpty(ext25)) {
      criteria.andExt25EqualTo(ext25);
    }

    // Clearing drops every Criteria the passed example already held. If this runs on an example
    // from createExampleByConfigEntity, the result filters only on the ext columns.
    example.getOredCriteria().clear();
    example.getOredCriteria().add(criteria);
    return example;
  }

  /**
   * Returns [[sellerCompanies, sellerGroups], [purchaserCompanies, purchaserGroups]]. Each inner
   * list has the tax-number set at index 0 and the group-id set at index 1, which is the layout
   * initExample reads.
   */
  static private List<List<Set<String>>> initQueryItem(MsConfigQueryRequest msConfigBean) {
    List<List<Set<String>>> result = Lists.newArrayList();
    List<Set<String>> sellerInfo = Lists.newArrayList();
    List<Set<String>> purchaserInfo = Lists.newArrayList();
    // Every set starts with an empty string, which stands for "not specified". This makes
    // initExample also produce the default and party-level combinations.
    Set<String> sellerGroupSet = new HashSet<String>() {{
      add("");
    }};
    // A group id is added only when positive. For example, sellerGroupId 5 gives {"", "5"}, and a
    // null id leaves just {""}.
    if (msConfigBean.getSellerGroupId() != null && msConfigBean.getSellerGroupId() > 0L) {
      sellerGroupSet.add(String.valueOf(msConfigBean.getSellerGroupId()));
    }
    Set<String> sellerCompanySet = new HashSet<String>() {{
      add("");
      // An empty tax number adds null, which initExample treats the same as the empty string. So
      // sellerTaxNo "S" gives {"", "S"}, and no tax number gives {"", null}.
      add(StringUtils.isEmpty(msConfigBean.getSellerTaxNo()) ? null
          : String.valueOf(msConfigBean.getSellerTaxNo()));
    }};
    sellerInfo.add(0, sellerCompanySet);
    sellerInfo.add(1, sellerGroupSet);

    Set<String> purchaserCompanySet = new HashSet<String>() {{
      add("");
      add(StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo()) ? null
          : String.valueOf(msConfigBean.getPurchaserTaxNo()));
    }};
    Set<String> purchaserGroupSet = new HashSet<String>() {{
      add("");
    }};
    if (msConfigBean.getPurchaserGroupId() != null && msConfigBean.getPurchaserGroupId() > 0L) {
      purchaserGroupSet.add(String.valueOf(msConfigBean.getPurchaserGroupId()));
    }
    purchaserInfo.add(0, purchaserCompanySet);
    purchaserInfo.add(1, purchaserGroupSet);
    result.add(sellerInfo);
    result.add(purchaserInfo);
    return result;
  }

  /**
   * Reads only positions 0 to 3 (purchaser tax, purchaser group, seller tax, seller group) into
   * one string. initExample uses this string to recognise combinations it has already built. Extra
   * trailing elements are ignored.
   */
  private static String getExampleKey(List<String> exampleList) {
    String result = "";
    String purchaserTaxNo = exampleList.get(0);
    String purchaserGroupId = exampleList.get(1);
    String sellerTaxNo = exampleList.get(2);
    String sellerGroupId = exampleList.get(3);
    result = "purchaserTaxNo:" + purchaserTaxNo + ";" + "purchaserGroupId:" + purchaserGroupId + ";"
        + "sellerTaxNo:" + sellerTaxNo + ";" + "sellerGroupId:" + sellerGroupId;
    return result;
  }

  /**
   * Builds one example per pairing of seller value and purchaser value. It walks seller tax
   * numbers against purchaser tax numbers and purchaser groups, then seller groups against the
   * same two purchaser sets. Pairings that reduce to the same key are kept once. Status and
   * configType must be non-null, because byteValue is called on each. For example, if all four
   * sets hold only "", every pairing gives key
   * purchaserTaxNo:;purchaserGroupId:0;sellerTaxNo:;sellerGroupId:0, so exactly one example is
   * returned.
   */
  public static List<CfgConfigExample> initExample(List<List<Set<String>>> conditionList,
      MsConfigQueryRequest msConfigBean) {
    String emptyString = "";
    Set<String> exampleSet = new HashSet<>();
    List<CfgConfigExample> result = new ArrayList<>();
    List<Set<String>> sellerInfo = conditionList.get(0);
    List<Set<String>> purchaserInfo = conditionList.get(1);
    Set<String> sellerCompanySet = sellerInfo.get(0);
    Set<String> purchaserCompanySet = purchaserInfo.get(0);
    Set<String> sellerGroupSet = sellerInfo.get(1);
    Set<String> purchaserGroupSet = purchaserInfo.get(1);
    for (String companyTaxNo : sellerCompanySet) {

      for (String purchaserCompany : purchaserCompanySet) {
        // The list starts with four padding strings, and add(index, value) inserts and shifts the
        // padding right rather than replacing it. For example, purchaser "P" and seller "S" give
        // [P,"","","",""] then [P,"",S,"","",""], and the first four elements are P, "", S, "".
        List<String> exampleKey = new ArrayList<String>(
            Arrays.asList(new String[]{emptyString, emptyString, emptyString, emptyString}));
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();

        // An empty or null tax number means the purchaser is unspecified. It matches rows whose
        // purchaser tax number is empty and whose purchaser group is 0.
        if (StringUtils.isEmpty(purchaserCompany)) {
          exampleKey.add(0, emptyString);
          exampleKey.add(1, String.valueOf(0L));
          criteria.andPurchaserTaxNoEqualTo(emptyString).andPurchaserGroupIdEqualTo(0L);
        } else {
          exampleKey.add(0, purchaserCompany);
          criteria.andPurchaserTaxNoEqualTo(purchaserCompany);
        }
        if (StringUtils.isEmpty(companyTaxNo)) {
          exampleKey.add(2, emptyString);
          exampleKey.add(3, String.valueOf(0L));
          criteria.andSellerTaxNoEqualTo(emptyString).andSellerGroupIdEqualTo(0L);
        } else {
          exampleKey.add(2, companyTaxNo);
          criteria.andSellerTaxNoEqualTo(companyTaxNo);
        }
        String exampleKeyStr = getExampleKey(exampleKey);
        // A pairing whose key was seen earlier is skipped, and the Criteria just built for it is
        // discarded. With HashSet order unspecified, whichever equal-key pairing comes first is
        // the one kept.
        if (!exampleSet.contains(exampleKeyStr)) {
          // The invoice-type filter is added only when the request lists at least one type.
          if (!CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
            criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
          }
          // Every kept example carries the same sales bill type, status and config type filters.
          criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
              .andStatusEqualTo(msConfigBean.getStatus().byteValue())
              .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
          result.add(example);
          exampleSet.add(exampleKeyStr);
          // Writes each kept key to standard output.
          System.out.println(exampleKeyStr);
        }
      }
      for (String purchaserGroupId : purchaserGroupSet) {
        List<String> exampleKey = new ArrayList<String>(
            Arrays.asList(new String[]{emptyString, emptyString, emptyString, emptyString}));
        // Here an empty group string becomes 0, not null. It matches purchaser_group_id 0 with no
        // purchaser tax condition, and its key equals that of an unspecified purchaser company.
        Long purchaserGroupIdTmp =
            StringUtils.isEmpty(purchaserGroupId) ? 0L : Long.valueOf(purchaserGroupId);
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        if (purchaserGroupIdTmp == null) {
          exampleKey.add(0, emptyString);
          exampleKey.add(1, String.valueOf(0L));
          criteria.andPurchaserTaxNoEqualTo(emptyString).andPurchaserGroupIdEqualTo(0L);
        } else {
          exampleKey.add(1, String.valueOf(purchaserGroupIdTmp));
          criteria.andPurchaserGroupIdEqualTo(purchaserGroupIdTmp);
        }
        if (StringUtils.isEmpty(companyTaxNo)) {
          exampleKey.add(2, emptyString);
          exampleKey.add(3, String.valueOf(0L));
          criteria.andSellerTaxNoEqualTo(emptyString).andSellerGroupIdEqualTo(0L);
        } else {
          exampleKey.add(2, companyTaxNo);
          criteria.andSellerTaxNoEqualTo(companyTaxNo);
        }
        String exampleKeyStr = getExampleKey(exampleKey);
        if (!exampleSet.contains(exampleKeyStr)) {
          if (!CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
            criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
          }
          criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
              .andStatusEqualTo(msConfigBean.getStatus().byteValue())
              .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
          result.add(example);
          exampleSet.add(exampleKeyStr);
          System.out.println(exampleKeyStr);
        }
      }
    }
    for (String groupId : sellerGroupSet) {
      // An empty seller group string becomes 0, so this pairing filters seller_group_id 0 and
      // records "0" at key position 3.
      Long groupIdTmp = StringUtils.isEmpty(groupId) ? 0L : Long.valueOf(groupId);
      for (String purchaserCompany : purchaserCompanySet) {
        List<String> exampleKey = new ArrayList<String>(
            Arrays.asList(new String[]{emptyString, emptyString, emptyString, emptyString}));
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();

        if (StringUtils.isEmpty(purchaserCompany)) {
          exampleKey.add(0, emptyString);
          exampleKey.add(1, String.valueOf(0L));
          criteria.andPurchaserTaxNoEqualTo(emptyString).andPurchaserGroupIdEqualTo(0L);
        } else {
          exampleKey.add(0, purchaserCompany);
          criteria.andPurchaserTaxNoEqualTo(purchaserCompany);
        }
        // Same sequence as the purchaser-group loop above: the group id goes to key position 3 and
        // the seller tax position keeps its padding.
        if (groupIdTmp == null) {
          exampleKey.add(2, emptyString);
          exampleKey.add(3, String.valueOf(0L));
          criteria.andSellerTaxNoEqualTo(emptyString).andSellerGroupIdEqualTo(0L);
        } else {
          exampleKey.add(3, String.valueOf(groupIdTmp));
          criteria.andSellerGroupIdEqualTo(groupIdTmp);
        }
        String exampleKeyStr = getExampleKey(exampleKey);
        if (!exampleSet.contains(exampleKeyStr)) {
          if (!CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
            criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
          }
          criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
              .andStatusEqualTo(msConfigBean.getStatus().byteValue())
              .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
          result.add(example);
          exampleSet.add(exampleKeyStr);
          System.out.println(exampleKeyStr);
        }
      }
      for (String purchaserGroupId : purchaserGroupSet) {
        List<String> exampleKey = new ArrayList<String>(
            Arrays.asList(new String[]{emptyString, emptyString, emptyString, emptyString}));
        // Unlike the earlier purchaser-group loop, an empty string becomes null here. The pairing
        // then uses the unspecified-purchaser conditions: empty tax number and group 0.
        Long purchaserGroupIdTmp =
            StringUtils.isEmpty(purchaserGroupId) ? null : Long.valueOf(purchaserGroupId);
        CfgConfigExample example = new CfgConfigExample();
        CfgConfigExample.Criteria criteria = example.createCriteria();
        if (purchaserGroupIdTmp == null) {
          exampleKey.add(0, emptyString);
          exampleKey.add(1, String.valueOf(0L));
          criteria.andPurchaserTaxNoEqualTo(emptyString).andPurchaserGroupIdEqualTo(0L);
        } else {
          exampleKey.add(1, String.valueOf(purchaserGroupIdTmp));
          criteria.andPurchaserGroupIdEqualTo(purchaserGroupIdTmp);
        }
        if (groupIdTmp == null) {
          exampleKey.add(2, emptyString);
          exampleKey.add(3, String.valueOf(0L));
          criteria.andSellerTaxNoEqualTo(emptyString).andSellerGroupIdEqualTo(0L);
        } else {
          exampleKey.add(3, String.valueOf(groupIdTmp));
          criteria.andSellerGroupIdEqualTo(groupIdTmp);
        }
        String exampleKeyStr = getExampleKey(exampleKey);
        if (!exampleSet.contains(exampleKeyStr)) {
          if (!CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
            criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
          }
          criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType())
              .andStatusEqualTo(msConfigBean.getStatus().byteValue())
              .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
          result.add(example);
          exampleSet.add(exampleKeyStr);
          System.out.println(exampleKeyStr);
        }
      }
    }
    return result;
  }

  /**
   * Returns two OR branches. The first matches the seller's group. The second matches the
   * purchaser's group for rows with no seller group. Status, configType and the group ids must be
   * non-null for the status and config type conditions to be built.
   */
  public static CfgConfigExample createEffectiveExample(MsConfigQueryRequest msConfigBean) {
    CfgConfigExample cfgConfigExample = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = cfgConfigExample.createCriteria();
    criteria.andSellerGroupIdEqualTo(msConfigBean.getSellerGroupId())
        .andStatusEqualTo(msConfigBean.getStatus().byteValue())
        .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());

    CfgConfigExample copyCfgConfigExample = new CfgConfigExample();
    CfgConfigExample.Criteria copyCriteria = copyCfgConfigExample.createCriteria();
    // Seller group 0 limits this branch to rows set at the purchaser level, so configs tied to
    // some other seller group do not match it.
    copyCriteria.andPurchaserGroupIdEqualTo(msConfigBean.getPurchaserGroupId())
        .andSellerGroupIdEqualTo(0l)
        .andStatusEqualTo(msConfigBean.getStatus().byteValue())
        .andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());

    // Invoice types narrow both branches, but only for the split config type and only when at
    // least one type is given.
    if (!org.apache.commons.collections.CollectionUtils.isEmpty(msConfigBean.getInvoiceType())
        && msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
      criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
      copyCriteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
    }
    //组件成 配置表查询 SQL
    //SELECT * FROM cfg_config WHERE 
    // seller_group_id =[SELLER_GROUP_ID] and [TYPE/STATUS]
    // or (purchaser_group_id =[PURCHASER_GROUP_ID] AND seller_group_id = 0 and [TYPE/STATUS])

    cfgConfigExample.or(copyCriteria);
    return cfgConfigExample;
  }

  //默认规则配置
  public static CfgConfigExample getDefualtRuleConfig(MsConfigQueryRequest msConfigBean) {

    //SELECT * FROM cfg_config WHERE 
    // seller_group_id = 0 and seller_tax_no = ''  and 
    //purchaser_group_id = 0 and purchaser_tax_no = ''  and 
    //status = [status] and  config_type = [configType] and invoice_type in[ ];

    CfgConfigExample example = new CfgConfigExample();
    // Matches rows where all four party fields are unspecified: empty tax numbers and group 0 on
    // both sides.
    CfgConfigExample.Criteria criteria = example.createCriteria();
    criteria.andSellerTaxNoEqualTo("").andSellerGroupIdEqualTo(0L);
    criteria.andPurchaserTaxNoEqualTo("").andPurchaserGroupIdEqualTo(0L);
    // A missing status defaults to 1. configType has no default, so it must be non-null.
    criteria.andStatusEqualTo(msConfigBean.getStatus() == null ? 1 : msConfigBean.getStatus().byteValue());
    criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
    // Same invoice-type rule as in createEffectiveExample.
    if (!org.apache.commons.collections.CollectionUtils.isEmpty(msConfigBean.getInvoiceType())
        && msConfigBean.getConfigType().equals(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType())) {
      criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
    }
    return example;
  }

  /**
   * Builds the base Criteria on a new example and returns only the Criteria. Callers attach it to
   * an example of their own or add more conditions to it.
   */
  public static CfgConfigExample.Criteria createExample(MsConfigQueryRequest msConfigBean) {
    CfgConfigExample example = new CfgConfigExample();
    CfgConfigExample.Criteria criteria = example.createCriteria();
    // A positive configId alone is the whole filter, so every other request field is ignored.
    if (msConfigBean.getConfigId() != null && msConfigBean.getConfigId() > 0) {
      criteria.andConfigIdEqualTo(msConfigBean.getConfigId());
      return criteria;
    }

    if (!StringUtils.isEmpty(msConfigBean.getBusinessBillType())) {
      criteria.andBusinessBillTypeEqualTo(msConfigBean.getBusinessBillType());
    }
    // Checked with a null-safe collection test, so a null or empty invoice list adds no condition.
    if (!org.apache.commons.collections.CollectionUtils.isEmpty(msConfigBean.getInvoiceType())) {
      criteria.andInvoiceTypeIn(msConfigBean.getInvoiceType());
    }
    if (!StringUtils.isEmpty(msConfigBean.getPurchaserTaxNo())) {
      criteria.andPurchaserTaxNoEqualTo(msConfigBean.getPurchaserTaxNo());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSellerTaxNo())) {
      criteria.andSellerTaxNoEqualTo(msConfigBean.getSellerTaxNo());
    }
    if (!StringUtils.isEmpty(msConfigBean.getConfigName())) {
      // Matches the name anywhere in config_name. Any % or _ typed in the name also acts as a LIKE
      // wildcard.
      criteria.andConfigNameLike("%" + msConfigBean.getConfigName() + "%");
    }
    if (msConfigBean.getConfigType() != null && msConfigBean.getConfigType() > 0) {
      criteria.andConfigTypeEqualTo(msConfigBean.getConfigType().byteValue());
    }
    if (!StringUtils.isEmpty(msConfigBean.getSalesbillType())) {
      criteria.andSalesbillTypeEqualTo(msConfigBean.getSalesbillType());
    }
    if (msConfigBean.getStatus() != null) {
      criteria.andStatusEqualTo(msConfigBean.getStatus().byteValue());
    }
    return criteria;
  }

  /**
   * Adds a condition for each non-empty ext field to the Criteria passed in and returns that same
   * object, so a caller can chain it after createExample.
   */
  public static CfgConfigExample.Criteria createExampleExt(MsConfigQueryRequest msConfigBean,
      CfgConfigExample.Criteria criteria) {

    String ext1 = msConfigBean.getExt1();
    if (!StringUtils.isEmpty(ext1)) {
      criteria.andExt1EqualTo(ext1);
    }
    String ext2 = msConfigBean.getExt2();
    if (!StringUtils.isEmpty(ext2)) {
      criteria.andExt2EqualTo(ext2);
    }
    String ext3 = msConfigBean.getExt3();
    if (!StringUtils.isEmpty(ext3)) {
      criteria.andExt3EqualTo(ext3);
    }
    String ext4 = msConfigBean.getExt4();
    if (!StringUtils.isEmpty(ext4)) {
      criteria.andExt4EqualTo(ext4);
    }
    String ext5 = msConfigBean.getExt5();
    if (!StringUtils.isEmpty(ext5)) {
      criteria.andExt5EqualTo(ext5);
    }
    String ext6 = msConfigBean.getExt6();
    if (!StringUtils.isEmpty(ext6)) {
      criteria.andExt6EqualTo(ext6);
    }
    String ext7 = msConfigBean.getExt7();
    if (!StringUtils.isEmpty(ext7)) {
      criteria.andExt7EqualTo(ext7);
    }
    String ext8 = msConfigBean.getExt8();
    if (!StringUtils.isEmpty(ext8)) {
      criteria.andExt8EqualTo(ext8);
    }
    String ext9 = msConfigBean.getExt9();
    if (!StringUtils.isEmpty(ext9)) {
      criteria.andExt9EqualTo(ext9);
    }
    String ext10 = msConfigBean.getExt10();
    if (!StringUtils.isEmpty(ext10)) {
      criteria.andExt10EqualTo(ext10);
    }
    String ext11 = msConfigBean.getExt11();
    if (!StringUtils.isEmpty(ext11)) {
      criteria.andExt11EqualTo(ext11);
    }
    String ext12 = msConfigBean.getExt12();
    if (!StringUtils.isEmpty(ext12)) {
      criteria.andExt12EqualTo(ext12);
    }
    String ext13 = msConfigBean.getExt13();
    if (!StringUtils.isEmpty(ext13)) {
      criteria.andExt13EqualTo(ext13);
    }
    String ext14 = msConfigBean.getExt14();
    if (!StringUtils.isEmpty(ext14)) {
      criteria.andExt14EqualTo(ext14);
    }
    String ext15 = msConfigBean.getExt15();
    if (!StringUtils.isEmpty(ext15)) {
      criteria.andExt15EqualTo(ext15);
    }
    String ext16 = msConfigBean.getExt16();
    if (!StringUtils.isEmpty(ext16)) {
      criteria.andExt16EqualTo(ext16);
    }
    String ext17 = msConfigBean.getExt17();
    if (!StringUtils.isEmpty(ext17)) {
      criteria.andExt17EqualTo(ext17);
    }
    String ext18 = msConfigBean.getExt18();
    if (!StringUtils.isEmpty(ext18)) {
      criteria.andExt18EqualTo(ext18);
    }
    String ext19 = msConfigBean.getExt19();
    if (!StringUtils.isEmpty(ext19)) {
      criteria.andExt19EqualTo(ext19);
    }
    String ext20 = msConfigBean.getExt20();
    if (!StringUtils.isEmpty(ext20)) {
      criteria.andExt20EqualTo(ext20);
    }
    String ext21 = msConfigBean.getExt21();
    if (!StringUtils.isEmpty(ext21)) {
      criteria.andExt21EqualTo(ext21);
    }
    String ext22 = msConfigBean.getExt22();
    if (!StringUtils.isEmpty(ext22)) {
      criteria.andExt22EqualTo(ext22);
    }
    String ext23 = msConfigBean.getExt23();
    if (!StringUtils.isEmpty(ext23)) {
      criteria.andExt23EqualTo(ext23);
    }
    String ext24 = msConfigBean.getExt24();
    if (!StringUtils.isEmpty(ext24)) {
      criteria.andExt24EqualTo(ext24);
    }
    String ext25 = msConfigBean.getExt25();
    if (!StringUtils.isEmpty(ext25)) {
      criteria.andExt25EqualTo(ext25);
    }
    return criteria;
  }
}
