/*
 * Implements an authorization-code exchange in three calls. authorize.json checks client_id and
 * redirect_uri against cached settings, stores the request parameters plus the caller's session
 * token under a random code, and redirects back with that code. token.json checks a Basic
 * credential, reads the cached entry for the code, deletes it and returns the stored session token
 * as access_token. userInfo.json accepts that token and returns login, tenant, member and channel
 * fields, so it is only useful after the first two calls.
 */
package cn.com.qj.bff.controller.os;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.os.OsOAuthAuthorizeService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/os/oauth", name = "衡石")
public class OauthConfigCon extends SpringmvcController {
	/**
	 * Prefix for every log key written by this controller.
	 */
	private static String CODE = "os.OauthConfigCon.con";
	@Autowired
	private OsOAuthAuthorizeService osOAuthAuthorizeService;

	@RequestMapping(value = "authorize.json", name = "获取临时code")
	@ResponseBody
	public void getAuthorize(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Expected client id and redirect URI come from the shared settings map in the distributed
		// cache, and the request must match both exactly.
		String  clientId= SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-clientId");
		String  redirectUri= SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-redirectUri");
		String code =null;
		Map<String, Object> map = assemMapParam(request);
		logger.info(CODE+".getAuthorize.map", JsonUtil.buildNormalBinder().toJson(map));
		// A missing parameter becomes the text "null", which is not empty but then fails the
		// equality check against the configured id.
		String client_id=String.valueOf( map.get("client_id"));
		if(StringUtils.isEmpty(client_id) || !client_id.equals(clientId) || !String.valueOf(map.get("redirect_uri")).equals(redirectUri)) {
			logger.error(CODE+".getAuthorize.client_id.isnull");
			response.sendRedirect(String.valueOf( map.get("redirect_uri")));
			return;
		}
		// temporary authorization code, kept in the cache until exchanged for a token
		code = UUID.randomUUID().toString().replace("-", "");
		// The caller's current session token is saved with the parameters so the token exchange
		// can hand it back as the access token.
		map.put("ticketTokenid", getToken(request));
		SupDisUtil.set(code, JsonUtil.buildNormalBinder().toJson(map));
		logger.info(CODE+".getAuthorize.code", code);
		// Uses "&" when the configured URI already has a query, so "/cb?a=1" becomes
		// "/cb?a=1&code=..." and "/cb" becomes "/cb?code=...".
		response.sendRedirect(redirectUri+(redirectUri.contains("?") ? "&" : "?")+"code="+code);
		return;

	}

    @RequestMapping(value = "token.json", name = "code换取token")
    @ResponseBody
    public String getTokenByCode(HttpServletRequest request) {
		String  clientId= SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-clientId");
		String  clientSecret= SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-clientSecret");
		String remot = null;
		Map<String, Object> map = assemMapParam(request);
		logger.info(CODE+".getTokenByCode.map", JsonUtil.buildNormalBinder().toJson(map));
		String authorization =request.getHeader("Authorization");
		logger.info(CODE+".getTokenByCode.authorization", authorization);
		String code=(String) map.get("code");
		logger.info(CODE+".getTokenByCode.res1");
		// Errors are returned as plain message strings, not JSON.
		if( StringUtils.isEmpty(authorization) || StringUtils.isEmpty(code) ) {
			logger.error(CODE+".getTokenByCode.authorization:"+authorization+"code:"+code);
			return "缺少参数";
		}
		logger.info(CODE+".getTokenByCode.res2");
		
		// The expected header is "Basic " plus Base64 of "clientId:clientSecret", compared as an
		// exact string, so any difference in case or spacing fails.
		String newAuthorization="Basic "+Base64.getEncoder().encodeToString(
				(clientId + ":" +clientSecret).getBytes()
				);
		logger.info(CODE+".getTokenByCode.res3");
		if(! newAuthorization.equals(authorization)) {
			logger.error(CODE+".getTokenByCode.authorization:"+authorization);
			return "秘钥id和校验校验错误";
		}
		logger.info(CODE+".getTokenByCode.res4");
		// Reads the JSON stored by getAuthorize, and an empty result means the code was never
		// issued or has already been exchanged.
		remot=SupDisUtil.getRemot(code);
		logger.info(CODE+".getTokenByCode.res5");
		if(StringUtils.isEmpty(remot)) {
			logger.error(CODE+".getTokenByCode.remot:"+remot );
			return "auth_code错误";
		}
		logger.info(CODE+".getTokenByCode.res6");
		logger.info(CODE+".getTokenByCode.res6.session."+JsonUtil.buildNonNullBinder().toJson(getUserSession(request)));
		// The access token handed out is the session token captured when the code was issued, not
		// a newly generated one.
		String token=(String) JsonUtil.buildNormalBinder().getJsonToObject(remot, Map.class).get("ticketTokenid");
		logger.info(CODE+".getTokenByCode.res7.ticketTokenid."+ token);
		// Deleting the code after reading makes each code usable for only one exchange.
		SupDisUtil.del(code);
		logger.info(CODE+".getTokenByCode.res8");
		Map<String,Object> resMap=new HashMap<String,Object>();
		resMap.put("access_token", token);
		// Fixed value, not derived from the session or cache entry.
		resMap.put("expires_in", 6000);
		logger.info(CODE+".getTokenByCode.res9");
		String s=JsonUtil.buildNormalBinder().toJson(resMap);
		logger.info(CODE+".getTokenByCode.res", s);
		return s;

    }

    @Override
	protected String getContext() {
		return "oauthConfigCon";
	}

	@RequestMapping(value = "userInfo.json", name = "获取用户信息")
	@ResponseBody
	public String getUserInfoByToken(HttpServletRequest request) {
		Map<String, Object> map = assemMapParam(request);
		logger.info(CODE+".getUserInfoByToken.map", JsonUtil.buildNormalBinder().toJson(map));
		getProappCode(request);
		String tenantCode = getTenantCode(request);
		String hsToken=String.valueOf( map.get("token"));
		String token=getToken(request);
		// The token parameter must equal the token of the current request, so the call only
		// succeeds within the same session that issued it.
		if(StringUtils.isEmpty(hsToken)|| !hsToken.equals(token)) {
			logger.error(CODE+".getUserInfoByToken.token.isnull");
			return "token为空";
		}
		UserSession userSession = getUserSession(request);
		// Starts from all request parameters, so the session fields put below overwrite any
		// request parameter with the same key.
		Map<String,Object> resMap=assemMapParam(request);
		resMap.put("sys.loginName", userSession.getUserName());
		// The same tenant code is published under two keys.
		resMap.put("sys.tenant_code", tenantCode);
		resMap.put("qj.tenant_code", tenantCode);
		resMap.put("member_code", BaseInterUtil.getMemberCode(request));
		resMap.put("dis_channel", BaseInterUtil.getChannelCode(request));

		
		return JsonUtil.buildNormalBinder().toJson(resMap);

    }

	/**
	 * Prints a dash-free UUID in the same form as the issued codes and a Basic header built the
	 * same way as in getTokenByCode.
	 */
	public static void main(String[] args) {
		String code = UUID.randomUUID().toString();
		System.out.println(code.replace("-", ""));
		System.out.println(new String(Base64.getDecoder().decode("cWpjbG91ZDg4ODpxamNsb3VkODg4bW05OTk=")));
		System.out.println("Basic "+ Base64.getEncoder().encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes()));
		System.out.println("Basic cWpjbG91ZDg4ODpxamNsb3VkODg4bW05OTk=".equals("Basic cWpjbG91ZDg4ODpxamNsb3VkODg4bW05OTk="));
	}


}
