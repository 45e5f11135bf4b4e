/*
 * Mutable holder for part of a login result. Either constructor sets uid and token, the longer one
 * also sets channel and game id, and account, age, phone binding and identity status change only
 * through setters, so they stay null, 0 or false until set.
 */
package com.elvolio.core.model;

/**
 * 登录返回的部分信息
 */
public class CnLoginResult {

    private String uid;
    private String token;
    private String account; //渠道账号
    private String channel;
    private int age;
    private boolean bindPhone;
    private String gameId;
    /**
     * 是否进行实名认证
     */
    private int identityStatus;

    /**
     * Leaves channel and gameId null.
     */
    public CnLoginResult(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    /**
     * The argument order is uid, channel, token, gameId, which differs from the field order, so
     * swapping channel and token still compiles.
     */
    public CnLoginResult(String uid, String channel, String token,String gameId) {
        this.uid = uid;
        this.token = token;
        this.channel = channel;
        this.gameId = gameId;
    }

    public String getAccount() {
        return account;
    }

    public int getAge() {
        return age;
    }

    public String getChannel() {
        return channel;
    }

    public String getGameId() {
        return gameId;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
