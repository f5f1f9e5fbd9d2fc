// 替身（stand-in）：ShareSDK 的一键分享界面，本地实现，不连任何分享平台。
// 记下调用方设的标题、文字、链接等；show(context) 弹出一个普通的 AlertDialog 列表，
// 列出应用自己加的条目（setCustomerLogo 的文字，如“复制链接”），点一项就运行它的 OnClickListener。
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean disableSSO;

    private List<Bitmap> logos = new ArrayList<Bitmap>();
    private List<String> labels = new ArrayList<String>();
    private List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logos.add(logo);
        labels.add(label);
        listeners.add(listener);
    }

    /**
     * Lists only the custom items, never the share platforms; the title, text and links set above
     * go unused.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享")
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        View.OnClickListener listener = listeners.get(which);
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                })
                .show();
    }
}
