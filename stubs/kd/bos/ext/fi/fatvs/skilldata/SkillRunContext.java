// Stand-in for the host platform: what the scheduler hands a skill.
package kd.bos.ext.fi.fatvs.skilldata;

import java.util.Date;

public record SkillRunContext(SkillRunResult skillResult, String skillNum, Date startTime, Date endTime) {

    public SkillRunResult getSkillResult() {
        return skillResult;
    }

    public String getSkillNum() {
        return skillNum;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }
}
