/*
 * Builder.build turns the contents into parallel arrays: the texts, one size per segment and one
 * color per segment. It also sets a centred SingleAlertHandler. bindView hands the arrays to a
 * SpannableTextView and wires the button. There is no listener: the button only closes the dialog.
 */
package com.cydetec.common.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.cadesk.widget.SpannableTextView;
import com.cydetec.common.R;
import com.cydetec.common.controller.DialogConfig;

/**
 * One-button notice with a title and multi-segment content. Its fields are filled only by
 * Builder.build.
 */
public class SingleAlertDialog extends BaseDialog {

    private String title;
    private int titleSize;
    private int titleColor;
    private String[] contents;
    private int[] contentSizes;
    private int[] contentColors;
    private String confirm;
    private int confirmSize;
    private int confirmColor;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_alert_layout;
    }

    @Override
    protected void bindView(View view) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextSize(titleSize);
        tvTitle.setTextColor(titleColor);
        tvTitle.setText(title);

        SpannableTextView tvContent = (SpannableTextView) findViewById(R.id.tv_content);
        tvContent.setColors(contentColors);
        tvContent.setSizes(contentSizes);
        tvContent.setContents(contents);

        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setTextSize(confirmSize);
        tvConfirm.setTextColor(confirmColor);
        tvConfirm.setText(confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's only effect is to close the dialog.
                dismiss();
            }
        });
    }

    /**
     * Defaults: button "确认" at 18, title at 20, content at 14. Each content segment i takes
     * contentColors[i]; a single color or size serves every segment. Colors are read from
     * DialogConfig when the Builder is created.
     */
    public static class Builder {
        private String title;
        private int titleSize = 20;
        private int titleColor = DialogConfig.getNormalColor();
        private String[] contents;
        private int contentSize = 14;
        private int[] contentColors;
        private String confirm = "确认";
        private int confirmSize = 18;
        private int confirmColor = DialogConfig.getSelectColor();

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String... contents) {
            this.contents = contents;
            return this;
        }

        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder contentColors(int... contentColors) {
            this.contentColors = contentColors;
            return this;
        }

        public Builder confirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public SingleAlertDialog build() {
            SingleAlertDialog dialog = new SingleAlertDialog();
            // Always a new SingleAlertHandler; this Builder takes no handler.
            dialog.handler = new SingleAlertHandler();
            dialog.title = title;
            dialog.titleSize = titleSize;
            dialog.titleColor = titleColor;
            // Missing or empty content becomes a single null segment, so the arrays built below
            // always have at least one entry.
            dialog.contents = contents == null || contents.length == 0 ? new String[]{null} : contents;
            // Every segment gets the same size, e.g. three segments at 14 give {14, 14, 14}.
            dialog.contentSizes = fill(contentSize, dialog.contents.length);
            // No colors gives every segment the normal color; one color is repeated across all
            // segments; several are used exactly as given. e.g. two segments with
            // contentColors(RED) give {RED, RED}.
            dialog.contentColors = contentColors == null || contentColors.length == 0
                    ? fill(DialogConfig.getNormalColor(), dialog.contents.length)
                    : contentColors.length == 1 ? fill(contentColors[0], dialog.contents.length) : contentColors;
            dialog.confirm = confirm;
            dialog.confirmSize = confirmSize;
            dialog.confirmColor = confirmColor;
            return dialog;
        }

        /**
         * Builds an array of the given length with every entry equal to value.
         */
        private static int[] fill(int value, int length) {
            int[] values = new int[length];
            for (int i = 0; i < length; i++) {
                values[i] = value;
            }
            return values;
        }
    }

    /**
     * Centred and sized to its content.
     */
    public static class SingleAlertHandler extends SimpleHandler {
        @Override
        protected int getWidth() {
            // Matches the base default. Together with CENTER gravity, the window is centred and
            // sized to its content.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        protected int getGravity() {
            return Gravity.CENTER;
        }
    }
}
