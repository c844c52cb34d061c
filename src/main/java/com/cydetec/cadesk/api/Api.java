/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Retrofit reads each method's
 * annotations to build one request against a relative path on the configured base URL, and wraps
 * the reply in HttpCall around a Result envelope. Reads mostly use GET with query parameters,
 * either typed @Query arguments or a caller-filled @QueryMap. Writes mostly use form-encoded POST
 * with @Field or @FieldMap, and a few calls use multipart uploads or a caller-supplied @Url. The
 * interface keeps no state, so each method stands alone. Several GET paths beginning with pre sit
 * beside a POST on a sibling path.
 */
package com.cydetec.cadesk.api;

import com.cydetec.cadesk.entity.AgentShareInfo;
import com.cydetec.cadesk.entity.AgreementButtons;
import com.cydetec.cadesk.entity.AgreementElementInfo;
import com.cydetec.cadesk.entity.AllianceListVo;
import com.cydetec.cadesk.entity.AssistPerformanceUserList;
import com.cydetec.cadesk.entity.Attachment;
import com.cydetec.cadesk.entity.BillingInfo;
import com.cydetec.cadesk.entity.CancelContract;
import com.cydetec.cadesk.entity.CancelContractList;
import com.cydetec.cadesk.entity.CancelIntentInfo;
import com.cydetec.cadesk.entity.CertifyCompany;
import com.cydetec.cadesk.entity.ChangeInfoRecord;
import com.cydetec.cadesk.entity.CheckHistory;
import com.cydetec.cadesk.entity.CityConfig;
import com.cydetec.cadesk.entity.CityFieldInfo;
import com.cydetec.cadesk.entity.CitySaveResult;
import com.cydetec.cadesk.entity.CompanyVertify;
import com.cydetec.cadesk.entity.ContractDetailList;
import com.cydetec.cadesk.entity.ContractSaveInfo;
import com.cydetec.cadesk.entity.ContractStoreList;
import com.cydetec.cadesk.entity.CreateStoreResult;
import com.cydetec.cadesk.entity.DataBoardAchieve;
import com.cydetec.cadesk.entity.DataBoardCast;
import com.cydetec.cadesk.entity.DataBoardIconList;
import com.cydetec.cadesk.entity.DataBoardLoginRecord;
import com.cydetec.cadesk.entity.DataBoardQualtify;
import com.cydetec.cadesk.entity.DataBoardRank;
import com.cydetec.cadesk.entity.DataBoardRankConfig;
import com.cydetec.cadesk.entity.DataMainCardList;
import com.cydetec.cadesk.entity.DeyouTransformRecordEntity;
import com.cydetec.cadesk.entity.FilterConfigVo;
import com.cydetec.cadesk.entity.FinancePaymentList;
import com.cydetec.cadesk.entity.FollowInfo;
import com.cydetec.cadesk.entity.FranchiseeChangeInfo;
import com.cydetec.cadesk.entity.FranchiseeCreate;
import com.cydetec.cadesk.entity.FranchiseeDetailInfoDto;
import com.cydetec.cadesk.entity.FranchiseeEdit;
import com.cydetec.cadesk.entity.FranchiseeFollowList;
import com.cydetec.cadesk.entity.FranchiseeSummaryInfo;
import com.cydetec.cadesk.entity.FundDetail;
import com.cydetec.cadesk.entity.FundList;
import com.cydetec.cadesk.entity.FundPay;
import com.cydetec.cadesk.entity.FunnelInfo;
import com.cydetec.cadesk.entity.FunnelList;
import com.cydetec.cadesk.entity.ImageUploadResult;
import com.cydetec.cadesk.entity.InterRelateFranchisee;
import com.cydetec.cadesk.entity.Investigation;
import com.cydetec.cadesk.entity.ListVo;
import com.cydetec.cadesk.entity.Menus;
import com.cydetec.cadesk.entity.Mongo;
import com.cydetec.cadesk.entity.OCR;
import com.cydetec.cadesk.entity.OpenHistoryList;
import com.cydetec.cadesk.entity.OperateButtonList;
import com.cydetec.cadesk.entity.OrderShareInfo;
import com.cydetec.cadesk.entity.ParticipantCount;
import com.cydetec.cadesk.entity.ParticipantList;
import com.cydetec.cadesk.entity.PauseContract;
import com.cydetec.cadesk.entity.PauseContractConfirm;
import com.cydetec.cadesk.entity.PauseContractHistory;
import com.cydetec.cadesk.entity.PauseFollow;
import com.cydetec.cadesk.entity.PdfUploadResult;
import com.cydetec.cadesk.entity.PositionDescList;
import com.cydetec.cadesk.entity.PreviewContractInfo;
import com.cydetec.cadesk.entity.PubStores;
import com.cydetec.cadesk.entity.ReceiveEntity;
import com.cydetec.cadesk.entity.ReceiveInfo;
import com.cydetec.cadesk.entity.RelateContract;
import com.cydetec.cadesk.entity.RelateFranchiseeList;
import com.cydetec.cadesk.entity.RelateStoreList;
import com.cydetec.cadesk.entity.SelectedStore;
import com.cydetec.cadesk.entity.SignAndLegalInfo;
import com.cydetec.cadesk.entity.SignContractInfo;
import com.cydetec.cadesk.entity.SignEntrance;
import com.cydetec.cadesk.entity.SignHistoryList;
import com.cydetec.cadesk.entity.SignIntentInfo;
import com.cydetec.cadesk.entity.SignStoreList;
import com.cydetec.cadesk.entity.SignType;
import com.cydetec.cadesk.entity.SlideShowImageList;
import com.cydetec.cadesk.entity.StoreAssociateList;
import com.cydetec.cadesk.entity.StoreChangeInfo;
import com.cydetec.cadesk.entity.StoreDetailInfoDto;
import com.cydetec.cadesk.entity.StoreEdit;
import com.cydetec.cadesk.entity.StoreFees;
import com.cydetec.cadesk.entity.StoreFilterList;
import com.cydetec.cadesk.entity.StoreListVo;
import com.cydetec.cadesk.entity.StoreOperateStatus;
import com.cydetec.cadesk.entity.StoreOperationList;
import com.cydetec.cadesk.entity.StorePerformanceEntity;
import com.cydetec.cadesk.entity.StoreSelect;
import com.cydetec.cadesk.entity.StoreSummaryInfo;
import com.cydetec.cadesk.entity.SurveyConfigList;
import com.cydetec.cadesk.entity.SurveyDetailLabelList;
import com.cydetec.cadesk.entity.SurveyIndexList;
import com.cydetec.cadesk.entity.SurveyTips;
import com.cydetec.cadesk.entity.TodoListInfo;
import com.cydetec.cadesk.entity.TransInfo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface Api {

    @Multipart
    @POST("franchiser/ocr/idcard/stateless")
    HttpCall<Result<OCR>> postOcr(@Part MultipartBody.Part body);

    /**
     * The body holds two parts in parameter order. The first is the caller's file part as built.
     * The second is a text part named fileName whose content is the RequestBody bytes.
     */
    @Multipart
    @POST("franchiser/api/v1/fund/file/upload")
    HttpCall<Result<PdfUploadResult>> uploadPdfFile(@Part MultipartBody.Part file, @Part("fileName") RequestBody fileName);

    /**
     * This shares its path with getParticipant but fixes the two keys, so entityType "A" and
     * entityId 42 give entityType=A&entityId=42. A null entityType is dropped from the query,
     * while the primitive long id is always sent.
     */
    @GET(value = "franchiser/api/v1/participant/listParticipantByEntity")
    HttpCall<Result<ParticipantList>> getParticipantList(@Query("entityType") String entityType, @Query("entityId") long entityId);

    /**
     * The fixed paging values come first, then the map entries in iteration order, so pageNo 1,
     * pageSize 20 and {"k":"v"} give pageNo=1&pageSize=20&k=v. A map that also holds pageNo sends
     * that key twice. A null map, key or value makes Retrofit throw IllegalArgumentException
     * before any request goes out.
     */
    @GET("franchiser/api/store/storeList")
    HttpCall<Result<ListVo<StoreListVo>>> getStoreListVo(@Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @QueryMap Map<String, String> queryMap);

    /**
     * This shares its path with getStoreInterStore. That method sends only franchiserId and parses
     * the reply as RelateStoreList, so any change to this endpoint's response affects both model
     * types.
     */
    @GET("franchiser/api/v1/store/getAssociatedStores")
    HttpCall<Result<StoreAssociateList>> getAssociateStoreList(@Query("franchiserId") long franchiserId,
                                                               @Query("pageNo") int pageNo,
                                                               @Query("pageSize") int pageSize);

    /**
     * The Java parameter is named transId but goes out under the key franchiserId. Passing null
     * omits the parameter entirely.
     */
    @GET("franchiser/api/v1/transDeYou/transDeYouRecord")
    HttpCall<Result<DeyouTransformRecordEntity>> getDeyouTransformRecordList(@Query("franchiserId") String transId);

    /**
     * Each map entry becomes one form field. Retrofit form-encodes both keys and values, so
     * callers pass raw text; already-encoded text would be encoded a second time.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/transDeYou/transBrandLaunch")
    HttpCall<Result<TransInfo>> transBrandLaunch(@FieldMap Map<String, String> param);

    /**
     * This has the same body shape and the same TransInfo reply as transBrandLaunch, but posts to
     * the franchiser edit path.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/editTransFranchiser")
    HttpCall<Result<TransInfo>> editTransFranchiser(@FieldMap Map<String, String> param);

    /**
     * The id is a String, so a null id leaves the query empty rather than failing on the client.
     */
    @GET("franchiser/api/bd/proto/finish")
    HttpCall<Result<SignAndLegalInfo>> getProtocolState(@Query("id") String id);

    /**
     * Both query values are optional to Retrofit: a null keyWord or followPartnerList is simply
     * not sent.
     */
    @GET("franchiser/user/uc/userList")
    HttpCall<Result<ParticipantList>> queryMemberList(@Query("keyWord") String keyWord, @Query("followPartnerList") String followPartnerList);

    /**
     * storeId is a primitive long, so it is always present; a value of 0 goes out as storeId=0.
     */
    @GET("franchiser/api/sign/signEntrance")
    HttpCall<Result<SignEntrance>> signEntrance(@Query("storeId") long storeId);

    /**
     * Every parameter, including any store identifier, must be in the map. An empty map sends the
     * request with no query string at all.
     */
    @GET("franchiser/api/v1/store/getStoreDetailInfo")
    HttpCall<Result<StoreDetailInfoDto>> getStoreDetailInfo(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/franchiserDetail")
    HttpCall<Result<FranchiseeDetailInfoDto>> getFranchiseeDetail(@Query("franchiserId") long franchiserId);

    /**
     * This deletion request is a GET. The bare Result type declares no payload type, so callers
     * get only the status envelope.
     */
    @GET("franchiser/api/v1/franchiser/deleteFranchiser")
    HttpCall<Result> deleteFranchisee(@Query("franchiserId") long franchiserId);

    @GET("franchiser/api/v1/franchiser/followInfoHistory")
    HttpCall<Result<FranchiseeFollowList>> getFollowHistory(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/getFranchiserSummaryInfo")
    HttpCall<Result<FranchiseeSummaryInfo>> getFranchiseeSummaryInfo(@Query("franchiserId") long franchiserId);

    /**
     * The reply parses into Menus, which getStoreInterMessage and getSurveyLink also use. A change
     * to Menus therefore touches all three endpoints.
     */
    @GET("franchiser/api/v1/layerout/getFranchiserRelevantInformation")
    HttpCall<Result<Menus>> getFranchiseeInterMessage(@Query("franchiserId") long franchiserId);

    @GET("franchiser/api/v1/store/getStoreSummaryInfo")
    HttpCall<Result<StoreSummaryInfo>> getStoreSummaryInfo(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/layerout/getStoreRelevantInformation")
    HttpCall<Result<Menus>> getStoreInterMessage(@Query("storeId") long storeId);

    @GET("franchiser/api/v1/store/getAssociatedFranchiser")
    HttpCall<Result<InterRelateFranchisee>> getStoreInterFranchisee(@Query("storeId") long storeId);

    /**
     * This sends only franchiserId to the associated-stores path. getAssociateStoreList is the
     * paged call on the same path.
     */
    @GET("franchiser/api/v1/store/getAssociatedStores")
    HttpCall<Result<RelateStoreList>> getStoreInterStore(@Query("franchiserId") long franchiserId);

    /**
     * All filter and paging values for the candidate list come only from the map; Retrofit adds
     * nothing on its own.
     */
    @GET("franchiser/api/v1/store/getCanAssociateFranchiser")
    HttpCall<Result<RelateFranchiseeList>> getUnRelateFranchisee(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/store/getUnAssociatedStores")
    HttpCall<Result<RelateStoreList>> getUnRelateStore(@QueryMap Map<String, String> queryMap);

    /**
     * This is the map-based twin of getParticipantList on the same path. Nothing is added here, so
     * the map has to carry every key the server needs.
     */
    @GET("franchiser/api/v1/participant/listParticipantByEntity")
    HttpCall<Result<ParticipantList>> getParticipant(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/participant/preAddParticipants")
    HttpCall<Result<ParticipantCount>> getParticipantCount(@QueryMap Map<String, String> queryMap);

    /**
     * The query key here is keyWords, while queryMemberList sends keyWord. Keys are sent exactly
     * as written, so each must match what its endpoint reads.
     */
    @GET("franchiser/api/v1/participant/queryCanAssignParticipants")
    HttpCall<Result<ParticipantList>> queryCanAssignParticipants(@Query("entityType") String entityType,
                                                                 @Query("entityId") long entityId,
                                                                 @Query("keyWords") String keyWords);

    /**
     * entityId is a String here, unlike the long in queryCanAssignParticipants, so a null id is
     * omitted rather than sent. participantIds goes through as a single query value.
     */
    @GET("franchiser/api/v1/participant/queryCanAssignPerformanceUsers")
    HttpCall<Result<AssistPerformanceUserList>> queryCanAssignPerformanceUsers(@Query("entityId") String entityId,
                                                                               @Query("entityType") String entityType,
                                                                               @Query("keyWords") String keyWords,
                                                                               @Query("participantIds") String participantIds);

    /**
     * This form POST carries the three fields in declaration order. A null participantIds string
     * is skipped, leaving only entityId and entityType in the body.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/participant/addParticipants")
    HttpCall<Result> addParticipants(@Field("entityId") long entityId,
                                     @Field("entityType") String entityType,
                                     @Field("participantIds") String participantIds);

    /**
     * This mirrors addParticipants with the same three fields on the delete path. Keep the two
     * signatures aligned when either one changes.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/participant/deleteParticipants")
    HttpCall<Result> deleteParticipants(@Field("entityId") long entityId,
                                        @Field("entityType") String entityType,
                                        @Field("participantIds") String participantIds);

    /**
     * Although the reply is a participant list, this is a form POST, so the map entries travel in
     * the body rather than the URL.
     */
    @FormUrlEncoded
    @POST("franchiser/api/choose/queryUserList")
    HttpCall<Result<ParticipantList>> searchLawList(@FieldMap Map<String, String> queryMap);

    /**
     * This uses the same paging-then-map layout as getStoreListVo, with the same duplicate-key and
     * null-entry behaviour. The reply parses into ListVo of AllianceListVo.
     */
    @GET("franchiser/api/franchiser/franchiserList")
    HttpCall<Result<ListVo<AllianceListVo>>> getFranchiseeListVo(@Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize,
                                                                 @QueryMap Map<String, String> queryMap);

    /**
     * getRunningStoreMenu returns the same ListVo<FilterConfigVo> shape without a type argument,
     * so one model serves both menu sources.
     */
    @GET("franchiser/menu/config/appMenuConfig")
    HttpCall<Result<ListVo<FilterConfigVo>>> getMenuConfig(@Query("type") String type);

    @GET("franchiser/v2/running/store/getRunningStoreMenu")
    HttpCall<Result<ListVo<FilterConfigVo>>> getRunningStoreMenu();

    /**
     * From here, paths move from the franchiser prefix to cacms and cadata. All of them resolve
     * against the single base URL, so these services must be reachable under that same host and
     * path.
     */
    @GET("cacms/data/main/imageCard")
    HttpCall<Result<SlideShowImageList>> getImageCardList();

    @GET("cadata/api/nh/broadcast")
    HttpCall<Result<DataBoardCast>> getBroadCastList();

    @GET("cacms/data/main/iconList")
    HttpCall<Result<DataBoardIconList>> getIconList();

    /**
     * getDataRankDetail reuses DataBoardRank for its reply and adds configValue and dateType.
     */
    @GET("cadata/api/data/index/rank")
    HttpCall<Result<DataBoardRank>> getRank();

    @GET("cadata/api/data/index/new/simple_card_with_date_jx")
    HttpCall<Result<DataBoardAchieve>> getAchieve();

    /**
     * getDayQualtify and getGmv both parse into DataBoardQualtify and differ only in the path they
     * call.
     */
    @GET("cadata/api/data/index/new/simple_card_only_data_lh")
    HttpCall<Result<DataBoardQualtify>> getDayQualtify();

    /**
     * The funnel name is fixed in the path, so the call takes no parameters. Another funnel would
     * need its own method.
     */
    @GET("cadata/api/data/index/funnel/FUNNEL_SJZH")
    HttpCall<Result<FunnelInfo>> getFunnelInfo();

    @GET("cadata/api/data/index/new/simple_card_only_data_gmv")
    HttpCall<Result<DataBoardQualtify>> getGmv();

    @GET("cadata/api/config/rank")
    HttpCall<Result<DataBoardRankConfig>> getDataRankConfig();

    /**
     * Both strings are optional to Retrofit; for example, a null dateType is dropped and only
     * configValue is sent.
     */
    @GET("cadata/api/data/index/rank/detail")
    HttpCall<Result<DataBoardRank>> getDataRankDetail(@Query("configValue") String configValue, @Query("dateType") String dateType);

    @GET("cacms/data/main/loginRecord")
    HttpCall<Result<DataBoardLoginRecord>> getLoginTips();

    @GET("cacms/data/main/dataMainCard")
    HttpCall<Result<DataMainCardList>> getDataBoardConfig();

    /**
     * displayType is an int form field, so it is always in the body, for example displayType=0.
     */
    @FormUrlEncoded
    @POST("cadriver/driver/screenOpener/list")
    HttpCall<Result<Mongo>> postOpener(@Field("displayType") int displayType);

    /**
     * No typed payload comes back, and every statistics key travels only in the map.
     */
    @FormUrlEncoded
    @POST("cadriver/driver/screenOpener/statistics")
    HttpCall<Result> postStatis(@FieldMap Map<String, String> param);

    /**
     * date is a boxed Integer, so passing null omits the parameter and the request goes to the
     * bare path. Passing 0 sends date=0.
     */
    @GET("cadriver/crm/survey/indicator")
    HttpCall<Result<SurveyIndexList>> getIndicator(@Query("date") Integer date);

    @GET("cadriver/crm/survey/indicatorEnum")
    HttpCall<Result<SurveyConfigList>> getIndicatorEnum();

    /**
     * This detail query and downLoadIndicatorDetail take the same map type. The download call's
     * reply is parsed as SurveyTips rather than streamed as a file.
     */
    @GET("cadriver/crm/survey/indicatorDetail")
    HttpCall<Result<SurveyDetailLabelList>> getIndicatorDetail(@QueryMap Map<String, String> queryParams);

    @GET("cadriver/crm/survey/downLoadIndicatorDetail")
    HttpCall<Result<SurveyTips>> downLoadIndicatorDetail(@QueryMap Map<String, String> queryParams);

    @GET("cadriver/crm/survey/getSurveyLink")
    HttpCall<Result<Menus>> getSurveyLink();

    @GET("cadriver/crm/survey/runningStoreIndicator")
    HttpCall<Result<SurveyIndexList>> getRunningStoreIndicator();

    @GET("cadriver/crm/survey/runningStoreEnum")
    HttpCall<Result<SurveyConfigList>> getRunningStoreEnum();

    @GET("cadriver/crm/survey/runningStoreStatus")
    HttpCall<Result<StoreOperateStatus>> getRunningStoreStatus();

    /**
     * The response is parsed through the converter into SurveyTips, the same as the other download
     * paths in this interface. None of them returns a raw body.
     */
    @GET("cadriver/crm/survey/downLoadRunningStoreSurvey")
    HttpCall<Result<SurveyTips>> downloadRunningStoreSurvey(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/listContractHistory")
    HttpCall<Result<ContractDetailList>> getContractHistory(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/contract/listContractStore")
    HttpCall<Result<ContractStoreList>> getContractStores(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/openList/listCheckHistory")
    HttpCall<Result<OpenHistoryList>> getOpenHistory(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/financeItemList")
    HttpCall<Result<FinancePaymentList>> getFinancePayment(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/store/getSignStorePageByFranchiserId")
    HttpCall<Result<SignStoreList>> getSignStore(@QueryMap Map<String, String> queryMap);

    /**
     * The reply is parsed as SignType, and getCancelContractType reuses the same model for its
     * reply.
     */
    @GET("franchiser/api/v1/franchiser/signType")
    HttpCall<Result<SignType>> getSignType(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/selectedStoreCount")
    HttpCall<Result<SelectedStore>> getSelectedStoreCount(@QueryMap Map<String, String> queryMap);

    @GET("cadriver/crm/survey/runningStoreStatusDetail")
    HttpCall<Result<SurveyDetailLabelList>> getRunningStoreStatusDetail(@QueryMap Map<String, String> queryMap);

    /**
     * This is a paged public list whose every filter and paging key must be in the map.
     */
    @GET("franchiser/api/v1/public/moreStoreList")
    HttpCall<Result<PubStores>> getPubStores(@QueryMap Map<String, String> queryMap);

    //    领取加盟商
    @FormUrlEncoded
    @POST("franchiser/claim.json")
    HttpCall<Result> claimFranchisee(@Field("franchiserId") String franchiserId);

    /**
     * This is the store counterpart of claimFranchisee, sending a single storeId form field. A
     * null id leaves the form body with no fields.
     */
    @FormUrlEncoded
    @POST("franchiser/store/claim.json")
    HttpCall<Result> claimStore(@Field("storeId") String storeId);

    @GET("franchiser/api/v1/public/selectedStoreCount")
    HttpCall<Result> savePubStores(@QueryMap Map<String, String> queryMap);

    //      释放加盟商
    @FormUrlEncoded
    @POST("franchiser/unclaim.json")
    HttpCall<Result> cancelClaimFranchisee(@Field("franchiserId") String franchiserId);

    //        释放门店
    @FormUrlEncoded
    @POST("franchiser/store/unclaim.json")
    HttpCall<Result> cancelClaimStore(@Field("storeId") String storeId);

    /**
     * Both values are optional strings; a null functionCode is left out of the query.
     */
    @GET("franchiser/api/v1/public/getPublicButtons")
    HttpCall<Result<OperateButtonList>> getPublicButtons(@Query("franchiserId") String franchiserId, @Query("functionCode") String functionCode);

    //      新建  preCreateFranchiser
    @GET("franchiser/api/v1/franchiser/preCreateFranchiser")
    HttpCall<Result<FranchiseeCreate>> getPreCreateFranchisee();

    /**
     * 保存客户
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/createFranchiser")
    HttpCall<Result> createFranchisee(@FieldMap Map<String, String> map);

    @GET("franchiser/api/v1/franchiser/preEditFranchiser")
    HttpCall<Result<FranchiseeEdit>> getEditFranchisee(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/store/preCreateStore")
    HttpCall<Result<PositionDescList>> getCreateStore();

    /**
     * 点位
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/store/createStore")
    HttpCall<Result<CreateStoreResult>> createStore(@FieldMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/store/preUpdateStore")
    HttpCall<Result<StoreEdit>> getEditStore(@QueryMap Map<String, String> queryMap);

    /**
     * Fields come only from the map, and each key and value is form-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/store/updateStore")
    HttpCall<Result> editStore(@FieldMap Map<String, String> param);

    @GET("franchiser/api/v1/store/getStoreProcess")
    HttpCall<Result<CheckHistory>> getCheckHistory(@Query("storeId") long storeId);

    /**
     * This shares the v2 running-store prefix with getRunningStoreMenu, getRunningStoreList and
     * getStoreOperateAssign.
     */
    @GET("franchiser/v2/running/store/searchStoreList")
    HttpCall<Result<StoreOperationList>> getSearchStoreOperateList(@QueryMap Map<String, String> queryMap);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * segment in the base URL. Methods without it are appended to the base URL's path. For
     * example, a base path of /api/ is dropped for this call but kept for every other relative
     * path here.
     */
    @GET("/franchiser/api/v1/investigation/investigationDetail")
    HttpCall<Result<Investigation>> getInvestigationDetail(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/v1/investigation/submitInv")
    HttpCall<Result> postSubmitInv(@FieldMap Map<String, String> queryMap);

    /**
     * The parameter named id goes out as contractId; it is a primitive long, so it is always sent.
     */
    @GET("franchiser/api/v1/investigation/revokeInv")
    HttpCall<Result> cancelInveApply(@Query("contractId") long id);

    /**
     * This deletion is a GET whose reply is parsed as ParticipantList, so callers can read only
     * what that model declares.
     */
    @GET("franchiser/api/v1/store/deleteStore")
    HttpCall<Result<ParticipantList>> storeDelete(@Query("storeId") long storeId);

    @GET("franchiser/api/v1/investigation/moreStoreList")
    HttpCall<Result<StoreFilterList>> getInvestigationStore(@QueryMap Map<String, String> queryMap);

    /**
     * This is the store counterpart of getFranchiseeButtons. Both parse into OperateButtonList, as
     * does getPublicButtons.
     */
    @GET("franchiser/api/v1/layerout/getStoreButtons")
    HttpCall<Result<OperateButtonList>> getStoreButtons(@Query("storeId") long storeId);

    @GET("franchiser/v2/running/store/runningStoreList")
    HttpCall<Result<StoreOperationList>> getRunningStoreList(@QueryMap Map<String, String> queryMap);

    /**
     * This is a GET with no typed payload; everything the assignment needs travels in the query
     * map.
     */
    @GET("franchiser/v2/running/store/assign")
    HttpCall<Result> getStoreOperateAssign(@QueryMap Map<String, String> queryMap);

    /**
     * 分享
     */
    @FormUrlEncoded
    @POST("cadata/api/nh/subscribe/share")
    HttpCall<Result> transShareState(@Field("subscribeId") String subscribeId);

    /**
     * This has the same shape as getSelectedStoreCount but uses the investigation path. Both parse
     * into SelectedStore.
     */
    @GET("franchiser/api/v1/investigation/selectedStoreCount")
    HttpCall<Result<SelectedStore>> selectedStoreCount(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/v1/store/closeStore")
    HttpCall<Result> storeClose(@FieldMap Map<String, String> queryMap);

    /**
     * 跟进接口
     */
    @GET("franchiser/api/v1/franchiser/preCreateFollow")
    HttpCall<Result<FollowInfo>> preWriteFollow(@Query("franchiserId") long franchiserId);

    //        writeFollow
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/createFollow")
    HttpCall<Result> writeFollow(@FieldMap Map<String, String> queryMap);

    @GET("franchiser/api/v1/franchiser/prePauseFollow")
    HttpCall<Result<PauseFollow>> prePauseFollow(@Query("franchiserId") long franchiserId);

    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/pauseFollow")
    HttpCall<Result> pauseFollow(@FieldMap Map<String, String> param);

    /**
     * The franchisee and store resume calls each send one primitive long field, so the id is
     * always present; passing 0 sends franchiserId=0.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/resumeFollow")
    HttpCall<Result> resumeFollow(@Field("franchiserId") long franchiserId);

    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/resumeFollowForStore")
    HttpCall<Result> resumeFollowForStore(@Field("storeId") long storeId);

    /**
     * This shares its path with relateFranchiser, which sends three typed fields. Here every field
     * comes from the map, so the typed method is the one that fixes the key names.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/store/relateFranchiser")
    HttpCall<Result> relate(@FieldMap Map<String, String> param);

    //    signContract
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/signContract")
    HttpCall<Result> signContract(@FieldMap Map<String, String> param);

    //        signIntent
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/signIntent")
    HttpCall<Result> signIntent(@FieldMap Map<String, String> param);

    //        cancelIntent
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/cancel/intent/saveCancelIntent")
    HttpCall<Result> cancelIntent(@FieldMap Map<String, String> param);

    //        cancelContract
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/cancelContract")
    HttpCall<Result> cancelContract(@FieldMap Map<String, String> param);

    //        createSignRecord
    @FormUrlEncoded
    @POST("franchiser/api/v1/store/signStore")
    HttpCall<Result> createSignRecord(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("franchiser/api/v1/transDeYou/launchTransDeYouBuLu")
    HttpCall<Result> launchTransDeYouBuLu(@FieldMap Map<String, String> param);

    //        editFranchisee
    @FormUrlEncoded
    @POST("franchiser/api/v1/franchiser/editFranchiser")
    HttpCall<Result> editFranchisee(@FieldMap Map<String, String> param);

    //        参与人删除接口：deleteParticipants
    //        参与人增加接口：addParticipants;

    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/bill/abolish")
    HttpCall<Result> cancelOrder(@Field("fundBillId") String fundBillId);

    /**
     * saveSendMsg and sendFundMsg post to the same sendMsg path and differ only in how the reply
     * is parsed: String here and ReceiveEntity below. Choose the one that matches the payload the
     * caller reads.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/sendMsg")
    HttpCall<Result<String>> saveSendMsg(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/sendMsg")
    HttpCall<Result<ReceiveEntity>> sendFundMsg(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/receiveEntry")
    HttpCall<Result<ReceiveEntity>> saveReceiveEntry(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/app/fundPayInfo")
    HttpCall<Result<FundPay>> saveFundPay(@FieldMap Map<String, String> queryMap);

    /**
     * A null fundBillId drops the only parameter, and the request goes out with no query string.
     */
    @GET("franchiser/api/v1/fund/receiveInfoPage")
    HttpCall<Result<ReceiveInfo>> getReceiveInfo(@Query("fundBillId") String fundBillId);

    /**
     * The reply shares the CityFieldInfo model with getEntityDetail and getEntityFiledInfo.
     */
    @GET("franchiser/api/contract/online/side/upload/query")
    HttpCall<Result<CityFieldInfo>> queryAgreementAttach(@Query("franchiserId") String franchiserId);

    /**
     * The whole request is a single form field named req. The caller builds that string
     * beforehand, and Retrofit only form-encodes it. previewContractInfo and saveContract use the
     * same single-field form.
     */
    @FormUrlEncoded
    @POST("franchiser/api/bd/proto/edit")
    HttpCall<Result<AgreementElementInfo>> queryAgreementElement(@Field("req") String req);

    @FormUrlEncoded
    @POST("franchiser/api/bd/proto/preview")
    HttpCall<Result<PreviewContractInfo>> previewContractInfo(@Field("req") String req);

    /**
     * The reply shares the CitySaveResult model with saveCityInfo.
     */
    @FormUrlEncoded
    @POST("franchiser/api/contract/online/side/upload/save")
    HttpCall<Result<CitySaveResult>> saveAgreementAttach(@FieldMap Map<String, String> queryMap);

    @GET("franchiser/baseDevice/platform/differentiation/cityDiffConfig")
    HttpCall<Result<CityConfig>> getCityConfig();

    @GET("franchiser/baseDevice/platform/differentiation/queryEntityDetail")
    HttpCall<Result<CityFieldInfo>> getEntityDetail(@QueryMap Map<String, String> queryMap);

    @GET("franchiser/baseDevice/platform/differentiation/queryEntityFiledInfo")
    HttpCall<Result<CityFieldInfo>> getEntityFiledInfo(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/baseDevice/platform/differentiation/saveEntityInfo")
    HttpCall<Result<CitySaveResult>> saveCityInfo(@FieldMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST
    HttpCall<Result> saveContractSnapshot(@Url String url, @FieldMap Map<String, String> queryMap);

    /**
     * This GET has no path, so the whole target comes from url. A null url makes Retrofit fail on
     * the client before any request is sent.
     */
    @GET
    HttpCall<Result<AgentShareInfo>> getAgentShopShareInfo(@Url String url);

    /**
     * All three parameters are strings, so any null one is left out of the query.
     */
    @GET("franchiser/api/bd/proto/protoMethod")
    HttpCall<Result<AgreementButtons>> getSignMethod(@Query("entityType") String entityType, @Query("entityId") String entityId, @Query("protoType") String protoType);

    /**
     * The franchisee and store variants both parse into AgreementButtons, the same model
     * getSignMethod returns.
     */
    @GET("franchiser/api/bd/proto/franchiser/protoTypes")
    HttpCall<Result<AgreementButtons>> getFranchiserAgreementButtons(@Query("franchiserId") long franchiserId);

    @GET("franchiser/api/bd/proto/store/protoTypes")
    HttpCall<Result<AgreementButtons>> getStoreAgreementButtons(@Query("storeId") long storeId);

    @GET("franchiser/api/bd/proto/invalidProto")
    HttpCall<Result> invalidProto(@Query("protoId") long protoId);

    /**
     * Four string parameters go out in declaration order. This call names its key protocolType
     * where getSignMethod uses protoType, so the key names differ between the two.
     */
    @GET("franchiser/api/bd/proto/notifyProtocolSubmit")
    HttpCall<Result> sendMsg(@Query("entityId") String entityId, @Query("entityType") String entityType,
                             @Query("sendType") String sendType, @Query("protocolType") String protocolType);

    @GET("franchiser/api/v1/store/getStoreSignRecordPagination")
    HttpCall<Result<SignHistoryList>> getSignHistory(@QueryMap Map<String, String> queryMap);

    @FormUrlEncoded
    @POST("franchiser/api/bd/proto/save")
    HttpCall<Result<ContractSaveInfo>> saveContract(@Field("req") String req);

    /**
     * The view call passes an id in the query but returns the same AgreementElementInfo as
     * queryAgreementElement, so one model serves both edit and view.
     */
    @GET("franchiser/api/bd/proto/view")
    HttpCall<Result<AgreementElementInfo>> checkAgreementElement(@Query("id") String id);

    /**
     * Retrofit URL-encodes companyName, so names with spaces or non-ASCII characters are sent
     * percent-encoded.
     */
    @GET("franchiser/company/info/get")
    HttpCall<Result<CompanyVertify>> getCompanyVertify(@Query("companyName") String companyName);

    @GET("franchiser/company/info/certifyCompany")
    HttpCall<Result<CertifyCompany>> getCertifyCompany(@QueryMap Map<String, String> queryMap);

    /**
     * 加盟商信息 - 变更记录
     *
     * @param francheseeId
     * @return
     */
    @GET("franchiser/api/v1/changeBaseInfo/changeBaseRecord")
    HttpCall<Result<ChangeInfoRecord>> getChangeInfoRecord(@Query("franchiserId") long francheseeId);

    /**
     * The reply parses into the nested ChangeInfoRecord.Record type, not the full ChangeInfoRecord
     * that getChangeInfoRecord returns.
     */
    @GET("franchiser/api/v1/changeBaseInfo/changeBaseRecordDetail")
    HttpCall<Result<ChangeInfoRecord.Record>> getChangeDetail(@Query("changeId") long changeId);


    /**
     * K. 加盟商信息 - 走变更流程
     *
     * @param francheseeId
     * @return
     */
    @GET("franchiser/api/v1/changeBaseInfo/changeFranPre")
    HttpCall<Result<FranchiseeChangeInfo>> getFranchiseeChangeInfo(@Query("franchiserId") long francheseeId);


    /**
     * K2. 门店信息 - 走变更流程
     *
     * @param francheseeId
     * @param storeId
     * @return
     */
    @GET("franchiser/api/v1/changeBaseInfo/changeStorePre")
    HttpCall<Result<StoreChangeInfo>> getStoreChangeInfo(@Query("franchiserId") long francheseeId, @Query("storeId") long storeId);

    /**
     * Parameter order is storeId then franchiserId, the reverse of getStoreChangeInfo. Both are
     * primitives, so both are always sent.
     */
    @GET("franchiser/api/v1/changeBaseInfo/selectStore")
    HttpCall<Result<StoreSelect>> getSelectStore(@Query("storeId") long storeId, @Query("franchiserId") long francheseeId);

    /**
     * The franchisee and store change submissions take their fields only from the map and return
     * no typed payload.
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/changeBaseInfo/submitChangeFran")
    HttpCall<Result> postFranchiseeChangeInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("franchiser/api/v1/changeBaseInfo/submitChangeStore")
    HttpCall<Result> postStoreChangeInfo(@FieldMap Map<String, String> map);

    /**
     * This follows the same dynamic-URL pattern as getAgentShopShareInfo, with the reply parsed
     * into OrderShareInfo.
     */
    @GET
    HttpCall<Result<OrderShareInfo>> getOrderShareInfo(@Url String url);

    /**
     * Q.点位 - 创建加盟商
     *
     * @param franchiseId
     * @param relateType
     * @param storeId
     * @return
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/store/relateFranchiser")
    HttpCall<Result> relateFranchiser(@Field(value = "franchiseId") long franchiseId, @Field("relateType") int relateType, @Field("storeId") String storeId);

    /**
     * R. 图片上传
     *
     * @param body
     * @return
     */
    @Multipart
    @POST("franchiser/image/upload.json")
    HttpCall<Result<ImageUploadResult>> upLoadImage(@Part MultipartBody.Part body);

    @FormUrlEncoded
    @POST("franchiser/api/v1/oneStepFeedBack")
    HttpCall<Result> sendFeedBack(@FieldMap Map<String, String> map);

    /**
     * Y. 加盟商详情 - 合同、意向书操作按钮
     *
     * @param franchiserId
     * @return
     */
    @GET("franchiser/api/v1/layerout/getFranchiserButtons")
    HttpCall<Result<OperateButtonList>> getFranchiseeButtons(@Query("franchiserId") long franchiserId);

    /**
     * 业绩查询接口
     *
     * @param storeId
     * @return
     */
    @GET("franchiser/api/v1/cabd/performance/prePerformance")
    HttpCall<Result<StorePerformanceEntity>> getStorePerformance(@Query("storeId") String storeId);

    //      fundList
    @GET("franchiser/api/v1/fund/app/fundList")
    HttpCall<Result<FundList>> getFundList(@QueryMap Map<String, String> params);

    //      contractList
    @GET("franchiser/api/v1/fund/app/contractList")
    HttpCall<Result<RelateContract>> getRelateContract(@Query("franchiserId") String franchiserId);


    //      orderDetail
    @GET("franchiser/api/v1/fund/app/orderDetail")
    HttpCall<Result<FundDetail>> getFundDetail(@Query("billId") String billId);

    //      billingDetail
    @GET("franchiser/api/v1/fund/app/billingDetail")
    HttpCall<Result<BillingInfo>> getBillingDetail(@Query("launchAmount") String launchAmount, @Query("firstAmount") String firstAmount, @Query("stageNum") String stageNum);

    /**
     * This sends billId, as getFundDetail does, while getReceiveInfo and cancelOrder send
     * fundBillId. The key has to match each endpoint.
     */
    @GET("franchiser/api/v1/fund/app/getContactAttach")
    HttpCall<Result<Attachment>> getContactAttach(@Query("billId") String billId);

    //      uploadContractAttach
    @FormUrlEncoded
    @POST("franchiser/api/v1/fund/pc/uploadContractAttach")
    HttpCall<Result> uploadAttach(@Field("billId") String billId, @Field("attachment") String attachment);


    //      pre_sign_contract
    @GET("franchiser/api/v1/franchiser/preSignContract")
    HttpCall<Result<SignContractInfo>> preSignContract(@Query("franchiserId") long francheseeId, @Query("signType") int signType);

    //    pre_sign_intent
    @GET("franchiser/api/v1/franchiser/preSignIntent")
    HttpCall<Result<SignIntentInfo>> preSignIntent(@Query("franchiserId") long francheseeId);

    //    pre_cancel_intent franchiserId
    @GET("franchiser/api/v1/franchiser/cancel/intent/preCancelIntent")
    HttpCall<Result<CancelIntentInfo>> preCancelIntent(@Query("franchiserId") long francheseeId);

    //    revoke_cancel_apply
    @GET("franchiser/api/v1/franchiser/cancel/intent/revokeCancelApply")
    HttpCall<Result> cancelCancelIntentApply(@Query("contractId") long id);

    //    revokeApply
    @GET("franchiser/api/v1/franchiser/intent/revokeApply")
    HttpCall<Result> cancelIntentApply(@Query("contractId") long id);

    //    revokeContractApply
    @GET("franchiser/api/v1/franchiser/revokeApply")
    HttpCall<Result> cancelContractApply(@Query("contractId") long id);

    //      invalidApply
    @GET("franchiser/api/v1/cancel/invalidApply")
    HttpCall<Result> cancelInvalidApply(@Query("contractId") long id);

    /**
     * 作废合同
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/cancel/commitCancelContract")
    HttpCall<Result> cancelStoreContract(@FieldMap Map<String, String> map);

    /**
     * cancelIntentApply, cancelContractApply and cancelCancelIntentApply also send only
     * contractId, but to different paths. Calling the wrong one reaches a different endpoint with
     * an identical-looking request.
     */
    @GET("franchiser/api/v1/cancel/revokeApply")
    HttpCall<Result> cancelCancelContractApply(@Query("contractId") long id);

    @GET("franchiser/api/v1/cancel/cancelStorePage")
    HttpCall<Result<CancelContractList>> getCancelContractStores(@QueryMap Map<String, String> params);

    /**
     * The reply reuses the SignType model, the same one getSignType returns.
     */
    @GET("franchiser/api/v1/cancel/cancelType")
    HttpCall<Result<SignType>> getCancelContractType(@QueryMap Map<String, String> params);

    /**
     * pauseContractPre, pausePopupDetail and submitPause share the pauseContract prefix. Only
     * submitPause is a form POST; the other two are map-driven GETs.
     */
    @GET("franchiser/api/v1/pauseContract/pauseContractPre")
    HttpCall<Result<PauseContract>> getPauseContractPre(@QueryMap Map<String, String> params);

    @GET("franchiser/api/v1/pauseContract/pausePopupDetail")
    HttpCall<Result<PauseContractConfirm>> getPauseContractConfirm(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("franchiser/api/v1/pauseContract/submitPause")
    HttpCall<Result> postPauseContract(@FieldMap Map<String, String> map);

    @GET("franchiser/api/v1/pauseContract/pauseRecord")
    HttpCall<Result<PauseContractHistory>> getPauseContractList(@Query("franchiserId") long franchiserId);

    /**
     * The detail reply is the nested PauseContractHistory.PauseContract type, fetched by a single
     * primitive contractId.
     */
    @GET("franchiser/api/v1/pauseContract/pauseRecordDetail")
    HttpCall<Result<PauseContractHistory.PauseContract>> getPauseContractDetail(@Query("contractId") long contractId);

    @GET("cadriver/crm/survey/funnel")
    HttpCall<Result<FunnelList>> getFunnel();

    @GET("cadriver/crm/survey/storeFunnelEnum")
    HttpCall<Result<SurveyConfigList>> getFunnelEnum();

    /**
     * This detail query and downLoadStoreFunnelDetail take the same map type; the download reply
     * is parsed as SurveyTips.
     */
    @GET("cadriver/crm/survey/storeFunnelDetail")
    HttpCall<Result<SurveyDetailLabelList>> getFunnelDetail(@QueryMap Map<String, String> params);

    @GET("cadriver/crm/survey/downLoadStoreFunnelDetail")
    HttpCall<Result<SurveyTips>> downLoadStoreFunnelDetail(@QueryMap Map<String, String> params);

    /**
     * 营业额计算
     *
     * @param storeArea
     * @param employerNum
     * @return
     */
    @GET("franchiser/api/v1/cabd/performance/calculateStoreGrade")
    HttpCall<Result<StorePerformanceEntity.StoreGrageList>> calculateStoreGrade(@Query("storeArea") String storeArea, @Query("employerNum") String employerNum);

    /**
     * 业绩信息保存
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("franchiser/api/v1/cabd/performance/savePerformance")
    HttpCall<Result> saveStorePerformance(@FieldMap Map<String, String> map);

    /**
     * The reply is parsed as StoreFees, and the map carries every parameter.
     */
    @GET("franchiser/api/contract/online/getStoreFeeRateInfo")
    HttpCall<Result<StoreFees>> getStoreFee(@QueryMap Map<String, String> params);

    /**
     * The reply parses into CancelContract, with every parameter taken from the map.
     */
    @GET("franchiser/api/v1/cancel/preCancelContract")
    HttpCall<Result<CancelContract>> getPreCancelContract(@QueryMap Map<String, String> params);

    /**
     * 查询待办（详情和列表）
     *
     * @param
     * @return
     */
    @GET("franchiser/todo/queryTodoOrDoneList")
    HttpCall<Result<TodoListInfo>> queryTodoList(@Query("status") int status, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
