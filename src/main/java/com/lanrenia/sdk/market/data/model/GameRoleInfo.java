/*
 * Holds a game role's profile and an event type as one Serializable value, which MainActivity
 * fills and hands to the SDK for payments and role reports. Every field starts with a default
 * value, so an object built with only a few setters still carries a full set of values. The String
 * setters never store null or empty text: some keep the current value and others store "1"
 * instead. setGameRolePower writes both power fields, but setnGameRolePower writes only the long
 * one, so the setter that is called decides what getGameRolePower returns. toString prints every
 * field.
 */
package com.lanrenia.sdk.market.data.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 描述：角色信息展示
 */
public class GameRoleInfo implements Serializable {
    /**
     * Values for the type field, one per role event. MainActivity passes them to reportGameRole,
     * and setType does not check that a value is one of these four.
     */
    public static final int CREATE = 1;
    public static final int UPGRADE = 2;
    public static final int ENTER_GAME = 3;
    public static final int EXIT_GAME = 4;

    /**
     * 服务器ID
     */
    private String serverID = "1";

    /**
     * 服务器名称
     */
    private String serverName = "无";

    /**
     * 玩家角色名：如 一品道人
     */
    private String gameRoleName = "无";

    /**
     * 角色ID
     */
    private String gameRoleID = "1";

    /**
     * 关卡名：如 第一章
     */
    private String chapter = "无";

    /**
     * 角色战力，长整型
     */
    private long nGameRolePower = 1;

    /**
     * 角色战力
     */
    private int gameRolePower = 1;

    /**
     * 角色等级
     */
    private int gameRoleLevel = 1;

    /**
     * 角色VIP等级
     */
    private int vipLevel = 0;

    /**
     * 角色游戏币余额
     */
    private String balance = "0";

    /**
     * 游戏服开服时间
     */
    private long serverStartTime = 1456789000;

    /**
     * 帮派ID
     */
    private String partyId = "1";

    /**
     * 帮派名称
     */
    private String partyName = "无";

    /**
     * 角色当前职业编号
     */
    private String professionID = "1";

    /**
     * 角色当前职业名称（如 战士）
     */
    private String profession = "无";

    /**
     * 角色当前性别
     */
    private String gender = "无";

    /**
     * 角色创建时间
     */
    private long gameRoleCTime = 1456789000;

    /**
     * 角色充值总额
     */
    private String totalPayAmount = "0";

    /**
     * 角色累计充值次数
     */
    private int totalPayTimes = 0;

    /**
     * 角色最后一次登录时间
     */
    private long lastLoginTime = 1456789000;

    /**
     * 角色第一次充值时间
     */
    private long firstPayTime = 1456789000;

    /**
     * 角色最近一次充值时间
     */
    private long lastPayTime = 1456789000;

    /**
     * userId, username and channelName start as "0". Their setters keep the current value when
     * given null or empty text, so each stays "0" until a non-empty value arrives.
     */
    private String userId="0";

    private String username="0";

    private String channelName="0";

    /**
     * Defaults to UPGRADE (2), so an object whose setType is never called is reported as a role
     * upgrade.
     */
    private int type =UPGRADE;//1创建角色,2角色升级,3进入游戏,4退出游戏

