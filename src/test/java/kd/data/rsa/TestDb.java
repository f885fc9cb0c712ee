package kd.data.rsa;

import java.io.IOException;
import java.nio.file.Path;
import java.util.StringJoiner;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.host.Main;

/**
 * The tests' database: the shipped schema on a fresh in-memory H2 database.
 */
public final class TestDb {

    private TestDb() {
    }

    public static void reset() throws IOException {
        // This wipes tables and data, so each test starts from the schema script alone and not
        // from rows a previous test left behind.
        sql("DROP ALL OBJECTS");
        Main.runScript(Path.of("src/main/resources/rsa_schema.sql"));
    }

    public static void sql(String sql) {
        DB.execute(DBRoute.of("fias"), sql);
    }

    /** The rows of a query, columns joined by "|" and rows by ";". */
    public static String rows(String sql) {
        return DB.query(DBRoute.of("fias"), sql, rs -> {
            StringJoiner rows = new StringJoiner(";");
            while (rs.next()) {
                StringJoiner row = new StringJoiner("|");
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    // A NULL column renders as "null", and a query with no rows gives "".
                    row.add(String.valueOf(rs.getObject(i)));
                }
                rows.add(row.toString());
            }
            return rows.toString();
        });
    }
}
