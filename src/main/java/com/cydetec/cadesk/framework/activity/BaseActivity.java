/*
 * Base screen for the app's activities. onCreate applies the theme, wraps the subclass layout in a
 * shared root with an optional toolbar, styles the status bar, and then calls the subclass hooks
 * in a fixed order. Subclasses steer this by overriding the boolean and resource hooks rather than
 * onCreate. Swipe-back support is kept in mHelper, which findViewById also searches, and onDestroy
 * cancels main-thread tasks posted under getTaskTag.
 */
package com.cydetec.cadesk.framework.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;

import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.cadesk.framework.R;
import com.cydetec.cadesk.framework.screen.BandScreenTools;
import com.cydetec.cadesk.framework.swipeback.SwipeBackActivityHelper;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.StatusBarUtil;
import com.cydetec.cadesk.framework.widget.FixedToolbar;

public abstract class BaseActivity extends PluginFragmentActivity {

    /**
     * 滑动返回辅助类
     */
    private SwipeBackActivityHelper mHelper;
    private FixedToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and window feature are set before super.onCreate because Android rejects
        // requestWindowFeature once content has been added; a value of -1 from getThemeRes skips
        // the theme.
        int themeRes = getThemeRes();
        if (themeRes != -1) {
            setTheme(themeRes);
        }
        if (!enableFeatureTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        setContentViewBefore();
        int layoutId = getLayoutRes();
        // A layout id of -1 means this class sets no content, and then neither the toolbar nor
        // setContentViewAfter(View) runs.
        if (layoutId != -1) {
            View root = View.inflate(this, R.layout.act_base_layout, null);
            if (enableTooleBar()) {
                // The toolbar sits in a ViewStub and is only inflated when enabled; while it is
                // null, getToolbar returns null.
                if (toolbar == null) {
                    //初始化toolbar
                    toolbar = (FixedToolbar) ((ViewStub) root.findViewById(R.id.stub_tool_bar)).inflate().findViewById(R.id.tool_bar);
                    toolbar.setTitleTextColor(Color.parseColor("#243238"));
                    if (enableProcessBack()) {
                        toolbar.setNavigationIcon(R.drawable.icon_back);
                        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navigation();
                            }
                        });
                    }
                }
            }
            ViewGroup container = (ViewGroup) root.findViewById(R.id.container);
            View contentView = LayoutInflater.from(this).inflate(layoutId, null);
            // The subclass layout goes into the shared root's container, and
            // setContentViewAfter(root) then lets subclasses add overlays such as the loading
            // view.
            container.addView(contentView);
            setContentView(root);
            setContentViewAfter(root);
        }

        if (isTransparentStatusBar()) {
            // On Flyme the transparency call is skipped, but light status-bar mode is still
            // applied.
            if (!StatusBarUtil.isFlyme()) {
                StatusBarUtil.transparencyBar(this);
            }
            StatusBarUtil.statusBarLightMode(this);
        }

        BandScreenTools.getInstance().blockDisplayCutout(getWindow());

        // Hooks run in the order setContentViewAfter(), initView(), init(), so views exist before
        // init uses them; the swipe helper is created last.
        setContentViewAfter();
        initView();
        init();

        if (enableSwipeBackActivity()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate(this);
        }
    }

    /**
     * 返回导航
     */
    protected void navigation() {
        finish();
    }

    protected void setContentViewBefore() {
    }

    protected void setContentViewAfter(View contentView) {
    }

    protected void setContentViewAfter() {

    }

    protected int getThemeRes() {
        return R.style.Theme;
    }

    protected boolean isTransparentStatusBar() {
        return true;
    }

    protected boolean enableTooleBar() {
        return true;
    }

    protected boolean enableProcessBack() {
        return true;
    }

    protected boolean enableFeatureTitle() {
        return false;
    }

    protected void initView() {

    }

    protected void init() {

    }

    protected Object getTaskTag() {
        // Unique per instance, e.g. a class OrderActivity with hash code 12345 gives
        // "OrderActivity#12345", and this is the tag onDestroy passes to cancelAllRunnables.
        return BaseActivity.this.getClass().getSimpleName() + "#" + this.hashCode();
    }

    protected abstract int getLayoutRes();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // mHelper stays null when swipe-back was disabled in onCreate, and this check keeps
        // onPostCreate from using it.
        if (canSwipeBackActivity()) {
            mHelper.onPostCreate();
        }
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消掉所有的任务
        MainThreadExecutor.cancelAllRunnables(getTaskTag());
    }

    /**
     * 是否允许滑动返回
     */
    protected boolean enableSwipeBackActivity() {
        return true;
    }

    boolean canSwipeBackActivity() {
        return enableSwipeBackActivity() && mHelper != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Falls back to the swipe-back helper's views when the activity's own view tree has no
        // match.
        T v = super.findViewById(id);
        if (v == null && canSwipeBackActivity()) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    /**
     * 获取当前的ToolBar， 如果不存在则返回null
     *
     * @return toolbar
     */
    public FixedToolbar getToolbar() {
        return toolbar;
    }

    protected void addTitle(String title) {
        toolbar.setTitle(title);
    }
}
