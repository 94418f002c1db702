/*
 * Selects red-letter items for an operation on top of the inherited page query, using an
 * all-selected flag and include and exclude lists of type T. Equality also compares superclass
 * fields.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class RedLetterOperationRequest<T> extends RedLetterPageQueryCondition{

  @JsonProperty("isAllSelected")
  private String isAllSelected = null;

  /**
   * The no-arg constructor starts both lists empty rather than null, but the all-args constructor
   * stores whatever it is passed.
   */
  @JsonProperty("excludes")
  private List<T> excludes = new ArrayList<>();

  @JsonProperty("includes")
  private List<T> includes = new ArrayList<>();

}
