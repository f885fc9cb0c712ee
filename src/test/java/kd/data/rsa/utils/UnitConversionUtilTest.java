/*
 * Checks UnitConversionUtil.conversion for each unit code: exact division without precision,
 * half-up rounding with precision, and an unknown code, whose null unit leaves the value
 * unchanged.
 */
package kd.data.rsa.utils;

import static kd.data.rsa.enums.RiskNumericalUnitEnum.getEnum;
import static kd.data.rsa.utils.UnitConversionUtil.conversion;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class UnitConversionUtilTest {

    @Test
    void dividesExactlyByEachUnitWithoutPrecision() {
        // Dividing 1000 by 1000, 10^4, 10^6 and 10^8 gives 1, 0.1, 0.001 and 0.00001.
        // toPlainString keeps the last from showing as 1E-5.
        assertEquals(List.of("1", "0.1", "0.001", "0.00001"),
                Stream.of("1", "2", "3", "4").map(code -> conversion(new BigDecimal("1000"), 0, getEnum(code)).toPlainString()).toList());
    }

    @Test
    void roundsHalfUpToPrecisionAndKeepsValueForUnknownUnit() {
        // 12345.678 / 1000 = 12.345678, which rounds half up to 12.35 at two places.
        assertEquals(new BigDecimal("12.35"), conversion(new BigDecimal("12345.678"), 2, getEnum("1")));
        // Code "9" gives a null unit, so the value comes back as it was. assertEquals on
        // BigDecimal also compares scale, so scale 3 must be kept.
        assertEquals(new BigDecimal("12345.678"), conversion(new BigDecimal("12345.678"), 2, getEnum("9")));
    }
}
