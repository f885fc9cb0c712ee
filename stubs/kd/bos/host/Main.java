// Stand-in for the host platform's start: runs the SQL files named on the command line, as the
// upgrade runner runs its scripts, then calls the upgrade steps and pulls the risk check skill.
package kd.bos.host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.ext.fi.fatvs.skilldata.SkillRunContext;
import kd.bos.ext.fi.fatvs.skilldata.SkillRunResult;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.data.rsa.mservice.RiskEventUpgradeService;
import kd.data.rsa.mservice.RiskLevelUpgradeService;
import kd.data.rsa.mservice.fatvs.SkillRunnableImpl;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        for (String file : args) {
            runScript(Path.of(file));
        }
        for (IUpgradeService service : List.of(new RiskLevelUpgradeService(), new RiskEventUpgradeService())) {
            UpgradeResult result = service.afterExecuteSqlWithResult(null, null, "fias", null);
            System.out.println(service.getClass().getSimpleName() + " success=" + result.isSuccess() + ": " + result.getLog());
        }
        Date monthStart = Date.from(LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
        SkillRunResult result = new SkillRunnableImpl().pullData(new SkillRunContext(new SkillRunResult(), "rsa_riskcheck", monthStart, new Date()));
        for (Map<String, String> entry : result.getData()) {
            System.out.println(entry.get("name") + ": " + entry.get("value"));
        }
        System.out.println("total count: " + result.getTotalCount());
    }

    /** Runs each statement of a SQL file; statements end with ";". */
    public static void runScript(Path file) throws IOException {
        for (String sql : Files.readString(file).split(";")) {
            if (!sql.isBlank()) {
                DB.execute(DBRoute.of("fias"), sql);
            }
        }
    }
}
