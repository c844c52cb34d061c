/*
 * Shows a three-column grid of image tiles in a RecyclerView, lets the user add pictures from the
 * camera or a photo picker, uploads each one as a multipart request, and tracks each tile's upload
 * state. Every image is a StoreMultyFileModel in one DefaultAdapter; when editing is enabled a
 * single add tile (defaultModel) sits after the images and is removed or restored as the count
 * reaches maxCount. New paths go through upload into realUpload, whose callbacks update the tile's
 * status and server URL and notify the OCR or upload-result listener. The host must forward
 * onActivityResult and call onDestroy, and can read results through getUrls, check and
 * uploadFinish.
 */
package com.cydetec.cadesk.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ke.ljplugin.LjPlugin;
import com.ke.ljplugin.loader.p.PluginProviderClient;
import com.cydetec.cadesk.R;
import com.cydetec.cadesk.activity.AlbumSelectActivity;
import com.cydetec.cadesk.activity.PreviewActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.entity.ImageUploadResult;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.StoreMultyFileInfo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.model.StoreMultyFileModel;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

public class ImageUploadHelper {

    private static final String ALLIANCE_STORE_ALBUM = "ALLIANCE_STORE";
    private static final String CREATE_STORE_PICTURE = "create_store_share_picture_";
    /**
     * Default request codes; codeAlbum and codephoto start from these and are the values
     * onActivityResult compares against.
     */
    private static final int CODE_ALBUM = 1;
    private static final int CODE_TAKE_PHOTO = 2;
    private final static int MAX_IMAGES_COUNT = 9;

    private RecyclerView recyclerView;
    /**
     * Holds the image tiles and, when editing is enabled, the add tile; the count logic throughout
     * treats the add tile as one of the items.
     */
    DefaultAdapter adapter;
    /**
     * Weak so the helper does not keep the activity alive; getActivity returns null once it is
     * gone, and callers bail out in that case.
     */
    private WeakReference<FragmentActivity> activity;
    private boolean enableEdit;//是否允许编辑（添加、删除图片）
    private Api mApi;
    /**
     * The shared add tile; stays null when editing is disabled or its icon fails to decode, and
     * the code checks for null before re-adding it.
     */
    StoreMultyFileModel defaultModel;

    //是否走OCR识别接口上传
    private boolean isOcr;
    //switch 控制表单中是否显示必填
    private boolean isNeed;
    private int minCount;
    private String title;

    IOcrListener ocrListener;//OCR  接口动态回调监听
    private IUploadResultListener uploadResultListener;
    /**
     * Set when the camera is launched and read back in onActivityResult, so it must survive
     * between the two calls.
     */
    private Uri takePhotoUri;

    /**
     * 最大张数
     */
    int maxCount = MAX_IMAGES_COUNT;

    private int codeAlbum = CODE_ALBUM;
    private int codephoto = CODE_TAKE_PHOTO;
    /**
     * Every enqueued upload call is kept here, including retries and finished calls, until
     * onDestroy cancels and clears them.
     */
    private List<HttpCall> calls = new ArrayList<>();
    private IRemoveListener removeListenter;

    public interface IOcrListener {
        void onResponse(OCR ocr);

        void onFailure();
    }

    public interface IUploadResultListener {
        /**
         * @param uploadFinished -- true:表示全部上传完成
         * @param urls           --- 当前所有图片的服务端url
         */
        void onResult(boolean uploadFinished, List<String> urls);
    }

    public interface IRemoveListener {
        void onRemove(String serverUrl);
    }

    public ImageUploadHelper(RecyclerView recyclerView) {
        this(recyclerView, true);
    }

