package com.jalmezo.courier.lucky.rewards.win.base.unity;

/**
 * 包含 unity 可以直接调用的 API
 *
 *  基础工具类
 *      UnityBaseTool
 *
 *  第三方 API 类
 *      UnityTool
 *  注意这个类尽量使用 @Keep
 *
 *
 *  常用 API 如下
 *
 *  1. 展示 banner
 *       UnityTool.showBannerAds();
 *
 *  2. 展示插屏
 *       UnityTool.showFullVideoAD(isFromUnity, entrance, listener);
 *
 *  3. 展示激励视频
 *       UnityTool.showRewardAD(isFromUnity, entrance, rewardListener);
 *
 *
 */
public interface unityReadMe {
}
