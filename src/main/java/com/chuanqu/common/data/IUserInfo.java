/*
 * Login result handed to LoginCallback and kept by SdkConfig. The ID, name and token are fixed at
 * construction, and an optional extension string can be set afterwards. toString renders all four
 * as one JSON object.
 */
package com.chuanqu.common.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录用户信息
 */
public class IUserInfo {
    private final String userId;
    private final String userName;
    private final String userToken;
    private String extension = "";

    public IUserInfo(String userId, String userName, String userToken) {
        this.userId = userId;
        this.userName = userName;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * JSON text, so the game reads the user from the "userInfo" field of its login message.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null field is left out of the JSON, because put with a null value removes that
            // key.
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("userToken", userToken);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
