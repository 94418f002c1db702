/*
 * Request identifying a business object and a group by id, with Lombok accessors and JSON names
 * matching the fields.
 */
package com.calnelor.seller.config.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import lombok.Getter;
import lombok.Setter;

@ApiModel
@Getter
@Setter
public class MsBusinessObjRequest  {
  
  @JsonProperty("businessObjId")
  private Long businessObjId = null;

  @JsonProperty("groupId")
  private Long groupId = null;

}
