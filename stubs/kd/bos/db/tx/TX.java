// Stand-in for the host platform: a JDBC transaction that the DB calls of this thread share.
package kd.bos.db.tx;

import java.sql.Connection;
import java.sql.SQLException;

import kd.bos.db.DB;

public final class TX {

    private static final ThreadLocal<Connection> CURRENT = new ThreadLocal<>();

    private TX() {
    }

    public static TXHandle required(String name) {
        Connection connection = DB.connect();
        try {
            connection.setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        CURRENT.set(connection);
        return new TXHandle(connection);
    }

    public static Connection current() {
        return CURRENT.get();
    }

    static void end() {
        CURRENT.remove();
    }
}
