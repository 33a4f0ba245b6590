/*
 * Bridges a Unity game to MixSDKAPI and YXSDK: public methods called from the game post SDK calls
 * onto the UI thread and report results back through sendCallback, which sends a named message to
 * a Unity GameObject. init, login, pay and showAd first store the caller's GameObject name in the
 * shared static CALLBACK_GAMEOBJECT_NAME, so every later result goes to whichever name was stored
 * last. Role and order data arrive as JSON strings and are mapped onto GameRoleInfo and OrderInfo
 * by parseGameData and parsePayParams. The lifecycle, permission, intent, configuration and
 * activity-result overrides other than onCreate each call the superclass first and then forward
 * the same event to MixSDKAPI.
 */
package ugf.sdk.mix;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.chuanqu.common.ChannelLogoutCallback;
import com.chuanqu.common.DeleteAccountCallback;
import com.chuanqu.common.ExitCallback;
import com.chuanqu.common.InitCallback;
import com.chuanqu.common.LoginCallback;
import com.chuanqu.common.LogoutCallback;
import com.chuanqu.common.PayCallback;
import com.chuanqu.common.data.IPayInfo;
import com.chuanqu.common.data.IUserInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.lanrenia.game.common.AdCallback;
import com.lanrenia.game.sdk.YXSDK;
import com.lanrenia.sdk.market.api.MixSDKAPI;
import com.lanrenia.sdk.market.data.model.GameRoleInfo;
import com.lanrenia.sdk.market.data.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * The String constants below are Unity method names passed as the func argument of
     * sendCallback; the game object must define methods with exactly these names.
     */
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "LoginCallback";

    /**
     * Not final: it is overwritten on each init, login, pay or showAd call and read only when a
     * message is sent, so a pending result is delivered to the name stored at send time, not the
     * one passed with the request that caused it.
     */
    public static  String CALLBACK_GAMEOBJECT_NAME = "(u8sdk_callback)";
    public static final String CALLBACK_PAY = "PayCallback";
    public static final String CALLBACK_LOGOUT = "Logout";
    public static final String CALLBACK_DEL = "UserDelBack";

    public static final String CALLBACK_LOGINFAIL = "LoginFailCallback";
    public static final String CALLBACK_CHANNELLOGOUT = "MixChannelLogoutCallback";
    public static final String CALLBACK_SHOWAD = "ShowAdBack";
    public static final String CALLBACK_SHOWADFAIL = "ShowAdFailBack";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //初始化,传入GameObject的名字，便于回调
    public void init(String gameObjectName) {
        // The name is stored before the SDK call is posted, so both the init success and the
        // channel-logout messages go to it; an init failure is only printed and sends nothing to
        // Unity.
        CALLBACK_GAMEOBJECT_NAME = gameObjectName;
        // runOnUiThread lets this method return at once when called from the game's thread; the
        // outcome arrives later through the callbacks.
        runOnUiThread(new Runnable() {
            public void run() {
                MixSDKAPI.getInstance().init(MainActivity.this, new InitCallback() {
                    @Override
                    public void onFaild(int code, String msg) {
                        System.err.println("Init Failed: Code=" + code + ", Message=" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("Init Success");
                        // OnInitSuc receives the plain text "success", not JSON.
                        sendCallback(CALLBACK_INIT, "success");
                    }

                }, new ChannelLogoutCallback() {
                    @Override
                    public void channelLogout() {
                        System.out.println("Channel Logout");
                        // A logout started by the channel is reported with an empty payload.
                        sendCallback(CALLBACK_CHANNELLOGOUT, "");
                    }
                });
            }
        });

    }

    //渠道登录
    public void login(String gameObjectName) {
        // Both login outcomes reach Unity, each with a JSON object: success under LoginCallback
        // and failure under LoginFailCallback.
        CALLBACK_GAMEOBJECT_NAME = gameObjectName;
        runOnUiThread(new Runnable() {
            public void run() {
                MixSDKAPI.getInstance().login(new LoginCallback() {
                    @Override
                    public void onFaild(int code, String msg) {
                        System.err.println("Login Failed: Code=" + code + ", Message=" + msg);
                        // The code is sent as a string, so code 3 with message "x" yields a
                        // payload like {"isSuc":false,"code":"3","message":"x"}.
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isSuc", false);
                            data.put("code", code + "");
                            data.put("message", msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCallback(CALLBACK_LOGINFAIL, data.toString());
                    }

                    @Override
                    public void onSuccess(IUserInfo userInfo) {
                        System.out.println("Login Success");
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isSuc", true);
                            // Unless userInfo is itself a JSON type, org.json writes it as the
                            // quoted result of its toString().
                            data.put("userInfo", userInfo);
                            // channelCode is the same value the private getChannel returns.
                            data.put("channelCode", MixSDKAPI.getInstance().getChannel());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCallback(CALLBACK_LOGIN, data.toString());
                    }

                });
            }
        });
    }

    /**
     * roleJson and orderJson are parsed on the UI thread, and parse errors do not stop the pay
     * call. gameObjectName receives the callback.
     */
    public void pay(String roleJson, String orderJson, String gameObjectName) {
        CALLBACK_GAMEOBJECT_NAME = gameObjectName;
        runOnUiThread(new Runnable() {
            public void run() {
                // parseGameData also calls setGameRoleInfo on the SDK, so paying registers the
                // role as a side effect.
                GameRoleInfo sdkGameRoleInfo = parseGameData(roleJson);
                // Fields read before a bad or missing key keep their values; later fields stay at
                // their defaults.
                OrderInfo orderInfo = parsePayParams(orderJson);
                // Only success is sent to Unity, as PayCallback with {"isSuc":true}; a failure is
                // printed and nothing is sent.
                MixSDKAPI.getInstance().pay(MainActivity.this, sdkGameRoleInfo, orderInfo, new PayCallback() {
                    @Override
                    public void onFaild(int code, String msg) {
                        System.out.println("pay fail:code " + code + ", " + msg);
                    }

                    @Override
                    public void onSuccess(IPayInfo payInfo) {
                        System.out.println("pay Success");
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isSuc", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCallback(CALLBACK_PAY, data.toString());
                    }

                });
            }
        });
    }

    /**
     * Does not change the stored object name, so the Logout message goes to the name stored by the
     * last init, login, pay or showAd call.
     */
    public void logout() {
        runOnUiThread(new Runnable() {
            public void run() {
                MixSDKAPI.getInstance().logout(new LogoutCallback() {

                    @Override
                    public void onFailed(int code, String msg) {
                        System.err.println("Logout Failed: Code=" + code + ", Message=" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("Logout Success");
                        // runOnUiThread runs at once on the UI thread and queues otherwise, so
                        // whether the exit flow starts before the Logout message below is sent
                        // depends on which thread the SDK uses for this callback.
                        exit();

                        JSONObject data = new JSONObject();
                        try {
                            data.put("isSuc", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCallback(CALLBACK_LOGOUT, data.toString());
                    }
                });
            }
        });
    }

    /**
     * The SDK sees this call only through the setGameRoleInfo inside parseGameData; the rest only
     * prints the parsed role.
     */
    public void reportAccountInfo(String roleJson) {
        runOnUiThread(new Runnable() {
            public void run() {
                GameRoleInfo mixGameRoleInfo = parseGameData(roleJson);
                System.out.println("ReportAccountInfo: " + mixGameRoleInfo.toString());
            }
        });
    }

    //删除账号
    private void deleteAccount(String s) {
        // Sends a fixed list of two roles to the SDK; success is reported as UserDelBack with
        // {"isSuc":true}, while failure is only printed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameRoleInfo mixGameRoleInfo1 = new GameRoleInfo();
                mixGameRoleInfo1.setServerID("1");
                mixGameRoleInfo1.setServerName("这是我的服务器1名称");
                mixGameRoleInfo1.setGameRoleName("这是我的角色1名称");
                mixGameRoleInfo1.setGameRoleID("10101");
                mixGameRoleInfo1.setGameRoleLevel(10);
                mixGameRoleInfo1.setnGameRolePower(38);
                mixGameRoleInfo1.setChapter("demo测试，暂无关卡");
                mixGameRoleInfo1.setGameRoleCTime(1456789800);

                GameRoleInfo mixGameRoleInfo2 = new GameRoleInfo();
                mixGameRoleInfo2.setServerID("2");
                mixGameRoleInfo2.setServerName("这是我的服务器2名称");
                mixGameRoleInfo2.setGameRoleName("这是我的角色2名称");
                mixGameRoleInfo2.setGameRoleID("20101");
                mixGameRoleInfo2.setGameRoleLevel(50);
                mixGameRoleInfo2.setnGameRolePower(380);
                mixGameRoleInfo2.setChapter("demo测试，暂无关卡");
                mixGameRoleInfo2.setGameRoleCTime(1456789800);

                List<GameRoleInfo> gameRoleInfoList = new ArrayList<>();
                gameRoleInfoList.add(mixGameRoleInfo1);
                gameRoleInfoList.add(mixGameRoleInfo2);

                MixSDKAPI.getInstance().deleteAccount(MainActivity.this, gameRoleInfoList, new DeleteAccountCallback() {
                    @Override
                    public void onFailed(int code, String msg) {
                        System.err.println("deleteAccount Failed: Code=" + code + ", Message=" + msg);
                    }

                    @Override
                    public void onSuccess() {
                        System.out.println("deleteAccount Success");
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isSuc", true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCallback(CALLBACK_DEL, data.toString());
                    }
                });
            }
        });
    }

    private String getChannel() {
        return MixSDKAPI.getInstance().getChannel();
    }

    /**
     * Reads the keys in order; the first missing or mistyped key throws JSONException, leaving
     * that and later fields unset and skipping setGameRoleInfo. The object is returned in every
     * case, never null.
     */
    private GameRoleInfo parseGameData(String json) {
        GameRoleInfo sdkGameRoleInfo = new GameRoleInfo();

        try {
            // Null or malformed JSON text throws here, so the returned role has no field set.
            JSONObject data = new JSONObject(json);

            //必须要字段
            sdkGameRoleInfo.setServerID(data.getInt("serverID") + "");
            // serverID above is read as an int and appended to "", so 12 becomes "12".
            sdkGameRoleInfo.setServerName(data.getString("serverName"));
            sdkGameRoleInfo.setGameRoleName(data.getString("gameRoleName"));
            sdkGameRoleInfo.setGameRoleID(data.getString("gameRoleID"));
            sdkGameRoleInfo.setGameRoleLevel(data.getInt("gameRoleLevel"));
            // Power is not read from the JSON; it is always set to 0.
            sdkGameRoleInfo.setnGameRolePower(0);
            sdkGameRoleInfo.setChapter(data.getString("chapter"));
            // The creation time is read as a long, not an int.
            sdkGameRoleInfo.setGameRoleCTime(data.getLong("gameRoleCTime"));

            // Each case sets the same constant it matched, so the switch only filters values that
            // match none of the four; such a type is printed and left unset, yet the role is still
            // registered below.
            int type = data.getInt("type");
            switch (type) {
                case GameRoleInfo.CREATE:
                    sdkGameRoleInfo.setType(GameRoleInfo.CREATE);
                    break;
                case GameRoleInfo.UPGRADE:
                    sdkGameRoleInfo.setType(GameRoleInfo.UPGRADE);
                    break;
                case GameRoleInfo.ENTER_GAME:
                    sdkGameRoleInfo.setType(GameRoleInfo.ENTER_GAME);
                    break;
                case GameRoleInfo.EXIT_GAME:
                    sdkGameRoleInfo.setType(GameRoleInfo.EXIT_GAME);
                    break;
                default:
                    System.out.println("type error");
                    break;
            }
            // Reached only when every getter above succeeded.
            MixSDKAPI.getInstance().setGameRoleInfo(sdkGameRoleInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sdkGameRoleInfo;
    }

    /**
     * Catches every Exception, so a bad order string yields a partly filled OrderInfo and the pay
     * call still goes ahead with it; unlike parseGameData, nothing is registered with the SDK.
     */
    private OrderInfo parsePayParams(String json) {
        OrderInfo orderInfo = new OrderInfo();
        try {
            JSONObject data = new JSONObject(json);

            orderInfo.setProductID(data.getString("productID"));
            orderInfo.setCPOrderID(data.getString("cPOrderID"));
            orderInfo.setProductName(data.getString("productName"));
            orderInfo.setProductDesc(data.getString("productDesc"));
            // amount is read with getInt, so the JSON value must be numeric.
            orderInfo.setAmount(data.getInt("amount"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    /**
     * Of all the ad events, only two reach Unity, both with an empty payload: onAdCompleted as
     * ShowAdBack and onAdShowFailed as ShowAdFailBack. Skip, close, click, load and error events
     * are only printed.
     */
    public void showAd(String gameObjectName) {
        CALLBACK_GAMEOBJECT_NAME = gameObjectName;
        runOnUiThread(new Runnable() {
            public void run() {
                // The second argument to showRewardAd is passed as null.
                YXSDK.getInstance().showRewardAd(MainActivity.this, null, new AdCallback() {
                    @Override
                    public void onAdShow(String adType, String adUnitId,
                                         String adShowInfo) {
                        System.out.println("onAdShow:" + adType + ",adType" + adUnitId + ",adInfo" + adShowInfo);
                    }

                    @Override
                    public void onAdClicked(String adType, String adUnitId, String adShowInfo) {
                        System.out.println("onAdClicked:" + adType + ",adType" + adUnitId + ",adInfo" + adShowInfo);

                    }

                    @Override
                    public void onAdCompleted(String adType, String adUnitId, String adShowInfo) {
                        System.out.println("onAdCompleted:" + adType + ",adType" + adUnitId + ",adInfo" + adShowInfo);
                        // The ShowAdBack message is sent only on completion, not when the ad is
                        // shown or closed.
                        sendCallback(CALLBACK_SHOWAD, "");
                    }

                    @Override
                    public void onAdSkippedVideo(String adType, String adUnitId) {
                        System.out.println("onAdSkippedVideo:" + adType + ",adType" + adUnitId);
                    }

                    @Override
                    public void onAdClose(String adType, String adUnitId, String adShowInfo) {
                        System.out.println("onAdClose:" + adType + ",adType" + adUnitId + ",adInfo" + adShowInfo);
                    }

                    @Override
                    public void onError(String adType, String adUnitId, String errcode, String msg) {
                        System.out.println("onError:" + adType + ",adType" + adUnitId + ",code" + errcode + ",msg" + msg);
                    }

                    @Override
                    public void onAdShowFailed(String adType, String adUnitId, String errMsg) {
                        System.out.println("onAdShowFailed:" + adType + ",adType" + adUnitId + ",errMsg" + errMsg);
                        sendCallback(CALLBACK_SHOWADFAIL, "");
                    }

                    @Override
                    public void onAdLoadSuccess(String adType, String adUnitId) {
                        System.out.println("onAdLoadSuccess:" + adType + ",adType" + adUnitId);

                    }
                });
            }
        });
    }

    //退出游戏
    public void exit() {
        // When the SDK signals exitFinish, System.exit(0) ends the whole process, so lifecycle
        // callbacks such as onDestroy are not run afterwards.
        runOnUiThread(new Runnable() {
            public void run() {
                MixSDKAPI.getInstance().exit(new ExitCallback() {
                    @Override
                    public void exitFinish() {
                        System.exit(0);
                    }
                });
            }
        });
    }

    /**
     * Called from the SDK callbacks; the target GameObject name is read at the moment of sending.
     */
    public void sendCallback(String func, String json) {
        // A null payload is replaced with the empty string before it is logged and sent.
        if (json == null) {
            json = "";
        }
        Log.d("MixSDK", "MixSDK sendCallback, CALLBACK_GAMEOBJECT_NAME:" + CALLBACK_GAMEOBJECT_NAME + ", funcName:" + func + "jsonParams: " + json);
        // Unity invokes method func on the GameObject with that name, passing json as its single
        // string argument.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, func, json);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the result first; the SDK then receives the same request code,
        // permissions and grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限申请回调
        MixSDKAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the SDK see intents delivered to this already running activity.
        MixSDKAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed to the SDK after Unity's superclass has handled them.
        MixSDKAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started by the SDK come back to this activity and are forwarded
        // unchanged.
        MixSDKAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart, onRestart and onResume below each pass this activity so the SDK can track its
        // state.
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
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attach and detach events also pass the activity rather than the window.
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
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the focus flag is forwarded, not the activity.
        MixSDKAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause and onStop mirror the start and resume forwarding with this activity.
        MixSDKAPI.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK hears about destruction only after the superclass has torn down; this is not
        // reached when exit() ends the process.
        MixSDKAPI.getInstance().onDestroy(this);
    }
}
