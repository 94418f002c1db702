/*
 * Holds one configuration record keyed by seller, purchaser, bill type and invoice type, with
 * Lombok-generated accessors. getAttributes turns the four semicolon-joined ext strings into bill
 * attributes by matching their parts by position, and builds a new list on each call.
 */
package com.calnelor.seller.config.models;

import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class ConfigBase {

  private String businessBillType;

  private String sellerName;

  private String sellerTaxNo;

  private String sellerOrgType;

  private String purchaserName;

  private String purchaserTaxNo;

  private String configName;

  private String salesbillType;

  private String configType;

  private Long batchNo;

  private String invoiceType;

  private String taxInvoiceSource;

  private String extNames;

  private String extDisplayNames;

  private String extValues;

  private String extDisplayValues;

  // ------------------------------------------------- 业务方法 -------------------------------------------------------
  public List<MsConfigBizBillAttribute> getAttributes() {
    final List<MsConfigBizBillAttribute> result = new ArrayList<>();
    // A null or blank extNames gives an empty list, and the other three strings are then never
    // split.
    if (StringUtils.isBlank(extNames)) {
      return result;
    }
    // The four lists are matched by position, so each must hold at least as many ';' parts as
    // extNames; trailing empty parts are dropped from extNames ("a;b;" gives 2) but kept for the others.
    final String[] extNameArray = extNames.split(";");
    final String[] extDisplayNameArray = extDisplayNames.split(";", -1);
    final String[] extValueArray = extValues.split(";", -1);
    final String[] extDisplayValues = this.extDisplayValues.split(";", -1);
    // extNames alone sets the count: "a;b" with extValues "1;2;" gives two attributes, and the
    // trailing empty value is never read.
    for (int i = 0; i < extNameArray.length; i++) {
      final MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
      // The name becomes the field name, the display name the field value, and the display value
      // the attribute name.
      attribute.setFieldName(extNameArray[i]);
      attribute.setFieldValue(extDisplayNameArray[i]);
      attribute.setAttrName(extDisplayValues[i]);
      attribute.setValue(extValueArray[i]);
      result.add(attribute);
    }
    return result;
  }
}
