/*
 * Serializable request carrying three lists of preinvoice ids: red, new blue and origin blue.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PreinvoiceRelationRequest implements Serializable {

    private List<Long> redPreIds;

    private List<Long> newBluePreIds;

    private List<Long> orginBluePreIds;
}
