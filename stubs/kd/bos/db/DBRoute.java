// Stand-in for the host platform: a route names a database; the stand-in sends all to one.
package kd.bos.db;

public record DBRoute(String name) {

    public static DBRoute of(String name) {
        return new DBRoute(name);
    }
}
