// Stand-in for the host platform: the rows of a query, read before it is handed out.
package kd.bos.algo;

import java.util.Iterator;

public record DataSet(Iterator<Row> rows) implements AutoCloseable {

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return rows.next();
    }

    @Override
    public void close() {
    }
}
