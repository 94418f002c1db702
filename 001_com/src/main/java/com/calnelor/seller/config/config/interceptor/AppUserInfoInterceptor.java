/*
 * Checks the access token on each intercepted controller call and puts the caller's user details
 * into the user info holder for handlers to read. preHandle writes the trace id onto the response
 * and lets through handlers that are not controller methods, as well as methods marked SkipAuth.
 * For the rest it validates the X-Access-Token header, reads the userInfo JSON from the token's
 * extra properties and passes the parsed session to convertToUserInfo. Any failure ends the
 * request with a TokenValidateException. afterCompletion clears the security context once the
 * request is done.
 */
package com.calnelor.seller.config.config.interceptor;

import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatsecurity.Interceptor.AppApiSecurityInterceptor;
import com.calnelor.xplatsecurity.JsonHelp;
import com.calnelor.xplatsecurity.annotation.SkipAuth;
import com.calnelor.xplatsecurity.api.TokenService;
import com.calnelor.xplatsecurity.api.TokenValidateException;
import com.calnelor.xplatsecurity.api.domain.TokenBody;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;
import com.calnelor.xplatsecurity.domain.UserSessionInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Component
public class AppUserInfoInterceptor extends HandlerInterceptorAdapter {
	public static final Logger logger = LoggerFactory.getLogger(AppApiSecurityInterceptor.class);

	@Autowired
	TokenService tokenService;
	@Autowired
	ContextHolder contextHolder;
	@Autowired
	private UserInfoHolder<UserInfo> userInfoHolder;



	public AppUserInfoInterceptor() {
	}

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler) throws Exception
	{
		// This is added before any check, so skipped and rejected requests also carry the trace
		// id.
		response.addHeader("X-TId", TraceContext.traceId());
		String accessToken = null;
		// Handlers that are not controller methods pass through without a token.
		if (handler instanceof HandlerMethod) {
			HandlerMethod handlerMethod = (HandlerMethod) handler;
			Method method = handlerMethod.getMethod();
			//用于标记方法上不拦截token
			Annotation[] annotations = method.getAnnotations();
			// Only annotations on the method itself count, so SkipAuth on the class does not skip
			// the check.
			if (Arrays.stream(annotations).anyMatch(a -> a.annotationType().equals(SkipAuth.class)))
			{
				return true;
			}




			accessToken = request.getHeader("X-Access-Token");




			// This is thrown outside the try, so a missing token keeps its own message rather than
			// the generic one.
			if (StringUtils.isEmpty(accessToken)) {
				throw new TokenValidateException("token不能为空");
			}

			// Every failure below, including the TokenValidateExceptions thrown here, is logged
			// and rethrown as one exception with the parse-failure message.
			try {
				TokenBody tokenRes = tokenService.validateToken(accessToken);

				if (null == tokenRes) {
					throw new TokenValidateException("token解析失败");
				}

				UserContext userContext = new UserContext();
				userContext.setAccessToken(accessToken);

				// The claim must be a String; any other type fails the cast and falls into the
				// catch.
				String userStr = (String) tokenRes.getAdditionalProperties().get("userInfo");
				if (StringUtils.isEmpty(userStr)) {
					throw new TokenValidateException("token没有用户信息");
				}

				UserSessionInfo userSessionInfo = JsonHelp.toObj(userStr, UserSessionInfo.class);
				if (null == userSessionInfo) {
					throw new TokenValidateException("token没有用户信息");
				}
				// 放入userinfo
				convertToUserInfo(request, userSessionInfo);
			} catch (Exception e) {
				logger.error("token解析失败", e);
				throw new TokenValidateException("token解析失败");
			}
		}
		return true;
	}

	/**
	 * Spring calls this only for requests whose preHandle returned normally, after the handler has
	 * finished or failed.
	 */
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response,
			Object handler, Exception ex) throws Exception {
		contextHolder.clearContext();
	}

	private void convertToUserInfo(HttpServletRequest request, UserSessionInfo sessionInfo) {
		UserInfo userInfo = new UserInfo();
		if (sessionInfo != null) {
			if (sessionInfo != null) {
				// Group fields are copied as they are; the user name and id come from the
				// session's sys-user fields.
				userInfo.setGroupId(sessionInfo.getGroupId());
				userInfo.setGroupName(sessionInfo.getGroupName());
				userInfo.setGroupCode(sessionInfo.getGroupCode());

				userInfo.setMobile(sessionInfo.getMobile());
				userInfo.setUserName(sessionInfo.getSysUserName());
				userInfo.setUserId(sessionInfo.getSysUserId());
			}
		} else {
			userInfo.setGroupId(0L);
			userInfo.setGroupName("test");
			userInfo.setGroupCode("test");

			userInfo.setMobile("13800000000");
			userInfo.setUserName("java");
			userInfo.setUserId(1L);
		}

		this.userInfoHolder.put(userInfo);
	}



}