    /**
     * The RecyclerView's context is cast to FragmentActivity, so the view must belong to one or
     * this throws ClassCastException.
     */
    public ImageUploadHelper(RecyclerView recyclerView, boolean enableEdit) {
        this.recyclerView = recyclerView;
        this.enableEdit = enableEdit;
        activity = new WeakReference<>((FragmentActivity) recyclerView.getContext());
        adapter = new DefaultAdapter();
        if (enableEdit) {
            Bitmap bitmap = BitmapFactory.decodeResource(recyclerView.getResources(), R.drawable.icon_add_store_img);
            // When the add icon cannot be decoded the constructor returns here, so no layout
            // manager, click hook or adapter is attached to the RecyclerView.
            if (bitmap == null) return;
            StoreMultyFileInfo info = new StoreMultyFileInfo(true, bitmap, null, null);
            defaultModel = new StoreMultyFileModel(info, enableEdit);
            adapter.addModel(defaultModel);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(activity.get(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter.addHook(new ClickHookView<StoreMultyFileModel.ViewHolder>(StoreMultyFileModel.ViewHolder.class) {
            @Override
            public void onClick(View v, StoreMultyFileModel.ViewHolder holder, int position, OrdinaryAdapter.AbstractModel model) {
                if (v == holder.imgBitmap || v == holder.itemView) {
                    int count = adapter.getItemCount();
                    // The item count includes the add tile; with the default maxCount 9 and nine
                    // images the add tile is gone and the count is 9, so taps still pass this
                    // check.
                    if (count > maxCount) return;
                    if (model instanceof StoreMultyFileModel) {
                        StoreMultyFileModel m = (StoreMultyFileModel) model;
                        StoreMultyFileInfo info = m.getStoreImageInfo();
                        // A tile whose upload failed is retried in place on tap instead of being
                        // previewed.
                        if (info.getStatus() == StoreMultyFileInfo.STATUS__FAILED) {//上传失败展示点击上传
                            realUpload(m);
                            return;
                        }
                        // Only the last position holding the add tile opens the picker; any other
                        // tile opens the preview at its adapter position.
                        if (position == count - 1 && info.isDefault()) {
                            selectImageType();
                        } else {//查看图片
                            browseImage(position);
                        }
                    }
                } else if (v == holder.imgDelete) {
                    if (!enableEdit) return;
                    adapter.remove(model);
                    // Deleting an image always frees a slot, so the add tile is restored if it was
                    // removed at the limit.
                    if (!adapter.contains(defaultModel)) {
                        adapter.addModel(defaultModel);
                    }
                    if (removeListenter != null) {
                        if (!(model instanceof StoreMultyFileModel)) return;
                        StoreMultyFileModel m = (StoreMultyFileModel) model;
                        StoreMultyFileInfo info = m.getStoreImageInfo();
                        if (info == null) return;
                        // The server URL can be null for a tile that never finished uploading.
                        removeListenter.onRemove(info.getServerUrl());
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(StoreMultyFileModel.ViewHolder holder) {
                return Arrays.asList(holder.imgBitmap, holder.imgDelete, holder.itemView);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public boolean check() {
        // Holds one entry per image in grid order, with null for images that have no server URL
        // yet; the nulls are stripped before counting.
        List<String> uploadImgsUrl = getUrls();
        uploadImgsUrl.removeAll(Collections.singleton((String) null));
        // When the field is not required, only upload completion is checked. Otherwise at least
        // minCount images with a server URL must be present. For example, with minCount 2 and one image, the toast
        // shows title + "最少需要上传2张!" and false is returned.
        if (!isNeed || (uploadImgsUrl != null && uploadImgsUrl.size() >= minCount)) {
            //不需要图片或者图片数量不少于最小数量限制,返回判断是否完成
            return uploadFinish();
        }
        ToastWrapperUtil.toast(title + "最少需要上传" + minCount + "张!");
        return false;
    }


    /**
     * With ocr true, later uploads go to the OCR endpoint and report through this listener instead
     * of the upload-result listener.
     */
    public void setOcr(boolean ocr, IOcrListener ocrListener) {
        this.isOcr = ocr;
        this.ocrListener = ocrListener;
    }

    public void setUploadResultListener(IUploadResultListener listener) {
        this.uploadResultListener = listener;
    }

    public void setRemoveListener(IRemoveListener listenter) {
        this.removeListenter = listenter;
    }

    /**
     * 从相册添加图片回调code
     */

    public void setCodeAlbum(int codeAlbum) {
        this.codeAlbum = codeAlbum;
    }

    /**
     * 拍照回调code
     */
    public void setCodephoto(int codephoto) {
        this.codephoto = codephoto;
    }


    /**
     * 设置最大上传数量(默认9张)
     *
     * @param maxCount
     */
    public void setMaxCount(int maxCount) {
        // Zero is accepted; only negative values are rejected.
        if (maxCount < 0) throw new IllegalArgumentException("the max count no less than 0");
        this.maxCount = maxCount;
    }

    /**
     *最小数量限制
     * @param minCount
     */
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    /**
     * title 当前要显示的标题
     * @param title
     */
    public void setTitle(String title){
        this.title=title;
    }

    /**
     * isNeed  switch 控制表单中是否显示必填
     * @param need
     */
    public void setNeed(boolean need) {
        isNeed = need;
    }

    /**
     * Nothing happens unless the result is OK, the activity is still alive and editing is enabled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity act = getActivity();
        if (resultCode == Activity.RESULT_OK && act != null && enableEdit) {
            if (requestCode == codeAlbum && data != null) {
                // The picker returns the chosen local file paths as a serializable ArrayList under
                // the "data" extra; each path becomes its own tile and upload.
                ArrayList<String> resultPath = (ArrayList<String>) data.getSerializableExtra("data");
                if (resultPath != null && !resultPath.isEmpty()) {
                    for (String localUrl : resultPath) {
                        upload(localUrl);
                    }
                }
            } else if (requestCode == codephoto && takePhotoUri != null) {
                // The camera wrote to the file named by takePhotoUri, so its file path is
                // uploaded; the media-scan broadcast then registers the new file in the device
                // gallery.
                upload(takePhotoUri.getPath());
                act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, takePhotoUri));
            }
        }
    }

    /**
     * The add tile is kept after clearing whenever editing is enabled.
     */
    public void clear() {
        boolean isContainDefault = adapter.contains(defaultModel);
        adapter.removeAll();
        if (isContainDefault || defaultModel != null) {
            adapter.addModel(defaultModel);
        }
    }

    /**
     * Adds an already-uploaded image by server URL, marked successful so realUpload never sends it
     * and check counts it.
     */
    public void loadPics(String url) {
        if (TextUtils.isEmpty(url)) return;
        // At the limit the add tile is dropped first to make room. Example with maxCount 9: eight
        // images plus the add tile give 9, the tile is removed, the count becomes 8 and the ninth
        // image is appended.
        if (adapter.getItemCount() >= maxCount) {
            adapter.remove(defaultModel);
        }
        // Still at the limit after removing the add tile means the grid already holds maxCount
        // images, so the URL is ignored.
        if (adapter.getItemCount() >= maxCount) return;
        StoreMultyFileInfo storeMultyFileInfo = new StoreMultyFileInfo(false, null, null, url);
        storeMultyFileInfo.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
        StoreMultyFileModel model = new StoreMultyFileModel(storeMultyFileInfo, enableEdit);
        // Images go before the add tile so it stays last, which the click hook relies on when it
        // tests position == count - 1.
        if (enableEdit && adapter.contains(defaultModel)) {
            adapter.insertBefore(model, defaultModel);
        } else {
            adapter.addModel(model);
        }
    }

    public void loadPics(List<String> urls) {
        if (urls == null || urls.isEmpty()) return;
        for (String url : urls) {
            loadPics(url);
        }
    }


    /**
     * The tile is inserted as uploading before the network call starts, so check and uploadFinish
     * see it as pending immediately.
     */
    public void upload(String localUrl) {
        StoreMultyFileInfo storeMultyFileInfo = new StoreMultyFileInfo(false, StoreMultyFileInfo.FILE_TYPE_IMAGE, localUrl, null);
        storeMultyFileInfo.setStatus(StoreMultyFileInfo.STATUS_UPLOADING);
        StoreMultyFileModel model = new StoreMultyFileModel(storeMultyFileInfo, enableEdit);
        if (defaultModel != null && adapter.contains(defaultModel)) {
            adapter.insertBefore(model, defaultModel);
        } else {
            adapter.addModel(model);
        }
        // Trims the add tile when the new image pushes the total past maxCount. Example: maxCount
        // 9 with eight images plus the add tile; the ninth image makes 10 models, so the add tile
        // is removed and nine images remain.
        if (adapter.getModels().size() > maxCount) {
            adapter.remove(defaultModel);
        }
        realUpload(model);
    }

    /**
     * Sends one tile's local file to the server; it skips the add tile, tiles already marked
     * successful, and tiles without a local path such as those added through loadPics.
     */
    private void realUpload(StoreMultyFileModel model) {
        if (model == null) return;
        StoreMultyFileInfo info = model.getStoreImageInfo();
        if (info == null || info.isDefault()) return;
        if (info.getStatus() == StoreMultyFileInfo.STATUS__SUCESS) return;//上传完成
        if (TextUtils.isEmpty(info.getLocalPath())) return;
        info.setStatus(StoreMultyFileInfo.STATUS_UPLOADING);
        adapter.notifyModelChanged(model);
        Api api = createApi();
        // Both endpoints receive the same multipart body built from the local file.
        if (isOcr) { // ocr接口的回调
            HttpCall<Result<OCR>> call = api.postOcr(getMultipartBody(info.getLocalPath()));
            call.enqueue(new LinkCallbackAdapter<Result<OCR>>(recyclerView.getContext()) {
                @Override
                public void onResponse(Result<OCR> body, Response<?> response, Throwable throwable) {
                    super.onResponse(body, response, throwable);
                    // dataCorrect is an inherited flag, read only after super.onResponse has run.
                    // The response counts as a success when it has a URL, or when both name and
                    // number are present; otherwise the tile is discarded.
                    if (body == null || body.data == null || !dataCorrect ||
                            (TextUtils.isEmpty(body.data.url) &&
                                    !(!TextUtils.isEmpty(body.data.name) && !TextUtils.isEmpty(body.data.number)))) {
                        // Unlike a plain upload, a failed OCR upload removes the tile instead of
                        // marking it failed, so there is nothing to retry by tapping.
                        adapter.remove(model);
                        // Restores the add tile when the removal leaves room under maxCount.
                        if (adapter.getItemCount() < maxCount && defaultModel != null && !adapter.contains(defaultModel)) {
                            adapter.addModel(defaultModel);
                        }
                        if (ocrListener != null) {
                            ocrListener.onFailure();
                        }
                        return;
                    }
                    info.setServerUrl(body.data.url);
                    info.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
                    adapter.notifyModelChanged(model);
                    if (ocrListener != null) {
                        ocrListener.onResponse(body.data);
                    }
                }

                @Override
                public boolean onOtherCustomError(Result body) {
                    return true;
                }

                @Override
                protected boolean needAlertMessage() {
                    return false;
                }
            });
            calls.add(call);
        } else {
            HttpCall<Result<ImageUploadResult>> call = api.upLoadImage(getMultipartBody(info.getLocalPath()));
            call.enqueue(new LinkCallbackAdapter<Result<ImageUploadResult>>(recyclerView.getContext()) {
                @Override
                public void onResponse(Result<ImageUploadResult> body, Response<?> response, Throwable throwable) {
                    super.onResponse(body, response, throwable);
                    // A failed plain upload keeps the tile with the failed status, so the user can
                    // tap it to retry or delete it.
                    if (body == null || body.data == null || !dataCorrect) {
                        info.setStatus(StoreMultyFileInfo.STATUS__FAILED);//上传失败
                        adapter.notifyModelChanged(model);
                        return;
                    }
                    info.setServerUrl(body.data.getUrl());
                    info.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
                    adapter.notifyModelChanged(model);
                    if (uploadResultListener != null) {
                        // Reports after every successful upload; the flag is true only when every
                        // image in the grid has succeeded, and the URL list includes nulls for
                        // images still pending.
                        uploadResultListener.onResult(isUploadFinished(), getUrls());
                    }
                }
            });
            calls.add(call);
        }
    }

    /**
     * Removes a tile and restores the add tile when that leaves room below maxCount.
     */
    private void removeModel(StoreMultyFileModel model) {
        if (model == null) return;
        adapter.remove(model);
        if (adapter.getItemCount() < maxCount && defaultModel != null && !adapter.contains(defaultModel)) {
            adapter.addModel(defaultModel);
        }
    }

    /**
     * Returns one entry per image, add tile excluded, in grid order; an entry is null while that
     * image has no server URL.
     */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel model : (List<OrdinaryAdapter.AbstractModel>) (List) adapter.getModels()) {
            if (!(model instanceof StoreMultyFileModel)) continue;
            StoreMultyFileInfo info = ((StoreMultyFileModel) model).getStoreImageInfo();
            if (info == null || info.isDefault()) continue;
            urls.add(info.getServerUrl());
        }
        return urls;
    }

    /**
     * Tiles still uploading (status 2) and failed tiles (4) block this check. This differs from
     * isUploadFinished, which demands status 3 for every image.
     */
    public boolean uploadFinish() {
        // Stops at the first image that is still uploading or has failed and shows the matching
        // toast, so at most one message is shown per call.
        for (OrdinaryAdapter.AbstractModel model : (List<OrdinaryAdapter.AbstractModel>) (List) adapter.getModels()) {
            if (!(model instanceof StoreMultyFileModel)) continue;
            StoreMultyFileInfo info = ((StoreMultyFileModel) model).getStoreImageInfo();
            if (info == null || info.isDefault()) continue;
            if (info.getStatus() == StoreMultyFileInfo.STATUS_UPLOADING) {
                ToastWrapperUtil.toast("请等待所有图片上传完成！");
                return false;
            }
            if (info.getStatus() == StoreMultyFileInfo.STATUS__FAILED) {
                ToastWrapperUtil.toast("有图片上传失败，请重试或删除！");
                return false;
            }
        }
        return true;
    }

    /**
     * Used for the upload-result callback; unlike uploadFinish it shows no toast.
     */
    private boolean isUploadFinished() {
        for (OrdinaryAdapter.AbstractModel model : (List<OrdinaryAdapter.AbstractModel>) (List) adapter.getModels()) {
            if (!(model instanceof StoreMultyFileModel)) continue;
            StoreMultyFileInfo info = ((StoreMultyFileModel) model).getStoreImageInfo();
            if (info == null || info.isDefault() || info.getStatus() == StoreMultyFileInfo.STATUS__SUCESS) continue;
            return false;
        }
        return true;
    }

    /**
     * Cancels every call recorded in calls, finished or not, so no callback touches the adapter
     * after the host is torn down.
     */
    public void onDestroy() {
        if (!calls.isEmpty()) {
            for (HttpCall call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private void selectImageType() {
        //选择图片类型
        FragmentActivity act = getActivity();
        if (act == null) return;
        // A separate adapter for the dialog list; it shadows the field, so the grid adapter is not
        // used inside this method.
        DefaultAdapter adapter = new DefaultAdapter();
        final SingleListDialog dialog = new SingleListDialog.Builder()
                .adapter(adapter)
                .layoutManager(new LinearLayoutManager(act))
                .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL))
                .build();
        List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
        models.add(new SingleListDialogModel("拍照"));
        models.add(new SingleListDialogModel("从手机相册选择"));
        models.add(new SingleListDialogModel("取消"));
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                dialog.dismiss();
                // Row positions follow the order the models are added below: 0 is the camera, 1
                // the album, and 2 (cancel) only dismisses the dialog.
                if (position == 0) {
                    addImageFromCamera();
                } else if (position == 1) {
                    addImageFromAlbum();
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper holder) {
                return holder.findViewById(R.id.tv_content);
            }
        });
        adapter.addModels(models);
        dialog.show(act.getSupportFragmentManager());
    }

    private void addImageFromCamera() {
        final FragmentActivity act = getActivity();
        if (act == null || act.isFinishing()) return;
        PermissionHelper.requestCamera(act, false, "相机", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A new file is named for each capture, so earlier photos are not overwritten; a
                // null result means the album folder could not be created.
                takePhotoUri = getMediaFileUri();
                if (takePhotoUri == null) return;
                // Before Android N the file URI is passed straight to the camera; from N on a file
                // URI cannot be exposed to another app, so a MediaStore row is inserted with the
                // file path through PluginProviderClient and its content URI is passed instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                } else {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, takePhotoUri.getPath());
                    act.getContentResolver();
                    Uri uri = PluginProviderClient.insert(LjPlugin.getPluginContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                }
                // The photo result returns through the host's onActivityResult with codephoto,
                // which the host must pass back to this helper.
                act.startActivityForResult(intent, codephoto);
            }
        });
    }

    private void addImageFromAlbum() {
        final FragmentActivity act = getActivity();
        if (act == null || act.isFinishing()) return;
        PermissionHelper.requestStorage(act, false, "相册", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                // Requests only the remaining slots. The item count includes the add tile, so the
                // +1 cancels it: with maxCount 9 and three images plus the tile the count is 4,
                // and the picker gets 9 - 4 + 1 = 6.
                AlbumSelectActivity.startActivity(act, codeAlbum, maxCount - adapter.getItemCount() + 1);
            }
        });
    }

    /**
     * Builds a JPEG path under the public Pictures directory in the ALLIANCE_STORE folder, named
     * with the prefix plus the current time in milliseconds; it returns null when the folder is
     * missing and cannot be created.
     */
    private Uri getMediaFileUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES), ALLIANCE_STORE_ALBUM);
        if (!dir.exists() && !dir.mkdirs()) return null;
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String fileName = CREATE_STORE_PICTURE + timeStamp;
        String imageName = fileName + ".jpg";
        return Uri.fromFile(new File(dir.getPath() + File.separator + imageName));
    }

