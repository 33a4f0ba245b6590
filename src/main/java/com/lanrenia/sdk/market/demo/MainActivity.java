/*
 * Shows the full client flow against the MixSDKAPI singleton from one screen. onCreate initializes
 * the SDK and registers a channel-logout handler. Every Activity lifecycle, result and
 * configuration callback is forwarded to the SDK after super, and layout buttons call the handlers
 * for login, logout, account deletion, payment and role reports. Login state is kept in userInfo
 * and in whether the logged-in panel is visible: login success sets both, while logout, account
 * deletion and channel logout clear both. The back key and the exit button both run the SDK exit
 * flow, which reports EXIT_GAME and then ends the process.
 */
package com.lanrenia.sdk.market.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;
import com.lanrenia.sdk.market.utils.ResUtils;

/**
 * 这是整个接入流程的演示范例
 * 未做其他界面和cp业务处理，也未做按钮连点处理，请参考这个流程
 */
public class MainActivity extends Activity {
    /**
     * The user returned by the last successful login; null while logged out.
     */
    private IUserInfo userInfo;
    private ScrollView loggedInView;
    private TextView infoText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and views are looked up by name through ResUtils, so these names must match
        // the layout resources.
        setContentView(ResUtils.getLayout("demo_activity_main"));
        // The screen starts logged out: the outer panel shows, and the logged-in panel stays
        // hidden until login succeeds.
        LinearLayout externalView = findViewById(ResUtils.getId("demo_ll_external"));
        externalView.setVisibility(View.VISIBLE);
        loggedInView = findViewById(ResUtils.getId("demo_sv_inside"));
        loggedInView.setVisibility(View.GONE);
        infoText = findViewById(ResUtils.getId("demo_tv_tips"));
        // 初始化SDK
        MixSDKAPI.getInstance().init(this, new InitCallback() {
            @Override
            public void onSuccess() {
                showToast("Activity初始化成功");
            }
            @Override
            public void onFaild(int errorCode, String errorMsg) {
                showToast(errorCode + " " + errorMsg);
            }
        }, new ChannelLogoutCallback() {
            @Override
            public void channelLogout() {
                showToast("渠道SDK悬浮球退出登录");
                // Clears local login state and opens login again right away, so the player is
                // returned to the SDK login screen.
                userInfo = null;
                loggedInView.setVisibility(View.GONE);
                login();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override below calls super first and then passes the same event and
        // arguments to the SDK singleton.
        MixSDKAPI.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MixSDKAPI.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MixSDKAPI.getInstance().onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MixSDKAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MixSDKAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MixSDKAPI.getInstance().onAttachedToWindow(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MixSDKAPI.getInstance().onDetachedFromWindow(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MixSDKAPI.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MixSDKAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MixSDKAPI.getInstance().onDestroy(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MixSDKAPI.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MixSDKAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MixSDKAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    // 退出游戏，这里是demo的退出演示，按返回键弹出退出框，在退出框点击确定退出游戏
    private void exitGame() {
        // exitFinish reports EXIT_GAME before calling System.exit(0). In the reverse order, the
        // process would end before the report reached the SDK. If the SDK never calls exitFinish,
        // the game keeps running.
        MixSDKAPI.getInstance().exit(new ExitCallback() {
            @Override
            public void exitFinish() {
                // 上传游戏角色信息
                reportGameRole(GameRoleInfo.EXIT_GAME);
                // 结束进程
                System.exit(0);
            }
        });
    }

    private void login() {
        // 调用sdk登录接口
        MixSDKAPI.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(IUserInfo userInfo) {
                // The parameter shadows the field, which is why the value is stored below through
                // MainActivity.this.
                infoText.setText(userInfo.toString());
                // 显示用户信息
                showToast("登录成功" + userInfo);
                MainActivity.this.userInfo = userInfo;
                // 显示已登陆界面
                loggedInView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFaild(int errorCode, String errorMsg) {
                // A failed login changes no state and is not retried; the player presses the login
                // button again.
                showToast("登录失败:" + errorCode + ", " + errorMsg);
            }
        });
    }

    private void pay(String productId, int amount) {
        // 游戏角色信息
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID("1");
        info.setServerName("这是我的服务器名称");
        info.setGameRoleName("这是我的角色名称");
        info.setGameRoleID("10101");
        info.setGameRoleLevel(10);
        info.setnGameRolePower(38);
        info.setChapter("demo测试，暂无关卡");
        info.setGameRoleCTime(1456789000);

        // 订单信息
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCPOrderID("游戏方订单ID");
        orderInfo.setProductID(productId);
        orderInfo.setProductName("屠龙宝刀");
        orderInfo.setProductDesc("屠龙宝刀使用说明");
        // The amount is in fen, as the custom-amount dialog's hint says, so onPaymentEvent's 100
        // is one yuan.
        orderInfo.setAmount(amount);
        showToast("订单信息：" + orderInfo);

        // Success and failure are only toasted; no game state changes here.
        MixSDKAPI.getInstance().pay(MainActivity.this, info, orderInfo, new PayCallback() {
            @Override
            public void onSuccess(IPayInfo payInfo) {
                showToast("支付成功，返回结果：" + payInfo);
            }

            @Override
            public void onFaild(int errorCode, String errorMsg) {
                showToast("支付失败，返回结果：code " + errorCode + ", " + errorMsg);

            }
        });
    }

    /**
     * 上报游戏角色信息
     */
    private void reportGameRole(int type) {
        // 游戏角色信息
        GameRoleInfo info = new GameRoleInfo();
        info.setServerID("1");
        info.setServerName("这是我的服务器名称");
        info.setGameRoleName("这是我的角色名称");
        info.setGameRoleID("10101");
        info.setGameRoleLevel(15);
        info.setnGameRolePower(38);
        info.setChapter("demo测试，暂无关卡");
        info.setGameRoleCTime(1456789000);
        // type selects the event. Every other field is the same fixed demo data as in pay, apart
        // from level 15.
        info.setType(type);
        // Hands the role to the SDK first, then shows the same object in a toast via toString.
        MixSDKAPI.getInstance().setGameRoleInfo(info);
        showToast("上报信息：" + info);
    }

    private void showToast(String str) {
 Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        // A short toast pinned to the bottom edge with no offset.
        toast.setGravity(Gravity.BOTTOM, 0, 0);
 toast.show();
 }

    /**
     * 监听Back键按下事件
     * 注意:
     * 返回值表示:该按键事件是否消费.
     * 若不消费，则该事件继续向下传播
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true without calling super, so the back key goes to the SDK exit flow and not to
        // the default handling. Other keys keep the default behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回true表示已经处理完了,不再继续向下传播
            exitGame();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /********** 以下是布局文件中按钮点击的方法 ************/
    // 显示版本号
    public void onVersionEvent(View view) {
        showToast("MixSDK版本号:" + MixSDKAPI.VERSION_CODE + "\nMixSDK版本名:" + MixSDKAPI.VERSION_NAME);
    }

    public void onExitEvent(View view) {
        exitGame();
    }

    // 登陆进入游戏
    public void onLoginEvent(View view) {
        login();
    }

    // 注销
    public void onLogoutEvent(View view) {
        // Unlike channel logout, a successful logout here only hides the logged-in panel and waits
        // for the login button. A failure shows the SDK message.
        MixSDKAPI.getInstance().logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                userInfo = null;
                loggedInView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }
    // 账号注销
    public void onRemoveAccountEvent(View view) {
        // Success clears the same login state as logout; failure toasts the code and message.
        MixSDKAPI.getInstance().deleteAccount(this, null, new DeleteAccountCallback() {
            @Override
            public void onSuccess() {
                showToast("注销成功");
                userInfo = null;
                loggedInView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showToast("注销失败 code=" + errorCode + ", msg=" + errorMsg);
            }
        });
    }
    // 充值
    public void onPaymentEvent(View view) {
        // The channel name picks a product ID and an amount in fen. "huawei" pays "axmqyz.12.0.1"
        // for 100, "testhuawei" pays "100" for 100 and the ten channels in the long branch pay "1"
        // for 100. "yyb" pays "test01" for 10, "bilibili" pays "88001" for 100, and any other
        // channel pays "1" for 1. getChannel is called again for each comparison, and a null
        // channel would throw at the first equals.
        if (MixSDKAPI.getInstance().getChannel().equals("huawei")){
            pay("axmqyz.12.0.1",100);
        }else if (MixSDKAPI.getInstance().getChannel().equals("testhuawei")){
            pay("100",100);
        }else if ( MixSDKAPI.getInstance().getChannel().equals("yiyuan") || MixSDKAPI.getInstance().getChannel().equals("ninenineoneseven") ||  MixSDKAPI.getInstance().getChannel().equals("gamefan") ||  MixSDKAPI.getInstance().getChannel().equals("btgo") ||  MixSDKAPI.getInstance().getChannel().equals("chudian")
                ||  MixSDKAPI.getInstance().getChannel().equals("tzoo") ||  MixSDKAPI.getInstance().getChannel().equals("manba") ||  MixSDKAPI.getInstance().getChannel().equals("lizi") ||  MixSDKAPI.getInstance().getChannel().equals("zixia") ||   MixSDKAPI.getInstance().getChannel().equals("wanka")) {
            pay("1",100);
        }else if (MixSDKAPI.getInstance().getChannel().equals("yyb")) {
            pay("test01",10);
        }else if ( MixSDKAPI.getInstance().getChannel().equals("bilibili")){
            pay("88001",100);
        }else{
            pay("1",1);
        }
    }

    // 充值
    public void onCustomizePaymentEvent(View view) {
        // 动态构造一个EditText
        final EditText amountEdit = new EditText(this);
        amountEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        //设置输入规则
        amountEdit.setFilters(new InputFilter[]{new AmountInputFilter()});
        amountEdit.setHint("金额（分）");
        // 动态构造一个EditText
        final EditText productIdEdit = new EditText(this);
        productIdEdit.setHint("商品ID");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(productIdEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(amountEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("输入金额,单位：分")
                .setView(linearLayout)
                .setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            String fen = amountEdit.getText().toString();
            // Only emptiness is checked before Integer.parseInt below. parseInt throws an uncaught
            // NumberFormatException for text that is not a plain integer or that exceeds
            // 2147483647, such as "2147483648". The product ID is not checked and can reach pay as
            // "".
            if (TextUtils.isEmpty(fen)) {
                showToast("请输入正确金额");
                return;
            }
            // 金额单位为分
            int amount = Integer.parseInt(fen);
            pay(productIdEdit.getText().toString(),amount);
        });
        builder.show();
    }
    // 进入游戏
    public void onEnterGameEvent(View view) {
        // Each role button reports with a fixed type, and all three use reportGameRole's demo
        // data.
        reportGameRole(GameRoleInfo.ENTER_GAME);
    }

    // 角色升级
    public void onRoleUpgradeEvent(View view) {
        reportGameRole(GameRoleInfo.UPGRADE);
    }

    // 创建角色
    public void onCreateRoleEvent(View view) {
        reportGameRole(GameRoleInfo.CREATE);
    }

}
