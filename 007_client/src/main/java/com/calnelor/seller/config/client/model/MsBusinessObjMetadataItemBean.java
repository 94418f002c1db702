/*
 * Jackson-mapped bean holding a metadata id and three MsEnumBean lists for association, merge and
 * second-merge fields; the second-merge list is named secondMergeEnumValue in Java but
 * secondMergeFieldEnumValue in JSON.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists start empty, so NON_NULL still writes them as empty arrays unless a setter stores
 * null.
 */
@Getter
@Setter
@ApiModel(description = "null")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MsBusinessObjMetadataItemBean  {
  
  /**
   * Starts null, so it is left out of the JSON until set.
   */
  @JsonProperty("businessObjMetadataId")
  private Long businessObjMetadataId = null;

  /**
   * 关联字段Code和集合
   */
  @JsonProperty("associationFieldEnumValue")
  private List<MsEnumBean> associationFieldEnumValue = new ArrayList<MsEnumBean>();

  /**
   * 合并字段Code和集合
   */
  @JsonProperty("mergerFieldEnumValue")
  private List<MsEnumBean> mergerFieldEnumValue = new ArrayList<MsEnumBean>();

  /**
   * 二次合并字段Code和集合
   */
  @JsonProperty("secondMergeFieldEnumValue")
  private List<MsEnumBean> secondMergeEnumValue = new ArrayList<MsEnumBean>();

}
