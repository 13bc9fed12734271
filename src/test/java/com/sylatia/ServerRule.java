/*
 * JUnit rule that makes the app's requests go to an in-process ApiServer. It starts the server on
 * first use and restores the server's data before every later test. Before each test it also sets
 * both ServerUrls fields to the server's base.
 */
package com.sylatia;

import com.sylatia.server.ApiServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in API server in-process on a free port, once, and points ServerUrls.shareUrl
 * and weChatUrl at it (PageUrls and AboutUrls keep the address they read first); before each test
 * the server's data is put back as seeded. Use it as a @Rule.
 */
public class ServerRule extends ExternalResource {

	/**
	 * Static, so it is shared by every rule instance: only the first before() starts it.
	 */
	private static ApiServer server;

	@Override
	protected void before() throws Throwable {
		if (server == null) {
			server = ApiServer.start();
		} else {
			server.reset();
		}
		// Set again before every test, because a test may point shareUrl somewhere else.
		ServerUrls.shareUrl = server.getBase();
		ServerUrls.weChatUrl = server.getBase();
	}

	public String getBase() {
		return server.getBase();
	}

	public ApiServer getServer() {
		return server;
	}
}
