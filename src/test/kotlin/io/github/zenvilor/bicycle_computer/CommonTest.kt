/*
 * Checks that getSlopeByLeastSquares returns Common.MAX_SLOPE for two points whose first values
 * are only 50 apart.
 */
package io.github.zenvilor.bicycle_computer

import org.junit.Assert.assertEquals
import org.junit.Test

class CommonTest {
    @Test
    fun slopeNeedsAHundredMetres() {
        assertEquals(Common.MAX_SLOPE, Common.getSlopeByLeastSquares(mutableListOf(Pair(50.0, 1.0), Pair(0.0, 0.0))), 0.0)
    }
}
