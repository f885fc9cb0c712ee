// Stand-in for the host platform: every route goes to the one JDBC database named by the
// system property rsa.db.url (an in-memory H2 database by default).
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.tx.TX;

public final class DB {

    public static final String URL_PROPERTY = "rsa.db.url";

    public interface ResultSetHandler<T> {
        T handle(ResultSet rs) throws SQLException;
    }

    private interface Work<T> {
        T apply(Connection connection) throws SQLException;
    }

    private DB() {
    }

    public static Connection connect() {
        try {
            return DriverManager.getConnection(System.getProperty(URL_PROPERTY, "jdbc:h2:mem:rsa;DB_CLOSE_DELAY=-1"));
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return query(route, sql, new Object[0], handler);
    }

    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        return run(connection -> {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {
                bind(ps, params);
                try (ResultSet rs = ps.executeQuery()) {
                    return handler.handle(rs);
                }
            }
        });
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return new DataSet(query(route, sql, rs -> {
            ResultSetMetaData meta = rs.getMetaData();
            List<Row> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> values = new HashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    values.put(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
                }
                rows.add(new Row(values));
            }
            return rows.iterator();
        }));
    }

    public static boolean execute(DBRoute route, String sql) {
        return run(connection -> {
            try (Statement st = connection.createStatement()) {
                return st.execute(sql);
            }
        });
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        return run(connection -> {
            try (PreparedStatement ps = connection.prepareStatement(sql)) {
                for (Object[] params : paramsList) {
                    bind(ps, params);
                    ps.addBatch();
                }
                return ps.executeBatch();
            }
        });
    }

    private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            Object param = params[i];
            ps.setObject(i + 1, param instanceof Date ? new Timestamp(((Date) param).getTime()) : param);
        }
    }

    /** Runs on the thread's transaction connection, or else on a connection of its own. */
    private static <T> T run(Work<T> work) {
        Connection tx = TX.current();
        try (Connection own = tx == null ? connect() : null) {
            return work.apply(tx == null ? own : tx);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
