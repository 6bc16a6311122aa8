package io.github.zenvilor.bicycle_computer.activity.meter

/**
 * An enumeration which indicates the type of design.
 */

enum class MeterType {
    /**
     * Ordinals follow declaration order, so add new designs at the end.
     */
    SIMPLE_DESIGN,
    GRAPHICAL_DESIGN,
    DIGITAL_DESIGN_TYPE1,
    DIGITAL_DESIGN_TYPE2
}
