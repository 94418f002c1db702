/*
 * Lombok-generated holder for a list of plain texts.
 */
package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

@Data
public class EncryptionRequest {

  private List<String> plainTexts;
}
