// Stand-in for the Cocos Creator engine's Cocos2dxActivity (Cocos is not rebuilt here): it becomes
// sContext when created, and runOnGLThread runs the Runnable at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /**
     * Runs the Runnable at once, not queued on the GL thread as in Cocos.
     */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
