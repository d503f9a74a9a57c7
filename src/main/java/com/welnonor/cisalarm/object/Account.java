package com.welnonor.cisalarm.object;

/**
 * One entry of the local config's "account_list". Field names are the JSON keys, since the list is
 * read and written back with Gson.
 */
public class Account {

	private String host;
	// 端口; the editor stores it as text, Gson reads either form
	private int port;
	private String account;
	private String password;
	// 服务器名称
	private String server_name;
	// 是否绑定SIM卡
	private boolean bindsim;
	// 是否用域名连接
	private boolean domain;
	// 域名
	private String serverdomain;

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public boolean isBindsim() {
		return bindsim;
	}

	public boolean isDomain() {
		return domain;
	}

	public String getServerdomain() {
		return serverdomain;
	}
}
