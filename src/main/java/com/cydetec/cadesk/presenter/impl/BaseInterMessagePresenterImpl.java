/*
 * Builds the shared "related information" list used by the franchisee and store detail pages, and
 * routes taps on its cards to the matching detail or list screens. init creates the adapter, binds
 * it to the view and installs one click hook. Each section method (relateStore, followHistory,
 * openList, contractDetail, participant, pauseContract, changeInfo) sends one request and adds
 * exactly one card to modelHelper: a real card built from the first returned record, or an
 * EmptyDataModel when the id is -1, the response is bad or the list is empty. The view is held
 * weakly, so every entry point re-reads it and returns early once it is gone.
 */
package com.cydetec.cadesk.presenter.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.abtest.CaAbTestUtil;
import com.cydetec.cadesk.activity.AbstractDetailActivity;
import com.cydetec.cadesk.activity.ChangeDetailActivity;
import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.PauseContractDetailActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.StoreAssociateListActivity;
import com.cydetec.cadesk.activity.StoreDetailActivity;
import com.cydetec.cadesk.api.Api;
import com.cydetec.cadesk.decoration.ItemDecorationProxy;
import com.cydetec.cadesk.dialog.TipSingleListDialog;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.entity.Menus;
import com.cydetec.cadesk.entity.OpenHistoryList;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.entity.RelateStoreList;
import com.cydetec.cadesk.flutter.FlutterBusUtil;
import com.cydetec.cadesk.framework.utils.UIUtils;
import com.cydetec.cadesk.helper.WeightModelHelper;
import com.cydetec.cadesk.model.BaseContractModel;
import com.cydetec.cadesk.model.BaseFollowHistoryModel;
import com.cydetec.cadesk.model.CancelContractApplyModel;
import com.cydetec.cadesk.model.CancelContractModel;
import com.cydetec.cadesk.model.CancelIntentModel;
import com.cydetec.cadesk.model.ChangeInfoModel;
import com.cydetec.cadesk.model.ContractModel;
import com.cydetec.cadesk.model.ContractStoreModel;
import com.cydetec.cadesk.model.ContractSuccessModel;
import com.cydetec.cadesk.model.EmptyDataModel;
import com.cydetec.cadesk.model.FollowHistoryNormalModel;
import com.cydetec.cadesk.model.FollowHistoryPauseModel;
import com.cydetec.cadesk.model.IntentModel;
import com.cydetec.cadesk.model.InterRelateStoreModel;
import com.cydetec.cadesk.model.InvestigationModel;
import com.cydetec.cadesk.model.OpenListModel;
import com.cydetec.cadesk.model.ParticipantListModel;
import com.cydetec.cadesk.model.PauseContractHistoryModel;
import com.cydetec.cadesk.points.Digs;
import com.cydetec.cadesk.presenter.IInterMessagePresenter;
import com.cydetec.cadesk.view.IFranchiseeInterView;
import com.cydetec.cadesk.view.IInterMessageView;
import com.cydetec.cadesk.view.IStoreInterView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseInterMessagePresenterImpl<V extends IInterMessageView> extends LifeRecyclePresenterImpl implements IInterMessagePresenter {

	/**
	 * Held weakly so the presenter does not keep the view or its activity alive; getView returns
	 * null once it has been collected.
	 */
	private WeakReference<V> mView;

	/**
	 * Created in init and left null if init returns early because the view or activity is missing.
	 */
	protected DefaultAdapter adapter;

	/**
	 * -1 marks a missing id: relateStore, followHistory and contractDetail then add an empty card
	 * without sending a request.
	 */
	protected long franchiseeId;

	/**
	 * Package-private so that subclasses in this package can compare against these keys.
	 */
	static final String PROCESS = "process";
	static final String PARTNER = "partner";
	static final String FOLLOWRECORD = "followRecord";
	static final String OPENLIST = "openList";
	static final String SIGNRCORD = "signRcord";
	static final String FRANCHISER = "franchiser";
	static final String SIGN = "sign";
	static final String RELATESTORE = "relateStore";

	static final String PAUSE = "pause";

	static final String CHANGE = "change";

	/**
	 * Only the weak reference is stored; no activity lookup happens until init or a section method
	 * runs.
	 */
	BaseInterMessagePresenterImpl(V view) {
		mView = new WeakReference<>(view);
	}

	@Override
	public void init(Intent intent) {
		// The inherited init runs first, before the view and activity are read.
		super.init(intent);

		V view = getView();
		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		// getActivity throws rather than returning null when the view's activity is not an
		// AbstractDetailActivity, so this check only covers a collected view or a null result.
		if (view == null || activity == null)
			return;

		adapter = new DefaultAdapter();
		// A single hook serves every card type; the branches below tell cards apart by the tapped
		// view's id and the model's runtime class.
		adapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {
			@Override
			public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper holder) {
				// Every listed id gets click handling, and itemView is included so a tap on the
				// card body reaches the detail branch at the end of onClick.
				return Arrays.asList(holder.findViewById(R.id.rl_header),
						holder.findViewById(R.id.rl_container),
						holder.findViewById(R.id.tv_store_name),
						holder.findViewById(R.id.tv_store_address),
						holder.findViewById(R.id.tv_store_name_1),
						holder.findViewById(R.id.tv_store_address_1),
						holder.findViewById(R.id.tv_store_enter),
						holder.itemView);
			}

			@Override
			public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper holder, int position, OrdinaryAdapter.AbstractModel model) {

				// The subclass hook runs first, for every tap, before any built-in navigation
				// below.
				BaseInterMessagePresenterImpl.this.onClick(v,model);

				// The left store columns cast the model to InterRelateStoreModel without a type
				// check, unlike the right columns below.
				if (v.getId() == R.id.tv_store_name || v.getId() == R.id.tv_store_address) {
					//左侧门店详情
					long storeId = ((InterRelateStoreModel) model).getStore1().getStoreId();
					toStoreDetail(storeId);
				} else if (v.getId() == R.id.tv_store_name_1 || v.getId() == R.id.tv_store_address_1) {
					if (model instanceof InterRelateStoreModel) {
						//右侧门店详情
						long storeId = ((InterRelateStoreModel) model).getStore2().getStoreId();
						toStoreDetail(storeId);
					}
				} else if (v.getId() == R.id.rl_header) {
					//头部查看全部按钮
					if (model instanceof InterRelateStoreModel&&((InterRelateStoreModel) model).getStore1()!=null) {
						if (view instanceof IFranchiseeInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_fran_detail","贝壳拓店_加盟商相关信息页",
									"bktd_fran_other_asso_store_btn","关联门店按钮");
						} else if (view instanceof IStoreInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_store_other","贝壳拓店_门店相关信息",
									"bktd_store_other_asso_store_btn","关联门店按钮");
						}
						toRelateStoreList();
					} else if (model instanceof BaseFollowHistoryModel) {
						if (view instanceof IFranchiseeInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_fran_detail","贝壳拓店_加盟商相关信息页",
									"bktd_fran_other_follow_history_btn","跟进历史按钮");

						} else if (view instanceof IStoreInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_store_other","贝壳拓店_门店相关信息",
									"bktd_store_other_follow_history_btn","跟进历史按钮");
						}
						// Behind an A/B flag the follow history opens a Flutter page, passing
						// franchiseeId as the string extra entity_id; otherwise it opens the
						// native RecordListActivity with TYPE_FOLLOW.
						if (CaAbTestUtil.isWriteFollowListFlutter()) {
							Bundle bundle = new Bundle();
							bundle.putString("entity_id", String.valueOf(franchiseeId));
							FlutterBusUtil.startFlutterActivity(activity, "cadesk/page/followhistory", bundle);
						} else {
							toRecordList(franchiseeId, RecordListActivity.TYPE_FOLLOW);
						}

					} else if (model instanceof BaseContractModel) {
						if (view instanceof IFranchiseeInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_fran_detail","贝壳拓店_加盟商相关信息页",
									"bktd_fran_other_contract_history_btn","签约历史按钮");
						} else if (view instanceof IStoreInterView) {
							Digs.trackAppClick("20290","bktd","贝壳拓店",
									"bktd_store_other","贝壳拓店_门店相关信息",
									"bktd_store_other_contract_history_btn","签约历史按钮");
						}
						toRecordList(franchiseeId, RecordListActivity.TYPE_CONTRACT);
					} else if (model instanceof PauseContractHistoryModel) {
						// Pause and change-info headers open their record lists without sending a
						// tracking event.
						toRecordList(franchiseeId, RecordListActivity.TYPE_PAUSE_CONTRACT);
					} else if (model instanceof ChangeInfoModel) {
						toRecordList(franchiseeId, RecordListActivity.TYPE_CHANGE_INFO);
					}
				} else if (v.getId() == R.id.tv_store_enter && model instanceof BaseContractModel) {
					//查看入驻门店按钮
					ContractDetailList.ContractDetail detail = ((BaseContractModel) model).getDetail();
					// Opens the dialog listing the stores attached to this contract; a null detail
					// makes checkContractStores return without showing anything.
					checkContractStores(detail);
				} else if (v == holder.itemView) {
					//查看详情按钮
					if (model instanceof PauseContractHistoryModel) {
						// A tap on the body of a pause or change card opens its own detail screen
						// by the id taken from the model; other card types do nothing here.
						PauseContractDetailActivity.start(activity, ((PauseContractHistoryModel) model).getContract().contractId);
					} else if (model instanceof ChangeInfoModel) {
						ChangeDetailActivity.start(activity, ((ChangeInfoModel) model).getChangeRecord().changeId);
					}
				}
			}
		});

		// The layout manager and decoration are set before the adapter is attached.
		view.setLayoutManager(new LinearLayoutManager(activity));
		// Each item gets a 10dp gap rendered in the light grey colour given here.
		view.addItemDecoration(new ItemDecorationProxy(Color.parseColor("#F9F9F9"), 0, UIUtils.getPixel(10f)));
		view.setAdapter(adapter);
	}

	/**
	 * 子类重写点击事件
	 * @param v
	 * @param model
	 */
	protected void onClick(View v,OrdinaryAdapter.AbstractModel model){

	}

	/**
	 * Every section callback adds its card here, so it must be set before any section method runs
	 * or before its response arrives.
	 */
	WeightModelHelper modelHelper;

	/**
	 * Empty hook that receives the menu list; subclasses override it to decide which sections to
	 * build.
	 */
	void createModel(List<Menus.Menu> menuList) {

	}

	/**
	 * Adds the related-stores card, showing up to two stores side by side. For example, three
	 * returned stores give store1 = the first and store2 = the second, while a single store gives
	 * store2 = null.
	 */
	void relateStore(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		// Without an id no request is sent and the empty card is added at once in the else branch.
		if (franchiseeId!=-1) {
			HttpCall<Result<RelateStoreList>> call = createApi().getStoreInterStore(franchiseeId);

			call.enqueue(new LinkCallbackAdapter<Result<RelateStoreList>>(activity) {
				@Override
				public void onResponse(Result<RelateStoreList> response, Response<?> raw, Throwable error) {
					// The inherited dataCorrect flag is read only after super.onResponse has run.
					super.onResponse(response, raw, error);
					// The loading state is cleared on every response, even when the section then
					// ends up as an empty card.
					view.showSuccess();

					// A failed request, bad data or a null payload all produce the same empty
					// card, so the section never disappears from the list.
					if (!dataCorrect || response == null || response.data == null) {
						modelHelper.addModel(EmptyDataModel.create(weight, "关联门店", "暂无关联门店"));
						return;
					}
					List<RelateStoreList.RelateStore> relateStoreList = response.data.getStores();
					if (relateStoreList == null || relateStoreList.isEmpty()) {
						modelHelper.addModel(EmptyDataModel.create(weight, "关联门店", "暂无关联门店"));
					} else {
						InterRelateStoreModel item = new InterRelateStoreModel(weight);
						item.setHeader("关联门店", "");
						// The "view all" text is shown only for a non-zero total; e.g. totalCount
						// 5 gives 查看全部(5), while 0 keeps the blank right label set just above.
						if (response.data.getTotalCount()!=0){
							item.setHeader("关联门店","查看全部("+response.data.getTotalCount()+")");
						}
						// The second column is filled only when at least two stores came back.
						item.setRelateStore(relateStoreList.get(0), relateStoreList.size() > 1 ? relateStoreList.get(1) : null);
						modelHelper.addModel(item);
					}
				}

			});
			addCall(call);
		}else{
			// Same empty card as the failure path, added without a network call.
			modelHelper.addModel(EmptyDataModel.create(weight, "关联门店", "暂无关联门店"));

		}
	}

	/**
	 * Adds the follow-record card for the most recent follow entry, which is the first element of
	 * the returned list.
	 */
	void followHistory(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		if (franchiseeId!=-1) {

			Api api = createApi();
			Map<String, String> query = new HashMap<>();
			query.put("franchiserId", String.valueOf(franchiseeId));
			HttpCall<Result<FranchiseeFollowList>> call = api.getFollowHistory(query);

			call.enqueue(new LinkCallbackAdapter<Result<FranchiseeFollowList>>(activity) {
				@Override
				public void onResponse(Result<FranchiseeFollowList> response, Response<?> raw, Throwable error) {
					super.onResponse(response, raw, error);
					view.showSuccess();

					if (!dataCorrect || response == null || response.data == null) {
						modelHelper.addModel(EmptyDataModel.create(weight, "跟进记录", "暂无跟进记录"));
						return;
					}
					List<FranchiseeFollowList.FranchiseeFollow> followHistoryList = response.data.getFollows();
					if (followHistoryList == null || followHistoryList.isEmpty()) {
						modelHelper.addModel(EmptyDataModel.create(weight, "跟进记录", "暂无跟进记录"));
					} else {
						BaseFollowHistoryModel model;
						FranchiseeFollowList.FranchiseeFollow follow = followHistoryList.get(0);
						// Type 1 and any unrecognised type use the normal layout; only types 2 and
						// 3 use the pause layout.
						if (follow.getFollowType()==1) {
							model = new FollowHistoryNormalModel(weight, follow);
						} else if (follow.getFollowType()==2||follow.getFollowType()==3) {
							model = new FollowHistoryPauseModel(weight, follow);
						}else{
                            model = new FollowHistoryNormalModel(weight, follow);
                        }

						// The count comes from the server's totalCount, not from the length of the
						// returned page.
						model.setHeader("跟进记录","查看全部("+response.data.getTotalCount()+")");
						modelHelper.addModel(model);
					}
				}

			});
			addCall(call);
		}else{
			modelHelper.addModel(EmptyDataModel.create(weight, "跟进记录", "暂无跟进记录"));
		}
	}

	/**
	 * Unlike the id-based sections, this one always sends its request; the subclass supplies the
	 * query through openListParams.
	 */
	void openList(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		Api api = createApi();

		// Whatever map the subclass returns is passed to the request unchanged.
		Map<String, String> query = openListParams();
		HttpCall<Result<OpenHistoryList>> call = api.getOpenHistory(query);
		call.enqueue(new LinkCallbackAdapter<Result<OpenHistoryList>>(activity) {
			@Override
			public void onResponse(Result<OpenHistoryList> response, Response<?> raw, Throwable error) {
				super.onResponse(response, raw, error);
				view.showSuccess();

				if (!dataCorrect || response == null || response.data == null) {
					modelHelper.addModel(EmptyDataModel.create(weight, "开业清单记录", "暂无开业清单记录"));
					return;
				}
				List<OpenHistoryList.OpenHistory> openHistories = response.data.getOpenHistories();
				if (openHistories == null || openHistories.isEmpty()) {
					modelHelper.addModel(EmptyDataModel.create(weight, "开业清单记录", "暂无开业清单记录"));
				} else {

					OpenListModel model = new OpenListModel(weight);

					// Header count comes from totalCount, and the card shows only the first
					// history entry.
					model.setHeader("开业清单记录","查看全部("+response.data.getTotalCount()+")");
					model.setHistory(openHistories.get(0));
					modelHelper.addModel(model);
				}
			}

		});
		addCall(call);
	}

	/**
	 * Subclasses build the opening-list query for their entity type.
	 */
	protected abstract Map<String, String> openListParams();

	/**
	 * Adds the contract card for the first contract whose status findValidContract accepts,
	 * picking the card class from that status.
	 */
	void contractDetail(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		if (franchiseeId!=-1) {

			Api api = createApi();
			Map<String, String> query = new HashMap<>();
			query.put("franchiserId", String.valueOf(franchiseeId));
			HttpCall<Result<ContractDetailList>> call = api.getContractHistory(query);

			call.enqueue(new LinkCallbackAdapter<Result<ContractDetailList>>(activity) {
				@Override
				public void onResponse(Result<ContractDetailList> response, Response<?> raw, Throwable error) {
					super.onResponse(response, raw, error);
					view.showSuccess();

					if (!dataCorrect || response == null || response.data == null) {
						modelHelper.addModel(EmptyDataModel.create(weight, "签约记录", "暂无签约记录"));
						return;
					}
					List<ContractDetailList.ContractDetail> contractDeatils = response.data.getContractDetails();
					if (contractDeatils == null || contractDeatils.isEmpty()) {
						modelHelper.addModel(EmptyDataModel.create(weight, "签约记录", "暂无签约记录"));
					} else {
						BaseContractModel model = null;
						// For statuses [1, 11, 7, 3] the third entry (status 7) is chosen and
						// becomes a ContractSuccessModel.
						ContractDetailList.ContractDetail detail = findValidContract(contractDeatils);
						if (detail != null) {
							// Statuses 2 and 9 share the intent card; any status not listed leaves
							// model null.
							switch (detail.getCheckStatus()) {
								case 2:
								case 9:
									model=new IntentModel(weight, detail);
									break;
								case 11:
									model=new InvestigationModel(weight, detail);
									break;
								case 3:
									model=new ContractModel(weight, detail);
									break;
								case 6://解约
									model=new CancelContractModel(weight, detail);
									break;
								case 7://签约成功
									model=new ContractSuccessModel(weight, detail);
									break;
								case 8://解约申请中
									model=new CancelContractApplyModel(weight, detail);
									break;
								case 10://取消签约意向
									model=new CancelIntentModel(weight, detail);
									break;

							}
						}

						// When no contract passes the filter, the card falls back to the same
						// empty card used for an empty list; the header here carries no count.
						if (model != null) {
							model.setHeader("签约情况","查看全部");
							modelHelper.addModel(model);
						} else {
							modelHelper.addModel(EmptyDataModel.create(weight, "签约记录", "暂无签约记录"));
						}
					}
				}
			});
			addCall(call);
		}else{
			modelHelper.addModel(EmptyDataModel.create(weight, "签约记录", "暂无签约记录"));
		}

	}

	/**
	 * Adds the collaborators card; the query comes from participantParams and no id check is made
	 * here.
	 */
	void participant(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		Api api = createApi();
		Map<String, String> query = participantParams();

		HttpCall<Result<ParticipantList>> call = api.getParticipant(query);
		call.enqueue(new LinkCallbackAdapter<Result<ParticipantList>>(activity) {
			@Override
			public void onResponse(Result<ParticipantList> response, Response<?> raw, Throwable error) {
				super.onResponse(response, raw, error);
				view.showSuccess();

				if (!dataCorrect || response == null || response.data == null) {
					modelHelper.addModel(EmptyDataModel.create(weight, "协作人", "暂无协作人"));
					return;
				}
				List<ParticipantList.Participant> participants = response.data.participantList;
				if (participants == null || participants.isEmpty()) {
					modelHelper.addModel(EmptyDataModel.create(weight, "协作人", "暂无协作人"));
				} else {
					ParticipantListModel model = new ParticipantListModel(weight);
					// The count is the size of the returned list, e.g. four participants give
					// 查看全部(4).
					model.setHeader("协作人","查看全部("+participants.size()+")");

					model.setParticipant(participants.get(0));
					modelHelper.addModel(model);
				}
			}
		});
		addCall(call);
	}

	/**
	 * Subclasses build the participant query for their entity type.
	 */
	protected abstract Map<String, String> participantParams();

	/**
	 * Requests pause records by franchiseeId directly, without the -1 check used by the contract
	 * and follow sections.
	 */
	void pauseContract(final int weight) {
		final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

		Api api = createApi();
		// Any franchiseeId, including -1, is passed to the request as is.
		HttpCall<Result<PauseContractHistory>> call = api.getPauseContractList(franchiseeId);
		call.enqueue(new LinkCallbackAdapter<Result<PauseContractHistory>>(activity) {
			@Override
			public void onResponse(Result<PauseContractHistory> response, Response<?> raw, Throwable error) {
				super.onResponse(response, raw, error);
				view.showSuccess();

				if (!dataCorrect || response == null || response.data == null) {
					modelHelper.addModel(EmptyDataModel.create(weight, "暂停合作记录", "暂无暂停合作记录"));
					return;
				}

				List<PauseContractHistory.PauseContract> list = response.data.contracts;
				if (list == null || list.isEmpty()) {
					modelHelper.addModel(EmptyDataModel.create(weight, "暂停合作记录", "暂无暂停合作记录"));
				} else {
					PauseContractHistoryModel model = new PauseContractHistoryModel(weight, list.get(0));
					// The header count is the length of the returned list, and the card shows its
					// first element.
					model.setHeader("暂停合作记录","查看全部("+list.size()+")");
					modelHelper.addModel(model);
				}
			}
		});
		addCall(call);
	}

    /**
     * Adds the basic-info change card built from the first returned record, following the same
     * pattern as pauseContract.
     */
    void changeInfo(final int weight){
        final V view = getView();
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (view == null || activity == null)
			return;

        Api api = createApi();
        HttpCall<Result<ChangeInfoRecord>> call = api.getChangeInfoRecord(franchiseeId);
        call.enqueue(new LinkCallbackAdapter<Result<ChangeInfoRecord>>(activity) {
            @Override
            public void onResponse(Result<ChangeInfoRecord> response, Response<?> raw, Throwable error) {
                super.onResponse(response, raw, error);
                view.showSuccess();

                if (!dataCorrect || response == null || response.data == null) {
					modelHelper.addModel(EmptyDataModel.create(weight, "基本信息变更记录", "暂无基本信息变更记录"));
					return;
				}

				List<ChangeInfoRecord.Record> list = response.data.records;
				if (list == null || list.isEmpty()) {
					modelHelper.addModel(EmptyDataModel.create(weight, "基本信息变更记录", "暂无基本信息变更记录"));
				} else {
					ChangeInfoModel model = new ChangeInfoModel(weight, list.get(0));
					// As in pauseContract, the count is the list length rather than a server
					// total.
					model.setHeader("基本信息变更记录","查看全部("+list.size()+")");
					modelHelper.addModel(model);
				}
            }
        });
        addCall(call);
    }

	/**
	 * A menu counts as valid only when it is non-null and both its key and url are non-empty.
	 */
	boolean isValidMenu(Menus.Menu menu) {
		return menu != null && !TextUtils.isEmpty(menu.getKey()) && !TextUtils.isEmpty(menu.getUrl());
	}

	private void toStoreDetail(long id) {

		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		StoreDetailActivity.start(activity, id);

	}

	private void toRelateStoreList() {
		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		// Started for a result with CODE_REFRESH, so the calling activity can react when the list
		// screen returns.
		StoreAssociateListActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, franchiseeId);
	}

	/**
	 * Short form that fixes the request code to CODE_REFRESH.
	 */
	void toRecordList(long entityId, int recordType) {
		toRecordList(AbstractDetailActivity.CODE_REFRESH, entityId, recordType);
	}

	/**
	 * Returns quietly when the view is gone; the list screen gets the entity id and record type.
	 */
	private void toRecordList(int requestCode, long entityId, int recordType) {
		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		RecordListActivity.startForResult(activity, requestCode, entityId, recordType);
	}

	/**
	 * Variant that also passes an entity type, again using CODE_REFRESH.
	 */
	void toRecordList(long entityId, int entityType, int recordType) {
		toRecordList(AbstractDetailActivity.CODE_REFRESH, entityId, entityType, recordType);
	}

	private void toRecordList(int requestCode, long entityId, int entityType, int recordType) {
		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		RecordListActivity.startForResult(activity, requestCode, entityId, entityType, recordType);
	}

	/**
	 * Opens the member list for the given entity type and id, with CODE_REFRESH as the request
	 * code.
	 */
	void toMemberList(String entityType, long entityId) {
		AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		MemberListActivity.startForResult(activity, AbstractDetailActivity.CODE_REFRESH, entityType, entityId);

	}

	/**
	 * Shows a loading dialog at once, then fills it with the stores of one contract when the
	 * request returns.
	 */
	private void checkContractStores(ContractDetailList.ContractDetail contractDetail) {
		final AbstractDetailActivity activity = getActivity(AbstractDetailActivity.class);

		if (activity == null)
			return;

		if (contractDetail == null)
			return;

		// A separate adapter owned by the dialog; the shadowed field driving the main list is not
		// touched.
		DefaultAdapter adapter = new DefaultAdapter();
		// The dialog is built in its loading state and shown before the request is sent, so the
		// user sees progress straight away.
		final TipSingleListDialog dialog = new TipSingleListDialog.Builder()
				.layoutManager(new LinearLayoutManager(activity))
				.adapter(adapter)
				.loading(true)
				.build();
		dialog.show(activity.getSupportFragmentManager());

		Api api = createApi();
		Map<String, String> query = new HashMap<>();
		query.put("contractId", "" + contractDetail.getContractId());
		query.put("pageNo", "1");
		// Asks for the first page with up to 1000 stores, so in practice the whole list arrives in
		// one page.
		query.put("pageSize", "1000");
		HttpCall<Result<ContractStoreList>> call = api.getContractStores(query);
		call.enqueue(new LinkCallbackAdapter<Result<ContractStoreList>>(activity) {
			@Override
			public void onResponse(Result<ContractStoreList> response, Response<?> raw, Throwable error) {
				super.onResponse(response, raw, error);
				// Only a bad flag or a null response marks the dialog as failed; a null payload
				// still counts as success.
				if (!dataCorrect||response==null) {
					dialog.showFailed();
					return;
				}
				dialog.showSucess();

				ContractStoreList storeList = response.data;
				// With no payload the dialog stays in its success state with an empty list and no
				// tip.
				if (storeList == null)
					return;

				List<ContractStoreList.ApplySignStoreDtos> stores = storeList.getApplySignStoreDtos();
				if (stores != null && !stores.isEmpty()) {
					List<OrdinaryAdapter.AbstractModel> models = new ArrayList<>();
					for (ContractStoreList.ApplySignStoreDtos store : stores) {
						models.add(new ContractStoreModel(store));
					}
					// The tip counts the models just built, e.g. three stores give 共3个门店.
					dialog.setTip("共" + models.size() + "个门店");
					adapter.addModels(models);
				}
			}
		});

		addCall(call);
	}

	/**
	 * Returns the first contract, in list order, whose status is one of 2, 9, 3, 6, 7, 8 or 10, or
	 * null when none match or the list is empty.
	 */
	private ContractDetailList.ContractDetail findValidContract(List<ContractDetailList.ContractDetail> contractDetails) {
		if (contractDetails == null || contractDetails.isEmpty())
			return null;

		// The scan stops at the first match, so later contracts are ignored even if they also
		// qualify.
		for (ContractDetailList.ContractDetail detail : contractDetails) {
			switch (detail.getCheckStatus()) {
				case 2:
				case 9:
				case 3:
				case 6://解约
				case 7://签约成功
				case 8://解约申请中
				case 10://取消签约意向
					return detail;
				default:
					break;
			}
		}
		return null;
	}

	/**
	 * Returns null both when no reference was set and when the view has been collected.
	 */
	V getView() {
		return mView == null ? null : mView.get();
	}

	/**
	 * The unchecked cast is backed by the isInstance check below, so the returned activity is
	 * always of the requested class.
	 */
	@SuppressWarnings("unchecked")
	<K extends AbstractDetailActivity> K getActivity(Class<K> clazz) {
		V view = getView();
		if (view == null)
			return null;
		// A null activity also fails isInstance, so this throws instead of returning null in that
		// case as well.
		if (!clazz.isInstance(view.getActivity())) {
			throw new IllegalArgumentException("the Activity must extends AbstractDetailActivity");
		}

		return (K) view.getActivity();
	}

}
