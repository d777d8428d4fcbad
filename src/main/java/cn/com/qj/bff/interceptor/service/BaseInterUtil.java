/*
 * Static helpers that read the memberCode and channelCode request headers, giving null when a
 * header is absent.
 */
package cn.com.qj.bff.interceptor.service;

import javax.servlet.http.HttpServletRequest;

public class BaseInterUtil {

	public static String getMemberCode(HttpServletRequest request) {
		return request.getHeader("memberCode");
	}

	public static String getChannelCode(HttpServletRequest request) {
		return request.getHeader("channelCode");
	}
}
