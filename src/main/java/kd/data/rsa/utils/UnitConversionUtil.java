package kd.data.rsa.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.data.rsa.enums.RiskNumericalUnitEnum;

/**
 *   按计量单位换算数值
 */
public class UnitConversionUtil {

    private UnitConversionUtil() {
    }

    /**
     * Divides the value by the unit's factor: rounded half up to precision places where it is
     * above 0, else exact. A null unit gives the value unchanged.
     */
    public static BigDecimal conversion(BigDecimal value, int precision, RiskNumericalUnitEnum unit) {
        if (unit == null) {
            return value;
        }
        // The exact divide cannot throw here because every factor is a power of ten: 1000 / 10000
        // gives 0.1.
        return precision > 0 ? value.divide(unit.getFactor(), precision, RoundingMode.HALF_UP) : value.divide(unit.getFactor());
    }
}
