/*
 * Stand-in for the maker's security framework class com.calnelor.xplatsecurity.api.TokenService: validates
 * an access token, a JWT signed with HMAC-SHA256 under the secret xplat.security.token.secret, and gives
 * its claims; an expired token (claim exp, in seconds) is not valid.
 */
package com.calnelor.xplatsecurity.api;

import com.alibaba.fastjson.JSON;
import com.calnelor.xplatsecurity.api.domain.TokenBody;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

public class TokenService {
    private final byte[] secret;

    public TokenService(String secret) {
        this.secret = secret.getBytes(StandardCharsets.UTF_8);
    }

    public TokenBody validateToken(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            throw new TokenValidateException("token格式错误");
        }
        byte[] expected = sign(parts[0] + "." + parts[1]);
        if (!MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
            throw new TokenValidateException("token签名错误");
        }
        Map<String, Object> claims = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        Object exp = claims.get("exp");
        if (exp instanceof Number && ((Number) exp).longValue() * 1000 < System.currentTimeMillis()) {
            throw new TokenValidateException("token已过期");
        }
        TokenBody body = new TokenBody();
        body.getAdditionalProperties().putAll(claims);
        return body;
    }

    private byte[] sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
