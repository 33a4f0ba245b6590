/*
 * Application subclass whose startup only runs MixSDKApplication's onCreate.
 */
package ugf.sdk.mix;

import com.lanrenia.sdk.MixSDKApplication;

public class GameApplication extends MixSDKApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
