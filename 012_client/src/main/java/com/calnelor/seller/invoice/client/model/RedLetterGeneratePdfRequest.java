/*
 * Request to generate a red-letter PDF, adding a generation mode to the inherited selection and
 * query fields.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class RedLetterGeneratePdfRequest<T> extends RedLetterOperationRequest<T>{

  /**
   * Stays null unless set, so the mode may be omitted.
   */
  @JsonProperty("generateModel")
  private Integer generateModel = null;
  

}
