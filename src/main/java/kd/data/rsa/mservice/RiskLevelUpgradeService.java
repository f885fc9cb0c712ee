/*
 * Upgrade step that gives each risk level without a sequence number a sequential frisklevelseq,
 * the application range ",1," and a fresh modify time. afterExecuteSqlWithResult wraps
 * upgradeRiskLevel and turns any exception it throws into a failed UpgradeResult carrying the
 * message.
 */
package kd.data.rsa.mservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 *   风险等级升级：为未设置序号的风险等级补充序号和适用范围
 */
public class RiskLevelUpgradeService implements IUpgradeService {

    private static final Log logger = LogFactory.getLog(RiskLevelUpgradeService.class);

    /**
     * Success is reported only when upgradeRiskLevel returns, including when the entity is missing
     * or no rows qualify.
     */
    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("upgradeRiskLevelSeq - info:").append(dbKey);
            String levelResult = upgradeRiskLevel();

            sb.append(levelResult).append(System.lineSeparator());

            result.setSuccess(true);
            sb.append("The upgradeRiskLevelSeq execution was completed and the upgrade was successful!");
            result.setLog(sb.toString());
            logger.info("[DATA-RSA] " + sb);

        } catch (Exception e) {
            // Reached when the query or batch update throws, which upgradeRiskLevel rethrows after
            // noting it.
            result.setSuccess(false);
            result.setEl("error");
            String msg = "upgradeRiskLevelSeq upgrade failed! error:" + e.getMessage();
            result.setErrorInfo(msg);
            result.setLog(msg);
            logger.info("[DATA-RSA] " + msg);
        }
        return result;
    }

    /**
     * 为序号为0且适用范围为空的风险等级设置序号、适用范围和修改时间
     */
    private String upgradeRiskLevel() {
        logger.info("[DATA-RSA] UpgradeRiskLevel start.");
        boolean isEntity = MetadataDao.checkNumber("rsa_risklevel");
        if (!isEntity) {
            return " ";
        }
        StringBuilder resultSb = new StringBuilder();
        try {

            // Only rows with both sequence 0 and an application range of a single space qualify. A
            // row with just one of these is left unchanged.
            String sql = "select fid from t_rsa_risklevel where frisklevelseq = 0  and fapprange = ' '";
            List<Object> list = DB.query(DBRoute.of("fias"), sql, resultSetMap -> {
                List<Object> ids = new ArrayList<>(10);
                while (resultSetMap.next()) {
                    ids.add(resultSetMap.getLong(1));
                }
                return ids;
            });

            // 按查询顺序依次设置序号
            if (!list.isEmpty()) {
                // One timestamp is shared by all updated rows, so they carry the same modify time.
                Date date = new Date();
                String updateSql = "UPDATE t_rsa_risklevel SET fmodifytime=?, frisklevelseq=?, fapprange = ? WHERE fid=?";
                List<Object[]> paramsList = new ArrayList<>(list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Sequences start at 1 and follow the order the query returned the ids. For
                    // three ids, the sequences are 1, 2 and 3, each with range ",1,".
                    paramsList.add(new Object[]{date, i + 1, ",1,", list.get(i)});
                }
                DB.executeBatch(DBRoute.of("fias"), updateSql, paramsList);
            }

        } catch (Exception ex) {

            resultSb.append("fail to updateData :").append(ex.getMessage()).append(System.lineSeparator());
            throw ex;
        }

        // On success resultSb is still empty, so an empty message is returned.
        return resultSb.toString();
    }
}
