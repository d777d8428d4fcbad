/*
 * Registers a Spring service bean that has no fields or methods.
 */
package cn.com.qj.bff.service.os;

import org.springframework.stereotype.Service;

@Service
public class OsOAuthAuthorizeService {
}
