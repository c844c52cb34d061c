/*
 * Shows a URL in a WebViewSafe and, when asked, adds a share button that opens a ShareDialog for
 * that URL. The title, description, URL and share flag all come from Intent extras set by
 * startActivity. The title is put on the toolbar only together with the share button. The URL is
 * kept in mUrl so that share can use it later.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.alliance.share.ICustomShare;
import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.config.Config;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.utils.PluginDialogContext;
import com.cydetec.cadesk.widget.WebViewSafe;

public class CaWebviewActivity extends LoadingActivity {
    public static final String TYPE_TITLE = "type_title";
    public static final String TYPE_CONTENT = "type_content";
    public static final String TYPE_URL = "type_url";
    public static final String TYPE_SHARE = "type_share";
    private ImageView ivShare;
    /**
     * The URL from the Intent; share returns at once while it is null or empty.
     */
    private String mUrl;
    private boolean mEnableShare;


    public static void startActivity(Activity activity, String title, String desc,
                                     String url, boolean showShare) {
        Intent intent = new Intent(activity, CaWebviewActivity.class);
        intent.putExtra(TYPE_TITLE, title);
        intent.putExtra(TYPE_CONTENT, desc);
        intent.putExtra(TYPE_URL, url);
        intent.putExtra(TYPE_SHARE, showShare);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_ca_webview_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra(TYPE_TITLE);
        String desc = getIntent().getStringExtra(TYPE_CONTENT);
        mUrl = getIntent().getStringExtra(TYPE_URL);
        mEnableShare = getIntent().getBooleanExtra(TYPE_SHARE, false);
        // Without the share flag, neither the title nor the share menu is applied, so the toolbar
        // keeps its default look.
        if (mEnableShare) {
            FixedToolbar toolbar = getToolbar();
            if (!TextUtils.isEmpty(title)) {
                toolbar.setTitleTextSize(18);
                toolbar.setTitleTextColor(UIUtils.getColor(R.color.color_FF243238));
                toolbar.setTitle(title);
            }
            toolbar.inflateMenu(R.menu.menu_share);
            MenuItem menuItem = toolbar.getMenu().findItem(R.id.menu_share);
            if (menuItem != null) {
                View actionView = menuItem.getActionView();
                if (actionView != null) {
                    ivShare = (ImageView) actionView.findViewById(R.id.iv_share);
                    if (ivShare != null) {
                        ivShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // title and desc are locals captured by the listener, so the
                                // dialog shares the values read when the screen was built.
                                share(title, desc);
                            }
                        });
                    }
                }
            }
        }
        WebViewSafe web = (WebViewSafe) findViewById(R.id.webview_safe);
        // A missing or empty URL leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(mUrl)) {
            web.loadUrl(mUrl);
        }
    }


    /**
     * Builds and shows a new dialog on each call. It fills the share data with the title, the
     * description, mUrl and a logo decoded from resources, and it registers a custom-share handler
     * that creates no custom items and ignores item clicks.
     */
    public void share(String title, String contentStr) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // The dialog is built on a PluginDialogContext made from this activity and the application
        // context taken from Config's context.
        Context hostContext = Config.getContext().getApplicationContext();
        PluginDialogContext dialogContext = new PluginDialogContext(this, hostContext);
        ShareDialog.Builder builder = new ShareDialog.Builder(dialogContext);
        // share channel ids and share type as defined by ShareDialog
        int[] paltformList = {0, 2, 5};
        builder.setShareChannels(paltformList)
                .setShareType(0);

        // Null or empty inputs become empty strings before they reach the share bean.
        title = TextUtils.isEmpty(title) ? "" : title;
        contentStr = TextUtils.isEmpty(contentStr) ? "" : contentStr;
        String url = mUrl;
        Bitmap shareLogo = BitmapFactory.decodeResource(CaWebviewActivity.this.getResources(),
                R.drawable.icon_share_logo);

        builder.setShareToThirdAppBean(new ShareDialog.ShareToThirdAppBean(
                title,
                contentStr,
                url,
                shareLogo,
                null,
                null,
                null));
        builder.setCustomShare(new ICustomShare() {

            @Override
            public ShareDialog.CustomItemInfo onCreateCustomItem(int index) {
                return null;
            }

            @Override
            public void onCustomItemClick(int index, ShareDialog.CustomItemInfo info) {

            }
        });
        ShareDialog shareDialog = builder.build();
        // Touching outside the dialog dismisses it.
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }
}
