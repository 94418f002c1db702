/*
 * Converts business-object field metadata beans into enum beans and into DTOs by copying fields
 * one at a time. toMsEnumBean merges two optional sources: the metadata bean gives code, text and
 * group index, and the injected helper turns the value map into a string. convert builds a DTO and
 * maps its enum value list item by item through the two protected helpers, which keep null as null
 * at both list and element level.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsBusinessObjDTO;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsEnumBeanDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsBusinessObjMetadataConverterImpl implements MsBusinessObjMetadataConverter {

  /**
   * Only needed to render the enum value map as a single string in toMsEnumBean.
   */
  private final Helper helper;

  @Autowired
  public MsBusinessObjMetadataConverterImpl(Helper helper) {this.helper = helper;}

  @Override
  public MsEnumBean toMsEnumBean(MsBusinessObjMetadataBean msBusinessObjMetadataBean,
      Map<String, Object> enumValueMap) {
    // Null comes back only when both inputs are null. If just one is present, a bean is still
    // built, and the fields the missing source would have supplied stay unset.
    if (msBusinessObjMetadataBean == null && enumValueMap == null) {
      return null;
    }
    MsEnumBean msEnumBean = new MsEnumBean();
    if (msBusinessObjMetadataBean != null) {
      msEnumBean.setCode(msBusinessObjMetadataBean.getFieldName());
      msEnumBean.setText(msBusinessObjMetadataBean.getFieldDisplayName());
      // Guarded because String.valueOf on a null object yields the text "null". A missing group
      // index therefore leaves the field unset instead.
      if (msBusinessObjMetadataBean.getFieldGroupIndex() != null) {
        msEnumBean.setFieldGroupIndex(String.valueOf(msBusinessObjMetadataBean.getFieldGroupIndex()));
      }
    }
    if (enumValueMap != null) {
      msEnumBean.setValue(helper.mapToString(enumValueMap));
    }
    return msEnumBean;
  }

  @Override
  public MsBusinessObjDTO convert(MsBusinessObjMetadataBean bean) {
    if (bean == null) {
      return null;
    }

    MsBusinessObjDTO msBusinessObjDTO = new MsBusinessObjDTO();

    msBusinessObjDTO.setBusinessObjId(bean.getBusinessObjId());
    msBusinessObjDTO.setFieldDisplayName(bean.getFieldDisplayName());
    msBusinessObjDTO.setFieldName(bean.getFieldName());
    msBusinessObjDTO.setFieldEnumValue(msEnumBeanListToMsEnumBeanDTOList(bean.getFieldEnumValue()));
    // Unlike toMsEnumBean, the group index is passed through here without being turned into a
    // string.
    msBusinessObjDTO.setFieldGroupIndex(bean.getFieldGroupIndex());

    return msBusinessObjDTO;
  }

  protected MsEnumBeanDTO msEnumBeanToMsEnumBeanDTO(MsEnumBean msEnumBean) {
    if (msEnumBean == null) {
      return null;
    }

    // Only value, code and text are carried over to the DTO. Any group index on the enum bean is
    // not copied.
    MsEnumBeanDTO msEnumBeanDTO = new MsEnumBeanDTO();

    msEnumBeanDTO.setValue(msEnumBean.getValue());
    msEnumBeanDTO.setCode(msEnumBean.getCode());
    msEnumBeanDTO.setText(msEnumBean.getText());

    return msEnumBeanDTO;
  }

  protected List<MsEnumBeanDTO> msEnumBeanListToMsEnumBeanDTOList(List<MsEnumBean> list) {
    if (list == null) {
      return null;
    }

    // Null elements become null entries, so the output keeps the input's size and order. An empty
    // input gives an empty list, not null.
    List<MsEnumBeanDTO> list1 = new ArrayList<MsEnumBeanDTO>(list.size());
    for (MsEnumBean msEnumBean : list) {
      list1.add(msEnumBeanToMsEnumBeanDTO(msEnumBean));
    }

    return list1;
  }
}
