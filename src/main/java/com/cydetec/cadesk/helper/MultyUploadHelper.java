/*
 * Drives a three-column grid of image and PDF attachments in a RecyclerView, each row a
 * StoreMultyFileModel in a DefaultAdapter. When editing is enabled, a trailing default "+" item
 * opens a dialog offering camera, album or PDF file. The host activity must forward its
 * onActivityResult here; picked paths go through upload, which inserts an uploading row before the
 * "+" item and hands it to realUpload, whose callbacks store the server URL and status and notify
 * the upload listener. loadPics shows URLs that are already uploaded, check and uploadFinish gate
 * submission, and onDestroy cancels the recorded image calls.
 */
package com.cydetec.cadesk.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.cydetec.cadesk.core.CoreBus;
import com.cydetec.cadesk.dialog.SingleListDialog;
import com.cydetec.cadesk.entity.ImageUploadResult;
import com.cydetec.cadesk.entity.PdfUploadResult;
import com.cydetec.cadesk.entity.StoreMultyFileInfo;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.model.SingleListDialogModel;
import com.cydetec.cadesk.model.StoreMultyFileModel;
import com.cydetec.cadesk.utils.UriParse;
import com.cydetec.cadesk.utils.Utils;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * 上传多文件图片或pdf帮助类
 */
 public class MultyUploadHelper {
    /**
     * Held weakly so the helper does not keep the activity alive; read through getActivity, which
     * yields null once it is collected.
     */
    private WeakReference<FragmentActivity> activity;
    private RecyclerView recyclerView;
    private static final String ALLIANCE_STORE_ALBUM = "ALLIANCE_STORE";
    private static final String CREATE_STORE_PICTURE = "create_store_share_picture_";
    private static final int MAX_IMAGES_COUNT = 9;
    /**
     * Upper bound on attachment rows; upload and loadPics drop the "+" item when the list would
     * exceed it, and the album picker is told how many slots remain.
     */
    int maxCount = MAX_IMAGES_COUNT;
    /**
     * Controls whether the "+" item and delete handling exist; when false, onActivityResult
     * ignores all results.
     */
    private boolean enableEdit;
    /**
     * Read only by check, together with minCount and title, to require a minimum number of
     * attachments.
     */
    private boolean isNeed;
    private int minCount;
    private String title;
    /**
     * Album and camera request codes can be changed through the setters so they do not clash with
     * the host's own codes; the PDF picker always uses CODE_SELECT_PDF.
     */
    private int codeAlbum = 1;
    private int codephoto = 2;
    /**
     * File URI of the next camera shot, set in addImageFromCamera and read in onActivityResult to
     * find the photo to upload.
     */
    private Uri takePhotoUri;
    private static final int CODE_TAKE_PHOTO = 2;
    private static final int CODE_ALBUM = 1;
    private static final int CODE_SELECT_PDF = 3;


    private ImageUploadHelper.IUploadResultListener uploadResultListener;
    private ImageUploadHelper.IRemoveListener removeListenter;
    DefaultAdapter adapter;
    /**
     * Only image upload calls are added here, so onDestroy cancels image uploads and leaves PDF
     * uploads running.
     */
    private List<HttpCall> calls = new ArrayList<>();
    /**
     * 添加按钮对应的默认项
     */
    StoreMultyFileModel defaultModel;
    /**
     * Created on first use by createApi and reused for every later upload.
     */
    private Api mApi;

    /**
     * 上传结果监听
     */
    public interface IUploadResultListener {
        /**
         * 通知上传结果及当前的url列表
         */
        void onResult(boolean result, List<String> urls);
    }

    /**
     * 处理删除图片时候的额外方法
     */
    public interface IRemoveListener {
        /**
         * 处理删除图片时候的额外方法
         */
        void onRemove(String url);
    }

    /**
     * @param view       目标RecylcerView
     * @param enableEdit true的时候，展示+号，允许编辑图片.反之，只展示图片.
     */
    public MultyUploadHelper(RecyclerView view, boolean enableEdit) {
        // The activity is taken from the RecyclerView's context, so the view must belong to a
        // FragmentActivity or the cast throws.
        this.enableEdit = enableEdit;
        adapter = new DefaultAdapter();
        this.recyclerView = view;
        this.activity = new WeakReference<>((FragmentActivity) view.getContext());
        if (enableEdit) {
            Bitmap taskIcon = BitmapFactory.decodeResource(view.getResources(), R.drawable.icon_add_store_img);
            // If the "+" icon cannot be decoded the constructor returns here, before the layout
            // manager, click hook and adapter are set on the view.
            if (taskIcon == null) {
                return;
            }
            StoreMultyFileInfo imageOtherInfo = new StoreMultyFileInfo(true, taskIcon, null, null);
            defaultModel = new StoreMultyFileModel(imageOtherInfo, this.enableEdit);
            adapter.addModel(defaultModel);
        }
        // Three columns, so with maxCount 9 a full list fills three rows.
        view.setLayoutManager(new GridLayoutManager(activity.get(), 3, LinearLayoutManager.VERTICAL, false));
        // One hook serves every StoreMultyFileModel row: taps on the image or the whole item open,
        // retry or add, and taps on the delete icon remove the row.
        adapter.addHook(new ClickHookView<StoreMultyFileModel.ViewHolder>(StoreMultyFileModel.ViewHolder.class) {

            @Override
            public void onClick(View v, StoreMultyFileModel.ViewHolder holder, int position, final OrdinaryAdapter.AbstractModel model) {
                if (v == holder.imgBitmap || v == holder.itemView) {
                    int adapterCount = adapter.getItemCount();
                    // Upload trims the list to at most maxCount rows, so this early return applies
                    // only when the adapter holds more than that.
                    if (adapterCount > maxCount) {
                        return;
                    }
                    if (!(model instanceof StoreMultyFileModel)) {
                        return;
                    }
                    StoreMultyFileModel storeModel = (StoreMultyFileModel) model;
                    StoreMultyFileInfo storeImageInfo = storeModel.getStoreImageInfo();
                    // A tapped failed row is re-sent from its stored local path instead of being
                    // previewed.
                    if (storeImageInfo.getStatus() == StoreMultyFileInfo.STATUS__FAILED) {
                        realUpload(storeModel);
                    } else {
                        // The "+" item is kept last; with three files plus "+" the count is 4,
                        // index 3, so only a tap at position 3 on the default item opens the
                        // picker and all other taps preview.
                        int index = --adapterCount;
                        if (position == index && storeImageInfo.isDefault()) {
                            selectMultyFileType();
                        } else {
                            browseMultyFile(position);
                        }
                    }
                } else if (v == holder.imgDelete) {
                    if (enableEdit) {
                        // Removing any row leaves room again, so the "+" item is put back if
                        // upload or loadPics had dropped it at the limit; with maxCount 9 and nine
                        // files, deleting one gives eight files plus "+".
                        adapter.remove(model);
                        if (!adapter.contains(defaultModel)) {
                            adapter.addModel(defaultModel);
                        }
                        if (null != removeListenter) {
                            if (!(model instanceof StoreMultyFileModel)) {
                                return;
                            }
                            StoreMultyFileInfo storeImageInfo = ((StoreMultyFileModel) model).getStoreImageInfo();
                            if (null != storeImageInfo) {
                                // The listener receives the server URL of the removed row, letting
                                // the host drop it from its own data.
                                removeListenter.onRemove(storeImageInfo.getServerUrl());
                            }
                        }
                    }
                }
            }

            @Override
            public List<? extends View> onBindArrays(StoreMultyFileModel.ViewHolder holder) {
                // Only these three views are wired to onClick; taps elsewhere in the row do
                // nothing.
                return Arrays.asList(holder.imgBitmap, holder.imgDelete, holder.itemView);
            }
        });
        view.setAdapter(adapter);
    }

    public MultyUploadHelper(RecyclerView view) {
        // Editing is enabled by default, so the "+" item is shown.
        this(view, true);
    }

    /**
     * Example: with setNeed(true), setMinCount(2) and one row, it toasts the title and "2" and
     * returns false; otherwise the answer comes from uploadFinish.
     */
    public boolean check() {
        List<String> urls = getUrls();
        // The count comes from getUrls, which also lists pending or failed items with null URLs;
        // after that in-progress or failed items block.
        if (isNeed && (urls == null || urls.size() < minCount)) {
            ToastWrapperUtil.toast(title + "最少需要上传" + minCount + "张!");
            return false;
        } else {
            return uploadFinish();
        }
    }

    public void setUploadResultListener(ImageUploadHelper.IUploadResultListener uploadResultListener) {
        this.uploadResultListener = uploadResultListener;
    }

    public void setRemoveListener(ImageUploadHelper.IRemoveListener removeListenter) {
        this.removeListenter = removeListenter;
    }

    public void setCodeAlbum(int codeAlbum) {
        this.codeAlbum = codeAlbum;
    }

    public void setCodephoto(int codephoto) {
        this.codephoto = codephoto;
    }

    public void setMaxCount(int maxCount) {
        // Zero is accepted; negative values throw before the field changes.
        if (maxCount < 0) {
            throw new IllegalArgumentException("the max count no less than 0");
        }
        this.maxCount = maxCount;
    }

    public void setMinCount(int minCount) {
        // Not validated; compared against the URL count in check only when isNeed is true.
        this.minCount = minCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNeed(boolean isNeed) {
        this.isNeed = isNeed;
    }

    /**
     * The host must call this from its own onActivityResult; non-OK results, a collected activity
     * and read-only mode are all ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentActivity act = getActivity();
        if (resultCode != Activity.RESULT_OK || act == null || !enableEdit) {
            return;
        }

        // The album screen returns its selection as a serializable list under "data"; each path
        // starts its own upload, so picking three images sends three requests in parallel.
        if (requestCode == codeAlbum && data != null) {
            ArrayList<String> selImageList = (ArrayList<String>) data.getSerializableExtra("data");
            if (selImageList == null || selImageList.isEmpty()) {
                return;
            }
            for (String path : selImageList) {
                upload(path, StoreMultyFileInfo.FILE_TYPE_IMAGE);
            }
        } else if (requestCode == codephoto && takePhotoUri != null) {
            // The camera wrote the photo to the file behind takePhotoUri, so its path is uploaded
            // directly and the scan broadcast makes the new file visible to other apps.
            String imagePath = takePhotoUri.getPath();

            // 拍照后保存并扫描图片，通知其它应用更新
            upload(imagePath, StoreMultyFileInfo.FILE_TYPE_IMAGE);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, takePhotoUri);
            act.sendBroadcast(intent);
        } else if (requestCode == CODE_SELECT_PDF && data != null) {
            // The content URI is resolved to a file path first; only a path ending exactly in
            // lowercase ".pdf" is uploaded, anything else, null included, shows the format toast.
            String path = UriParse.getPath(act, data.getData());
            if (path != null && path.endsWith(".pdf")) {
                upload(path, StoreMultyFileInfo.FILE_TYPE_PDF);
            } else {
                ToastWrapperUtil.toast("文件格式有误");
                return;
            }
        }
    }

    /**
     * 通过查询内容提供者获取文件路径，
     * 现使用 {@link com.cydetec.cadesk.utils.UriParse#getPath(Context, Uri)}
     */
    private static String getFilePath(Uri uri, Activity act) {
        // Reads the DATA column through the plugin provider client; a null URI, a null cursor, or
        // any exception while reading, such as an empty cursor, yields null, and the cursor is
        // closed in every case.
        if (uri == null) {
            return null;
        }
        String[] proj = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA};
        String filePath = null;
        act.getContentResolver();
        Cursor cursor = PluginProviderClient.query(LjPlugin.getPluginContext(), uri, proj, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();

            try {
                filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            } catch (Exception exception) {
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * 清除列表中的项目
     */

    public void clear() {
        // The "+" item is restored only if it was present before, so a list trimmed at the limit
        // stays without it.
        boolean exists = adapter.contains(defaultModel);
        adapter.removeAll(); // 列表移除所有，
        if (exists) {
            adapter.addModel(defaultModel); // 存在与列表则要重新添加
        }
    }

    /**
     * Adds a row for a URL already on the server, marked successful so it is never re-uploaded and
     * counts as finished.
     */
    public void loadPics(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Example with maxCount 9: eight files plus "+" make 9 rows, so "+" is removed and a ninth
        // file is added; with nine files already, the second check returns and the URL is ignored.
        if (adapter.getItemCount() >= maxCount) {
            adapter.remove(defaultModel);
        }

        if (adapter.getItemCount() >= maxCount) {
            return;
        }
        int fileType = StoreMultyFileInfo.FILE_TYPE_IMAGE; //0:pic  1:pdf
        // Any URL not ending in jpg, png or jpeg is shown as a PDF, so a ".gif" URL becomes a PDF
        // row.
        if (url.endsWith("jpg") || url.endsWith("png") || url.endsWith("jpeg")) {
            fileType = StoreMultyFileInfo.FILE_TYPE_IMAGE;
        } else {
            fileType = StoreMultyFileInfo.FILE_TYPE_PDF;
        }
        StoreMultyFileInfo infoString = new StoreMultyFileInfo(false, fileType, null, url);
        infoString.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
        StoreMultyFileModel model = new StoreMultyFileModel(infoString, enableEdit);
        // Inserting before the "+" item keeps it last, which the click hook relies on to recognise
        // it.
        if (enableEdit && adapter.contains(defaultModel)) {
            adapter.insertBefore(model, defaultModel);
        } else {
            adapter.addModel(model);
        }
    }

    public void loadPics(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        for (String url : urls) {
            loadPics(url);
        }
    }

    /**
     * @param path 指定item的url位置
     *             对指定的附件进行上传操作
     */
    public void upload(String path, int fileType) {
        // The new row starts as uploading so check and uploadFinish block submission until its
        // callback arrives.
        StoreMultyFileInfo imageInfo = new StoreMultyFileInfo(false, fileType, path, null);
        imageInfo.setStatus(StoreMultyFileInfo.STATUS_UPLOADING); //上传状态
        StoreMultyFileModel model = new StoreMultyFileModel(imageInfo, enableEdit);
        // The row goes in before "+", then the list is trimmed: eight files plus "+" plus the new
        // file make 10 rows, above 9, so "+" is removed.
        if (defaultModel != null && adapter.contains(defaultModel)) {
            adapter.insertBefore(model, defaultModel);
        } else {
            adapter.addModel(model);
        }

        if (adapter.getModels().size() > maxCount) {
            adapter.remove(defaultModel);
        }
        // realUpload is also the retry path for failed rows tapped in the grid.
        realUpload(model);
    }

    /**
     * 执行上传
     */
    private void realUpload(final StoreMultyFileModel model) {
        if (model == null) {
            return;
        }
        final StoreMultyFileInfo info = model.getStoreImageInfo();
        // Skips the "+" item and rows already uploaded, so a second retry tap during success does
        // nothing; rows from loadPics also stop here because they are marked successful.
        if (info == null || info.isDefault() || info.getStatus() == StoreMultyFileInfo.STATUS__SUCESS) {
            return;
        }
        // A row without a local path cannot be sent and keeps its current status.
        if (TextUtils.isEmpty(info.getLocalPath())) {
            return;
        }
        // Resetting to uploading and refreshing lets a retried failed row show progress again.
        info.setStatus(StoreMultyFileInfo.STATUS_UPLOADING);
        adapter.notifyModelChanged(model);
        Api api = createApi();
        if (info.getMultyFileType() == StoreMultyFileInfo.FILE_TYPE_PDF){
            // PDFs go in a separate request with a text title part holding the file name, or an
            // empty string when no name can be extracted.
            RequestBody titleBody = RequestBody.create(MediaType.parse("text/plain"), Utils.getFileName(info.getLocalPath())==null?"":Utils.getFileName(info.getLocalPath()));
            api.uploadPdfFile(getMultipartBody(info.getLocalPath(), info.getMultyFileType()),titleBody)
                    .enqueue(new LinkCallbackAdapter<Result<PdfUploadResult>>(recyclerView.getContext()) {
                        @Override
                        public void onResponse(Result<PdfUploadResult> response, Response<?> rawResponse, Throwable t) {
                            super.onResponse(response, rawResponse, t);
                            // A missing response, missing data, or the inherited dataCorrect flag
                            // being false marks the row failed so a tap can retry it.
                            if (response == null || response.data == null || !dataCorrect) {
                                info.setStatus(StoreMultyFileInfo.STATUS__FAILED);
                                adapter.notifyModelChanged(model);
                                return;
                            }
                            // PDF results store the signed URL, while image results store the
                            // plain URL; both become what getUrls returns.
                            info.setServerUrl(response.data.getSignUrl());
                            info.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
                            adapter.notifyModelChanged(model);
                            if (uploadResultListener != null) {
                                // The listener gets whether every attachment row has now
                                // succeeded, plus all server URLs in list order.
                                uploadResultListener.onResult(isUploadFinished(), getUrls());
                            }
                        }
                    });
        }else{
            HttpCall<Result<ImageUploadResult>> call = api.upLoadImage(getMultipartBody(info.getLocalPath(), info.getMultyFileType()));
            call.enqueue(new LinkCallbackAdapter<Result<ImageUploadResult>>(recyclerView.getContext()) {
                @Override
                public void onResponse(Result<ImageUploadResult> response, Response<?> rawResponse, Throwable t) {
                    super.onResponse(response, rawResponse, t);
                    if (response == null || response.data == null || !dataCorrect) {
                        info.setStatus(StoreMultyFileInfo.STATUS__FAILED);
                        adapter.notifyModelChanged(model);
                        return;
                    }
                    info.setServerUrl(response.data.getUrl());
                    info.setStatus(StoreMultyFileInfo.STATUS__SUCESS);
                    adapter.notifyModelChanged(model);
                    if (uploadResultListener != null) {
                        uploadResultListener.onResult(isUploadFinished(), getUrls());
                    }
                }
            });

            // Recorded so onDestroy can cancel it; the list is only emptied there.
            calls.add(call);
        }
    }

    private void removeModel(StoreMultyFileModel model) {
        if (model == null) {
            return;
        }
        adapter.remove(model);
        // The "+" item returns only when the list is below maxCount and it is missing, so it is
        // never added twice.
        if (adapter.getItemCount() < maxCount && defaultModel != null && (!adapter.contains(defaultModel))) {
            adapter.addModel(defaultModel);
        }
    }

    /* 返回列表中附件的url（注意是服务器上的）
          */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<String>();
        // URLs follow list order and skip the "+" item; rows not yet uploaded still contribute
        // their current server URL value.
        for (OrdinaryAdapter.AbstractModel model : adapter.getModels()) {
            if (model instanceof StoreMultyFileModel) {
                StoreMultyFileInfo imageInfo = ((StoreMultyFileModel) model).getStoreImageInfo();
                if (imageInfo == null || imageInfo.isDefault()) {
                    continue;
                }
                String url = imageInfo.getServerUrl();
                urls.add(url);
            }
        }
        return urls;
    }

    public boolean uploadFinish() {
        // Stops at the first blocking row in list order and shows the matching toast, so only one
        // message appears per call.
        for (OrdinaryAdapter.AbstractModel model : adapter.getModels()) {
            if (model instanceof StoreMultyFileModel) {
                StoreMultyFileInfo imageInfo = ((StoreMultyFileModel) model).getStoreImageInfo();
                if (imageInfo == null || imageInfo.isDefault()) {
                    continue;
                }
                // In-progress items (status 2) and failed items (status 4) both block.
                if (imageInfo.getStatus() == StoreMultyFileInfo.STATUS_UPLOADING) {
                    ToastWrapperUtil.toast("请等待所有资源上传完成！");
                    return false;
                }
                if (imageInfo.getStatus() == StoreMultyFileInfo.STATUS__FAILED) {
                    ToastWrapperUtil.toast("有资源上传失败，请重试或删除！");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 通知上传结果
     *
     * @return 返回true表示全部上传完成
     */
    private boolean isUploadFinished() {
        // Silent counterpart of uploadFinish used after each successful callback: any attachment
        // row whose status is not success makes it false.
        for (OrdinaryAdapter.AbstractModel model : adapter.getModels()) {
            if (model instanceof StoreMultyFileModel) {
                StoreMultyFileInfo imageInfo = ((StoreMultyFileModel) model).getStoreImageInfo();
                if (imageInfo == null || imageInfo.isDefault()) {
                    continue;
                }
                if (imageInfo.getStatus() != StoreMultyFileInfo.STATUS__SUCESS) {
                    return false;
                }
            }
        }
        return true;
    }

    public void onDestroy() {


        // Each recorded image call is cancelled and the list emptied, so a second call does
        // nothing.
        if (!calls.isEmpty()) {
            for (HttpCall call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /**
     * 添加多附件的提示框，选择添加方式
     */

    private void selectMultyFileType() {
        final FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        // This local adapter shadows the field and only feeds the choice dialog; the attachment
        // list is untouched.
        final DefaultAdapter adapter = new DefaultAdapter();
        final SingleListDialog dialog = new SingleListDialog.Builder()
                .adapter(adapter)
                .layoutManager(new LinearLayoutManager(act))
                .dividerItemDecoration(new DividerItemDecoration(act, DividerItemDecoration.VERTICAL))
                .build();
        List<SingleListDialogModel> models = new ArrayList<>();
        models.add(new SingleListDialogModel("拍照"));
        models.add(new SingleListDialogModel("从手机相册选择"));
        models.add(new SingleListDialogModel("上传PDF文件"));
        models.add(new SingleListDialogModel("取消"));
        adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {
                // The dialog closes on any choice; positions 0, 1 and 2 map to camera, album and
                // PDF, and position 3, cancel, only dismisses.
                dialog.dismiss();
                if (position == 0) {
                    addImageFromCamera();
                } else if (position == 1) {
                    addImageFromAlbum();
                } else if (position == 2){
                    addPDFFromFolder();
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
        final Activity act = getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        PermissionHelper.requestCamera(act, false, "相机", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {
                final Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 打开相机的Intent

                // A fresh timestamped file URI per shot; if the folder cannot be created it is
                // null, and on Android 7.0 and above the capture is then abandoned.
                takePhotoUri = getMediaFileUri();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri); // 指定拍照输出位置
                } else {//兼容Andoid 7.0
                    if (takePhotoUri == null) {
                        return;
                    }
                    // From Android 7.0 a file URI is not handed to the camera; instead a
                    // MediaStore row with DATA set to the file path is inserted and its content
                    // URI is passed, while takePhotoUri keeps the file URI that onActivityResult
                    // uploads.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, takePhotoUri.getPath());
                    act.getContentResolver();
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    uri = PluginProviderClient.insert(LjPlugin.getPluginContext(), uri, contentValues);
                    intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定拍照输出位置
                }
                // Started with codephoto so onActivityResult can match the result to the camera
                // branch.
                act.startActivityForResult(intentCapture, codephoto);
            }
        });
    }

    private void addImageFromAlbum() {
        final Activity act = getActivity();
        if (act == null || act.isFinishing()) {
            return;
        }
        PermissionHelper.requestStorage(act, false, "相册", new PermissionHelper.OnRequestResultListener() {
            @Override
            public void onGranted() {

                // 获取原本Item的个数，而不是UI上最大的个数
                AlbumSelectActivity.startActivity(act, codeAlbum, maxCount - adapter.getItemCount() + 1);
            }

        });

    }

    /**上传文件 选择pdf*/
    private void addPDFFromFolder(){
        Activity act = getActivity();
        if (act == null || act.isFinishing()){
            return ;
        }
        // Opens the system picker limited to openable PDF documents; the result arrives in
        // onActivityResult under CODE_SELECT_PDF.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        act.startActivityForResult(intent, CODE_SELECT_PDF);
    }

    private Uri getMediaFileUri() {
        Uri imageUri = null;
        // Photos go to an ALLIANCE_STORE folder under the public Pictures directory; null is
        // returned when it is missing and cannot be created.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ALLIANCE_STORE_ALBUM);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        // The current time in milliseconds makes each name distinct, for example
        // create_store_share_picture_ followed by the millis and ".jpg".
        String timeStamp = CREATE_STORE_PICTURE + System.currentTimeMillis();
        imageUri = Uri.fromFile(new File(file.getPath() + File.separator + timeStamp
                + ".jpg"));

        return imageUri;
    }

    private MultipartBody.Part getMultipartBody(String path, int fileType) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse(fileType == StoreMultyFileInfo.FILE_TYPE_PDF ? "application/pdf" : "image/*"), file);
        return MultipartBody.Part.createFormData("file", Uri.encode(file.getName()), requestFile);
    }

    private void browseMultyFile(int position) {
        FragmentActivity act = getActivity();
        if (act == null) {
            return;
        }
        List<OrdinaryAdapter.AbstractModel> models = adapter.getModels();
        if (models == null || models.isEmpty() || position < 0 || position >= models.size()) {
            return;
        }
        if (models.get(position) instanceof StoreMultyFileModel){
            StoreMultyFileInfo info = ((StoreMultyFileModel) models.get(position)).getStoreImageInfo();
            // A PDF row opens the PDF preview route with its server URL, or toasts that it is
            // still uploading when no URL exists yet.
            if (info.getMultyFileType() == StoreMultyFileInfo.FILE_TYPE_PDF){
                if (info != null && !TextUtils.isEmpty(info.getServerUrl())){
                    Bundle bundle = new Bundle();
                    bundle.putString("url", info.getServerUrl());
                    bundle.putString("title", "PDF预览");
                    CoreBus.start(act, "lianjiaalliance://ershou/house/sign/previewpdf", bundle);
                } else {
                    ToastWrapperUtil.toast("文件上传中");
                }
                return;
            }

        }


        // truePosition maps the adapter position onto the image-only list: for rows image, PDF,
        // image, "+", a tap at position 2 gives paths of two images and truePosition 1.
        int truePosition = 0;
        ArrayList<String> paths = new ArrayList<>();

        for (int i = 0, size = models.size(); i < size; ++i) {
            OrdinaryAdapter.AbstractModel model = models.get(i);
            if (!(model instanceof StoreMultyFileModel)) {
                continue;
            }

            StoreMultyFileInfo info = ((StoreMultyFileModel) model).getStoreImageInfo();
            if (info == null || info.isDefault() || info.getMultyFileType() == StoreMultyFileInfo.FILE_TYPE_PDF) {
                continue;
            }
            // The local path is preferred, so images still uploading or failed can be previewed;
            // rows loaded from URLs fall back to the server URL.
            String path = TextUtils.isEmpty(info.getLocalPath()) ? info.getServerUrl() : info.getLocalPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // 就算不一定是上传完成的
            if (position == i) {
                truePosition = paths.size();
            }
            paths.add(path);

        }
        if (!paths.isEmpty()) {
            // If the tapped row was skipped, truePosition stays 0; the clamp keeps the index
            // inside the list.
            PreviewActivity.startActivity(act, paths, Math.min(truePosition, paths.size() - 1));
        }
    }

    private Api createApi() {
        // The service is created only once and then shared by every upload from this helper.
        if (mApi == null) {
            mApi = ServiceGenerator.createService(Api.class);
        }
        return mApi;
    }

    private FragmentActivity getActivity() {
        // Null when the reference is missing or the activity has been collected, which callers
        // treat as a signal to stop.
        return activity == null ? null : activity.get();
    }
}
