/*
 * Wraps a list of MsConfigQueryData queries for one batch call.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

import java.util.List;

@Data
public class MsConfigBatchQueryRequest {

    private List<MsConfigQueryData> queryList;

}