    public String getBalance() {
        return balance;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChapter() {
        return chapter;
    }

    public long getFirstPayTime() {
        return firstPayTime;
    }

    public long getGameRoleCTime() {
        return gameRoleCTime;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public int getGameRolePower() {
        return gameRolePower;
    }

    public String getGender() {
        return gender;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public long getLastPayTime() {
        return lastPayTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionID() {
        return professionID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public long getServerStartTime() {
        return serverStartTime;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public int getTotalPayTimes() {
        return totalPayTimes;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Returns the long power field. setnGameRolePower changes only this field: MainActivity calls
     * setnGameRolePower(38), so this returns 38 while getGameRolePower still returns its initial
     * 1.
     */
    public long getnGameRolePower() {
        return nGameRolePower;
    }

    /**
     * TextUtils.isEmpty is true for null and for zero length, so either input leaves the previous
     * value in place, which starts as "0".
     */
    public void setBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        this.balance = balance;
    }

    public void setChannelName(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        this.channelName = channelName;
    }

    /**
     * Uses the same keep-previous rule as setBalance: null or empty input leaves chapter at its
     * current value, which starts as "无".
     */
    public void setChapter(String chapter) {
        if (TextUtils.isEmpty(chapter)) {
            return;
        }

        this.chapter = chapter;
    }

    /**
     * The timestamp and number setters store any value, including zero or negatives, without
     * checks.
     */
    public void setFirstPayTime(long firstPayTime) {
        this.firstPayTime = firstPayTime;
    }

    public void setGameRoleCTime(long gameRoleCTime) {
        this.gameRoleCTime = gameRoleCTime;
    }

    public void setGameRoleID(String gameRoleID) {
        // Null or empty input still overwrites here and stores "1", so calling this with "" after
        // "10101" resets the ID to "1".
        this.gameRoleID = TextUtils.isEmpty(gameRoleID) ? "1" : gameRoleID;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public void setGameRoleName(String gameRoleName) {
        // Null or empty input stores "1", not the initial "无", so setGameRoleName("") gives a name
        // of "1".
        this.gameRoleName = TextUtils.isEmpty(gameRoleName) ? "1" : gameRoleName;
    }

    public void setGameRolePower(int gameRolePower) {
        // Keeps both power fields equal: the int is widened into nGameRolePower, so after
        // setGameRolePower(500) both getters return 500.
        this.nGameRolePower = gameRolePower;
        this.gameRolePower = gameRolePower;
    }

    public void setGender(String gender) {
        if (TextUtils.isEmpty(gender)) {
            return;
        }
        this.gender = gender;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastPayTime(long lastPayTime) {
        this.lastPayTime = lastPayTime;
    }

    /**
     * partyId and partyName use the keep-previous rule, so a role with no party keeps "1" and "无".
     */
    public void setPartyId(String partyId) {
        if (TextUtils.isEmpty(partyId)) {
            return;
        }
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        if (TextUtils.isEmpty(partyName)) {
            return;
        }
        this.partyName = partyName;
    }

    public void setProfession(String profession) {
        if (TextUtils.isEmpty(profession)) {
            return;
        }
        this.profession = profession;
    }

    public void setProfessionID(String professionID) {
        if (TextUtils.isEmpty(professionID)) {
            return;
        }
        this.professionID = professionID;
    }

    public void setServerID(String serverID) {
        // Null or empty input becomes "1", which is also the initial server ID.
        this.serverID = TextUtils.isEmpty(serverID) ? "1" : serverID;
    }

    public void setServerName(String serverName) {
        // Null or empty input becomes "1", even though the field starts as "无".
        this.serverName = TextUtils.isEmpty(serverName) ? "1" : serverName;
    }

    public void setServerStartTime(long serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        // Null or empty input stores "1", although the field starts as "0".
        this.totalPayAmount = TextUtils.isEmpty(totalPayAmount) ? "1" : totalPayAmount;
    }

    public void setTotalPayTimes(int totalPayTimes) {
        this.totalPayTimes = totalPayTimes;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        this.userId = userId;
    }

    public void setUsername(String username) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        this.username = username;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setnGameRolePower(long nGameRolePower) {
        this.nGameRolePower = nGameRolePower;
    }

    @Override
    public String toString() {
        // Lists all fields in declaration order. serverStartTime is quoted like the String fields
        // even though it is a long.
        return "GameRoleInfo{" +
                "serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleID='" + gameRoleID + '\'' +
                ", chapter='" + chapter + '\'' +
                ", nGameRolePower=" + nGameRolePower +
                ", gameRolePower=" + gameRolePower +
                ", gameRoleLevel=" + gameRoleLevel +
                ", vipLevel=" + vipLevel +
                ", balance='" + balance + '\'' +
                ", serverStartTime='" + serverStartTime + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", professionID='" + professionID + '\'' +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", gameRoleCTime=" + gameRoleCTime +
                ", totalPayAmount='" + totalPayAmount + '\'' +
                ", totalPayTimes=" + totalPayTimes +
                ", lastLoginTime=" + lastLoginTime +
                ", firstPayTime=" + firstPayTime +
                ", lastPayTime=" + lastPayTime +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", channelName='" + channelName + '\'' +
                ", type=" + type +
                '}';
    }
}
