/*
 * Base presenter for a paged survey detail screen with filters and a download action. init sets
 * pageNo to 1 and mirrors it into params under "pageNo". The page buttons change pageNo, write it
 * into params and call loadApi, while the filter listener merges new params, goes back to page 1
 * and reloads. Subclasses supply the requests through createConfigCall, createApiCall and
 * createDownloadApiCall; loadConfigApi and loadApi stop after showProgress when the request is
 * null. Each enqueued call is passed to addCall, and the callbacks move the view through progress,
 * failed, none and success states.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;

import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.entity.SurveyConfigList;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.entity.SurveyTips;
import com.cydetec.cadesk.filter.FilterParamsChanged;
import com.cydetec.cadesk.filter.SimpleFilterParamsChanged;
import com.cydetec.cadesk.framework.task.MainThreadExecutor;
import com.cydetec.cadesk.framework.utils.ToastWrapperUtil;
import com.cydetec.cadesk.presenter.ISurveyDetailPresenter;
import com.cydetec.cadesk.view.ISurveyDetailView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseSurveyDetailPresenterImpl extends LifeRecyclePresenterImpl implements
    ISurveyDetailPresenter {

  /**
   * Current page, set to 1 by init and changed afterwards only by increase, decrease and the
   * private reset.
   */
  int pageNo;
  private WeakReference<ISurveyDetailView> mView;
  /**
   * Request parameters shared by every load; the "pageNo" entry is rewritten before each page
   * change.
   */
  protected Map<String, String> params = new HashMap<>();

  final FilterParamsChanged oneParamsListener = new SimpleFilterParamsChanged() {
    @Override
    public void onChanged(Map<String, String> newParams, boolean reset) {
      final ISurveyDetailView iView = getView();
      // Null or empty filter maps are ignored, so an empty change never resets the page.
      if (newParams == null || newParams.isEmpty() || iView == null) {
        return;
      }
      // Calls this class's private reset, which puts pageNo back to 1. putAll then merges the new
      // params, so keys absent from newParams keep their old values; each createApiCall writes
      // "pageNo" again from the field.
      BaseSurveyDetailPresenterImpl.this.reset();
      params.putAll(newParams);
      loadApi();
    }
  };

  BaseSurveyDetailPresenterImpl(ISurveyDetailView mView) {
    super();
    this.mView = new WeakReference<>(mView);
  }

  @Override
  public void init(Intent intent) {
    super.init(intent);
    pageNo = 1;
    params.put("pageNo", String.valueOf(pageNo));
  }


  @Override
  public void loadConfigApi() {
    final ISurveyDetailView iView = getView();
    SurveyDetailActivity activity = getActivity();
    if (iView == null || activity == null) {
      return;
    }
    iView.showProgress();
    HttpCall<Result<SurveyConfigList>> configApiCall = createConfigCall();

    if (configApiCall == null) {
      return;
    }

    configApiCall.enqueue(new LinkCallbackAdapter<Result<SurveyConfigList>>(activity) {
      @Override
      public void onResponse(Result<SurveyConfigList> result, Response<?> raw, Throwable throwable) {
        // super.onResponse runs first, and dataCorrect is read only after it.
        super.onResponse(result, raw, throwable);
        // A null result, null data or a false dataCorrect all end in showFailed; only a full
        // result reaches onLoadConfigSuccess.
        if (result == null || result.data == null || !dataCorrect) {
          iView.showFailed();
          return;
        }
        SurveyConfigList data = result.data;
        onLoadConfigSuccess(data);
      }
    });
    addCall(configApiCall);
  }

  protected void onLoadConfigSuccess(SurveyConfigList result) {

  }

  protected HttpCall<Result<SurveyConfigList>> createConfigCall() {
    return null;
  }

  @Override
  public void loadApi() {
    final ISurveyDetailView iView = getView();
    SurveyDetailActivity activity = getActivity();
    if (iView == null || activity == null) {
      return;
    }
    iView.showProgress();
    HttpCall<Result<SurveyDetailLabelList>> call = createApiCall();
    if (call == null) {
      return;
    }
    call.enqueue(new LinkCallbackAdapter<Result<SurveyDetailLabelList>>(activity) {
      @Override
      public void onResponse(Result<SurveyDetailLabelList> result, Response<?> raw,
          Throwable throwable) {
        super.onResponse(result, raw, throwable);
        // Outcomes in order: a failure shows failed, an empty label list shows none, and otherwise
        // download is enabled, page controls are updated, the detail is added and success is
        // shown.
        if (result == null || result.data == null || !dataCorrect) {
          iView.showFailed();
          return;
        }
        List<List<SurveyDetailLabelList.SurveyDetailLabel>> labels = result.data.labels;
        if (labels == null || labels.isEmpty()) {
          iView.showNone();
          return;
        }
        iView.enableDownload(true);
        onLoadApiSuccess(result.data);
        iView.addDetail(result.data);
        iView.showSuccess();
      }
    });
    addCall(call);
  }

  protected HttpCall<Result<SurveyDetailLabelList>> createApiCall() {
    return null;
  }

  protected void onLoadApiSuccess(SurveyDetailLabelList result) {
    final ISurveyDetailView iView = getView();
    if (iView == null || result == null) {
      return;
    }
    // Page controls appear only when there is more than one page. Example: page 1 of 5 disables
    // previous, enables next and shows "1/5"; page 3 with totalPage 2 disables next and shows
    // "3/3", since the larger of the two numbers is shown as the total.
    int totalPage = result.getTotalPage();
    if (totalPage > 1) {
      iView.setPageContainerVisiable(true);
      iView.enablePrePage(result.getCurrentPage() > 1);
      iView
          .enableNextPage(result.getCurrentPage() < result.getTotalPage());
      iView.setPageNumber(result.getCurrentPage() + "/"
          + (result.getTotalPage() < result.getCurrentPage() ?
              result.getCurrentPage() :
              result.getTotalPage()));
    } else {
      iView.setPageContainerVisiable(false);
    }
  }

  @Override
  public void loadPrePage() {
    // pageNo is written into params before loadApi so the next request carries the new page.
    decrease();
    params.put("pageNo", String.valueOf(pageNo));
    loadApi();
  }

  @Override
  public void loadNextPage() {
    increase();
    params.put("pageNo", String.valueOf(pageNo));
    loadApi();
  }


  @Override
  public void download() {
    final ISurveyDetailView iView = getView();
    SurveyDetailActivity activity = getActivity();
    if (iView == null || activity == null) {
      return;
    }

    // Download is turned off here and turned back on only two seconds after a response arrives.
    iView.enableDownload(false);
    iView.showLoading();
    HttpCall<Result<SurveyTips>> call = createDownloadApiCall();

    call.enqueue(new LinkCallbackAdapter<Result<SurveyTips>>(activity) {
      @Override
      public void onResponse(Result<SurveyTips> result, Response<?> raw, Throwable throwable) {
        super.onResponse(result, raw, throwable);
        iView.showLoadingSuccess();
        if (dataCorrect && result != null && result.data != null) {
          ToastWrapperUtil.toast(result.data.tips);
        }


        // The delayed restore is posted under getTaskTag() and runs whether or not the response
        // was correct.
        MainThreadExecutor.postDelayed(getTaskTag(), new Runnable() {
          @Override
          public void run() {
            iView.showSuccess();
            iView.enableDownload(true);
          }
        }, 2000L);
      }
    });
    addCall(call);

  }

  protected HttpCall<Result<SurveyTips>> createDownloadApiCall() {
    return null;
  }

  private void increase() {
    ++pageNo;
  }


  private void decrease() {
    --pageNo;
  }

  private void reset() {
    pageNo = 1;
  }

  ISurveyDetailView getView() {
    if (mView == null) {
      return null;
    }
    return mView.get();
  }

  /**
   * Null when the view is gone; loadApi, loadConfigApi and download return early on that null.
   */
  SurveyDetailActivity getActivity() {
    final ISurveyDetailView iView = getView();
    if (iView == null) {
      return null;
    }
    return iView.getActivity();
  }
}
