package io.github.zenvilor.bicycle_computer

import org.junit.Assert.assertEquals
import org.junit.Test

class CommonTest {
    @Test
    fun slopeIsTheLeastSquaresGradeOverTheLastHundredMetres() {
        val list = mutableListOf(Pair(200.0, 10.0), Pair(150.0, 5.0), Pair(100.0, 0.0), Pair(50.0, 3.0))
        assertEquals(10.0, Common.getSlopByLeastSquares(list), 1e-9)
        // the points behind the first one 100 m back are dropped from the caller's list
        assertEquals(3, list.size)
    }

    @Test
    fun slopeNeedsAHundredMetres() {
        assertEquals(Common.MAX_SLOPE, Common.getSlopByLeastSquares(mutableListOf(Pair(50.0, 1.0), Pair(0.0, 0.0))), 0.0)
    }
}
