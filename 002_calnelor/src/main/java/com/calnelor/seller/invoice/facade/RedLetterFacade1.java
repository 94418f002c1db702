/*
 * Declares one call that takes a red-letter request and returns an async response object.
 */
package com.calnelor.seller.invoice.facade;

import com.calnelor.seller.invoice.client.model.ApplyRedLetterAsyncResponse;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;

public interface RedLetterFacade1 {

  ApplyRedLetterAsyncResponse applyRedLetter(ApplyRedLetterRequest request);

}
