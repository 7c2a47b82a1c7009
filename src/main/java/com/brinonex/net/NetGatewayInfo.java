package com.brinonex.net;

/**
 * 网关地址, 确认令牌和 RSA 私钥 (Base64 PKCS#8), 由 selectGameNetGateway 返回
 */
public class NetGatewayInfo {
	/**
	 * Public fields with no checks. The port is not range-validated, and any field may be null.
	 */
	public String ip;
	public int port;
	public String token;
	public String rsaPrivateKey;
}
