/*
 * Looks up the drawable resource for an operation button by the button's key, using four lazily
 * built key-to-drawable maps: store buttons and franchisee buttons, each in a plain and an "inner"
 * variant. Each public getter rejects a null button, fills its own map on first use, and then
 * either returns the fixed blue rectangle for a progress button or looks up the key. A key that is
 * not in the chosen map gives -1, so callers must treat -1 as "no icon". Each map is filled only
 * by its own init method and only read by its matching getter pair.
 */
package com.cydetec.cadesk.utils;

import com.cydetec.cadesk.R;
import com.cydetec.cadesk.entity.OperateButtonList;

import java.util.HashMap;
import java.util.Map;

public class OperateButtonUtils {
    /**
     * Store icons for the "inner" variant, null until initStoreResInner first runs; the key set
     * matches sStoreIcons, and some keys map to the same drawable in both maps.
     */
    private static Map<String, Integer> sStoreIconsInner;
    /**
     * Franchisee icons for the "inner" variant, null until initFranchiseeResInner first runs.
     */
    private static Map<String, Integer> sFranchiseeIconsInner;
    /**
     * Store icons for the plain variant, null until initStoreRes first runs.
     */
    private static Map<String, Integer> sStoreIcons;
    /**
     * Franchisee icons for the plain variant, null until initFranchiseeRes first runs.
     */
    private static Map<String, Integer> sFranchiseeIcons;

    /**
     * Button type markers exposed for callers; no method here reads them.
     */
    public static final String BUTTON_TYPE_H5 = "H5";
    public static final String BUTTON_TYPE_NATIVE = "NATIVE";

    /**
     * Fills sStoreIconsInner once; the null check makes later calls no-ops, so entries added here
     * after the first call would never appear.
     */
    private static void initStoreResInner() {
        if (sStoreIconsInner == null) {
            sStoreIconsInner = new HashMap<>();

            sStoreIconsInner.put("store:relateFranchiser", R.drawable.icon_related_franchisee_inner);
            sStoreIconsInner.put("store:cancelRelateFranchiser", R.drawable.icon_cancel_related_franchisee_inner);
            sStoreIconsInner.put("store:deleteStore", R.drawable.icon_delete_store_inner);
            sStoreIconsInner.put("store:closeStore", R.drawable.icon_close_store_inner);
            sStoreIconsInner.put("store:modifyStore", R.drawable.icon_modify_message_inner);
            sStoreIconsInner.put("store:signStore", R.drawable.icon_sign_inner);
            sStoreIconsInner.put("store:openlist", R.drawable.icon_open_list_inner);
            // 门店跟进 - > 暂停跟进 / 恢复跟进 / 写跟进 / 发起合同
            sStoreIconsInner.put("store:delay", R.drawable.icon_pause_follow_inner);
            sStoreIconsInner.put("store:recoveryFollow", R.drawable.icon_resume_follow_inner);
            // The follow-writing key gets the same blue rectangle shape that progress buttons
            // receive, not an icon.
            sStoreIconsInner.put("store:writeFollow", R.drawable.rect_blue_fill_shape);
            // 门店详情 -> 操作 -> 发起合同
            sStoreIconsInner.put("store:signContract", R.drawable.icon_contract_inner);
            sStoreIconsInner.put("store:cancelContract", R.drawable.icon_cancel_contract_inner);
            sStoreIconsInner.put("store:addPartner", R.drawable.icon_add_partner_inner);
            // The intent-cancel key reuses the cancel-contract drawable, so both buttons look the
            // same.
            sStoreIconsInner.put("store:cancelIntent", R.drawable.icon_cancel_contract_inner);
            // The last three keys use the same drawables as the plain store map.
            sStoreIconsInner.put("store:pauseContract", R.drawable.icon_pause_contract);//暂停合同
            sStoreIconsInner.put("store:changeInfoContract", R.drawable.icon_change_basic_info);//合同变更
            sStoreIconsInner.put("store:protoType", R.drawable.icon_agreement_sign);//意向协议签署
        }
    }

