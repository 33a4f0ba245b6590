/*
 * Login outcome: the user's IUserInfo on success, else a failure code and message.
 */
package com.chuanqu.common;

import com.chuanqu.common.data.IUserInfo;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onSuccess(IUserInfo userInfo);

    void onFaild(int code, String msg);
}
