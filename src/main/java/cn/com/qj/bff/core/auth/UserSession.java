/*
 * Carries a user name and ticket token; SpringmvcController builds it from the JSON that the cache
 * holds under the request's ticketTokenid header.
 */
package cn.com.qj.bff.core.auth;

public class UserSession {
	private String userName;
	private String ticketTokenid;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTicketTokenid() {
		return ticketTokenid;
	}

	public void setTicketTokenid(String ticketTokenid) {
		this.ticketTokenid = ticketTokenid;
	}
}
