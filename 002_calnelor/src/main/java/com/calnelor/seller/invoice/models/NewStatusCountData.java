package com.calnelor.seller.invoice.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Number of rows per status, the status given by its code (for example an issue-record status).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class NewStatusCountData<T> {
    private T status;

    private Integer count;
}
