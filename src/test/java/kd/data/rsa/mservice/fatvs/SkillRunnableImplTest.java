/*
 * Pulls the rsa_riskcheck skill twice over a window from one day ago to one day ahead. It checks
 * the five statistic values and the range total. Between pulls a new event is added: the total
 * rises from 1 to 2 but the statistic values stay the same.
 */
package kd.data.rsa.mservice.fatvs;

import static kd.data.rsa.TestDb.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import kd.bos.ext.fi.fatvs.skilldata.SkillRunContext;
import kd.bos.ext.fi.fatvs.skilldata.SkillRunResult;
import kd.data.rsa.TestDb;

class SkillRunnableImplTest {

    /**
     * One day in milliseconds, giving a window around now that includes rows stamped
     * CURRENT_TIMESTAMP.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static SkillRunResult pull() {
        long now = System.currentTimeMillis();
        return new SkillRunnableImpl().pullData(new SkillRunContext(new SkillRunResult(), "rsa_riskcheck", new Date(now - DAY), new Date(now + DAY)));
    }

    private static List<String> values(SkillRunResult result) {
        return result.getData().stream().map(entry -> entry.get("value")).toList();
    }

    @Test
    void pullsCachedMonthStatisticsAndTheRangeTotal() throws IOException {
        TestDb.reset();
        // Scan records 1 to 3 are from this month and share fasindex 20 across orgs 100, 200 and
        // 300 and items 10 and 11. Record 4 is a year old, so it counts toward nothing.
        sql("INSERT INTO t_rsa_scanrecord VALUES (1, 100, 10, 20, CURRENT_TIMESTAMP), (2, 200, 11, 20, CURRENT_TIMESTAMP),"
                + " (3, 300, 10, 20, CURRENT_TIMESTAMP), (4, 400, 12, 22, DATEADD('YEAR', -1, CURRENT_TIMESTAMP));"
                + "INSERT INTO t_rsa_riskevent (fid, fcreatetime) VALUES (1, CURRENT_TIMESTAMP),"
                + " (2, DATEADD('MONTH', -1, CURRENT_TIMESTAMP)), (3, DATEADD('YEAR', -1, CURRENT_TIMESTAMP))");
        // In order, the expected values are 3 orgs, 2 items and 1 fasindex, then 1 event this
        // month. The year count is 2 when last month falls in this year, and 1 in January.
        List<String> expected = List.of("3", "2", "1", "1", LocalDate.now().getMonthValue() > 1 ? "2" : "1");

        SkillRunResult first = pull();
        assertEquals(expected, values(first));
        assertEquals(1, first.getTotalCount());

        sql("INSERT INTO t_rsa_riskevent (fid, fcreatetime) VALUES (4, CURRENT_TIMESTAMP)");
        SkillRunResult second = pull();
        // Event 4 would raise the month count to 2, so equal values show the statistics were not
        // recomputed.
        assertEquals(expected, values(second));
        // The total counts events created within the window, so new event 4 is included.
        assertEquals(2, second.getTotalCount());
    }
}
