/*
 * Models a transfer-record response. list holds one SubEntity per registered company, with its
 * status text, a flag that gates launching the process, and its history in checkListDtos.
 * franchiserSummaryInfoDto carries the franchiser summary. All fields are public and filled
 * directly by JSON parsing.
 */
package com.cydetec.cadesk.entity;

import java.util.List;

public class DeyouTransformRecordEntity {

    public List<SubEntity> list;
    public FranchiseeSummaryInfo franchiserSummaryInfoDto;

    public static class SubEntity {
        public String companyName; //	登记主体公司名称
        public int dataSource; //	数据来源
        public String transDeYouStatusDesc;//	是否阻塞的操作信息
        /**
         * A primitive boolean, so a missing value reads as false and launching stays unavailable.
         */
        public boolean canLaunchTransDeYou;//	true:可以转 	是否能发起德佑流程（可用于按钮展示控制）
        public String codeDesc;
        public String franchiserId;
        public String faWuCheckRemark;//	法务审核记录备注
        /**
         * Ordered newest first by applyTime, so index 0 is the latest record; a null or empty list
         * has no latest entry to read.
         */
        public List<CheckListDto> checkListDtos; //	ApplyTime按时间倒序排列已转换 list[0]为最新的转德佑记录

        public static class CheckListDto {
            public String applyTime; //	操作时间
            public String ucName;	//操作人
            public String applyStatusDesc; //操作状态

            @Override
            public String toString() {
                return "CheckListDto{" +
                        "ucName='" + ucName + '\'' +
                        ", applyStatusDesc='" + applyStatusDesc + '\'' +
                        ", applyTime='" + applyTime + '\'' +
                        '}';
            }
        }

        /**
         * The output leaves out franchiserId and faWuCheckRemark, so log lines from this method do
         * not show them.
         */
        @Override
        public String toString() {
            return "SubEntity{" +
                    "companyName='" + companyName + '\'' +
                    ", dataSource='" + dataSource + '\'' +
                    ", transDeYouStatusDesc='" + transDeYouStatusDesc + '\'' +
                    ", canLaunchTransDeYou=" + canLaunchTransDeYou +
                    ", codeDesc='" + codeDesc + '\'' +
                    ", checkListDtos=" + checkListDtos +
                    '}';
        }
    }
}
