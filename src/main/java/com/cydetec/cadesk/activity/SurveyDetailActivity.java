/*
 * Shows a survey detail screen whose content comes from a presenter chosen by the launching
 * intent's type; that presenter drives the screen through the ISurveyDetailView callbacks to fill
 * tabs, draw a bordered table of labels, switch the paging buttons and enable the toolbar download
 * action. init builds the presenter, hands it the intent and then calls loadConfigApi; a retry
 * calls loadConfigApi again and onDestroy is passed on to the presenter. The previous page, next
 * page and download clicks all call the presenter, so they depend on init having assigned it.
 * addDetail measures every cell in a first pass so each column shares one width and each row
 * shares one height.
 */
package com.cydetec.cadesk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.drawable.FrameDrawable;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.factory.PresenterFactory;
import com.cydetec.cadesk.framework.activity.LoadingActivity;
import com.cydetec.cadesk.framework.tab.Tab;
import com.cydetec.cadesk.framework.tab.TabGroup;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.framework.widget.FixedToolbar;
import com.cydetec.cadesk.presenter.ISurveyDetailPresenter;
import com.cydetec.cadesk.view.ISurveyDetailView;

import java.util.Arrays;
import java.util.List;

public class SurveyDetailActivity extends LoadingActivity implements ISurveyDetailView {


    /**
     * Intent extra keys; TYPE_PRESENTER holds one of the TYPE_* constants below and selects the
     * presenter in init.
     */
    static final String TYPE_PRESENTER = "type_presenter";
    static final String KEY_TITLE = "key_title";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_DATE = "key_date";
    private ISurveyDetailPresenter presenter;
    private TabGroup tabGroup;
    private LinearLayout container;
    private TextView tvPageNumber;
    private TextView tvPrePage;
    private TextView tvNextPage;
    private View pageContainer;
    private TextView tvDownload;
    public static final int TYPE_INDICATOR = 0;
    public static final int TYPE_FUNNEL = 1;
    public static final int TYPE_OPERATE_SURVEY = 2;

