/*
 * Account operations a channel implements: whether account switching is offered, login from an
 * Activity, logout, and deleting an account together with its game roles. Each reports through its
 * callback.
 */
package com.lanrenia.sdk.market.spi.channel;

import android.app.Activity;

import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;

import java.util.List;

/**
 * 账号相关接口
 */
public interface AccountListener {
    boolean isAccountSwitchable();
    void login(Activity activity, LoginCallback callback);
    void logout(LogoutCallback callback);
    void deleteAccount(Activity act, List<GameRoleInfo> roleList, DeleteAccountCallback deleteAccountCallback);
}
