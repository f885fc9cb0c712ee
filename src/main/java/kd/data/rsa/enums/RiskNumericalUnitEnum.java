package kd.data.rsa.enums;

import java.math.BigDecimal;

/**
 *   风险事项的计量单位（"0"或空为不换算）
 */
public enum RiskNumericalUnitEnum {

    THOUSAND("1", 1000L),            // 千
    TEN_THOUSAND("2", 10000L),       // 万
    MILLION("3", 1000000L),          // 百万
    HUNDRED_MILLION("4", 100000000L); // 亿

    private final String code;
    private final BigDecimal factor;

    RiskNumericalUnitEnum(String code, long factor) {
        this.code = code;
        this.factor = BigDecimal.valueOf(factor);
    }

    public BigDecimal getFactor() {
        return factor;
    }

    /**
     * The unit of this code, or null for an unknown code.
     */
    public static RiskNumericalUnitEnum getEnum(String code) {
        // A null code or "0" matches no unit and gives null, which conversion treats as no
        // scaling.
        for (RiskNumericalUnitEnum unit : values()) {
            if (unit.code.equals(code)) {
                return unit;
            }
        }
        return null;
    }
}
