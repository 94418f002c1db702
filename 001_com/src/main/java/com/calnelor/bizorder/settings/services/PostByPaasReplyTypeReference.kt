/*
 * A Spring type token that keeps the generic type Reply<String> at runtime, so responses can be
 * deserialized into it.
 */
package com.calnelor.bizorder.settings.services

import com.calnelor.bizorder.data.Reply

import org.springframework.core.ParameterizedTypeReference

class PostByPaasReplyTypeReference internal constructor() : ParameterizedTypeReference<Reply<String>>()
