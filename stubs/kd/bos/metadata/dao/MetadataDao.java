// Stand-in for the host platform: an entity is deployed where its table "t_" + number exists.
package kd.bos.metadata.dao;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public final class MetadataDao {

    private MetadataDao() {
    }

    public static boolean checkNumber(String number) {
        String sql = "select count(*) from information_schema.tables where lower(table_name) = ?";
        return DB.query(DBRoute.of("fias"), sql, new Object[]{"t_" + number}, rs -> rs.next() && rs.getInt(1) > 0);
    }
}
