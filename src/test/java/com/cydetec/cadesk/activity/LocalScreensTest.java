/*
 * Robolectric tests for screens that show what they are started with: preview pagers, the ID-card
 * scanner, a QR payment code, payment results, a poster route, a rank card, a participant list and
 * an agreement row. Each test builds its input objects, opens the screen through Host's static
 * open and the screen's own start method, and then inspects the view tree. Unlike the other screen
 * tests, this class does not extend Host; it uses only open, shown and shownUnder. Nothing here
 * depends on backend responses.
 */
package com.cydetec.cadesk.activity;

import static com.cydetec.cadesk.Host.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.cadesk.Host;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.entity.ReceiveEntity;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.router2.Router;
import com.cydetec.ui.R.id;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Screens that show what their callers hand them, without the backend. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * Depth-first search that checks the root itself first, then each child in order, and returns
     * the first ViewPager found, or null if there is none. A pager wrapped inside a browser view
     * is therefore still found however deep it sits.
     */
    private static ViewPager pager(View root) {
        if (root instanceof ViewPager) {
            return (ViewPager) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picturePreviewPagesThroughThePathsFromTheGivenPage() {
        final ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"));
        // Start page 2 of three paths is the last page (pages are counted from 0), so the pager
        // must report 3 pages and sit on page 2.
        PicturePreviewActivity screen = open(from -> PicturePreviewActivity.startActivity(from, 2, paths));
        ViewPager pager = pager(screen.findViewById(R.id.imageBrowser));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void previewShowsTheImagesFromTheGivenIndex() {
        final ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.png", "/sdcard/b.jpg"));
        // One entry is a network URL and the other a local path, and both count as pages whatever
        // loading does with them; index 1 selects the second.
        PreviewActivity screen = open(from -> PreviewActivity.startActivity(from, urls, 1));
        ViewPager pager = pager(screen.findViewById(R.id.ib_gallery_common));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void idCardScanClosesWithATipWhenTheOcrLicenceIsRefused() {
        // The screen finishes at once, so isFinishing is already true when open returns.
        IdCardActivity screen = open(from -> IdCardActivity.startForResult(from, 7));
        assertTrue(screen.isFinishing());
        // The toast uses a custom view, so its text is read from that view's tv_toast (an id from
        // the UI library's R) instead of getTextOfLatestToast.
        TextView tip = ShadowToast.getLatestToast().getView().findViewById(id.tv_toast);
        assertEquals("识别失败，请退出重试", tip.getText().toString());
    }

    @Test
    public void qrReceiveDrawsTheCodeOfThePayUrlWithTheOrder() throws Exception {
        final ReceiveEntity entity = new ReceiveEntity();
        entity.payUrl = "https://pay.example/order/88";
        entity.contractNo = "HT-88";
        entity.fundType = "品质保证金";
        entity.payAmount = "500.00";
        entity.expireTime = 125;
        // expireTime is in seconds; the countdown assertion below depends on this value.
        QRReceiveActivity screen = open(from -> QRReceiveActivity.start(from, entity));
        ImageView qr = screen.findViewById(R.id.img_qr_code);
        // The drawable is decoded back with ZXing. Pixels are copied row by row (stride = width)
        // into an ARGB array, binarized by HybridBinarizer and read by QRCodeReader. An exact
        // match proves that the image encodes payUrl itself, not just some code.
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        LuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        assertEquals(entity.payUrl, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        TextView countDown = screen.findViewById(R.id.tv_count_down);
        // 125 s from the start, one second of it passed while the screen opened
        assertTrue(countDown.getText().toString(), countDown.getText().toString().contains("02:04"));
    }

    @Test
    public void paymentTipShowsTheOutcomeOfTheWay() {
        // The first argument chooses the outcome: 2 shows the failure text with tv_status visible,
        // and 1 shows success with tv_status hidden; the other arguments are the same in both
        // calls.
        MessageTipActivity failed = open(from -> MessageTipActivity.start(from, 2, 1, "B-1"));
        assertEquals("支付失败", ((TextView) failed.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_status).getVisibility());
        MessageTipActivity done = open(from -> MessageTipActivity.start(from, 1, 1, "B-1"));
        assertEquals("支付成功", ((TextView) done.findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(done.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
    }

    @Test
    public void posterRouteHandsAnOrderPosterToItsScreen() {
        // The route carries posterType "2" and a poster path as string extras. The helper screen
        // finishes and forwards to the order poster screen.
        PosterShareHelperActivity helper = open(from -> Router.create("lianjiaalliance://franchisee/dataBoard/poster").with("posterType", "2")
                        .with("posterUrl", "/api/nh/subscribe/poster?id=7").navigate(from));
        assertTrue(helper.isFinishing());
        // The forwarded intent is read from the helper's shadow; its posterUrl extra must equal
        // the routed value unchanged.
        android.content.Intent forwarded = Shadows.shadowOf(helper).getNextStartedActivity();
        assertEquals(OrderPosterShareActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("/api/nh/subscribe/poster?id=7", forwarded.getStringExtra("posterUrl"));
    }

    @Test
    public void rankSharePreviewsTheChosenRank() {
        final DataBoardRank.Data data = new DataBoardRank.Data();
        data.cardName = "新增门店排行榜";
        data.date = "周榜";
        data.label = new DataBoardRank.Label();
        data.label.entity = "姓名";
        data.label.rank = "排名";
        data.label.rise = "名次变化";
        data.label.value = "新增门店";
        DataBoardRank.Rank first = new DataBoardRank.Rank();
        first.rank = "1";
        first.value = "3";
        first.entity = new DataBoardRank.Entity();
        first.entity.name = "王磊";
        first.rise = new DataBoardRank.Rise();
        first.rise.value = "1";
        first.rise.sort = "asc";
        // The huanbi value "2" with sort "asc" is expected to appear as "+2", alongside the card
        // name and the entity's name.
        first.huanbi = new DataBoardRank.HuanBi();
        first.huanbi.value = "2";
        first.huanbi.sort = "asc";
        data.ranks = new ArrayList<>(Arrays.asList(first));
        RankShareActivity screen = open(from -> RankShareActivity.start(from, data));
        java.util.List<String> shown = Host.shown(screen);
        // The collected texts are the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.contains("新增门店排行榜") && shown.contains("王磊") && shown.contains("+2"));
    }

    @Test
    public void accompanyListShowsThePeopleAlreadyChosen() {
        ParticipantList.Participant one = new ParticipantList.Participant();
        one.participantId = "1002";
        one.name = "李娜";
        ParticipantList.Participant two = new ParticipantList.Participant();
        two.participantId = "1003";
        two.name = "赵强";
        final ArrayList<ParticipantList.Participant> chosen = new ArrayList<>(Arrays.asList(one, two));
        // The request code is 3 and two participants are preselected, so the list's adapter must
        // hold exactly those 2 rows.
        MemberListActivity screen = open(from -> MemberListActivity.startForResult(from, 3, chosen));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void anAgreementsStoresFoldBackToTheFirstFive() {
        RelateContract.Contract contract = new RelateContract.Contract();
        contract.storeList = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            RelateContract.Store store = new RelateContract.Store();
            store.storeName = "门店" + i;
            store.storeAddress = "地址" + i;
            contract.storeList.add(store);
        }
        // The row view is built directly with the application context, seven stores and false as
        // its third argument, with no activity around it.
        View row = new RelateContractActivity.RelateContractItemView(RuntimeEnvironment.getApplication(), contract, false);
        // The clickable toggle is the parent of tv_more, not the text itself.
        View more = (View) row.findViewById(R.id.tv_more).getParent();
        // The first click expands the list to all seven stores, so the seventh address is shown.
        more.performClick();
        assertTrue(Host.shownUnder(row).contains("地址7"));
        more.performClick();
        // After the second click only stores 1 to 5 remain, each as name then address, followed by
        // the toggle's label; the order of the list is checked too.
        assertEquals(Arrays.asList("门店1", "地址1", "门店2", "地址2", "门店3", "地址3", "门店4", "地址4", "门店5", "地址5", "展开更多"),
                Host.shownUnder(row.findViewById(R.id.ll_store_container)));
    }
}