    /**
     * Fills sStoreIcons once, with the same keys as the inner map; a key added to one map and not
     * the other gives -1 from the other variant's getter.
     */
    private static void initStoreRes() {
        if (sStoreIcons == null) {
            sStoreIcons = new HashMap<>();

            sStoreIcons.put("store:relateFranchiser", R.drawable.icon_related_franchisee);
            sStoreIcons.put("store:cancelRelateFranchiser", R.drawable.icon_cancel_related_franchisee);
            sStoreIcons.put("store:deleteStore", R.drawable.icon_delete_store);
            sStoreIcons.put("store:closeStore", R.drawable.icon_close_store);
            sStoreIcons.put("store:modifyStore", R.drawable.icon_modify_message);
            sStoreIcons.put("store:signStore", R.drawable.icon_sign);
            sStoreIcons.put("store:openlist", R.drawable.icon_open_list);
            // 门店跟进 - > 暂停跟进 / 恢复跟进 / 写跟进 / 发起合同
            sStoreIcons.put("store:delay", R.drawable.icon_pause_follow);
            sStoreIcons.put("store:recoveryFollow", R.drawable.icon_resume_follow);
            sStoreIcons.put("store:writeFollow", R.drawable.rect_blue_fill_shape);
            // 门店详情 -> 操作 -> 发起合同
            sStoreIcons.put("store:signContract", R.drawable.icon_contract);
            sStoreIcons.put("store:cancelContract", R.drawable.icon_cancel_contract);
            sStoreIcons.put("store:addPartner", R.drawable.icon_add_partner);
            sStoreIcons.put("store:cancelIntent", R.drawable.icon_cancel_contract);
            sStoreIcons.put("store:pauseContract", R.drawable.icon_pause_contract);//暂停合同
            sStoreIcons.put("store:changeInfoContract", R.drawable.icon_change_basic_info);//合同变更
            sStoreIcons.put("store:protoType", R.drawable.icon_agreement_sign);//意向协议签署
        }
    }

    /**
     * Fills sFranchiseeIconsInner once; keys use the "franchiser:" prefix, so a store key looked
     * up here gives -1.
     */
    private static void initFranchiseeResInner() {
        if (sFranchiseeIconsInner == null) {
            sFranchiseeIconsInner = new HashMap<>();

            sFranchiseeIconsInner.put("franchiser:deleteFranchiser", R.drawable.icon_delete_store_inner);
            sFranchiseeIconsInner.put("franchiser:modifyFranchiser", R.drawable.icon_modify_message_inner);
            sFranchiseeIconsInner.put("franchiser:openlist", R.drawable.icon_open_list_inner);
            sFranchiseeIconsInner.put("franchiser:delay", R.drawable.icon_pause_follow_inner);//暂停跟进
            sFranchiseeIconsInner.put("franchiser:recoveryFollow", R.drawable.icon_resume_follow_inner);//恢复跟进
            sFranchiseeIconsInner.put("franchiser:writeFollow", R.drawable.rect_blue_fill_shape);//写跟进
            sFranchiseeIconsInner.put("franchiser:signContract", R.drawable.icon_contract_inner);//发起合同
            sFranchiseeIconsInner.put("franchiser:cancelContract", R.drawable.icon_cancel_contract_inner);//终止合同
            sFranchiseeIconsInner.put("franchiser:addPartner", R.drawable.icon_add_partner_inner);//添加合伙人
            sFranchiseeIconsInner.put("franchiser:relateStore", R.drawable.icon_relate_store);//关联门店
            // The intent-cancel key reuses the cancel-contract drawable.
            sFranchiseeIconsInner.put("franchiser:cancelIntent", R.drawable.icon_cancel_contract_inner);
            // From here most entries use the same drawable in both franchisee maps; the
            // public-notice keys differ only by the inner suffix.
            sFranchiseeIconsInner.put("franchiser:transBrandMasterView", R.drawable.icon_trans_branch_view);//分公司移交
            sFranchiseeIconsInner.put("franchiser:transBrandMasterLaunch", R.drawable.icon_trans_branch_launch);//移交(总公司)
            sFranchiseeIconsInner.put("franchiser:qualityFund", R.drawable.icon_money);//质量保证金
            sFranchiseeIconsInner.put("franchiser:uploadIntentAttachView", R.drawable.icon_upload_intent);//上传加盟抵押
            sFranchiseeIconsInner.put("franchiser:pauseContract", R.drawable.icon_pause_contract);//暂停合同
            sFranchiseeIconsInner.put("franchiser:changeInfoContract", R.drawable.icon_change_basic_info);//合同变更
            sFranchiseeIconsInner.put("franchiser:modifyPublicityOld", R.drawable.icon_modify_message_inner);//老商户公示信息修改
            sFranchiseeIconsInner.put("franchiser:modifyPublicityNew", R.drawable.icon_modify_message_inner);//新商户公示信息修改
            sFranchiseeIconsInner.put("franchiser:protoType", R.drawable.icon_agreement_sign);//意向协议签署
            sFranchiseeIconsInner.put("franchiser:uploadSideAttachView", R.drawable.icon_upload_intent);//上传签署材料
        }
    }

