// Stand-in for the ShareSDK social sharing library (not served by any registry).
package cn.sharesdk.framework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * One share target. A share hands the text to the target's client app with ACTION_SEND; when that client is
 * not installed (always the case here) the listener gets onError.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    private String clientPackage() {
        if (name.startsWith("Wechat")) return "com.tencent.mm";
        if (name.equals("SinaWeibo")) return "com.sina.weibo";
        return "com.tencent.mobileqq";
    }

    /**
     * Only title, text and url or titleUrl reach the client app, through ACTION_SEND; image fields
     * and shareType are stored but unused, whereas ShareSDK itself can share images.
     */
    public void share(final ShareParams sp) {
        String pkg = clientPackage();
        boolean installed = false;
        if (ShareSDK.appContext != null) {
            try {
                ShareSDK.appContext.getPackageManager().getPackageInfo(pkg, 0);
                installed = true;
            } catch (Exception e) {
                installed = false;
            }
        }
        if (installed) {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                    .putExtra(Intent.EXTRA_SUBJECT, sp.title)
                    .putExtra(Intent.EXTRA_TEXT, sp.text + " " + (sp.url != null ? sp.url : sp.titleUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ShareSDK.appContext.startActivity(send);
        }
        final boolean done = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (done) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                } else {
                    listener.onError(Platform.this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
                }
            }
        });
    }

    public static class ShareParams {
        String title, text, url, titleUrl, imageUrl, imagePath;
        int shareType;
        Bitmap imageData;

        public void setTitle(String title) { this.title = title; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { this.url = url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
