/*
 * Maps a page-type int to a presenter bound to its view. There is one overload per view family
 * (member list, member search, record list, survey detail), and the compiler picks it from the
 * view argument's static type. Each overload compares pageType with constants of its own activity,
 * so the same int can give different presenters in different overloads. An unmatched type returns
 * null. A literal null view cannot be passed, because the call would match every overload and fail
 * to compile.
 */
package com.cydetec.cadesk.factory;

import com.cydetec.cadesk.activity.MemberListActivity;
import com.cydetec.cadesk.activity.MemberSearchActivity;
import com.cydetec.cadesk.activity.RecordListActivity;
import com.cydetec.cadesk.activity.SurveyDetailActivity;
import com.cydetec.cadesk.presenter.IMemberPresenter;
import com.cydetec.cadesk.presenter.IMemberSearchPresenter;
import com.cydetec.cadesk.presenter.IRecordPresenter;
import com.cydetec.cadesk.presenter.ISurveyDetailPresenter;
import com.cydetec.cadesk.presenter.impl.AccompanyMemberPresenterImpl;
import com.cydetec.cadesk.presenter.impl.AccompanySearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.AssistUserSearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ChangeInfoRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ContractRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.DeyouTransformRecordListPresenterImpl;
import com.cydetec.cadesk.presenter.impl.FinanceRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.FollowRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.FunnelSurveyDetailPresenterImpl;
import com.cydetec.cadesk.presenter.impl.IndicatorSurveyDetailPresenterImpl;
import com.cydetec.cadesk.presenter.impl.LawMemberPresenterImpl;
import com.cydetec.cadesk.presenter.impl.LawSearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.OpenRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ParticipantMemberPresenterImpl;
import com.cydetec.cadesk.presenter.impl.ParticipantSearchPresenterImpl;
import com.cydetec.cadesk.presenter.impl.PauseContractRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.SignRecordPresenterImpl;
import com.cydetec.cadesk.presenter.impl.StoreOperateSurveyDetailPresenterImpl;
import com.cydetec.cadesk.view.IMemberSearchView;
import com.cydetec.cadesk.view.IMemberView;
import com.cydetec.cadesk.view.IRecordView;
import com.cydetec.cadesk.view.ISurveyDetailView;

public class PresenterFactory {



    /**
     * Member list: PARTICIPANT_TYPE, ACCOMPANY_TYPE and LAW_TYPE each build their own presenter
     * around the given view.
     */
    public static IMemberPresenter create(int pageType, IMemberView memberView) {
        if (pageType == MemberListActivity.PARTICIPANT_TYPE) {
            return new ParticipantMemberPresenterImpl(memberView);
        } else if (pageType == MemberListActivity.ACCOMPANY_TYPE) {
            return new AccompanyMemberPresenterImpl(memberView);
        } else if (pageType == MemberListActivity.LAW_TYPE) {
            return new LawMemberPresenterImpl(memberView);
        }
        // Any other type gives null, so callers must check before use or get a
        // NullPointerException later.
        return null;
    }

    /**
     * Member search: adds TYPE_PERFORMANCE, which searches assist users for the performance page,
     * next to participant, accompany and law searches.
     */
    public static IMemberSearchPresenter create(int pageType, IMemberSearchView searchView) {
        if (pageType == MemberSearchActivity.TYPE_PARTICIPANT) {
            return new ParticipantSearchPresenterImpl(searchView);
        } else if (pageType == MemberSearchActivity.TYPE_ACCOMPANY) {
            return new AccompanySearchPresenterImpl(searchView);
        } else if (pageType == MemberSearchActivity.TYPE_LAW) {
            return new LawSearchPresenterImpl(searchView);
        } else if (pageType == MemberSearchActivity.TYPE_PERFORMANCE) {
            return new AssistUserSearchPresenterImpl(searchView);
        }
        // Unknown search types give null, in the same way as the other overloads.
        return null;
    }
    /**
     * Record list: eight record kinds are checked in order, and the first matching constant wins.
     * If two constants ever shared a value, the later branch could never be reached.
     */
    public static IRecordPresenter create(int pageType, IRecordView recordView) {
        if (pageType == RecordListActivity.TYPE_SIGN) {
            return new SignRecordPresenterImpl(recordView);
        } else if (pageType == RecordListActivity.TYPE_FOLLOW) {
            return new FollowRecordPresenterImpl(recordView);
        } else if (pageType == RecordListActivity.TYPE_CONTRACT) {
            return new ContractRecordPresenterImpl(recordView);
        } else if (pageType == RecordListActivity.TYPE_OPEN) {
            return new OpenRecordPresenterImpl(recordView);
        } else if (pageType == RecordListActivity.TYPE_FINANCE) {
            return new FinanceRecordPresenterImpl(recordView);
        }else if(pageType == RecordListActivity.TYPE_PAUSE_CONTRACT){
            return new PauseContractRecordPresenterImpl(recordView);
        }else if(pageType == RecordListActivity.TYPE_DEYOU_TRANSFORM_RECORD){
            return new DeyouTransformRecordListPresenterImpl(recordView);
        }else if(pageType == RecordListActivity.TYPE_CHANGE_INFO){
            return new ChangeInfoRecordPresenterImpl(recordView);
        }

          // A type outside the eight record kinds returns null.
          return null;
    }

    /**
     * Survey detail: indicator, funnel and store-operation surveys each get their own detail
     * presenter.
     */
    public static ISurveyDetailPresenter create(int pageType, ISurveyDetailView detailView){
        if(pageType == SurveyDetailActivity.TYPE_INDICATOR){
            return new IndicatorSurveyDetailPresenterImpl(detailView);
        }else    if(pageType == SurveyDetailActivity.TYPE_FUNNEL){
            return new FunnelSurveyDetailPresenterImpl(detailView);
        }else    if(pageType == SurveyDetailActivity.TYPE_OPERATE_SURVEY){
            return new StoreOperateSurveyDetailPresenterImpl(detailView);
        }
        // Any other survey type returns null.
        return null;
    }
}
