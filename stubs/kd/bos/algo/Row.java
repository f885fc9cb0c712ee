// Stand-in for the host platform: one row of a DataSet, by lower-case column name.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.Map;

public record Row(Map<String, Object> values) {

    public Object get(String name) {
        return values.get(name);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Long getLong(String name) {
        Object value = get(name);
        return value == null ? null : ((Number) value).longValue();
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }
}