    private MultipartBody.Part getMultipartBody(String path) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", Uri.encode(file.getName()), requestBody);
        return photo;
    }

    /**
     * Local paths are preferred over server URLs, so images still uploading or failed can be
     * previewed; images added through loadPics fall back to their URL.
     */
    private void browseImage(int position) {
        FragmentActivity act = getActivity();
        if (act == null) return;
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        if (models == null || models.isEmpty() || position < 0 || position >= models.size()) return;
        ArrayList<String> pictures = new ArrayList<>();
        for (OrdinaryAdapter.AbstractModel model : models) {
            if (!(model instanceof StoreMultyFileModel)) continue;
            StoreMultyFileInfo info = ((StoreMultyFileModel) model).getStoreImageInfo();
            if (info == null || info.isDefault()) continue;
            String path = info.getLocalPath();
            if (!TextUtils.isEmpty(path)) {
                pictures.add(path);
            } else {
                String url = info.getServerUrl();
                if (!TextUtils.isEmpty(url)) {
                    pictures.add(url);
                }
            }
        }
        // The adapter position is passed as the start index; the add tile is skipped but sits
        // last, so earlier positions line up with the picture list.
        PreviewActivity.startActivity(act, pictures, position);
    }

    /**
     * Creates the service once and reuses it for every later upload.
     */
    private Api createApi() {
        if (mApi == null) {
            mApi = ServiceGenerator.createService(Api.class);
        }
        return mApi;
    }

    private FragmentActivity getActivity() {
        return activity == null ? null : activity.get();
    }

}
