// Stand-in for the ad SDK's TTAdManager (the ad SDK is not served here): the manager that TTAdSdk hands out.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
}
