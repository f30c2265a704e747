// Stand-in for the Cocos Creator engine's Cocos2dxJavascriptJavaBridge (Cocos is not rebuilt here):
// evalString logs the script that the engine received.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Logs the script instead of evaluating it, unlike Cocos.
     */
    public static void evalString(String script) {
        Log.i("Cocos", "evalString(\"" + script + "\")");
    }
}
