/*
 * Captures the full generic type Reply<List<BizorderFieldDto>> so Spring can deserialize responses
 * of that shape despite type erasure.
 */
package com.calnelor.seller.config.services.adapter

import com.calnelor.bizorder.data.Reply
import com.calnelor.seller.config.services.adapter.model.BizorderFieldDto

import org.springframework.core.ParameterizedTypeReference

class PredefinedFieldsTypeReference: ParameterizedTypeReference<Reply<List<BizorderFieldDto>>>() {
}
