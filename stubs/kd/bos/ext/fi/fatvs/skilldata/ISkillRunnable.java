// Stand-in for the host platform: a skill that the scheduler pulls data from.
package kd.bos.ext.fi.fatvs.skilldata;

public interface ISkillRunnable {

    SkillRunResult pullData(SkillRunContext skillRunContext);
}
