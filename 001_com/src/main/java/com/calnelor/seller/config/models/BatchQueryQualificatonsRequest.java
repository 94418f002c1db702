/*
 * Holds a list of strings in taxNoList; Lombok @Data generates accessors, equals and hashCode.
 */
package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;

@Data
public class BatchQueryQualificatonsRequest {

    private List<String> taxNoList;


}
