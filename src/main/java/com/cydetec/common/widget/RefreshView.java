/*
 * Shows a pull-to-refresh header: a horizontal row with a frame-animated image and a one-line
 * text. The constructors decode one theme's frame bitmaps into a single drawable array.
 * updateDrawable maps pull progress onto the first frames directly. showLoadingAnim, finishLoading
 * and hideLoadingAnim post messages to AnimHandler, which draws frames from that same array on a
 * self-reposting timer on the main looper. The text starts as a fixed prompt and is later swapped
 * for a random entry from setSlogans when refreshSlogan or notifyAnimationEnd is called.
 */
package com.cydetec.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.R;

import java.lang.ref.WeakReference;
import java.util.Random;

public class RefreshView extends LinearLayout {
    /**
     * Number of frames decoded and kept in bitmapDrawables, whatever the theme's id list length;
     * valid frame indices are 0 to 59.
     */
    private static final int DRAWABLE_SIZE = 60;

    /**
     * Each stage array holds an inclusive {first, last} frame index pair; pulling uses 0..31, the
     * loading loop cycles 32..42, and the finish run plays through to 59.
     */
    private static final int[] ANIM_PREPARE_STAGE = {
            0, 31
    };
    private static final int[] ANIM_LOADING_STAGE = {
            32, 42
    };
    private static final int[] ANIM_FINISH_STAGE = {
            43, 59
    };

    private int theme;
    private ImageView sloganImage;
    private TextView sloganTv;
    private AnimHandler handler;

