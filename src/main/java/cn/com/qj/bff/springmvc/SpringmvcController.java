/*
 * Base class for MVC controllers, giving them request helpers: a flat map of request parameters,
 * header lookups for tenant, app and token, and a UserSession loaded from the cache by that token.
 * Subclasses supply getContext.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {
	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected abstract String getContext();

	protected Map<String, Object> assemMapParam(HttpServletRequest request) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			// Only the first value of each parameter is kept, so ?a=1&a=2 puts a=1 in the map.
			map.put(entry.getKey(), entry.getValue()[0]);
		}
		return map;
	}

	protected String getToken(HttpServletRequest request) {
		return request.getHeader("ticketTokenid");
	}

	protected UserSession getUserSession(HttpServletRequest request) {
		String token = getToken(request);
		// A missing or empty token skips the cache lookup, and a missing or empty cache entry
		// skips parsing, so either case returns null and callers must check the session for null.
		String json = StringUtils.isEmpty(token) ? null : SupDisUtil.getRemot(token);
		return StringUtils.isEmpty(json) ? null : JsonUtil.buildNormalBinder().getJsonToObject(json, UserSession.class);
	}

	protected String getTenantCode(HttpServletRequest request) {
		return request.getHeader("tenantCode");
	}

	protected String getProappCode(HttpServletRequest request) {
		return request.getHeader("proappCode");
	}
}
