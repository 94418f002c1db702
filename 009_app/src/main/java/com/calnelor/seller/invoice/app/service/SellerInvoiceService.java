package com.calnelor.seller.invoice.app.service;

import com.calnelor.xplatframework.service.BaseService;

import org.springframework.stereotype.Service;

/**
 * 处理销项发票相关请求
 *
 */
@Service
public class SellerInvoiceService extends BaseService {


}
