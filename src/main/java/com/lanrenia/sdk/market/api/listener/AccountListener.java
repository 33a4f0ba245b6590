/*
 * Account operations a channel must supply: login, logout, deletion of the player's account given
 * their game roles, and whether account switching is allowed. Results come back through the
 * callbacks.
 */
package com.lanrenia.sdk.market.api.listener;

import android.app.Activity;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

/**
 * 渠道账号
 */
public interface AccountListener {
    boolean isAccountSwitchable();

    void login(Activity activity, LoginCallback callback);

    void logout(LogoutCallback callback);

    void deleteAccount(Activity activity, List<GameRoleInfo> list, DeleteAccountCallback callback);
}
