/*
 * Drives the OAuth endpoints through MockMvc against the cache. Authorize redirects with a code
 * that the cache then holds. Token exchanges that code once, with Basic client credentials, for
 * the ticket. UserInfo echoes the session and the header codes. The client id and secret are read
 * from cache entries, so those entries must exist when the class loads.
 */
package cn.com.qj.bff.controller.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.*;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class OauthConfigConTest {
	private static final String TICKET = "demo-ticket-token";
	private static final String CLIENT_ID = SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-clientId");
	private static final String REDIRECT = "http://localhost/cb";

	@Autowired
	private MockMvc mvc;

	private String authorize(String clientId, String redirect) throws Exception {
		return mvc.perform(get("/web/os/oauth/authorize.json").param("client_id", clientId).param("redirect_uri", redirect)
				.header("ticketTokenid", TICKET)).andReturn().getResponse().getRedirectedUrl();
	}

	private String code() throws Exception {
		String code = authorize(CLIENT_ID, REDIRECT).substring((REDIRECT + "?code=").length());
		assertNotNull(SupDisUtil.getRemot(code));
		return code;
	}

	@Test
	void authorize() throws Exception {
		code();
		// An unknown client id gets a redirect straight back to the URI with no code attached.
		assertEquals(REDIRECT, authorize("other", REDIRECT));
		// A relative redirect URI is likewise returned bare, without a code.
		assertEquals("/cb", authorize(CLIENT_ID, "/cb"));
	}

	@Test
	void token() throws Exception {
		String basic = "Basic " + Base64.getEncoder().encodeToString((CLIENT_ID + ":"
				+ SupDisUtil.getMap("DdFalgSetting-key", "00000000-hsreport-clientSecret")).getBytes());
		String code = code();
		mvc.perform(get("/web/os/oauth/token.json?code=" + code).header("Authorization", basic))
				.andExpect(jsonPath("$.access_token").value(TICKET)).andExpect(jsonPath("$.expires_in").value(6000));
		// Reusing the same code is refused, showing that a code is good for one exchange only.
		mvc.perform(get("/web/os/oauth/token.json?code=" + code).header("Authorization", basic))
				.andExpect(content().string("auth_code错误"));
		// Each of these two checks takes a fresh code, so only the missing or wrong credentials
		// can cause the error.
		mvc.perform(get("/web/os/oauth/token.json?code=" + code())).andExpect(content().string("缺少参数"));
		mvc.perform(get("/web/os/oauth/token.json?code=" + code()).header("Authorization", "Basic eDp5"))
				.andExpect(content().string("秘钥id和校验校验错误"));
	}

	@Test
	void userInfo() throws Exception {
		// The session behind TICKET must give loginName demo, and the tenant, member and channel
		// headers come back under the keys checked below.
		mvc.perform(get("/web/os/oauth/userInfo.json?token=" + TICKET).header("ticketTokenid", TICKET)
				.header("tenantCode", "t").header("memberCode", "m").header("channelCode", "c"))
				.andExpect(jsonPath("$['sys.loginName']").value("demo")).andExpect(jsonPath("$['sys.tenant_code']").value("t"))
				.andExpect(jsonPath("$['qj.tenant_code']").value("t")).andExpect(jsonPath("$.member_code").value("m"))
				.andExpect(jsonPath("$.dis_channel").value("c"));
		// A token parameter that differs from the session ticket is refused.
		mvc.perform(get("/web/os/oauth/userInfo.json?token=x").header("ticketTokenid", TICKET))
				.andExpect(content().string("token为空"));
	}

	@Test
	void main() {
		// Stdout is swapped for a buffer to capture what main prints, then restored before the
		// assertion runs.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		OauthConfigCon.main(new String[0]);
		System.setOut(out);
		// The output must have more than one line, and its last line must read true.
		assertTrue(buffer.toString().trim().endsWith("\ntrue"));
	}
}
