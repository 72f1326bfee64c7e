/*
 * Mutable bag of IM login settings. XmppService fills it from stored preferences, and
 * XmppConnectionManager.init reads the host, port and service name from it to build the
 * connection. The port is a boxed Integer, so an unset port is null rather than 0.
 */
package com.belvodex.hmp_im.model;

/**
 * IM登录配置
 */
public class LoginConfig {

    private String xmppHost;// 服务器地址
    /**
     * XmppService defaults this to 5222 when no port was saved, so a config built there always has
     * a port.
     */
    private Integer xmppPort;// 端口
    private String xmppServiceName;// 服务器名称(域名)
    private String loginName;// 用户名
    private String password;// 密码
    private boolean noVisible;// 是否隐身登录
    private boolean online;// 是否在线

    public String getXmppHost() {
        return xmppHost;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    public Integer getXmppPort() {
        return xmppPort;
    }

    public void setXmppPort(Integer xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getXmppServiceName() {
        return xmppServiceName;
    }

    public void setXmppServiceName(String xmppServiceName) {
        this.xmppServiceName = xmppServiceName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isNoVisible() {
        return noVisible;
    }

    public void setNoVisible(boolean noVisible) {
        this.noVisible = noVisible;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
