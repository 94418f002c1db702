/*
 * Lombok-generated holder for a list of cipher texts.
 */
package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

@Data
public class EncryptionResult {

  private List<String> cipherTexts;
}
