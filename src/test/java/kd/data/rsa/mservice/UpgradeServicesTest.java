/*
 * Runs the two upgrade services on a freshly reset H2 schema with seeded risk events. The tests
 * check that repeat runs add no trace rows, that only unnumbered risk levels change, that a
 * missing entity table skips an upgrade without failing, and that a failed event update leaves the
 * trace table empty.
 */
package kd.data.rsa.mservice;

import static kd.data.rsa.TestDb.rows;
import static kd.data.rsa.TestDb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.UpgradeResult;
import kd.data.rsa.TestDb;

class UpgradeServicesTest {

    @BeforeEach
    void setUp() throws IOException {
        TestDb.reset();
        // Event 1 takes the zh_CN period text P30 over P30-en, unit '1' (thousand) and level 5.
        // Event 2 points at risk item 11, which has no t_rsa_riskitem row, and has no fasindex, no
        // level and unit '0'.
        sql("INSERT INTO t_bd_period_l VALUES (30, 'zh_CN', 'P30'), (30, 'en_US', 'P30-en');"
                + "INSERT INTO t_pa_analysisperiod_l VALUES (40, 'zh_CN', 'Q40');"
                + "INSERT INTO t_pa_fasindex VALUES (20, 2);"
                + "INSERT INTO t_rsa_riskitem VALUES (10, 100);"
                + "INSERT INTO t_rsa_riskevent (fid, friskitemid, ffasindexid, fperiodid, fvalue, fnumericalunit, frisklevelid, ftimetype)"
                + " VALUES (1, 10, 20, 30, 12345.678, '1', 5, 'bd_period'), (2, 11, NULL, 40, 7.5, '0', NULL, 'pa_analysisperiod')");
    }

    private static UpgradeResult upgradeRiskEvent() {
        return new RiskEventUpgradeService().afterExecuteSqlWithResult("1.0", "1", "fias", "rsa.sql");
    }

    private static UpgradeResult upgradeRiskLevel() {
        return new RiskLevelUpgradeService().afterExecuteSqlWithResult("1.0", "1", "fias", "rsa.sql");
    }

    @Test
    void riskEventUpgradeWritesTraceDetailsOnce() {
        // The second run must neither fail nor add rows, so each event ends with exactly one trace
        // row.
        assertTrue(upgradeRiskEvent().isSuccess());
        assertTrue(upgradeRiskEvent().isSuccess());

        // For event 1, 12345.678 / 1000 = 12.345678, rounded to 12.35 and stored at scale 10. The
        // null fasindex and risk level of event 2 appear as 0.
        assertEquals("1|10|20|P30|12.3500000000|1|5|0;2|11|0|Q40|7.5000000000|0|0|0",
                rows("select fid, friskriskitem, ffasindex, fdisplayperiod, ffasvalue, funit, fearlywarnlevel, fseq from t_rsa_datatraceability order by fid"));
        // The risk group comes from the risk item's row: 100 for item 10 and null for item 11,
        // which has no row.
        assertEquals("1|100|1;2|null|1", rows("select fid, friskgroup, fupper from t_rsa_riskevent order by fid"));
    }

    @Test
    void riskLevelUpgradeNumbersOnlyUnnumberedLevels() {
        sql("INSERT INTO t_rsa_risklevel (fid) VALUES (1), (2); INSERT INTO t_rsa_risklevel VALUES (3, 7, ',3,', NULL)");

        assertTrue(upgradeRiskLevel().isSuccess());

        // Levels 1 and 2 had no sequence; they get sequences 1 and 2, range ",1," and a modify
        // time. Level 3, already numbered 7, keeps its range and its null modify time.
        assertEquals("1|,1,|true;2|,1,|true;7|,3,|false",
                rows("select frisklevelseq, fapprange, fmodifytime is not null from t_rsa_risklevel order by frisklevelseq"));
    }

    @Test
    void upgradesAreSkippedWhereEntitiesAreNotDeployed() {
        // The MetadataDao stub treats an entity as deployed only while its t_ table exists, so
        // dropping these tables makes both services see them as absent.
        sql("DROP TABLE t_pa_analysisperiod; DROP TABLE t_rsa_risklevel");

        assertTrue(upgradeRiskEvent().isSuccess());
        assertTrue(upgradeRiskLevel().isSuccess());
        assertEquals("0", rows("select count(*) from t_rsa_datatraceability"));
    }

    @Test
    void failedRiskEventUpdateRollsBackTraceDetails() {
        // Without friskgroup the risk event update fails after the trace rows are written. The
        // later asserts show those rows were rolled back with it.
        sql("ALTER TABLE t_rsa_riskevent DROP COLUMN friskgroup");

        UpgradeResult result = upgradeRiskEvent();

        assertFalse(result.isSuccess());
        // H2 reports identifiers in upper case, hence FRISKGROUP.
        assertTrue(result.getLog().contains("FRISKGROUP"), result.getLog());
        assertEquals("0", rows("select count(*) from t_rsa_datatraceability"));
        // Both events still hold a single space in fupper, so they were not updated.
        assertEquals(" ; ", rows("select fupper from t_rsa_riskevent"));
    }
}
