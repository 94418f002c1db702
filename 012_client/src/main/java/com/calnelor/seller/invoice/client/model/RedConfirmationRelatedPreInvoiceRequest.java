/*
 * Serializable request that carries only a list of red-letter number strings, with accessors and
 * constructors generated by Lombok.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RedConfirmationRelatedPreInvoiceRequest implements Serializable {

	private List<String> redLetterNumberList;
	
}
