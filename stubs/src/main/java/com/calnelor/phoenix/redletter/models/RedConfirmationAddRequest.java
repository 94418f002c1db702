/*
 * Stand-in for RedConfirmationAddRequest of the red-letter (red confirmation) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.redletter.models;

import java.util.List;
import lombok.Data;

@Data
public class RedConfirmationAddRequest {
    private List<Object> details;
    private Integer identity;
    private Integer priceMethod;
    private String fromSystem;
    private Integer redLetterFrom;
    private Integer redLetterOrigin;
}
