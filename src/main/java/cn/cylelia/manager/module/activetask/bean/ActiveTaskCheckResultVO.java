/*
 * Pairs a member's id, name and mobile with that member's list of check-result entries.
 */
package cn.cylelia.manager.module.activetask.bean;

import java.util.List;

public class ActiveTaskCheckResultVO {

    public String MemberId;
    public String MemberName;
    public String MemberMobile;
    public List<ActiveTaskCheckResultListVO> ActiveInfo;
}