    /**
     * Fills sFranchiseeIcons once, with the same keys as the inner franchisee map.
     */
    private static void initFranchiseeRes() {
        if (sFranchiseeIcons == null) {
            sFranchiseeIcons = new HashMap<>();

            sFranchiseeIcons.put("franchiser:deleteFranchiser", R.drawable.icon_delete_store);
            sFranchiseeIcons.put("franchiser:modifyFranchiser", R.drawable.icon_modify_message);
            sFranchiseeIcons.put("franchiser:openlist", R.drawable.icon_open_list);
            sFranchiseeIcons.put("franchiser:delay", R.drawable.icon_pause_follow);//暂停跟进
            sFranchiseeIcons.put("franchiser:recoveryFollow", R.drawable.icon_resume_follow);//恢复跟进
            sFranchiseeIcons.put("franchiser:writeFollow", R.drawable.rect_blue_fill_shape);//写跟进
            sFranchiseeIcons.put("franchiser:signContract", R.drawable.icon_contract);//发起合同
            sFranchiseeIcons.put("franchiser:cancelContract", R.drawable.icon_cancel_contract);//终止合同
            sFranchiseeIcons.put("franchiser:addPartner", R.drawable.icon_add_partner);//添加合伙人
            sFranchiseeIcons.put("franchiser:relateStore", R.drawable.icon_relate_store_inner);//关联门店
            sFranchiseeIcons.put("franchiser:cancelIntent", R.drawable.icon_cancel_contract);
            sFranchiseeIcons.put("franchiser:transBrandMasterView", R.drawable.icon_trans_branch_view);//分公司移交
            sFranchiseeIcons.put("franchiser:transBrandMasterLaunch", R.drawable.icon_trans_branch_launch);//移交(总公司)
            sFranchiseeIcons.put("franchiser:qualityFund", R.drawable.icon_money);//质量保证金
            sFranchiseeIcons.put("franchiser:uploadIntentAttachView", R.drawable.icon_upload_intent);//上传加盟抵押
            sFranchiseeIcons.put("franchiser:pauseContract", R.drawable.icon_pause_contract);//暂停合同
            sFranchiseeIcons.put("franchiser:changeInfoContract", R.drawable.icon_change_basic_info);//合同变更
            sFranchiseeIcons.put("franchiser:modifyPublicityOld", R.drawable.icon_modify_message);//老商户公示信息修改
            sFranchiseeIcons.put("franchiser:modifyPublicityNew", R.drawable.icon_modify_message);//新商户公示信息修改
            sFranchiseeIcons.put("franchiser:protoType", R.drawable.icon_agreement_sign);//意向协议签署
            sFranchiseeIcons.put("franchiser:uploadSideAttachView", R.drawable.icon_upload_intent);//上传签署材料
        }
    }

    /**
     * Shortcut for a non-progress button, so the result depends only on the key.
     */
    public static int getStoreRes(OperateButtonList.Button button){
        return getStoreRes( button, false);
    }

    /**
     * The null check comes before the map is built, so a null button returns -1 without
     * initialising anything. When isProgressBtn is true the key is ignored and the blue rectangle
     * is returned. For example, key "store:delay" gives icon_pause_follow, and an unlisted key
     * such as "store:other" gives -1.
     */
    public static int getStoreRes(OperateButtonList.Button button, boolean isProgressBtn) {
        if (button == null) {
            return -1;
        }
        initStoreRes();
        if (isProgressBtn) {
            return R.drawable.rect_blue_fill_shape;
        }
        // Map.get returns null for an unknown key; it is mapped to -1 instead of being unboxed,
        // which would throw.
        Integer res = sStoreIcons.get(button.getKey());
        return res == null ? -1 : res;
    }

    /**
     * Shortcut for a non-progress button in the inner store variant.
     */
    public static int getStoreResInner(OperateButtonList.Button button){
        return getStoreResInner( button, false);
    }

    /**
     * Same steps as getStoreRes but reads the inner map, so "store:delay" gives
     * icon_pause_follow_inner.
     */
    public static int getStoreResInner(OperateButtonList.Button button, boolean isProgressBtn) {
        if (button == null) {
            return -1;
        }
        initStoreResInner();
        if (isProgressBtn) {
            return R.drawable.rect_blue_fill_shape;
        }
        Integer res = sStoreIconsInner.get(button.getKey());
        return res == null ? -1 : res;
    }

    /**
     * Shortcut for a non-progress button in the plain franchisee variant.
     */
    public static int getFranchiseeRes(OperateButtonList.Button button){
        return getFranchiseeRes(button,false);
    }

    /**
     * Same steps as getStoreRes, but a store-prefixed key is never found here and gives -1.
     */
    public static int getFranchiseeRes(OperateButtonList.Button button, boolean isProgressBtn) {
        if (button == null) {
            return -1;
        }
        initFranchiseeRes();
        if (isProgressBtn) {
            return R.drawable.rect_blue_fill_shape;
        }
        Integer res = sFranchiseeIcons.get(button.getKey());
        return res == null ? -1 : res;
    }

    /**
     * Shortcut for a non-progress button in the inner franchisee variant.
     */
    public static int getFranchiseeResInner(OperateButtonList.Button button){
        return getFranchiseeResInner( button,false);
    }

    /**
     * Same steps as getFranchiseeRes but reads the inner franchisee map.
     */
    public static int getFranchiseeResInner(OperateButtonList.Button button, boolean isProgressBtn) {
        if (button == null) {
            return -1;
        }
        initFranchiseeResInner();
        if (isProgressBtn) {
            return R.drawable.rect_blue_fill_shape;
        }
        Integer res = sFranchiseeIconsInner.get(button.getKey());
        return res == null ? -1 : res;
    }
}
