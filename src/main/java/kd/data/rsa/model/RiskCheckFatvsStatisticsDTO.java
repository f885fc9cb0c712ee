/*
 * Holds the five counts that RiskCheckStatisticsHelper.getRiskStatisticsDto reads from
 * t_rsa_scanrecord and t_rsa_riskevent; each field is null until its setter runs, and the helper
 * sets all five, with 0 where a query returns no row.
 */
package kd.data.rsa.model;

/**
 *   内控风险体检场景的统计数据
 */
public class RiskCheckFatvsStatisticsDTO {

    /**
     * Count of distinct forgid among scan records whose fscantime is on or after the first day of
     * this month.
     */
    private Integer monthScanOrgCount;
    /**
     * Count of distinct friskitemid over the same scan records as the org count.
     */
    private Integer monthScanRiskCount;
    /**
     * Count of distinct ffasindexid over the same scan records, not of friskitemid.
     */
    private Integer monthScanRiskItemCount;
    /**
     * Count of risk events whose fcreatetime is on or after the first day of this month.
     */
    private Integer monthScanRiskEventCount;
    /**
     * Count of risk events created since 1 January of this year, so it is never below the month
     * count.
     */
    private Integer yearScanRiskEventCount;

    public Integer getMonthScanOrgCount() {
        return monthScanOrgCount;
    }

    public void setMonthScanOrgCount(Integer monthScanOrgCount) {
        this.monthScanOrgCount = monthScanOrgCount;
    }

    public Integer getMonthScanRiskCount() {
        return monthScanRiskCount;
    }

    public void setMonthScanRiskCount(Integer monthScanRiskCount) {
        this.monthScanRiskCount = monthScanRiskCount;
    }

    public Integer getMonthScanRiskItemCount() {
        return monthScanRiskItemCount;
    }

    public void setMonthScanRiskItemCount(Integer monthScanRiskItemCount) {
        this.monthScanRiskItemCount = monthScanRiskItemCount;
    }

    public Integer getMonthScanRiskEventCount() {
        return monthScanRiskEventCount;
    }

    public void setMonthScanRiskEventCount(Integer monthScanRiskEventCount) {
        this.monthScanRiskEventCount = monthScanRiskEventCount;
    }

    public Integer getYearScanRiskEventCount() {
        return yearScanRiskEventCount;
    }

    public void setYearScanRiskEventCount(Integer yearScanRiskEventCount) {
        this.yearScanRiskEventCount = yearScanRiskEventCount;
    }

    @Override
    public String toString() {
        return "RiskCheckFatvsStatisticsDTO{monthScanOrgCount=" + monthScanOrgCount
                + ", monthScanRiskCount=" + monthScanRiskCount
                + ", monthScanRiskItemCount=" + monthScanRiskItemCount
                + ", monthScanRiskEventCount=" + monthScanRiskEventCount
                + ", yearScanRiskEventCount=" + yearScanRiskEventCount + "}";
    }
}
