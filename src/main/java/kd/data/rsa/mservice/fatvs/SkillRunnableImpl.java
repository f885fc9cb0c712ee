/*
 * Supplies the monthly risk check statistics as skill data for the intelligent assistant scenario.
 * pullData takes a statistics DTO from the "RSA" app cache under a key for the current month, or
 * builds it through RiskCheckStatisticsHelper. It then turns five of its counts into name/value
 * maps that are set on the context's result. The total count comes from a separate helper call
 * over the context's start and end times, not from the cached DTO.
 */
package kd.data.rsa.mservice.fatvs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.cache.AppCache;
import kd.bos.entity.cache.IAppCache;
import kd.bos.ext.fi.fatvs.skilldata.ISkillRunnable;
import kd.bos.ext.fi.fatvs.skilldata.SkillRunContext;
import kd.bos.ext.fi.fatvs.skilldata.SkillRunResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.data.rsa.helper.RiskCheckStatisticsHelper;
import kd.data.rsa.model.RiskCheckFatvsStatisticsDTO;

/**
 * 内控风险体检场景技能实现类
 *
 */
public class SkillRunnableImpl implements ISkillRunnable {

    private static final Log logger = LogFactory.getLog(SkillRunnableImpl.class);
    /**
     * App cache instance shared by every call to pullData on this object.
     */
    private final IAppCache cache = AppCache.get("RSA");

    @Override
    public SkillRunResult pullData(SkillRunContext skillRunContext) {

        SkillRunResult skillResult = skillRunContext.getSkillResult();

        String skillNum = skillRunContext.getSkillNum();

        logger.info("[DATA-RSA] SkillNum = " + skillNum);

        Date startTime = skillRunContext.getStartTime();
        Date endTime = skillRunContext.getEndTime();



        // Calendar.MONTH is zero-based, so January yields key rsa_riskStatisticsDto_0. The same
        // month in different years shares one key.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // A cache hit reuses the stored DTO, so counts can lag the data until the entry is
        // replaced.
        RiskCheckFatvsStatisticsDTO riskStatisticsDto = cache.get("rsa_riskStatisticsDto_" + currentMonth, RiskCheckFatvsStatisticsDTO.class);

        if (riskStatisticsDto == null) {
            riskStatisticsDto = RiskCheckStatisticsHelper.getRiskStatisticsDto();
        }
        // Stored again on every call, whether the DTO came from the cache or was just built.
        cache.put("rsa_riskStatisticsDto_" + currentMonth, riskStatisticsDto);

        List<Map<String, String>> list = new ArrayList<>();

        // Each entry pairs a localized label with the count's text and a fixed number code that
        // identifies the figure.
        list.add(getParamMap(ResManager.loadKDString("本月已扫描的组织数", "SkillRunnableImpl_0", "data-rsa-mservice"), riskStatisticsDto.getMonthScanOrgCount().toString(), "byysmdzzs"));
        list.add(getParamMap(ResManager.loadKDString("本月已扫描的风险数", "SkillRunnableImpl_1", "data-rsa-mservice"), riskStatisticsDto.getMonthScanRiskCount().toString(), "byysmdfxs"));
        list.add(getParamMap(ResManager.loadKDString("本月已扫描的风险检查项数", "SkillRunnableImpl_2", "data-rsa-mservice"), riskStatisticsDto.getMonthScanRiskItemCount().toString(), "byysmdfxjcxs"));
        list.add(getParamMap(ResManager.loadKDString("本月发现的风险预警数", "SkillRunnableImpl_3", "data-rsa-mservice"), riskStatisticsDto.getMonthScanRiskEventCount().toString(), "byfxdfxyjs"));
        list.add(getParamMap(ResManager.loadKDString("本年累计发现的风险预警数", "SkillRunnableImpl_4", "data-rsa-mservice"), riskStatisticsDto.getYearScanRiskEventCount().toString(), "bnljfxdfxyjs"));
        logger.info("[DATA-RSA] StatisticsFatvs = " + riskStatisticsDto.toString());

        skillResult.setData(list);
        // The result date is the start of the context's window, and the failure count is always 0.
        skillResult.setDate(skillRunContext.getStartTime());
        skillResult.setSkillNum(skillNum);
        skillResult.setFailCount(0);
        // Computed fresh on each call from startTime and endTime, unlike the cached monthly
        // counts.
        skillResult.setTotalCount(RiskCheckStatisticsHelper.getRiskStatisticTotalCount(startTime, endTime));

        return skillResult;
    }


    /**
     * Builds one data entry with the keys name, value, valueType and number. valueType is always
     * "0" for every entry pullData builds.
     */
    private Map<String, String> getParamMap(String name, String value, String number) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", name);
        paramMap.put("value", value);
        paramMap.put("valueType", "0");
        paramMap.put("number", number);

        return paramMap;

    }
}
