/*
 * Defines the contract for a platform integration: it is initialised with an app id, then offers
 * login and several share actions. Every share method takes a platformType selector and returns an
 * int result.
 */
package com.fentetix;

public interface InterfacePlatform {
    /**
     * app_id is passed in before login or any share call.
     */
    public void init(final String app_id);
    // 显示登录窗口
    public void login();


    // 分享文字
    int shareText(final int platformType,final String text);
    // 分享图片
    int shareImage(final int platformType,final String localUrl);
    // 分享图片
    int shareImageAbs(final int platformType,final String url);
    // 分享网页
    int shareWebpage(final int platformType,final String webpageUrl,final String title, final String description, final String thumbLocalUrl);
    // 分享小游戏
    int shareGame(final int platformType,final String webpageUrl,final String title, final String description, final String thumbLocalUrl,final String roomId,final String roomToken);

}
