// Stand-in for the ShareSDK one-key share panel (not served by any registry).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/** Offers the share text through the system chooser. */
public class OnekeyShare {
    private String title, titleUrl, text, url, comment, site, siteUrl;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    /**
     * Opens the system chooser, titled with site, instead of ShareSDK's own platform panel;
     * comment and siteUrl are never used.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + " " + (url != null ? url : titleUrl));
        context.startActivity(Intent.createChooser(send, site));
    }
}
