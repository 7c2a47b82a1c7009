/*
 * Mutable holder, with no checks, for the gateway connection settings (default host and port,
 * gateway token, RSA private key) and the GameNetClientBoot. EncodeHandler takes one in its
 * constructor.
 */
package com.brinonex.config;

import com.brinonex.net.GameNetClientBoot;

/**
 * 网关连接配置
 */
public class GameClientConfig {
	private String defaultGameGatewayHost;
	/**
	 * 0 until it is set.
	 */
	private int defaultGameGatewayPort;
	private String gatewayToken;
	/**
	 * Kept as a string, while RSAUtils.decryptByPrivateKey takes PKCS#8 bytes, so it has to be
	 * turned into bytes before it can be used.
	 */
	private String rsaPrivateKey;
	private GameNetClientBoot boot;

	public String getDefaultGameGatewayHost() {
		return defaultGameGatewayHost;
	}

	public void setDefaultGameGatewayHost(String defaultGameGatewayHost) {
		this.defaultGameGatewayHost = defaultGameGatewayHost;
	}

	public int getDefaultGameGatewayPort() {
		return defaultGameGatewayPort;
	}

	public void setDefaultGameGatewayPort(int defaultGameGatewayPort) {
		this.defaultGameGatewayPort = defaultGameGatewayPort;
	}

	public String getGatewayToken() {
		return gatewayToken;
	}

	public void setGatewayToken(String gatewayToken) {
		this.gatewayToken = gatewayToken;
	}

	public String getRsaPrivateKey() {
		return rsaPrivateKey;
	}

	public void setRsaPrivateKey(String rsaPrivateKey) {
		this.rsaPrivateKey = rsaPrivateKey;
	}

	public GameNetClientBoot getBoot() {
		return boot;
	}

	public void setBoot(GameNetClientBoot boot) {
		this.boot = boot;
	}
}
