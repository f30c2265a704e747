/*
 * Connects native Android code to whichever game engine, Unity or Cocos Creator, is present at run
 * time, reaching each engine only through reflection on its classes. findActivity locates the
 * engine's Activity and records which engine supplied it, and showPrivacyDialog depends on it
 * before showing a consent dialog until acceptance is stored through PrefsUtil. Acceptance,
 * whether new or already stored, is reported to the registered PrivacyCallback and to the engine
 * through sendCallback, which routes by the detected engine. All methods share the static
 * activity, engine, callback and dialog fields, so sendCallback and getActivity do nothing useful
 * until findActivity or a host has filled them.
 */
package com.mellador.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameBridge {

    public enum GameEngine {
        Unity,
        CocosCreator
    }

    /**
     * Stays null until findActivity reads an engine's field; while it is null, sendCallback sends
     * nothing.
     */
    private static GameEngine engine;

    /**
     * Public and writable, so a host can set it directly; when it is already set, findActivity
     * skips probing and engine keeps its old value, possibly null.
     */
    public static Activity currentActivity;
    private static PrivacyCallback callback;
    /**
     * Kept so that the reminder shown after a refusal can show this same consent dialog again.
     */
    private static AlertDialog privacyDialog;

    public static void showPrivacyDialog() {
        try {
            // findActivity fills currentActivity when it can; if no Activity is found, no dialog
            // is shown and no callback fires.
            if (findActivity() != null) {
                // The dialogs are built and shown on the UI thread, because the call may come from
                // an engine thread.
                getActivity().runOnUiThread(
                    new Runnable() { 
                        @Override
                        public void run() {
                            try {
                                boolean isAccept = PrefsUtil.getBoolean2("PRIVACY_KEY", false);
                                // A stored acceptance skips the dialog and takes the same accept
                                // path as pressing the agree button.
                                if (!isAccept) {
                                    SpannableString termsLink = new SpannableString("服务协议");
                                    // The span covers the whole link text, 0 to length, and
                                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing onto text
                                    // appended next to it.
                                    termsLink.setSpan(new LinkSpan("http://studio.example/#/terms", Color.parseColor("#db563f"), Color.parseColor("#db563f")), 0, termsLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    SpannableString privacyLink = new SpannableString("隐私政策");
                                    privacyLink.setSpan(new LinkSpan("http://studio.example/#/privacy", Color.parseColor("#db563f"), Color.parseColor("#db563f")), 0, privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    SpannableStringBuilder message = new SpannableStringBuilder();
                                    message.append("我们最近更新了");
                                    message.append(termsLink);
                                    message.append("和");
                                    message.append(privacyLink);
                                    message.append("：\n\n点击下面的同意，即表示您确认您已阅读且理解服务协议和隐私政策，并同意接受此限制。\n\n如果您有任何问题，意见或投诉，请通过电子邮件contact@studio.example与我们联系。");

                                    privacyDialog = new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                                        .setTitle("使用条款和隐私政策")
                                        .setMessage(message)
                                        .setPositiveButton("我同意", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Stored before anyone is notified, so listeners
                                                // already read true and later calls skip the dialog.
                                                PrefsUtil.putBoolean2("PRIVACY_KEY", true);
                                                sendCallback("onPrivacyAccept");
                                                if (callback != null)
                                                    callback.onPrivacyAccept();
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The refusal button has already closed the consent
                                                // dialog; this reminder cannot be cancelled, and its
                                                // only button shows the consent dialog again, so the
                                                // loop ends only through the agree button.
                                                new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Light_Dialog_Alert)
                                                    .setMessage("您需要同意使用条款和隐私政策才能继续游戏")
                                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface reminder, int which) {
                                                            reminder.dismiss();
                                                            if (privacyDialog != null)
                                                                privacyDialog.show();
                                                        }
                                                    })
                                                    .setCancelable(false)
                                                    .create()
                                                    .show();
                                            }
                                        })
                                        .setCancelable(false)
                                        .create();

                                    privacyDialog.show();
                                    // Looked up after show, once the dialog's content view exists.
                                    TextView tv = privacyDialog.findViewById(android.R.id.message);
                                    // Without LinkMovementMethod the TextView ignores taps on the
                                    // LinkSpans.
                                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                                } else {
                                    sendCallback("onPrivacyAccept");
                                    if (callback != null)
                                        callback.onPrivacyAccept();
                                }
                            } catch (Exception e) {
                                // Failures are only logged; the caller gets no dialog and no
                                // callback.
                                e.printStackTrace();
                            }
                        }
                    }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface PrivacyCallback {
        void onPrivacyAccept();
    }

    public static void setCallback(PrivacyCallback callback) {
        GameBridge.callback = callback;
    }


    /**
     * Opens its URL in any app that handles ACTION_VIEW; if resolveActivity finds none, the click
     * does nothing instead of throwing ActivityNotFoundException.
     */
    public static class LinkSpan extends StyledClickableSpan {
        private String url;
        public LinkSpan(String url, int highlightColor, int textColor) {
            super(highlightColor, textColor, true);
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse(url));
            if (webIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(webIntent);
            }
        }
    }

    /**
     * Reads Cocos2dxActivity's static sContext and runs evalString through runOnGLThread, so the
     * script executes on the engine's GL thread; reflection failures are only logged.
     */
    private static void sendToCocos(final String value) {
        if (currentActivity == null && getActivity() == null) {
            return;
        }
        Log.e("cocos callback", "value：" + value);
        try {
            final Class cocosActivity = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            Field field = cocosActivity.getDeclaredField("sContext");
            field.setAccessible(true);
            // The field is static, so the object passed to get is ignored.
            final Object ctx = field.get(cocosActivity);
            final Class javaBridge = Class.forName("org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge");
            final Method evalString = javaBridge.getMethod("evalString", String.class);
            Method runOnGLThread = cocosActivity.getDeclaredMethod("runOnGLThread", Runnable.class);
            runOnGLThread.invoke(ctx, new Runnable() {
                @Override
                public void run() {
                    try {
                        evalString.invoke(null, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only function is forwarded. For "onPrivacyAccept", Unity receives
     * UnitySendMessage("unionSdkCallback", "onPrivacyAccept", "") and Cocos evaluates
     * "unionSdkCallback.onPrivacyAccept()".
     */
    public static void sendCallback(String function, Object... args) {
        if (engine == GameEngine.Unity) {
            sendToUnity("unionSdkCallback", function, "");
        } else if (engine == GameEngine.CocosCreator) {
            sendToCocos("unionSdkCallback." + function + "()");
        }
    }

    /**
     * Returns false when the Unity player class or its method is missing or the call fails;
     * sendCallback ignores the result.
     */
    private static boolean sendToUnity(String gameObj, String functionName, String args) {
        try {
            Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
            Method unitySendMessage = cls.getMethod("UnitySendMessage", String.class, String.class, String.class);
            unitySendMessage.invoke(cls, gameObj, functionName, args);
            Log.e("unity callback", "gameObj:" + gameObj + "，function:" + functionName + ",args:" + args);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e2) {
            return false;
        } catch (IllegalAccessException e3) {
            return false;
        } catch (InvocationTargetException e4) {
            return false;
        }
    }

    /**
     * Unity is probed first; if that fails or yields null, Cocos is probed. engine ends up naming
     * the last engine whose field could be read, even when that field held null.
     */
    public static Activity findActivity() {
        if (currentActivity == null) {
            try {
                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = cls.getDeclaredField("currentActivity");
                Activity act = (Activity) field.get(cls);
                engine = GameEngine.Unity;
                currentActivity = act;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (NoSuchFieldException e3) {
                e3.printStackTrace();
            }
        }
        if (currentActivity == null) {
            try {
                Class<?> cls = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
                Field field = cls.getDeclaredField("sContext");
                // sContext is read with setAccessible so that the read does not depend on the
                // field's access modifier.
                field.setAccessible(true);
                Activity act = (Activity) field.get(cls);
                engine = GameEngine.CocosCreator;
                currentActivity = act;
            } catch (ClassNotFoundException e4) {
                e4.printStackTrace();
            } catch (IllegalAccessException e5) {
                e5.printStackTrace();
            } catch (NoSuchFieldException e6) {
                e6.printStackTrace();
            }
        }
        return currentActivity;
    }

    /**
     * Returns the cached field without probing, so it is null until findActivity or a host sets
     * currentActivity.
     */
    public static Context getContext() {
        return currentActivity;
    }

    public static Activity getActivity() {
        return currentActivity;
    }
}
