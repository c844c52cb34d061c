/*
 * Drives the screen for creating a franchisee. init pre-fills the name or phone from a search
 * keyword and sets up a license image uploader limited to one picture, and loadApi fetches the
 * pre-create data that chooseIdentityType needs for its option list. The params map collects
 * values from putFormItem, the identity-type dialog and commit, and commit validates the name and
 * phone, posts the whole map, then closes the activity with RESULT_OK after success. Activity
 * results and destruction are forwarded to the upload helper. The view is held only through a weak
 * reference, so each step first checks that it still exists.
 */
package com.cydetec.cadesk.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cydetec.cadesk.activity.FranchiseeCreateActivity;
import com.cydetec.cadesk.dialog.listener.SimpleWheelDialogClickImpl;
import com.cydetec.cadesk.entity.FranchiseeCreate;
import com.cydetec.cadesk.entity.OptionItem;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.helper.ImageUploadHelper;
import com.cydetec.cadesk.helper.ModelHelper;
import com.cydetec.cadesk.helper.NumberHelper;
import com.cydetec.cadesk.helper.OptionItemHelper;
import com.cydetec.cadesk.presenter.IFranchiseeCreatePresenter;
import com.cydetec.cadesk.utils.Utils;
import com.cydetec.cadesk.view.IFranchiseeCreateView;
import com.cydetec.common.dialog.WheelDialog;
import com.cydetec.common.widget.WheelView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class FranchiseeCreatePresenterImpl extends LifeRecyclePresenterImpl
        implements IFranchiseeCreatePresenter {

    /**
     * Stays null until loadApi succeeds. chooseIdentityType reads data.identityType directly.
     */
    FranchiseeCreate data;
    /**
     * Values persist across commit attempts, and a key written again replaces the earlier value.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Because the reference is weak, the presenter does not keep the view alive, and getView
     * returns null once the view is gone.
     */
    private WeakReference<IFranchiseeCreateView> mView;
    private ImageUploadHelper licenseHelper;

    public FranchiseeCreatePresenterImpl(IFranchiseeCreateView view) {
        mView = new WeakReference<>(view);
    }

    @Override
    public void init(Intent intent) {
        final IFranchiseeCreateView iView = getView();
        if (iView == null) {
            return;
        }
        String keyWord = intent.getStringExtra("KEY_WORDS");
        // A missing or empty keyword leaves both fields blank. A keyword that validPhoneNumber
        // accepts goes into the phone field, and any other keyword goes into the name field.
        if (!TextUtils.isEmpty(keyWord)) {
            if (NumberHelper.validPhoneNumber(keyWord)) {
                iView.setFormItemContent("franchiserPhone1", keyWord);
            } else {
                iView.setFormItemContent("franchiserName", keyWord);
            }
        }
        licenseHelper = new ImageUploadHelper(iView.getLicenseRecyclerView());
        // A max count of 1 limits the license to a single image.
        licenseHelper.setMaxCount(1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the upload helper receive images picked in another activity.
        licenseHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        licenseHelper.onDestroy();
    }

    @Override
    public void loadApi() {
        final IFranchiseeCreateView iView = getView();
        final FranchiseeCreateActivity activity = getActivity();
        if (iView == null || activity == null) {
            return;
        }
        // Commit stays disabled until the pre-create data arrives.
        iView.enableCommit(false);
        iView.showProgress();
        HttpCall<Result<FranchiseeCreate>> call = createApi().getPreCreateFranchisee();
        call.enqueue(new LinkCallbackAdapter<Result<FranchiseeCreate>>(activity) {
            @Override
            public void onResponse(Result<FranchiseeCreate> result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // A response without data is treated as a failure, so data is only ever replaced
                // by a non-null value.
                if (!dataCorrect || result == null || result.data == null) {
                    iView.showFailed();
                    return;
                }
                iView.enableCommit(true);
                data = result.data;
                iView.showSuccess();
            }
        });
        addCall(call);
    }

    @Override
    public void commit() {
        final IFranchiseeCreateView iView = getView();
        final FranchiseeCreateActivity act = getActivity();
        if (iView == null || act == null) {
            return;
        }
        // Commit stops while the license upload has not finished, before anything is read from the
        // form.
        if(!licenseHelper.uploadFinish()){
            return;
        }
        params.put("licensePic", Utils.getContent(licenseHelper.getUrls()));
        // 加盟商姓名
        String name = iView.getFormItemContent("franchiserName");
        // The name is checked before the phone, and the first failed check toasts and stops.
        // licensePic and any fields written earlier stay in params.
        if (!checkFranchiseeName(name)) {
            return;
        }
        params.put("franchiserName", name);
        // 加盟商电话
        String phone = iView.getFormItemContent("franchiserPhone1");
        if (!checkPhone(phone)) {
            return;
        }
        params.put("franchiserPhone1", phone);
        // 法人姓名
        params.put("legalEntityName", iView.getFormItemContent("legalEntityName"));
        // 身份证号
        params.put("identityNO", iView.getFormItemContent("identityNO"));
        // 股东合伙人
        params.put("stockHolders", iView.getPartners());
        // 公司名称
        params.put("companyName", iView.getFormItemContent("companyName"));
        // 公司注册地址
        params.put("companyRegisterAddress", iView.getFormItemContent("companyRegisterAddress"));

        // The loading state is shown and the button disabled before the call is enqueued, so a
        // second tap cannot send a duplicate request.
        iView.showLoading();
        HttpCall<Result> call = createApi().createFranchisee(params);
        iView.enableCommit(false);
        call.enqueue(new LinkCallbackAdapter<Result>(act) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable error) {
                super.onResponse(result, response, error);
                // Success needs a non-null result, dataCorrect set by super.onResponse, and
                // non-null data. Otherwise the error is toasted (an empty string when the result
                // is null), commit is enabled again and the normal content is restored.
                if (result == null || !dataCorrect || result.data == null) {
                    iView.toast(result == null ? "" : result.error);
                    iView.enableCommit(true);
                    iView.showSuccess();
                    return;
                }
                iView.showLoadingSuccess();
                iView.toast("创建成功");
                // After 2000 ms the button is enabled again and the activity returns RESULT_OK and
                // finishes. The task is posted under getTaskTag().
                MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        iView.enableCommit(true);
                        act.setResult(Activity.RESULT_OK);
                        act.finish();
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void putFormItem(String name, String value) {
        // An empty name is ignored, while a null value is still stored under a valid name.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        params.put(name, value);
    }

    @Override
    public FranchiseeCreate getPreData() {
        return data;
    }

    @Override
    public void chooseIdentityType() {
        final IFranchiseeCreateView iView = getView();
        final FranchiseeCreateActivity activity = getActivity();
        if (activity == null || iView == null) {
            return;
        }
        // The wheel opens on the current selection in data.identityType, and the same list
        // supplies its models.
        WheelDialog dialog = new WheelDialog.Builder()
                .title("证件类型")
                .selectedIndex(OptionItemHelper.getSelectedIndex(this.data.identityType))
                .models(ModelHelper.getModel(this.data.identityType))
                .build();
        dialog.setOnClickListener(new SimpleWheelDialogClickImpl() {
            @Override
            public void onConfirm(WheelView.Model model, int index) {
                // resetOptionItems runs before the chosen model is mapped back. If no option item
                // matches, the form field and params stay unchanged.
                OptionItemHelper.resetOptionItems(data.identityType);
                OptionItem item = ModelHelper.getOptionItem(model);
                if (item == null) {
                    return;
                }
                // The view shows the option's name, while params receives its numeric code as a
                // string.
                iView.setFormItemContent("identityType", item.name);
                params.put("identityType", String.valueOf(item.code));
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    private boolean checkFranchiseeName(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastWrapperUtil.toast("加盟商联系人姓名不能为空!");
            return false;
        }
        return true;
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastWrapperUtil.toast("加盟商联系人联系方式不能为空!");
            return false;
        }
        // Only length is checked: a 10-character entry is rejected and an 11-character one passes,
        // with no check on digits or upper length.
        if (phone.length() < 11) {
            ToastWrapperUtil.toast("加盟商联系人联系方式联系方式!");
            return false;
        }
        return true;
    }

    /**
     * Returns null when the view was never set or has been collected.
     */
    IFranchiseeCreateView getView() {
        if (mView == null) {
            return null;
        }
        return mView.get();
    }

    /**
     * Returns null whenever the view is gone, which is why each action checks for null before
     * using the activity.
     */
    public FranchiseeCreateActivity getActivity() {
        IFranchiseeCreateView iView = getView();
        if (iView == null) {
            return null;
        }
        return iView.getActivity();
    }
}
