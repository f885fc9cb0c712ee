/*
 * Runs as an upgrade step after the upgrade SQL and converts risk events into the newer layout in
 * two passes that share the fupper flag on t_rsa_riskevent. Events with fupper equal to a single
 * space are unconverted. The first pass loads lookup maps, streams those events, and writes one
 * data traceability row per event. It also back-fills the risk group and sets fupper to '1' where
 * the event's risk item has a group. The second pass sets fupper to '1' on every event still
 * unconverted, so it must run after the first, which would otherwise find no rows. Any exception
 * from either pass reaches afterExecuteSqlWithResult, which turns it into a failed UpgradeResult.
 */
package kd.data.rsa.mservice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.bos.servicehelper.DBServiceHelper;
import kd.bos.util.StringUtils;
import kd.data.rsa.enums.RiskNumericalUnitEnum;
import kd.data.rsa.utils.UnitConversionUtil;

/**
 *   风险事项升级：生成数据溯源明细，回填风险分类，并标记已升级的风险事项
 */
public class RiskEventUpgradeService implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(RiskEventUpgradeService.class);

    /**
     * Runs the traceability pass and then the marking pass, joining their messages into one log
     * text. Success is set only after both return without throwing.
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("upgradeRiskEventSeq - info:").append(dbKey);

            //生成风险事项的数据溯源明细
            String entryResult = upgradeRiskEventEntry();
            sb.append(entryResult).append(System.lineSeparator());

            //将未升级的风险事项标记为已升级
            String eventResult = upgradeRiskEvent();
            sb.append(eventResult).append(System.lineSeparator());

            result.setSuccess(true);
            sb.append("The upgradeRiskEvent execution was completed and the upgrade was successful!");
            result.setLog(sb.toString());
            logger.info("[DATA-RSA] " + sb);

        } catch (Exception e) {
            // Reached when either pass throws. By then the first pass's transaction has been
            // rolled back, but if the second pass failed, the first pass's writes are already
            // committed.
            result.setSuccess(false);
            result.setEl("error");
            String msg = "upgradeRiskEvent upgrade failed! error:" + e.getMessage();
            result.setErrorInfo(msg);
            result.setLog(msg);
            logger.info("[DATA-RSA] " + msg);
        }
        return result;
    }

    /**
     * 将fupper为空的风险事项标记为已升级
     */
    private String upgradeRiskEvent() {
        logger.info("[DATA-RSA] UpgradeRiskEvent start.");
        boolean isEntity = MetadataDao.checkNumber("rsa_riskevent");
        if (!isEntity) {
            return " ";
        }
        StringBuilder resultSb = new StringBuilder();
        try {

            // Also catches events the first pass wrote traceability rows for but left unmarked
            // because their risk item had no group in t_rsa_riskitem.
            String updateSql = "UPDATE t_rsa_riskevent SET fupper = '1' where fupper = ' ' ";
            DB.execute(DBRoute.of("fias"), updateSql);

        } catch (Exception ex) {

            resultSb.append("fail to updateData :").append(ex.getMessage()).append(System.lineSeparator());
            throw ex;
        }

        // On success resultSb is still empty, so this logs and returns an empty message.
        logger.info("[DATA-RSA] Upper update " + resultSb);
        return resultSb.toString();
    }

    /**
     * fnumericalunit
     * 为0时不做单位换算
     */
    public static String upgradeRiskEventEntry() {

        StringBuilder resultSb = new StringBuilder();
        try {
            // Both the analysis period and the index entities must exist. Otherwise nothing is
            // converted and a single space is returned, so events stay unconverted for the marking
            // pass to flag.
            if (!MetadataDao.checkNumber("pa_analysisperiod") || !MetadataDao.checkNumber("pa_fasindex")) {
                return " ";
            }

            //会计期间缓存
            String periodSql = "select fid, fname from t_bd_period_l where flocaleid = 'zh_CN' ";
            // Period id to Chinese name for accounting periods. Unlike the other maps, this one is
            // read through the "fi" route.
            Map<Long, String> bdperiodMap = DB.query(DBRoute.of("fi"), periodSql, resultSetMap -> {
                Map<Long, String> resultMap = new HashMap<>(1000);
                while (resultSetMap.next()) {
                    resultMap.put(resultSetMap.getLong("fid"), resultSetMap.getString("fname"));
                }
                return resultMap;
            });

            //适用期间缓存
            String analysisPeriodSql = "select fid, fname from t_pa_analysisperiod_l where flocaleid = 'zh_CN' ";
            // Period id to Chinese name for analysis periods, used for every event whose ftimetype
            // is not "bd_period".
            Map<Long, String> analysisperiodMap = DB.query(DBRoute.of("fias"), analysisPeriodSql, resultSetMap -> {
                Map<Long, String> resultMap = new HashMap<>(1000);
                while (resultSetMap.next()) {
                    resultMap.put(resultSetMap.getLong("fid"), resultSetMap.getString("fname"));
                }
                return resultMap;
            });


            //指标精度缓存
            String fasIndexSql = "select fid, fprecision from t_pa_fasindex";
            // Index id to decimal precision. An index absent from this map is treated as precision
            // 0 further down.
            Map<Long, Integer> fasIndexMap = DB.query(DBRoute.of("fias"), fasIndexSql, resultSetMap -> {
                Map<Long, Integer> resultMap = new HashMap<>(100);
                while (resultSetMap.next()) {
                    resultMap.put(resultSetMap.getLong("fid"), resultSetMap.getInt("fprecision"));
                }
                return resultMap;
            });

            String riskItemSql = "select fid, fgroupid from t_rsa_riskitem ";
            // Risk item id to its group id. This is the source of the risk group back-filled onto
            // events.
            Map<Long, Long> riskItemMap = DB.query(DBRoute.of("fias"), riskItemSql, resultSetMap -> {
                Map<Long, Long> resultMap = new HashMap<>(10);
                while (resultSetMap.next()) {
                    resultMap.put(resultSetMap.getLong("fid"), resultSetMap.getLong("fgroupid"));
                }
                return resultMap;
            });

            // Each traceability row reuses the event's fid and gets a fresh global fentryid and
            // fseq 0. This gives exactly one entry per event.
            String insertSql = "insert into  t_rsa_datatraceability  (fid, friskriskitem, ffasindex, fdisplayperiod, ffasvalue, funit, ffasrang, fearlywarnlevel, finfluence, fentryid, fseq) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // The same statement back-fills the group and marks the event as converted, so only
            // grouped events are marked here.
            String updateSql = "update t_rsa_riskevent set friskgroup = ?, fupper = ?  where fid = ?";
            List<Object[]> paramsList = new ArrayList<>(10);
            List<Object[]> riskEventParamList = new ArrayList<>(10);

            //风险事项
            String riskEventSql = "select fid, friskitemid, ffasindexid, fperiodid, fvalue, fnumericalunit, frang, frisklevelid, finfluence, ftimetype from t_rsa_riskevent where fupper = ' ' ";
            // The whole result is read before any write, and only the writes below run inside the
            // transaction.
            try (DataSet ds = DB.queryDataSet("RiskEventUpgradeService.upgradeRiskEventEntry", DBRoute.of("fias"), riskEventSql)) {
                while (ds.hasNext()) {
                    Row riskEvent = ds.next();

                    String numericalUnit =  riskEvent.getString("fnumericalunit");
                    BigDecimal value = riskEvent.getBigDecimal("fvalue");
                    //根据精度设置小数位
                    // A missing index or a precision of 0 leaves the scale of fvalue unchanged. A
                    // precision of 2 turns 12.345 into 12.35 (half up).
                    int precision = fasIndexMap.get(riskEvent.getLong("ffasindexid")) == null ? 0 : fasIndexMap.get(riskEvent.getLong("ffasindexid"));
                    // Precision 0 skips rounding but is still passed to the unit conversion below.
                    if (precision != 0) {
                        value = value.setScale(precision, BigDecimal.ROUND_HALF_UP);
                    }

                    //按计量单位换算
                    if (StringUtils.isNotEmpty(numericalUnit) && !"0".equals(numericalUnit)) {
                        value = UnitConversionUtil.conversion(value, precision, RiskNumericalUnitEnum.getEnum(numericalUnit));
                    }

                    // Example: ftimetype "bd_period" with fperiodid 100 takes the name from the
                    // accounting-period map. Any other type reads the analysis-period map. An id
                    // missing from the chosen map stores a null period.
                    String period = "bd_period".equals(riskEvent.getString("ftimetype")) ? bdperiodMap.get(riskEvent.getLong("fperiodid")) : analysisperiodMap.get(riskEvent.getLong("fperiodid"));


                    // A null risk item, index or risk level is written as 0 rather than null. The
                    // stored unit is the original code, even when the value was converted.
                    paramsList.add(new Object[]{
                            riskEvent.get("fid"), riskEvent.get("friskitemid") == null ? 0 : riskEvent.get("friskitemid"), riskEvent.get("ffasindexid") == null ? 0 : riskEvent.get("ffasindexid"), period,
                            value, numericalUnit, riskEvent.get("frang"),
                            riskEvent.get("frisklevelid") == null ? 0 : riskEvent.get("frisklevelid"), riskEvent.get("finfluence"), DBServiceHelper.genGlobalLongId(), 0});

                    //按风险项的分组回填风险事项的风险分类
                    if (riskItemMap.get(riskEvent.get("friskitemid")) != null) {
                        // An event whose risk item has no group is skipped here and keeps fupper
                        // as a single space until upgradeRiskEvent.
                        riskEventParamList.add(new Object[]{
                                riskItemMap.get(riskEvent.get("friskitemid")), "1", riskEvent.get("fid")
                        });
                    }

                }
            }

            // The insert and update batches commit or roll back together. A failure in either
            // marks rollback and rethrows, so no event gets a traceability row without its update.
            try (TXHandle tx = TX.required("kd/data/rsa/mservice/RiskEventUpgradeService")) {
                try {
                    // Empty lists skip the batch calls, leaving the transaction with no
                    // statements.
                    if (!paramsList.isEmpty()) {
                        DB.executeBatch(DBRoute.of("fias"), insertSql, paramsList);
                    }

                    if (!riskEventParamList.isEmpty()) {
                        DB.executeBatch(DBRoute.of("fias"), updateSql, riskEventParamList);
                    }

                } catch (Exception ex) {
                    tx.markRollback();
                    throw ex;
                }

            }

        } catch (Exception ex) {
            // Logs and rethrows, so the caller reports the failure; the text in resultSb is never
            // returned on this path.
            logger.info("[DATA-RSA] RiskeventEntry update error: " + ex.getMessage());
            resultSb.append("fail to updateData :").append(ex.getMessage()).append(System.lineSeparator());
            throw ex;

        }

        logger.info("[DATA-RSA] Upper update " + resultSb);
        return resultSb.toString();

    }

}
