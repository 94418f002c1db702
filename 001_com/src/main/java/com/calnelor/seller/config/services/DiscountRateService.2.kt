package com.calnelor.seller.config.services

/**
 * A shared cap of 1000 for imports. As a compile-time constant, it is inlined at each place it is
 * used.
 */
const val importMaxLimit = 1000
