package com.calnelor.bizorder.rules.settings

import com.calnelor.bizorder.entities.settings.Company

/**
 * The company's cache key: the sha1 key of its tenant, name and tax number.
 */
fun computeSha1Key(company: Company): String = company.computeSha1Key()