    /**
     * Launches with only the type and the title, so KEY_TYPE and KEY_DATE are absent from the
     * intent.
     */
    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, SurveyDetailActivity.class);
        intent.putExtra(TYPE_PRESENTER, type);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String title, int type, int mode) {
        // Passes -1 as the account id, which the next overload writes under KEY_DATE.
        start(activity, title, type, mode, -1);
    }

    public static void start(Activity activity, String title, int type, int mode, int accountId) {
        Intent intent = new Intent(activity, SurveyDetailActivity.class);
        intent.putExtra(TYPE_PRESENTER, type);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, mode);
        intent.putExtra(KEY_DATE, accountId);
        activity.startActivity(intent);
    }

    @Override
    protected boolean enableSwipeBackActivity() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.act_survey_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        container = (LinearLayout) findViewById(R.id.ll_container);
        tabGroup = (TabGroup) findViewById(R.id.tab_group);
        tabGroup.setMode(1);
        pageContainer = findViewById(R.id.ll_page_container);
        tvPrePage = (TextView) findViewById(R.id.tv_pre_page);
        tvPageNumber = (TextView) findViewById(R.id.tv_page_number);
        tvNextPage = (TextView) findViewById(R.id.tv_next_page);
        tvPrePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is only passed on; the buttons' enabled state and the page label
                // change only through enablePrePage, enableNextPage and setPageNumber.
                presenter.loadPrePage();
            }
        });
        tvNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNextPage();
            }
        });
    }

    @Override
    protected void setContentViewAfter() {
        super.setContentViewAfter();
        FixedToolbar toolbar = getToolbar();
        // The download action is wired only when a toolbar exists and is enabled; otherwise
        // tvDownload stays null and enableDownload does nothing.
        if (toolbar != null && enableTooleBar()) {
            toolbar.setTitleTextSize(18);
            toolbar.setTitle(getIntent().getStringExtra(KEY_TITLE));
            toolbar.inflateMenu(R.menu.menu_commit);
            MenuItem item = toolbar.getMenu().findItem(R.id.menu_commit);
            if (null != item) {
                View actionView = item.getActionView();
                if (null != actionView) {
                    tvDownload = ((TextView) actionView.findViewById(R.id.tv_commit));
                    if (null != tvDownload) {
                        tvDownload.setText("下载");
                        // Download starts disabled until enableDownload(true) is called through
                        // the view interface.
                        enableDownload(false);
                        tvDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.download();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        // An intent without TYPE_PRESENTER falls back to TYPE_INDICATOR; a type the factory
        // returns null for stops startup with an IllegalArgumentException.
        presenter = PresenterFactory.create(getIntent().getIntExtra(TYPE_PRESENTER, TYPE_INDICATOR), this);
        if (null == presenter)
            throw new IllegalArgumentException("the type is error");
        // init runs before loadConfigApi so the presenter already has the launch intent when
        // loading starts.
        presenter.init(getIntent());
        presenter.loadConfigApi();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (presenter != null) {
            presenter.loadConfigApi();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public SurveyDetailActivity getActivity() {
        return this;
    }

    @Override
    public void clearTab() {
        tabGroup.removeAllTabs();
    }

    @Override
    public void addTab(Tab tab) {
        tabGroup.addTab(tab, false);
    }

    @Override
    public void addDetail(SurveyDetailLabelList detailLabelList) {
        // Null or empty data leaves the table drawn before in place, because the container is only
        // cleared after this check.
        if (detailLabelList == null || detailLabelList.labels == null || detailLabelList.labels.isEmpty()) {
            return;
        }
        container.removeAllViews();
        TextView textView = createTextView();
        // First pass, measuring only: maxHeightLine[i] ends as the tallest text in row i and
        // heightWidth[j] as the widest text in column j, so every cell in a row or column can
        // later get the same size.
        float[] maxHeightLine = null;
        float[] heightWidth = null;
        List<List<SurveyDetailLabelList.SurveyDetailLabel>> lists = detailLabelList.labels;
        for (int i = 0; i < lists.size(); i++) {
            if (maxHeightLine == null) {
                maxHeightLine = new float[lists.size()];
            }
            List<SurveyDetailLabelList.SurveyDetailLabel> surveyDetailLabels = lists.get(i);
            if (surveyDetailLabels == null) {
                continue;
            }
            for (int j = 0; j < surveyDetailLabels.size(); j++) {
                if (heightWidth == null) {
                    // The width array grows to the longest row seen so far; Arrays.copyOf keeps
                    // the earlier widths and fills the new slots with zero.
                    heightWidth = new float[surveyDetailLabels.size()];
                } else if (heightWidth.length < surveyDetailLabels.size()) {
                    heightWidth = Arrays.copyOf(heightWidth, surveyDetailLabels.size());
                }
                // Set before measuring so the paint matches the final cell: row 0 is the 16sp
                // header, every other row uses 14sp.
                textView.setTextSize(i == 0 ? 16 : 14);
                SurveyDetailLabelList.SurveyDetailLabel surveyDetailLabel = surveyDetailLabels.get(j);
                if (surveyDetailLabel == null || TextUtils.isEmpty(surveyDetailLabel.value)) {
                    continue;
                }
                // Values over 20 characters are cut to 17 plus an ellipsis, so a 25-character
                // value becomes 20 characters; the label object itself is changed, so the second
                // pass shows the shortened text.
                if (surveyDetailLabel.value.length() > 20) {
                    surveyDetailLabel.value = surveyDetailLabel.value.substring(0, 17) + "...";
                }
                Paint.FontMetrics fm = textView.getPaint().getFontMetrics();
                // Height is the line count times the font's bottom-minus-top span; a value "a\nb"
                // counts as two lines.
                float lineHeight = getLineCount(surveyDetailLabel.value) * (fm.bottom - fm.top);
                maxHeightLine[i] = Math.max(maxHeightLine[i], lineHeight);
                heightWidth[j] = Math.max(heightWidth[j], textView.getPaint().measureText(surveyDetailLabel.value));
            }

        }
        // Second pass: one horizontal LinearLayout per non-empty row, holding one fixed-size cell
        // per non-null label.
        for (int i = 0; i < lists.size(); i++) {
            List<SurveyDetailLabelList.SurveyDetailLabel> labels = lists.get(i);
            if (labels == null || labels.isEmpty()) {
                continue;
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);
            for (int j = 0; j < labels.size(); j++) {
                SurveyDetailLabelList.SurveyDetailLabel label = labels.get(j);
                // Null labels are skipped, but labels with an empty value still get a cell, sized
                // by the width measured in other rows of that column.
                if (label == null) {
                    continue;
                }
                TextView tv = createTextView();
                tv.setTextSize(i == 0 ? 16 : 14);
                tv.setTextColor(Color.parseColor(i == 0 ? "#3D414D" : "#9297A6"));
                // outer edges of the table get a double-width border
                int pixel = UIUtils.getPixel(1);
                int top = i == 0 ? pixel * 2 : pixel;
                int bottom = i == lists.size() - 1 ? pixel * 2 : pixel;
                int left = j == 0 ? pixel * 2 : pixel;
                int right = j == labels.size() - 1 ? pixel * 2 : pixel;
                FrameDrawable frameDrawable = new FrameDrawable(left, top, right, bottom);
                tv.setBackgroundDrawable(frameDrawable);
                int padding = UIUtils.getPixel(20);
                int paddingV = UIUtils.getPixel(6);
                int w = heightWidth == null ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) heightWidth[j];
                // Cell size is the column width plus padding on both sides, and the rounded-up row
                // height plus vertical padding; if the padding resolves to 20px, a 100px text
                // width gives a 140px cell.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w + padding * 2, (int) (Math.ceil(maxHeightLine[i]) + paddingV * 2));
                tv.setPadding(padding, paddingV, padding, paddingV);
                tv.setText(label.value);
                linearLayout.addView(tv, layoutParams);
            }
            container.addView(linearLayout);
        }
    }

    @Override
    public void enablePrePage(boolean enable) {
        tvPrePage.setEnabled(enable);
    }

    @Override
    public void setPageNumber(String number) {
        tvPageNumber.setText(number);
    }

    @Override
    public void enableNextPage(boolean enable) {
        tvNextPage.setEnabled(enable);
    }

    @Override
    public void setPageContainerVisiable(boolean visiable) {
        pageContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void enableDownload(boolean enable) {
        // tvDownload is null when the toolbar menu was never set up, so calls before or without it
        // do nothing.
        if (null != tvDownload) {
            tvDownload.setEnabled(enable);
        }
    }

    private TextView createTextView() {
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Text without a newline counts as 1; String.split drops trailing empty strings, so "a\n" also
     * counts 1 while "a\nb" counts 2.
     */
    private int getLineCount(String text) {
        if (TextUtils.isEmpty(text) || !text.contains("\n")) {
            return 1;
        }
        return text.split("\n").length;
    }
}
