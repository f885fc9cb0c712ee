package kd.data.rsa.helper;

import java.time.LocalDate;
import java.util.Date;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.data.rsa.model.RiskCheckFatvsStatisticsDTO;

/**
 *   内控风险体检统计：扫描记录（t_rsa_scanrecord）与风险事项（t_rsa_riskevent）计数
 */
public class RiskCheckStatisticsHelper {

    private RiskCheckStatisticsHelper() {
    }

    /**
     * Orgs, risk items and indexes scanned since the first day of this month, and risk events
     * created since the first day of this month and of this year.
     */
    public static RiskCheckFatvsStatisticsDTO getRiskStatisticsDto() {
        // Both bounds are 00:00 on the first day of the month or year in the JVM's default zone,
        // and the queries include them with ">=".
        Object monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay();
        Object yearStart = LocalDate.now().withDayOfYear(1).atStartOfDay();
        // %s only ever gets the fixed column names below. Distinct counting means repeated scans
        // of one org or item count once.
        String scanSql = "select count(distinct %s) from t_rsa_scanrecord where fscantime >= ?";
        String eventSql = "select count(*) from t_rsa_riskevent where fcreatetime >= ?";

        RiskCheckFatvsStatisticsDTO dto = new RiskCheckFatvsStatisticsDTO();
        dto.setMonthScanOrgCount(count(String.format(scanSql, "forgid"), monthStart));
        dto.setMonthScanRiskCount(count(String.format(scanSql, "friskitemid"), monthStart));
        dto.setMonthScanRiskItemCount(count(String.format(scanSql, "ffasindexid"), monthStart));
        dto.setMonthScanRiskEventCount(count(eventSql, monthStart));
        dto.setYearScanRiskEventCount(count(eventSql, yearStart));
        return dto;
    }

    /**
     * Risk events created from startTime to endTime.
     */
    public static int getRiskStatisticTotalCount(Date startTime, Date endTime) {
        // Both ends are inclusive.
        return count("select count(*) from t_rsa_riskevent where fcreatetime >= ? and fcreatetime <= ?", startTime, endTime);
    }

    private static int count(String sql, Object... params) {
        // A NULL count reads as 0 through getInt, and an empty result also gives 0.
        return DB.query(DBRoute.of("fias"), sql, params, rs -> rs.next() ? rs.getInt(1) : 0);
    }
}
