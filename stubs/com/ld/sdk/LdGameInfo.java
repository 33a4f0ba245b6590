/*
 * Stand-in for the Leidian SDK's role info (outside code).
 */
package com.ld.sdk;

public class LdGameInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleType;
    public String level;
    public String money;
    public String partyName;
    public int vipLevel;
    public int powerNum;
}
