/*
 * Called when the channel's exit flow finishes; it carries no result.
 */
package com.chuanqu.common;

/**
 * 退出完成回调
 */
public interface ExitCallback {
    void exitFinish();
}
