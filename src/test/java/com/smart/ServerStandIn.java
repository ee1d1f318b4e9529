package com.smart;

import com.smart.server.CmsServer;

/** Starts the CMS stand-in once per JVM and routes the app's http traffic to it through the JVM proxy settings. */
public class ServerStandIn {

	private static int port;

	public static synchronized void start() {
		// Port 0 means not started yet; later calls only set the proxy properties again.
		if (port == 0)
			port = CmsServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}
}
