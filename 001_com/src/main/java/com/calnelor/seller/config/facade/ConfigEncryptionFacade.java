package com.calnelor.seller.config.facade;

import io.vavr.control.Either;

import java.util.List;
import java.util.Map;

/** @Description 配置信息加密门面类接口 */
public interface ConfigEncryptionFacade {

    /**
     * 批量加密文本
     *
     * @param slot       密钥序列
     * @param plainTexts 待加密数据
     * @return 加密数据
     */
    List<String> encryptTexts(int slot, List<String> plainTexts);

    /**
     * 获取加密后的签发登陆地址
     *
     * @param slot       密钥序列
     * @param requestMap 参数表
     * @return 带加密数据的签发登陆地址
     */
    Either<String, String> getEncryptedIssuerLoginUrl(int slot, Map<String, String> requestMap);


}
