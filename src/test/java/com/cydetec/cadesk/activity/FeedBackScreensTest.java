/*
 * Runs the screenshot-feedback path end to end with native graphics. A solid blue PNG written to
 * the cache is opened through the editor's route, and the editor's next step saves a marked copy
 * and starts the feedback form with that copy's path. The form is then built from that very
 * intent, given a description and submitted. An @After step clears the location manager's static
 * instance by reflection, so the context this test leaves there does not reach the next test.
 */
package com.cydetec.cadesk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.location.LocationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Screenshot feedback: mark up the screenshot, then send it with a description. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackScreensTest extends Host {

    /** As the start draws (native graphics): the route's editor decodes the screenshot, saves it marked, and the feedback form sends it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoutesEditorSavesTheMarkedScreenshotWhichTheFeedbackFormSends() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // A 36 by 64 bitmap is filled blue and saved as lossless PNG, so its centre pixel can be
        // compared exactly after the editor saves it again.
        Bitmap bitmap = Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The route carries the module name, the page URL and the screenshot's absolute path as
        // query parameters.
        FeedBackPictureEditActivity editor = (FeedBackPictureEditActivity) Host.open("lianjiaalliance://franchisee/feedBackPictureEdit?module_name=门店列表&url=cadesk/store/list&screen_shot_path=" + shot.getAbsolutePath());
        assertEquals("可对图片进行标注哦~", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_next).performClick();
        Intent form = shadowOf(editor).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), form.getComponent().getClassName());
        File saved = new File(form.getStringExtra(FeedBackActivity.KEY_CACHE_PICTURE_PATH));
        Bitmap marked = android.graphics.BitmapFactory.decodeFile(saved.getAbsolutePath());
        // With no marks drawn, the saved picture's centre must still be the screenshot's blue,
        // showing that the editor decoded and rewrote the same image.
        assertEquals(Color.BLUE, marked.getPixel(marked.getWidth() / 2, marked.getHeight() / 2));

        // The form is built from the editor's started intent so it receives the cached picture
        // path. The controller is kept so the form can be destroyed at the end.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class, form).setup();
        FeedBackActivity feedback = controller.get();
        settle();
        ((EditText) feedback.findViewById(R.id.et_content_desc)).setText("筛选后列表没有刷新");
        feedback.findViewById(R.id.tv_commit).performClick();
        settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // closing the form hands the location manager back
        controller.destroy();
    }

    /** The process-wide location manager keeps this test's context: the next test starts a fresh one. */
    @After
    public void forgetLocationManager() throws Exception {
        // The field is looked up by the name instance; if that name changes, getDeclaredField
        // throws NoSuchFieldException and every test in this class fails in teardown.
        Field instance = LocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
