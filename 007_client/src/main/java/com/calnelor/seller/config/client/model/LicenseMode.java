package com.calnelor.seller.config.client.model;

/**
 * 激活码授权模式
 */
public enum LicenseMode {
}