    /**
     * One array object is kept for the view's lifetime, because AnimHandler keeps a reference to
     * this exact array; setTheme refills it in place so the handler sees the new frames.
     */
    private BitmapDrawable[] bitmapDrawables = new BitmapDrawable[DRAWABLE_SIZE];
    private int[] bitmapIds;
    private String[] slogans;
    private int sloganType = 6;


    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always uses theme 0; only the four-argument constructor can pick another theme at
     * construction time.
     */
    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, 0);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr, int theme) {
        super(context, attrs, defStyleAttr);
        init(context, theme);
    }

    private void init(Context context, int theme) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Must run before the ImageView is created, because the next steps read bitmapDrawables[0]
        // as the initial frame.
        setTheme(theme);

        sloganImage = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(dp2px(getContext(), 30), dp2px(getContext(), 30));

        sloganImage.setLayoutParams(layoutParams);
        sloganImage.setImageDrawable(bitmapDrawables[0]);
        sloganImage.setPadding(0, 0, 0, 10);
        addView(sloganImage);

        sloganTv = new TextView(context);
        LayoutParams tvLayoutParas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sloganTv.setLayoutParams(tvLayoutParas);

        SensitiveDataMonitor.monitor("下拉刷新");
        sloganTv.setText("下拉刷新");
        sloganTv.setLines(1);
        sloganTv.setEllipsize(TextUtils.TruncateAt.END);
        sloganTv.setTextSize(14);
        sloganTv.setTextColor(Color.parseColor("#222222"));
        addView(sloganTv);

        // Created last, once both child views exist, since the handler keeps references to them
        // and to the frame array.
        handler = new AnimHandler(sloganImage, sloganTv, bitmapDrawables);
    }

    /**
     * Converts density-independent pixels with the screen density and truncates, e.g. 30 dp at
     * density 2.0 gives 60 px, and at 1.5 gives 45.
     */
    private int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Decodes every slot anew from bitmapIds; ids past the end of bitmapIds are replaced with 0,
     * and ids beyond the first DRAWABLE_SIZE are never read.
     */
    private void initImageDrawables() {
        for (int i = 0; i < bitmapDrawables.length; i++) {
            int bitmapId = i < bitmapIds.length ? bitmapIds[i] : 0;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            bitmapDrawables[i] = drawable;
        }
    }

    /**
     * Maps pull distance to a frame: the first half of total keeps frame 0, and the second half
     * spreads over frames 0..31. Reaching or passing total pins frame 31. Any running loading loop
     * is stopped first.
     */
    public void updateDrawable(int current, float total) {
        if (current < total) {
            hideLoadingAnim();
            // Float division because total is a float, e.g. current 75 with total 100 gives 0.75 -
            // 0.5 = 0.25.
            float v = current / total - 0.5f;
            if (v < 0) {
                v = 0;
            }
            // Continuing the example, 31 * 0.25 / 0.5 = 15.5, truncated to frame 15; v stays below
            // 0.5 here, so the index stays below 31.
            int durPrepareStage = (int) (ANIM_PREPARE_STAGE[1] * v / 0.5f);
            sloganImage.setImageDrawable(bitmapDrawables[durPrepareStage]);

        } else {
            // Also taken when total is zero or negative with a non-negative current, since current
            // < total is then false.
            sloganImage.setImageDrawable(bitmapDrawables[ANIM_PREPARE_STAGE[1]]);
        }
    }

    /**
     * Skips posting while already loading, so repeated calls do not start a second timer chain.
     */
    public void showLoadingAnim() {
        if (handler != null && !handler.isLoading()) {
            handler.sendEmptyMessage(AnimHandler.LOADING);
        }
    }

    /**
     * Only posts while loading; the handler then resets its state, and the frame message already
     * queued draws frame 0 once and does not re-post.
     */
    public void hideLoadingAnim() {
        if (handler != null && handler.isLoading()) {
            handler.sendEmptyMessage(AnimHandler.STOP_LOADING);
        }
    }

    /**
     * Posted unconditionally; the finish frames come out only if a loading loop is already
     * ticking.
     */
    public void finishLoading() {
        if (handler != null) {
            handler.sendEmptyMessage(AnimHandler.FINISH);
        }
    }

    public boolean isLoadingAnim() {
        return handler != null && handler.isLoading();
    }

    public void setSloganType(int type) {
        this.sloganType = type;
    }

    public int getSloganType() {
        return this.sloganType;
    }

    /**
     * A null array is ignored and keeps the previous slogans.
     */
    public void setSlogans(String[] slogans) {
        if (slogans != null) {
            this.slogans = slogans;
            // The text is replaced at once only while no animation stage is active; otherwise the
            // new slogans first show on the next refreshSlogan or notifyAnimationEnd call.
            if (handler.animStage == AnimHandler.DEFAULT) {
                refreshSlogan();
            }
        }
    }

    /**
     * Picks a random slogan different from the text shown now, retrying up to 100 times; with a
     * single slogan equal to the current text, the same text is set again after the retries.
     */
    public void refreshSlogan() {
        if (slogans == null || slogans.length == 0 || sloganTv == null) {
            return;
        }
        String sloganText;
        int times = 0;
        // A new Random is created per try; the loop condition compares against the live TextView
        // text, so the pick only needs to differ from what is shown.
        do {
            int randomIndex = new Random().nextInt(slogans.length);
            sloganText = slogans[randomIndex];
            times++;
        } while (TextUtils.equals(sloganText, sloganTv.getText().toString()) && times < 100);
        SensitiveDataMonitor.monitor(sloganText);
        sloganTv.setText(sloganText);
    }

    /**
     * Meant to be called by the owner once its refresh animation completes, so that the next pull
     * shows a fresh slogan.
     */
    public void notifyAnimationEnd() {
        refreshSlogan();
    }

    public void setTextColor(int color) {
        sloganTv.setTextColor(color);
    }


    /**
     * Theme 1 returns 75 ids and every other value returns 59. Only the first 60 positions are
     * decoded, padding or truncating as initImageDrawables describes.
     */
    private int[] getBitmapIds(int theme) {
        if (theme == 1) {
            return new int[]{R.drawable.gif_frame_ptr_init,
                    R.drawable.gif_frame_ptr_green_01,
                    R.drawable.gif_frame_ptr_green_02,
                    R.drawable.gif_frame_ptr_green_03,
                    R.drawable.gif_frame_ptr_green_04,
                    R.drawable.gif_frame_ptr_green_05,
                    R.drawable.gif_frame_ptr_green_06,
                    R.drawable.gif_frame_ptr_green_07,
                    R.drawable.gif_frame_ptr_green_08,
                    R.drawable.gif_frame_ptr_green_09,
                    R.drawable.gif_frame_ptr_green_10,
                    R.drawable.gif_frame_ptr_green_11,
                    R.drawable.gif_frame_ptr_green_12,
                    R.drawable.gif_frame_ptr_green_13,
                    R.drawable.gif_frame_ptr_green_14,
                    R.drawable.gif_frame_ptr_green_15,
                    R.drawable.gif_frame_ptr_green_16,
                    R.drawable.gif_frame_ptr_green_17,
                    R.drawable.gif_frame_ptr_green_18,
                    R.drawable.gif_frame_ptr_green_19,
                    R.drawable.gif_frame_ptr_green_20,
                    R.drawable.gif_frame_ptr_green_21,
                    R.drawable.gif_frame_ptr_green_22,
                    R.drawable.gif_frame_ptr_green_23,
                    R.drawable.gif_frame_ptr_green_24,
                    R.drawable.gif_frame_ptr_green_25,
                    R.drawable.gif_frame_ptr_green_26,
                    R.drawable.gif_frame_ptr_green_27,
                    R.drawable.gif_frame_ptr_green_28,
                    R.drawable.gif_frame_ptr_green_29,
                    R.drawable.gif_frame_ptr_green_30,
                    R.drawable.gif_frame_ptr_green_31,
                    R.drawable.gif_frame_ptr_green_32,
                    R.drawable.gif_frame_ptr_green_33,
                    R.drawable.gif_frame_ptr_green_34,
                    R.drawable.gif_frame_ptr_green_35,
                    R.drawable.gif_frame_ptr_green_36,
                    R.drawable.gif_frame_ptr_green_37,
                    R.drawable.gif_frame_ptr_green_38,
                    R.drawable.gif_frame_ptr_green_39,
                    R.drawable.gif_frame_ptr_green_40,
                    R.drawable.gif_frame_ptr_green_41,
                    R.drawable.gif_frame_ptr_green_42,
                    R.drawable.gif_frame_ptr_green_43,
                    R.drawable.gif_frame_ptr_green_44,
                    R.drawable.gif_frame_ptr_green_45,
                    R.drawable.gif_frame_ptr_green_46,
                    R.drawable.gif_frame_ptr_green_47,
                    R.drawable.gif_frame_ptr_green_48,
                    R.drawable.gif_frame_ptr_green_49,
                    R.drawable.gif_frame_ptr_green_50,
                    R.drawable.gif_frame_ptr_green_51,
                    R.drawable.gif_frame_ptr_green_52,
                    R.drawable.gif_frame_ptr_green_53,
                    R.drawable.gif_frame_ptr_green_54,
                    R.drawable.gif_frame_ptr_green_55,
                    R.drawable.gif_frame_ptr_green_56,
                    R.drawable.gif_frame_ptr_green_57,
                    R.drawable.gif_frame_ptr_green_58,
                    R.drawable.gif_frame_ptr_green_59,
                    R.drawable.gif_frame_ptr_green_60,
                    R.drawable.gif_frame_ptr_green_61,
                    R.drawable.gif_frame_ptr_green_62,
                    R.drawable.gif_frame_ptr_green_63,
                    R.drawable.gif_frame_ptr_green_64,
                    R.drawable.gif_frame_ptr_green_65,
                    R.drawable.gif_frame_ptr_green_66,
                    R.drawable.gif_frame_ptr_green_67,
                    R.drawable.gif_frame_ptr_green_68,
                    R.drawable.gif_frame_ptr_green_69,
                    R.drawable.gif_frame_ptr_green_70,
                    R.drawable.gif_frame_ptr_green_71,
                    R.drawable.gif_frame_ptr_green_72,
                    R.drawable.gif_frame_ptr_green_73,
                    R.drawable.gif_frame_ptr_green_74
            };
        } else {
            return new int[]{R.drawable.gif_frame_ptr_init,
                    R.drawable.gif_frame_ptr_01,
                    R.drawable.gif_frame_ptr_02,
                    R.drawable.gif_frame_ptr_03,
                    R.drawable.gif_frame_ptr_04,
                    R.drawable.gif_frame_ptr_05,
                    R.drawable.gif_frame_ptr_06,
                    R.drawable.gif_frame_ptr_07,
                    R.drawable.gif_frame_ptr_08,
                    R.drawable.gif_frame_ptr_09,
                    R.drawable.gif_frame_ptr_11,
                    R.drawable.gif_frame_ptr_12,
                    R.drawable.gif_frame_ptr_13,
                    R.drawable.gif_frame_ptr_14,
                    R.drawable.gif_frame_ptr_15,
                    R.drawable.gif_frame_ptr_16,
                    R.drawable.gif_frame_ptr_17,
                    R.drawable.gif_frame_ptr_18,
                    R.drawable.gif_frame_ptr_19,
                    R.drawable.gif_frame_ptr_20,
                    R.drawable.gif_frame_ptr_21,
                    R.drawable.gif_frame_ptr_22,
                    R.drawable.gif_frame_ptr_23,
                    R.drawable.gif_frame_ptr_24,
                    R.drawable.gif_frame_ptr_25,
                    R.drawable.gif_frame_ptr_26,
                    R.drawable.gif_frame_ptr_27,
                    R.drawable.gif_frame_ptr_28,
                    R.drawable.gif_frame_ptr_29,
                    R.drawable.gif_frame_ptr_30,
                    R.drawable.gif_frame_ptr_31,
                    R.drawable.gif_frame_ptr_32,
                    R.drawable.gif_frame_ptr_33,
                    R.drawable.gif_frame_ptr_34,
                    R.drawable.gif_frame_ptr_35,
                    R.drawable.gif_frame_ptr_36,
                    R.drawable.gif_frame_ptr_37,
                    R.drawable.gif_frame_ptr_38,
                    R.drawable.gif_frame_ptr_39,
                    R.drawable.gif_frame_ptr_40,
                    R.drawable.gif_frame_ptr_41,
                    R.drawable.gif_frame_ptr_42,
                    R.drawable.gif_frame_ptr_43,
                    R.drawable.gif_frame_ptr_44,
                    R.drawable.gif_frame_ptr_45,
                    R.drawable.gif_frame_ptr_46,
                    R.drawable.gif_frame_ptr_47,
                    R.drawable.gif_frame_ptr_48,
                    R.drawable.gif_frame_ptr_49,
                    R.drawable.gif_frame_ptr_50,
                    R.drawable.gif_frame_ptr_51,
                    R.drawable.gif_frame_ptr_52,
                    R.drawable.gif_frame_ptr_53,
                    R.drawable.gif_frame_ptr_54,
                    R.drawable.gif_frame_ptr_55,
                    R.drawable.gif_frame_ptr_56,
                    R.drawable.gif_frame_ptr_57,
                    R.drawable.gif_frame_ptr_58,
                    R.drawable.gif_frame_ptr_59
            };
        }
    }

    /**
     * Rebuilds the shared frame array in place. The ImageView keeps its current drawable until the
     * next updateDrawable call or the next animation frame.
     */
    public void setTheme(int theme) {
        this.theme = theme;
        this.bitmapIds = getBitmapIds(theme);
        initImageDrawables();
    }

    /**
     * Static nested class holding only weak references, so delayed messages queued on the main
     * looper do not keep the view or its bitmaps strongly reachable. Message DEFAULT is the frame
     * tick that draws and re-posts.
     */
    static class AnimHandler extends Handler {
        static final int DEFAULT = 0;
        static final int LOADING = 1;
        static final int FINISH = 2;
        static final int STOP_LOADING = 3;
        static final int LOADING_FRAME_DURATION = 80;
        static final int FINISH_FRAME_DURATION = 20;
        WeakReference<ImageView> imageRef;
        WeakReference<TextView> tvRef;
        WeakReference<BitmapDrawable[]> drawablesRef;
        /**
         * One of DEFAULT, LOADING, FINISH or STOP_LOADING; STOP_LOADING is set only briefly,
         * because reset immediately returns the stage to DEFAULT.
         */
        int animStage;
        int frameBegin;
        int frameEnd;
        /**
         * Index of the next frame to draw; it is incremented after every draw.
         */
        int frameIndex;

        public AnimHandler(ImageView imageView, TextView textView, BitmapDrawable[] drawables) {
            // Bound to the main looper so every frame update touches the views on the UI thread,
            // whichever thread posts the message.
            super(Looper.getMainLooper());
            this.frameIndex = 0;
            this.animStage = DEFAULT;
            this.imageRef = new WeakReference<>(imageView);
            this.tvRef = new WeakReference<>(textView);
            this.drawablesRef = new WeakReference<>(drawables);
        }

        public boolean isLoading() {
            return animStage == LOADING;
        }

        public boolean isFinishing() {
            return animStage == FINISH;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADING) {
                // Ignores a duplicate start, so only one tick chain runs.
                if (isLoading()) {
                    return;
                }
                animStage = LOADING;
                frameBegin = ANIM_LOADING_STAGE[0];
                frameEnd = ANIM_LOADING_STAGE[1];
                // Falls through to draw frame 32 immediately and queue the first tick, which
                // starts the loop.
                frameIndex = frameBegin;

            } else if (msg.what == FINISH) {
                animStage = FINISH;
                frameBegin = ANIM_LOADING_STAGE[0];
                frameEnd = ANIM_FINISH_STAGE[1];
                // the finish frames are played by the already pending frame message
                return;

            } else if (msg.what == STOP_LOADING) {
                animStage = STOP_LOADING;
                // Sets frameIndex back to 0 so a later tick, or a restart, begins from the first
                // frame.
                reset();
                return;
            }

            // Stops the chain silently once either referent has been collected; no further tick is
            // posted.
            if (imageRef.get() == null || drawablesRef.get() == null) {
                return;
            }

            // Draws the current frame and advances; on DEFAULT-stage ticks this is the only
            // action, so a stopped chain shows one last frame.
            imageRef.get().setImageDrawable(drawablesRef.get()[frameIndex++]);

            if (animStage == LOADING) {
                // Wraps after frame 42 back to 32, e.g. the tick that draws 42 leaves frameIndex
                // at 43, which is reset to 32.
                if (frameIndex > frameEnd) {
                    frameIndex = frameBegin;
                }
                sendEmptyMessageDelayed(DEFAULT, LOADING_FRAME_DURATION);

            } else if (animStage == FINISH) {
                // Finish ticks continue from wherever the loop was, up to frame 59 at 20 ms each;
                // drawing 59 makes frameIndex 60, which ends the run.
                if (frameIndex <= frameEnd) {
                    sendEmptyMessageDelayed(DEFAULT, FINISH_FRAME_DURATION);
                } else {
                    // Returns to DEFAULT with frame index 0 and no message queued, ending the
                    // chain after the last finish frame.
                    reset();
                }
            }
        }

        private void reset() {
            animStage = DEFAULT;
            frameIndex = 0;
        }
    }
}
